/*
 * Static Android helpers used across the SDK: building a referral string, reading screen size,
 * density and natural orientation, querying installed activities and the default home app, reading
 * a MAC address, changing the default locale, and persisting Java-serialized objects or copying
 * and deleting files. File access goes through KIDOZFilesBridge wrappers rather than calling
 * java.io directly. Many helpers catch their exceptions, log them and return null, false or a
 * default, so callers must check results. The Google advertising ID is cached in shared
 * preferences: getGoogleAdvertisingID returns whatever is cached and, when nothing is, starts a
 * background task that fills the cache for a later call.
 */
package com.dorlebex.sdk.api.general.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.Point;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.Surface;
import android.view.WindowManager;

import com.safedk.android.analytics.StartTimeStats;
import com.safedk.android.internal.DexBridge;
import com.safedk.android.internal.partials.KIDOZFilesBridge;
import com.safedk.android.internal.partials.KIDOZThreadBridge;
import com.safedk.android.utils.Logger;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.net.NetworkInterface;
import java.nio.channels.FileChannel;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

public class SdkDeviceUtils {

    private static final String TAG = SdkDeviceUtils.class.getSimpleName();

    private static final String STOP_STATE_FLAG_SHARED_PREFERENCES = "STOP_STATE_FLAG_SHARED_PREFERENCES";

    static {
        // When DexBridge reports the SDK as enabled, the empty clinit hook runs between
        // startMeasure and stopMeasure so its start time is recorded; otherwise only the debug
        // line is logged.
        Logger.d("DORLEBEX|SafeDK: Execution> Lcom/dorlebex/sdk/api/general/utils/SdkDeviceUtils;-><clinit>()V");
        if (DexBridge.isSDKEnabled("com.dorlebex")) {
            StartTimeStats startTimeStats = StartTimeStats.getInstance();
            startTimeStats.startMeasure("com.dorlebex", "Lcom/dorlebex/sdk/api/general/utils/SdkDeviceUtils;-><clinit>()V");
            safedk_SdkDeviceUtils_clinit();
            startTimeStats.stopMeasure("Lcom/dorlebex/sdk/api/general/utils/SdkDeviceUtils;-><clinit>()V");
        }
    }

    /**
     * Builds "SDK_<package>_<publisherId>": package com.example.app with stored publisher 42 gives
     * "SDK_com.example.app_42", no stored publisher id gives "SDK_com.example.app_", and a null
     * context gives just "SDK_".
     */
    public static String getDeviceReferral(Context context) {

        final String publisherId = SharedPreferencesUtils.loadSharedPreferencesData(context, "PUBLISHER_ID");
        String deviceReferral = "SDK_";

        if (context != null) {
            deviceReferral = deviceReferral + context.getPackageName() + "_";
            if (publisherId != null) {
                deviceReferral = deviceReferral + publisherId;
            }
        }

        SDKLogger.printDebugLog(TAG, "Device Referral>> " + deviceReferral);

        return deviceReferral;
    }

