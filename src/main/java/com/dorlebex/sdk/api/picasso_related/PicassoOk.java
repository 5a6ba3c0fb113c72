/*
 * Lazily builds one Picasso instance and caches it for the whole process.
 */
package com.dorlebex.sdk.api.picasso_related;

import android.content.Context;

import com.squareup.picasso.Picasso;

/**
 * The one Picasso instance the SDK loads its images with.
 */
public class PicassoOk {

    private static Picasso sPicasso;

    /**
     * Synchronized so two threads can't each build an instance. The application context is used so
     * the cached instance holds no activity.
     */
    public static synchronized Picasso getPicasso(Context context) {
        if (sPicasso == null) {
            sPicasso = new Picasso.Builder(context.getApplicationContext()).build();
        }
        return sPicasso;
    }
}
