/*
 * Hosts ad markup in a WebView that has JavaScript, DOM storage and an app cache turned on, with
 * file and content access turned off. For its owner it tracks three pieces of state: whether the
 * user clicked, whether the view is visible, and whether it is portrait or landscape. Touches flow
 * from the touch listener into GestureHandler, whose release callback sets the clicked flag
 * through markClicked. Visibility and measurement callbacks update the other two values and notify
 * the VisibilityListener only when a value actually changes. Methods mostly come in pairs: a
 * wrapper that logs and returns a fixed fallback when the SDK enable check fails, and otherwise
 * times a call to its Impl twin, which holds the logic.
 */
package com.my.target;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.VisibleForTesting;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;

import com.safedk.android.analytics.StartTimeStats;
import com.safedk.android.analytics.brandsafety.DetectTouchUtils;
import com.safedk.android.internal.DexBridge;
import com.safedk.android.internal.partials.myTargetNetworkBridge;
import com.safedk.android.utils.Logger;

public class MraidWebView extends WebView {
    /**
     * Starts from the visibility at construction, so the first visibility callback notifies only
     * if the state really differs from this value.
     */
    private boolean visible = getVisibility() == VISIBLE;
    /**
     * Receives visibility flips and orientation changes. It may stay null, in which case changes
     * are tracked silently.
     */
    @Nullable
    private VisibilityListener visibilityListener;
    /**
     * Set to true when the gesture handler sees a touch release. Within this class only setClicked
     * can set it back.
     */
    private boolean clicked;
    /**
     * Starts at 0, which matches neither ORIENTATION_PORTRAIT nor ORIENTATION_LANDSCAPE, so the
     * first measurement always counts as an orientation change.
     */
    private int orientation;