    public static String getCurrentDefaultLauncherPackageName(Context context) {
        Intent intent = new Intent(Intent.ACTION_MAIN);
        safedk_Intent_addCategory(intent, Intent.CATEGORY_HOME);
        // Matching with MATCH_DEFAULT_ONLY returns the activity the user set as default home; when
        // no single default exists, the result comes from the "android" package, which is treated
        // as having no launcher and yields null.
        ResolveInfo res = context.getPackageManager().resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY);
        String currentHomePackage = null;
        if (res != null) {
            final String tempPackName = res.activityInfo.packageName;
            if (!tempPackName.equals("android")) {
                currentHomePackage = tempPackName;
            }
        }
        return currentHomePackage;
    }

    public static void setDeviceLanguage(Context context, String language) {
        if ((context != null) && (language != null)) {
            // "en_US" gives Locale("en", "US") and "en" gives Locale("en"); "_" splits into an
            // empty array because trailing empty strings are dropped, so the method returns
            // without changing anything, while "" splits into one empty string and sets an
            // empty-language locale.
            String[] splittedLanguage = language.split("_");
            Locale locale = null;
            if ((splittedLanguage != null) && (splittedLanguage.length > 1)) {
                locale = new Locale(splittedLanguage[0], splittedLanguage[1]);
            } else if ((splittedLanguage != null) && (splittedLanguage.length > 0)) {
                locale = new Locale(splittedLanguage[0]);
            } else {
                return;
            }

            // Both the JVM default locale and this context's resource configuration are changed,
            // so later resource lookups through this context's Resources use the new language.
            Locale.setDefault(locale);
            Configuration config = context.getResources().getConfiguration();
            config.locale = locale;
            if (context != null) {
                context.getResources().updateConfiguration(config, context.getResources().getDisplayMetrics());
            }

        }
    }

    @SuppressLint("NewApi")
    public static int getScreenSize(Context context, boolean isWidth) {
        // Returns pixels in the display's current rotation, so width and height swap when the
        // device turns; from KitKat on, getRealSize includes system decorations such as the
        // navigation bar, while the older getWidth and getHeight exclude them.
        WindowManager w = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE));
        Display d = w.getDefaultDisplay();
        int deviceScreenSize = 0;
        if (isWidth) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                Point p = new Point();
                d.getRealSize(p);
                deviceScreenSize = p.x;
            } else { // for older versions Method
                deviceScreenSize = d.getWidth();
            }
        } else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                Point p = new Point();
                d.getRealSize(p);
                deviceScreenSize = p.y;
            } else {
                deviceScreenSize = d.getHeight();
            }
        }

        return deviceScreenSize;
    }

    @SuppressLint("NewApi")
    public static Point getScreenSize(Context context) {
        // Same measurement as the int overload, returned as one Point so width and height come
        // from a single read of the display.
        Point screenSize = new Point();
        WindowManager w = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE));
        Display d = w.getDefaultDisplay();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            d.getRealSize(screenSize);
        } else {
            screenSize.x = d.getWidth();
            screenSize.y = d.getHeight();
        }

        return screenSize;

    }

    /**
     * Get device MAC address by name (wlan0,eth0). When several interfaces
     * match, the last one that has a hardware address wins.
     */
    public static String getMACAddress(String interfaceName) {
        // Each byte is formatted as "%02X:" and the trailing colon is then removed, e.g. bytes
        // 0x0A, 0xFF give "0A:FF"; byte values above 0x7F still print as two hex digits because
        // the formatter treats them as unsigned. A null interfaceName takes every interface, and
        // any exception yields null.
        String macAddress = null;
        try {
            final List<NetworkInterface> interfaces = Collections.list(NetworkInterface.getNetworkInterfaces());
            for (NetworkInterface intf : interfaces) {
                if (interfaceName != null) {
                    if (!intf.getName().equalsIgnoreCase(interfaceName)) {
                        continue;
                    }
                }
                final byte[] mac = intf.getHardwareAddress();
                if (mac != null) {
                    final StringBuilder buf = new StringBuilder();
                    for (byte aMac : mac) {
                        buf.append(String.format("%02X:", aMac));
                    }
                    // An interface can report a zero-length address; this guard avoids
                    // deleteCharAt(-1) and yields an empty string.
                    if (buf.length() > 0) {
                        buf.deleteCharAt(buf.length() - 1);
                    }
                    macAddress = buf.toString();
                }
            }
        } catch (Exception ex) {
        } // for now eat exceptions
        return macAddress;
    }

    /**
     * Write Object to internal application storage
     */
    public static void writeObjectToInternalStorage(Context context, String key, Object object) {
        try {
            // The key is used as a file name in the app's private files directory and MODE_PRIVATE
            // replaces any existing file; the object must be Serializable, otherwise writeObject
            // throws and the error is only logged.
            FileOutputStream fos = KIDOZFilesBridge.contextOpenFileOutput(context, key, Context.MODE_PRIVATE);
            ObjectOutputStream oos = new ObjectOutputStream(fos);
            oos.writeObject(object);
            oos.flush();
            oos.close();
            fos.flush();
            fos.close();
        } catch (Exception e) {
            SDKLogger.printErrorLog(TAG, "Error Writing OBJECT to interlal application storage !");
        }
    }

    /**
     * Read Object from internal application storage
     */
    public static Object readObjectFromInternalStorage(Context context, String key) {
        // Returns null when the file does not exist, when deserialization fails or when null was
        // stored; the caller must cast the result to the type it wrote.
        Object o = null;
        try {
            FileInputStream fis = KIDOZFilesBridge.contextOpenFileInput(context, key);
            ObjectInputStream ois = new ObjectInputStream(fis);
            o = ois.readObject();
            ois.close();
            fis.close();
        } catch (Exception e) {
            SDKLogger.printErrorLog(TAG, "Error Reading OBJECT from interlal application storage !");
        }
        return o;
    }

    /**
     * remove Object from application storage
     */
    public static boolean removeObjectFromInternalStorage(Context context, String key) {
        boolean isFileDeleted = false;
        try {
            // Returns false when no file with that name exists, as well as when deletion throws.
            isFileDeleted = KIDOZFilesBridge.contextDeleteFile(context, key);
        } catch (Exception e) {
            SDKLogger.printErrorLog(TAG, "Error Deleteing OBJECT from interlal application storage !");

        }
        return isFileDeleted;
    }

    public static void writeObject(File file, Object object) {
        try {
            // Deleting and recreating the file drops old content before writing; only the file is
            // created, so its parent directory must already exist or the exception is logged.
            if (KIDOZFilesBridge.fileExists(file)) {

                KIDOZFilesBridge.fileDelete(file);
            }
            if (!KIDOZFilesBridge.fileExists(file)) {

                KIDOZFilesBridge.fileCreateNewFile(file);
            }
            FileOutputStream fos = KIDOZFilesBridge.fileOutputStreamCtor(file);
            ObjectOutputStream oos = new ObjectOutputStream(fos);
            oos.writeObject(object);
            oos.flush();
            oos.close();
            fos.flush();
            fos.close();
        } catch (Exception e) {
            SDKLogger.printErrorLog("Error Writing object to External Cache folder \n " + e.getMessage());
        }
    }

    public static Object readObject(File file) {
        Object o = null;
        try {
            // A missing file returns null without logging; a present but unreadable file logs the
            // error and also returns null.
            if (KIDOZFilesBridge.fileExists(file)) {

                FileInputStream fis = KIDOZFilesBridge.fileInputStreamCtor(file);
                ObjectInputStream ois = new ObjectInputStream(fis);
                o = ois.readObject();
                ois.close();
                fis.close();
            }
        } catch (Exception e) {
            SDKLogger.printErrorLog("Error Reading object from External Cache folder \n " + e.getMessage());
        }
        return o;
    }

    /**
     * Get the device default orientation
     * 
     * @return Configuration.ORIENTATION_LANDSCAPE for devices whose natural
     *         orientation is landscape, Configuration.ORIENTATION_PORTRAIT
     *         otherwise
     */
    public static int getDeviceDefaultOrientation(Context context) {

        // Compares the current rotation with the current configuration orientation: a device at
        // ROTATION_0 reporting landscape, or at ROTATION_90 reporting portrait, is naturally
        // landscape; a phone held sideways is at ROTATION_90 with landscape config and so returns
        // portrait.
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);

        Configuration config = context.getResources().getConfiguration();

        int rotation = windowManager.getDefaultDisplay().getRotation();

        // if rotation is 0 or 180 and width is greater than height, we have
        // a tablet
        if (((rotation == Surface.ROTATION_0 || rotation == Surface.ROTATION_180)
                && config.orientation == Configuration.ORIENTATION_LANDSCAPE)

                // if rotation is 90 or 270 and width is smaller than height we
                // have a tablet
                || ((rotation == Surface.ROTATION_90 || rotation == Surface.ROTATION_270)
                        && config.orientation == Configuration.ORIENTATION_PORTRAIT)) {

            return Configuration.ORIENTATION_LANDSCAPE;
        }

        // if rotation is 0 or 180 and height is greater than width, we have
        // a phone
        else {
            return Configuration.ORIENTATION_PORTRAIT;
        }
    }

    public static String getPicturePathFromUri(Context context, Uri contentUri) {
        String res = null;
        if (contentUri != null) {
            String[] proj = { MediaStore.Images.Media.DATA };

            // Returns the DATA column of the first row, or null when the uri is null, the query
            // returns no cursor or the cursor is empty; getColumnIndexOrThrow throws
            // IllegalArgumentException when the provider has no such column, which is not caught
            // here, though finally still closes the cursor.
            Cursor cursor = context.getContentResolver().query(contentUri, proj, null, null, null);
            if (cursor != null) {
                try {
                    int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                    if (cursor.moveToFirst()) {
                        res = cursor.getString(column_index);
                    }
                } finally {
                    cursor.close();
                }
            }
        }
        return res;
    }

    public static double getDeviceDPIFactor(Context context) {
        double dpiFactor = 1;
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics metrics = new DisplayMetrics();
        // Maps the exact density buckets to multipliers relative to 160 dpi, e.g. DENSITY_XHIGH
        // (320 dpi) gives 2; any density between buckets, such as 420 or 560 dpi, matches no case
        // and keeps the default of 1.
        windowManager.getDefaultDisplay().getMetrics(metrics);
        switch (metrics.densityDpi) {
        case DisplayMetrics.DENSITY_LOW: {
            dpiFactor = 0.75;
            break;
        }
        case DisplayMetrics.DENSITY_MEDIUM: {
            dpiFactor = 1;
            break;
        }

        case DisplayMetrics.DENSITY_HIGH: {
            dpiFactor = 1.5;
            break;
        }

        case DisplayMetrics.DENSITY_XHIGH: {
            dpiFactor = 2;
            break;
        }
        case DisplayMetrics.DENSITY_XXHIGH: {
            dpiFactor = 3;
            break;
        }

        case DisplayMetrics.DENSITY_XXXHIGH: {
            dpiFactor = 4;

            break;
        }

        }

        return dpiFactor;
    }

    public static boolean getIsDorlebexSetAsDefaultLauncher(Context context) {
        // True only when the default home activity belongs to this app's own package; with no
        // default launcher chosen the lookup is null and the result is false.
        String currentLauncher = getCurrentDefaultLauncherPackageName(context);
        if (currentLauncher != null) {
            if (currentLauncher.equals(context.getPackageName())) {
                return true;
            }
        }
        return false;
    }

    public static void copyFile(File from, File to) throws IOException {
        FileChannel source = null;
        FileChannel destination = null;
        try {
            // A missing source returns quietly without creating the target; every exception inside
            // the try is caught and dropped, so the method returns normally when the copy fails.
            if (!KIDOZFilesBridge.fileExists(from)) {

                return;
            }
            FileInputStream fi = KIDOZFilesBridge.fileInputStreamCtor(from);
            source = fi.getChannel();
            FileOutputStream fo = KIDOZFilesBridge.fileOutputStreamCtor(to);
            destination = fo.getChannel();
            if (destination != null && source != null) {
                // transferFrom writes into the destination starting at position 0 and copies at
                // most source.size() bytes.
                destination.transferFrom(source, 0, source.size());
            }
            if (source != null) {
                source.close();
            }
            if (destination != null) {
                destination.close();
            }
            fi.close();
            fo.flush();
            fo.close();
        } catch (Exception e) {

            // do nothing
        }

    }

    public static boolean getIsAppInstalledByIntentFilter(Context context, String uri) {
        boolean isInstalled = false;
        if (uri != null) {
            // The uri string is used as the Intent action; the result is true when at least one
            // activity handles that action with the default category.
            Intent intent = new Intent(uri);
            List<ResolveInfo> resolveInfo = context.getPackageManager().queryIntentActivities(intent,
                    PackageManager.MATCH_DEFAULT_ONLY);
            if (resolveInfo != null && resolveInfo.size() > 0) {
                isInstalled = true;
            }
        }
        return isInstalled;

    }

    public static String getActivityNameByIntentFilter(Context context, String uri) {
        String packageName = null;
        if (uri != null) {
            Intent intent = new Intent(uri);
            List<ResolveInfo> resolveInfo = context.getPackageManager().queryIntentActivities(intent,
                    PackageManager.MATCH_DEFAULT_ONLY);
            if (resolveInfo != null && resolveInfo.size() > 0) {
                // Returns the package name of the first matching activity, not an activity class
                // name, or null when nothing matches.
                packageName = resolveInfo.get(0).activityInfo.packageName;
            }
        }
        return packageName;

    }

    /**
     * This method copies entire directory contents. <B>Note:</B> targetLocation
     * does not need to exist, it will be created.
     *
     * @param sourceLocation
     *            source directory to copy entire contents from.
     * @param targetLocation
     *            destination directory to copy to.
     * @throws IOException
     *             in the event of an IO error.
     */
    public void copyDirectory(File sourceLocation, File targetLocation) throws IOException {

        // Recursive: directories are created on demand and walked child by child, while files are
        // streamed in 1024-byte chunks; an IOException is thrown when a needed directory cannot be
        // created.
        if (sourceLocation.isDirectory()) {
            if (!KIDOZFilesBridge.fileExists(targetLocation) && !KIDOZFilesBridge.fileMkdirs(targetLocation)) {
                throw new IOException("Cannot create dir " + targetLocation.getAbsolutePath());
            }

            String[] children = KIDOZFilesBridge.fileList(sourceLocation);
            for (String aChildren : children) {
                copyDirectory(new File(sourceLocation, aChildren), new File(targetLocation, aChildren));
            }
        } else {
            // make sure the target's parent directory exists
            File directory = targetLocation.getParentFile();
            if (directory != null && !KIDOZFilesBridge.fileExists(directory) && !KIDOZFilesBridge.fileMkdirs(directory)) {
                throw new IOException("Cannot create dir " + directory.getAbsolutePath());
            }

            InputStream in = KIDOZFilesBridge.fileInputStreamCtor(sourceLocation);
            OutputStream out = KIDOZFilesBridge.fileOutputStreamCtor(targetLocation);

            // Copy the bits from input stream to output stream
            byte[] buf = new byte[1024];
            int len;
            // read returns -1 at end of stream, which ends the loop; with a non-empty buffer it
            // returns at least one byte otherwise, so a 0 never ends the copy early.
            while ((len = in.read(buf)) > 0) {
                out.write(buf, 0, len);
            }
            in.close();
            out.flush();
            out.close();
        }
    }

    /**
     * Delete a folder and all its children recursively.
     *
     * @param file
     *            folder to delete
     */

    public static boolean deleteFolder(File file) {
        // Depth-first: children are deleted before their directory, and the first child that fails
        // stops the walk and returns false, leaving the remaining entries in place; a plain file
        // is simply deleted.
        if (file.isDirectory()) {
            String[] children = KIDOZFilesBridge.fileList(file);
            for (String aChildren : children) {
                boolean isDeleted = deleteFolder(new File(file, aChildren));
                if (!isDeleted) {
                    return false;
                }
            }
        }

        return KIDOZFilesBridge.fileDelete(file);

    }

    /**
     * Get the cached google advertising ID, starting its generation in
     * background if it is missing
     * 
     * @return google advertising ID
     */
    public static String getGoogleAdvertisingID(Context context) {
        // get google advertising ID from shared preferences
        String googleAdvertisingId = SharedPreferencesUtils.loadSharedPreferencesData(context,
                "GOOGLE_ADVERTISING_ID_KEY");

        // if google advertising ID is not found, then generate it on a
        // separate Thread
        if (googleAdvertisingId == null || googleAdvertisingId.equals("")) {
            // The lookup is not refreshed after starting the task, so this call still returns null
            // or "" and only later calls see the generated ID.
            generateGoogleAdvertisingIDInBackground(context);
        }
        SDKLogger.printDebugLog(TAG, ">>>>Google advertising ID = " + googleAdvertisingId);
        return googleAdvertisingId;
    }

    /**
     * Generate & cache google advertising ID
     */
    public synchronized static void generateGoogleAdvertisingIDInBackground(final Context context) {
        // The class lock covers only submitting the task, so two calls made while the ID is
        // missing each submit one, and both write the same key.
        if (context != null) {
            // AsyncTask: running on bg thread and get google ID
            KIDOZThreadBridge.asyncTaskExecute(new AsyncTask<Void, Void, Void>() {
                @Override
                protected Void doInBackground(Void... params) {
                    try {
                        // Runs on the background thread; on failure nothing is cached, so the next
                        // getGoogleAdvertisingID call starts another attempt.
                        String gaid = CustomAdvertisingIdClient.getAdvertisingIdInfo(context).getId();
                        SharedPreferencesUtils.saveSharedPreferencesData(context, "GOOGLE_ADVERTISING_ID_KEY",
                                gaid);
                    } catch (Exception e) {
                        SDKLogger.printErrorLog(TAG, "Error when trying to get google advertising ID: " + e.getMessage());
                    }
                    return null;
                }

            }, new Void[] { null, null, null });
        }
    }

    /**
     * Checks for if inner storage can be used
     */
    public static File getInnerStoragePathIfPosible(Context context) {
        // Returns <files dir>/KsdkTemp and creates it when missing; the path is returned even if
        // fileMkdirs fails, and null is returned only when an exception occurs, e.g. with a null
        // context.
        File path = null;
        try {
            File rootPath = context.getFilesDir();
            path = new File(rootPath.getAbsolutePath() + File.separator + "KsdkTemp");
            if (!KIDOZFilesBridge.fileExists(path)) {
                KIDOZFilesBridge.fileMkdirs(path);
            }
        } catch (Exception e) {
            Log.d("dev_user", "assetFile | getInnerStoragePathIfPosible execption | " + e.getLocalizedMessage());
            SDKLogger.printErrorLog("Problem initiating storage location: \n\n" + e.getMessage());
        }
        return path;
    }

    /**
     * Cheks if certain Application is installed
     */
    public static boolean getIsAppInstalledByPckgName(Context context, String packageName) {
        boolean isAppInstalled = false;

        // getLaunchIntentForPackage returns null for packages with no launcher activity, so an
        // installed app that has no launcher entry is reported as not installed.
        Intent res = context.getPackageManager().getLaunchIntentForPackage(packageName);
        if (res != null) {
            isAppInstalled = true;
        }
        return isAppInstalled;

    }

    public static Intent safedk_Intent_addCategory(Intent intent, String category) {
        // Logs the call and, for a null intent, returns an empty Intent from DexBridge instead of
        // throwing; otherwise addCategory returns the same intent it was given.
        Logger.d("SafeDK-Special|SafeDK: Call> Landroid/content/Intent;->addCategory(Ljava/lang/String;)Landroid/content/Intent;");
        if (intent == null) {
            return (Intent) DexBridge.generateEmptyObject("Landroid/content/Intent;");
        }
        return intent.addCategory(category);
    }

    /**
     * Empty hook that the static initializer calls.
     */
    static void safedk_SdkDeviceUtils_clinit() {
    }

}
