/*
 * Drives the periodic notice animation. A message with arg1 0 posts a FlexiViewNoticeStart after
 * the view's notice rate, which the style config sets to 2500 ms by default.
 * FlexiViewNoticeAnimation sends 0 again when each run ends, so the animation repeats while the
 * running flag holds. A message with arg1 1 clears the flag and ends the animator.
 */
package com.dorlebex.sdk.api;

import android.os.Looper;
import android.os.Message;

import com.dorlebex.sdk.api.general.utils.Utils;

class FlexiViewNoticeHandler extends Utils.StaticHandler
{

    FlexiViewNoticeHandler(FlexiView flexiview, Looper looper)
    {
        super(looper);
        flexiView = flexiview;
    }

    // arg1 0 schedules the next notice animation, 1 stops it
    public void handleMessage(Message message)
    {
        // A null message is ignored.
        if(message == null)
            return;
        switch(message.arg1)
        {
        case 0:
            // The next notice is scheduled only while running and while the window is VISIBLE (0).
            // Otherwise the loop waits for another 0 message.
            if(FlexiView.isRunning(flexiView) && flexiView.getWindowVisibility() == 0)
                postDelayed(new FlexiViewNoticeStart(this), FlexiView.getNoticeMeAnimRateMillis(flexiView));
            break;

        case 1:
            // The flag is cleared before end(), so the animator's end callback sees it off and
            // does not reschedule.
            FlexiView.setRunning(flexiView, false);
            if(FlexiView.getNoticeAnimator(flexiView) != null)
                FlexiView.getNoticeAnimator(flexiView).end();
            break;

        // Any other arg1 value is ignored.
        default:
            break;
        }
    }

    /**
     * FlexiViewNoticeStart reads this field to reach the view.
     */
    final FlexiView flexiView;
}
