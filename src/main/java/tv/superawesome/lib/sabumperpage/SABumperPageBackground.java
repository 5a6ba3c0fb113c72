/*
 * A RelativeLayout that forces itself and its children into a square by picking one side length
 * from the incoming measure specs and applying it exactly in both directions. onMeasure is the
 * entry point: it either collapses the view when the SDK check fails, or wraps the square
 * measurement in start and stop timing calls. Each constructor and onMeasure also log a line keyed
 * by that member's signature string.
 */
package tv.superawesome.lib.sabumperpage;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.safedk.android.analytics.StartTimeStats;
import com.safedk.android.internal.DexBridge;
import com.safedk.android.utils.Logger;

public class SABumperPageBackground extends RelativeLayout
{
    protected void safedk_SABumperPageBackground_onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        /*
          We override onMeasure to ensure that this view, with all its contents
          will occupy a squared area on the screen.
          Horizontally or vertically doesn't matter.
         */

        /*
          Use the width if it is exact, otherwise the height if it is exact,
          otherwise the smaller length, and enforce it on both dimensions.
         */
        final int parentWidth = MeasureSpec.getMode(widthMeasureSpec);
        // Despite its name, parentWidth, declared just above, holds the width mode (EXACTLY,
        // AT_MOST or UNSPECIFIED), not a size, and parentHeight likewise holds the height mode.
        final int width = MeasureSpec.getSize(widthMeasureSpec);
        final int parentHeight = MeasureSpec.getMode(heightMeasureSpec);
        final int height = MeasureSpec.getSize(heightMeasureSpec);

        // The && binds tighter than the ||. Width EXACTLY 300 with height AT_MOST 500 gives 300,
        // and width AT_MOST 400 with height EXACTLY 250 gives 250. Both AT_MOST at 400 and 600
        // gives the smaller, 400, and both UNSPECIFIED at 0 falls through to height, 0.
        final int measureSize = (parentWidth == MeasureSpec.EXACTLY && width > 0) ||
                (parentHeight != MeasureSpec.EXACTLY || height <= 0) && width < height ?
                width : height;

        // Both dimensions get the same EXACTLY spec, so RelativeLayout lays out its children
        // inside a square of measureSize pixels.
        final int finalMeasureSpec = MeasureSpec.makeMeasureSpec(measureSize, MeasureSpec.EXACTLY);
        super.onMeasure(finalMeasureSpec, finalMeasureSpec);
    }

    // constructors and default because of normal Android View behaviour
    public SABumperPageBackground(Context context) {
        // Each constructor passes its arguments to RelativeLayout unchanged, then logs and records
        // timing under its own signature string.
        super(context);
        Logger.d("SuperAwesome|SafeDK: Execution> Ltv/superawesome/lib/sabumperpage/SABumperPageBackground;-><init>(Landroid/content/Context;)V");
        DexBridge.startMeasureIfSDKEnabled("tv.superawesome|Ltv/superawesome/lib/sabumperpage/SABumperPageBackground;-><init>(Landroid/content/Context;)V");
        StartTimeStats.getInstance().stopMeasure("Ltv/superawesome/lib/sabumperpage/SABumperPageBackground;-><init>(Landroid/content/Context;)V");
    }

    public SABumperPageBackground(Context context, AttributeSet attrs) {
        super(context, attrs);
        Logger.d("SuperAwesome|SafeDK: Execution> Ltv/superawesome/lib/sabumperpage/SABumperPageBackground;-><init>(Landroid/content/Context;Landroid/util/AttributeSet;)V");
        DexBridge.startMeasureIfSDKEnabled("tv.superawesome|Ltv/superawesome/lib/sabumperpage/SABumperPageBackground;-><init>(Landroid/content/Context;Landroid/util/AttributeSet;)V");
        StartTimeStats.getInstance().stopMeasure("Ltv/superawesome/lib/sabumperpage/SABumperPageBackground;-><init>(Landroid/content/Context;Landroid/util/AttributeSet;)V");
    }

    public SABumperPageBackground(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        Logger.d("SuperAwesome|SafeDK: Execution> Ltv/superawesome/lib/sabumperpage/SABumperPageBackground;-><init>(Landroid/content/Context;Landroid/util/AttributeSet;I)V");
        DexBridge.startMeasureIfSDKEnabled("tv.superawesome|Ltv/superawesome/lib/sabumperpage/SABumperPageBackground;-><init>(Landroid/content/Context;Landroid/util/AttributeSet;I)V");
        StartTimeStats.getInstance().stopMeasure("Ltv/superawesome/lib/sabumperpage/SABumperPageBackground;-><init>(Landroid/content/Context;Landroid/util/AttributeSet;I)V");
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        Logger.d("SuperAwesome|SafeDK: Execution> Ltv/superawesome/lib/sabumperpage/SABumperPageBackground;->onMeasure(II)V");
        // when the SDK is disabled the view collapses to nothing
        if (!DexBridge.isSDKEnabled("tv.superawesome")) {
            // The superclass call runs first so the children are still measured, and
            // setMeasuredDimension must come after it because the superclass call sets this view's
            // own measured size.
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            setMeasuredDimension(0, 0);
            return;
        }
        StartTimeStats instance = StartTimeStats.getInstance();
        // The start and stop calls share one signature string, which pairs them around the square
        // measurement.
        instance.startMeasure("tv.superawesome",
                "Ltv/superawesome/lib/sabumperpage/SABumperPageBackground;->onMeasure(II)V");
        safedk_SABumperPageBackground_onMeasure(widthMeasureSpec, heightMeasureSpec);
        instance.stopMeasure("Ltv/superawesome/lib/sabumperpage/SABumperPageBackground;->onMeasure(II)V");
    }
}
