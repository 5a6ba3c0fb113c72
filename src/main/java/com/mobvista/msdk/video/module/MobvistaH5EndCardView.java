/*
 * H5 end card that builds a content layout with a web view and a hidden close label, then loads a
 * campaign url into that web view on demand. setupCard runs from the base constructor through init
 * and sets viewsReady when the views exist. preLoadData loads getResourceUrl, which subclasses may
 * override, and webviewshow sends a show event to the page's script. Callers reveal the close
 * label through setCloseVisible.
 */
package com.mobvista.msdk.video.module;

import android.content.Context;
import android.content.res.Configuration;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mobvista.msdk.mvjscommon.windvane.WindVaneCaller;
import com.mobvista.msdk.mvjscommon.windvane.WindVaneWebView;

/**
 * End card that shows an H5 page of the campaign in a web view, with a close control that the
 * card shows once the page is loading.
 */
public class MobvistaH5EndCardView extends MobvistaBaseView {
    // Set by init, which runs inside the base constructor: these fields take no initializer.
    protected WindVaneWebView webView;
    protected View contentView;
    private View closeView;

    public MobvistaH5EndCardView(Context context) {
        super(context);
    }

    public MobvistaH5EndCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void init(Context context) {
        // Subclasses can override setupCard to build a different card and still be called from the
        // base constructor.
        setupCard();
    }

    /**
     * The layout params of the whole content inside the card; subclasses override them to change
     * its size.
     */
    protected RelativeLayout.LayoutParams createLayoutParams() {
        return new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
    }

    /**
     * Builds the content: the web view, and the close control in the top right corner.
     */
    protected void setupCard() {
        RelativeLayout content = new RelativeLayout(context);
        webView = new WindVaneWebView(context);
        content.addView(webView, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        TextView close = new TextView(context);
        close.setText("Close");
        // Starts out GONE; only setCloseVisible reveals it.
        close.setVisibility(GONE);
        RelativeLayout.LayoutParams closeParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        closeParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        closeParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        content.addView(close, closeParams);
        closeView = close;
        contentView = content;
        addView(content, createLayoutParams());
        // Set last, so preLoadData does nothing if building the views failed partway.
        viewsReady = true;
    }

    /**
     * The url that the card loads; by default the one that getClickUrl gives.
     */
    protected String getResourceUrl() {
        return getClickUrl();
    }

    protected String getClickUrl() {
        return campaign == null ? null : campaign.getClickURL();
    }

    public void preLoadData() {
        // Before the views exist, or with no campaign, url stays null and nothing loads.
        String url = viewsReady ? getResourceUrl() : null;
        // TextUtils.isEmpty treats null and "" alike, so a campaign without a click url loads
        // nothing.
        if (!TextUtils.isEmpty(url)) {
            webView.loadUrl(url);
        }
    }

    public void webviewshow() {
        // Calls the page's "webviewshow" handler with empty parameters; a page that lacks one just
        // ignores it.
        WindVaneCaller.callJs(webView, "webviewshow", "");
    }

    /**
     * The card fills its parent, so a new configuration needs nothing here.
     */
    public void onSelfConfigurationChanged(Configuration newConfig) {
    }

    public void setCloseVisible(int visibility) {
        // closeView stays null if an overriding setupCard never sets it, so the call is skipped.
        if (closeView != null) {
            closeView.setVisibility(visibility);
        }
    }
}
