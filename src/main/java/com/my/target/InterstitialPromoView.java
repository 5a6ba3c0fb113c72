/*
 * Shows an interstitial promo's media inside a RelativeLayout that sizes itself to the media's
 * aspect ratio: either a video with a preview image and play button, or a still image. Each public
 * or package entry point logs the call and checks DexBridge.isSDKEnabled; when enabled it runs its
 * ...Impl twin between StartTimeStats.startMeasure and stopMeasure, and when disabled void calls
 * do nothing and queries return false or null. A caller builds the view, calls layoutViews once to
 * attach the children, then calls setBanner or showBanner to load media, which records the media
 * size that onMeasureImpl uses. Playback is driven by startVideo, pause, resume and
 * setPausedState. Taps reach the PromoViewListener through a shared play/pause click listener, or
 * through onClick for the image container.
 */
package com.my.target;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.my.target.common.models.ImageData;
import com.my.target.common.models.VideoData;
import com.my.target.core.models.banners.InterstitialPromoBanner;
import com.my.target.core.resources.ImageResources;
import com.safedk.android.analytics.StartTimeStats;
import com.safedk.android.internal.DexBridge;
import com.safedk.android.utils.Logger;

@SuppressLint("ViewConstructor")
public final class InterstitialPromoView extends RelativeLayout implements View.OnClickListener {

    /**
     * Bottom-most child, added first in layoutViewsImpl, so the preview image and play button draw
     * over it.
     */
    @NonNull
    private VideoBannerView videoView;

    @NonNull
    private CacheImageView imageView;

    /**
     * Centred play button; its layout params and bitmap are only set by setBannerImpl, and only
     * when transformMode is not 1.
     */
    @NonNull
    private PaddedImageView playButton;

    /**
     * Full-size layer added last, so it sits above every other child; it is visible for image
     * banners and hidden for video banners.
     */
    @NonNull
    private FrameLayout imageContainer;

    @NonNull
    private ViewHelper dpConverter;

    /**
     * One listener instance shared by the image, the play button and this view itself, so a tap on
     * any of them is reported the same way.
     */
    @NonNull
    private PlayPauseClickListener clickListener;

    /**
     * Chooses the fallback play icon's side: 140 dp when true, 96 dp otherwise.
     */
    private boolean largePlayIcon;
    /**
     * Media size in pixels, taken from the video or the image; while either this or height is 0,
     * onMeasureImpl measures the view as 0x0.
     */
    private int width;
    private int height;
    @Nullable
    private PromoView.PromoViewListener listener;
    /**
     * Non-null only after setBannerImpl finds video data; resumeImpl and startVideoImpl skip
     * playback while it is null.
     */
    @Nullable
    private VideoData videoData;
    @Nullable
    private Bitmap previewBitmap;

    public InterstitialPromoView(@NonNull Context context, @NonNull ViewHelper dpConverter, boolean largePlayIcon) {
        // The StartTimeStats argument only makes this call reach the private constructor, which
        // ignores it; the measure that constructor may start is stopped on the next lines.
        this(context, dpConverter, largePlayIcon, StartTimeStats.getInstance());
        Logger.d("myTarget|SafeDK: Execution> Lcom/my/target/eg;-><init>(Landroid/content/Context;Lcom/my/target/cm;Z)V");
        StartTimeStats.getInstance().stopMeasure("Lcom/my/target/eg;-><init>(Landroid/content/Context;Lcom/my/target/cm;Z)V");
    }

    private InterstitialPromoView(@NonNull Context context, @NonNull ViewHelper dpConverter, boolean largePlayIcon, StartTimeStats startTimeStats) {
        super(context);
        Logger.d("myTarget|SafeDK: Execution> Lcom/my/target/eg;-><init>(Landroid/content/Context;Lcom/my/target/cm;Z)V");
        // With the SDK disabled the child views are never created
        if (!DexBridge.startMeasureIfSDKEnabled("com.my.target|Lcom/my/target/eg;-><init>(Landroid/content/Context;Lcom/my/target/cm;Z)V")) {
            return;
        }

        // These assignments and the child views below exist only when the SDK check passes; every
        // later ...Impl method relies on them.
        this.dpConverter = dpConverter;
        this.largePlayIcon = largePlayIcon;

        imageView = new CacheImageView(context);
        playButton = new PaddedImageView(context);
        imageContainer = new FrameLayout(context);
        ViewHelper.setViewStyle(imageContainer, 0, 868608760);
        videoView = new VideoBannerView(context);
        clickListener = new PlayPauseClickListener();
    }

