/*
 * Abstract base layout for a promo interstitial: subclasses supply the sound and close buttons and
 * implement playback, while this class wires those buttons to a PromoViewListener, keeps the video
 * duration and orientation, and swaps the sound icon. A caller sets the listener with
 * setInterstitialPromoViewListener and passes a banner to setBanner, after which button and banner
 * clicks go to that listener, looked up at click time. Each wrapped public or overridden method
 * first logs and checks DexBridge.isSDKEnabled, returning early or falling back to the super call
 * when it fails, and otherwise times its private Impl method with StartTimeStats. onMeasure
 * derives orientation from the aspect ratio, and onAttachedToWindow reports the auto-play
 * decision.
 */
package com.my.target;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.media.AudioManager;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.RelativeLayout;

import com.my.target.common.models.VideoData;
import com.my.target.core.models.banners.InterstitialPromoBanner;
import com.my.target.core.models.banners.PromoCard;
import com.safedk.android.analytics.StartTimeStats;
import com.safedk.android.internal.DexBridge;
import com.safedk.android.utils.Logger;

import java.util.List;

public abstract class PromoView extends RelativeLayout {

    // stays 0 unless the SDK is enabled when the class is initialized
    static int defaultStyle;
    /**
     * Style id given to the constructor; this class stores it but never reads it.
     */
    int style;
    @NonNull
    protected PromoClickListener clickListener;
    /**
     * Copied from the banner's video in setBanner; while it stays 0, onAttachedToWindow reports
     * auto-play as true.
     */
    float videoDuration;
    @Nullable
    protected PromoViewListener promoListener;
    @Nullable
    private Bitmap volumeOnIcon;
    @Nullable
    private Bitmap volumeOffIcon;
    /**
     * Last orientation passed to setLayoutOrientation and compared on each measure pass; it starts
     * at 0, which is neither the landscape nor the portrait constant, so the first enabled measure
     * pass records one.
     */
    private int orientation;

    static {
        Logger.d("myTarget|SafeDK: Execution> Lcom/my/target/ee;-><clinit>()V");
        // initStaticFields runs, timed, only when the SDK check passes while the class loads.
        if(DexBridge.isSDKEnabled("com.my.target")) {
            StartTimeStats.getInstance().startMeasure("com.my.target","Lcom/my/target/ee;-><clinit>()V");initStaticFields();StartTimeStats.getInstance().stopMeasure("Lcom/my/target/ee;-><clinit>()V");
        }
    }

    static void initStaticFields() {
        defaultStyle = ViewHelper.generateId();
    }

    private PromoView(Context context, int style, StartTimeStats startTimeStats) {
        super(context);
        Logger.d("myTarget|SafeDK: Execution> Lcom/my/target/ee;-><init>(Landroid/content/Context;I)V");
        boolean started=DexBridge.startMeasureIfSDKEnabled("com.my.target|Lcom/my/target/ee;-><init>(Landroid/content/Context;I)V");
        // When the measurement does not start, the constructor returns right after super, leaving
        // style, both icons, the white background and clickListener unset.
        if(!started){
            return;
        }

        this.style = style;
        ViewHelper viewHelper = ViewHelper.from(context);

        // init icons
        volumeOnIcon = com.my.target.core.resources.ImageResources.getVolumeOnIcon(viewHelper.dpToPx(28));
        // Both icons are rendered at 28 dp converted to pixels for this context's density.
        volumeOffIcon = com.my.target.core.resources.ImageResources.getVolumeOffIcon(viewHelper.dpToPx(28));
        setBackgroundColor(Color.WHITE);
        // A single shared instance that forwards banner clicks; subclasses can attach it to any
        // number of views.
        clickListener = new PromoClickListener();
    }

    protected PromoView(Context context, int style) {
        this(context, style, StartTimeStats.getInstance());
        Logger.d("myTarget|SafeDK: Execution> Lcom/my/target/ee;-><init>(Landroid/content/Context;I)V");
        // Closes the timing that the private constructor tried to open with
        // startMeasureIfSDKEnabled; it runs even when that start failed.
        StartTimeStats.getInstance().stopMeasure("Lcom/my/target/ee;-><init>(Landroid/content/Context;I)V");
    }

    public abstract void loadBanner(@NonNull InterstitialPromoBanner banner);

    public abstract void resetState();

    public abstract void setClickArea(@NonNull ClickArea value);

    public abstract void setTimeChanged(float seconds);

    public abstract void pause();

    public abstract void resume();

    public abstract void play();

    public abstract void seekTo(int seconds);

