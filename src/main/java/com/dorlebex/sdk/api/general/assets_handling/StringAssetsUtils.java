/*
 * Provides the text for a parental lock dialog, keyed by the constants below, and caches it in a
 * static map. The first call to getLangString fills the map through initStrings, which reads the
 * JSON saved in the private file StringsFile with loadStringsFile and falls back to built-in
 * English text for any key the file lacks. parseStrings takes a server response and stores its
 * data.strings object with saveStringsFile, so the saved text is read the next time the map is
 * built.
 */
package com.dorlebex.sdk.api.general.assets_handling;

import android.content.Context;

import com.dorlebex.sdk.api.general.utils.SDKLogger;
import com.safedk.android.analytics.StartTimeStats;
import com.safedk.android.internal.DexBridge;
import com.safedk.android.internal.partials.KIDOZFilesBridge;
import com.safedk.android.utils.Logger;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.util.HashMap;

import org.json.JSONObject;

public class StringAssetsUtils {

    private static final String TAG = StringAssetsUtils.class.getSimpleName();

    /**
     * Each constant is both the JSON key looked up in the saved file and the map key that callers
     * pass to getLangString.
     */
    public static final String PLD_TITLE_ACTIVATE = "parentalLockDialogTitleActivate";
    public static final String PLD_TITLE_DEACTIVATE = "parentalLockDialogTitleDeActivate";
    public static final String PLD_TITLE_WRONG_SELECTION = "parentalLockDialogWrongSelection";
    public static final String PLD_TITLE_WRONG_SELECTION_TRY_AGAIN = "parentalLockDialogWrongSelectionTryAgain";
    public static final String PLD_TITLE_LOCK_ACTIVATED = "parentalLockDialogLockActivatedTitle";
    public static final String PLD_TITLE_LOCK_DEACTIVATED = "parentalLockDialogLockDeactivatedTitle";
    public static final String PLD_TITLE_FOR_GOOGLE_PLAY = "parentalLockDialogTitleForGooglePlay";
    public static final String PLD_TITLE_LOCK_ACTIVATION_NEW = "parentalLockDialogMessageParentalLockActivationNew";
    public static final String PLD_TITLE_LOCK_DEACTIVATION_NEW = "parentalLockDialogMessageParentalLockDeactivationNew";
    public static final String PLD_TITLE_GOOGLE_PLAY_GATE_NEW = "parentalLockDialogMessageGooglePlayGateNew";

    /**
     * Lazily built cache of the ten dialog strings, null until the first getLangString call.
     */
    private static HashMap<String, String> mLang;

    static {
        Logger.d("DORLEBEX|SafeDK: Execution> Lcom/dorlebex/sdk/api/general/assets_handling/StringAssetsUtils;-><clinit>()V");
        // The time measurement runs only when the SDK is enabled, and it wraps
        // safedk_StringAssetsUtils_clinit, whose body is empty.
        if (DexBridge.isSDKEnabled("com.dorlebex")) {
            StartTimeStats instance = StartTimeStats.getInstance();
            instance.startMeasure("com.dorlebex",
                    "Lcom/dorlebex/sdk/api/general/assets_handling/StringAssetsUtils;-><clinit>()V");
            safedk_StringAssetsUtils_clinit();
            instance.stopMeasure("Lcom/dorlebex/sdk/api/general/assets_handling/StringAssetsUtils;-><clinit>()V");
        }
    }

    /**
     * An unknown key, including null, gives an empty string rather than null.
     */
    public static String getLangString(Context context, String key) {
        initStrings(context);
        if (mLang.containsKey(key)) {
            return mLang.get(key);
        }
        return "";
    }

