/*
 * Fills ad images with decoded bitmaps and shows them in views. The instance load downloads every
 * image in its list that has no bitmap, and the static methods set an image on a view only once
 * its bitmap is there.
 */
package com.my.target;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.my.target.common.models.ImageData;

import java.util.List;

/**
 * Loads ad images and puts them into views. An image whose bitmap is not loaded yet leaves the
 * view's placeholder in place.
 */
public final class ImageLoader {
    @NonNull
    private final List<ImageData> images;

    private ImageLoader(@NonNull List<ImageData> images) {
        this.images = images;
    }

    @NonNull
    public static ImageLoader forImages(@NonNull List<ImageData> images) {
        return new ImageLoader(images);
    }

    public static void load(@NonNull ImageData imageData, @NonNull CacheImageView view) {
        loadImage(imageData, view);
    }

    public static void loadImage(@NonNull ImageData imageData, @NonNull ScaledImageView view) {
        // Without a bitmap the view is left unchanged, so calling this before the instance load
        // has finished shows nothing new.
        if (imageData.getData() != null) {
            view.setImageData(imageData);
        }
    }

    /** Drops a pending load of the image into the view; loads here finish at once. */
    public static void cancel(@Nullable ImageData imageData, @NonNull CacheImageView view) {
    }

    /** Loads the bitmaps of the images that have none yet; call it off the main thread. */
    public void load(@NonNull Context context) {
        for (ImageData image : images) {
            if (image.getData() == null) {
                byte[] bytes = Factory.download(image.getUrl(), RequestSettings.getDefault().getTimeout());
                if (bytes != null) {
                    // A failed download or undecodable bytes leave the bitmap null, so that image
                    // is tried again on the next call.
                    image.setData(BitmapFactory.decodeByteArray(bytes, 0, bytes.length));
                }
            }
        }
    }
}
