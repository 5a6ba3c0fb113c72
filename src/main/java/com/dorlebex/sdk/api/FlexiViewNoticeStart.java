/*
 * Posted by FlexiViewNoticeHandler after the notice delay. It builds a new notice animator on the
 * view and starts it, so each run uses a fresh animator.
 */
package com.dorlebex.sdk.api;

class FlexiViewNoticeStart
    implements Runnable
{

    FlexiViewNoticeStart(FlexiViewNoticeHandler handler)
    {
        noticeHandler = handler;
    }

    /**
     * A new notice animation starts only while running and when none is already started, so
     * repeated posts never overlap.
     */
    public void run()
    {
        if(FlexiView.isRunning(noticeHandler.flexiView) && (FlexiView.getNoticeAnimator(noticeHandler.flexiView) == null || !FlexiView.getNoticeAnimator(noticeHandler.flexiView).isStarted()))
        {
            FlexiView.createNoticeAnimator(noticeHandler.flexiView);
            FlexiView.getNoticeAnimator(noticeHandler.flexiView).start();
        }
    }

    /**
     * The handler that posted this runnable, used only to reach its view.
     */
    final FlexiViewNoticeHandler noticeHandler;
}
