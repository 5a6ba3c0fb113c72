/*
 * Builds a full-screen interstitial promo layout as children of this PromoView: a media view on
 * top, a vertical details view below it in portrait, a bottom panel in landscape, an icon, close
 * and sound buttons, and a countdown wheel. Each public override is a final wrapper. It logs,
 * checks DexBridge.isSDKEnabled for "com.my.target", and then either returns a neutral value or
 * runs the matching ...Body method between StartTimeStats start and stop calls. setBanner attaches
 * the close button and progress wheel and sizes the icon, so calls that show those views assume it
 * has already run. The six static ids connect the children through RelativeLayout rules.
 */
package com.my.target;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.my.target.common.models.ImageData;
import com.my.target.common.models.VideoData;
import com.my.target.core.models.banners.InterstitialPromoBanner;
import com.safedk.android.SafeDK;
import com.safedk.android.analytics.StartTimeStats;
import com.safedk.android.internal.DexBridge;
import com.safedk.android.utils.Logger;

/**
 * Lint's ViewConstructor check is silenced because the only public constructor takes just a
 * Context, so this view is built in code rather than inflated from XML.
 */
@SuppressLint("ViewConstructor")
public final class PromoLayoutView extends PromoView {

    /**
     * Child view ids are shared by every instance and assigned once when the class initializes.
     * The RelativeLayout rules below (BELOW, ABOVE, ALIGN_BOTTOM) find siblings by these ids, so
     * the ids must exist before any layout params are built.
     */
    private static int mediaViewId;
    private static int verticalViewId;
    private static int panelViewId;
    private static int iconImageId;
    private static int closeButtonId;
    private static int soundButtonId;

    /**
     * Top media area; video playback, pause state and image clicks all go through it.
     */
    @NonNull
    private InterstitialPromoView mediaView;
    @NonNull
    private PaddedImageView soundButton;
    /**
     * Portrait-only details area that fills the space under mediaView.
     */
    @NonNull
    private VerticalPromoView verticalView;
    @NonNull
    private ScaledImageView iconImage;
    @NonNull
    private PaddedImageView closeButton;
    @NonNull
    private CircularProgressView progressWheel;
    /**
     * Landscape bottom bar; its showViews and hideViews calls also take the sound button.
     */
    @NonNull
    private BannerLayout panelView;
    /**
     * Density helper bound to the construction context and used for every dp-to-pixel conversion.
     */
    @NonNull
    private ViewHelper utils;

    static {
        Logger.d("myTarget|SafeDK: Execution> Lcom/my/target/eb;-><clinit>()V");
        // Ids are generated only when DexBridge reports the SDK enabled, and StartTimeStats times
        // that generation.
        if (DexBridge.isSDKEnabled("com.my.target")) {
            StartTimeStats instance = StartTimeStats.getInstance();
            instance.startMeasure("com.my.target", "Lcom/my/target/eb;-><clinit>()V");
            initViewIds();
            instance.stopMeasure("Lcom/my/target/eb;-><clinit>()V");
        }
    }

    /**
     * Calls ViewHelper.generateViewId once for each child that other views reference by id.
     */
    private static void initViewIds() {
        mediaViewId = ViewHelper.generateViewId();
        verticalViewId = ViewHelper.generateViewId();
        panelViewId = ViewHelper.generateViewId();
        iconImageId = ViewHelper.generateViewId();
        closeButtonId = ViewHelper.generateViewId();
        soundButtonId = ViewHelper.generateViewId();
    }

    /**
     * startConstructorStats() is evaluated before the delegated constructor runs, so its log line
     * is written first. The measurement that the private constructor starts is stopped here after
     * it returns.
     */
    public PromoLayoutView(@NonNull Context context) {
        this(context, startConstructorStats());
        StartTimeStats.getInstance().stopMeasure("Lcom/my/target/eb;-><init>(Landroid/content/Context;)V");
    }

    // Logs the public constructor call before delegating to the private one
    private static StartTimeStats startConstructorStats() {
        Logger.d("myTarget|SafeDK: Execution> Lcom/my/target/eb;-><init>(Landroid/content/Context;)V");
        return StartTimeStats.getInstance();
    }

