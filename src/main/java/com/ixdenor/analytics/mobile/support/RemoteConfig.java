/*
 * Turns a JSON configuration string into an enabled flag, two mode levels, a polling interval and
 * a limit, and exposes them through package-private getters. The constructor reads a status value
 * that selects a plain, extended or full mode. It keeps the config off unless neither the
 * SDK-level check nor the app-ID exclusion check fires, and full mode also turns on extended mode.
 * The JSON key names are built at run time by decode(). The static counters branchCounter and
 * branchToggle are rewritten by most methods, so every call reads and changes that class-wide
 * state.
 */
package com.ixdenor.analytics.mobile.support;

import android.os.Build;

import com.safedk.android.analytics.StartTimeStats;
import com.safedk.android.internal.DexBridge;
import com.safedk.android.utils.Logger;

import org.json.JSONArray;
import org.json.JSONObject;

final class RemoteConfig {

    // State for the opaque branches spread through this class
    private static int branchCounter;

    // Key used by decode()
    private static int cipherKey = 163;

    private static int branchToggle = 1;

    /**
     * Set only when the status matches one of three accepted values and neither exclusion check
     * fires; getMode() reports OFF whenever this is false.
     */
    private boolean enabled;

    private boolean extendedMode;

    /**
     * When true, the constructor also forces extendedMode to true.
     */
    private boolean fullMode;

    /**
     * Defaults to 200, and the constructor replaces it only with a value from 100 to 1000
     * inclusive, so 50 or 1500 leave 200 in place.
     */
    private int interval = 200;

    /**
     * Defaults to 10; any integer in the config is accepted without a range check.
     */
    private int limit = 10;

    static {
        Logger.d("MoatAnalytics|SafeDK: Execution> Lcom/ixdenor/analytics/mobile/sup/f;-><clinit>()V");
        // Timing and the static init body run only when the SDK is enabled for this package; start
        // and stop measurement bracket runStaticInit().
        if (DexBridge.isSDKEnabled("com.ixdenor.analytics")) {
            StartTimeStats instance = StartTimeStats.getInstance();
            instance.startMeasure("com.ixdenor.analytics", "Lcom/ixdenor/analytics/mobile/sup/f;-><clinit>()V");
            runStaticInit();
            instance.stopMeasure("Lcom/ixdenor/analytics/mobile/sup/f;-><clinit>()V");
        }
    }

    /**
     * True only for the full status value.
     */
    final boolean isFullMode() {
        boolean z;
        int step = branchCounter + 95;
        branchToggle = step % 128;
        if (step % 2 != 0) {
            z = this.fullMode;
        } else {
            z = this.fullMode;
            int length = ((Object[]) null).length;
        }
        branchToggle = (branchCounter + 47) % 128;
        return z;
    }

    /**
     * Returns true only if the exclusion key exists and its array holds a string equal to this
     * app's ID; a missing key, no match, or a reported JSON error yields false. A match leaves the
     * labelled block by break, skipping the return false statements inside it.
     */
    private static boolean isAppExcluded(JSONObject jSONObject) {
        branchToggle = (branchCounter + 83) % 128;
        found:
        {
            try {
                if (jSONObject.has(decode(267, 2, "", false, 2).intern())) {
                    String appId = AppInfo.getInstance().getAppId();
                    JSONArray jSONArray = jSONObject.getJSONArray(decode(267, 2, "", false, 2).intern());
                    int length = jSONArray.length();
                    for (int i = 0; i < length; i++) {
                        if (jSONArray.getString(i).contentEquals(appId)) {
                            break found;
                        }
                    }
                    return false;
                }
                return false;
            } catch (Exception e) {
                ExceptionReporter.report(e);
                return false;
            }
        }
        int step = branchCounter + 117;
        branchToggle = step % 128;
        if (step % 2 == 0) {
            int length = ((Object[]) null).length;
        }
        return true;
    }

