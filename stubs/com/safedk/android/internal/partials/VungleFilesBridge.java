// Stand-in for the SafeDK runtime's file bridge of the Vungle SDK: each method does the file call it wraps.
package com.safedk.android.internal.partials;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public final class VungleFilesBridge {

    private VungleFilesBridge() {
    }

    public static boolean fileExists(File file) {
        return file.exists();
    }

    public static boolean fileMkdir(File file) {
        return file.mkdir();
    }

    public static boolean fileDelete(File file) {
        return file.delete();
    }

    public static boolean fileCreateNewFile(File file) throws IOException {
        return file.createNewFile();
    }

    public static long fileLength(File file) {
        return file.length();
    }

    public static FileOutputStream fileOutputStreamCtor(File file) throws FileNotFoundException {
        return new FileOutputStream(file);
    }

    public static void fileOutputStreamWrite(FileOutputStream stream, byte[] bytes) throws IOException {
        stream.write(bytes);
    }

    public static FileInputStream fileInputStreamCtor(File file) throws FileNotFoundException {
        return new FileInputStream(file);
    }
}
