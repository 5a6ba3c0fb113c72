package com.ixdenor.analytics.mobile.support;

import android.webkit.ValueCallback;

final class JavaScriptBridge$4 implements ValueCallback {

    private JavaScriptBridge bridge;

    JavaScriptBridge$4(JavaScriptBridge bridge) {
        this.bridge = bridge;
    }

    @Override
    public final void onReceiveValue(Object obj) {
        String str = (String) obj;
        if (str == null || str.equalsIgnoreCase("null") || str.equalsIgnoreCase("false")) {
            DebugLog.log(3, "JavaScriptBridge", this.bridge, "Received value is:".concat(str == null ? "null" : "(String)" + str));
            if (JavaScriptBridge.access$7300(this.bridge) >= 150) {
                DebugLog.log(3, "JavaScriptBridge", this.bridge, "Giving up on finding ad");
                this.bridge.onAdNotFound();
            }
            JavaScriptBridge.access$7200(this.bridge);
            if (str == null || !str.equalsIgnoreCase("false") || JavaScriptBridge.access$7400(this.bridge)) {
                return;
            }
            JavaScriptBridge.access$7600(this.bridge);
            DebugLog.log(3, "JavaScriptBridge", this.bridge, "Bridge connection established");
            return;
        }
        if (str.equalsIgnoreCase("true")) {
            if (!JavaScriptBridge.access$7500(this.bridge)) {
                JavaScriptBridge.access$7800(this.bridge);
                DebugLog.log(3, "JavaScriptBridge", this.bridge, "Javascript has found ad");
                this.bridge.onAdFound();
            }
            JavaScriptBridge.access$7000(this.bridge);
            return;
        }
        DebugLog.log(3, "JavaScriptBridge", this.bridge, "Received unusual value from Javascript:".concat(String.valueOf(str)));
    }
}