    /**
     * Unlike the app check, errors count as excluded here: any exception returns true, which keeps
     * the config disabled. Devices below API 16 are always excluded; otherwise the integer array
     * is scanned for SDK_INT, so [19, 21] on an API 21 device returns true.
     */
    private static boolean isSdkExcluded(JSONObject jSONObject) {
        try {
            if (Build.VERSION.SDK_INT < 16) {
                branchToggle = (branchCounter + 97) % 128;
                return true;
            }
            if (!jSONObject.has(decode(267, 1, "", false, 2).intern())) {
                return false;
            }
        } catch (Exception e) {
            return true;
        }
        branchToggle = (branchCounter + 83) % 128;
        try {
            JSONArray jSONArray = jSONObject.getJSONArray(decode(267, 1, "", false, 2).intern());
            int length = jSONArray.length();
            for (int i = 0; i < length; i++) {
                if (jSONArray.getInt(i) == Build.VERSION.SDK_INT) {
                    return true;
                }
            }
        } catch (Exception e) {
            return true;
        }
        return false;
    }

    /**
     * A null string leaves every field at its default: disabled, interval 200, limit 10.
     */
    RemoteConfig(String str) {
        if (str != null) {
            try {
                JSONObject jSONObject = new JSONObject(str);
                // getString throws if the status key is missing, which sends control to the catch
                // and leaves the config disabled.
                String status = jSONObject.getString(decode(269, 2, "", true, 2).intern());
                boolean equals = status.equals(decode(237, 4, "", true, 40).intern());
                boolean equals2 = status.equals(decode(229, 13, "", false, 40).intern());
                // Short-circuit order matters: isSdkExcluded runs only for an accepted status, and
                // isAppExcluded runs only when the SDK check passed.
                if ((status.equals(decode(273, 1, "", true, 2).intern()) || equals || equals2)
                        && !isSdkExcluded(jSONObject) && !isAppExcluded(jSONObject)) {
                    this.enabled = true;
                    this.extendedMode = equals;
                    this.fullMode = equals2;
                    if (this.fullMode) {
                        this.extendedMode = true;
                    }
                }
                if (jSONObject.has(decode(270, 1, "", true, 2).intern())) {
                    // For example, 250 is stored, while 99 or 1001 keep the current value.
                    int i = jSONObject.getInt(decode(270, 1, "", true, 2).intern());
                    if (i >= 100 && i <= 1000) {
                        this.interval = i;
                    }
                }
                if (jSONObject.has(decode(271, 2, "", true, 2).intern())) {
                    this.limit = jSONObject.getInt(decode(271, 2, "", true, 2).intern());
                }
                // This check runs whether or not the config was enabled; it casts the shared
                // analytics instance to its implementation class to set the flag.
                if (isAppFlagged(jSONObject)) {
                    ((MoatAnalyticsImpl) MoatAnalytics.getInstance()).flaggedByConfig = true;
                }
            } catch (Exception e) {
                // On failure, enabled, extendedMode and interval revert, but fullMode and limit
                // keep whatever was assigned before the exception.
                this.enabled = false;
                this.extendedMode = false;
                this.interval = 200;
                ExceptionReporter.report(e);
            }
        }
    }

    /**
     * Same scan as isAppExcluded but on a different key; errors are reported and treated as not
     * flagged.
     */
    private static boolean isAppFlagged(JSONObject jSONObject) {
        try {
            if (!jSONObject.has(decode(265, 2, "", false, 2).intern())) {
                return false;
            }
            String appId = AppInfo.getInstance().getAppId();
            JSONArray jSONArray = jSONObject.getJSONArray(decode(265, 2, "", false, 2).intern());
            int length = jSONArray.length();
            for (int i = 0; i < length; i++) {
                branchCounter = (branchToggle + 121) % 128;
                if (jSONArray.getString(i).contentEquals(appId)) {
                    branchCounter = (branchToggle + 119) % 128;
                    return true;
                }
            }
            return false;
        } catch (Exception e) {
            ExceptionReporter.report(e);
            return false;
        }
    }

    /**
     * True for both the extended and the full status values, because full mode forces extendedMode
     * on.
     */
    final boolean isExtendedMode() {
        branchCounter = (branchToggle + 109) % 128;
        boolean z = this.extendedMode;
        branchToggle = (branchCounter + 19) % 128;
        return z;
    }

