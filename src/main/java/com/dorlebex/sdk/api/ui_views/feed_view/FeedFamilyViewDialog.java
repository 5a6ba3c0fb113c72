package com.dorlebex.sdk.api.ui_views.feed_view;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorlebex.sdk.api.general.BaseDialog;
import com.dorlebex.sdk.api.general.utils.Utils;
import com.dorlebex.sdk.api.interfaces.IOnFeedViewEventListener;
import com.dorlebex.sdk.api.structure.ContentData;
import com.dorlebex.sdk.api.structure.ContentItem;
import com.dorlebex.sdk.api.ui_views.CloseButtonView;

import org.json.JSONObject;

/**
 * The feed: a full-screen dialog of the feed's content with a close button. This first cut lists
 * the items by name; content set before the dialog is built is shown once it is.
 */
public class FeedFamilyViewDialog extends BaseDialog {

    private IOnFeedViewEventListener mOnFeedViewEventListener;
    private View.OnClickListener mOnCloseButtonClickListener;
    private ContentData mContentData;
    private LinearLayout mItemsView;

    public FeedFamilyViewDialog(Context context, IOnFeedViewEventListener listener, boolean isAutomaticInvocation, JSONObject properties) {
        super(context, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        mOnFeedViewEventListener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout root = new FrameLayout(getContext());
        root.setBackgroundColor(Color.WHITE);
        mItemsView = new LinearLayout(getContext());
        mItemsView.setOrientation(LinearLayout.VERTICAL);
        mItemsView.setGravity(Gravity.CENTER);
        root.addView(mItemsView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        int size = Utils.dpTOpx(getContext(), 40);
        CloseButtonView closeButton = new CloseButtonView(getContext(), size, size, Color.DKGRAY);
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mOnCloseButtonClickListener != null) {
                    mOnCloseButtonClickListener.onClick(view);
                } else {
                    closeDialog();
                }
            }
        });
        root.addView(closeButton, new FrameLayout.LayoutParams(size, size, Gravity.TOP | Gravity.END));
        setContentView(root);
        showContent();
    }

    public void setOnCloseButtonClickListener(View.OnClickListener listener) {
        mOnCloseButtonClickListener = listener;
    }

    public void setOnInterstitialViewEventListener(IOnFeedViewEventListener listener) {
        mOnFeedViewEventListener = listener;
    }

    public void setContentData(ContentData contentData) {
        mContentData = contentData;
        showContent();
    }

    /**
     * The dialog opens at once, so it never waits to open.
     */
    public boolean isWaitingToOpen() {
        return false;
    }

    public void pauseAction(boolean fromUser) {
    }

    public void resumeAction(boolean fromUser) {
    }

    private void showContent() {
        if (mItemsView == null || mContentData == null) {
            return;
        }
        mItemsView.removeAllViews();
        for (ContentItem item : mContentData.getContentDataItems()) {
            TextView name = new TextView(getContext());
            name.setText(item.getName());
            name.setTextColor(Color.BLACK);
            name.setTextSize(20);
            mItemsView.addView(name);
        }
    }
}