    private PromoLayoutView(Context context, StartTimeStats stats) {
        super(context, 0);
        Logger.d("myTarget|SafeDK: Execution> Lcom/my/target/eb;-><init>(Landroid/content/Context;)V");
        // startMeasureIfSDKEnabled both checks the SDK flag and starts the timing. When it returns
        // false the constructor stops here, so no child view is created and only PromoView's own
        // setup from super has run.
        if (!DexBridge.startMeasureIfSDKEnabled("com.my.target|Lcom/my/target/eb;-><init>(Landroid/content/Context;)V")) {
            return;
        }

        // Check if we are on a tablet
        final boolean isTablet = (getContext().getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) >=
                Configuration.SCREENLAYOUT_SIZE_LARGE;

        // utils must exist before the children, because VerticalPromoView, InterstitialPromoView
        // and BannerLayout take it in their constructors.
        utils = ViewHelper.with(context);

        // Create views
        iconImage = new ScaledImageView(context);
        iconImage.setId(iconImageId);
        verticalView = new VerticalPromoView(context, utils, isTablet);
        verticalView.setId(verticalViewId);
        mediaView = new InterstitialPromoView(context, utils, isTablet);
        mediaView.setId(mediaViewId);
        closeButton = new PaddedImageView(context);
        closeButton.setId(closeButtonId);
        // The wheel gets no id and is not added here; setBanner sizes it and attaches it.
        progressWheel = new CircularProgressView(context);

        // Create layouts
        RelativeLayout.LayoutParams verticalLayout = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        // verticalView fills whatever height is left under mediaView, whose height wraps its
        // content.
        verticalLayout.addRule(RelativeLayout.BELOW, mediaViewId);
        RelativeLayout.LayoutParams mediaLayout = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        mediaLayout.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);

        panelView = new BannerLayout(context, utils);
        RelativeLayout.LayoutParams panelLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        // The panel is pinned to the bottom edge. Its params are set on the view itself, while the
        // other children receive theirs through addView.
        panelLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
        panelView.setLayoutParams(panelLayoutParams);
        panelView.setId(panelViewId);

        // sound button on top of panel
        soundButton = new PaddedImageView(context);
        // soundButton gets no layout params here; setLayoutOrientation places it above
        // verticalView or above panelView.
        soundButton.setId(soundButtonId);

        // Set debug ids
        ViewHelper.setDebugId(iconImage, "icon_image");
        ViewHelper.setDebugId(soundButton, "sound_button");
        ViewHelper.setDebugId(verticalView, "vertical_view");
        ViewHelper.setDebugId(mediaView, "media_view");
        ViewHelper.setDebugId(panelView, "panel_view");
        ViewHelper.setDebugId(closeButton, "close_button");
        ViewHelper.setDebugId(progressWheel, "progress_wheel");

