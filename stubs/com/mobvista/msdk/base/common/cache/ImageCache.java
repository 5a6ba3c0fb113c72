// Stand-in for the ad SDK's image cache: bitmaps in memory, cleared when the wall closes.
package com.mobvista.msdk.base.common.cache;

import android.content.Context;
import android.graphics.Bitmap;

import java.util.HashMap;
import java.util.Map;

public class ImageCache {
    private static ImageCache instance;
    private final Map<String, Bitmap> bitmaps = new HashMap<String, Bitmap>();

    public static synchronized ImageCache getInstance(Context context) {
        if (instance == null) {
            instance = new ImageCache();
        }
        return instance;
    }

    public synchronized void clear() {
        bitmaps.clear();
    }
}
