/*
 * A RelativeLayout that shows a bold, single-line title over either a bitmap read from a file or,
 * when the file is absent, a backdrop of four white circles. Construction sizes the view first,
 * from the file's bitmap bounds or a 710x140 default times the screen scale factor, and that size
 * drives the image child's layout params, the title's text size and every later measure, layout
 * and draw. Each entry point logs, checks DexBridge.isSDKEnabled, times itself with StartTimeStats
 * and then delegates to a matching safedk_-prefixed body. The image is fetched through Picasso
 * lazily from onDraw, and onLayout relies on the image being child 0 and the title child 1.
 */
package com.dorlebex.sdk.api.ui_views;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorlebex.sdk.api.general.utils.ScreenUtils;
import com.dorlebex.sdk.api.picasso_related.PicassoOk;
import com.safedk.android.analytics.StartTimeStats;
import com.safedk.android.internal.DexBridge;
import com.safedk.android.internal.partials.KIDOZFilesBridge;
import com.safedk.android.utils.Logger;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import java.io.File;

public class TitleView extends RelativeLayout
{

    /**
     * Image child, added first so onLayout finds it at index 0.
     */
    private ImageView mImageView;
    /**
     * Title child, added second so onLayout finds it at index 1.
     */
    private TextView  mTitle;
    /**
     * Fixed pixel size of the whole view, set once in initImageParameters and reused by measure,
     * layout, title text size and the background circles.
     */
    private int       mWidth, mHeight;
    /**
     * Optional bitmap source; when null or missing, onDraw paints circles instead of loading it.
     */
    private File mImageFile;
    private Paint mWhitePaint;

    /**
     * Public entry point; the private constructor does the real work after the logging helper has
     * run.
     */
    public TitleView(Context context, File imageFile)
    {
        // logConstructorCall is evaluated as an argument so the log line is written before
        // super(context) runs, which a statement could not do ahead of this(...).
        this(context, imageFile, logConstructorCall());
        // Closes the timing opened by startMeasureIfSDKEnabled in the private constructor, once
        // initialisation has finished.
        StartTimeStats.getInstance().stopMeasure("Lcom/dorlebex/sdk/api/ui_views/TitleView;-><init>(Landroid/content/Context;Ljava/io/File;)V");
    }

    // The stats argument only distinguishes this constructor from the public one
    private TitleView(Context context, File imageFile, StartTimeStats startTimeStats)
    {
        super(context);
        Logger.d("DORLEBEX|SafeDK: Execution> Lcom/dorlebex/sdk/api/ui_views/TitleView;-><init>(Landroid/content/Context;Ljava/io/File;)V");
        // When this returns false the view keeps no file and gets no children, so it stays empty.
        if (!DexBridge.startMeasureIfSDKEnabled("com.dorlebex|Lcom/dorlebex/sdk/api/ui_views/TitleView;-><init>(Landroid/content/Context;Ljava/io/File;)V"))
        {
            return;
        }
        // Must be set before initView, because initImageParameters reads it to pick the view size.
        mImageFile = imageFile;
        initView();
    }

    // Logs the constructor call before delegating to the private constructor
    private static StartTimeStats logConstructorCall()
    {
        Logger.d("DORLEBEX|SafeDK: Execution> Lcom/dorlebex/sdk/api/ui_views/TitleView;-><init>(Landroid/content/Context;Ljava/io/File;)V");
        return StartTimeStats.getInstance();
    }

    private void safedk_TitleView_initView()
    {
        // A ViewGroup skips onDraw by default; without this the circle backdrop and the lazy image
        // load in onDraw would never run.
        setWillNotDraw(false);

        // Order matters: size first, because the image layout params and title text size read
        // mWidth and mHeight, and the image view is added before the title so the child indexes
        // match onLayout.
        initImageParameters();
        initPaints();
        initImageView();
        initTitle();
    }

