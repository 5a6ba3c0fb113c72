/*
 * Shows a web page in a vertical layout under a header bar. The header holds a close button, the
 * page title and origin, and a button that opens the current page in another app. Most public
 * methods follow one pattern: they log, check DexBridge.isSDKEnabled, return a neutral value when
 * it is off, and otherwise time the matching Internal method with StartTimeStats. Call
 * configureWebView once after construction, because it sets the WebView clients and builds the
 * child hierarchy. After that, setUrl loads pages, and the client callbacks keep the title,
 * origin, progress bar and divider in step with loading.
 */
package com.my.target;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ClipDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.LayerDrawable;
import android.net.Uri;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.safedk.android.SafeDK;
import com.safedk.android.analytics.StartTimeStats;
import com.safedk.android.analytics.brandsafety.BrandSafetyUtils;
import com.safedk.android.analytics.brandsafety.creatives.CreativeInfoManager;
import com.safedk.android.internal.DexBridge;
import com.safedk.android.internal.partials.myTargetCameraBridge;
import com.safedk.android.internal.partials.myTargetNetworkBridge;
import com.safedk.android.utils.Logger;

import java.net.URI;
import java.net.URISyntaxException;

/**
 * Every child view is a field created in the constructor but attached only when configureWebView
 * calls buildLayout, so the view shows nothing until then.
 */
public class BannerWebView extends LinearLayout {

    /**
     * Content descriptions for the two header buttons, set in buildLayoutInternal for
     * accessibility services.
     */
    @NonNull
    public static final String openOutsideLabel = "Open outside";
    @NonNull
    public static final String closeLabel = "Close";

    /**
     * Shared by all instances: titleLayout's RIGHT_OF and LEFT_OF rules refer to these ids. They
     * stay 0 if the static initializer finds the SDK disabled.
     */
    public static int closeContainerId = 0;
    public static int openContainerId = 0;

    /**
     * Notified by ButtonClickListener when the close button is tapped; while it is null, a tap on
     * close does nothing.
     */
    @Nullable
    private CloseListener listener;

    /**
     * Created once per instance in the constructor and placed by buildLayoutInternal. headerLayout
     * holds closeContainer, titleLayout and openContainer, while progressBar, divider and webView
     * stack below the header.
     */
    @NonNull
    private WebView webView;
    @NonNull
    private RelativeLayout headerLayout;
    @NonNull
    private FrameLayout closeContainer;
    @NonNull
    private FrameLayout openContainer;
    @NonNull
    private ImageButton closeButton;
    @NonNull
    private ImageButton openButton;
    @NonNull
    private LinearLayout titleLayout;
    @NonNull
    private TextView titleView;
    @NonNull
    private TextView urlView;
    @NonNull
    private ProgressBar progressBar;
    @NonNull
    private View divider;
    /**
     * Supplies the pixel sizes used for the default header height, the paddings, the close icon
     * argument and the progress bar height.
     */
    @NonNull
    private ViewHelper scaler;

    // SafeDK instrumentation: the container ids are only generated while the SDK is enabled
    static {
        Logger.d("myTarget|SafeDK: Execution> Lcom/my/target/cb;-><clinit>()V");
        if (DexBridge.isSDKEnabled("com.my.target")) {
            StartTimeStats instance = StartTimeStats.getInstance();
            // The measure is keyed by a string that the matching stopMeasure call repeats, so the
            // two strings must change together.
            instance.startMeasure("com.my.target", "Lcom/my/target/cb;-><clinit>()V");
            initContainerIds();
            instance.stopMeasure("Lcom/my/target/cb;-><clinit>()V");
        }
    }

    /**
     * Both ids come from ViewHelper.generateViewId, so the RelativeLayout rules can tell the two
     * containers apart.
     */
    static void initContainerIds() {
        closeContainerId = ViewHelper.generateViewId();
        openContainerId = ViewHelper.generateViewId();
    }

    /**
     * These read methods give the static wrappers direct access to private state. The anonymous
     * clients and ButtonClickListener reach them only through the wrappers below, which add the
     * SDK check and timing.
     */
    static TextView readUrlView(BannerWebView view) {
        return view.urlView;
    }

