/*
 * Completes the hide animation of the movable view. Only the end does any work. The view is made
 * invisible, the view's hide bookkeeping runs, and then any view listener hears that the view is
 * hidden, so the listener sees a finished hide.
 */
package com.dorlebex.sdk.api;

import android.animation.Animator;
import android.view.View;

class FlexiViewHideAnimation
    implements android.animation.Animator.AnimatorListener
{

    FlexiViewHideAnimation(FlexiView flexiview)
    {
        flexiView = flexiview;
    }

    public void onAnimationCancel(Animator animator)
    {
    }

    /**
     * The view becomes INVISIBLE (4), not GONE, so it keeps its size. Hide state and the listener
     * are updated afterwards.
     */
    public void onAnimationEnd(Animator animator)
    {
        FlexiView.getMovableView(flexiView).setVisibility(View.INVISIBLE);
        FlexiView.onHideFinished(flexiView);
        if(FlexiView.getViewListener(flexiView) != null)
            FlexiView.getViewListener(flexiView).onViewHidden();
    }

    public void onAnimationRepeat(Animator animator)
    {
    }

    public void onAnimationStart(Animator animator)
    {
    }

    final FlexiView flexiView;
}
