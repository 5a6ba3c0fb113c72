/*
 * Looks up an Android resource id by name and type, preferring the package name from the SDK
 * context and falling back to the given Context's package; every failure returns -1.
 */
package com.mobvista.msdk.base.utils;

import android.content.Context;

import com.mobvista.msdk.base.controller.MVSDKContext;

/**
 * 资源ID工具类
 */
public final class ResourceUtil {


    /**
     * @return if not found return -1
     */
    public static int getResourceId(Context context, String resName, String resType) {
        try {
            String packageName = "";
            try {
                packageName = MVSDKContext.getInstance().getPackageName();
            } catch (Exception e) {
                LogUtil.debug("ResourceUtil", "MVSDKContext.getInstance() is null resName:" + resName);
            }
            // An exception from the SDK context leaves packageName empty, so the fallback also
            // covers that case.
            if (StringUtil.isEmpty(packageName) && null != context) {
                packageName = context.getPackageName();
            }

            if (StringUtil.isEmpty(packageName)) {
                return -1;
            }
            if (null != context) {
                // getIdentifier returns 0 when nothing matches, so callers can get 0 as well as
                // -1.
                return context.getResources().getIdentifier(resName, resType, packageName);
            } else {
                return -1;
            }
        } catch (Exception e) {
            LogUtil.debug("ResourceUtil", "Resource not found resName:" + resName);
            return -1;
        }
    }
}
