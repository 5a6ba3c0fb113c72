package com.safedk.android.analytics.brandsafety.creatives;

import android.content.Context;

import com.safedk.android.SdkCore;
import com.safedk.android.network.MultipartRequest;
import com.safedk.android.utils.Logger;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.net.MalformedURLException;
import java.util.HashMap;
import java.util.Random;

/**
 * Report to backend server information about ad creative.
 *
 * All reports are uploaded asynchronously and data is sent as a multipart
 * request.
 */
public class CreativeJsonReporter {

    private static final String TAG = "CreativeJsonReporter";
    private static final String REPORT_PATH = "/api/v1/apps/creative_info/";
    private static final String ENCODING = "UTF-8";
    private static final int TIMEOUT_MS = 100000;


    private static final String APP_ID_KEY = "app_id";
    private static final String SDK_KEY = "sdk";
    private static final String FILE_KEY = "file";
    private static final String USER_ID_KEY = "userId";

    public static final void reportCreativeInfo(final String jsonStr, final String sdkPackageName){
        // This is checked on the caller's thread before sampling, so a disabled setup never starts
        // a thread.
        if (!SdkCore.getInstance().isCreativeInfoEnabled()) {
            // If fetching creative info is not turned on then don't do it.
            return;
        }

        // nextInt(100) yields 0 to 99 and only 0 and 1 pass, so about 2 in 100 calls are sent.
        if ((new Random()).nextInt(100) > 1){
            // send only a portion of reports
            return;
        }

        /* Send the request asynchronously */
        final Thread t = new Thread(new Runnable() {

            @Override
            public void run() {
                try {
                    SdkCore safeDk = SdkCore.getInstance();
                    final String url = safeDk.getServerUrl() + REPORT_PATH;
                    Logger.d(TAG, "Reporting to " + url);
                    File file = null;


                    // Dump string to temp file so it can be sent as file to server
                    String filename = saveToFile(jsonStr);
                    try {
                        if (filename != null) {
                            Logger.d(TAG, "saved file to " + filename);

                            HashMap<String, String> headers = new HashMap<String, String>();
                            MultipartRequest multipart = new MultipartRequest("POST",
                                    url,
                                    ENCODING,
                                    TIMEOUT_MS,
                                    headers);
                            file = new File(filename);
                            multipart.addFilePart(FILE_KEY, file);
                            multipart.addFormField(APP_ID_KEY, safeDk.getAppId());
                            multipart.addFormField(SDK_KEY, sdkPackageName);
                            multipart.addFormField(USER_ID_KEY, safeDk.getUserId());
                            multipart.finish();
                            int responseCode = multipart.getResponseCode();
                            Logger.d(TAG, "Response code " + responseCode);

                        } else {
                            Logger.d(TAG, "failed to save to file - aborting");
                        }
                    } finally {
                        // The temp file is removed after the upload attempt, whatever the
                        // response.
                        if (file != null) {
                            file.delete();
                            Logger.d(TAG, "Deleted file " + filename);
                        }
                    }
                } catch (MalformedURLException e) {
                } catch (IOException e) {
                } catch (Throwable e) {
                    try {
                        Logger.e(TAG, "failed to report to server " + e.getMessage());
                    } catch (Throwable f) {
                        // no cover
                    }
                }
            }
        });

        // Each sampled report gets its own new thread instead of the manager's executor, so
        // uploads never delay creative processing.
        t.start();

    }

    private static String saveToFile(String jsonStr){
        String filename = null;

        SdkCore safeDk = SdkCore.getInstance();
        Context safeDkContext = safeDk.getContext();
        File cacheDir = safeDkContext.getCacheDir();
        // The file goes in the app cache dir, named by the current millisecond clock and the
        // reporting thread (each report has its own), so that reports saved in the same
        // millisecond don't overwrite each other's file, with a .json suffix.
        filename = cacheDir.getAbsolutePath() + File.separator + System.currentTimeMillis() + "-" + Thread.currentThread().getId() + ".json";

        // Create file
        BufferedWriter outStream = null;
        try {
            outStream = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(filename), ENCODING));
            outStream.write(jsonStr);
        } catch(Throwable e){
            Logger.e(TAG, "failed to save to file " + e.getMessage());
            // A null name tells the caller that writing failed and nothing should be uploaded.
            filename = null;
        } finally {
            if (outStream != null) {
                try {
                    // Closing flushes the buffered text to the file. A failure here is ignored,
                    // and the name is still returned.
                    outStream.close();
                } catch (Throwable e) {
                    // no cover
                }
            }
        }

        return filename;
    }
}
