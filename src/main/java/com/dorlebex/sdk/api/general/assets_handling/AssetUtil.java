package com.dorlebex.sdk.api.general.assets_handling;

import android.content.Context;

import com.dorlebex.sdk.api.general.utils.EncoderUtils;
import com.dorlebex.sdk.api.general.utils.SdkDeviceUtils;

import java.io.File;

/**
 * Where the SDK keeps the asset files its widget styles name (images, GIFs, sounds): one file per
 * asset id in the SDK's storage folder, named by the id's MD5 so any id, a URL included, makes a
 * valid file name.
 */
public class AssetUtil {

    /**
     * The file for an asset id, whether or not it was downloaded yet; null for a null or empty id.
     */
    public static File getAssetFile(Context context, String assetId) {
        if (assetId == null || assetId.isEmpty()) {
            return null;
        }
        File folder = SdkDeviceUtils.getInnerStoragePathIfPosible(context);
        return folder == null ? null : new File(folder, EncoderUtils.encryptWithMD5(assetId));
    }

    /**
     * The same lookup, under the name the video unit button uses.
     */
    public static File getAssetFile2(Context context, String assetId) {
        return getAssetFile(context, assetId);
    }
}
