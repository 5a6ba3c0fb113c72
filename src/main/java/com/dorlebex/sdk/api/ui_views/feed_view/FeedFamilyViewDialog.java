/*
 * Builds its view tree in code in onCreate: a vertical layout with the top bar sized to its
 * content and the pager taking the rest. Content may arrive through setContentData before or after
 * onCreate. showContent runs from both places and applies the content once both the pager and the
 * data exist. onStart and onStop tie automatic scrolling to visibility, and pauseAction and
 * resumeAction let outside code stop and restart scrolling and playback.
 */
package com.dorlebex.sdk.api.ui_views.feed_view;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.dorlebex.sdk.api.general.BaseDialog;
import com.dorlebex.sdk.api.general.ContentExecutionHandler;
import com.dorlebex.sdk.api.general.enums.WidgetType;
import com.dorlebex.sdk.api.interfaces.IOnFeedViewEventListener;
import com.dorlebex.sdk.api.structure.ContentData;
import com.dorlebex.sdk.api.structure.ContentItem;
import com.dorlebex.sdk.api.ui_views.DorlebexTopBar;
import com.dorlebex.sdk.api.ui_views.one_item_view.ItemViewPagerAdapter;
import com.dorlebex.sdk.api.ui_views.one_item_view.OneItemFamilyView;

import org.json.JSONObject;

/**
 * The feed: a full-screen dialog with the SDK's top bar (its exit button closes the feed) over a
 * pager of the feed's content, which turns by itself while the feed is shown. A click on an item
 * opens it. Content set before the dialog is built is shown once it is.
 */
public class FeedFamilyViewDialog extends BaseDialog {

    private IOnFeedViewEventListener mOnFeedViewEventListener;
    private View.OnClickListener mOnCloseButtonClickListener;
    // the activity the feed opens over; the pager's views need it rather than the dialog's context
    private final Context mActivityContext;
    /**
     * Must not be null: the constructor reads the style id from it, and the top bar and pager also
     * receive it.
     */
    private final JSONObject mProperties;
    private final String mStyleId;
    private ContentData mContentData;
    OneItemFamilyView mOneItemFamilyView;
    private boolean mAllowClickHandling = true;

    public FeedFamilyViewDialog(Context context, IOnFeedViewEventListener listener, boolean isAutomaticInvocation, JSONObject properties) {
        super(context, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        mOnFeedViewEventListener = listener;
        mActivityContext = context;
        mProperties = properties;
        // The style id goes to the pager and is passed with every item click.
        mStyleId = properties.optString("style_id");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(getContext());
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);

        DorlebexTopBar topBar = new DorlebexTopBar(getContext(), true, WidgetType.WIDGET_TYPE_FEED.getStringValue(), mProperties);
        topBar.setDorlebexTopBarListener(new DorlebexTopBar.DorlebexTopBarListener() {
            @Override
            public void onExitClicked(View view) {
                // A close listener set by the caller replaces the default close, so the caller
                // then has to dismiss the dialog itself.
                if (mOnCloseButtonClickListener != null) {
                    mOnCloseButtonClickListener.onClick(view);
                } else {
                    closeDialog();
                }
            }
        });
        root.addView(topBar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        mOneItemFamilyView = new OneItemFamilyView(mActivityContext, WidgetType.WIDGET_TYPE_FEED.getStringValue(), mStyleId, mProperties, null);
        mOneItemFamilyView.setViewPagerItemClickListener(new ItemViewPagerAdapter.ViewPagerItemClickListener() {
            @Override
            public void onClickEnd(ContentItem contentItem, int itemPosition) {
                // One item opens at a time, until the click handler restores clicks.
                if (mAllowClickHandling) {
                    mAllowClickHandling = false;
                    ContentExecutionHandler.handleContentItemClick(getContext(), contentItem,
                            WidgetType.WIDGET_TYPE_FEED.getStringValue(), mStyleId, itemPosition, true,
                            new ContentExecutionHandler.IOnHandleClickListener() {
                                @Override
                                public void onRestoreClick() {
                                    // If the handler never calls back, every later click on the
                                    // feed is ignored.
                                    mAllowClickHandling = true;
                                }
                            });
                }
            }
        });
        // Zero height with weight 1 makes the pager fill whatever height the top bar leaves.
        root.addView(mOneItemFamilyView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
        setContentView(root);
        // Applies content that setContentData stored before the view existed.
        showContent();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Runs after onCreate, so the pager exists here; scrolling restarts each time the dialog
        // becomes visible again.
        mOneItemFamilyView.startAutoScroll();
    }

    @Override
    protected void onStop() {
        // Scrolling stops before super.onStop, so the pager does not keep turning while hidden.
        mOneItemFamilyView.stopAutoScroll();
        super.onStop();
    }

    public void setOnCloseButtonClickListener(View.OnClickListener listener) {
        mOnCloseButtonClickListener = listener;
    }

    public void setOnInterstitialViewEventListener(IOnFeedViewEventListener listener) {
        mOnFeedViewEventListener = listener;
    }

    public void setContentData(ContentData contentData) {
        mContentData = contentData;
        // Before onCreate this only stores the data; afterwards the pager is refilled at once,
        // replacing what it showed.
        showContent();
    }

    /**
     * The dialog opens at once, so it never waits to open.
     */
    public boolean isWaitingToOpen() {
        return false;
    }

    /**
     * A player opened over the feed: the pages stop turning, and the item's playback stops when
     * the user opened it.
     */
    public void pauseAction(boolean fromUser) {
        // The null check allows calls before onCreate, when there is nothing to pause.
        if (mOneItemFamilyView != null) {
            mOneItemFamilyView.stopAutoScroll();
            mOneItemFamilyView.stopPlaybackAction(fromUser);
        }
    }

    public void resumeAction(boolean fromUser) {
        if (mOneItemFamilyView != null) {
            // Same null guard as pauseAction; scrolling and playback both restart.
            mOneItemFamilyView.startAutoScroll();
            mOneItemFamilyView.startPlaybackAction();
        }
    }

    private void showContent() {
        // Both must be present: the view exists only after onCreate, and the data only after
        // setContentData.
        if (mOneItemFamilyView != null && mContentData != null) {
            mOneItemFamilyView.setContent(mContentData.getContentDataItems());
        }
    }
}
