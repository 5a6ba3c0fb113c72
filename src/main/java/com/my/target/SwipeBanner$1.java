package com.my.target;

class SwipeBanner$1 implements SwipeBanner.TouchHandler.Callback {
    final SwipeBanner banner;

    SwipeBanner$1(SwipeBanner banner) {
        this.banner = banner;
    }

    @Override
    public void onTouchHandled() {
        // Each handled touch calls the banner accessor with true.
        SwipeBanner.access$7100(this.banner, true);
    }
}