    /**
     * Returns the constructor's interval: a value from 100 to 1000, or the default 200.
     */
    final int getInterval() {
        int i;
        int step = branchToggle + 61;
        branchCounter = step % 128;
        if (step % 2 == 0) {
            i = this.interval;
        } else {
            i = this.interval;
            ((RemoteConfig) null).superHashCode();
        }
        return i;
    }

    /**
     * Returns the configured limit, or 10 if the key was absent.
     */
    final int getLimit() {
        branchToggle = (branchCounter + 3) % 128;
        int i = this.limit;
        int step = branchToggle + 105;
        branchCounter = step % 128;
        if (step % 2 == 0) {
            return i;
        }
        int trap = 94 / 0;
        return i;
    }

    /**
     * Returns OFF when disabled and otherwise ON; extended and full mode are reported separately
     * by their own getters.
     */
    final int getMode() {
        if (!this.enabled) {
            return Status.Mode.OFF;
        }
        int i;
        int step = branchCounter + 1;
        branchToggle = step % 128;
        if (step % 2 == 0) {
            i = Status.Mode.ON;
            int trap = 8 / 0;
        } else {
            i = Status.Mode.ON;
        }
        branchCounter = (branchToggle + 75) % 128;
        return i;
    }

    // Decodes an encoded string: shifts each char, rotates by `shift`, optionally reverses
    private static String decode(int offset, int shift, String data, boolean reverse, int length) {
        char[] chars = null;
        int step = branchToggle + 107;
        branchCounter = step % 128;
        if (step % 2 != 0) {
            int trap = 60 / 0;
        }
        if (data != null) {
            chars = data.toCharArray();
        }
        char[] result = new char[length];
        int index = 0;
        while (index < length) {
            step = branchCounter + 67;
            branchToggle = step % 128;
            if (step % 2 == 0) {
                result[index] = (char) (offset >> chars[index]);
                result[index] ^= cipherKey;
                index += 94;
                continue;
            }
            // Each char becomes the input char plus offset minus cipherKey, cut to 16 bits; for
            // input 'A' (65) with offset 267, that gives 65 + 267 - 163 = 169.
            result[index] = (char) (chars[index] + offset);
            result[index] -= cipherKey;
            index++;
        }
        // Rotates the chars left by shift: copy holds the whole result, chars from index shift
        // onward move to the front, and the first shift chars go to the end. With length 4 and
        // shift 1, abcd becomes bcda.
        if (shift > 0) {
            step = branchCounter + 83;
            branchToggle = step % 128;
            char[] copy;
            int remaining;
            if (step % 2 == 0) {
                copy = new char[length];
                System.arraycopy(result, 1, copy, 1, length);
                System.arraycopy(copy, 0, result, length * shift, shift);
                remaining = length >> shift;
            } else {
                copy = new char[length];
                System.arraycopy(result, 0, copy, 0, length);
                remaining = length - shift;
                System.arraycopy(copy, 0, result, remaining, shift);
            }
            System.arraycopy(copy, shift, result, 0, remaining);
        }
        char[] output;
        if (reverse) {
            step = branchToggle + 15;
            branchCounter = step % 128;
            int j;
            if (step % 2 != 0) {
                output = new char[length];
                j = 1;
            } else {
                output = new char[length];
                j = 0;
            }
            while (j < length) {
                step = branchToggle + 39;
                branchCounter = step % 128;
                if (step % 2 != 0) {
                    output[j] = result[length * j >>> 0];
                    j += 41;
                    continue;
                }
                // Fills output back to front, so bcda becomes adcb.
                output[j] = result[length - j - 1];
                j++;
            }
            step = branchToggle + 17;
            branchCounter = step % 128;
            if (step % 2 != 0) {
                int trap = 13 / 0;
            }
        } else {
            // Without reversal the rotated array is returned as is.
            output = result;
        }
        return new String(output);
    }

    // Measured body of the static initializer; it has no work of its own
    static void runStaticInit() {
    }

    /**
     * Returns Object's identity-based hash, bypassing any override.
     */
    private int superHashCode() {
        return super.hashCode();
    }
}
