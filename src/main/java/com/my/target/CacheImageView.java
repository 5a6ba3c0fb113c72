/*
 * Passes image data on to ScaledImageView, except for null: a null clears the shown bitmap here
 * and never reaches the parent's setImageData.
 */
package com.my.target;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.my.target.common.models.ImageData;

/**
 * An image view that shows an ad image once it is loaded; null image data clears it.
 */
public class CacheImageView extends ScaledImageView {
    public CacheImageView(@NonNull Context context) {
        super(context);
    }

    @Override
    public void setImageData(@Nullable ImageData imageData) {
        if (imageData == null) {
            setImageBitmap(null);
            return;
        }
        super.setImageData(imageData);
    }
}
