package com.dorlebex.sdk.api.ui_views.panel_view;

import android.animation.Animator;

class PanelHandle$4 implements Animator.AnimatorListener {

    final /* synthetic */ PanelHandle this$0;

    PanelHandle$4(PanelHandle handle) {
        this.this$0 = handle;
    }

    public void onAnimationStart(Animator animator) {
    }

    /**
     * Android also calls onAnimationEnd after a cancel, so a cancelled animation still reports the
     * handle click. Start and repeat report nothing.
     */
    public void onAnimationEnd(Animator animator) {
        if (PanelHandle.access$1000(this.this$0) != null) {
            PanelHandle.access$1000(this.this$0).onHandleClick();
        }

    }

    public void onAnimationCancel(Animator animator) {
    }

    public void onAnimationRepeat(Animator animator) {
    }
}
