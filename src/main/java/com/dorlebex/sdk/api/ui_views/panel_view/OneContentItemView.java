/*
 * Builds one tile of a content panel: a thumbnail image with a name bar along the bottom, a
 * centered type icon above that bar, a corner badge for promoted items, and a frame on top that
 * can hold an HTML web view. The constructor stores the pixel size and JSON properties, then
 * creates every child once through initView. setData fills those same children from a ContentItem,
 * so one tile can be refilled for different items. Images load through Picasso into the existing
 * ImageViews at sizes derived from mWidth and mHeight. Nearly every method first asks DexBridge
 * whether the SDK is enabled, skips its work when it is not, and times each enabled run with
 * StartTimeStats.
 */
package com.dorlebex.sdk.api.ui_views.panel_view;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorlebex.sdk.api.general.assets_handling.AssetUtil;
import com.dorlebex.sdk.api.general.enums.ContentType;
import com.dorlebex.sdk.api.general.utils.Utils;
import com.dorlebex.sdk.api.picasso_related.PicassoOk;
import com.dorlebex.sdk.api.structure.ContentItem;
import com.dorlebex.sdk.api.ui_views.html_view.HtmlViewWrapper;
import com.safedk.android.analytics.StartTimeStats;
import com.safedk.android.internal.DexBridge;
import com.safedk.android.internal.partials.KIDOZFilesBridge;
import com.safedk.android.utils.Logger;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import java.io.File;

import org.json.JSONObject;

/**
 * The LinearLayout itself holds only mContainer. Every other child is stacked inside that
 * RelativeLayout, where children added later draw over earlier ones.
 */
public class OneContentItemView extends LinearLayout {

    /**
     * The item the tile shows. It is null until setData runs, and setData also accepts null, which
     * clears the images and leaves a white background.
     */
    private ContentItem mContentItem;
    private ImageView mItemThumbnail;
    private TextView mItemName;
    private RelativeLayout mContainer;
    private LinearLayout mNameContainerLay;
    private FrameLayout mWebViewContainerLayout;
    private ImageView mItemTypeIcon;
    private ImageView mPromotedIndication;
    /**
     * Kept as a field because setPromotedIndication uses its width and height both as the Picasso
     * resize target and as the guard that skips loading when either is zero.
     */
    private RelativeLayout.LayoutParams mPromotedIndicationParams;
    //size vars:
    public int mWidth,
            mHeight;

    /**
     * JSON settings from the constructor, read for "promotedIndicatorSize",
     * "promotedIndicatorRatio" and "promotedIndicator". It stays null when the gate was off during
     * construction.
     */
    private JSONObject mProperties;
    /**
     * The badge file resolved by the last setPromotedIndication call. It keeps an earlier value
     * when mProperties is null.
     */
    private File mImageFile;
    /**
     * Created on the first setActiveWebView call and reused for every web view added to the frame
     * after that.
     */
    private FrameLayout.LayoutParams webViewParams;

    /**
     * Both sizes start at zero and are copied in only when the gate allows, so a tile built while
     * the SDK is disabled has no children and a zero size. The stopMeasure call runs whether or
     * not the measure was started.
     */
    private OneContentItemView(JSONObject properties, Context context, int width, int height, StartTimeStats timeStats) {
        super(context);
        Logger.d("DORLEBEX|SafeDK: Execution> Lcom/dorlebex/sdk/api/ui_views/panel_view/OneContentItemView;-><init>(Lorg/json/JSONObject;Landroid/content/Context;II)V");
        mWidth = 0;
        mHeight = 0;

        if (DexBridge.startMeasureIfSDKEnabled("com.dorlebex|Lcom/dorlebex/sdk/api/ui_views/panel_view/OneContentItemView;-><init>(Lorg/json/JSONObject;Landroid/content/Context;II)V")) {
            mWidth = width;
            mHeight = height;
            mProperties = properties;
            initView();
        }
        timeStats.stopMeasure("Lcom/dorlebex/sdk/api/ui_views/panel_view/OneContentItemView;-><init>(Lorg/json/JSONObject;Landroid/content/Context;II)V");
    }

