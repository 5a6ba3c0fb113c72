/*
 * Displays one local asset file: a still image drawn by Picasso into an ImageView, or a GIF shown
 * by a GifDecoderView added above it. loadAsset resets the view, puts the fallback drawable behind
 * the image and then picks a path by reading the file's first three bytes. Each path reports its
 * result to an IOnAssetLoadedListener and keeps mIsAssetLoaded in step with it. The static
 * accessors let the nested Picasso callbacks reach private fields, and UrlLoadCallback loads by
 * URL through SafeDK-wrapped Picasso calls that skip their work when that library is disabled. GIF
 * playback is driven from outside through the start, stop, pause and resume methods.
 */
package com.dorlebex.sdk.api.ui_views.parental_lock;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.dorlebex.sdk.api.general.utils.SDKLogger;
import com.dorlebex.sdk.api.gif.views.GifDecoderView;
import com.dorlebex.sdk.api.picasso_related.PicassoOk;
import com.safedk.android.internal.partials.KIDOZFilesBridge;
import com.squareup.picasso.Transformation;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import com.safedk.android.analytics.StartTimeStats;
import com.safedk.android.internal.DexBridge;
import com.safedk.android.utils.Logger;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

/**
 * Shows one downloaded asset file: an image, or an animated GIF. While the file loads, and when
 * it is missing or fails, the fallback drawable shows instead. Listeners hear whether the asset
 * itself loaded.
 */
public class AssetView extends FrameLayout {

    /**
     * Log tag, the simple class name, used when a GIF fails to load.
     */
    private static final String TAG = AssetView.class.getSimpleName();

    /**
     * On the paths shown, called once per loadAsset: directly for missing or empty files and for
     * GIFs, and from a Picasso callback for other images.
     */
    public interface IOnAssetLoadedListener {
        void onAssetLoaded(boolean isLoaded);
    }

    /**
     * Always present and full size; it holds both the still image and, as its background, the
     * fallback drawable.
     */
    private final ImageView mImageView;
    /**
     * Handed to Picasso's transform in UrlLoadCallback; the file path in loadAsset does not apply
     * it.
     */
    private final List<Transformation> mTransformations = new ArrayList<>();
    /**
     * Non-null only while a GIF is shown; releaseGif is the one place that clears it.
     */
    private GifDecoderView mGifView;
    /**
     * True only after the current file's image or GIF has loaded; each loadAsset resets it to
     * false first.
     */
    private boolean mIsAssetLoaded;

