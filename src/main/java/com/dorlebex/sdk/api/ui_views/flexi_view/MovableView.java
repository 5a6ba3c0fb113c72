package com.dorlebex.sdk.api.ui_views.flexi_view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.dorlebex.sdk.api.dialogs.ParentalLockDialog;
import com.dorlebex.sdk.api.general.animations.GenAnimator;
import com.dorlebex.sdk.api.general.assets_handling.AssetUtil;
import com.dorlebex.sdk.api.general.utils.SDKLogger;
import com.dorlebex.sdk.api.general.utils.Utils;
import com.dorlebex.sdk.api.picasso_related.PicassoOk;
import com.dorlebex.sdk.api.ui_views.parental_lock.AssetView;
import com.safedk.android.analytics.StartTimeStats;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Transformation;

import org.json.JSONObject;

/**
 * Floating thumbnail built from a JSON config. From back to front it holds a shadow layer, the
 * main image frame, an animated overlay, and a parental-lock icon and a close icon on the
 * overlay's right corners. Without a JSON object no child views are created, and the load methods
 * then have no views to work on.
 */
public class MovableView extends RelativeLayout {

    private static final String TAG = MovableView.class.getSimpleName();
    private static final float SHADOW_LAYER_OVAL_OFFSET = 1.235f;
    private static final float SHADOW_LAYER_RECTANGLE_OFFSET = 1.2f;
    private static final float FLEXI_DEFAULT_THUMB_RATIO = 0.25f;
    private static final float PARENTAL_LOCK_RATIO = 0.32f;
    private static final float CLOSE_BTN_RATIO = 0.32f;
    public Transformation
            mImageTransformation =
            null;//used as Transformation object in the thumbnail image loading operation
    private boolean
            mIsCircle;//represents if the generated MovableView needs to have a circular frame or a rectangular one.
    private float mCornersRadius;//represents the frame corners radius in case the frame is rectangular
    private float mBrderWidth;//represents the frame border width
    private String mFillColor;//represents the main frame fill color
    private String mBorderColor;//represents the main frame border color
    private JSONObject
            mPropertiesObject;//this json object contains all the MovableView necessary properties to initiate and generate the view.
    //There are some keys that are being parsed from the json to initiate the MovableView properties and views:
    //1. mIsCircle        ->    json key: flexiIsCircle - can be either 1 which means the MovableView needs to be circular or number other than 1 which means the shape of the MovableView is rectangular
    //2. mCornersRadius   ->    json key: flexiCornerRadius - represents the corners radius, this property is relevant only in case flexiIsCircle is different than 1
    //3. mBrderWidth      ->    json key: flexiBorderWidth - represents the frame border width
    //4. mBorderColor     ->    json key: flexiBorderClr - represents the frame border color as hexadecimal String
    //5. mFillColor       ->    json key: flexiFillClr - represents the frame fill clr as hexadecimal String
    //6. mThumbRatio      ->    json key: flexiThumbRatio - represents the MovableView ratio of the curtain's frame, in comparison to the screen size
    //7. mAnimOverlayRatio->    json key: flexiAnimOverlayRatio - represents the ratio of the animation frame, in comparison to the curtains frame size
    //8. mCloseBtnAnim    ->    json key: flexiCloseBtn - represents the close button animation name in the assets folder
    //9. mLockClosedBtn   ->    json key: flexiLockCloseBtn - represents the parental lock locked mode animation name in the assets folder
    //10.mLockOpenedBtn   ->    json key: flexiLockOpenBtn - represents the parental lock unlocked mode animation name in the assets folder
    //11.mAnimOverlay     ->    json key: flexiAnimOverlay - represents the animation overlay above the main frame
    private IMovableActionListener
            mActionListener;//this listener is used by the MovableView to perform actions related to user click on close button
    private ImageView
            mShadowLayerView;  //the main frame (mMainThumbnailView) is being applied at the top of this layer's ImageView, by applying
    //a margin width between the main frame and the bottom layer we get an "indent" from the bottom layer which shows the shadow layer.
    //the bottom shadow layer view is shaped in oval or rectangular shape, following the main frame's shape.
    private AssetView mAnimateView;//responsible for the animated overlay loading of the MovableView object
    private ImageView mMainThumbnailView;//responsible for the main frame loading of the MovableView object
    private AssetView mLockIconView;//responsible for the parental lock animation loading icon on the MovableView object
    private AssetView mCloseIconView;//responsible for the close animation loading icon on the MovableView object
    private Object mSyncObject = new Object();//synchronized locking object

