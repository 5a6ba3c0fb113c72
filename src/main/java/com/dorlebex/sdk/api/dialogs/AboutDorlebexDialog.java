/*
 * Shows a cancelable, dimmed, translucent dialog with a white rounded card that holds a web page
 * loaded from a fixed address, plus a close button. The constructor sets up the window, onCreate
 * builds the view tree through initDialog and attaches it, show keeps the card hidden until its
 * first layout and then pops it in from mPopLocation, and dismiss pops it back out before really
 * closing. Links tapped in the page are never followed in place; they go to an outside activity
 * through startActivityTracked, which reports the intent before starting it. The card's size
 * depends on orientation and on tablet status, and is recomputed on each orientation change.
 */
package com.dorlebex.sdk.api.dialogs;

import android.animation.Animator;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Point;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.dorlebex.sdk.api.general.BaseDialog;
import com.dorlebex.sdk.api.general.animations.GenAnimator;
import com.dorlebex.sdk.api.general.custom_views.CustomCardView.DorlebexCardView;
import com.dorlebex.sdk.api.general.utils.ScreenUtils;
import com.dorlebex.sdk.api.general.utils.SdkDeviceUtils;
import com.dorlebex.sdk.api.general.utils.Utils;
import com.dorlebex.sdk.api.players.web_player.DorlebexWebView;
import com.dorlebex.sdk.api.ui_views.AboutDorlebexWebViewContainer;
import com.dorlebex.sdk.api.ui_views.custom_drawables.XViewDrawable;
import com.safedk.android.analytics.brandsafety.BrandSafetyUtils;
import com.safedk.android.analytics.brandsafety.creatives.CreativeInfoManager;
import com.safedk.android.internal.DexBridge;
import com.safedk.android.internal.partials.KIDOZCameraBridge;
import com.safedk.android.internal.partials.KIDOZNetworkBridge;
import com.safedk.android.utils.Logger;

public class AboutDorlebexDialog extends BaseDialog
{
    private final String TAG = AboutDorlebexDialog.class.getSimpleName();

