/*
 * Shows an ad image centered in a relative layout, with a close button on the image's top-right
 * corner and an age-restriction label near its top-left corner. Each public or overriding method
 * first logs its call and asks DexBridge whether the "com.my.target" SDK is enabled. If it is not,
 * the method returns early or gives a placeholder; otherwise it times a matching internal method
 * with StartTimeStats. Callers pass images through setImages, and the layout picks the landscape
 * or portrait one for the current display, choosing again on each configuration change.
 */
package com.my.target;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.TypedValue;
import android.view.Display;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.my.target.common.models.ImageData;
import com.safedk.android.SafeDK;
import com.safedk.android.analytics.StartTimeStats;
import com.safedk.android.internal.DexBridge;
import com.safedk.android.utils.Logger;

public final class AdBannerLayout extends RelativeLayout {

    /**
     * Shared id given to the image view so the close button and age label can place themselves
     * relative to it; it stays 0 unless the static block finds the SDK enabled.
     */
    private static int viewId = 0;

    static {
        Logger.d("myTarget|SafeDK: Execution> Lcom/my/target/dx;-><clinit>()V");
        if (DexBridge.isSDKEnabled("com.my.target")) {
            StartTimeStats startTimeStats = StartTimeStats.getInstance();
            startTimeStats.startMeasure("com.my.target", "Lcom/my/target/dx;-><clinit>()V");
            initViewId();
            startTimeStats.stopMeasure("Lcom/my/target/dx;-><clinit>()V");
        }
    }

    @NonNull
    private RelativeLayout.LayoutParams imageParams;
    @NonNull
    private StrokedTextView ageRestrictionsView;
    @NonNull
    private PaddedImageView closeButton;
    @NonNull
    private RelativeLayout.LayoutParams closeButtonParams;
    @NonNull
    private ScaledImageView imageView;
    @Nullable
    private ImageData landscapeImage;
    @Nullable
    private ImageData portraitImage;
    /**
     * Converts dp values to pixels for the age label's padding, margins and corner radius.
     */
    @NonNull
    private ViewHelper viewHelper;

    public AdBannerLayout(Context context) {
        // logConstruction is evaluated as the argument to this(...), so the log and StartTimeStats
        // lookup happen before the superclass constructor runs; the measurement stopped here is
        // the one the private constructor starts.
        this(context, logConstruction());
        StartTimeStats.getInstance().stopMeasure("Lcom/my/target/dx;-><init>(Landroid/content/Context;)V");
    }

    private static StartTimeStats logConstruction() {
        Logger.d("myTarget|SafeDK: Execution> Lcom/my/target/dx;-><init>(Landroid/content/Context;)V");
        return StartTimeStats.getInstance();
    }

    // The child views are only created when the SDK is enabled.
    private AdBannerLayout(Context context, StartTimeStats startTimeStats) {
        super(context);
        Logger.d("myTarget|SafeDK: Execution> Lcom/my/target/dx;-><init>(Landroid/content/Context;)V");
        // When this returns false, every child view, its params and viewHelper stay null, so the
        // internal methods are only reached through public callers that check the SDK first.
        if (!DexBridge.startMeasureIfSDKEnabled("com.my.target|Lcom/my/target/dx;-><init>(Landroid/content/Context;)V")) {
            return;
        }

        setBackgroundColor(0);
        viewHelper = ViewHelper.from(context);
        imageView = new ScaledImageView(context);
        imageView.setId(viewId);
        // -2 is WRAP_CONTENT for both width and height, and rule 13 centers the image in the
        // parent.
        imageParams = new RelativeLayout.LayoutParams(-2, -2);
        imageParams.addRule(13);
        imageView.setLayoutParams(imageParams);

        if (imageView != null) {
            addView(imageView);
        }

        closeButton = new PaddedImageView(context);
        // Unit 1 is density-independent pixels, so 28 dp becomes the pixel size passed for the
        // generated close bitmap, for example 84 px at density 3.0.
        Bitmap closeButtonImage = BitmapHelper.createCloseBitmap((int) TypedValue.applyDimension(1, 28, context.getResources().getDisplayMetrics()));
        closeButton.setBitmap(closeButtonImage, false);
        closeButtonParams = new RelativeLayout.LayoutParams(-2, -2);
        // Rules 7 and 6 align the button's right and top edges with the image view's, which puts
        // it on the image's top-right corner.
        closeButtonParams.addRule(7, viewId);
        closeButtonParams.addRule(6, viewId);
        closeButton.setLayoutParams(closeButtonParams);

        // The label is added without positioning here; setAgeRestrictionsInternal gives it its
        // layout params and styling later.
        ageRestrictionsView = new StrokedTextView(context);
        if (closeButton != null) {
            addView(closeButton);
        }

        if (ageRestrictionsView != null) {
            addView(ageRestrictionsView);
        }
    }

