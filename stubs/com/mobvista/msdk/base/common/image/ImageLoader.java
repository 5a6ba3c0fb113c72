// Stand-in for the ad SDK's image loader: decodes local image files; remote images fail, as there is no network.
package com.mobvista.msdk.base.common.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

public class ImageLoader {
    private static ImageLoader instance;

    public interface ImageLoaderListener {
        void onSuccessLoad(Bitmap bitmap, String url);

        void onFailedLoad(String message, String url);
    }

    public static synchronized ImageLoader getInstance(Context context) {
        if (instance == null) {
            instance = new ImageLoader();
        }
        return instance;
    }

    public void load(String url, ImageLoaderListener listener) {
        Uri uri = Uri.parse(url);
        String path = uri.getScheme() == null || "file".equals(uri.getScheme()) ? uri.getPath() : null;
        Bitmap bitmap = path == null ? null : BitmapFactory.decodeFile(path);
        if (bitmap != null) {
            listener.onSuccessLoad(bitmap, url);
        } else {
            listener.onFailedLoad("no local image", url);
        }
    }
}
