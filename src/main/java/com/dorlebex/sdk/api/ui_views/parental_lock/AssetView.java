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

/**
 * Shows one downloaded asset file: an image, or an animated GIF. While the file loads, and when
 * it is missing or fails, the fallback drawable shows instead. Listeners hear whether the asset
 * itself loaded.
 */
public class AssetView extends FrameLayout {

    private static final String TAG = AssetView.class.getSimpleName();

    public interface IOnAssetLoadedListener {
        void onAssetLoaded(boolean isLoaded);
    }

    private final ImageView mImageView;
    private final List<Transformation> mTransformations = new ArrayList<>();
    private GifDecoderView mGifView;
    private boolean mIsAssetLoaded;

    public AssetView(Context context) {
        super(context);
        mImageView = new ImageView(context);
        addView(mImageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setScaleType(ImageView.ScaleType scaleType) {
        mImageView.setScaleType(scaleType);
        if (mGifView != null) {
            mGifView.setScaleType(scaleType);
        }
    }

    public boolean getIsAssetLoaded() {
        return mIsAssetLoaded;
    }

    public void loadAsset(File file, IOnAssetLoadedListener listener) {
        loadAsset(file, null, listener);
    }

    public void loadAsset(File file, Drawable fallback, IOnAssetLoadedListener listener) {
        releaseGif();
        mIsAssetLoaded = false;
        mImageView.setImageDrawable(null);
        mImageView.setBackground(fallback);

        if (file == null || !KIDOZFilesBridge.fileExists(file) || file.length() == 0) {
            if (listener != null) {
                listener.onAssetLoaded(false);
            }
        } else if (isGif(file)) {
            loadGif(file, listener);
        } else {
            PicassoOk.getPicasso(getContext()).load(file).noFade().into(mImageView, new AssetView$3(this, listener));
        }
    }

    private static boolean isGif(File file) {
        byte[] signature = new byte[3];
        try (FileInputStream stream = KIDOZFilesBridge.fileInputStreamCtor(file)) {
            return stream.read(signature) == 3 && new String(signature).equals("GIF");
        } catch (IOException e) {
            return false;
        }
    }

    private void loadGif(File file, IOnAssetLoadedListener listener) {
        try {
            mGifView = new GifDecoderView(getContext(), KIDOZFilesBridge.fileInputStreamCtor(file));
            mGifView.setScaleType(mImageView.getScaleType());
            addView(mGifView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            mImageView.setBackground(null);
            mIsAssetLoaded = true;
        } catch (IOException e) {
            SDKLogger.printErrorLog(TAG, "Error when trying to load gif asset: " + e.getMessage());
        }
        if (listener != null) {
            listener.onAssetLoaded(mIsAssetLoaded);
        }
    }

    private void releaseGif() {
        if (mGifView != null) {
            mGifView.clean();
            removeView(mGifView);
            mGifView = null;
        }
    }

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

    // Members of this view that its Picasso callbacks (AssetView$1..$3) use

    static ImageView access$000(AssetView view) {
        return view.mImageView;
    }

    static List<Transformation> access$100(AssetView view) {
        return view.mTransformations;
    }

    static boolean access$200(AssetView view) {
        return view.mIsAssetLoaded;
    }

    static boolean access$202(AssetView view, boolean isAssetLoaded) {
        view.mIsAssetLoaded = isAssetLoaded;
        return isAssetLoaded;
    }

    /**
     * Sets the drawable shown behind the image, the fallback; null removes it.
     */
    static void access$300(AssetView view, Drawable fallback) {
        view.mImageView.setBackground(fallback);
    }
}