    /**
     * Only the static initializer calls this, and only when the SDK is enabled, so every instance
     * shares one id per class load.
     */
    static void initViewId() {
        viewId = ViewHelper.generateViewId();
    }

    /**
     * Shared by setImagesInternal and onConfigurationChangedInternal so both go through the same
     * enabled check and timing.
     */
    private void updateImage() {
        Logger.d("myTarget|SafeDK: Execution> Lcom/my/target/dx;->F()V");
        if (!DexBridge.isSDKEnabled("com.my.target")) {
            return;
        }
        StartTimeStats startTimeStats = StartTimeStats.getInstance();
        startTimeStats.startMeasure("com.my.target", "Lcom/my/target/dx;->F()V");
        updateImageInternal();
        startTimeStats.stopMeasure("Lcom/my/target/dx;->F()V");
    }

    // Picks the landscape or portrait image for the current display, falling back to whichever is set.
    private void updateImageInternal() {
        WindowManager windowManager = (WindowManager) getContext().getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
        if (windowManager == null) {
            return;
        }
        ImageData imageData;
        Display display = windowManager.getDefaultDisplay();
        // Landscape wins only when width strictly exceeds height: 1920 x 1080 gives 1.78 and picks
        // the landscape image, while a square 1080 x 1080 display gives 1.0 and picks portrait.
        if ((float) display.getWidth() / (float) display.getHeight() > 1.0f) {
            imageData = this.landscapeImage;
        } else {
            imageData = this.portraitImage;
        }
        // If the preferred orientation has no image, the other one is used, so a single supplied
        // image shows in both orientations.
        if (imageData == null) {
            if (this.landscapeImage != null) {
                imageData = this.landscapeImage;
            } else {
                imageData = this.portraitImage;
            }
        }
        // With neither image set, the image view keeps whatever it was showing before.
        if (imageData == null) {
            return;
        }
        imageView.setImageData(imageData);
    }

    /**
     * The first argument is the landscape image, the second the portrait image, and the third an
     * optional replacement for the close-button image.
     */
    public final void setImages(@Nullable ImageData paramImageData1, @Nullable ImageData paramImageData2, @Nullable ImageData paramImageData3) {
        Logger.d("myTarget|SafeDK: Execution> Lcom/my/target/dx;->a(Lcom/my/target/common/models/ImageData;Lcom/my/target/common/models/ImageData;Lcom/my/target/common/models/ImageData;)V");
        if (!DexBridge.isSDKEnabled("com.my.target")) {
            return;
        }
        StartTimeStats startTimeStats = StartTimeStats.getInstance();
        startTimeStats.startMeasure("com.my.target",
                "Lcom/my/target/dx;->a(Lcom/my/target/common/models/ImageData;Lcom/my/target/common/models/ImageData;Lcom/my/target/common/models/ImageData;)V");
        setImagesInternal(paramImageData1, paramImageData2, paramImageData3);
        startTimeStats.stopMeasure("Lcom/my/target/dx;->a(Lcom/my/target/common/models/ImageData;Lcom/my/target/common/models/ImageData;Lcom/my/target/common/models/ImageData;)V");
    }

    public void setImagesInternal(ImageData paramImageData1, ImageData paramImageData2, ImageData paramImageData3) {
        landscapeImage = paramImageData1;
        portraitImage = paramImageData2;

        Bitmap bitmap;
        // The replacement takes effect only when its ImageData holds a bitmap; otherwise the 28 dp
        // button from the constructor stays.
        if (paramImageData3 != null) {
            bitmap = paramImageData3.getBitmap();
        } else {
            bitmap = null;
        }
        if (bitmap != null) {
            closeButton.setBitmap(bitmap, true);
            // Left and bottom margins are both set to minus the button's width from its most
            // recent measure pass, offsetting it from the image's corner; these params are already
            // attached to the button, so the change applies at the next layout.
            closeButtonParams.bottomMargin = (closeButtonParams.leftMargin = -closeButton.getMeasuredWidth());
        }
        // Refreshes the shown image at once, so new images appear without waiting for a
        // configuration change.
        updateImage();
    }

    @NonNull
    public final PaddedImageView getCloseButton() {
        Logger.d("myTarget|SafeDK: Execution> Lcom/my/target/dx;->getCloseButton()Lcom/my/target/by;");
        if (!DexBridge.isSDKEnabled("com.my.target")) {
            // With the SDK disabled, callers receive an empty placeholder from DexBridge instead
            // of the button field.
            return (PaddedImageView) DexBridge.generateEmptyObject("Lcom/my/target/by;");
        }
        StartTimeStats startTimeStats = StartTimeStats.getInstance();
        startTimeStats.startMeasure("com.my.target", "Lcom/my/target/dx;->getCloseButton()Lcom/my/target/by;");
        PaddedImageView button = getCloseButtonInternal();
        startTimeStats.stopMeasure("Lcom/my/target/dx;->getCloseButton()Lcom/my/target/by;");
        return button;
    }