    public MovableView(Context context, JSONObject jsonObject,
            IMovableActionListener actionListener) {
        this(context, jsonObject, actionListener, StartTimeStats.getInstance());
    }

    private MovableView(Context context, JSONObject jsonObject, IMovableActionListener
            actionListener, StartTimeStats startTimeStats) {
        super(context);

        mActionListener = actionListener;
        mPropertiesObject = jsonObject;
        // The view starts hidden. Nothing in this class makes it visible, so the owner has to show
        // it.
        setVisibility(INVISIBLE);
        initView();
    }

    private void initView() {

        // A null config skips every init step, so all child views stay null and any later load
        // call fails on them.
        if (mPropertiesObject != null) {

            // A missing key defaults to 1, so the frame is a circle unless the config asks for a
            // rectangle.
            mIsCircle =
                    mPropertiesObject.optInt("flexiIsCircle", 1) == 1;
            mBrderWidth = (float) mPropertiesObject
                    .optDouble("flexiBorderWidth", 0);
            mCornersRadius = (float) mPropertiesObject
                    .optDouble("flexiCornerRadius", 0);
            mBorderColor = mPropertiesObject
                    .optString("flexiBorderClr", "#ffffff");
            mFillColor = mPropertiesObject
                    .optString("flexiFillClr", "#ffffff");

            Point screenPointSize = Utils.getScreenSize(getContext());
            float
                    thumbRatio =
                    (float) mPropertiesObject
                            .optDouble("flexiThumbRatio", FLEXI_DEFAULT_THUMB_RATIO);
            // The smaller screen side is used so the frame fits in both orientations. Example:
            // 1080x1920 with ratio 0.25 gives (int)(1080*0.25) = 270 px.
            int
                    mainFrameContainerSize =
                    (int) (Math.min(screenPointSize.x, screenPointSize.y) * thumbRatio);

            // The main view must exist before the shadow, because the shadow's align rules use its
            // id.
            initMainThumbView(mainFrameContainerSize);

            if (!mIsCircle) {

                //shadow for rectangle
                initBottomShadowLayerView(mainFrameContainerSize);
            } else {

                //shadow for circle
                initBottomShadowLayerView(mainFrameContainerSize);
            }

            double
                    animOverlayRatio =
                    mPropertiesObject.optDouble("flexiAnimOverlayRatio", 1);
            // Example: 270 px with ratio 1.5 gives 405 px. A ratio of 1 makes the overlay the same
            // size as the frame.
            int animatedContainerFrameSize = (int) (mainFrameContainerSize * animOverlayRatio);

            initAnimatedView(animatedContainerFrameSize);
            // Example: (405-270)/2 = 67 px between the overlay edge and the frame edge on each
            // side. This goes negative when the overlay ratio is below 1.
            int radiusDiff = (animatedContainerFrameSize - mainFrameContainerSize) / 2;
            int iconsContainerFrameSize = (int) (mainFrameContainerSize * PARENTAL_LOCK_RATIO);
            int iconsRadius = iconsContainerFrameSize / 2;

            // Example: icons are (int)(270*0.32) = 86 px with a radius of 43, so the inset is
            // 67-43 = 24 px. That puts each icon's centre on the frame's edge line. When the gap
            // is smaller than the icon radius, the inset is clamped to 0 and the icon sits flush
            // in the overlay corner.
            int
                    defaultPivotPointDiff =
                    radiusDiff > iconsRadius ? radiusDiff - iconsRadius : 0;

            // Both icon views align to the overlay, so initAnimatedView must run before this.
            initParentalLockView(iconsContainerFrameSize, defaultPivotPointDiff);

            initCloseView(iconsContainerFrameSize,
                    radiusDiff > iconsRadius ? radiusDiff - iconsRadius : 0);

            // This must run after initBottomShadowLayerView, because it changes that view's layout
            // params.
            generateAndSetProperShadowBackground();
        }
    }