        // Add views to layout
        if (panelView != null) {
            // Each addView(..., 0) inserts at index 0, so every later insert goes under the
            // earlier ones. From bottom to top the result is mediaView, verticalView, iconImage,
            // panelView, then soundButton appended last. Later children draw over earlier ones, so
            // the icon overlaps the media view and the sound button sits over the panel.
            addView(panelView, 0);
        }
        if (iconImage != null) {
            addView(iconImage, 0);
        }
        if (verticalView != null) {
            addView(verticalView, 0, verticalLayout);
        }
        if (mediaView != null) {
            addView(mediaView, 0, mediaLayout);
        }
        if (soundButton != null) {
            addView(soundButton);
        }
    }

    /**
     * Binds a banner to every child and lays out the parts that depend on it. PromoView's
     * setBanner is called directly, because calling this class's setBanner would re-enter the
     * final wrapper and loop back here.
     */
    public void setBannerBody(@NonNull InterstitialPromoBanner banner) {
        super.setBanner(banner);
        this.progressWheel.setVisibility(View.GONE);

        // Progress wheel layout
        final RelativeLayout.LayoutParams progressWheelParams = new RelativeLayout.LayoutParams(utils.dpToPx(28), utils.dpToPx(28));
        // The wheel is 28dp square in the top-left corner, 10dp in from both edges, and stays
        // hidden until setTimeChanged shows it.
        progressWheelParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        progressWheelParams.topMargin = utils.dpToPx(10);
        progressWheelParams.leftMargin = utils.dpToPx(10);
        this.progressWheel.setLayoutParams(progressWheelParams);

        // CloseButton layout
        RelativeLayout.LayoutParams closeButtonLayout = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        closeButtonLayout.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        // The close button starts hidden; loadBanner and resetState make it visible.
        closeButton.setVisibility(View.GONE);
        VideoBanner<VideoData> videoBanner = banner.getVideoBanner();
        // Banners without a video banner get no sound button.
        if (videoBanner == null) {
            soundButton.setVisibility(View.GONE);
        }
        closeButton.setLayoutParams(closeButtonLayout);
        // The parent checks let setBanner run again on the same view without adding closeButton or
        // progressWheel twice. Both end up above every child added in the constructor.
        if (closeButton.getParent() == null && closeButton != null) {
            addView(closeButton);
        }
        if (progressWheel.getParent() == null && progressWheel != null) {
            addView(progressWheel);
        }

        WindowManager wm = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        // If no WindowManager is available, dm keeps zero width and height, so the icon sizing
        // below treats the screen as small.
        if (wm != null) {
            wm.getDefaultDisplay().getMetrics(dm);
        }

        // Panel styles are applied before its banner is set.
        panelView.applyStyles();
        panelView.setBanner(banner);

        // verticalView receives the screen pixel size before it receives the banner.
        this.verticalView.setScreenSize(dm.widthPixels, dm.heightPixels);

        this.verticalView.setBanner(banner);

        mediaView.layoutViews();
        // style is a field inherited from PromoView.
        mediaView.setBanner(banner, style);

        // Set CloseButton image, if we can
        final ImageData closeIcon = banner.getCloseIcon();
        // The banner's close icon is used when its bitmap is loaded. Otherwise a 28dp close bitmap
        // is drawn, and if that also fails the button keeps no image.
        if ((closeIcon != null) && (closeIcon.getData() != null)) {
            closeButton.setBitmap(closeIcon.getData(), true);
        } else {
            final Bitmap bitmap = BitmapHelper.createCloseBitmap(utils.dpToPx(28));

            if (bitmap != null) {
                closeButton.setBitmap(bitmap, false);
            }
        }

        // Icon size follows the aspect ratio of the icon image
        ImageData image = banner.getIcon();
        // Width and height stay 0 when the banner has no icon, which skips the sizing below and
        // leaves the icon at WRAP_CONTENT with a 4dp bottom margin.
        int width = 0;
        int height = 0;
        if (image != null) {
            width = image.getWidth();
            height = image.getHeight();
        }

        RelativeLayout.LayoutParams iconLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        iconLayoutParams.bottomMargin = utils.dpToPx(4);

        if (width != 0 && height != 0) {
            int widthPx = utils.dpToPx(64);
            // Width is fixed at 64dp and height keeps the image's aspect ratio. For example, a
            // 200x100 icon at density 2 gives 128 px wide and (int)(128 * 0.5) = 64 px high.
            int heightPx = (int) (utils.dpToPx(64) * ((float) height / width));
            iconLayoutParams.width = widthPx;
            iconLayoutParams.height = heightPx;

            // The screen counts as small when width plus height is under 1280 px. A 720x1280
            // screen sums to 2000, so it is not small, and with a 64 px icon the bottom margin
            // becomes -64 / 2 = -32 px.
            boolean small = (dm.widthPixels + dm.heightPixels) < 1280;
            if (!small) {
                // let the app icon overlap the bottom edge of the media view on larger screens
                iconLayoutParams.bottomMargin = -heightPx / 2;
            }
        }

        // The bottom margin is measured from mediaView's bottom edge. With the 4dp default the
        // icon sits just inside that edge; a negative margin pushes it past the edge.
        iconLayoutParams.addRule(RelativeLayout.ALIGN_BOTTOM, mediaViewId);

        // setMarginStart exists from API 17 and follows the layout direction; older versions fall
        // back to a fixed left margin.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            iconLayoutParams.setMarginStart(utils.dpToPx(20));
        } else {
            iconLayoutParams.leftMargin = utils.dpToPx(20);
        }
        iconImage.setLayoutParams(iconLayoutParams);

        if (image != null) {
            iconImage.setImageBitmap(image.getData());
        }

        // Autoplay starts the video at once. Hiding the panel's views is posted to the UI thread
        // queue, so it runs after this method returns rather than during the bind.
        if (videoBanner != null && videoBanner.isAutoPlay()) {
            mediaView.startVideo();
            post(new Runnable() {
                @Override
                public void run() {
                    panelView.hideViewsInstantly(soundButton);
                }
            });
        }
    }

    /**
     * Shows the banner in mediaView with the close button visible and the sound button hidden.
     * Mute is cleared through the setMuted wrapper, so that call is logged and timed as well.
     */
    public void loadBannerBody(@NonNull InterstitialPromoBanner banner) {
        soundButton.setVisibility(View.GONE);
        closeButton.setVisibility(View.VISIBLE);
        setMuted(false);
        mediaView.showBanner(banner);
    }

    /**
     * Only re-shows the close button; the video state is left untouched.
     */
    public void resetStateBody() {
        closeButton.setVisibility(View.VISIBLE);
    }

    /**
     * Example: with videoDuration 15 and timeProgress 4.3, the wheel is set to 4.3 / 15 ≈ 0.287
     * and the digit to (int)(15 - 4.3 + 1) = 11. The +1 before truncation makes the final second
     * show 1 rather than 0. With videoDuration 0 the progress is left as it was, but the digit is
     * still set.
     */
    public void setTimeChangedBody(float timeProgress) {
        progressWheel.setVisibility(View.VISIBLE);
        if (videoDuration > 0) {
            progressWheel.setProgress(timeProgress / videoDuration);
        }
        int currentValue = (int) (videoDuration - timeProgress + 1f);
        progressWheel.setDigit(currentValue);
    }

    /**
     * Both state queries read straight from mediaView; this view keeps no playback state of its
     * own.
     */
    public boolean isPlayingBody() {
        return mediaView.isPlaying();
    }

    public boolean isPausedBody() {
        return mediaView.isPaused();
    }

    @NonNull
    public PaddedImageView getSoundButtonBody() {
        return soundButton;
    }

    public View getCloseButtonBody() {
        return closeButton;
    }

    /**
     * play and resume hide the panel's views together with the sound button while the video runs,
     * and pause shows them again.
     */
    public void playBody() {
        panelView.hideViews(soundButton);
        mediaView.startVideo();
    }

    public void pauseBody() {
        panelView.showViews(soundButton);
        mediaView.pause();
    }

    public void resumeBody() {
        panelView.hideViews(soundButton);
        mediaView.resume();
    }

    /**
     * The millisecond position is handed to mediaView.setPlaybackMode unchanged.
     */
    public void seekToBody(int timeMSec) {
        mediaView.setPlaybackMode(timeMSec);
    }

    /**
     * Any mute change hides the countdown wheel and shows the panel's views with the sound button,
     * then passes the flag on to mediaView.setPausedState.
     */
    public void setMutedBody(boolean mute) {
        progressWheel.setVisibility(View.GONE);
        panelView.showViews(soundButton);
        mediaView.setPausedState(mute);
    }

    public void finishBody() {
    }

    /**
     * The icon gets a listener when either the icon or the whole banner is clickable, and passing
     * null removes an earlier one. clickListener comes from PromoView, and each child applies the
     * area rules itself.
     */
    public void setClickAreaBody(@NonNull ClickArea area) {
        DebugLog.log("Apply click area " + area.describe() + " to view");
        if (area.iconClickable || area.bannerClickable) {
            iconImage.setOnClickListener(clickListener);
        } else {
            iconImage.setOnClickListener(null);
        }
        verticalView.setClickListeners(area, clickListener);
        panelView.setClickListeners(area, clickListener);
        mediaView.setImageClickable(area.imageClickable || area.bannerClickable);
    }

    /**
     * Calls PromoView's version directly so it does not re-enter the final wrapper. Portrait shows
     * verticalView and the icon on white, with the sound button just above verticalView. Landscape
     * shows the panel on black and drops the icon.
     */
    protected void setLayoutOrientationBody(int orientation) {

        super.setLayoutOrientation(orientation);

        if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            setBackgroundColor(0xFFffffff);
            verticalView.setVisibility(View.VISIBLE);
            panelView.setVisibility(View.GONE);
            iconImage.setVisibility(View.VISIBLE);
            RelativeLayout.LayoutParams soundLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            soundLayoutParams.addRule(RelativeLayout.ABOVE, verticalViewId);
            // ALIGN_PARENT_END follows right-to-left layouts and needs API 17; earlier versions
            // pin the button to the right edge.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                soundLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_END, RelativeLayout.TRUE);
            } else {
                soundLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
            }
            soundButton.setLayoutParams(soundLayoutParams);

            // Even with panelView gone, showViews is still called with the sound button. Landscape
            // instead hides them when a video is playing.
            panelView.showViews(soundButton);
        } else {
            setBackgroundColor(0xff000000);
            verticalView.setVisibility(View.GONE);
            panelView.setVisibility(View.VISIBLE);
            iconImage.setVisibility(View.GONE);
            // For a playing video, the hide is posted so it runs after the visibility changes made
            // in this call have been processed.
            if (mediaView.isPlaying()) {
                post(new Runnable() {
                    @Override
                    public void run() {
                        panelView.hideViewsInstantly(soundButton);
                    }
                });
            }
            RelativeLayout.LayoutParams soundLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            soundLayoutParams.addRule(RelativeLayout.ABOVE, panelViewId);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                soundLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_END, RelativeLayout.TRUE);
            } else {
                soundLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
            }
            soundButton.setLayoutParams(soundLayoutParams);
        }
    }

    /**
     * PromoView and mediaView both receive the same listener.
     */
    public void setInterstitialPromoViewListenerBody(PromoView.PromoViewListener interstitialPromoListener) {
        super.setInterstitialPromoViewListener(interstitialPromoListener);
        mediaView.setInterstitialPromoViewListener(interstitialPromoListener);
    }

    /**
     * Every wrapper from here on follows one pattern. It logs, returns a neutral result if
     * DexBridge reports the SDK disabled, and otherwise times the matching Body method between
     * startMeasure and stopMeasure.
     */
    @Override
    public final void resetState() {
        Logger.d("myTarget|SafeDK: Execution> Lcom/my/target/eb;->G()V");
        if (!DexBridge.isSDKEnabled("com.my.target")) {
            return;
        }
        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("com.my.target", "Lcom/my/target/eb;->G()V");
        resetStateBody();
        instance.stopMeasure("Lcom/my/target/eb;->G()V");
    }

    /**
     * When disabled, no banner is loaded into mediaView.
     */
    @Override
    public final void loadBanner(@NonNull InterstitialPromoBanner banner) {
        Logger.d("myTarget|SafeDK: Execution> Lcom/my/target/eb;->b(Lcom/my/target/core/models/banners/h;)V");
        if (!DexBridge.isSDKEnabled("com.my.target")) {
            return;
        }
        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("com.my.target", "Lcom/my/target/eb;->b(Lcom/my/target/core/models/banners/h;)V");
        loadBannerBody(banner);
        instance.stopMeasure("Lcom/my/target/eb;->b(Lcom/my/target/core/models/banners/h;)V");
    }

    @Override
    public final void seekTo(int timeMSec) {
        Logger.d("myTarget|SafeDK: Execution> Lcom/my/target/eb;->e(I)V");
        if (!DexBridge.isSDKEnabled("com.my.target")) {
            return;
        }
        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("com.my.target", "Lcom/my/target/eb;->e(I)V");
        seekToBody(timeMSec);
        instance.stopMeasure("Lcom/my/target/eb;->e(I)V");
    }

    /**
     * loadBannerBody also calls this wrapper, so that internal call is measured too.
     */
    @Override
    public final void setMuted(boolean mute) {
        Logger.d("myTarget|SafeDK: Execution> Lcom/my/target/eb;->f(Z)V");
        if (!DexBridge.isSDKEnabled("com.my.target")) {
            return;
        }
        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("com.my.target", "Lcom/my/target/eb;->f(Z)V");
        setMutedBody(mute);
        instance.stopMeasure("Lcom/my/target/eb;->f(Z)V");
    }

    @Override
    public final void finish() {
        Logger.d("myTarget|SafeDK: Execution> Lcom/my/target/eb;->finish()V");
        if (!DexBridge.isSDKEnabled("com.my.target")) {
            return;
        }
        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("com.my.target", "Lcom/my/target/eb;->finish()V");
        finishBody();
        instance.stopMeasure("Lcom/my/target/eb;->finish()V");
    }

    /**
     * When disabled, a new unattached View on the application context is returned, so callers
     * still get a View.
     */
    @Override
    public final View getCloseButton() {
        Logger.d("myTarget|SafeDK: Execution> Lcom/my/target/eb;->getCloseButton()Landroid/view/View;");
        if (!DexBridge.isSDKEnabled("com.my.target")) {
            return new View(SafeDK.getInstance().getApplicationContext());
        }
        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("com.my.target", "Lcom/my/target/eb;->getCloseButton()Landroid/view/View;");
        View view = getCloseButtonBody();
        instance.stopMeasure("Lcom/my/target/eb;->getCloseButton()Landroid/view/View;");
        return view;
    }

    /**
     * When disabled, the result comes from DexBridge.generateEmptyObject, cast to PaddedImageView.
     */
    @Override
    @NonNull
    public final PaddedImageView getSoundButton() {
        Logger.d("myTarget|SafeDK: Execution> Lcom/my/target/eb;->getSoundButton()Lcom/my/target/by;");
        if (!DexBridge.isSDKEnabled("com.my.target")) {
            return (PaddedImageView) DexBridge.generateEmptyObject("Lcom/my/target/by;");
        }
        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("com.my.target", "Lcom/my/target/eb;->getSoundButton()Lcom/my/target/by;");
        PaddedImageView button = getSoundButtonBody();
        instance.stopMeasure("Lcom/my/target/eb;->getSoundButton()Lcom/my/target/by;");
        return button;
    }

    /**
     * When disabled, the view reports neither paused nor playing.
     */
    @Override
    public final boolean isPaused() {
        Logger.d("myTarget|SafeDK: Execution> Lcom/my/target/eb;->isPaused()Z");
        if (!DexBridge.isSDKEnabled("com.my.target")) {
            return false;
        }
        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("com.my.target", "Lcom/my/target/eb;->isPaused()Z");
        boolean paused = isPausedBody();
        instance.stopMeasure("Lcom/my/target/eb;->isPaused()Z");
        return paused;
    }

    @Override
    public final boolean isPlaying() {
        Logger.d("myTarget|SafeDK: Execution> Lcom/my/target/eb;->isPlaying()Z");
        if (!DexBridge.isSDKEnabled("com.my.target")) {
            return false;
        }
        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("com.my.target", "Lcom/my/target/eb;->isPlaying()Z");
        boolean playing = isPlayingBody();
        instance.stopMeasure("Lcom/my/target/eb;->isPlaying()Z");
        return playing;
    }

    /**
     * When disabled, the view measures to 0 by 0 and takes no space in its parent; otherwise
     * RelativeLayout measures normally.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (!DexBridge.isSDKEnabled("com.my.target")) {
            setMeasuredDimension(0, 0);
            return;
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * When disabled, pause, play and resume leave the video and the sound button untouched.
     */
    @Override
    public final void pause() {
        Logger.d("myTarget|SafeDK: Execution> Lcom/my/target/eb;->pause()V");
        if (!DexBridge.isSDKEnabled("com.my.target")) {
            return;
        }
        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("com.my.target", "Lcom/my/target/eb;->pause()V");
        pauseBody();
        instance.stopMeasure("Lcom/my/target/eb;->pause()V");
    }

    @Override
    public final void play() {
        Logger.d("myTarget|SafeDK: Execution> Lcom/my/target/eb;->play()V");
        if (!DexBridge.isSDKEnabled("com.my.target")) {
            return;
        }
        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("com.my.target", "Lcom/my/target/eb;->play()V");
        playBody();
        instance.stopMeasure("Lcom/my/target/eb;->play()V");
    }

    @Override
    public final void resume() {
        Logger.d("myTarget|SafeDK: Execution> Lcom/my/target/eb;->resume()V");
        if (!DexBridge.isSDKEnabled("com.my.target")) {
            return;
        }
        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("com.my.target", "Lcom/my/target/eb;->resume()V");
        resumeBody();
        instance.stopMeasure("Lcom/my/target/eb;->resume()V");
    }

    /**
     * When disabled, only PromoView's setBanner runs, so no child is bound and the close button
     * and wheel stay detached.
     */
    @Override
    public final void setBanner(@NonNull InterstitialPromoBanner banner) {
        Logger.d("myTarget|SafeDK: Execution> Lcom/my/target/eb;->setBanner(Lcom/my/target/core/models/banners/h;)V");
        if (!DexBridge.isSDKEnabled("com.my.target")) {
            super.setBanner(banner);
            return;
        }
        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("com.my.target", "Lcom/my/target/eb;->setBanner(Lcom/my/target/core/models/banners/h;)V");
        setBannerBody(banner);
        instance.stopMeasure("Lcom/my/target/eb;->setBanner(Lcom/my/target/core/models/banners/h;)V");
    }

    @Override
    public final void setClickArea(@NonNull ClickArea area) {
        Logger.d("myTarget|SafeDK: Execution> Lcom/my/target/eb;->setClickArea(Lcom/my/target/af;)V");
        if (!DexBridge.isSDKEnabled("com.my.target")) {
            return;
        }
        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("com.my.target", "Lcom/my/target/eb;->setClickArea(Lcom/my/target/af;)V");
        setClickAreaBody(area);
        instance.stopMeasure("Lcom/my/target/eb;->setClickArea(Lcom/my/target/af;)V");
    }

    /**
     * When disabled, only PromoView receives the listener; mediaView gets none.
     */
    @Override
    public final void setInterstitialPromoViewListener(@Nullable PromoView.PromoViewListener interstitialPromoListener) {
        Logger.d("myTarget|SafeDK: Execution> Lcom/my/target/eb;->setInterstitialPromoViewListener(Lcom/my/target/ee$b;)V");
        if (!DexBridge.isSDKEnabled("com.my.target")) {
            super.setInterstitialPromoViewListener(interstitialPromoListener);
            return;
        }
        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("com.my.target",
                "Lcom/my/target/eb;->setInterstitialPromoViewListener(Lcom/my/target/ee$b;)V");
        setInterstitialPromoViewListenerBody(interstitialPromoListener);
        instance.stopMeasure("Lcom/my/target/eb;->setInterstitialPromoViewListener(Lcom/my/target/ee$b;)V");
    }

    /**
     * When disabled, only PromoView's version runs, and none of the child visibility or sound
     * button placement changes happen.
     */
    @Override
    protected final void setLayoutOrientation(int orientation) {
        Logger.d("myTarget|SafeDK: Execution> Lcom/my/target/eb;->setLayoutOrientation(I)V");
        if (!DexBridge.isSDKEnabled("com.my.target")) {
            super.setLayoutOrientation(orientation);
            return;
        }
        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("com.my.target", "Lcom/my/target/eb;->setLayoutOrientation(I)V");
        setLayoutOrientationBody(orientation);
        instance.stopMeasure("Lcom/my/target/eb;->setLayoutOrientation(I)V");
    }

    /**
     * When disabled, the countdown wheel is not updated or shown.
     */
    @Override
    public final void setTimeChanged(float timeProgress) {
        Logger.d("myTarget|SafeDK: Execution> Lcom/my/target/eb;->setTimeChanged(F)V");
        if (!DexBridge.isSDKEnabled("com.my.target")) {
            return;
        }
        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("com.my.target", "Lcom/my/target/eb;->setTimeChanged(F)V");
        setTimeChangedBody(timeProgress);
        instance.stopMeasure("Lcom/my/target/eb;->setTimeChanged(F)V");
    }
}