    static String readOrigin(BannerWebView view, String url) {
        return view.extractOrigin(url);
    }

    static TextView readTitleView(BannerWebView view) {
        return view.titleView;
    }

    static ProgressBar readProgressBar(BannerWebView view) {
        return view.progressBar;
    }

    static View readDivider(BannerWebView view) {
        return view.divider;
    }

    static ImageButton readCloseButton(BannerWebView view) {
        return view.closeButton;
    }

    static CloseListener readListener(BannerWebView view) {
        return view.listener;
    }

    static ImageButton readOpenButton(BannerWebView view) {
        return view.openButton;
    }

    static void callOpenInBrowser(BannerWebView view) {
        view.openInBrowser();
    }

    /**
     * Unwrapped accessors that getListener and setListener call after the SDK check; they do no
     * logging or timing themselves.
     */
    @Nullable
    public CloseListener getListenerInternal() {
        return listener;
    }

    public void setListenerInternal(CloseListener listener) {
        this.listener = listener;
    }

    /**
     * The private constructor starts timing under this key and this constructor stops it once
     * construction is done, so the same key string appears in both places.
     */
    public BannerWebView(@NonNull Context context) {
        this(context, logConstruction());
        StartTimeStats.getInstance().stopMeasure("Lcom/my/target/cb;-><init>(Landroid/content/Context;)V");
    }

    /**
     * This runs as the argument to the private constructor, so its log line is written before the
     * super call and any view work.
     */
    private static StartTimeStats logConstruction() {
        Logger.d("myTarget|SafeDK: Execution> Lcom/my/target/cb;-><init>(Landroid/content/Context;)V");
        return StartTimeStats.getInstance();
    }

    private BannerWebView(Context context, StartTimeStats stats) {
        super(context);
        Logger.d("myTarget|SafeDK: Execution> Lcom/my/target/cb;-><init>(Landroid/content/Context;)V");
        // When startMeasureIfSDKEnabled returns false, the constructor returns before any child
        // view is created, and every child field stays null.
        if (!DexBridge.startMeasureIfSDKEnabled("com.my.target|Lcom/my/target/cb;-><init>(Landroid/content/Context;)V")) {
            return;
        }

        this.headerLayout = new RelativeLayout(context);
        this.webView = new WebView(context);
        this.closeButton = new ImageButton(context);
        this.titleLayout = new LinearLayout(context);
        this.urlView = new TextView(context);
        this.titleView = new TextView(context);
        this.closeContainer = new FrameLayout(context);
        this.openContainer = new FrameLayout(context);
        this.openButton = new ImageButton(context);

        // The horizontal style gives a determinate bar whose progress drawable is a layer list,
        // which buildLayoutInternal later casts and recolours.
        ProgressBar progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
        this.progressBar = progressBar;

        this.divider = new View(context);

        this.scaler = ViewHelper.forContext(context);
    }

    public boolean canGoBackInternal() {
        // check if we can go back to the previously loaded page
        return webView.canGoBack();
    }

    public void goBackInternal() {
        webView.goBack();
    }

    /**
     * Both clients are cleared before destroy, so no title or progress callback reaches the header
     * views afterwards. The WebView is not usable after this call.
     */
    public void destroyInternal() {
        webView.setWebChromeClient(null);
        webView.setWebViewClient(null);
        webView.destroy();
    }

    /**
     * Starts the load through the network bridge and shows the origin at once, before the page
     * arrives. Later navigations update the origin in shouldOverrideUrlLoading.
     */
    public void setUrlInternal(String url) {
        myTargetNetworkBridge.webviewLoadUrl(webView, url);
        urlView.setText(extractOrigin(url));
    }

