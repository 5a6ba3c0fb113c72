/*
 * A mini end card built on the H5 end card: the template web page is shown centred, shrunk to 70%,
 * on a card background, with the close button visible. setupCard runs the base setup and then
 * styles and scales contentView, and onSelfConfigurationChanged scales it again after a
 * configuration change. getResourceUrl chooses the campaign's template URL, using the local
 * downloaded copy for zip templates. webviewshow tells the page it is visible through a JavaScript
 * call. Each override checks whether the SDK is enabled: if not, most defer to the base,
 * value-returning ones return a DexBridge empty object instead, and onMeasure reports a zero size.
 */
package com.mobvista.msdk.video.module;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.mobvista.msdk.base.entity.CampaignEx;
import com.mobvista.msdk.base.utils.LogUtil;
import com.mobvista.msdk.base.utils.ScreenUtil;
import com.mobvista.msdk.mvjscommon.windvane.WindVaneCaller;
import com.mobvista.msdk.videocommon.download.ResourceDownloadManager;
import com.safedk.android.analytics.StartTimeStats;
import com.safedk.android.internal.DexBridge;
import com.safedk.android.utils.Logger;

public class MobvistaClickMiniCardView extends MobvistaH5EndCardView {

    public MobvistaClickMiniCardView(Context context) {
        super(context);
    }

    public MobvistaClickMiniCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Shrinks contentView to 70%: on older APIs by resizing its layout to 70% of the screen, on
     * newer ones by scaling the drawing while its layout size stays the same.
     */
    private void scaleContent(View contentView) {
        Logger.d("Mobvista|SafeDK: Execution> Lcom/mobvista/msdk/video/module/MobvistaClickMiniCardView;->a(Landroid/view/View;)V");
        if (!DexBridge.isSDKEnabled("com.mobvista")) {
            return;
        }
        StartTimeStats stats = StartTimeStats.getInstance();
        stats.startMeasure("com.mobvista",
                "Lcom/mobvista/msdk/video/module/MobvistaClickMiniCardView;->a(Landroid/view/View;)V");

        int currentapiVersion = Build.VERSION.SDK_INT;
        if (currentapiVersion <= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            //over jellybean_mr2 use scaleX and scaleY
            //up to jellybean_mr2 modify the size
            //compute the scale:0.7
            int deviceWidth = ScreenUtil.getScreenWidth(context);
            int deviceHeight = ScreenUtil.getScreenHeight(context);
            ViewGroup.LayoutParams params = contentView.getLayoutParams();
            // Adding 0.5 before the int cast rounds to the nearest pixel; a 1366-pixel-wide screen
            // gives 956.2 + 0.5 = 956.7, which becomes 956.
            params.width = (int) (deviceWidth * 0.7f + 0.5f);
            params.height = (int) (deviceHeight * 0.7f + 0.5f);
            contentView.setLayoutParams(params);
        } else {
            contentView.setScaleX(0.7f);
            contentView.setScaleY(0.7f);
        }

        stats.stopMeasure("Lcom/mobvista/msdk/video/module/MobvistaClickMiniCardView;->a(Landroid/view/View;)V");
    }

    @Override
    protected final RelativeLayout.LayoutParams createLayoutParams() {
        Logger.d("Mobvista|SafeDK: Execution> Lcom/mobvista/msdk/video/module/MobvistaClickMiniCardView;->b()Landroid/widget/RelativeLayout$LayoutParams;");
        if (!DexBridge.isSDKEnabled("com.mobvista")) {
            // When disabled, the base is still called, but its result is discarded and an empty
            // object is returned.
            super.createLayoutParams();
            return (RelativeLayout.LayoutParams) DexBridge.generateEmptyObject("Landroid/widget/RelativeLayout$LayoutParams;");
        }
        StartTimeStats stats = StartTimeStats.getInstance();
        stats.startMeasure("com.mobvista",
                "Lcom/mobvista/msdk/video/module/MobvistaClickMiniCardView;->b()Landroid/widget/RelativeLayout$LayoutParams;");

        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup
                .LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // -1 is the value of RelativeLayout.TRUE, which turns the centring rule on.
        params.addRule(RelativeLayout.CENTER_IN_PARENT, -1);

        stats.stopMeasure("Lcom/mobvista/msdk/video/module/MobvistaClickMiniCardView;->b()Landroid/widget/RelativeLayout$LayoutParams;");
        return params;
    }

    @Override
    protected final void setupCard() {
        Logger.d("Mobvista|SafeDK: Execution> Lcom/mobvista/msdk/video/module/MobvistaClickMiniCardView;->c()V");
        if (!DexBridge.isSDKEnabled("com.mobvista")) {
            super.setupCard();
            return;
        }
        StartTimeStats stats = StartTimeStats.getInstance();
        stats.startMeasure("com.mobvista", "Lcom/mobvista/msdk/video/module/MobvistaClickMiniCardView;->c()V");

        super.setupCard();

        if (viewsReady) {

            // Styling and scaling run only when viewsReady holds, because scaleContent reads
            // contentView's layout params.
            setBackgroundResource(findColor("mobvista_reward_minicard_bg"));

            scaleContent(contentView);

            // A clickable view consumes touches on its background, so taps around the shrunken
            // content do not reach views underneath.
            setClickable(true);
        }

        stats.stopMeasure("Lcom/mobvista/msdk/video/module/MobvistaClickMiniCardView;->c()V");
    }

