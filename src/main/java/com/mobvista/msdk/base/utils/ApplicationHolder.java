/*
 * Gives the SDK context an Application when nothing has set one yet.
 */
package com.mobvista.msdk.base.utils;

import android.app.Application;

import com.mobvista.msdk.base.controller.MVSDKContext;

/**
 * Hands the application to the SDK context when that has none yet.
 */
public final class ApplicationHolder {

    public static void init(Application app) {
        // The first non-null application wins; later calls change nothing while a context is set.
        if (app != null && MVSDKContext.getInstance().getContext() == null) {
            MVSDKContext.getInstance().setContext(app);
        }
    }
}