    /**
     * The web settings and touch handling are applied only when the enable check passes; otherwise
     * the view keeps WebView's default settings and touch behavior. The timing entry is stopped at
     * the end either way.
     */
    @SuppressLint("SetJavaScriptEnabled")
    public MraidWebView(@NonNull Context context) {
        super(context);
        Logger.d("myTarget|SafeDK: Execution> Lcom/my/target/bz;-><init>(Landroid/content/Context;)V");
        StartTimeStats instance = StartTimeStats.getInstance();
        Logger.d("myTarget|SafeDK: Execution> Lcom/my/target/bz;-><init>(Landroid/content/Context;)V");
        // the web view is only set up while the SDK is enabled
        if (DexBridge.startMeasureIfSDKEnabled("com.my.target|Lcom/my/target/bz;-><init>(Landroid/content/Context;)V")) {
            getSettings().setJavaScriptEnabled(true);
            getSettings().setDomStorageEnabled(true);
            getSettings().setAppCacheEnabled(true);
            getSettings().setAppCachePath(getContext().getCacheDir().getAbsolutePath());
            getSettings().setAllowFileAccess(false);
            getSettings().setAllowContentAccess(false);
            // The file-URL access setters exist only from API 16, so older devices skip them.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                getSettings().setAllowFileAccessFromFileURLs(false);
                getSettings().setAllowUniversalAccessFromFileURLs(false);
            }

            // One handler is created per view, and both anonymous listeners below capture it.
            final GestureHandler gestureHandler = new GestureHandler(getContext(), this);
            gestureHandler.setUserClickListener(new GestureHandler.UserClickListener() {
                @Override
                public void onUserClick() {
                    markClicked(MraidWebView.this, true);
                }
            });

            // Every touch is fed to the gesture handler first. Returning true only for ACTION_MOVE
            // consumes moves, so the WebView's own touch handling never sees drags. Down and up
            // events still reach the WebView, so taps keep working on the page.
            setOnTouchListener(new OnTouchListener() {
                @SuppressLint("ClickableViewAccessibility")
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    gestureHandler.handleGesture(event);
                    return event.getAction() == MotionEvent.ACTION_MOVE;
                }
            });
        }
        instance.stopMeasure("Lcom/my/target/bz;-><init>(Landroid/content/Context;)V");
    }

    /**
     * Static entry used by the click callback. It returns the stored flag, or returns false
     * without storing anything when the enable check fails.
     */
    static boolean markClicked(MraidWebView webView, boolean clicked) {
        Logger.d("myTarget|SafeDK: Execution> Lcom/my/target/bz;->a(Lcom/my/target/bz;Z)Z");
        if (!DexBridge.isSDKEnabled("com.my.target")) {
            return false;
        }
        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("com.my.target", "Lcom/my/target/bz;->a(Lcom/my/target/bz;Z)Z");
        boolean result = markClickedImpl(webView, clicked);
        instance.stopMeasure("Lcom/my/target/bz;->a(Lcom/my/target/bz;Z)Z");
        return result;
    }

    static boolean markClickedImpl(MraidWebView webView, boolean clicked) {
        webView.clicked = clicked;
        return clicked;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent me) {
        DexBridge.isSDKEnabled("com.my.target");
        // Each touch is handed to the touch detection utility before normal dispatch, and the
        // dispatch result is returned unchanged.
        DetectTouchUtils.webViewOnTouch(this, me);
        return super.dispatchTouchEvent(me);
    }

    public void pauseWebView(boolean finish) {
        Logger.d("myTarget|SafeDK: Execution> Lcom/my/target/bz;->j(Z)V");
        if (!DexBridge.isSDKEnabled("com.my.target")) {
            return;
        }
        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("com.my.target", "Lcom/my/target/bz;->j(Z)V");
        pauseWebViewImpl(finish);
        instance.stopMeasure("Lcom/my/target/bz;->j(Z)V");
    }

    /**
     * With finish set, loading is stopped and the network bridge is asked to load an empty URL
     * before onPause. Without it, only onPause runs.
     */
    public void pauseWebViewImpl(boolean finish) {
        DebugLog.log("MraidWebView: pause, finishing " + finish);
        if (finish) {
            stopLoading();
            myTargetNetworkBridge.webviewLoadUrl(this, "");
        }
        onPause();
    }

    public void setVisibilityChangedListener(@Nullable VisibilityListener listener) {
        Logger.d("myTarget|SafeDK: Execution> Lcom/my/target/bz;->setVisibilityChangedListener(Lcom/my/target/bz$a;)V");
        if (!DexBridge.isSDKEnabled("com.my.target")) {
            return;
        }
        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("com.my.target",
                "Lcom/my/target/bz;->setVisibilityChangedListener(Lcom/my/target/bz$a;)V");
        setVisibilityChangedListenerImpl(listener);
        instance.stopMeasure("Lcom/my/target/bz;->setVisibilityChangedListener(Lcom/my/target/bz$a;)V");
    }

    /**
     * Replaces any earlier listener; passing null stops notifications.
     */
    public void setVisibilityChangedListenerImpl(@Nullable VisibilityListener listener) {
        visibilityListener = listener;
    }

    /**
     * Returns false when the enable check fails, regardless of the real visibility.
     */
    public boolean isVisible() {
        Logger.d("myTarget|SafeDK: Execution> Lcom/my/target/bz;->isVisible()Z");
        if (!DexBridge.isSDKEnabled("com.my.target")) {
            return false;
        }
        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("com.my.target", "Lcom/my/target/bz;->isVisible()Z");
        boolean result = isVisibleImpl();
        instance.stopMeasure("Lcom/my/target/bz;->isVisible()Z");
        return result;
    }

    public boolean isVisibleImpl() {
        return visible;
    }

    public boolean isClicked() {
        Logger.d("myTarget|SafeDK: Execution> Lcom/my/target/bz;->bd()Z");
        if (!DexBridge.isSDKEnabled("com.my.target")) {
            return false;
        }
        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("com.my.target", "Lcom/my/target/bz;->bd()Z");
        boolean result = isClickedImpl();
        instance.stopMeasure("Lcom/my/target/bz;->bd()Z");
        return result;
    }

    public boolean isClickedImpl() {
        return clicked;
    }

    /**
     * Lets tests set the click flag directly, bypassing the gesture path.
     */
    @VisibleForTesting
    public void setClicked(boolean clicked) {
        Logger.d("myTarget|SafeDK: Execution> Lcom/my/target/bz;->setClicked(Z)V");
        if (!DexBridge.isSDKEnabled("com.my.target")) {
            return;
        }
        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("com.my.target", "Lcom/my/target/bz;->setClicked(Z)V");
        setClickedImpl(clicked);
        instance.stopMeasure("Lcom/my/target/bz;->setClicked(Z)V");
    }

    @VisibleForTesting
    public void setClickedImpl(boolean clicked) {
        this.clicked = clicked;
    }

    /**
     * When the enable check fails, WebView still measures itself, but the size is then forced to
     * 0x0 so the view takes no space in the layout.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        Logger.d("myTarget|SafeDK: Execution> Lcom/my/target/bz;->onMeasure(II)V");
        if (!DexBridge.isSDKEnabled("com.my.target")) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            setMeasuredDimension(0, 0);
            return;
        }
        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("com.my.target", "Lcom/my/target/bz;->onMeasure(II)V");
        onMeasureImpl(widthMeasureSpec, heightMeasureSpec);
        instance.stopMeasure("Lcom/my/target/bz;->onMeasure(II)V");
    }

    /**
     * Orientation comes from the sizes offered by the parent's specs, not from the final measured
     * size, and is updated before WebView does its own measuring.
     */
    protected void onMeasureImpl(int widthMeasureSpec, int heightMeasureSpec) {
        updateOrientation(MeasureSpec.getSize(widthMeasureSpec), MeasureSpec.getSize(heightMeasureSpec));
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        Logger.d("myTarget|SafeDK: Execution> Lcom/my/target/bz;->onVisibilityChanged(Landroid/view/View;I)V");
        if (!DexBridge.isSDKEnabled("com.my.target")) {
            super.onVisibilityChanged(changedView, visibility);
            return;
        }
        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("com.my.target", "Lcom/my/target/bz;->onVisibilityChanged(Landroid/view/View;I)V");
        onVisibilityChangedImpl(changedView, visibility);
        instance.stopMeasure("Lcom/my/target/bz;->onVisibilityChanged(Landroid/view/View;I)V");
    }

    /**
     * Only a change between VISIBLE and not VISIBLE notifies the listener. Going from INVISIBLE to
     * GONE keeps visible false and stays silent.
     */
    protected void onVisibilityChangedImpl(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);

        boolean newVisible = visibility == View.VISIBLE;
        if (newVisible != visible) {
            visible = newVisible;
            if (visibilityListener != null) {
                visibilityListener.onVisibilityChanged(visible);
            }
        }
    }

    private void updateOrientation(int widthSize, int heightSize) {
        Logger.d("myTarget|SafeDK: Execution> Lcom/my/target/bz;->d(II)V");
        if (!DexBridge.isSDKEnabled("com.my.target")) {
            return;
        }
        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("com.my.target", "Lcom/my/target/bz;->d(II)V");
        updateOrientationImpl(widthSize, heightSize);
        instance.stopMeasure("Lcom/my/target/bz;->d(II)V");
    }

    /**
     * Width over height above 1.0 means landscape; anything else means portrait. For example,
     * 1920x1080 gives 1.78 and landscape, 1080x1920 gives 0.56 and portrait, and 500x500 gives
     * exactly 1.0 and portrait. With float division, a zero height gives Infinity (landscape) for
     * a positive width, and NaN (portrait) when both sizes are zero.
     */
    private void updateOrientationImpl(int widthSize, int heightSize) {
        int newOrientation = ((float) widthSize / heightSize) > 1.0f ? Configuration.ORIENTATION_LANDSCAPE : Configuration.ORIENTATION_PORTRAIT;
        if (newOrientation != orientation) {
            orientation = newOrientation;
            if (visibilityListener != null) {
                visibilityListener.onOrientationChanged();
            }
        }
    }

    /**
     * Extends GestureDetector with a no-op listener, so the detector's own callbacks do nothing.
     * This class decides what counts as a click on release.
     */
    static class GestureHandler extends GestureDetector {
        @NonNull
        private final View targetView;
        @Nullable
        private UserClickListener userClickListener;

        public GestureHandler(@NonNull Context context, @NonNull View view) {
            this(context, view, new SimpleOnGestureListener());
        }

        private GestureHandler(@NonNull Context context, @NonNull View view, @NonNull SimpleOnGestureListener listener) {
            super(context, listener);

            targetView = view;
            // Long press is switched off so that holding a finger down does not start long-press
            // handling in the detector.
            setIsLongpressEnabled(false);
        }

        /**
         * Matches on the raw action code, so only single-pointer DOWN, MOVE and UP are handled;
         * CANCEL and secondary-pointer actions are ignored. Every UP counts as a user click, even
         * after a drag, and UP is never passed to the detector.
         */
        public void handleGesture(@NonNull MotionEvent event) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    this.onTouchEvent(event);
                    break;

                // Moves that leave the view's bounds are dropped instead of being fed to the
                // detector.
                case MotionEvent.ACTION_MOVE:
                    if (isWithinBounds(event, targetView)) {
                        this.onTouchEvent(event);
                    }
                    break;

                case MotionEvent.ACTION_UP:
                    if (userClickListener != null) {
                        DebugLog.log("Gestures: user clicked");
                        userClickListener.onUserClick();
                    } else {
                        DebugLog.log("View's onUserClick() is not registered.");
                    }
                    break;
            }
        }

        public void setUserClickListener(@Nullable UserClickListener listener) {
            userClickListener = listener;
        }

        /**
         * Uses view-local coordinates with inclusive edges: on a 300x250 view, x=300 is inside and
         * x=300.5 is not. A null event or view counts as outside.
         */
        private boolean isWithinBounds(@Nullable MotionEvent event, @Nullable View view) {
            if (event == null || view == null) {
                return false;
            }
            float x = event.getX();
            float y = event.getY();
            return x >= 0 && x <= view.getWidth() && y >= 0 && y <= view.getHeight();
        }

        public interface UserClickListener {
            void onUserClick();
        }
    }

    /**
     * Implemented by the owner of the web view. Both callbacks fire only on actual changes.
     */
    public interface VisibilityListener {
        void onVisibilityChanged(boolean isVisible);

        void onOrientationChanged();
    }
}
