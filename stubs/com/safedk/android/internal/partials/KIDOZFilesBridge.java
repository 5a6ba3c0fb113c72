// Stand-in for the SafeDK runtime's file bridge of the kids-ad SDK: each method does the file call it wraps.
package com.safedk.android.internal.partials;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public final class KIDOZFilesBridge {

    private KIDOZFilesBridge() {
    }

    public static boolean fileExists(File file) {
        return file.exists();
    }

    public static boolean fileDelete(File file) {
        return file.delete();
    }

    public static boolean fileMkdirs(File file) {
        return file.mkdirs();
    }

    public static boolean fileCreateNewFile(File file) throws IOException {
        return file.createNewFile();
    }

    public static String[] fileList(File file) {
        return file.list();
    }

    public static String fileGetPath(File file) {
        return file.getPath();
    }

    public static FileInputStream fileInputStreamCtor(File file) throws FileNotFoundException {
        return new FileInputStream(file);
    }

    public static FileOutputStream fileOutputStreamCtor(File file) throws FileNotFoundException {
        return new FileOutputStream(file);
    }

    public static void fileOutputStreamWrite(FileOutputStream stream, byte[] bytes) throws IOException {
        stream.write(bytes);
    }

    public static FileInputStream contextOpenFileInput(Context context, String name) throws FileNotFoundException {
        return context.openFileInput(name);
    }

    public static FileOutputStream contextOpenFileOutput(Context context, String name, int mode) throws FileNotFoundException {
        return context.openFileOutput(name, mode);
    }

    public static boolean contextDeleteFile(Context context, String name) {
        return context.deleteFile(name);
    }
}
