/*
 * Small view, screen and id helpers; several pass straight through to SdkDeviceUtils, View or
 * TypedValue.
 */
package com.dorlebex.sdk.api.general.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Point;
import android.os.Handler;
import android.os.Looper;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewTreeObserver;

public class Utils {

    /**
     * A Handler bound to a given looper; the SDK subclasses it or uses it only to post runnables.
     */
    public static class StaticHandler extends Handler {

        public StaticHandler(Looper looper) {
            super(looper);
        }
    }

    public interface OnGlobalLayoutFinishedListener {
        void onLayoutFinished();
    }

    /**
     * Calls the listener once, after the next layout pass of the view.
     */
    public static void setOnGlobalLayoutFinishListener(final View view, final OnGlobalLayoutFinishedListener listener) {
        view.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // The listener is removed before the callback runs, so later layout passes do not
                // call it again, even one the callback itself triggers.
                view.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                if (listener != null) {
                    listener.onLayoutFinished();
                }
            }
        });
    }

    public static Point getScreenSize(Context context) {
        return SdkDeviceUtils.getScreenSize(context);
    }

    /**
     * The full display size with realSize, else the size given to the app (without system bars).
     */
    public static Point getScreenSizeTemp(Activity activity, boolean realSize) {
        Point size = new Point();
        if (realSize) {
            // getRealSize includes the system bars' area; getSize leaves it out.
            activity.getWindowManager().getDefaultDisplay().getRealSize(size);
        } else {
            activity.getWindowManager().getDefaultDisplay().getSize(size);
        }
        return size;
    }

    public static int dpTOpx(Context context, float dp) {
        // applyDimension multiplies by density and the cast truncates; for example, 10 dp at
        // density 2.75 gives 27.5, returned as 27.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
    }

    public static int generateViewId() {
        // Ids come from the platform's counter, which keeps them clear of ids from resources.
        return View.generateViewId();
    }

    /**
     * A stable hash for this app and publisher on this device.
     */
    public static String generateUniqeDeviceID(String packageName, String publisherId) {
        // The same inputs on the same build give the same hash; the fingerprint changes with the
        // system build, so the id changes after a system update.
        return EncoderUtils.encryptWithMD5(packageName + "_" + publisherId + "_" + android.os.Build.FINGERPRINT);
    }

    /**
     * Prepares what the SDK needs before its first request: the folder for downloaded assets.
     */
    public static void preInitiate(Context context) {
        // Called only for its side effect; the returned folder is discarded.
        SdkDeviceUtils.getInnerStoragePathIfPosible(context);
    }
}