    /**
     * Inner view inside the card. The web view and the small close icon are added to this view,
     * not to the card directly.
     */
    private AboutDorlebexWebViewContainer mContainer;
    private RelativeLayout             mRootView;
    private DorlebexCardView              mDorlebexCardView;
    /**
     * Point that the pop animations start from and return to, passed as is to GenAnimator. When it
     * is null, both animations are skipped: the card just appears, and dismiss closes at once.
     */
    private int[]                      mPopLocation;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // mRootView is null until initDialog runs, so the tree must be built before
        // setContentView.
        initDialog();
        setContentView(mRootView);
    }

    public AboutDorlebexDialog(Context context, int[] popLocation)
    {
        // The translucent theme lets the caller's screen, dimmed, show around the centered card.
        super(context, android.R.style.Theme_Translucent);

        this.setCancelable(true);
        this.setCanceledOnTouchOutside(true);

        // This must run before any content is set, which is why it is in the constructor, ahead of
        // onCreate's setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        if (this.getWindow() != null)
        {
            WindowManager.LayoutParams lp = this.getWindow().getAttributes();

            if (lp != null)
            {
                // Dim amount
                lp.dimAmount = 0.7f;

                this.getWindow().setAttributes(lp);
            }

            // Dim flag
            this.getWindow().addFlags(0x00000002);
        }

        mPopLocation = popLocation;
    }

    private void initDialog()
    {
        // Order matters. The card and container must exist before the web view and close button
        // are added to them, and prepareSize runs last because it edits the layout params the card
        // got when it was added to mRootView.
        initRootView();
        initBackgroundkidozCardView();
        initWebView();
        initCloseButton();
        prepareSize();
    }

    private void initCloseButton()
    {
        Point screenSize = SdkDeviceUtils.getScreenSize(getContext());
        // The icon is 5.8% of the shorter screen side, e.g. a 1080x1920 screen gives 1080 * 0.058
        // = 62.64, truncated to 62 px.
        int   buttonSize = (int) (Math.min(screenSize.x, screenSize.y) * 0.058);

        XViewDrawable closeDrawable     = new XViewDrawable(getContext(), Color.parseColor("#04a0e1"));
        ImageView     mCloseImageView   = new ImageView(getContext());
        mCloseImageView.setScaleType(ImageView.ScaleType.FIT_XY);
        mCloseImageView.setImageDrawable(closeDrawable);
        mCloseImageView.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View view)
                {
                    // The press animation plays first, and the dialog is dismissed only when it
                    // ends. dismiss then plays its own pop-out when mPopLocation is set.
                    GenAnimator.clickItemAnimation(view, 100, new GenAnimator.ViewAnimationListener()
                        {
                            @Override
                            public void onAnimationStart()
                            {
                            }

                            @Override
                            public void onAnimationEnd()
                            {
                                AboutDorlebexDialog.this.dismiss();
                            }
                        });
                }
            });

        // Pinned to the container's top right corner, with 5dp top and right margins.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(buttonSize, buttonSize);
        params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        params.setMargins(0, Utils.dpTOpx(getContext(), 5), Utils.dpTOpx(getContext(), 5), 0);
        mContainer.addView(mCloseImageView, params);

        // Larger transparent touch area that forwards clicks to the close button
        RelativeLayout bigCloseView = new RelativeLayout(getContext());
        bigCloseView.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View view)
                {
                    // Goes through the icon's own listener, so both tap targets share one
                    // animate-then-dismiss path.
                    mCloseImageView.performClick();
                }
            });

        bigCloseView.setBackgroundColor(Color.TRANSPARENT);
        // A 55dp square at the card's top right. It is added after mContainer, so it lies above it
        // and catches taps in that corner, including taps near but outside the small icon.
        FrameLayout.LayoutParams bigCloseLayoutParams = new FrameLayout.LayoutParams(Utils.dpTOpx(getContext(), 55), Utils.dpTOpx(getContext(), 55), Gravity.RIGHT);
        mDorlebexCardView.addView(bigCloseView, bigCloseLayoutParams);
    }

    private void initRootView()
    {
        mRootView = new RelativeLayout(getContext());
    }

    private void initBackgroundkidozCardView()
    {
        mDorlebexCardView = new DorlebexCardView(getContext());
        mDorlebexCardView.setCardBackgroundColor(Color.parseColor("#ffffff"));
        mDorlebexCardView.setRadius(Utils.dpTOpx(getContext(), 4));

        int dp10 = Utils.dpTOpx(getContext(), 10);
        mDorlebexCardView.setPadding(dp10, dp10, dp10, dp10);
        // WRAP_CONTENT is only a starting value here; prepareSize later overwrites width and
        // height on this same params object.
        RelativeLayout.LayoutParams cardViewParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        cardViewParams.setMargins(dp10, dp10, dp10, dp10);
        cardViewParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
        mRootView.addView(mDorlebexCardView, cardViewParams);

        mContainer = new AboutDorlebexWebViewContainer(getContext());
        FrameLayout.LayoutParams containerParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        mDorlebexCardView.addView(mContainer, containerParams);
    }

    private void prepareSize()
    {
        // The cast holds because the card was added to a RelativeLayout with
        // RelativeLayout.LayoutParams. The object is changed in place and is not set on the card
        // again.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mDorlebexCardView.getLayoutParams();

        if (getContext().getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT)
        {
            // Portrait: 80% of the shorter side by 50% of the longer, e.g. 1080x1920 gives a 864 x
            // 960 px card.
            params.width  = (int) (Math.min(ScreenUtils.getScreenSize(getContext(), true), ScreenUtils.getScreenSize(getContext(), false)) * 0.8f);
            params.height = (int) (Math.max(ScreenUtils.getScreenSize(getContext(), true), ScreenUtils.getScreenSize(getContext(), false)) * 0.5f);
        }
        // Not portrait
        else
        {
            // Phone
            if (!ScreenUtils.getIsTablet(getContext()))
            {
                // Landscape phone: 80% of the longer side, e.g. 1920 * 0.8 = 1536 px wide, with
                // the height taken from the content.
                params.width  = (int) (Math.max(ScreenUtils.getScreenSize(getContext(), true), ScreenUtils.getScreenSize(getContext(), false)) * 0.8f);
                params.height = RelativeLayout.LayoutParams.WRAP_CONTENT;
            }
            // Tablet
            else
            {
                // Landscape tablet: a square at 70% of the longer side, e.g. 2560 * 0.7 = 1792 px
                // on each side.
                params.width  = (int) (Math.max(ScreenUtils.getScreenSize(getContext(), true), ScreenUtils.getScreenSize(getContext(), false)) * 0.7f);
                params.height = params.width;
            }
        }
    }


    private void initWebView()
    {
        DorlebexWebView webView = new DorlebexWebView(getContext());
        // Wide viewport plus overview mode fit the page width to the view, and zoom is turned off.
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setSupportZoom(false);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
        {
            webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }

        webView.setWebViewClient(new WebViewClient()
            {
                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url)
                {
                    if (url.startsWith("mailto:"))
                    {
                        Intent email = new Intent(Intent.ACTION_SENDTO, Uri.parse(url));
                        // NEW_TASK lets the start succeed from a context that is not an Activity.
                        // addFlags changes the intent in place, so the return value is not needed.
                        addIntentFlags(email, Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivityTracked(getContext(), email);
                    }
                    else
                    {
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        addIntentFlags(intent, Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivityTracked(getContext(), intent);
                    }
                    return true;
                }

                @Override
                public void onLoadResource(WebView view, String url)
                {
                    super.onLoadResource(view, url);
                    // Each loaded resource URL is reported under the "com.dorlebex" id.
                    CreativeInfoManager.onResourceLoaded("com.dorlebex", url);
                }
            });

        webView.setOnTouchListener(new View.OnTouchListener()
            {
                @Override
                public boolean onTouch(View view, MotionEvent motionEvent)
                {
                    // Returning false leaves touches to the web view's normal handling, so
                    // scrolling still works.
                    return false;
                }
            });

        webView.setLongClickable(true);
        webView.setOnLongClickListener(new View.OnLongClickListener()
            {
                @Override
                public boolean onLongClick(View view)
                {
                    // Consuming every long press blocks the web view's default long-press
                    // handling, such as text selection.
                    return true;
                }
            });

        webView.setVerticalScrollBarEnabled(true);
        webView.setHorizontalScrollBarEnabled(false);
        webView.setScrollbarFadingEnabled(true);

        KIDOZNetworkBridge.webviewLoadUrl(webView, "https://policy-host.example/v3policy/");

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
        {
            webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }

        // Full width of the container, with the height taken from the loaded content.
        RelativeLayout.LayoutParams webViewParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        mContainer.addView(webView, webViewParams);
    }

    // Starts the activity through the SafeDK bridge, reporting the click first
    private static void startActivityTracked(Context context, Intent intent)
    {
        Logger.d("SafeDK-Special|SafeDK: Call> Landroid/content/Context;->startActivity(Landroid/content/Intent;)V");
        // A null intent is logged and then dropped: nothing is reported and no activity starts.
        if (intent == null)
        {
            return;
        }
        BrandSafetyUtils.detectAdClick(intent, "com.dorlebex");
        KIDOZCameraBridge.activityStartActivity(context, intent);
    }

    // Adds flags to the intent, or returns an empty intent when none is given
    private static Intent addIntentFlags(Intent intent, int flags)
    {
        Logger.d("SafeDK-Special|SafeDK: Call> Landroid/content/Intent;->addFlags(I)Landroid/content/Intent;");
        if (intent == null)
        {
            // Callers in this class ignore the return value, so on null nothing is flagged or
            // started.
            return (Intent) DexBridge.generateEmptyObject("Landroid/content/Intent;");
        }
        return intent.addFlags(flags);
    }

    @Override
    public void show()
    {
        // The dialog is opened through BaseDialog's openDialog rather than through super.show.
        super.openDialog();

        // The card stays invisible until the first layout pass, so it has its final size and
        // position before the pop-in starts and does not flash at full size.
        mDorlebexCardView.setVisibility(View.INVISIBLE);
        Utils.setOnGlobalLayoutFinishListener(mDorlebexCardView, new Utils.OnGlobalLayoutFinishedListener()
            {
                @Override
                public void onLayoutFinished()
                {
                    if (mPopLocation != null)
                    {
                        GenAnimator.playPopInFromRightTop(mDorlebexCardView, mPopLocation, new Animator.AnimatorListener()
                            {
                                @Override
                                public void onAnimationStart(Animator animator)
                                {
                                    // The card becomes visible only as the animation begins, so it
                                    // first appears in the animation's starting state.
                                    mDorlebexCardView.setVisibility(View.VISIBLE);
                                }

                                @Override
                                public void onAnimationEnd(Animator animator)
                                {

                                }

                                @Override
                                public void onAnimationCancel(Animator animator)
                                {

                                }

                                @Override
                                public void onAnimationRepeat(Animator animator)
                                {

                                }
                            });
                    }
                    else
                    {
                        mDorlebexCardView.setVisibility(View.VISIBLE);
                    }
                }
            });
    }

    @Override
    public void dismiss()
    {
        if (mPopLocation != null)
        {
            // The real dismissal waits until the pop-out ends. Dialog cancels, such as a touch
            // outside or back, also pass through this override.
            GenAnimator.playPopOutToRightTop(mDorlebexCardView, mPopLocation, new Animator.AnimatorListener()
                {
                    @Override
                    public void onAnimationStart(Animator animator)
                    {

                    }

                    @Override
                    public void onAnimationEnd(Animator animator)
                    {
                        // Calls Dialog's dismiss directly, bypassing this override, so the pop-out
                        // does not play again.
                        AboutDorlebexDialog.super.dismiss();
                    }

                    @Override
                    public void onAnimationCancel(Animator animator)
                    {

                    }

                    @Override
                    public void onAnimationRepeat(Animator animator)
                    {

                    }
                });
        }
        else
        {
            super.dismiss();
        }
    }

    @Override
    protected void onDialogOrientationChange(boolean isPortrait)
    {
        super.onDialogOrientationChange(isPortrait);
        // Resizes the card for the new orientation with the same rules used at creation.
        prepareSize();
    }
}