    @Override
    protected final String getResourceUrl() {
        Logger.d("Mobvista|SafeDK: Execution> Lcom/mobvista/msdk/video/module/MobvistaClickMiniCardView;->d()Ljava/lang/String;");
        if (!DexBridge.isSDKEnabled("com.mobvista")) {
            super.getResourceUrl();
            return (String) DexBridge.generateEmptyObject("Ljava/lang/String;");
        }
        StartTimeStats stats = StartTimeStats.getInstance();
        stats.startMeasure("com.mobvista",
                "Lcom/mobvista/msdk/video/module/MobvistaClickMiniCardView;->d()Ljava/lang/String;");

        // Stays null when there is no campaign, no reward template mode or no template URL.
        String url = null;
        if (campaign != null) {
            CampaignEx.RewardTemplateMode rewardTemplateMode = campaign.getRewardTemplateMode();
            if (rewardTemplateMode != null) {
                url = rewardTemplateMode.getTemplateUrl();

            }
            // A zip template is replaced by its local path once available
            if (!TextUtils.isEmpty(url) && url.contains(".zip")) {
                // The remote URL is the lookup key; if no local path is returned yet, the remote
                // URL is kept.
                String resourcePath = ResourceDownloadManager.getInstance().getResourcePath(url);

                if (!TextUtils.isEmpty(resourcePath)) {
                    url = resourcePath;
                }
            }
        }

        stats.stopMeasure("Lcom/mobvista/msdk/video/module/MobvistaClickMiniCardView;->d()Ljava/lang/String;");
        return url;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        if (!DexBridge.isSDKEnabled("com.mobvista")) {

            setMeasuredDimension(0, 0);

        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }

    }

    @Override
    public void onSelfConfigurationChanged(Configuration newConfig) {
        Logger.d("Mobvista|SafeDK: Execution> Lcom/mobvista/msdk/video/module/MobvistaClickMiniCardView;->onSelfConfigurationChanged(Landroid/content/res/Configuration;)V");
        if (!DexBridge.isSDKEnabled("com.mobvista")) {
            super.onSelfConfigurationChanged(newConfig);
            return;
        }
        StartTimeStats stats = StartTimeStats.getInstance();
        stats.startMeasure("com.mobvista",
                "Lcom/mobvista/msdk/video/module/MobvistaClickMiniCardView;->onSelfConfigurationChanged(Landroid/content/res/Configuration;)V");

        super.onSelfConfigurationChanged(newConfig);

        if (viewsReady) {
            // On older APIs the size came from screen dimensions that can change with rotation, so
            // it is recomputed here.
            scaleContent(contentView);
        }

        stats.stopMeasure("Lcom/mobvista/msdk/video/module/MobvistaClickMiniCardView;->onSelfConfigurationChanged(Landroid/content/res/Configuration;)V");
    }

    @Override
    public void preLoadData() {
        Logger.d("Mobvista|SafeDK: Execution> Lcom/mobvista/msdk/video/module/MobvistaClickMiniCardView;->preLoadData()V");
        if (!DexBridge.isSDKEnabled("com.mobvista")) {
            super.preLoadData();
            return;
        }
        StartTimeStats stats = StartTimeStats.getInstance();
        stats.startMeasure("com.mobvista",
                "Lcom/mobvista/msdk/video/module/MobvistaClickMiniCardView;->preLoadData()V");

        super.preLoadData();
        // Runs after the base preload, so the close button ends up visible whatever the base set.
        setCloseVisible(VISIBLE);

        stats.stopMeasure("Lcom/mobvista/msdk/video/module/MobvistaClickMiniCardView;->preLoadData()V");
    }

    @Override
    public void webviewshow() {
        Logger.d("Mobvista|SafeDK: Execution> Lcom/mobvista/msdk/video/module/MobvistaClickMiniCardView;->webviewshow()V");
        if (!DexBridge.isSDKEnabled("com.mobvista")) {
            super.webviewshow();
            return;
        }
        StartTimeStats stats = StartTimeStats.getInstance();
        stats.startMeasure("com.mobvista",
                "Lcom/mobvista/msdk/video/module/MobvistaClickMiniCardView;->webviewshow()V");

        // Any exception from the JavaScript call is printed and dropped, so a failing page
        // notification does not reach the caller.
        try{
            LogUtil.log("MobvistaBaseView","webviewshow");
            // The returned instance is unused; callJs is called statically on the next line.
            WindVaneCaller.getInstance();
            WindVaneCaller.callJs(webView, "webviewshow", "");
        }catch (Exception e){
            e.printStackTrace();
        }

        stats.stopMeasure("Lcom/mobvista/msdk/video/module/MobvistaClickMiniCardView;->webviewshow()V");
    }
}