    private void safedk_TitleView_initImageParameters()
    {
        // The scale is applied after choosing raw dimensions, so both the default and the file's
        // own size are scaled; at a factor of 2 the default becomes 1420x280.
        final float scaleFactor = ScreenUtils.getScaleFactor(getContext());
        mHeight = 140;
        mWidth = 710;

        if(mImageFile != null && KIDOZFilesBridge.fileExists(mImageFile))
        {
            final BitmapFactory.Options options = new BitmapFactory.Options();
            // Only the bounds are decoded, so no pixel memory is allocated just to learn the size.
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(mImageFile.getAbsolutePath(), options);
            // A failed decode leaves non-positive out values, in which case the 710x140 default is
            // kept.
            if (options.outWidth > 0 && options.outHeight > 0)
            {
                mWidth = options.outWidth;
                mHeight = options.outHeight;
            }
        }

        mHeight = (int) (mHeight * scaleFactor);
        mWidth = (int) (mWidth * scaleFactor);
    }

    private void safedk_TitleView_initImageView()
    {
        mImageView = new ImageView(getContext());
        // FIT_XY stretches the bitmap to the exact measured size, whatever its aspect ratio.
        mImageView.setScaleType(ImageView.ScaleType.FIT_XY);
        final RelativeLayout.LayoutParams imageViewLayoutParams = new
        RelativeLayout.LayoutParams(mWidth, mHeight);

        if (mImageView != null)
            addView(mImageView, imageViewLayoutParams);
    }

    private void safedk_TitleView_initPaints()
    {
        mWhitePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mWhitePaint.setStyle(Paint.Style.FILL_AND_STROKE);
        mWhitePaint.setColor(Color.parseColor("#ffffff"));

        // Draws this view in a software layer using the white paint's settings.
        setLayerType(LAYER_TYPE_SOFTWARE, mWhitePaint);
    }

    private void safedk_TitleView_initTitle()
    {
        mTitle = new TextView(getContext());
        mTitle.setSingleLine(true);
        mTitle.setTextColor(Color.parseColor("#04a0e1"));
        // The text size is a fixed fraction of the height: 140 px gives 50 px, and 280 px at scale
        // 2 gives about 100 px.
        mTitle.setTextSize(android.util.TypedValue.COMPLEX_UNIT_PX, (int) (mHeight *
        0.35714287f));

        // Vertical centring works within the title's laid-out box, which onLayout gives the full
        // height below a top inset.
        mTitle.setGravity(android.view.Gravity.LEFT | android.view.Gravity.CENTER_VERTICAL);
        mTitle.setEllipsize(TextUtils.TruncateAt.END);
        mTitle.setShadowLayer(2, 1, 1, Color.parseColor("#666666"));

        mTitle.setTypeface(null, android.graphics.Typeface.BOLD);

        final RelativeLayout.LayoutParams textViewLayoutParams = new
        RelativeLayout.LayoutParams(RelativeLayout.LayoutParams
        .WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);

        if (mTitle != null)
            addView(mTitle, textViewLayoutParams);
    }

    public void safedk_TitleView_setTitle(String title)
    {
        mTitle.setText(title);
    }

    public void safedk_TitleView_setTitleColor(int color)
    {
        mTitle.setTextColor(color);
    }

    private void safedk_TitleView_loadImage()
    {
        // The drawable check keeps each onDraw from queuing a new Picasso request once the bitmap
        // has been set.
        if(mImageFile != null && KIDOZFilesBridge.fileExists(mImageFile) && mImageView.getDrawable() == null)
            safedk_RequestCreator_into(
                    safedk_Picasso_load(PicassoOk.getPicasso(getContext()), mImageFile),
                    mImageView);

    }