    public abstract void setMuted(boolean isMuted);

    public abstract boolean isPlaying();

    public abstract boolean isPaused();

    public abstract void finish();

    public void setInterstitialPromoViewListener(@Nullable PromoViewListener promoViewListener) {
        Logger.d("myTarget|SafeDK: Execution> Lcom/my/target/ee;->setInterstitialPromoViewListener(Lcom/my/target/ee$b;)V");
        if(!DexBridge.isSDKEnabled("com.my.target")) return;
        // Stores the listener read later by the sound, close and banner click handlers and by
        // onAttachedToWindow; passing null silences all of them.
        StartTimeStats.getInstance().startMeasure("com.my.target","Lcom/my/target/ee;->setInterstitialPromoViewListener(Lcom/my/target/ee$b;)V");setInterstitialPromoViewListenerImpl(promoViewListener);StartTimeStats.getInstance().stopMeasure("Lcom/my/target/ee;->setInterstitialPromoViewListener(Lcom/my/target/ee$b;)V"); }private void setInterstitialPromoViewListenerImpl(@Nullable PromoViewListener promoViewListener) {
        this.promoListener = promoViewListener;
    }

    @NonNull
    public int[] getNumbersOfCurrentShowingCards() {
        Logger.d("myTarget|SafeDK: Execution> Lcom/my/target/ee;->getNumbersOfCurrentShowingCards()[I");
        // With the SDK disabled this returns DexBridge's empty object for the int array type
        // instead of calling the Impl.
        if(!DexBridge.isSDKEnabled("com.my.target")) return (int[]) DexBridge.generateEmptyObject("[I");
        StartTimeStats.getInstance().startMeasure("com.my.target","Lcom/my/target/ee;->getNumbersOfCurrentShowingCards()[I");int[] cards = getNumbersOfCurrentShowingCardsImpl();StartTimeStats.getInstance().stopMeasure("Lcom/my/target/ee;->getNumbersOfCurrentShowingCards()[I");return cards; }@NonNull
    private int[] getNumbersOfCurrentShowingCardsImpl() {
        // The base implementation reports no cards.
        return new int[]{};
    }

    public final void setSoundOn(boolean isOn) {
        Logger.d("myTarget|SafeDK: Execution> Lcom/my/target/ee;->g(Z)V");
        if(!DexBridge.isSDKEnabled("com.my.target")) return;
        // The icon shown is the opposite of the state: on shows volumeOffIcon described as
        // sound_off, off shows volumeOnIcon described as sound_on. Does nothing when the subclass
        // has no sound button.
        StartTimeStats.getInstance().startMeasure("com.my.target","Lcom/my/target/ee;->g(Z)V");setSoundOnImpl(isOn);StartTimeStats.getInstance().stopMeasure("Lcom/my/target/ee;->g(Z)V"); }private void setSoundOnImpl(boolean isOn) {
        PaddedImageView soundButton = getSoundButton();
        if (soundButton == null) {
            return;
        }
        if (isOn) {
            soundButton.setBitmap(volumeOffIcon, false);
            soundButton.setContentDescription("sound_off");
        } else {
            soundButton.setBitmap(volumeOnIcon, false);
            soundButton.setContentDescription("sound_on");
        }
    }

    @Nullable
    protected abstract PaddedImageView getSoundButton();

    @Nullable
    protected abstract View getCloseButton();

    protected void setLayoutOrientation(int orientation) {
        Logger.d("myTarget|SafeDK: Execution> Lcom/my/target/ee;->setLayoutOrientation(I)V");
        if(!DexBridge.isSDKEnabled("com.my.target")) return;
        StartTimeStats.getInstance().startMeasure("com.my.target","Lcom/my/target/ee;->setLayoutOrientation(I)V");setLayoutOrientationImpl(orientation);StartTimeStats.getInstance().stopMeasure("Lcom/my/target/ee;->setLayoutOrientation(I)V"); }private void setLayoutOrientationImpl(int orientation) {
        this.orientation = orientation;
    }

