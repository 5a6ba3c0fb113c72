package com.dorlebex.sdk.api.ui_views.panel_view;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorlebex.sdk.api.general.ContentLogicLoader;
import com.dorlebex.sdk.api.general.enums.WidgetType;
import com.dorlebex.sdk.api.general.utils.Utils;
import com.dorlebex.sdk.api.interfaces.IOnPanelViewEventListener;
import com.dorlebex.sdk.api.structure.ContentItem;
import com.dorlebex.sdk.api.ui_views.custom_drawables.ShadowView;
import com.dorlebex.sdk.api.ui_views.one_item_view.OneItemFamilyView;

import org.json.JSONObject;

import java.util.ArrayList;

/**
 * A panel that slides in from the top or bottom edge, with a handle to open and close it. The
 * subclass builds the content part. This first cut builds the view tree, loads the panel's content
 * at once, shows the handle and reports the panel ready once content arrived, and opens and
 * closes without animation.
 */
public abstract class AbstractPanelView extends RelativeLayout {

    public enum PanelViewState {
        OPEN, CLOSED
    }

    public OneItemFamilyView mOneItemFamilyView;
    public View mAboutDorlebexButton;
    public View mParentalLockButton;
    public PanelHandle mPanelHandle;

    protected JSONObject mWidgetProperties;
    protected String mStyleId;
    protected RelativeLayout mContainer;
    protected RelativeLayout mInnerContainer;
    protected RelativeLayout mBottomBarContainer;
    protected ShadowView mShadowView;
    protected TextView mPoweredByTextView;
    protected PanelViewState mPanelState = PanelViewState.CLOSED;
    protected PANEL_TYPE mPanelType = PANEL_TYPE.BOTTOM;
    protected HANDLE_POSITION mHandlePosition = HANDLE_POSITION.START;
    protected int mPanelBgColor = Color.WHITE;
    protected boolean mAllowClickHandling = true;
    protected boolean mIsPanelPrepared;
    protected ArrayList<ContentItem> mContentItems = new ArrayList<>();
    protected ContentLogicLoader mContentLogicLoader;
    protected IOnPanelViewEventListener mIOnPanelViewEventListener;

    private final Handler mStaticHandler = new Handler(Looper.getMainLooper());

    public AbstractPanelView(Context context, JSONObject widgetProperties) {
        super(context);
        mWidgetProperties = widgetProperties;
        prepareProperties();

        mContainer = new RelativeLayout(context);
        addView(mContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        initShadowView();
        mInnerContainer = new RelativeLayout(context);
        mInnerContainer.setId(Utils.generateViewId());
        // taps on the panel's body stay in the panel; the rest of the overlay lets them through
        mInnerContainer.setOnClickListener(new NoOpClickListener());
        mContainer.addView(mInnerContainer, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        initInnerPanelView();
        initBottomBar();
        mPanelHandle = new PanelHandle(context);
        mPanelHandle.setVisibility(View.INVISIBLE);
        mPanelHandle.setOnPanelHandleClickListener(new PanelHandle.IOnPanelHandleClickListener() {
            @Override
            public void onHandleClick() {
                switchPanelState();
            }
        });
        mContainer.addView(mPanelHandle);

        mContentLogicLoader = new ContentLogicLoader(new ContentDataCallback(this));
        onContentDataLoadStarted();
        mContentLogicLoader.loadContent(context, WidgetType.WIDGET_TYPE_PANEL.getStringValue(), mStyleId);
    }

    protected void prepareProperties() {
        mStyleId = mWidgetProperties.optString("style_id", null);
    }

    /**
     * A bar below the items with a text line and the about and parental lock buttons.
     */
    protected void initBottomBar() {
        mBottomBarContainer = new RelativeLayout(getContext());
        mPoweredByTextView = new TextView(getContext());
        mPoweredByTextView.setTextColor(Color.DKGRAY);
        mBottomBarContainer.addView(mPoweredByTextView);
        mAboutDorlebexButton = new View(getContext());
        mParentalLockButton = new View(getContext());
        mBottomBarContainer.addView(mAboutDorlebexButton);
        mBottomBarContainer.addView(mParentalLockButton);
        mInnerContainer.addView(mBottomBarContainer, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    public void setPanelColor(int color) {
        mPanelBgColor = color;
    }

    /**
     * Lays the panel out for its edge and handle position; NONE hides the handle.
     */
    public void setPanelConfiguration(PANEL_TYPE panelType, HANDLE_POSITION handlePosition) {
        mPanelType = panelType;
        mHandlePosition = handlePosition;
        initPanelViewsRules();
        setPanelColor(mPanelBgColor);
        mPanelHandle.setVisibility(mIsPanelPrepared && handlePosition != HANDLE_POSITION.NONE ? View.VISIBLE : View.INVISIBLE);
    }

    public void setOnPanelViewEventListener(IOnPanelViewEventListener listener) {
        mIOnPanelViewEventListener = listener;
    }

    public PanelViewState getPanelViewState() {
        return mPanelState;
    }

    protected Handler getStaticHandler() {
        return mStaticHandler;
    }

    public void expandPanelView() {
        if (mPanelState == PanelViewState.OPEN) {
            return;
        }
        mPanelState = PanelViewState.OPEN;
        onExpandPanelAnimationStarted();
        if (mIOnPanelViewEventListener != null) {
            mIOnPanelViewEventListener.onPanelViewExpanded();
        }
    }

    public void collapsePanelView() {
        if (mPanelState == PanelViewState.CLOSED) {
            return;
        }
        mPanelState = PanelViewState.CLOSED;
        onCollapsePanelAnimationEnded();
        if (mIOnPanelViewEventListener != null) {
            mIOnPanelViewEventListener.onPanelViewCollapsed();
        }
    }

    void switchPanelState() {
        if (mPanelState == PanelViewState.OPEN) {
            collapsePanelView();
        } else {
            expandPanelView();
        }
    }

    /**
     * The first content has arrived: the handle shows and the panel is ready.
     */
    void animatePanelButtonIn(Object unused) {
        mIsPanelPrepared = true;
        if (mHandlePosition != HANDLE_POSITION.NONE) {
            mPanelHandle.setVisibility(View.VISIBLE);
        }
        if (mIOnPanelViewEventListener != null) {
            mIOnPanelViewEventListener.onPanelReady();
        }
    }

    protected abstract void initInnerPanelView();

    protected abstract void initPanelViewsRules();

    protected abstract void initShadowView();

    protected abstract void setContentAndRefresh(ArrayList<ContentItem> content);

    protected abstract void clearPanelContent();

    protected abstract void onExpandPanelAnimationStarted();

    protected abstract void onCollapsePanelAnimationEnded();

    protected abstract void onContentDataLoadStarted();

    protected abstract void onContentDataLoadEnded();

    protected abstract void onContentDataLoadFailed();

    protected abstract void onNoOffers();

    public abstract void setPanelEnabled(boolean isEnabled);
}