    /**
     * Public constructor; it passes the shared StartTimeStats instance so the private constructor
     * can close the timing it opened.
     */
    public OneContentItemView(JSONObject properties, Context context, int width, int height) {
        this(properties, context, width, height, StartTimeStats.getInstance());
        Logger.d("DORLEBEX|SafeDK: Execution> Lcom/dorlebex/sdk/api/ui_views/panel_view/OneContentItemView;-><init>(Lorg/json/JSONObject;Landroid/content/Context;II)V");
    }

    /// Internal
    private void initContainer() {
        // Creates the RelativeLayout that fills this view. Every later init method adds into
        // mContainer, so this must run first.
        Logger.d("DORLEBEX|SafeDK: Execution> Lcom/dorlebex/sdk/api/ui_views/panel_view/OneContentItemView;->initContainer()V");
        if (DexBridge.isSDKEnabled("com.dorlebex")) {
            StartTimeStats.getInstance().startMeasure("com.dorlebex", "Lcom/dorlebex/sdk/api/ui_views/panel_view/OneContentItemView;->initContainer()V");
            mContainer = new RelativeLayout(getContext());
            RelativeLayout.LayoutParams contLayoutParams = new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
            if (mContainer != null) // SafeDK: Not null
            {
                addView(mContainer, contLayoutParams);
            }
            StartTimeStats.getInstance().stopMeasure("Lcom/dorlebex/sdk/api/ui_views/panel_view/OneContentItemView;->initContainer()V");
        }
    }

