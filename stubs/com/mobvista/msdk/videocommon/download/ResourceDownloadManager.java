// Stand-in for the ad SDK's resource downloads: a template zip is local once its unpacked folder exists in the cache.
package com.mobvista.msdk.videocommon.download;

import android.net.Uri;

import com.mobvista.msdk.base.controller.MVSDKContext;

import java.io.File;

public class ResourceDownloadManager {
    private static final ResourceDownloadManager INSTANCE = new ResourceDownloadManager();

    public static ResourceDownloadManager getInstance() {
        return INSTANCE;
    }

    /**
     * The local index page of a downloaded template, as a file URL: cache/mobvista_res/<zip name
     * without .zip>/index.html. Null when it is not there.
     */
    public String getResourcePath(String url) {
        if (url == null || MVSDKContext.getInstance().getContext() == null) {
            return null;
        }
        String name = Uri.parse(url).getLastPathSegment();
        if (name == null) {
            return null;
        }
        File index = new File(new File(MVSDKContext.getInstance().getContext().getCacheDir(), "mobvista_res"),
                name.replace(".zip", "") + File.separator + "index.html");
        return index.isFile() ? Uri.fromFile(index).toString() : null;
    }
}