    protected void safedk_TitleView_onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        // The measure specs are ignored, so the parent cannot shrink or stretch this view; it
        // always reports the size from initImageParameters.
        setMeasuredDimension(mWidth, mHeight);
    }

    protected void safedk_TitleView_onLayout(boolean changed, int l, int t, int r, int b)
    {
        // The image fills the view; the title is inset by fixed fractions, which at 710x140 come
        // to roughly left 28, top 20 and right 524 px, leaving the rightmost quarter clear. Both
        // children must exist or getChildAt returns null.
        getChildAt(0).layout(0, 0, getMeasuredWidth(), getMeasuredHeight());
        // Title
        getChildAt(1).layout((int) (mWidth * 0.03943662f), (int) (mHeight * 0.14285715f), (int) (mWidth * 0.73802817f), getMeasuredHeight());
    }

    protected void safedk_TitleView_onDraw(Canvas canvas)
    {
        // Any background is drawn first, then the circles or the image request.
        super.onDraw(canvas);

        // The same existence test as loadImage, so circles appear exactly when no image can be
        // loaded.
        if(mImageFile == null || !KIDOZFilesBridge.fileExists(mImageFile))
        {
            // Draw background
            canvas.drawCircle(mWidth * 0.11971831f, mHeight * 0.10714286f, mWidth * 0.15492958f, mWhitePaint);
            // Negative centre heights put the circles mostly above the top edge, so only their
            // lower arcs show as a scalloped white band; the first circle, for comparison, at
            // 710x140 sits at about (85, 15) with radius 110.
            canvas.drawCircle(mWidth * 0.34029576f, mHeight * -0.19571428f, mWidth * 0.2352676f, mWhitePaint);
            canvas.drawCircle(mWidth * 0.5924084f, mHeight * -0.19321428f, mWidth * 0.23528169f, mWhitePaint);
            canvas.drawCircle(mWidth * 0.8690141f, mHeight * -0.16428572f, mWidth * 0.13098592f, mWhitePaint);
        }
        else
        {
            // The image is fetched on the first draw rather than at construction, and Picasso sets
            // it on the image child asynchronously.
            loadImage();
        }
    }

    private void initView()
    {
        Logger.d("DORLEBEX|SafeDK: Execution> Lcom/dorlebex/sdk/api/ui_views/TitleView;->initView()V");
        // Every wrapper below follows this pattern: log, return early when disabled, otherwise
        // time the safedk_ body between startMeasure and stopMeasure.
        if (!DexBridge.isSDKEnabled("com.dorlebex"))
        {
            return;
        }
        StartTimeStats startTimeStats = StartTimeStats.getInstance();
        startTimeStats.startMeasure("com.dorlebex", "Lcom/dorlebex/sdk/api/ui_views/TitleView;->initView()V");
        safedk_TitleView_initView();
        startTimeStats.stopMeasure("Lcom/dorlebex/sdk/api/ui_views/TitleView;->initView()V");
    }

    private void initImageParameters()
    {
        Logger.d("DORLEBEX|SafeDK: Execution> Lcom/dorlebex/sdk/api/ui_views/TitleView;->initImageParameters()V");
        if (!DexBridge.isSDKEnabled("com.dorlebex"))
        {
            return;
        }
        StartTimeStats startTimeStats = StartTimeStats.getInstance();
        startTimeStats.startMeasure("com.dorlebex", "Lcom/dorlebex/sdk/api/ui_views/TitleView;->initImageParameters()V");
        safedk_TitleView_initImageParameters();
        startTimeStats.stopMeasure("Lcom/dorlebex/sdk/api/ui_views/TitleView;->initImageParameters()V");
    }

    private void initImageView()
    {
        Logger.d("DORLEBEX|SafeDK: Execution> Lcom/dorlebex/sdk/api/ui_views/TitleView;->initImageView()V");
        if (!DexBridge.isSDKEnabled("com.dorlebex"))
        {
            return;
        }
        StartTimeStats startTimeStats = StartTimeStats.getInstance();
        startTimeStats.startMeasure("com.dorlebex", "Lcom/dorlebex/sdk/api/ui_views/TitleView;->initImageView()V");
        safedk_TitleView_initImageView();
        startTimeStats.stopMeasure("Lcom/dorlebex/sdk/api/ui_views/TitleView;->initImageView()V");
    }

    private void initPaints()
    {
        Logger.d("DORLEBEX|SafeDK: Execution> Lcom/dorlebex/sdk/api/ui_views/TitleView;->initPaints()V");
        if (!DexBridge.isSDKEnabled("com.dorlebex"))
        {
            return;
        }
        StartTimeStats startTimeStats = StartTimeStats.getInstance();
        startTimeStats.startMeasure("com.dorlebex", "Lcom/dorlebex/sdk/api/ui_views/TitleView;->initPaints()V");
        safedk_TitleView_initPaints();
        startTimeStats.stopMeasure("Lcom/dorlebex/sdk/api/ui_views/TitleView;->initPaints()V");
    }

    private void initTitle()
    {
        Logger.d("DORLEBEX|SafeDK: Execution> Lcom/dorlebex/sdk/api/ui_views/TitleView;->initTitle()V");
        if (!DexBridge.isSDKEnabled("com.dorlebex"))
        {
            return;
        }
        StartTimeStats startTimeStats = StartTimeStats.getInstance();
        startTimeStats.startMeasure("com.dorlebex", "Lcom/dorlebex/sdk/api/ui_views/TitleView;->initTitle()V");
        safedk_TitleView_initTitle();
        startTimeStats.stopMeasure("Lcom/dorlebex/sdk/api/ui_views/TitleView;->initTitle()V");
    }

    public void setTitle(String title)
    {
        Logger.d("DORLEBEX|SafeDK: Execution> Lcom/dorlebex/sdk/api/ui_views/TitleView;->setTitle(Ljava/lang/String;)V");
        if (!DexBridge.isSDKEnabled("com.dorlebex"))
        {
            return;
        }
        StartTimeStats startTimeStats = StartTimeStats.getInstance();
        startTimeStats.startMeasure("com.dorlebex", "Lcom/dorlebex/sdk/api/ui_views/TitleView;->setTitle(Ljava/lang/String;)V");
        safedk_TitleView_setTitle(title);
        startTimeStats.stopMeasure("Lcom/dorlebex/sdk/api/ui_views/TitleView;->setTitle(Ljava/lang/String;)V");
    }

    public void setTitleColor(int color)
    {
        Logger.d("DORLEBEX|SafeDK: Execution> Lcom/dorlebex/sdk/api/ui_views/TitleView;->setTitleColor(I)V");
        if (!DexBridge.isSDKEnabled("com.dorlebex"))
        {
            return;
        }
        StartTimeStats startTimeStats = StartTimeStats.getInstance();
        startTimeStats.startMeasure("com.dorlebex", "Lcom/dorlebex/sdk/api/ui_views/TitleView;->setTitleColor(I)V");
        safedk_TitleView_setTitleColor(color);
        startTimeStats.stopMeasure("Lcom/dorlebex/sdk/api/ui_views/TitleView;->setTitleColor(I)V");
    }

    private void loadImage()
    {
        Logger.d("DORLEBEX|SafeDK: Execution> Lcom/dorlebex/sdk/api/ui_views/TitleView;->loadImage()V");
        if (!DexBridge.isSDKEnabled("com.dorlebex"))
        {
            return;
        }
        StartTimeStats startTimeStats = StartTimeStats.getInstance();
        startTimeStats.startMeasure("com.dorlebex", "Lcom/dorlebex/sdk/api/ui_views/TitleView;->loadImage()V");
        safedk_TitleView_loadImage();
        startTimeStats.stopMeasure("Lcom/dorlebex/sdk/api/ui_views/TitleView;->loadImage()V");
    }

    public static RequestCreator safedk_Picasso_load(Picasso picasso, File file)
    {
        Logger.d("Picasso|SafeDK: Call> Lcom/squareup/picasso/Picasso;->load(Ljava/io/File;)Lcom/squareup/picasso/RequestCreator;");
        // Returns null when Picasso is disabled, and that null is passed on to
        // safedk_RequestCreator_into.
        if (!DexBridge.isSDKEnabled("com.squareup.picasso"))
        {
            return null;
        }
        StartTimeStats startTimeStats = StartTimeStats.getInstance();
        startTimeStats.startMeasure("com.squareup.picasso",
                "Lcom/squareup/picasso/Picasso;->load(Ljava/io/File;)Lcom/squareup/picasso/RequestCreator;");
        // Only builds a request for the file; nothing is decoded until into is called.
        RequestCreator creator = picasso.load(file);
        startTimeStats.stopMeasure("Lcom/squareup/picasso/Picasso;->load(Ljava/io/File;)Lcom/squareup/picasso/RequestCreator;");
        return creator;
    }

    public static void safedk_RequestCreator_into(RequestCreator creator, ImageView imageView)
    {
        Logger.d("Picasso|SafeDK: Call> Lcom/squareup/picasso/RequestCreator;->into(Landroid/widget/ImageView;)V");
        if (!DexBridge.isSDKEnabled("com.squareup.picasso"))
        {
            return;
        }
        StartTimeStats startTimeStats = StartTimeStats.getInstance();
        startTimeStats.startMeasure("com.squareup.picasso",
                "Lcom/squareup/picasso/RequestCreator;->into(Landroid/widget/ImageView;)V");
        // Starts the asynchronous load and binds the result to the given ImageView.
        creator.into(imageView);
        startTimeStats.stopMeasure("Lcom/squareup/picasso/RequestCreator;->into(Landroid/widget/ImageView;)V");
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        Logger.d("DORLEBEX|SafeDK: Execution> Lcom/dorlebex/sdk/api/ui_views/TitleView;->onMeasure(II)V");
        if (!DexBridge.isSDKEnabled("com.dorlebex"))
        {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            // When disabled the view collapses to zero size, overriding whatever super measured.
            setMeasuredDimension(0, 0);
            return;
        }
        StartTimeStats startTimeStats = StartTimeStats.getInstance();
        startTimeStats.startMeasure("com.dorlebex", "Lcom/dorlebex/sdk/api/ui_views/TitleView;->onMeasure(II)V");
        safedk_TitleView_onMeasure(widthMeasureSpec, heightMeasureSpec);
        startTimeStats.stopMeasure("Lcom/dorlebex/sdk/api/ui_views/TitleView;->onMeasure(II)V");
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b)
    {
        Logger.d("DORLEBEX|SafeDK: Execution> Lcom/dorlebex/sdk/api/ui_views/TitleView;->onLayout(ZIIII)V");
        if (!DexBridge.isSDKEnabled("com.dorlebex"))
        {
            // When disabled, the layout falls back to RelativeLayout's own rules instead of the
            // fixed child boxes.
            super.onLayout(changed, l, t, r, b);
            return;
        }
        StartTimeStats startTimeStats = StartTimeStats.getInstance();
        startTimeStats.startMeasure("com.dorlebex", "Lcom/dorlebex/sdk/api/ui_views/TitleView;->onLayout(ZIIII)V");
        safedk_TitleView_onLayout(changed, l, t, r, b);
        startTimeStats.stopMeasure("Lcom/dorlebex/sdk/api/ui_views/TitleView;->onLayout(ZIIII)V");
    }

    @Override
    protected void onDraw(Canvas canvas)
    {
        Logger.d("DORLEBEX|SafeDK: Execution> Lcom/dorlebex/sdk/api/ui_views/TitleView;->onDraw(Landroid/graphics/Canvas;)V");
        if (!DexBridge.isSDKEnabled("com.dorlebex"))
        {
            // When disabled, neither circles nor image are drawn.
            super.onDraw(canvas);
            return;
        }
        StartTimeStats startTimeStats = StartTimeStats.getInstance();
        startTimeStats.startMeasure("com.dorlebex", "Lcom/dorlebex/sdk/api/ui_views/TitleView;->onDraw(Landroid/graphics/Canvas;)V");
        safedk_TitleView_onDraw(canvas);
        startTimeStats.stopMeasure("Lcom/dorlebex/sdk/api/ui_views/TitleView;->onDraw(Landroid/graphics/Canvas;)V");
    }
}