    public AssetView(Context context) {
        super(context);
        mImageView = new ImageView(context);
        addView(mImageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /**
     * The scale type is also applied to a live GIF view, and a GIF loaded later copies the
     * ImageView's scale type, so calling this before or after loadAsset gives the same result.
     */
    public void setScaleType(ImageView.ScaleType scaleType) {
        mImageView.setScaleType(scaleType);
        if (mGifView != null) {
            mGifView.setScaleType(scaleType);
        }
    }

    /**
     * Reads the flag at call time; while a Picasso load is still pending it is false.
     */
    public boolean getIsAssetLoaded() {
        return mIsAssetLoaded;
    }

    /**
     * No fallback is given, so on failure the view shows nothing.
     */
    public void loadAsset(File file, IOnAssetLoadedListener listener) {
        loadAsset(file, null, listener);
    }

    public void loadAsset(File file, Drawable fallback, IOnAssetLoadedListener listener) {
        // The previous GIF and image are cleared first, so a second call replaces the first asset
        // rather than stacking on top of it.
        releaseGif();
        mIsAssetLoaded = false;
        mImageView.setImageDrawable(null);
        // The fallback is set as the ImageView's background, so it shows behind any loaded image
        // until a success path removes it.
        mImageView.setBackground(fallback);

        // A null, missing or zero-length file reports false synchronously, before loadAsset
        // returns, and the fallback stays visible.
        if (file == null || !KIDOZFilesBridge.fileExists(file) || file.length() == 0) {
            if (listener != null) {
                listener.onAssetLoaded(false);
            }
        } else if (isGif(file)) {
            loadGif(file, listener);
        } else {
            // noFade puts the image in place without a fade-in; the result arrives later through
            // FileLoadCallback.
            PicassoOk.getPicasso(getContext()).load(file).noFade().into(mImageView, new FileLoadCallback(this, listener));
        }
    }

    private static boolean isGif(File file) {
        // GIF files begin with the ASCII bytes GIF. A file shorter than three bytes, or one that
        // cannot be opened or read, counts as not a GIF.
        byte[] signature = new byte[3];
        // try-with-resources closes this probe stream before loadGif opens the file again.
        try (FileInputStream stream = KIDOZFilesBridge.fileInputStreamCtor(file)) {
            return stream.read(signature) == 3 && new String(signature).equals("GIF");
        } catch (IOException e) {
            return false;
        }
    }

    private void loadGif(File file, IOnAssetLoadedListener listener) {
        try {
            // The decoder receives its own newly opened stream, separate from the one isGif
            // closed.
            mGifView = new GifDecoderView(getContext(), KIDOZFilesBridge.fileInputStreamCtor(file));
            mGifView.setScaleType(mImageView.getScaleType());
            // Added after the ImageView, so the GIF draws above it.
            addView(mGifView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            // The fallback is removed only after the decoder was created; if construction throws,
            // the fallback stays and the flag stays false.
            mImageView.setBackground(null);
            mIsAssetLoaded = true;
        } catch (IOException e) {
            SDKLogger.printErrorLog(TAG, "Error when trying to load gif asset: " + e.getMessage());
        }
        // The listener is called synchronously in both outcomes, and it gets true only when the
        // try block finished.
        if (listener != null) {
            listener.onAssetLoaded(mIsAssetLoaded);
        }
    }

    /**
     * Cleans, detaches and forgets the GIF view; does nothing when no GIF is shown.
     */
    private void releaseGif() {
        if (mGifView != null) {
            mGifView.clean();
            removeView(mGifView);
            mGifView = null;
        }
    }

    /**
     * All four playback calls act only on a current GIF; for still images, or before anything is
     * loaded, they do nothing.
     */
    public void startGifAnim() {
        if (mGifView != null) {
            mGifView.start();
        }
    }

    public void stopGifAnim() {
        if (mGifView != null) {
            mGifView.stop();
        }
    }

    public void pauseGifAnim() {
        if (mGifView != null) {
            mGifView.pause();
        }
    }

    public void resumeGifAnim() {
        if (mGifView != null) {
            mGifView.resume();
        }
    }

    // Members of this view that its Picasso callbacks (UrlLoadCallback, ForwardingCallback, FileLoadCallback) use

    static ImageView getImageView(AssetView view) {
        return view.mImageView;
    }

    static List<Transformation> getTransformations(AssetView view) {
        return view.mTransformations;
    }

    static boolean isAssetLoaded(AssetView view) {
        return view.mIsAssetLoaded;
    }

    /**
     * Stores the given value and returns it unchanged.
     */
    static boolean setAssetLoaded(AssetView view, boolean isAssetLoaded) {
        view.mIsAssetLoaded = isAssetLoaded;
        return isAssetLoaded;
    }

    /**
     * Sets the drawable shown behind the image, the fallback; null removes it.
     */
    static void setFallback(AssetView view, Drawable fallback) {
        view.mImageView.setBackground(fallback);
    }

    /**
     * Picasso callback for a finished request on url. On success the same url is loaded again into the
     * view, with sizing and transforms, and the listener is then told the stored result.
     */
    static class UrlLoadCallback implements Callback {

        final AssetView owner;
        final AssetView.IOnAssetLoadedListener loadedListener;
        /**
         * Kept because onSuccess loads this url a second time.
         */
        final String url;

        UrlLoadCallback(AssetView view, String url, AssetView.IOnAssetLoadedListener loadedListener) {
            this.owner = view;
            this.url = url;
            this.loadedListener = loadedListener;
        }

        /**
         * into() queues the load and does not wait, so the listener can hear true before the image is
         * on screen.
         */
        public void onSuccess() {
            // If SafeDK reports Picasso disabled, this returns null and every later wrapper
            // returns before it touches creator, so nothing is loaded.
            RequestCreator creator = safedk_Picasso_load(
                    PicassoOk.getPicasso(this.owner.getContext()), this.url);
            // Resizing waits until the view has a size. Before layout, width and height are 0, and
            // Picasso rejects a resize with no positive dimension.
            if (AssetView.getImageView(this.owner) != null && AssetView.getImageView(this.owner).getWidth() != 0 && AssetView
                    .getImageView(this.owner).getHeight() != 0) {
                // Return values are not kept. RequestCreator options change the same builder they
                // return.
                safedk_RequestCreator_resize(creator,
                        AssetView.getImageView(this.owner).getWidth(), AssetView.getImageView(this.owner).getHeight());
                // onlyScaleDown stops small images from being enlarged. centerCrop fills the box and
                // crops the overflow. It needs a prior resize, which is why it stays inside this
                // branch.
                safedk_RequestCreator_onlyScaleDown(creator);
                safedk_RequestCreator_centerCrop(creator);
            }

            // noFade shows the image at once instead of fading it in.
            safedk_RequestCreator_noFade(creator);
            // Applies this view's shared transformation list; an empty list leaves the image
            // unchanged.
            safedk_RequestCreator_transform(creator, AssetView.getTransformations(this.owner));
            safedk_RequestCreator_into(creator, AssetView.getImageView(this.owner));
            // The boolean is stored through setAssetLoaded before isAssetLoaded reads it back, so the
            // listener receives true here.
            AssetView.setAssetLoaded(this.owner, true);
            if (this.loadedListener != null) {
                this.loadedListener.onAssetLoaded(AssetView.isAssetLoaded(this.owner));
            }

        }

        /**
         * On failure the stored boolean is set to false, and the listener is still notified.
         */
        public void onError() {
            AssetView.setAssetLoaded(this.owner, false);
            if (this.loadedListener != null) {
                this.loadedListener.onAssetLoaded(AssetView.isAssetLoaded(this.owner));
            }

        }

        /**
         * Each safedk_ wrapper logs the call and skips it when SafeDK has Picasso disabled, returning
         * null. Otherwise it times the real call with StartTimeStats.
         */
        public static RequestCreator safedk_Picasso_load(Picasso picasso, String url) {
            Logger.d("Picasso|SafeDK: Call> Lcom/squareup/picasso/Picasso;->load(Ljava/lang/String;)Lcom/squareup/picasso/RequestCreator;");
            if (!DexBridge.isSDKEnabled("com.squareup.picasso")) {
                return null;
            }
            StartTimeStats instance = StartTimeStats.getInstance();
            instance.startMeasure("com.squareup.picasso",
                    "Lcom/squareup/picasso/Picasso;->load(Ljava/lang/String;)Lcom/squareup/picasso/RequestCreator;");
            // Timing brackets only the real call; the log line above runs even when the call is
            // skipped.
            RequestCreator creator = picasso.load(url);
            instance.stopMeasure("Lcom/squareup/picasso/Picasso;->load(Ljava/lang/String;)Lcom/squareup/picasso/RequestCreator;");
            return creator;
        }

        public static RequestCreator safedk_RequestCreator_centerCrop(RequestCreator request) {
            Logger.d("Picasso|SafeDK: Call> Lcom/squareup/picasso/RequestCreator;->centerCrop()Lcom/squareup/picasso/RequestCreator;");
            if (!DexBridge.isSDKEnabled("com.squareup.picasso")) {
                return null;
            }
            StartTimeStats instance = StartTimeStats.getInstance();
            instance.startMeasure("com.squareup.picasso",
                    "Lcom/squareup/picasso/RequestCreator;->centerCrop()Lcom/squareup/picasso/RequestCreator;");
            RequestCreator creator = request.centerCrop();
            instance.stopMeasure("Lcom/squareup/picasso/RequestCreator;->centerCrop()Lcom/squareup/picasso/RequestCreator;");
            return creator;
        }

        /**
         * into has no result, so with Picasso disabled the view is simply left untouched.
         */
        public static void safedk_RequestCreator_into(RequestCreator request, ImageView target) {
            Logger.d("Picasso|SafeDK: Call> Lcom/squareup/picasso/RequestCreator;->into(Landroid/widget/ImageView;)V");
            if (!DexBridge.isSDKEnabled("com.squareup.picasso")) {
                return;
            }
            StartTimeStats instance = StartTimeStats.getInstance();
            instance.startMeasure("com.squareup.picasso",
                    "Lcom/squareup/picasso/RequestCreator;->into(Landroid/widget/ImageView;)V");
            // into queues the request and returns at once, so stopMeasure times the queuing, not
            // the decode.
            request.into(target);
            instance.stopMeasure("Lcom/squareup/picasso/RequestCreator;->into(Landroid/widget/ImageView;)V");
        }

        public static RequestCreator safedk_RequestCreator_noFade(RequestCreator request) {
            Logger.d("Picasso|SafeDK: Call> Lcom/squareup/picasso/RequestCreator;->noFade()Lcom/squareup/picasso/RequestCreator;");
            if (!DexBridge.isSDKEnabled("com.squareup.picasso")) {
                return null;
            }
            StartTimeStats instance = StartTimeStats.getInstance();
            instance.startMeasure("com.squareup.picasso",
                    "Lcom/squareup/picasso/RequestCreator;->noFade()Lcom/squareup/picasso/RequestCreator;");
            RequestCreator creator = request.noFade();
            instance.stopMeasure("Lcom/squareup/picasso/RequestCreator;->noFade()Lcom/squareup/picasso/RequestCreator;");
            return creator;
        }

        public static RequestCreator safedk_RequestCreator_onlyScaleDown(RequestCreator request) {
            Logger.d("Picasso|SafeDK: Call> Lcom/squareup/picasso/RequestCreator;->onlyScaleDown()Lcom/squareup/picasso/RequestCreator;");
            if (!DexBridge.isSDKEnabled("com.squareup.picasso")) {
                return null;
            }
            StartTimeStats instance = StartTimeStats.getInstance();
            instance.startMeasure("com.squareup.picasso",
                    "Lcom/squareup/picasso/RequestCreator;->onlyScaleDown()Lcom/squareup/picasso/RequestCreator;");
            RequestCreator creator = request.onlyScaleDown();
            instance.stopMeasure("Lcom/squareup/picasso/RequestCreator;->onlyScaleDown()Lcom/squareup/picasso/RequestCreator;");
            return creator;
        }

        public static RequestCreator safedk_RequestCreator_resize(RequestCreator request,
                int width, int height) {
            Logger.d("Picasso|SafeDK: Call> Lcom/squareup/picasso/RequestCreator;->resize(II)Lcom/squareup/picasso/RequestCreator;");
            if (!DexBridge.isSDKEnabled("com.squareup.picasso")) {
                return null;
            }
            StartTimeStats instance = StartTimeStats.getInstance();
            instance.startMeasure("com.squareup.picasso",
                    "Lcom/squareup/picasso/RequestCreator;->resize(II)Lcom/squareup/picasso/RequestCreator;");
            RequestCreator creator = request.resize(width, height);
            instance.stopMeasure("Lcom/squareup/picasso/RequestCreator;->resize(II)Lcom/squareup/picasso/RequestCreator;");
            return creator;
        }

        public static RequestCreator safedk_RequestCreator_transform(RequestCreator request,
                List transformations) {
            Logger.d("Picasso|SafeDK: Call> Lcom/squareup/picasso/RequestCreator;->transform(Ljava/util/List;)Lcom/squareup/picasso/RequestCreator;");
            if (!DexBridge.isSDKEnabled("com.squareup.picasso")) {
                return null;
            }
            StartTimeStats instance = StartTimeStats.getInstance();
            instance.startMeasure("com.squareup.picasso",
                    "Lcom/squareup/picasso/RequestCreator;->transform(Ljava/util/List;)Lcom/squareup/picasso/RequestCreator;");
            RequestCreator creator = request.transform(transformations);
            instance.stopMeasure("Lcom/squareup/picasso/RequestCreator;->transform(Ljava/util/List;)Lcom/squareup/picasso/RequestCreator;");
            return creator;
        }
    }

    /**
     * Forwards Picasso's result straight to the listener without storing it through setAssetLoaded the way
     * UrlLoadCallback and FileLoadCallback do.
     */
    static class ForwardingCallback implements Callback {

        final AssetView owner;
        final AssetView.IOnAssetLoadedListener loadedListener;

        ForwardingCallback(AssetView view, AssetView.IOnAssetLoadedListener loadedListener) {
            this.owner = view;
            this.loadedListener = loadedListener;
        }

        /**
         * Unlike FileLoadCallback, success here leaves the fallback drawable in place.
         */
        public void onSuccess() {
            if (this.loadedListener != null) {
                this.loadedListener.onAssetLoaded(true);
            }

        }

        public void onError() {
            if (this.loadedListener != null) {
                this.loadedListener.onAssetLoaded(false);
            }

        }
    }

    /**
     * Unlike ForwardingCallback, this callback records the result through setAssetLoaded before notifying, so
     * later reads through isAssetLoaded reflect it.
     */
    static class FileLoadCallback implements Callback {

        final AssetView owner;
        final AssetView.IOnAssetLoadedListener loadedListener;

        FileLoadCallback(AssetView view, AssetView.IOnAssetLoadedListener loadedListener) {
            this.owner = view;
            this.loadedListener = loadedListener;
        }

        /**
         * setFallback is given null before the result is stored and the listener is told.
         */
        public void onSuccess() {
            // Removing the fallback on success keeps it from showing in any area the image leaves
            // uncovered, such as margins left by FIT_CENTER.
            AssetView.setFallback(this.owner, null);
            AssetView.setAssetLoaded(this.owner, true);
            if (this.loadedListener != null) {
                this.loadedListener.onAssetLoaded(AssetView.isAssetLoaded(this.owner));
            }

        }

        /**
         * The fallback is left in place, so the view keeps showing it after a failed image load.
         */
        public void onError() {
            AssetView.setAssetLoaded(this.owner, false);
            if (this.loadedListener != null) {
                this.loadedListener.onAssetLoaded(AssetView.isAssetLoaded(this.owner));
            }

        }
    }
}