    /**
     * Plain field read used by getListener, which the inner click listener calls to reach the
     * outer listener.
     */
    @Nullable
    static PromoView.PromoViewListener getListenerImpl(InterstitialPromoView view) {
        return view.listener;
    }

    @Nullable
    static PromoView.PromoViewListener getListener(InterstitialPromoView view) {
        Logger.d("myTarget|SafeDK: Execution> Lcom/my/target/eg;->a(Lcom/my/target/eg;)Lcom/my/target/ee$b;");
        PromoView.PromoViewListener result;
        if (!DexBridge.isSDKEnabled("com.my.target")) {
            // With the SDK disabled the inner click listener sees null here and reports nothing.
            result = null;
        } else {
            StartTimeStats startTimeStats = StartTimeStats.getInstance();
            startTimeStats.startMeasure("com.my.target", "Lcom/my/target/eg;->a(Lcom/my/target/eg;)Lcom/my/target/ee$b;");
            result = getListenerImpl(view);
            startTimeStats.stopMeasure("Lcom/my/target/eg;->a(Lcom/my/target/eg;)Lcom/my/target/ee$b;");
        }
        return result;
    }

    /**
     * Must run once before media is shown, since it is what attaches the children to this layout.
     */
    public final void layoutViews() {
        Logger.d("myTarget|SafeDK: Execution> Lcom/my/target/eg;->H()V");
        if (!DexBridge.isSDKEnabled("com.my.target")) {

        } else {
            StartTimeStats startTimeStats = StartTimeStats.getInstance();
            startTimeStats.startMeasure("com.my.target", "Lcom/my/target/eg;->H()V");
            layoutViewsImpl();
            startTimeStats.stopMeasure("Lcom/my/target/eg;->H()V");
        }
    }

    /**
     * The add order sets the stacking, since later children draw on top: video, then image, then
     * play button, then the image container over all of them.
     */
    public void layoutViewsImpl() {
        ViewHelper.setViewName(playButton, "play_button");
        ViewHelper.setViewName(imageView, "media_image");
        ViewHelper.setViewName(videoView, "video_texture");
        // WRAP_CONTENT height with adjustViewBounds lets the image take the bitmap's aspect ratio
        // across the full width.
        LayoutParams imageCLP = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);

        imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        imageView.setAdjustViewBounds(true);
        imageView.setLayoutParams(imageCLP);

        LayoutParams videoViewLP = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        videoView.setLayoutParams(videoViewLP);

