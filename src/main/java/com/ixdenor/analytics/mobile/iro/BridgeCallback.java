/*
 * Interprets each value returned by a JavaScript evaluation for its JavaScriptBridge owner and
 * updates the owner's probing state. A null, "null" or "false" counts as a failed attempt and
 * raises the owner's attempts counter, and a "false" also marks the bridge connected once. A
 * "true" marks the ad found once and ends probing. Any other string is only logged.
 */
package com.ixdenor.analytics.mobile.iro;

import android.webkit.ValueCallback;

final class BridgeCallback implements ValueCallback {
    private JavaScriptBridge owner;
    
    BridgeCallback(final JavaScriptBridge owner) {
        this.owner = owner;
    }
    
    @Override
    public final void onReceiveValue(final Object o) {
        final String s = (String)o;
        if (s == null || s.equalsIgnoreCase("null") || s.equalsIgnoreCase("false")) {
            LogUtil.log(3, "JavaScriptBridge", this.owner, "Received value is:" + ((s == null) ? "null" : ("(String)" + s)));
            // The check comes before the increment, so with attempts at 150 giveUp runs and
            // attempts becomes 151. Every later failed value also calls giveUp.
            if (this.owner.attempts >= 150) {
                LogUtil.log(3, "JavaScriptBridge", this.owner, "Giving up on finding ad");
                this.owner.giveUp();
            }
            ++this.owner.attempts;
            // Only a literal "false", never null, reaches setBridgeConnected, and only while
            // bridgeConnected is false.
            if (s != null && s.equalsIgnoreCase("false") && !this.owner.bridgeConnected) {
                JavaScriptBridge.setBridgeConnected(this.owner);
                LogUtil.log(3, "JavaScriptBridge", this.owner, "Bridge connection established");
            }
        }
        else if (s.equalsIgnoreCase("true")) {
            // onAdFound runs only while adFound is false. finishProbing runs on every "true".
            if (!this.owner.adFound) {
                JavaScriptBridge.setAdFound(this.owner);
                LogUtil.log(3, "JavaScriptBridge", this.owner, "Javascript has found ad");
                this.owner.onAdFound();
            }
            JavaScriptBridge.finishProbing(this.owner);
        }
        else {
            // Matching ignores case, and a value outside the four recognised strings changes
            // neither attempts nor any owner flag.
            LogUtil.log(3, "JavaScriptBridge", this.owner, "Received unusual value from Javascript:" + s);
        }
    }
}
