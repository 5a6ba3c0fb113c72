/*
 * A call-to-action strip for a campaign: an app icon, a description and an install button. init
 * inflates the layout, finds the four views and records in viewsReady whether all were found, then
 * wires the install click and sets wrap-content sizing. preLoadData fills the button from the
 * campaign and either loads the icon with the app name or hides them when there is no icon URL.
 * Each method first asks DexBridge whether the "com.mobvista" SDK is enabled and returns early if
 * not, otherwise timing its body with StartTimeStats. setUnitId must run before preLoadData for
 * the icon loader to receive the unit id.
 */
package com.mobvista.msdk.video.module;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.mobvista.msdk.base.common.image.ImageLoader;
import com.mobvista.msdk.widget.BaseClickListener;
import com.safedk.android.analytics.StartTimeStats;
import com.safedk.android.internal.DexBridge;
import com.safedk.android.utils.Logger;

public class MobvistaClickCTAView extends MobvistaBaseView {
    /**
     * Set by init; any may be null if the layout lacks that id, which is why later code checks
     * viewsReady before touching them.
     */
    private ViewGroup ctaRoot;
    private ImageView appIconView;
    private TextView descView;
    private TextView installView;
    /**
     * Handed to the icon listener in preLoadData; null unless setUnitId ran earlier.
     */
    private String unitId;

    public MobvistaClickCTAView(Context context) {
        super(context);
    }

    public MobvistaClickCTAView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void init(Context context) {
        Logger.d("Mobvista|SafeDK: Execution> Lcom/mobvista/msdk/video/module/MobvistaClickCTAView;->init(Landroid/content/Context;)V");
        // Nothing is set up while the SDK is disabled
        if (!DexBridge.isSDKEnabled("com.mobvista")) {
            return;
        }
        // The body is timed between startMeasure and stopMeasure under the method's signature
        // string; the early return above skips both.
        StartTimeStats stats = StartTimeStats.getInstance();
        stats.startMeasure("com.mobvista",
                "Lcom/mobvista/msdk/video/module/MobvistaClickCTAView;->init(Landroid/content/Context;)V");

        // A negative id means the layout was not found; nothing is inflated, viewsReady is left as
        // it was and no click is wired.
        int layoutId = findLayout("mobvista_reward_clickable_cta");
        if (layoutId >= 0) {

            // Inflating with this view as root attaches the children here, so the findViewById
            // calls below can find them.
            inflater.inflate(layoutId, this);

            ctaRoot = (ViewGroup) findViewById(findID("mobvista_viewgroup_ctaroot"));

            appIconView = (ImageView) findViewById(findID("mobvista_iv_appicon"));
            descView = (TextView) findViewById(findID("mobvista_tv_desc"));

            installView = (TextView) findViewById(findID("mobvista_tv_install"));

            // True only if all four lookups succeeded; every later use of these views depends on
            // it.
            viewsReady = isNotNULL(ctaRoot, appIconView, descView, installView);

            // Runs after the lookups because the listener goes on installView.
            setupInstallClick();

            setWrapContent();
        }

        stats.stopMeasure("Lcom/mobvista/msdk/video/module/MobvistaClickCTAView;->init(Landroid/content/Context;)V");
    }

    @Override
    protected final void setupInstallClick() {
        Logger.d("Mobvista|SafeDK: Execution> Lcom/mobvista/msdk/video/module/MobvistaClickCTAView;->a()V");
        if (!DexBridge.isSDKEnabled("com.mobvista")) {
            super.setupInstallClick();
            return;
        }
        StartTimeStats stats = StartTimeStats.getInstance();
        stats.startMeasure("com.mobvista", "Lcom/mobvista/msdk/video/module/MobvistaClickCTAView;->a()V");

        // Base setup runs first; the listener is attached only when viewsReady holds, so a missing
        // installView is never dereferenced.
        super.setupInstallClick();

        if (viewsReady) {
            installView.setOnClickListener(new BaseClickListener() {
                @Override
                protected final void onClicked() {

                    // Install clicks reach the listener as event 105 with an empty payload.
                    MobvistaClickCTAView.this.notifyListener.onEvent(105, "");

                }
            });

        }

        stats.stopMeasure("Lcom/mobvista/msdk/video/module/MobvistaClickCTAView;->a()V");
    }

    public void preLoadData() {
        Logger.d("Mobvista|SafeDK: Execution> Lcom/mobvista/msdk/video/module/MobvistaClickCTAView;->preLoadData()V");
        if (!DexBridge.isSDKEnabled("com.mobvista")) {
            return;
        }
        StartTimeStats stats = StartTimeStats.getInstance();
        stats.startMeasure("com.mobvista", "Lcom/mobvista/msdk/video/module/MobvistaClickCTAView;->preLoadData()V");

        // Without both ready views and a campaign, the strip keeps its inflated defaults.
        if (viewsReady && campaign != null) {

            installView.setText(campaign.getAdCall());

            // With an icon URL, the description gets the app name and the icon loads
            // asynchronously through a listener carrying the campaign and unit id; with an empty
            // URL, hideViews leaves only the button on a transparent background.
            if (!TextUtils.isEmpty(campaign.getIconUrl())) {

                descView.setText(campaign.getAppName());

                ImageLoadManager.ImageListener iconListener = new
                        ImageLoadManager.ImageListener(appIconView, campaign, unitId);

                ImageLoader.getInstance(context.getApplicationContext()).load(campaign.getIconUrl(), iconListener);
            } else {

                hideViews();
            }

        }

        stats.stopMeasure("Lcom/mobvista/msdk/video/module/MobvistaClickCTAView;->preLoadData()V");
    }

    /**
     * Dereferences ctaRoot, appIconView and descView directly; its one caller, preLoadData, has
     * already checked viewsReady.
     */
    private void hideViews() {
        Logger.d("Mobvista|SafeDK: Execution> Lcom/mobvista/msdk/video/module/MobvistaClickCTAView;->b()V");
        if (!DexBridge.isSDKEnabled("com.mobvista")) {
            return;
        }
        StartTimeStats stats = StartTimeStats.getInstance();
        stats.startMeasure("com.mobvista", "Lcom/mobvista/msdk/video/module/MobvistaClickCTAView;->b()V");
        ctaRoot.setBackgroundColor(Color.TRANSPARENT);
        appIconView.setVisibility(View.GONE);
        descView.setVisibility(View.GONE);
        stats.stopMeasure("Lcom/mobvista/msdk/video/module/MobvistaClickCTAView;->b()V");
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        // When disabled, the view reports a zero size and so takes no space in its parent.
        if (!DexBridge.isSDKEnabled("com.mobvista")) {

            setMeasuredDimension(0, 0);
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }

    }

    public void setUnitId(String unitId) {
        Logger.d("Mobvista|SafeDK: Execution> Lcom/mobvista/msdk/video/module/MobvistaClickCTAView;->setUnitId(Ljava/lang/String;)V");
        if (!DexBridge.isSDKEnabled("com.mobvista")) {
            return;
        }
        StartTimeStats stats = StartTimeStats.getInstance();
        stats.startMeasure("com.mobvista",
                "Lcom/mobvista/msdk/video/module/MobvistaClickCTAView;->setUnitId(Ljava/lang/String;)V");
        this.unitId = unitId;
        stats.stopMeasure("Lcom/mobvista/msdk/video/module/MobvistaClickCTAView;->setUnitId(Ljava/lang/String;)V");
    }


}