        if (videoView != null) {
            this.addView(videoView);
        }
        if (imageView != null) {
            this.addView(imageView);
        }
        if (playButton != null) {
            this.addView(playButton);
        }
        LayoutParams imageContainerLP = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        if (imageContainer != null) {
            this.addView(imageContainer, imageContainerLP);
        }
    }

    public final void showBanner(InterstitialPromoBanner banner) {
        Logger.d("myTarget|SafeDK: Execution> Lcom/my/target/eg;->b(Lcom/my/target/core/models/banners/h;)V");
        if (!DexBridge.isSDKEnabled("com.my.target")) {

        } else {
            StartTimeStats startTimeStats = StartTimeStats.getInstance();
            startTimeStats.startMeasure("com.my.target", "Lcom/my/target/eg;->b(Lcom/my/target/core/models/banners/h;)V");
            showBannerImpl(banner);
            startTimeStats.stopMeasure("Lcom/my/target/eg;->b(Lcom/my/target/core/models/banners/h;)V");
        }
    }

    /**
     * Always takes the still-image path, whether or not the banner carries a video.
     */
    public void showBannerImpl(InterstitialPromoBanner banner) {
        showImageBanner(banner);
    }

    public final void setInterstitialPromoViewListener(@Nullable PromoView.PromoViewListener listener) {
        Logger.d("myTarget|SafeDK: Execution> Lcom/my/target/eg;->setInterstitialPromoViewListener(Lcom/my/target/ee$b;)V");
        if (!DexBridge.isSDKEnabled("com.my.target")) {

        } else {
            StartTimeStats startTimeStats = StartTimeStats.getInstance();
            startTimeStats.startMeasure("com.my.target", "Lcom/my/target/eg;->setInterstitialPromoViewListener(Lcom/my/target/ee$b;)V");
            setInterstitialPromoViewListenerImpl(listener);
            startTimeStats.stopMeasure("Lcom/my/target/eg;->setInterstitialPromoViewListener(Lcom/my/target/ee$b;)V");
        }
    }

    /**
     * The same listener object is also handed to the video view as its video listener; a later
     * setVideoListener call replaces that, and this call replaces an earlier one.
     */
    public void setInterstitialPromoViewListenerImpl(PromoView.PromoViewListener listener) {
        this.listener = listener;
        videoView.setVideoListener(listener);
        imageView.setOnClickListener(clickListener);
        playButton.setOnClickListener(clickListener);
        // The view's own click listener is cleared again by showImageBannerImpl and by
        // setPausedStateImpl(false), so the order of these calls decides whether a tap on the
        // background is reported.
        setOnClickListener(clickListener);
    }

    public final boolean isPlaying() {
        Logger.d("myTarget|SafeDK: Execution> Lcom/my/target/eg;->isPlaying()Z");
        boolean isPlaying;
        if (!DexBridge.isSDKEnabled("com.my.target")) {
            isPlaying = false;
        } else {
            StartTimeStats startTimeStats = StartTimeStats.getInstance();
            startTimeStats.startMeasure("com.my.target", "Lcom/my/target/eg;->isPlaying()Z");
            isPlaying = isPlayingImpl();
            startTimeStats.stopMeasure("Lcom/my/target/eg;->isPlaying()Z");
        }
        return isPlaying;
    }

    /**
     * True only for BaseVideoView.STATE_PLAYING; any other state, including paused, gives false.
     */
    public boolean isPlayingImpl() {
        return videoView.getVideoState() == BaseVideoView.STATE_PLAYING;
    }

    public final boolean isPaused() {
        Logger.d("myTarget|SafeDK: Execution> Lcom/my/target/eg;->isPaused()Z");
        boolean isPaused;
        if (!DexBridge.isSDKEnabled("com.my.target")) {
            isPaused = false;
        } else {
            StartTimeStats startTimeStats = StartTimeStats.getInstance();
            startTimeStats.startMeasure("com.my.target", "Lcom/my/target/eg;->isPaused()Z");
            isPaused = isPausedImpl();
            startTimeStats.stopMeasure("Lcom/my/target/eg;->isPaused()Z");
        }
        return isPaused;
    }

    public boolean isPausedImpl() {
        return videoView.getVideoState() == BaseVideoView.STATE_PAUSED;
    }

    public final void resume() {
        Logger.d("myTarget|SafeDK: Execution> Lcom/my/target/eg;->resume()V");
        if (!DexBridge.isSDKEnabled("com.my.target")) {

        } else {
            StartTimeStats startTimeStats = StartTimeStats.getInstance();
            startTimeStats.startMeasure("com.my.target", "Lcom/my/target/eg;->resume()V");
            resumeImpl();
            startTimeStats.stopMeasure("Lcom/my/target/eg;->resume()V");
        }
    }

    /**
     * The play button is hidden even when there is no video; the image overlay is only hidden when
     * video data is present.
     */
    public void resumeImpl() {
        if (videoData != null) {
            videoView.resume();
            imageView.setVisibility(GONE);
        }
        playButton.setVisibility(GONE);
    }

    public final void pause() {
        Logger.d("myTarget|SafeDK: Execution> Lcom/my/target/eg;->pause()V");
        if (!DexBridge.isSDKEnabled("com.my.target")) {

        } else {
            StartTimeStats startTimeStats = StartTimeStats.getInstance();
            startTimeStats.startMeasure("com.my.target", "Lcom/my/target/eg;->pause()V");
            pauseImpl();
            startTimeStats.stopMeasure("Lcom/my/target/eg;->pause()V");
        }
    }

    /**
     * The video is paused here. The last frame's screenshot is shown over it
     * when available; otherwise the image view's visibility is left as it was.
     */
    public void pauseImpl() {
        videoView.pause();
        playButton.setVisibility(VISIBLE);
        if (videoView.getScreenShot() != null) {
            imageView.setVisibility(VISIBLE);
            imageView.setImageBitmap(videoView.getScreenShot());
        }
    }

    public final void setVideoListener(@Nullable BaseVideoView.VideoListener videoListener) {
        Logger.d("myTarget|SafeDK: Execution> Lcom/my/target/eg;->setVideoListener(Lcom/my/target/cc$a;)V");
        if (!DexBridge.isSDKEnabled("com.my.target")) {

        } else {
            StartTimeStats startTimeStats = StartTimeStats.getInstance();
            startTimeStats.startMeasure("com.my.target", "Lcom/my/target/eg;->setVideoListener(Lcom/my/target/cc$a;)V");
            setVideoListenerImpl(videoListener);
            startTimeStats.stopMeasure("Lcom/my/target/eg;->setVideoListener(Lcom/my/target/cc$a;)V");
        }
    }

    /**
     * Overwrites whatever video listener setInterstitialPromoViewListenerImpl installed.
     */
    public void setVideoListenerImpl(BaseVideoView.VideoListener videoListener) {
        videoView.setVideoListener(videoListener);
    }

    public final void setPlaybackMode(int playbackMode) {
        Logger.d("myTarget|SafeDK: Execution> Lcom/my/target/eg;->e(I)V");
        if (!DexBridge.isSDKEnabled("com.my.target")) {

        } else {
            StartTimeStats startTimeStats = StartTimeStats.getInstance();
            startTimeStats.startMeasure("com.my.target", "Lcom/my/target/eg;->e(I)V");
            setPlaybackModeImpl(playbackMode);
            startTimeStats.stopMeasure("Lcom/my/target/eg;->e(I)V");
        }
    }

    public void setPlaybackModeImpl(int playbackMode) {
        // 1 selects fullscreen and 0 inline; any other value, for example 2 or -1, falls through
        // to the middle mode.
        if (playbackMode == 1) {
            videoView.setFullscreenMode();
        } else if (playbackMode == 0) {
            videoView.setInlineMode();
        } else {
            videoView.setMiddleMode();
        }
    }

    public final void setImageClickable(boolean isImageClickable) {
        Logger.d("myTarget|SafeDK: Execution> Lcom/my/target/eg;->setImageClickable(Z)V");
        if (!DexBridge.isSDKEnabled("com.my.target")) {

        } else {
            StartTimeStats startTimeStats = StartTimeStats.getInstance();
            startTimeStats.startMeasure("com.my.target", "Lcom/my/target/eg;->setImageClickable(Z)V");
            setImageClickableImpl(isImageClickable);
            startTimeStats.stopMeasure("Lcom/my/target/eg;->setImageClickable(Z)V");
        }
    }

    /**
     * With true, taps on the full-size container call this view's onClick; with false the
     * container loses its listener and is disabled.
     */
    public void setImageClickableImpl(boolean isImageClickable) {
        if (isImageClickable) {
            imageContainer.setOnClickListener(this);
        } else {
            imageContainer.setOnClickListener(null);
            imageContainer.setEnabled(false);
        }
    }

    @Override
    public final void onClick(View view) {
        Logger.d("myTarget|SafeDK: Execution> Lcom/my/target/eg;->onClick(Landroid/view/View;)V");
        if (!DexBridge.isSDKEnabled("com.my.target")) {

        } else {
            StartTimeStats startTimeStats = StartTimeStats.getInstance();
            startTimeStats.startMeasure("com.my.target", "Lcom/my/target/eg;->onClick(Landroid/view/View;)V");
            onClickImpl(view);
            startTimeStats.stopMeasure("Lcom/my/target/eg;->onClick(Landroid/view/View;)V");
        }
    }

    /**
     * Reports a banner click only, never play or pause; those come from PlayPauseClickListener.
     */
    public void onClickImpl(View view) {
        if (listener != null) {
            listener.onBannerClicked();
        }
    }

    final void setBanner(@NonNull InterstitialPromoBanner banner, int transformMode) {
        Logger.d("myTarget|SafeDK: Execution> Lcom/my/target/eg;->a(Lcom/my/target/core/models/banners/h;I)V");
        if (!DexBridge.isSDKEnabled("com.my.target")) {

        } else {
            StartTimeStats startTimeStats = StartTimeStats.getInstance();
            startTimeStats.startMeasure("com.my.target", "Lcom/my/target/eg;->a(Lcom/my/target/core/models/banners/h;I)V");
            setBannerImpl(banner, transformMode);
            startTimeStats.stopMeasure("Lcom/my/target/eg;->a(Lcom/my/target/core/models/banners/h;I)V");
        }
    }

    /**
     * Loads a banner: a video banner sets up the preview image and play button, and any other
     * banner goes through the still-image path.
     */
    void setBannerImpl(InterstitialPromoBanner banner, int transformMode) {
        if (banner.getVideoBanner() != null) {
            imageContainer.setVisibility(GONE);
            // If the media data turns out to be null, videoData becomes null and width and height
            // keep their earlier values.
            MediaData<VideoData> mediaData = banner.getVideoBanner();
            if (mediaData != null) {
                videoData = mediaData.getMediaData();
                if (videoData != null) {
                    // The video's own size, not the preview's, drives onMeasureImpl.
                    width = videoData.getWidth();
                    height = videoData.getHeight();
                    // The preview bitmap comes from the video's preview when present, otherwise
                    // from the banner's main image; if neither exists the image view keeps its old
                    // bitmap.
                    ImageData previewImageData = mediaData.getPreview();
                    if (previewImageData != null) {
                        previewBitmap = previewImageData.getData();
                        imageView.setImageBitmap(previewBitmap);
                    } else {
                        ImageData imageData = banner.getImage();
                        if (imageData != null) {
                            previewBitmap = imageData.getData();
                            imageView.setImageBitmap(previewBitmap);
                        }
                    }
                    // With transformMode 1 the play button keeps whatever layout params and bitmap
                    // it already had.
                    if (transformMode != 1) {
                        LayoutParams playButtonLP = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                        // 13 is RelativeLayout's CENTER_IN_PARENT rule, which centres the button
                        // over the media.
                        playButtonLP.addRule(13);
                        playButton.setLayoutParams(playButtonLP);
                        ImageData playImage = banner.getPlayIcon();
                        // A missing play icon, or one with no loaded bitmap, falls back to a
                        // generated icon whose side is 140 or 96 dp converted through dpConverter.
                        if (playImage == null || playImage.getData() == null) {
                            int side = largePlayIcon ? dpConverter.dpToPx(140) : dpConverter.dpToPx(96);
                            playButton.setBitmap(ImageResources.getPlayIcon(side), false);
                        } else {
                            playButton.setBitmap(playImage.getData(), true);
                        }
                    }
                }
            }
        } else {
            showImageBanner(banner);
        }
    }

    final void setPausedState(boolean show) {
        Logger.d("myTarget|SafeDK: Execution> Lcom/my/target/eg;->h(Z)V");
        if (!DexBridge.isSDKEnabled("com.my.target")) {

        } else {
            StartTimeStats startTimeStats = StartTimeStats.getInstance();
            startTimeStats.startMeasure("com.my.target", "Lcom/my/target/eg;->h(Z)V");
            setPausedStateImpl(show);
            startTimeStats.stopMeasure("Lcom/my/target/eg;->h(Z)V");
        }
    }

    /**
     * Puts the saved preview back over the video and sets the video to loop; a null preview clears
     * the image view.
     */
    void setPausedStateImpl(boolean show) {
        videoView.setLooping(true);
        imageView.setVisibility(VISIBLE);
        imageView.setImageBitmap(previewBitmap);
        // With show true the play button appears; with false the play/pause listener is removed
        // from the image, the button and this view, so those taps are no longer reported.
        if (show) {
            playButton.setVisibility(VISIBLE);
        } else {
            imageView.setOnClickListener(null);
            playButton.setOnClickListener(null);
            setOnClickListener(null);
        }
    }

    final void startVideo() {
        Logger.d("myTarget|SafeDK: Execution> Lcom/my/target/eg;->I()V");
        if (!DexBridge.isSDKEnabled("com.my.target")) {

        } else {
            StartTimeStats startTimeStats = StartTimeStats.getInstance();
            startTimeStats.startMeasure("com.my.target", "Lcom/my/target/eg;->I()V");
            startVideoImpl();
            startTimeStats.stopMeasure("Lcom/my/target/eg;->I()V");
        }
    }

    /**
     * The overlays are hidden before playback starts, and are hidden even when there is no video
     * to play.
     */
    void startVideoImpl() {
        playButton.setVisibility(GONE);
        imageView.setVisibility(GONE);
        if (videoData != null) {
            videoView.playVideo(videoData, true);
        }
    }

    @Override
    protected final void onMeasure(int widthSpec, int heightSpec) {
        Logger.d("myTarget|SafeDK: Execution> Lcom/my/target/eg;->onMeasure(II)V");
        // With the SDK disabled the children are still measured, but this view reports a size of
        // 0x0.
        if (!DexBridge.isSDKEnabled("com.my.target")) {
            super.onMeasure(widthSpec, heightSpec);
            setMeasuredDimension(0, 0);
        } else {
            StartTimeStats startTimeStats = StartTimeStats.getInstance();
            startTimeStats.startMeasure("com.my.target", "Lcom/my/target/eg;->onMeasure(II)V");
            onMeasureImpl(widthSpec, heightSpec);
            startTimeStats.stopMeasure("Lcom/my/target/eg;->onMeasure(II)V");
        }
    }

    // Fits the media's aspect ratio into the given constraints; without media size the view is measured as 0x0
    protected void onMeasureImpl(int widthSpec, int heightSpec) {
        // UNSPECIFIED is treated as AT_MOST below. After that mapping only EXACTLY and AT_MOST
        // remain, so the four pairings pick the result.
        int guidelineWidth;
        int guidelineHeight;
        int widthMode = MeasureSpec.getMode(widthSpec);
        int widthSize = MeasureSpec.getSize(widthSpec);
        int heightMode = MeasureSpec.getMode(heightSpec);
        int heightSize = MeasureSpec.getSize(heightSpec);
        if (widthMode == MeasureSpec.UNSPECIFIED) {
            widthMode = MeasureSpec.AT_MOST;
        }
        if (heightMode == MeasureSpec.UNSPECIFIED) {
            heightMode = MeasureSpec.AT_MOST;
        }
        // Worked example for a 1200x800 video (ratio 1.5) under AT_MOST 1080x1920: 1.5 is above
        // the bounds ratio 0.5625, so the width-driven branch gives 1080x720, which fits. Under
        // AT_MOST 1920x1080, 1.5 is below the bounds ratio 1.78, so the height-driven branch gives
        // 1620x1080.
        if (height != 0 && width != 0) {
            float imageViewAR = ((float) width) / ((float) height);
            // A zero height bound gives a ratio of 0, which sends the AT_MOST/AT_MOST case to the
            // width-driven branch.
            float guidelineAR = heightSize != 0 ? ((float) widthSize) / heightSize : 0.0f;
            if (widthMode != MeasureSpec.EXACTLY || heightMode != MeasureSpec.EXACTLY) {
                if (widthMode != MeasureSpec.AT_MOST || heightMode != MeasureSpec.AT_MOST) {
                    // Only the width is free here, so it follows the fixed height, then both
                    // shrink if that overshoots a positive width bound. A 0 width bound, as often
                    // comes with UNSPECIFIED, leaves the width uncapped.
                    if (widthMode == MeasureSpec.AT_MOST && heightMode == MeasureSpec.EXACTLY) {
                        guidelineHeight = heightSize;
                        guidelineWidth = Math.round(((float) heightSize) * imageViewAR);
                        if (widthSize > 0 && guidelineWidth > widthSize) {
                            guidelineWidth = widthSize;
                            guidelineHeight = Math.round(((float) widthSize) / imageViewAR);
                        }
                    } else if (widthMode == MeasureSpec.EXACTLY && heightMode == MeasureSpec.AT_MOST) {
                        guidelineWidth = widthSize;
                        guidelineHeight = Math.round(((float) widthSize) / imageViewAR);
                        if (heightSize > 0 && guidelineHeight > heightSize) {
                            guidelineHeight = heightSize;
                            guidelineWidth = Math.round(((float) heightSize) * imageViewAR);
                        }
                    } else {
                        guidelineHeight = 0;
                        guidelineWidth = 0;
                    }
                } else if (imageViewAR < guidelineAR) {
                    guidelineHeight = heightSize;
                    guidelineWidth = Math.round(((float) heightSize) * imageViewAR);
                    if (widthSize > 0 && guidelineWidth > widthSize) {
                        guidelineWidth = widthSize;
                        guidelineHeight = Math.round(((float) widthSize) / imageViewAR);
                    }
                } else {
                    guidelineWidth = widthSize;
                    guidelineHeight = Math.round(((float) widthSize) / imageViewAR);
                    if (heightSize > 0 && guidelineHeight > heightSize) {
                        guidelineHeight = heightSize;
                        guidelineWidth = Math.round(((float) heightSize) * imageViewAR);
                    }
                }
            } else {
                // Both dimensions fixed by the parent: the given size is used as is and the
                // media's ratio is ignored.
                guidelineHeight = heightSize;
                guidelineWidth = widthSize;
            }
            // The children are measured against the computed size as exact specs, so
            // RelativeLayout fills exactly that box.
            super.onMeasure(MeasureSpec.makeMeasureSpec(guidelineWidth, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(guidelineHeight, MeasureSpec.EXACTLY));
            return;
        }
        // No known media size, so the view and its children are measured against 0x0.
        int defaultWidth = MeasureSpec.makeMeasureSpec(0, MeasureSpec.EXACTLY);
        int defaultHeight = MeasureSpec.makeMeasureSpec(0, MeasureSpec.EXACTLY);
        super.onMeasure(defaultWidth, defaultHeight);
    }

    private void showImageBanner(@NonNull InterstitialPromoBanner banner) {
        Logger.d("myTarget|SafeDK: Execution> Lcom/my/target/eg;->c(Lcom/my/target/core/models/banners/h;)V");
        if (!DexBridge.isSDKEnabled("com.my.target")) {

        } else {
            StartTimeStats startTimeStats = StartTimeStats.getInstance();
            startTimeStats.startMeasure("com.my.target", "Lcom/my/target/eg;->c(Lcom/my/target/core/models/banners/h;)V");
            showImageBannerImpl(banner);
            startTimeStats.stopMeasure("Lcom/my/target/eg;->c(Lcom/my/target/core/models/banners/h;)V");
        }
    }

    /**
     * Shows the image container, hides the play button and clears this view's own click listener,
     * even when the banner has no usable image.
     */
    private void showImageBannerImpl(InterstitialPromoBanner banner) {
        int w;
        int h;
        imageContainer.setVisibility(VISIBLE);
        setOnClickListener(null);
        playButton.setVisibility(GONE);
        ImageData image = banner.getImage();
        if (image != null && image.getData() != null) {
            w = image.getWidth();
            h = image.getHeight();
            // A declared size of 0 in either dimension falls back to the bitmap's size; for
            // example a declared 0x0 with a 600x400 bitmap records 600x400.
            if (w == 0 || h == 0) {
                w = image.getData().getWidth();
                h = image.getData().getHeight();
            }
            // This replaces any size an earlier video banner recorded, so onMeasureImpl follows
            // the image from now on.
            width = w;
            height = h;
            imageView.setImageBitmap(image.getData());
            imageView.setClickable(false);
        }
    }

    private final class PlayPauseClickListener implements View.OnClickListener {
        private PlayPauseClickListener() {
        }

        /**
         * isPaused is tested before isPlaying. A tap while paused reports play, a tap while
         * playing reports a pause, and any other state reports play. Nothing is reported while no
         * listener is set.
         */
        @Override
        public final void onClick(View view) {
            // getListener returns null both when no listener is set and when the SDK is disabled,
            // so in either case the tap is dropped.
            if (getListener(InterstitialPromoView.this) == null) {
                return;
            }
            if (isPlaying() || isPaused()) {
                if (isPaused()) {
                    getListener(InterstitialPromoView.this).onPlayClicked();
                } else {
                    getListener(InterstitialPromoView.this).onPauseClicked();
                }
            } else {
                getListener(InterstitialPromoView.this).onPlayClicked();
            }
        }
    }
}
