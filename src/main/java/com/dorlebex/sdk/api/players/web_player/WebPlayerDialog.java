/*
 * onCreate builds a RelativeLayout holding a WebPlayerView that fills it, plus a top bar added
 * after it, unless the item is ROVIO without a native top bar. It then loads the item's data URL
 * with every domain allowed. openDialog posts PLAYER_OPEN and, if setAutoCloseTimer was called
 * first, schedules a close on the main looper. dismiss cancels that close, releases the player
 * view and posts PLAYER_CLOSE, so DorlebexPlayerEventHelper listeners see both ends.
 */
package com.dorlebex.sdk.api.players.web_player;

import android.content.Context;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.dorlebex.sdk.api.general.BaseDialog;
import com.dorlebex.sdk.api.general.EventMessage;
import com.dorlebex.sdk.api.general.WidgetEventMessage;
import com.dorlebex.sdk.api.general.enums.WidgetType;
import com.dorlebex.sdk.api.general.utils.Utils;
import com.dorlebex.sdk.api.structure.ContentItem;
import com.dorlebex.sdk.api.ui_views.DorlebexTopBar;

import org.greenrobot.eventbus.EventBus;

/**
 * Full-screen dialog that shows a content item's page in a WebPlayerView, under a top bar with
 * the item's name and an exit button (a ROVIO item without the native top bar has none). Opening
 * and closing post PLAYER_OPEN and PLAYER_CLOSE, as the video player does.
 */
public class WebPlayerDialog extends BaseDialog {

    /**
     * Milliseconds after opening at which a dialog with setAutoCloseTimer closes by itself.
     */
    private static final int AUTO_CLOSE_TIMEOUT = 10000;

    private final ContentItem mContentItem;
    /**
     * The widget type as a string. It is passed to the top bar and the player, and parsed with
     * WidgetType.createFromString for the posted messages.
     */
    private final String mWidgetType;
    private final WebPlayerType mWebPlayerType;
    /**
     * Bound to the main looper, so the auto close runs on the UI thread whatever thread opened the
     * dialog.
     */
    private final Utils.StaticHandler mStaticHandler = new Utils.StaticHandler(Looper.getMainLooper());
    private WebPlayerView mWebPlayerView;
    /**
     * Must be set before openDialog; setting it later schedules nothing.
     */
    private boolean mIsAutoClose;

    public WebPlayerDialog(Context context, ContentItem contentItem, String widgetType, String styleId,
                           WebPlayerType webPlayerType, boolean allowOrientationModification) {
        super(context, android.R.style.Theme_Black_NoTitleBar_Fullscreen, allowOrientationModification);
        mContentItem = contentItem;
        mWidgetType = widgetType;
        mWebPlayerType = webPlayerType;
        // Back press cancels the dialog, which ends in dismiss, so the close message is posted in
        // that case too.
        setCancelable(true);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        RelativeLayout rootView = new RelativeLayout(getContext());

        boolean useNativeTopBar = mContentItem.getIsUseNativeTopBar();
        mWebPlayerView = new WebPlayerView(getWindow(), getContext(), mWebPlayerType, useNativeTopBar);
        rootView.addView(mWebPlayerView, new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        mWebPlayerView.setFullScreenWebChromeClient(rootView);
        mWebPlayerView.setContentItem(mContentItem);
        // The player view asks to be removed through this, and the dialog closes the same way as
        // with the exit button.
        mWebPlayerView.setOnRemoveViewRequestListener(new WebPlayerView.IOnRemoveViewRequestListener() {
            @Override
            public void onRemoveView() {
                closeDialog();
            }
        });

        // The same rule as WebPlayerView's top margin, which leaves the room for this bar.
        if (mWebPlayerType != WebPlayerType.ROVIO || useNativeTopBar) {
            DorlebexTopBar topBar = new DorlebexTopBar(getContext(), true, mWidgetType, null);
            topBar.setTitle(mContentItem.getName());
            topBar.setDorlebexTopBarListener(new DorlebexTopBar.DorlebexTopBarListener() {
                @Override
                public void onExitClicked(View view) {
                    closeDialog();
                }
            });
            // Added after the player, so it is drawn on top of it.
            rootView.addView(topBar, new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        setContentView(rootView);

        // Loaded last, after setContentView. A null allowed list lets the page go to any host. The
        // item's data is the URL.
        mWebPlayerView.loadWebUrlWithAllowedDomains(null, mContentItem.getData(), mWidgetType);
    }

    /**
     * Closes the dialog AUTO_CLOSE_TIMEOUT after it opens.
     */
    public void setAutoCloseTimer() {
        mIsAutoClose = true;
    }

    @Override
    public void openDialog() {
        // The base dialog opens first; the timer and the open message follow.
        super.openDialog();
        if (mIsAutoClose) {
            // Example: opened with the timer set, the dialog closes itself 10000 ms later unless
            // dismissed first, in which case dismiss removes the pending close.
            mStaticHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    closeDialog();
                }
            }, AUTO_CLOSE_TIMEOUT);
        }
        postPlayerMessage(EventMessage.MessageType.PLAYER_OPEN);
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // Removing every callback drops the pending auto close, so a dialog closed early is not
        // closed again.
        mStaticHandler.removeCallbacksAndMessages(null);
        // Null when dismissed before onCreate built the view.
        if (mWebPlayerView != null) {
            mWebPlayerView.releaseAndcloseView();
        }
        // Posted on every dismiss, pairing with the open message.
        postPlayerMessage(EventMessage.MessageType.PLAYER_CLOSE);
    }

    private void postPlayerMessage(EventMessage.MessageType messageType) {
        // The message carries the widget type, so each helper can tell whether the player was
        // opened from its own widget.
        EventBus.getDefault().post(new WidgetEventMessage(messageType, WidgetType.createFromString(mWidgetType)));
    }
}