    /***
     * configures the webView to support html, js, zoom, resources loading etc...
     ***/
    @SuppressLint("SetJavaScriptEnabled")
    public void configureWebViewInternal() {
        // Call this exactly once: it ends by building the layout, and a second call would add the
        // same children again, which Android rejects with IllegalStateException because they
        // already have a parent.
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        // Overview mode with a wide viewport lays pages out at full width and zooms out to fit.
        // Pinch zoom stays available while the on-screen zoom controls are hidden.
        settings.setLoadWithOverviewMode(true);
        settings.setUseWideViewPort(true);
        settings.setBuiltInZoomControls(true);
        settings.setDisplayZoomControls(false);
        // These two setters exist only from API 16, hence the version check. They stop pages
        // loaded from files from reading other files or other origins.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            settings.setAllowFileAccessFromFileURLs(false);
            settings.setAllowUniversalAccessFromFileURLs(false);
        }
        // DOM storage and the app cache let pages keep data between loads; the cache lives in the
        // app's cache directory.
        settings.setDomStorageEnabled(true);
        settings.setAppCacheEnabled(true);
        settings.setAppCachePath(getContext().getCacheDir().getAbsolutePath());

        webView.setWebViewClient(new WebViewClient() {
            // Keeps every link click inside this WebView: it loads the URL through the bridge,
            // updates the origin line, and returns true so the system does not handle the URL
            // itself.
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                myTargetNetworkBridge.webviewLoadUrl(view, url);
                urlViewOf(BannerWebView.this).setText(originOf(BannerWebView.this, url));
                return true;
            }

            @Override
            public void onLoadResource(WebView view, String url) {
                super.onLoadResource(view, url);
                CreativeInfoManager.onResourceLoaded("com.my.target", url);
            }
        });

        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView webView, String title) {
                super.onReceivedTitle(webView, title);
                titleViewOf(BannerWebView.this).setText(webView.getTitle());
                titleViewOf(BannerWebView.this).setVisibility(VISIBLE);
            }

            @Override
            public void onProgressChanged(WebView webView, int newProgress) {
                if (newProgress < 100 && progressBarOf(BannerWebView.this).getVisibility() == GONE) {
                    progressBarOf(BannerWebView.this).setVisibility(VISIBLE);
                    dividerOf(BannerWebView.this).setVisibility(GONE);
                }
                progressBarOf(BannerWebView.this).setProgress(newProgress);
                if (newProgress >= 100) {
                    progressBarOf(BannerWebView.this).setVisibility(GONE);
                    dividerOf(BannerWebView.this).setVisibility(VISIBLE);
                }
            }
        });

        // The hierarchy is built last, after the settings and clients are in place.
        buildLayout();
    }

    /**
     * Assembles the header, progress bar, divider and WebView in that vertical order. Reached only
     * through buildLayout, which configureWebViewInternal calls.
     */
    private void buildLayoutInternal() {
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER_VERTICAL);

        // One listener instance serves both buttons; onClick tells them apart by identity.
        ButtonClickListener buttonClickListener = new ButtonClickListener();

        LinearLayout.LayoutParams webViewParams = new LinearLayout.LayoutParams(
                LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT
        );
        webView.setLayoutParams(webViewParams);

        // The header height defaults to scaler.scale(50) and is replaced by the theme's
        // actionBarSize whenever that attribute resolves. The same value sizes both square button
        // containers.
        int height = scaler.scale(50);
        TypedValue tv = new TypedValue();
        if (getContext().getTheme().resolveAttribute(android.R.attr.actionBarSize, tv, true))
        {
            height = TypedValue.complexToDimensionPixelSize(tv.data, getResources().getDisplayMetrics());
        }

        LinearLayout.LayoutParams headerParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, height);
        headerLayout.setLayoutParams(headerParams);

        LinearLayout.LayoutParams closeContainerParams = new LinearLayout.LayoutParams(height, height);
        closeContainer.setLayoutParams(closeContainerParams);
        closeContainer.setId(closeContainerId);

        FrameLayout.LayoutParams closeParams = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        closeParams.gravity = Gravity.CENTER;
        closeButton.setLayoutParams(closeParams);
        // The close icon size is a quarter of the header height; for example, a 168 px header
        // gives 42.
        closeButton.setImageBitmap(BitmapHelper.createCloseBitmap(height / 4, scaler.scale(2)));
        closeButton.setContentDescription(closeLabel);
        closeButton.setOnClickListener(buttonClickListener);

        RelativeLayout.LayoutParams openContainerParams = new RelativeLayout.LayoutParams(height, height);
        // Pins the open button to the trailing edge: the end rule is used from API 18, and the
        // right rule on older versions.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            openContainerParams.addRule(RelativeLayout.ALIGN_PARENT_END);
        } else {
            openContainerParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        }

        openContainer.setLayoutParams(openContainerParams);
        openContainer.setId(openContainerId);

        FrameLayout.LayoutParams openParams = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        openParams.gravity = Gravity.CENTER;
        openButton.setLayoutParams(openParams);
        // CENTER_INSIDE scales the bitmap down only when it is larger than the button and keeps
        // its aspect ratio.
        openButton.setImageBitmap(BitmapHelper.createOpenOutsideBitmap(getContext()));
        openButton.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        openButton.setContentDescription(openOutsideLabel);
        openButton.setOnClickListener(buttonClickListener);

        ViewHelper.setButtonBackground(closeButton, 0, 0xFFCCCCCC);
        ViewHelper.setButtonBackground(openButton, 0, 0xFFCCCCCC);

        RelativeLayout.LayoutParams titleParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // -1 is RelativeLayout.TRUE. RIGHT_OF and LEFT_OF squeeze the title between the two
        // containers, so both containers need their ids set before layout.
        titleParams.addRule(RelativeLayout.CENTER_VERTICAL, -1);
        titleParams.addRule(RelativeLayout.RIGHT_OF, closeContainerId);
        titleParams.addRule(RelativeLayout.LEFT_OF, openContainerId);
        titleLayout.setLayoutParams(titleParams);
        titleLayout.setOrientation(VERTICAL);
        titleLayout.setPadding(scaler.scale(4), scaler.scale(4), scaler.scale(4), scaler.scale(4));

        LinearLayout.LayoutParams titleViewParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // Hidden until onReceivedTitle shows it; until then only the origin line appears.
        titleView.setVisibility(GONE);
        titleView.setLayoutParams(titleViewParams);
        titleView.setTextColor(0xFF000000);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        titleView.setSingleLine();
        // The middle ellipsis keeps both the start and the end of a long title or origin visible
        // on one line.
        titleView.setEllipsize(TextUtils.TruncateAt.MIDDLE);

        LinearLayout.LayoutParams urlParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        urlView.setLayoutParams(urlParams);
        urlView.setSingleLine();
        urlView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        urlView.setEllipsize(TextUtils.TruncateAt.MIDDLE);

        // Replaces the default layers with a solid background and a ClipDrawable. The ClipDrawable
        // shows part of its width from the start edge, in step with the level the ProgressBar sets
        // from its progress.
        ColorDrawable progress = new ColorDrawable(0xFF03A9F4);
        ClipDrawable clipProgress = new ClipDrawable(progress, Gravity.START, ClipDrawable.HORIZONTAL);
        ColorDrawable background = new ColorDrawable(0xFFE1F5FE);

        // The cast relies on the horizontal style's progress drawable being a LayerDrawable that
        // has background and progress layers.
        LayerDrawable drawable = (LayerDrawable) progressBar.getProgressDrawable();
        drawable.setDrawableByLayerId(android.R.id.background, background);
        drawable.setDrawableByLayerId(android.R.id.progress, clipProgress);
        progressBar.setProgressDrawable(drawable);

        LinearLayout.LayoutParams progressBarParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, scaler.scale(2));
        progressBar.setLayoutParams(progressBarParams);
        // The bar starts at 0 and visible, so it shows from the first load until onProgressChanged
        // reaches 100.
        progressBar.setProgress(0);

        titleLayout.addView(titleView);
        titleLayout.addView(urlView);

        closeContainer.addView(closeButton);
        openContainer.addView(openButton);

        headerLayout.addView(closeContainer);
        headerLayout.addView(titleLayout);
        headerLayout.addView(openContainer);

        addView(headerLayout);

        divider.setBackgroundColor(0xFFAAAAAA);
        // A line one pixel high that replaces the progress bar once loading ends; it is hidden at
        // first.
        RelativeLayout.LayoutParams dividerParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1);
        divider.setVisibility(GONE);
        divider.setLayoutParams(dividerParams);

        // Added after the header, in this order, so the bar or the divider sits just above the
        // page.
        addView(progressBar);
        addView(divider);
        addView(webView);
    }

    private String extractOriginInternal(String url) {
        try {
            URI myUrl = new URI(url);
            url = myUrl.getScheme() + "://" + myUrl.getHost();
        } catch (URISyntaxException e) {
            e.printStackTrace();
        }
        return url;
    }

    /**
     * Hands the page currently shown, not the URL first set, to another app through ACTION_VIEW. A
     * null or empty URL does nothing.
     */
    private void openInBrowserInternal() {
        String url = webView.getUrl();
        if (!TextUtils.isEmpty(url)) {
            try {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                // A context that is not an Activity has no task to start into, so Android requires
                // FLAG_ACTIVITY_NEW_TASK there.
                if (!(getContext() instanceof Activity)) {
                    addFlagsSafely(intent, Intent.FLAG_ACTIVITY_NEW_TASK);
                }
                startActivitySafely(getContext(), intent);
            } catch (Exception e) {
                DebugLog.log("unable to open url " + url);
            }

        }
    }

    /**
     * Each wrapper from here on pairs with an Internal or read method. It logs, returns a neutral
     * value when the SDK is disabled, and otherwise times the call under a key string shared by
     * its start and stop calls.
     */
    private String extractOrigin(String url) {
        Logger.d("myTarget|SafeDK: Execution> Lcom/my/target/cb;->K(Ljava/lang/String;)Ljava/lang/String;");
        if (!DexBridge.isSDKEnabled("com.my.target")) {
            return (String) DexBridge.generateEmptyObject("Ljava/lang/String;");
        }
        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("com.my.target", "Lcom/my/target/cb;->K(Ljava/lang/String;)Ljava/lang/String;");
        String origin = extractOriginInternal(url);
        instance.stopMeasure("Lcom/my/target/cb;->K(Ljava/lang/String;)Ljava/lang/String;");
        return origin;
    }

    /**
     * When the SDK is disabled, this returns a new detached TextView, so the WebViewClient can
     * still call setText; the text is never shown.
     */
    static TextView urlViewOf(BannerWebView view) {
        Logger.d("myTarget|SafeDK: Execution> Lcom/my/target/cb;->a(Lcom/my/target/cb;)Landroid/widget/TextView;");
        if (!DexBridge.isSDKEnabled("com.my.target")) {
            return new TextView(SafeDK.getInstance().getApplicationContext());
        }
        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("com.my.target", "Lcom/my/target/cb;->a(Lcom/my/target/cb;)Landroid/widget/TextView;");
        TextView textView = readUrlView(view);
        instance.stopMeasure("Lcom/my/target/cb;->a(Lcom/my/target/cb;)Landroid/widget/TextView;");
        return textView;
    }

    /**
     * Used by shouldOverrideUrlLoading. When the SDK is disabled, it returns DexBridge's empty
     * String object without parsing the URL.
     */
    static String originOf(BannerWebView view, String url) {
        Logger.d("myTarget|SafeDK: Execution> Lcom/my/target/cb;->a(Lcom/my/target/cb;Ljava/lang/String;)Ljava/lang/String;");
        if (!DexBridge.isSDKEnabled("com.my.target")) {
            return (String) DexBridge.generateEmptyObject("Ljava/lang/String;");
        }
        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("com.my.target",
                "Lcom/my/target/cb;->a(Lcom/my/target/cb;Ljava/lang/String;)Ljava/lang/String;");
        String origin = readOrigin(view, url);
        instance.stopMeasure("Lcom/my/target/cb;->a(Lcom/my/target/cb;Ljava/lang/String;)Ljava/lang/String;");
        return origin;
    }

    static TextView titleViewOf(BannerWebView view) {
        Logger.d("myTarget|SafeDK: Execution> Lcom/my/target/cb;->b(Lcom/my/target/cb;)Landroid/widget/TextView;");
        if (!DexBridge.isSDKEnabled("com.my.target")) {
            return new TextView(SafeDK.getInstance().getApplicationContext());
        }
        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("com.my.target", "Lcom/my/target/cb;->b(Lcom/my/target/cb;)Landroid/widget/TextView;");
        TextView textView = readTitleView(view);
        instance.stopMeasure("Lcom/my/target/cb;->b(Lcom/my/target/cb;)Landroid/widget/TextView;");
        return textView;
    }

    /**
     * When the SDK is disabled nothing is added, so the view stays empty.
     */
    private void buildLayout() {
        Logger.d("myTarget|SafeDK: Execution> Lcom/my/target/cb;->bf()V");
        if (!DexBridge.isSDKEnabled("com.my.target")) {
            return;
        }
        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("com.my.target", "Lcom/my/target/cb;->bf()V");
        buildLayoutInternal();
        instance.stopMeasure("Lcom/my/target/cb;->bf()V");
    }

    /**
     * Reached from ButtonClickListener through launchBrowser.
     */
    private void openInBrowser() {
        Logger.d("myTarget|SafeDK: Execution> Lcom/my/target/cb;->bg()V");
        if (!DexBridge.isSDKEnabled("com.my.target")) {
            return;
        }
        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("com.my.target", "Lcom/my/target/cb;->bg()V");
        openInBrowserInternal();
        instance.stopMeasure("Lcom/my/target/cb;->bg()V");
    }

    /**
     * When the SDK is disabled, this returns a fresh ProgressBar, so onProgressChanged updates a
     * view that is not attached.
     */
    static ProgressBar progressBarOf(BannerWebView view) {
        Logger.d("myTarget|SafeDK: Execution> Lcom/my/target/cb;->c(Lcom/my/target/cb;)Landroid/widget/ProgressBar;");
        if (!DexBridge.isSDKEnabled("com.my.target")) {
            return new ProgressBar(SafeDK.getInstance().getApplicationContext());
        }
        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("com.my.target", "Lcom/my/target/cb;->c(Lcom/my/target/cb;)Landroid/widget/ProgressBar;");
        ProgressBar bar = readProgressBar(view);
        instance.stopMeasure("Lcom/my/target/cb;->c(Lcom/my/target/cb;)Landroid/widget/ProgressBar;");
        return bar;
    }

    static View dividerOf(BannerWebView view) {
        Logger.d("myTarget|SafeDK: Execution> Lcom/my/target/cb;->d(Lcom/my/target/cb;)Landroid/view/View;");
        if (!DexBridge.isSDKEnabled("com.my.target")) {
            return new View(SafeDK.getInstance().getApplicationContext());
        }
        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("com.my.target", "Lcom/my/target/cb;->d(Lcom/my/target/cb;)Landroid/view/View;");
        View dividerView = readDivider(view);
        instance.stopMeasure("Lcom/my/target/cb;->d(Lcom/my/target/cb;)Landroid/view/View;");
        return dividerView;
    }

    /**
     * The disabled fallback is a new button that never equals the clicked view, so onClick then
     * ignores a tap on close.
     */
    static ImageButton closeButtonOf(BannerWebView view) {
        Logger.d("myTarget|SafeDK: Execution> Lcom/my/target/cb;->e(Lcom/my/target/cb;)Landroid/widget/ImageButton;");
        if (!DexBridge.isSDKEnabled("com.my.target")) {
            return new ImageButton(SafeDK.getInstance().getApplicationContext());
        }
        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("com.my.target", "Lcom/my/target/cb;->e(Lcom/my/target/cb;)Landroid/widget/ImageButton;");
        ImageButton button = readCloseButton(view);
        instance.stopMeasure("Lcom/my/target/cb;->e(Lcom/my/target/cb;)Landroid/widget/ImageButton;");
        return button;
    }

    /**
     * Returns null when the SDK is disabled, which onClick treats the same as having no listener.
     */
    static CloseListener listenerOf(BannerWebView view) {
        Logger.d("myTarget|SafeDK: Execution> Lcom/my/target/cb;->f(Lcom/my/target/cb;)Lcom/my/target/cb$b;");
        if (!DexBridge.isSDKEnabled("com.my.target")) {
            return null;
        }
        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("com.my.target", "Lcom/my/target/cb;->f(Lcom/my/target/cb;)Lcom/my/target/cb$b;");
        CloseListener closeListener = readListener(view);
        instance.stopMeasure("Lcom/my/target/cb;->f(Lcom/my/target/cb;)Lcom/my/target/cb$b;");
        return closeListener;
    }

    /**
     * As with the close button, the disabled fallback never matches the clicked view, so a tap on
     * open is ignored.
     */
    static ImageButton openButtonOf(BannerWebView view) {
        Logger.d("myTarget|SafeDK: Execution> Lcom/my/target/cb;->g(Lcom/my/target/cb;)Landroid/widget/ImageButton;");
        if (!DexBridge.isSDKEnabled("com.my.target")) {
            return new ImageButton(SafeDK.getInstance().getApplicationContext());
        }
        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("com.my.target", "Lcom/my/target/cb;->g(Lcom/my/target/cb;)Landroid/widget/ImageButton;");
        ImageButton button = readOpenButton(view);
        instance.stopMeasure("Lcom/my/target/cb;->g(Lcom/my/target/cb;)Landroid/widget/ImageButton;");
        return button;
    }

    static void launchBrowser(BannerWebView view) {
        Logger.d("myTarget|SafeDK: Execution> Lcom/my/target/cb;->h(Lcom/my/target/cb;)V");
        if (!DexBridge.isSDKEnabled("com.my.target")) {
            return;
        }
        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("com.my.target", "Lcom/my/target/cb;->h(Lcom/my/target/cb;)V");
        callOpenInBrowser(view);
        instance.stopMeasure("Lcom/my/target/cb;->h(Lcom/my/target/cb;)V");
    }

    /**
     * Reports the intent to BrandSafetyUtils.detectAdClick and then starts it through the bridge.
     * A null intent skips both steps.
     */
    public static void startActivitySafely(Context context, Intent intent) {
        Logger.d("SafeDK-Special|SafeDK: Call> Landroid/content/Context;->startActivity(Landroid/content/Intent;)V");
        if (intent == null) {
            return;
        }
        BrandSafetyUtils.detectAdClick(intent, "com.my.target");
        myTargetCameraBridge.activityStartActivity(context, intent);
    }

    /**
     * addFlags changes the intent and returns it, so openInBrowserInternal can ignore the result.
     * For null, this returns DexBridge's empty Intent object.
     */
    public static Intent addFlagsSafely(Intent intent, int flags) {
        Logger.d("SafeDK-Special|SafeDK: Call> Landroid/content/Intent;->addFlags(I)Landroid/content/Intent;");
        if (intent == null) {
            return (Intent) DexBridge.generateEmptyObject("Landroid/content/Intent;");
        }
        return intent.addFlags(flags);
    }

    @SuppressLint("SetJavaScriptEnabled")
    public void configureWebView() {
        Logger.d("myTarget|SafeDK: Execution> Lcom/my/target/cb;->be()V");
        if (!DexBridge.isSDKEnabled("com.my.target")) {
            return;
        }
        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("com.my.target", "Lcom/my/target/cb;->be()V");
        configureWebViewInternal();
        instance.stopMeasure("Lcom/my/target/cb;->be()V");
    }

    /**
     * Returns false when the SDK is disabled, so a caller handling Back treats the page as having
     * no history.
     */
    public boolean canGoBack() {
        Logger.d("myTarget|SafeDK: Execution> Lcom/my/target/cb;->canGoBack()Z");
        if (!DexBridge.isSDKEnabled("com.my.target")) {
            return false;
        }
        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("com.my.target", "Lcom/my/target/cb;->canGoBack()Z");
        boolean canGoBack = canGoBackInternal();
        instance.stopMeasure("Lcom/my/target/cb;->canGoBack()Z");
        return canGoBack;
    }

    /**
     * When the SDK is disabled, the WebView and its clients are left as they are.
     */
    public void destroy() {
        Logger.d("myTarget|SafeDK: Execution> Lcom/my/target/cb;->destroy()V");
        if (!DexBridge.isSDKEnabled("com.my.target")) {
            return;
        }
        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("com.my.target", "Lcom/my/target/cb;->destroy()V");
        destroyInternal();
        instance.stopMeasure("Lcom/my/target/cb;->destroy()V");
    }

    @Nullable
    public CloseListener getListener() {
        Logger.d("myTarget|SafeDK: Execution> Lcom/my/target/cb;->getListener()Lcom/my/target/cb$b;");
        if (!DexBridge.isSDKEnabled("com.my.target")) {
            return null;
        }
        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("com.my.target", "Lcom/my/target/cb;->getListener()Lcom/my/target/cb$b;");
        CloseListener closeListener = getListenerInternal();
        instance.stopMeasure("Lcom/my/target/cb;->getListener()Lcom/my/target/cb$b;");
        return closeListener;
    }

    public void goBack() {
        Logger.d("myTarget|SafeDK: Execution> Lcom/my/target/cb;->goBack()V");
        if (!DexBridge.isSDKEnabled("com.my.target")) {
            return;
        }
        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("com.my.target", "Lcom/my/target/cb;->goBack()V");
        goBackInternal();
        instance.stopMeasure("Lcom/my/target/cb;->goBack()V");
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // takes no space while the SDK is disabled
        if (!DexBridge.isSDKEnabled("com.my.target")) {
            setMeasuredDimension(0, 0);
            return;
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * Passing null removes the listener. When the SDK is disabled the call is ignored and the
     * previous listener stays.
     */
    public void setListener(@Nullable CloseListener listener) {
        Logger.d("myTarget|SafeDK: Execution> Lcom/my/target/cb;->setListener(Lcom/my/target/cb$b;)V");
        if (!DexBridge.isSDKEnabled("com.my.target")) {
            return;
        }
        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("com.my.target", "Lcom/my/target/cb;->setListener(Lcom/my/target/cb$b;)V");
        setListenerInternal(listener);
        instance.stopMeasure("Lcom/my/target/cb;->setListener(Lcom/my/target/cb$b;)V");
    }

    /**
     * When the SDK is disabled, nothing loads and the origin line keeps its old text.
     */
    public void setUrl(@NonNull String url) {
        Logger.d("myTarget|SafeDK: Execution> Lcom/my/target/cb;->setUrl(Ljava/lang/String;)V");
        if (!DexBridge.isSDKEnabled("com.my.target")) {
            return;
        }
        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("com.my.target", "Lcom/my/target/cb;->setUrl(Ljava/lang/String;)V");
        setUrlInternal(url);
        instance.stopMeasure("Lcom/my/target/cb;->setUrl(Ljava/lang/String;)V");
    }

    /**
     * Interface for callbacks
     */
    public interface CloseListener {
        /**
         * Called on each tap of the close button; the view itself does not close or remove
         * anything.
         */
        void onCloseClicked();
    }

    /**
     * handles clicks on the close and open outside buttons
     */
    private class ButtonClickListener implements OnClickListener {

        /**
         * Compares the clicked view by identity with the buttons read through the wrappers.
         * listenerOf runs twice, once for the null check and once for the call.
         */
        @Override
        public void onClick(View view) {
            if (view == closeButtonOf(BannerWebView.this)) {
                if (listenerOf(BannerWebView.this) != null) {
                    listenerOf(BannerWebView.this).onCloseClicked();
                }
            } else if (view == openButtonOf(BannerWebView.this)) {
                launchBrowser(BannerWebView.this);
            }
        }
    }
}
