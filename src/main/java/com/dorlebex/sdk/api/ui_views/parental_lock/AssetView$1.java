package com.dorlebex.sdk.api.ui_views.parental_lock;

import android.widget.ImageView;

import com.dorlebex.sdk.api.picasso_related.PicassoOk;
import com.safedk.android.analytics.StartTimeStats;
import com.safedk.android.internal.DexBridge;
import com.safedk.android.utils.Logger;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import java.util.List;

/**
 * Picasso callback for a finished request on url. On success the same url is loaded again into the
 * view, with sizing and transforms, and the listener is then told the stored result.
 */
class AssetView$1 implements Callback {

    final /* synthetic */ AssetView this$0;
    final /* synthetic */ AssetView.IOnAssetLoadedListener val$loadedListener;
    final /* synthetic */ String val$url;

    AssetView$1(AssetView view, String url, AssetView.IOnAssetLoadedListener loadedListener) {
        this.this$0 = view;
        this.val$url = url;
        this.val$loadedListener = loadedListener;
    }

    /**
     * into() queues the load and does not wait, so the listener can hear true before the image is
     * on screen.
     */
    public void onSuccess() {
        RequestCreator creator = safedk_Picasso_load(
                PicassoOk.getPicasso(this.this$0.getContext()), this.val$url);
        // Resizing waits until the view has a size. Before layout, width and height are 0, and
        // Picasso rejects a resize with no positive dimension.
        if (AssetView.access$000(this.this$0) != null && AssetView.access$000(this.this$0).getWidth() != 0 && AssetView
                .access$000(this.this$0).getHeight() != 0) {
            // Return values are not kept. RequestCreator options change the same builder they
            // return.
            safedk_RequestCreator_resize(creator,
                    AssetView.access$000(this.this$0).getWidth(), AssetView.access$000(this.this$0).getHeight());
            // onlyScaleDown stops small images from being enlarged. centerCrop fills the box and
            // crops the overflow. It needs a prior resize, which is why it stays inside this
            // branch.
            safedk_RequestCreator_onlyScaleDown(creator);
            safedk_RequestCreator_centerCrop(creator);
        }

        // noFade shows the image at once instead of fading it in.
        safedk_RequestCreator_noFade(creator);
        safedk_RequestCreator_transform(creator, AssetView.access$100(this.this$0));
        safedk_RequestCreator_into(creator, AssetView.access$000(this.this$0));
        // The boolean is stored through access$202 before access$200 reads it back, so the
        // listener receives true here.
        AssetView.access$202(this.this$0, true);
        if (this.val$loadedListener != null) {
            this.val$loadedListener.onAssetLoaded(AssetView.access$200(this.this$0));
        }

    }

    /**
     * On failure the stored boolean is set to false, and the listener is still notified.
     */
    public void onError() {
        AssetView.access$202(this.this$0, false);
        if (this.val$loadedListener != null) {
            this.val$loadedListener.onAssetLoaded(AssetView.access$200(this.this$0));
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