    private void initItemName() {
        Logger.d("DORLEBEX|SafeDK: Execution> Lcom/dorlebex/sdk/api/ui_views/panel_view/OneContentItemView;->initItemName()V");
        if (DexBridge.isSDKEnabled("com.dorlebex")) {
            StartTimeStats.getInstance().startMeasure("com.dorlebex", "Lcom/dorlebex/sdk/api/ui_views/panel_view/OneContentItemView;->initItemName()V");
            // One line with an ellipsis at the end, so a long name never makes the bar taller than
            // a single line of text.
            mItemName = new TextView(getContext());
            mItemName.setMaxLines(1);
            mItemName.setEllipsize(TextUtils.TruncateAt.END);
            mItemName.setTextColor(Color.parseColor("#d7dee0"));
            mItemName.setGravity(Gravity.CENTER_VERTICAL);

            // The bar gets a generated id because initItemTypeIcon places the icon container ABOVE
            // it by that id. The color string carries an alpha byte, so the bar is partly
            // see-through over the thumbnail.
            mNameContainerLay = new LinearLayout(getContext());
            mNameContainerLay.setId(Utils.generateViewId());
            mNameContainerLay.setBackgroundColor(Color.parseColor("#cb3b3a37"));
            LinearLayout.LayoutParams nameSpannLP = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
            if (mItemName != null) // SafeDK: Not null
            {
                mNameContainerLay.addView(mItemName, nameSpannLP);
            }
            // Text size and vertical margin scale with tile width. For mWidth 250, textSize is
            // (int) 12.0 = 12 px and dpInPx is (int) 6.25 = 6 px, so the text sits 6 px from the
            // bar's top and bottom edges.
            int textSize = (int) (mWidth * 0.048f);
            int dpInPx = (int) (mWidth * 0.025f);
            mItemName.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);

            // Margins are applied to the params already attached to the name view
            nameSpannLP.setMargins(Utils.dpTOpx(getContext(), 5), dpInPx, Utils.dpTOpx(getContext(), 5), dpInPx);
            // Full width and wrap-content height, pinned to the container's bottom edge, so the
            // bar overlays the lower strip of the thumbnail.
            RelativeLayout.LayoutParams nameContainerLayoutParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            nameContainerLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            if (mNameContainerLay != null) // SafeDK: Not null
            {
                mContainer.addView(mNameContainerLay, nameContainerLayoutParams);
            }
            StartTimeStats.getInstance().stopMeasure("Lcom/dorlebex/sdk/api/ui_views/panel_view/OneContentItemView;->initItemName()V");
        }
    }

    private void initItemThumbnail() {
        Logger.d("DORLEBEX|SafeDK: Execution> Lcom/dorlebex/sdk/api/ui_views/panel_view/OneContentItemView;->initItemThumbnail()V");
        if (DexBridge.isSDKEnabled("com.dorlebex")) {
            StartTimeStats.getInstance().startMeasure("com.dorlebex", "Lcom/dorlebex/sdk/api/ui_views/panel_view/OneContentItemView;->initItemThumbnail()V");
            // The generated id lets initPromotedIndication align the badge to this image's left
            // and top edges.
            mItemThumbnail = new ImageView(getContext());
            mItemThumbnail.setId(Utils.generateViewId());
            // FIT_XY stretches the bitmap to exactly mWidth by mHeight. loadThumbnail already
            // resizes and center-crops to that same size, so on that path the image is drawn one
            // to one.
            mItemThumbnail.setScaleType(ImageView.ScaleType.FIT_XY);

            // A fixed pixel size rather than match-parent, so the thumbnail keeps the
            // constructor's size even if the tile is laid out larger.
            RelativeLayout.LayoutParams thumbLayoutParams = new RelativeLayout.LayoutParams(mWidth, mHeight);
            if (mItemThumbnail != null) // SafeDK: Not null
            {
                mContainer.addView(mItemThumbnail, thumbLayoutParams);
            }
            StartTimeStats.getInstance().stopMeasure("Lcom/dorlebex/sdk/api/ui_views/panel_view/OneContentItemView;->initItemThumbnail()V");
        }
    }

    private void initItemTypeIcon() {
        Logger.d("DORLEBEX|SafeDK: Execution> Lcom/dorlebex/sdk/api/ui_views/panel_view/OneContentItemView;->initItemTypeIcon()V");
        if (DexBridge.isSDKEnabled("com.dorlebex")) {
            StartTimeStats.getInstance().startMeasure("com.dorlebex", "Lcom/dorlebex/sdk/api/ui_views/panel_view/OneContentItemView;->initItemTypeIcon()V");
            // The icon container fills the area above the name bar, so centering the icon inside
            // it centers it over the visible part of the image rather than the whole tile. It
            // reads mNameContainerLay's id, so initItemName must have run first.
            RelativeLayout.LayoutParams overlaySizeLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
            RelativeLayout iconContainer = new RelativeLayout(getContext());
            overlaySizeLayoutParams.addRule(RelativeLayout.ABOVE, mNameContainerLay.getId());
            if (iconContainer != null) // SafeDK: Not null
            {
                mContainer.addView(iconContainer, overlaySizeLayoutParams);
            }

            mItemTypeIcon = new ImageView(getContext());
            mItemTypeIcon.setId(Utils.generateViewId());
            mItemTypeIcon.setScaleType(ImageView.ScaleType.FIT_CENTER);

            RelativeLayout.LayoutParams overlayLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
            // The icon box is 40% of each tile dimension: a 250 by 200 tile gives a 100 by 80 box,
            // and FIT_CENTER fits the image inside that box while keeping its aspect ratio.
            overlayLayoutParams.width = (int) (mWidth * 0.4f);
            overlayLayoutParams.height = (int) (mHeight * 0.4f);
            overlayLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
            if (iconContainer != null) // SafeDK: Not null
            {
                if (mItemTypeIcon != null) // SafeDK: Not null
                {
                    iconContainer.addView(mItemTypeIcon, overlayLayoutParams);
                }
            }
            StartTimeStats.getInstance().stopMeasure("Lcom/dorlebex/sdk/api/ui_views/panel_view/OneContentItemView;->initItemTypeIcon()V");
        }
    }

    private void initPromotedIndication() {
        Logger.d("DORLEBEX|SafeDK: Execution> Lcom/dorlebex/sdk/api/ui_views/panel_view/OneContentItemView;->initPromotedIndication()V");
        if (DexBridge.isSDKEnabled("com.dorlebex")) {
            StartTimeStats.getInstance().startMeasure("com.dorlebex", "Lcom/dorlebex/sdk/api/ui_views/panel_view/OneContentItemView;->initPromotedIndication()V");
            mPromotedIndication = new ImageView(getContext());
            mPromotedIndication.setId(Utils.generateViewId());
            mPromotedIndication.setScaleType(ImageView.ScaleType.CENTER_INSIDE);

            mPromotedIndicationParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            // Badge width is a fraction of the tile width, and badge height is a fraction of that
            // width, both from the properties with defaults. For mWidth 250 and no keys set, width
            // is 250 × 0.2 = 50 px and height is 50 × 0.25 = 12.5, truncated to 12 px.
            mPromotedIndicationParams.width = (int) ((float) mWidth * (float) mProperties.optDouble("promotedIndicatorSize", 0.2f));
            mPromotedIndicationParams.height = (int) ((float) mPromotedIndicationParams.width * (float) mProperties.optDouble("promotedIndicatorRatio", 0.25));
            // Anchored to the thumbnail's top-left corner through the id that initItemThumbnail
            // set earlier.
            mPromotedIndicationParams.addRule(RelativeLayout.ALIGN_LEFT, mItemThumbnail.getId());
            mPromotedIndicationParams.addRule(RelativeLayout.ALIGN_TOP, mItemThumbnail.getId());
            if (mPromotedIndication != null) // SafeDK: Not null
            {
                mContainer.addView(mPromotedIndication, mPromotedIndicationParams);
            }
            StartTimeStats.getInstance().stopMeasure("Lcom/dorlebex/sdk/api/ui_views/panel_view/OneContentItemView;->initPromotedIndication()V");
        }
    }

    private void initView() {
        Logger.d("DORLEBEX|SafeDK: Execution> Lcom/dorlebex/sdk/api/ui_views/panel_view/OneContentItemView;->initView()V");
        if (DexBridge.isSDKEnabled("com.dorlebex")) {
            StartTimeStats.getInstance().startMeasure("com.dorlebex", "Lcom/dorlebex/sdk/api/ui_views/panel_view/OneContentItemView;->initView()V");
            // The order matters: the container must exist before anything is added to it, the icon
            // container needs the name bar's id, and the badge needs the thumbnail's id. Because
            // later children draw on top, the thumbnail is the bottom layer and the web view frame
            // is the top one.
            initContainer();
            initItemThumbnail();
            initItemName();
            initItemTypeIcon();
            initPromotedIndication();

            // Added last and sized to match the parent, so a web view placed by setActiveWebView
            // covers the whole tile, including the name bar and the icon.
            mWebViewContainerLayout = new FrameLayout(getContext());
            RelativeLayout.LayoutParams frameLayoutParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
            if (mWebViewContainerLayout != null) // SafeDK: Not null
            {
                mContainer.addView(mWebViewContainerLayout, frameLayoutParams);
            }
            StartTimeStats.getInstance().stopMeasure("Lcom/dorlebex/sdk/api/ui_views/panel_view/OneContentItemView;->initView()V");
        }
    }


    private void loadBackgroundColor() {
        Logger.d("DORLEBEX|SafeDK: Execution> Lcom/dorlebex/sdk/api/ui_views/panel_view/OneContentItemView;->loadBackgroundColor()V");
        if (DexBridge.isSDKEnabled("com.dorlebex")) {
            StartTimeStats.getInstance().startMeasure("com.dorlebex", "Lcom/dorlebex/sdk/api/ui_views/panel_view/OneContentItemView;->loadBackgroundColor()V");
            // White is set first so that a null item still resets a reused tile to a known
            // background instead of keeping the previous item's color.
            setBackgroundColor(Color.WHITE);
            if (mContentItem != null) // SafeDK: Not null
            {
                setBackgroundColor(mContentItem.getPaliteBgColor());
            }
            StartTimeStats.getInstance().stopMeasure("Lcom/dorlebex/sdk/api/ui_views/panel_view/OneContentItemView;->loadBackgroundColor()V");
        }
    }

    private void loadIteNameAndSetTextColor() {
        Logger.d("DORLEBEX|SafeDK: Execution> Lcom/dorlebex/sdk/api/ui_views/panel_view/OneContentItemView;->loadIteNameAndSetTextColor()V");
        if (DexBridge.isSDKEnabled("com.dorlebex")) {
            StartTimeStats.getInstance().startMeasure("com.dorlebex", "Lcom/dorlebex/sdk/api/ui_views/panel_view/OneContentItemView;->loadIteNameAndSetTextColor()V");
            if (mContentItem != null) // SafeDK: Not null
            {
                // Only the text changes here; the text color stays as initItemName set it.
                mItemName.setText(mContentItem.getName());
            }
            StartTimeStats.getInstance().stopMeasure("Lcom/dorlebex/sdk/api/ui_views/panel_view/OneContentItemView;->loadIteNameAndSetTextColor()V");
        }
    }

    private void loadItemTypeIcon() {
        Logger.d("DORLEBEX|SafeDK: Execution> Lcom/dorlebex/sdk/api/ui_views/panel_view/OneContentItemView;->loadItemTypeIcon()V");
        if (DexBridge.isSDKEnabled("com.dorlebex")) {
            StartTimeStats.getInstance().startMeasure("com.dorlebex", "Lcom/dorlebex/sdk/api/ui_views/panel_view/OneContentItemView;->loadItemTypeIcon()V");
            // Clearing first means that when the new item has no secondary thumb, the tile shows
            // no icon rather than the previous item's icon. The check treats only null and exactly
            // "" as blank.
            mItemTypeIcon.setImageBitmap(null);
            if (mContentItem != null && mItemTypeIcon != null && mContentItem.getSecThumb() != null && !mContentItem.getSecThumb().equals(""))
                safedk_RequestCreator_into(
                        safedk_Picasso_load(PicassoOk.getPicasso(getContext()),
                                mContentItem.getSecThumb()),
                        mItemTypeIcon);
            StartTimeStats.getInstance().stopMeasure("Lcom/dorlebex/sdk/api/ui_views/panel_view/OneContentItemView;->loadItemTypeIcon()V");
        }
    }


    private void loadThumbnail() {
        Logger.d("DORLEBEX|SafeDK: Execution> Lcom/dorlebex/sdk/api/ui_views/panel_view/OneContentItemView;->loadThumbnail()V");
        if (DexBridge.isSDKEnabled("com.dorlebex")) {
            StartTimeStats.getInstance().startMeasure("com.dorlebex", "Lcom/dorlebex/sdk/api/ui_views/panel_view/OneContentItemView;->loadThumbnail()V");
            // Cleared for the same reason as the icon. The load needs a non-empty thumb and
            // positive mWidth and mHeight, because those are the resize target. The chain resizes
            // to exactly the tile size and center-crops, cutting off the excess edges. If the
            // Picasso gate is off, load returns null, resize and centerCrop return null without
            // using their argument, and into returns early, so nothing is requested.
            mItemThumbnail.setImageBitmap(null);
            if (mContentItem != null && mContentItem.getThumb() != null && !mContentItem.getThumb().equals("") && (mWidth > 0) && (mHeight > 0))
                safedk_RequestCreator_into(
                        safedk_RequestCreator_centerCrop(
                                safedk_RequestCreator_resize(
                                        safedk_Picasso_load(PicassoOk.getPicasso(getContext()),
                                                mContentItem.getThumb()),
                                        mWidth, mHeight)),
                        mItemThumbnail);
            StartTimeStats.getInstance().stopMeasure("Lcom/dorlebex/sdk/api/ui_views/panel_view/OneContentItemView;->loadThumbnail()V");
        }
    }

    private void setPromotedIndication() {
        Logger.d("DORLEBEX|SafeDK: Execution> Lcom/dorlebex/sdk/api/ui_views/panel_view/OneContentItemView;->setPromotedIndication()V");
        if (DexBridge.isSDKEnabled("com.dorlebex")) {
            StartTimeStats.getInstance().startMeasure("com.dorlebex", "Lcom/dorlebex/sdk/api/ui_views/panel_view/OneContentItemView;->setPromotedIndication()V");
            if (mProperties != null) // SafeDK: Not null
            {
                // The asset is looked up again on every call, and null is passed when the
                // "promotedIndicator" key is absent.
                mImageFile = AssetUtil.getAssetFile(getContext(), mProperties.optString("promotedIndicator", null));
            }
            mPromotedIndication.setImageBitmap(null);
            // The badge appears only for a promoted item whose asset file exists and whose
            // computed box is at least 1 by 1 px; otherwise it stays cleared. Applying
            // centerInside after resize scales the image to fit inside that box with its aspect
            // ratio kept.
            if (mContentItem != null && mContentItem.isPromoted() && mImageFile != null && KIDOZFilesBridge.fileExists(mImageFile) && (mPromotedIndicationParams.width > 0) && (mPromotedIndicationParams.height > 0))
                safedk_RequestCreator_into(
                        safedk_RequestCreator_centerInside(
                                safedk_RequestCreator_resize(
                                        safedk_Picasso_load(PicassoOk.getPicasso(getContext()),
                                                mImageFile),
                                        mPromotedIndicationParams.width, mPromotedIndicationParams.height)),
                        mPromotedIndication);
            StartTimeStats.getInstance().stopMeasure("Lcom/dorlebex/sdk/api/ui_views/panel_view/OneContentItemView;->setPromotedIndication()V");
        }
    }

    /// Public Methods

    public void setData(ContentItem contentItem) {
        // Gated public entry point; when the gate is off, the tile keeps whatever content it had
        // before.
        Logger.d("DORLEBEX|SafeDK: Execution> Lcom/dorlebex/sdk/api/ui_views/panel_view/OneContentItemView;->setData(Lcom/dorlebex/sdk/api/structure/ContentItem;)V");
        if (DexBridge.isSDKEnabled("com.dorlebex")) {
            StartTimeStats.getInstance().startMeasure("com.dorlebex", "Lcom/dorlebex/sdk/api/ui_views/panel_view/OneContentItemView;->setData(Lcom/dorlebex/sdk/api/structure/ContentItem;)V");
            safedk_OneContentItemView_setData(contentItem);
            StartTimeStats.getInstance().stopMeasure("Lcom/dorlebex/sdk/api/ui_views/panel_view/OneContentItemView;->setData(Lcom/dorlebex/sdk/api/structure/ContentItem;)V");
        }
    }

    public void safedk_OneContentItemView_setData(ContentItem contentItem) {
        // Loads run in a fixed order: background, thumbnail, type icon, badge, then the name bar.
        // A null item clears all three images, sets a white background, and leaves the name bar's
        // text and visibility as they were.
        mContentItem = contentItem;

        loadBackgroundColor();
        loadThumbnail();
        loadItemTypeIcon();
        setPromotedIndication();


        if (mContentItem != null) // SafeDK: Not null
        {
            // Visibility is set on every call with a non-null item, so a reused tile whose
            // previous item hid the bar shows it again. applyViewSettingsByContentType also sets
            // this bar's visibility, and whichever runs later decides.
            if (mContentItem.getIsHideTextOverlay()) {
                mNameContainerLay.setVisibility(GONE);
            } else {
                loadIteNameAndSetTextColor();
                mNameContainerLay.setVisibility(VISIBLE);
            }
        }
    }

    public void setActiveWebView(HtmlViewWrapper webView) {
        Logger.d("DORLEBEX|SafeDK: Execution> Lcom/dorlebex/sdk/api/ui_views/panel_view/OneContentItemView;->setActiveWebView(Lcom/dorlebex/sdk/api/ui_views/html_view/HtmlViewWrapper;)V");
        if (DexBridge.isSDKEnabled("com.dorlebex")) {
            StartTimeStats.getInstance().startMeasure("com.dorlebex", "Lcom/dorlebex/sdk/api/ui_views/panel_view/OneContentItemView;->setActiveWebView(Lcom/dorlebex/sdk/api/ui_views/html_view/HtmlViewWrapper;)V");
            safedk_OneContentItemView_setActiveWebView(webView);
            StartTimeStats.getInstance().stopMeasure("Lcom/dorlebex/sdk/api/ui_views/panel_view/OneContentItemView;->setActiveWebView(Lcom/dorlebex/sdk/api/ui_views/html_view/HtmlViewWrapper;)V");
        }
    }

    public void safedk_OneContentItemView_setActiveWebView(HtmlViewWrapper webView) {
        // Removes any web view already in this tile's frame before the new one is added.
        mWebViewContainerLayout.removeAllViews();
        // A view can have only one parent, and addView throws if the wrapper is still attached
        // elsewhere, so its current parent is emptied first. This removes every child of that
        // parent, not just this wrapper.
        ViewGroup parent = ((ViewGroup) webView.getParent());
        if (parent != null) // SafeDK: Not null
        {
            parent.removeAllViews();
        }
        // One params object is created lazily and shared by every later call.
        if (webViewParams == null) {
            webViewParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
        if (webView != null) // SafeDK: Not null
        {
            mWebViewContainerLayout.addView(webView, webViewParams);
        }
    }

    public void applyViewSettingsByContentType(ContentType iContentType) {
        Logger.d("DORLEBEX|SafeDK: Execution> Lcom/dorlebex/sdk/api/ui_views/panel_view/OneContentItemView;->applyViewSettingsByContentType(Lcom/dorlebex/sdk/api/general/enums/ContentType;)V");
        if (DexBridge.isSDKEnabled("com.dorlebex")) {
            StartTimeStats.getInstance().startMeasure("com.dorlebex", "Lcom/dorlebex/sdk/api/ui_views/panel_view/OneContentItemView;->applyViewSettingsByContentType(Lcom/dorlebex/sdk/api/general/enums/ContentType;)V");
            safedk_OneContentItemView_applyViewSettingsByContentType(iContentType);
            StartTimeStats.getInstance().stopMeasure("Lcom/dorlebex/sdk/api/ui_views/panel_view/OneContentItemView;->applyViewSettingsByContentType(Lcom/dorlebex/sdk/api/general/enums/ContentType;)V");
        }
    }

    public void safedk_OneContentItemView_applyViewSettingsByContentType(ContentType iContentType) {
        // HTML items hide the name bar and the type icon with INVISIBLE rather than GONE, so both
        // keep their space and the icon container's layout stays unchanged while the web view
        // covers the tile. Any other type, or null, makes both visible again.
        if (iContentType != null && iContentType == ContentType.HTML) {
            mNameContainerLay.setVisibility(INVISIBLE);
            mItemTypeIcon.setVisibility(INVISIBLE);
        } else {
            mNameContainerLay.setVisibility(VISIBLE);
            mItemTypeIcon.setVisibility(VISIBLE);
        }
    }

    public void clearActiveWebView() {
        Logger.d("DORLEBEX|SafeDK: Execution> Lcom/dorlebex/sdk/api/ui_views/panel_view/OneContentItemView;->clearActiveWebView()V");
        if (DexBridge.isSDKEnabled("com.dorlebex")) {
            StartTimeStats.getInstance().startMeasure("com.dorlebex", "Lcom/dorlebex/sdk/api/ui_views/panel_view/OneContentItemView;->clearActiveWebView()V");
            safedk_OneContentItemView_clearActiveWebView();
            StartTimeStats.getInstance().stopMeasure("Lcom/dorlebex/sdk/api/ui_views/panel_view/OneContentItemView;->clearActiveWebView()V");
        }
    }

    public void safedk_OneContentItemView_clearActiveWebView() {
        // Only the frame is emptied, so the thumbnail, badge and name bar underneath show again
        // without reloading.
        mWebViewContainerLayout.removeAllViews();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // With the SDK disabled, the tile reports a 0 by 0 size, so it takes no room in its parent
        // even after being added.
        if (!DexBridge.isSDKEnabled("com.dorlebex")) {
            setMeasuredDimension(0, 0);
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    /**
     * Static wrappers around single Picasso calls. Each one logs, returns null (or simply returns,
     * for into) when the Picasso gate is off, and otherwise times the call with StartTimeStats.
     * Since every wrapper checks the gate before using its argument, a null from load is passed
     * down the chain without being dereferenced.
     */
    public static RequestCreator safedk_Picasso_load(Picasso picasso, File file) {
        Logger.d("Picasso|SafeDK: Call> Lcom/squareup/picasso/Picasso;->load(Ljava/io/File;)Lcom/squareup/picasso/RequestCreator;");
        if (!DexBridge.isSDKEnabled("com.squareup.picasso")) {
            return null;
        }
        StartTimeStats.getInstance().startMeasure("com.squareup.picasso", "Lcom/squareup/picasso/Picasso;->load(Ljava/io/File;)Lcom/squareup/picasso/RequestCreator;");
        RequestCreator creator = picasso.load(file);
        StartTimeStats.getInstance().stopMeasure("Lcom/squareup/picasso/Picasso;->load(Ljava/io/File;)Lcom/squareup/picasso/RequestCreator;");
        return creator;
    }

    /**
     * The String overload serves the items' thumb and secThumb values, while the File overload
     * serves the local badge asset.
     */
    public static RequestCreator safedk_Picasso_load(Picasso picasso, String path) {
        Logger.d("Picasso|SafeDK: Call> Lcom/squareup/picasso/Picasso;->load(Ljava/lang/String;)Lcom/squareup/picasso/RequestCreator;");
        if (!DexBridge.isSDKEnabled("com.squareup.picasso")) {
            return null;
        }
        StartTimeStats.getInstance().startMeasure("com.squareup.picasso", "Lcom/squareup/picasso/Picasso;->load(Ljava/lang/String;)Lcom/squareup/picasso/RequestCreator;");
        RequestCreator creator = picasso.load(path);
        StartTimeStats.getInstance().stopMeasure("Lcom/squareup/picasso/Picasso;->load(Ljava/lang/String;)Lcom/squareup/picasso/RequestCreator;");
        return creator;
    }

    /**
     * Picasso's centerCrop depends on a prior resize, which loadThumbnail supplies with the tile
     * size.
     */
    public static RequestCreator safedk_RequestCreator_centerCrop(RequestCreator requestCreator) {
        Logger.d("Picasso|SafeDK: Call> Lcom/squareup/picasso/RequestCreator;->centerCrop()Lcom/squareup/picasso/RequestCreator;");
        if (!DexBridge.isSDKEnabled("com.squareup.picasso")) {
            return null;
        }
        StartTimeStats.getInstance().startMeasure("com.squareup.picasso", "Lcom/squareup/picasso/RequestCreator;->centerCrop()Lcom/squareup/picasso/RequestCreator;");
        RequestCreator creator = requestCreator.centerCrop();
        StartTimeStats.getInstance().stopMeasure("Lcom/squareup/picasso/RequestCreator;->centerCrop()Lcom/squareup/picasso/RequestCreator;");
        return creator;
    }

    /**
     * Used only for the badge, after it has been resized to the badge box computed in
     * initPromotedIndication.
     */
    public static RequestCreator safedk_RequestCreator_centerInside(RequestCreator requestCreator) {
        Logger.d("Picasso|SafeDK: Call> Lcom/squareup/picasso/RequestCreator;->centerInside()Lcom/squareup/picasso/RequestCreator;");
        if (!DexBridge.isSDKEnabled("com.squareup.picasso")) {
            return null;
        }
        StartTimeStats.getInstance().startMeasure("com.squareup.picasso", "Lcom/squareup/picasso/RequestCreator;->centerInside()Lcom/squareup/picasso/RequestCreator;");
        RequestCreator creator = requestCreator.centerInside();
        StartTimeStats.getInstance().stopMeasure("Lcom/squareup/picasso/RequestCreator;->centerInside()Lcom/squareup/picasso/RequestCreator;");
        return creator;
    }

    /**
     * This is the step that starts the request and binds it to the ImageView; with the gate off,
     * the chain ends here and nothing is requested.
     */
    public static void safedk_RequestCreator_into(RequestCreator requestCreator, ImageView target) {
        Logger.d("Picasso|SafeDK: Call> Lcom/squareup/picasso/RequestCreator;->into(Landroid/widget/ImageView;)V");
        if (!DexBridge.isSDKEnabled("com.squareup.picasso")) {
            return;
        }
        StartTimeStats.getInstance().startMeasure("com.squareup.picasso", "Lcom/squareup/picasso/RequestCreator;->into(Landroid/widget/ImageView;)V");
        requestCreator.into(target);
        StartTimeStats.getInstance().stopMeasure("Lcom/squareup/picasso/RequestCreator;->into(Landroid/widget/ImageView;)V");
    }

    /**
     * Callers pass either the tile size or the badge box, and both are checked to be positive
     * before the chain is built.
     */
    public static RequestCreator safedk_RequestCreator_resize(RequestCreator requestCreator, int targetWidth, int targetHeight) {
        Logger.d("Picasso|SafeDK: Call> Lcom/squareup/picasso/RequestCreator;->resize(II)Lcom/squareup/picasso/RequestCreator;");
        if (!DexBridge.isSDKEnabled("com.squareup.picasso")) {
            return null;
        }
        StartTimeStats.getInstance().startMeasure("com.squareup.picasso", "Lcom/squareup/picasso/RequestCreator;->resize(II)Lcom/squareup/picasso/RequestCreator;");
        RequestCreator creator = requestCreator.resize(targetWidth, targetHeight);
        StartTimeStats.getInstance().stopMeasure("Lcom/squareup/picasso/RequestCreator;->resize(II)Lcom/squareup/picasso/RequestCreator;");
        return creator;
    }
}