    public void setBanner(@NonNull InterstitialPromoBanner banner) {
        Logger.d("myTarget|SafeDK: Execution> Lcom/my/target/ee;->setBanner(Lcom/my/target/core/models/banners/h;)V");
        if(!DexBridge.isSDKEnabled("com.my.target")) return;
        StartTimeStats.getInstance().startMeasure("com.my.target","Lcom/my/target/ee;->setBanner(Lcom/my/target/core/models/banners/h;)V");setBannerImpl(banner);StartTimeStats.getInstance().stopMeasure("Lcom/my/target/ee;->setBanner(Lcom/my/target/core/models/banners/h;)V"); }private void setBannerImpl(@NonNull InterstitialPromoBanner banner) {
        VideoBanner<VideoData> videoBanner = banner.getVideoBanner();
        // A banner without video leaves videoDuration at its previous value rather than resetting
        // it.
        if (videoBanner != null) {
            videoDuration = videoBanner.getDuration();
        }

        // init onClickListener to soundButton
        PaddedImageView soundButton = getSoundButton();
        if (soundButton != null) {
            // Both handlers read promoListener when clicked, so a listener set after setBanner
            // still receives these clicks.
            soundButton.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (promoListener != null) {
                        promoListener.onSoundClicked();
                    }
                }
            });
            // Each setBanner call resets the button to the sound-on icon, whatever earlier
            // setSoundOn calls showed.
            soundButton.setBitmap(volumeOnIcon, false);
            soundButton.setContentDescription("sound_on");
        }

        // init onClickListener to closeButton
        View closeButton = getCloseButton();
        if (closeButton != null) {
            closeButton.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (promoListener != null) {
                        promoListener.onCloseClicked();
                    }
                }
            });
        }
    }

    @Override
    protected void onAttachedToWindow() {
        Logger.d("myTarget|SafeDK: Execution> Lcom/my/target/ee;->onAttachedToWindow()V");
        if(!DexBridge.isSDKEnabled("com.my.target")) {
            super.onAttachedToWindow();
            return;
        }
        StartTimeStats.getInstance().startMeasure("com.my.target","Lcom/my/target/ee;->onAttachedToWindow()V");onAttachedToWindowImpl();StartTimeStats.getInstance().stopMeasure("Lcom/my/target/ee;->onAttachedToWindow()V");
    }private void onAttachedToWindowImpl() {
        super.onAttachedToWindow();
        // Auto-play is true when there is no positive duration or the view is hardware
        // accelerated; for example, a 15 s video in a non-accelerated window gives !(15 > 0) ||
        // false, which is false. A NaN duration also counts as no positive duration.
        boolean isAutoPlay = !(videoDuration > 0) || isHardwareAccelerated();
        if (promoListener != null) {
            promoListener.onAutoPlayChanged(isAutoPlay);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        Logger.d("myTarget|SafeDK: Execution> Lcom/my/target/ee;->onMeasure(II)V");
        if(!DexBridge.isSDKEnabled("com.my.target")) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            // With the SDK disabled the view runs the normal pass and then forces a zero size, so
            // it takes no room.
            setMeasuredDimension(0,0);
            return;
        }
        StartTimeStats.getInstance().startMeasure("com.my.target","Lcom/my/target/ee;->onMeasure(II)V");onMeasureImpl(widthMeasureSpec, heightMeasureSpec);StartTimeStats.getInstance().stopMeasure("Lcom/my/target/ee;->onMeasure(II)V");
    }private void onMeasureImpl(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        // A ratio above 1 means landscape: 1920x1080 gives 1.78 and is landscape, 1080x1920 gives
        // 0.56 and is portrait, and a square is portrait. A zero height with a nonzero width gives
        // Infinity and is landscape, while both zero give NaN, which compares false and is
        // portrait.
        int newOrientation = ((float) width / (float) height > 1) ? Configuration.ORIENTATION_LANDSCAPE : Configuration.ORIENTATION_PORTRAIT;
        if (newOrientation != orientation) {
            // Goes through the wrapped setter only when the orientation changes, so a subclass
            // override sees each change once rather than on every measure pass.
            setLayoutOrientation(newOrientation);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * Extends the audio-focus and video listener interfaces, so one implementation receives focus
     * changes and video events along with the view's UI callbacks.
     */
    public interface PromoViewListener extends AudioManager.OnAudioFocusChangeListener, BaseVideoView.VideoListener {

        void onVideoCompleted();

        void onPlayClicked();

        void onPauseClicked();

        void onCloseClicked();

        void onBannerClicked();

        void onCardSelected(@NonNull PromoCard card);

        void onCardsLoaded(@NonNull List<PromoCard> promoCards);

        void onAutoPlayChanged(boolean isAutoPlay);

        void onSoundClicked();
    }

    public final class PromoClickListener implements OnClickListener {

        @Override
        public final void onClick(View view) {
            // Clicks on disabled views are dropped, as are all clicks made while no listener is
            // set.
            if (view.isEnabled() && promoListener != null) {
                promoListener.onBannerClicked();
            }
        }
    }
}