    private static void initStrings(Context context) {
        // Once filled, the map always holds ten entries, so it is built at most once per process
        // unless something clears it. A file saved later by parseStrings is not picked up until
        // the map is rebuilt.
        if (mLang == null || mLang.isEmpty()) {    // if is null - get the string file (or default values)
            mLang = new HashMap<>();
            JSONObject stringsFile = loadStringsFile(context);
            // A missing or unreadable file makes loadStringsFile return null, so an empty object
            // is used and every entry takes its default below.
            if (stringsFile == null) {
                stringsFile = new JSONObject();
            }
            // optString returns the default when the key is absent, so a partial file mixes saved
            // text with built-in text.
            mLang.put(PLD_TITLE_ACTIVATE, stringsFile.optString(PLD_TITLE_ACTIVATE, "Activate\nParental Lock?"));
            mLang.put(PLD_TITLE_DEACTIVATE, stringsFile.optString(PLD_TITLE_DEACTIVATE, "Deactivate\nParental Lock?"));
            mLang.put(PLD_TITLE_FOR_GOOGLE_PLAY, stringsFile.optString(PLD_TITLE_FOR_GOOGLE_PLAY, "Parental Lock"));
            mLang.put(PLD_TITLE_WRONG_SELECTION, stringsFile.optString(PLD_TITLE_WRONG_SELECTION, "Wrong selection..."));
            mLang.put(PLD_TITLE_WRONG_SELECTION_TRY_AGAIN, stringsFile.optString(PLD_TITLE_WRONG_SELECTION_TRY_AGAIN, "TRY AGAIN"));
            mLang.put(PLD_TITLE_LOCK_ACTIVATED, stringsFile.optString(PLD_TITLE_LOCK_ACTIVATED, "LOCK ACTIVATED"));
            mLang.put(PLD_TITLE_LOCK_DEACTIVATED, stringsFile.optString(PLD_TITLE_LOCK_DEACTIVATED, "LOCK DEACTIVATED"));
            mLang.put(PLD_TITLE_LOCK_ACTIVATION_NEW, stringsFile.optString(PLD_TITLE_LOCK_ACTIVATION_NEW, "To block external links solve the equation"));
            mLang.put(PLD_TITLE_LOCK_DEACTIVATION_NEW, stringsFile.optString(PLD_TITLE_LOCK_DEACTIVATION_NEW, "To enable external links solve the equation"));
            mLang.put(PLD_TITLE_GOOGLE_PLAY_GATE_NEW, stringsFile.optString(PLD_TITLE_GOOGLE_PLAY_GATE_NEW, "Solve the equation to access content"));
        }
    }

    /**
     * Expects a response shaped like {"data":{"strings":{...}}}. Null input is ignored, and
     * malformed JSON is caught and logged. The return value is false on every path.
     */
    public static boolean parseStrings(Context context, String strings) {
        if (strings != null) {
            try {
                JSONObject response = new JSONObject(strings);
                JSONObject data = response.optJSONObject("data");
                if (data == null) {
                    return false;
                }
                JSONObject stringFile = data.optJSONObject("strings");
                // A response without a strings object leaves the existing file untouched.
                if (stringFile != null) {
                    saveStringsFile(context, stringFile);
                }
            } catch (Exception e) {
                SDKLogger.printErrorLog(TAG, "Error when trying to parse strings: " + e.getMessage());
            }
        }
        return false;
    }

    /**
     * Returns null on any failure, such as a missing file or text that is not valid JSON.
     */
    public static JSONObject loadStringsFile(Context context) {
        StringBuilder sb = new StringBuilder();

        JSONObject loadedStringsJSon = null;

        try {
            FileInputStream fis = KIDOZFilesBridge.contextOpenFileInput(context, "StringsFile");

            InputStreamReader inputStreamReader = new InputStreamReader(fis);

            BufferedReader bufferedReader = new BufferedReader(inputStreamReader);

            String line = bufferedReader.readLine();

            // readLine drops line breaks, and the lines are joined without them. This is harmless
            // for JSON, where line breaks only appear as whitespace or inside escaped strings.
            while (line != null) {
                sb.append(line);
                line = bufferedReader.readLine();
            }

            inputStreamReader.close();

            loadedStringsJSon = new JSONObject(sb.toString());

        } catch (Exception e) {
            SDKLogger.printErrorLog(TAG, "Error when trying to load strings file: " + e.getMessage());
        }

        return loadedStringsJSon;
    }

    private static void saveStringsFile(Context context, JSONObject stringsFile) {
        try {
            File path = context.getFilesDir();

            File file = new File(path, "StringsFile");

            // The old file is removed first so that the new content replaces it entirely.
            if (KIDOZFilesBridge.fileExists(file)) {
                KIDOZFilesBridge.fileDelete(file);
            }

            FileOutputStream stream = KIDOZFilesBridge.contextOpenFileOutput(context, "StringsFile", Context.MODE_PRIVATE);

            String data = stringsFile.toString();

            // getBytes uses the platform default charset, the same one the InputStreamReader in
            // loadStringsFile uses to decode the file.
            KIDOZFilesBridge.fileOutputStreamWrite(stream, data.getBytes());
            stream.close();

        } catch (Exception e) {
            SDKLogger.printErrorLog(TAG, "Error when trying to create strings file: " + e.getMessage());
        }
    }

    static void safedk_StringAssetsUtils_clinit() {}
}
