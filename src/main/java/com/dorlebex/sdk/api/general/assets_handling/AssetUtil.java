/*
 * Maps asset ids to files in the SDK's storage folder and loads widget styles from the server. A
 * style load runs as a background task. It fetches the style for one StyleType key and makes sure
 * every http or https value in the style's data object has a local file, downloading any that are
 * missing through SdkAPIManager. Only then does it write the data object to the configuration
 * table, and for the global style it also hands the response to StringAssetsUtils. The listener
 * hears the outcome on the main thread once the task ends, and because every lookup goes through
 * getAssetFile, the downloader and later readers agree on one path per asset.
 */
package com.dorlebex.sdk.api.general.assets_handling;

import android.content.Context;
import android.os.AsyncTask;

import com.dorlebex.sdk.api.general.database.DatabaseManager;
import com.dorlebex.sdk.api.general.utils.EncoderUtils;
import com.dorlebex.sdk.api.general.utils.SDKLogger;
import com.dorlebex.sdk.api.general.utils.SdkDeviceUtils;
import com.dorlebex.sdk.api.server_connect.SdkAPIManager;

import org.json.JSONObject;

import java.io.File;
import java.util.Iterator;

/**
 * Where the SDK keeps the asset files its widget styles name (images, GIFs, sounds): one file per
 * asset id in the SDK's storage folder, named by the id's MD5 so any id, a URL included, makes a
 * valid file name. Also loads the widgets' styles from the server.
 */
public class AssetUtil {

    private static final String TAG = AssetUtil.class.getSimpleName();

    /**
     * The file for an asset id, whether or not it was downloaded yet; null for a null or empty id.
     */
    public static File getAssetFile(Context context, String assetId) {
        // An empty id is refused before hashing, so no file is made or looked up for it.
        if (assetId == null || assetId.isEmpty()) {
            return null;
        }
        // When the storage folder lookup returns null there is no file, and a style load that
        // names an address fails at that asset.
        File folder = SdkDeviceUtils.getInnerStoragePathIfPosible(context);
        // The same id always yields the same name, which is how a later call finds the file an
        // earlier download wrote.
        return folder == null ? null : new File(folder, EncoderUtils.encryptWithMD5(assetId));
    }

    /**
     * The same lookup, under the name the video unit button uses.
     */
    public static File getAssetFile2(Context context, String assetId) {
        return getAssetFile(context, assetId);
    }

    /**
     * Loads a style in the background; the listener, which may be null, gets the outcome on the
     * main thread.
     */
    public static void parseStyleAsync(Context context, ParserAsyncTask.StyleType styleType, ParserAsyncTask.IOnStyleParseListener listener) {
        // THREAD_POOL_EXECUTOR lets several style loads run at once instead of queueing behind
        // each other, so listener callbacks follow completion order, not call order.
        new ParserAsyncTask(context, styleType, listener).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * Fetches a widget's style, downloads every asset it names (each string value that is an
     * http or https address, the address being the asset id), and only then stores the style in
     * the configuration table under the widget's key. The global style carries the SDK's strings.
     */
    public static class ParserAsyncTask extends AsyncTask<Void, Void, Boolean> {

        public enum StyleType {
            GLOBAL_PARAMS_STYLE("GLOBAL_PARAMS"),
            PANEL_STYLE("PanelView"),
            FEED_STYLE("FeedView"),
            FLEXI_STYLE("FlexiView");

            private final String mKey;

            StyleType(String key) {
                mKey = key;
            }

            /**
             * The name the style is asked for and stored under.
             */
            public String getKey() {
                return mKey;
            }
        }

        public interface IOnStyleParseListener {
            void onParseFinished(boolean success);
        }

        private final Context mContext;
        private final StyleType mStyleType;
        private final IOnStyleParseListener mListener;

        public ParserAsyncTask(Context context, StyleType styleType, IOnStyleParseListener listener) {
            // Only the application context is kept, so a task that outlives an activity does not
            // hold that activity.
            mContext = context.getApplicationContext();
            mStyleType = styleType;
            mListener = listener;
        }

        @Override
        protected Boolean doInBackground(Void... params) {
            SdkAPIManager apiManager = SdkAPIManager.getSdkApiInstance(mContext);
            // A null response counts as failure and nothing is stored.
            String response = apiManager.loadStyle(mStyleType.getKey());
            if (response == null) {
                return false;
            }
            try {
                // Only the data object is scanned and stored; a response without it throws a JSON
                // exception, and the catch below reports failure.
                JSONObject style = new JSONObject(response).getJSONObject("data");
                Iterator<String> keys = style.keys();
                while (keys.hasNext()) {
                    // optString turns any value into text, so numbers, booleans and nested objects
                    // never start with an address prefix and are left alone; only top-level values
                    // are checked.
                    String value = style.optString(keys.next());
                    if (value.startsWith("http://") || value.startsWith("https://")) {
                        File file = getAssetFile(mContext, value);
                        // An existing file is reused without downloading again. One asset that
                        // cannot be placed, because there is no file or its download fails, ends
                        // the whole load as a failure before anything is stored, so a stored style
                        // only names assets that are on disk. Files downloaded before the failure
                        // stay.
                        if (file == null || !file.exists() && !apiManager.downloadFile(value, file)) {
                            return false;
                        }
                    }
                }
                // Storing comes after all downloads, so a reader of the table never sees a style
                // whose assets are still missing.
                DatabaseManager.getInstance(mContext).getConfigTable().insertProperties(mStyleType.getKey(), style);
                if (mStyleType == StyleType.GLOBAL_PARAMS_STYLE) {
                    // The whole response, not just the data object, goes to the string parser.
                    StringAssetsUtils.parseStrings(mContext, response);
                }
                return true;
            } catch (Exception e) {
                SDKLogger.printErrorLog(TAG, "Error when trying to parse style " + mStyleType.getKey() + ": " + e.getMessage());
                return false;
            }
        }

        @Override
        protected void onPostExecute(Boolean success) {
            // success is never null here because doInBackground only returns true or false.
            if (mListener != null) {
                mListener.onParseFinished(success);
            }
        }
    }
}