    private void generateAndSetProperShadowBackground() {

        GradientDrawable rectangleDrawable = new GradientDrawable();
        RelativeLayout.LayoutParams
                layoutParams =
                (LayoutParams) mShadowLayerView.getLayoutParams();
        if (mIsCircle) {
            rectangleDrawable.setShape(GradientDrawable.OVAL);

            // The value is negative and is applied to the left and bottom margins. This pushes the
            // oval about 1.235 dp past the frame on the left and bottom, so the shadow shows at
            // the lower left.
            int top_margin = -Utils.dpTOpx(getContext(), SHADOW_LAYER_OVAL_OFFSET);
            int left_margin = -Utils.dpTOpx(getContext(), SHADOW_LAYER_OVAL_OFFSET);

            layoutParams.setMargins(left_margin, 0, 0, top_margin);
        } else {
            rectangleDrawable.setShape(GradientDrawable.RECTANGLE);
            // Example: a 10 dp radius with a 5 dp border gives a 12 dp radius on the shadow's
            // corners.
            rectangleDrawable
                    .setCornerRadius(Utils.dpTOpx(getContext(), mCornersRadius + mBrderWidth / 2.5f));

            int
                    top_margin =
                    Utils.dpTOpx(getContext(), mBrderWidth) / 2 + Utils.dpTOpx(getContext(), 2);
            int left_margin = Utils.dpTOpx(getContext(), mBrderWidth) / 2;

            int width_margin = Utils.dpTOpx(getContext(), mBrderWidth) / 2 +

                               Utils
                                       .dpTOpx(getContext(), 2);
            int
                    height_margin =
                    Utils.dpTOpx(getContext(), mBrderWidth) / 2;

            // Top and right insets are half the border plus 2 dp. Left and bottom insets are half
            // the border minus 1.2 dp. The shadow therefore pulls in from the top right and shows
            // toward the lower left.
            layoutParams.setMargins(left_margin - Utils.dpTOpx(getContext(), 1.2f), top_margin,

                    width_margin, height_margin - Utils.dpTOpx(getContext(), 1.2f));
        }

        rectangleDrawable.setDither(true);
        // mutate() is called before color and alpha are set, so these changes stay on this
        // drawable only.
        rectangleDrawable.mutate();
        rectangleDrawable.setColor(Color.BLACK);
        // 126 of 255 gives roughly half opacity.
        rectangleDrawable.setAlpha(126);//50% alpha

        // setBackground exists only from API 16. Older versions need the deprecated
        // setBackgroundDrawable.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            mShadowLayerView.setBackground(rectangleDrawable);
        } else {
            mShadowLayerView.setBackgroundDrawable(rectangleDrawable);
        }
    }

    private void initMainThumbView(int mainFrameContainerSize) {
        mMainThumbnailView = new ImageView(getContext());
        mMainThumbnailView.setId(Utils.generateViewId());
        mMainThumbnailView.setScaleType(ImageView.ScaleType.FIT_XY);

        RelativeLayout.LayoutParams
                layoutParams =
                new RelativeLayout.LayoutParams(mainFrameContainerSize,
                        mainFrameContainerSize);
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);

        if (mMainThumbnailView != null) {

            addView(mMainThumbnailView, layoutParams);
        }
    }

    private void initBottomShadowLayerView(int mainFrameContainerSize) {

        mShadowLayerView = new ImageView(getContext());
        mShadowLayerView.setId(Utils.generateViewId());
        mShadowLayerView.setScaleType(ImageView.ScaleType.FIT_XY);

        RelativeLayout.LayoutParams
                layoutParams =
                new RelativeLayout.LayoutParams(mainFrameContainerSize,
                        mainFrameContainerSize);

        // The four align rules stretch the shadow to the main frame's bounds. The margins set
        // later then grow or shrink it relative to that frame.
        layoutParams.addRule(RelativeLayout.ALIGN_RIGHT, mMainThumbnailView.getId());
        layoutParams.addRule(RelativeLayout.ALIGN_TOP, mMainThumbnailView.getId());
        layoutParams.addRule(RelativeLayout.ALIGN_BOTTOM, mMainThumbnailView.getId());
        layoutParams.addRule(RelativeLayout.ALIGN_LEFT, mMainThumbnailView.getId());

        if (mShadowLayerView != null) {

            // Index 0 puts the shadow below every other child, so the frame is drawn over it.
            addView(mShadowLayerView, 0, layoutParams);
        }
    }

    private void initAnimatedView(int animatedContainerFrameSize) {
        mAnimateView = new AssetView(getContext());

        mAnimateView.setScaleType(ImageView.ScaleType.FIT_XY);
        mAnimateView.setId(Utils.generateViewId());

        RelativeLayout.LayoutParams
                layoutParams =
                new RelativeLayout.LayoutParams(animatedContainerFrameSize,
                        animatedContainerFrameSize);
        // Centering this view and the main frame on the same parent centre is what makes the
        // radiusDiff inset line up.
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);

        if (mAnimateView != null) {

            addView(mAnimateView, layoutParams);
        }
    }

    private void initCloseView(int iconsContainerFrameSize, int pivotPointDifferences) {
        mCloseIconView = new AssetView(getContext());
        mCloseIconView.setId(Utils.generateViewId());

        RelativeLayout.LayoutParams
                layoutParams =
                new RelativeLayout.LayoutParams(iconsContainerFrameSize,
                        iconsContainerFrameSize);
        layoutParams
                .addRule(RelativeLayout.ALIGN_TOP, mAnimateView.getId());
        layoutParams.addRule(RelativeLayout.ALIGN_RIGHT, mAnimateView.getId());

        // ALIGN_END exists only from API 17, which is why the check is strictly above JELLY_BEAN.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN) {
            layoutParams.addRule(RelativeLayout.ALIGN_END, mAnimateView.getId());
        }

        // The inset is applied to the top and right, moving the icon in from the overlay's
        // top-right corner.
        layoutParams.setMargins(0, pivotPointDifferences, pivotPointDifferences, 0);

        if (mCloseIconView != null) {
            addView(mCloseIconView, layoutParams);
        }

        mCloseIconView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The close callback fires only after the click animation ends, not at touch time.
                GenAnimator.clickItemAnimation(v, 95, new GenAnimator.ViewAnimationListener() {
                    @Override
                    public void onAnimationStart() {

                    }

                    @Override
                    public void onAnimationEnd() {
                        if (mActionListener != null) {
                            mActionListener.onCloseClick();
                        }
                    }
                });
            }
        });
    }

    private void initParentalLockView(int iconsContainerFrameSize, int pivotPointDifferences) {
        mLockIconView = new AssetView(getContext());
        mLockIconView.setId(Utils.generateViewId());

        RelativeLayout.LayoutParams
                layoutParams =
                new RelativeLayout.LayoutParams(iconsContainerFrameSize,
                        iconsContainerFrameSize);
        layoutParams.addRule(RelativeLayout.ALIGN_BOTTOM, mAnimateView.getId());
        layoutParams.addRule(RelativeLayout.ALIGN_RIGHT, mAnimateView.getId());

        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN) {
            layoutParams.addRule(RelativeLayout.ALIGN_END, mAnimateView.getId());
        }

        // The inset is applied to the bottom and right, moving the icon in from the overlay's
        // bottom-right corner.
        layoutParams.setMargins(0, 0, pivotPointDifferences, pivotPointDifferences);

        if (mLockIconView != null) {

            addView(mLockIconView, layoutParams);
        }

        mLockIconView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                GenAnimator.clickItemAnimation(v, 95, new GenAnimator.ViewAnimationListener() {
                    @Override
                    public void onAnimationStart() {

                    }

                    @Override
                    public void onAnimationEnd() {
                        // Both dialog outcomes reload the icon, so it follows whatever lock state
                        // the dialog left.
                        ParentalLockDialog
                                .startParentalDialog(getContext(), false, 0.5f,
                                        0.5f, new ParentalLockDialog.IOnParentalDialogListener() {
                                            @Override
                                            public void onCloseDialog() {
                                                updateLockIcon();
                                            }

                                            @Override
                                            public void onInputPass(boolean isApprovedPresentation) {
                                                updateLockIcon();

                                            }
                                        });
                    }
                });
            }
        });
    }

    public void loadSecondaryAssets(final IMovableAssetReadyListener listener) {

        // One listener is shared by all three asset views. It fires onAssetsReady only once all
        // three report loaded. The isAssetLoaded argument is ignored, so an asset that fails to
        // load means the listener is never called.
        AssetView.IOnAssetLoadedListener onAssetLoadedListener = new AssetView.IOnAssetLoadedListener() {
            @Override
            public void onAssetLoaded(boolean isAssetLoaded) {

                // Callbacks from the three views are serialized, so the loaded flags are checked
                // together.
                synchronized (mSyncObject) {

                    if (mAnimateView.getIsAssetLoaded() && mLockIconView.getIsAssetLoaded() &&
                            mCloseIconView.getIsAssetLoaded()) {
                        listener.onAssetsReady();
                    }
                }
            }
        };

        // The icon reflects the lock state at load time. optString returns an empty name when the
        // key is absent.
        String
                assetName =
                ParentalLockDialog.isParentalLockActive(getContext()) ?
                        mPropertiesObject.optString("flexiLockCloseBtn") :
                        mPropertiesObject
                                .optString("flexiLockOpenBtn");

        mLockIconView.loadAsset(AssetUtil.getAssetFile(getContext(), assetName), onAssetLoadedListener);

        mCloseIconView.loadAsset(
                AssetUtil.getAssetFile(getContext(), mPropertiesObject.optString("flexiCloseBtn")),
                onAssetLoadedListener);
        mAnimateView.loadAsset(
                AssetUtil.getAssetFile(getContext(), mPropertiesObject.optString("flexiAnimOverlay")),
                onAssetLoadedListener);
    }

    public void loadMainAsset(String tagName, final IMovableAssetReadyListener listener) {
        // The transformation is built once and reused. It captures mMainThumbnailView.getWidth(),
        // which is 0 until layout, so call this after the view has been laid out. A transformation
        // assigned to the public field beforehand is used as is.
        if (mImageTransformation == null) {
            if (mIsCircle) {
                //circle frame
                mImageTransformation =
                        new CircleTransformation(Utils.dpTOpx(getContext(), mBrderWidth),
                                mBorderColor, mFillColor,
                                mMainThumbnailView.getWidth());
            } else {
                //rectangle frame

                mImageTransformation =
                        new RoundedCornerTransformation(Utils.dpTOpx(getContext(), mBrderWidth),
                                mBorderColor, mFillColor,
                                Utils.dpTOpx(getContext(), mCornersRadius),
                                mMainThumbnailView
                                        .getWidth());
            }
        }

        PicassoOk
                .getPicasso(getContext()).load(tagName).transform(mImageTransformation)
                .into(mMainThumbnailView, new Callback() {
                    @Override
                    public void onSuccess() {
                        // Only a successful load notifies the listener. On failure the caller is
                        // never called back.
                        listener.onAssetsReady();
                    }

                    @Override
                    public void onError() {
                        // Do nothing in case of error.
                    }
                });
    }

    /**
     * The lock icon is swapped to match the current lock state. Failures are only logged, and no
     * load result is reported.
     */
    private void updateLockIcon() {
        try {
            if (ParentalLockDialog.isParentalLockActive(getContext())) {
                // If parental lock is ON, display "lock close btn" icon
                mLockIconView.loadAsset(AssetUtil.getAssetFile(getContext(),
                        mPropertiesObject.optString("flexiLockCloseBtn")),
                        new AssetView.IOnAssetLoadedListener() {
                            @Override
                            public void onAssetLoaded(boolean isAssetLoaded) {

                            }
                        });

            } else {
                // If parental lock is OFF, display "lock open btn" icon
                mLockIconView.loadAsset(AssetUtil.getAssetFile(getContext(),
                        mPropertiesObject.optString("flexiLockOpenBtn")),
                        new AssetView.IOnAssetLoadedListener() {
                            @Override
                            public void onAssetLoaded(boolean isAssetLoaded) {

                            }
                        });

            }
        } catch (Exception ex) {
            SDKLogger
                    .printErrorLog(TAG,
                            "Error when trying to load parental lock image: " + ex
                                    .getMessage());
        }
    }

    /**
     * true resumes the overlay's GIF and false pauses it. This does nothing when the overlay was
     * never created.
     */
    public void playOrStopTheGifAnimationIfExists(boolean toPlay) {
        if (mAnimateView != null) {
            if (toPlay) {
                mAnimateView.resumeGifAnim();
            } else {
                mAnimateView.pauseGifAnim();
            }
        }
    }

    /**
     * GONE rather than INVISIBLE takes the close icon out of layout entirely.
     */
    public void showCloseBtn(boolean shouldShow) {
        if (mCloseIconView != null) {
            if (shouldShow) {
                mCloseIconView.setVisibility(View.VISIBLE);
            } else {
                mCloseIconView.setVisibility(View.GONE);
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

    }

    public interface IMovableActionListener {
        public void onCloseClick();
    }

    public interface IMovableAssetReadyListener {
        public void onAssetsReady();
    }
}
