/*
 * Keeps one text file per slot id in a folder under the app's cache directory. open makes sure the
 * folder exists, save writes or appends a slot's response, and get reads it back only while the
 * file's last write is recent enough.
 */
package com.my.target;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * Server responses kept per slot in the app's cache folder.
 */
public final class DiskCache {
    @NonNull
    private final File dir;

    private DiskCache(@NonNull File dir) {
        this.dir = dir;
    }

    /** Null when the folder cannot be made. */
    @Nullable
    public static DiskCache open(@NonNull Context context) {
        File dir = new File(context.getCacheDir(), "mytarget");
        return dir.isDirectory() || dir.mkdirs() ? new DiskCache(dir) : null;
    }

    /** Writes the response of the slot; with append it is added to what is there. */
    public boolean save(int slotId, @NonNull String data, boolean append) {
        // With append false, an existing file is truncated first; with append true, get later
        // returns the earlier text and the new text joined.
        try (FileOutputStream out = new FileOutputStream(file(slotId), append)) {
            out.write(data.getBytes(StandardCharsets.UTF_8));
            return true;
        } catch (IOException e) {
            DebugLog.log("unable to cache slot " + slotId + ": " + e);
            return false;
        }
    }

    /** The response of the slot when it was saved no more than maxAgeMs ago, else null. */
    @Nullable
    public String get(int slotId, long maxAgeMs) {
        File file = file(slotId);
        // Saved at 1000 ms and asked at 61000 ms with maxAgeMs 60000, the age is 60000, which is
        // not more than the limit, so the file is still read.
        if (!file.isFile() || System.currentTimeMillis() - file.lastModified() > maxAgeMs) {
            return null;
        }
        try {
            return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
        } catch (IOException e) {
            return null;
        }
    }

    @NonNull
    private File file(int slotId) {
        return new File(dir, slotId + ".json");
    }
}