    @NonNull
    public PaddedImageView getCloseButtonInternal() {
        return this.closeButton;
    }

    @NonNull
    public final ImageView getImageView() {
        Logger.d("myTarget|SafeDK: Execution> Lcom/my/target/dx;->getImageView()Landroid/widget/ImageView;");
        if (!DexBridge.isSDKEnabled("com.my.target")) {
            // A new, unattached ImageView on the application context is returned in place of the
            // image view when the SDK is disabled.
            return new ImageView(SafeDK.getInstance().getApplicationContext());
        }
        StartTimeStats startTimeStats = StartTimeStats.getInstance();
        startTimeStats.startMeasure("com.my.target", "Lcom/my/target/dx;->getImageView()Landroid/widget/ImageView;");
        ImageView view = getImageViewInternal();
        startTimeStats.stopMeasure("Lcom/my/target/dx;->getImageView()Landroid/widget/ImageView;");
        return view;
    }

    @NonNull
    public ImageView getImageViewInternal() {
        return this.imageView;
    }

    @Override
    protected final void onConfigurationChanged(Configuration paramConfiguration) {
        Logger.d("myTarget|SafeDK: Execution> Lcom/my/target/dx;->onConfigurationChanged(Landroid/content/res/Configuration;)V");
        if (!DexBridge.isSDKEnabled("com.my.target")) {
            // The superclass handler still runs when disabled; only the image refresh is skipped.
            super.onConfigurationChanged(paramConfiguration);
            return;
        }
        StartTimeStats startTimeStats = StartTimeStats.getInstance();
        startTimeStats.startMeasure("com.my.target",
                "Lcom/my/target/dx;->onConfigurationChanged(Landroid/content/res/Configuration;)V");
        onConfigurationChangedInternal(paramConfiguration);
        startTimeStats.stopMeasure("Lcom/my/target/dx;->onConfigurationChanged(Landroid/content/res/Configuration;)V");
    }

    protected void onConfigurationChangedInternal(Configuration paramConfiguration) {
        super.onConfigurationChanged(paramConfiguration);
        // A rotation can flip the display's width-to-height ratio, so the image choice is redone
        // after the superclass handles the change.
        updateImage();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (!DexBridge.isSDKEnabled("com.my.target")) {
            // A disabled SDK makes the whole layout take zero space.
            setMeasuredDimension(0, 0);
            return;
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public final void setAgeRestrictions(@NonNull String paramString) {
        Logger.d("myTarget|SafeDK: Execution> Lcom/my/target/dx;->setAgeRestrictions(Ljava/lang/String;)V");
        if (!DexBridge.isSDKEnabled("com.my.target")) {
            return;
        }
        StartTimeStats startTimeStats = StartTimeStats.getInstance();
        startTimeStats.startMeasure("com.my.target", "Lcom/my/target/dx;->setAgeRestrictions(Ljava/lang/String;)V");
        setAgeRestrictionsInternal(paramString);
        startTimeStats.stopMeasure("Lcom/my/target/dx;->setAgeRestrictions(Ljava/lang/String;)V");
    }

    public void setAgeRestrictionsInternal(String paramString) {
        this.ageRestrictionsView.setBorder(1, -7829368);
        this.ageRestrictionsView.setPadding(this.viewHelper.dpToPx(2), 0, 0, 0);
        RelativeLayout.LayoutParams localLayoutParams = new RelativeLayout.LayoutParams(-2, -2);
        // Both margins are 10 dp, and rules 5 and 6 align the label's left and top edges with the
        // image view's, so it sits 10 dp inside the image's top-left corner.
        localLayoutParams.leftMargin = (localLayoutParams.topMargin = this.viewHelper.dpToPx(10));
        localLayoutParams.addRule(5, viewId);
        localLayoutParams.addRule(6, viewId);
        this.ageRestrictionsView.setLayoutParams(localLayoutParams);
        this.ageRestrictionsView.setTextColor(Color.argb(255, 238, 238, 238));
        // The border uses the text's light gray with a 3 dp corner radius; all styling is
        // reapplied on each call, so repeated calls change only the text.
        this.ageRestrictionsView.setBorderWithRadius(1, Color.argb(255, 238, 238, 238), this.viewHelper.dpToPx(3));
        this.ageRestrictionsView.setBackgroundColor(1711276032);
        this.ageRestrictionsView.setText(paramString);
    }
}
