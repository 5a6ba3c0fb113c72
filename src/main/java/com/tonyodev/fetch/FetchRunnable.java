/*
 * Runs on the service's thread pool to download one stored request, then reports the outcome
 * twice. It first calls FetchService.onDownloadStopped, which writes the row, then posts the
 * EVENT_DONE broadcast to the main thread, where a receiver waiting on this id applies its action.
 * interrupt may be called from the main thread while run works on another; the volatile flag and
 * connection let it stop the read loop and close the socket.
 */
package com.tonyodev.fetch;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads one request to its file. Bytes already in the file are kept and the rest is asked
 * for with a Range header. Progress is broadcast as it goes; when the download stops, finished,
 * failed or interrupted, the done broadcast carries its id.
 */
final class FetchRunnable implements Runnable {
    /**
     * Package-visible so the service can key activeDownloads by it and match done broadcasts to
     * it.
     */
    final long id;
    private final FetchService service;
    private final String url;
    private final String filePath;
    private volatile boolean interrupted;
    /**
     * Written by run on the worker thread and read by interrupt on another; volatile so interrupt
     * sees the connection once it exists.
     */
    private volatile HttpURLConnection connection;

    FetchRunnable(FetchService service, long id, String url, String filePath) {
        this.service = service;
        this.id = id;
        this.url = url;
        this.filePath = filePath;
    }

    /** The download id of a FetchService broadcast, or -1 when there is none. */
    static long getIdFromIntent(Intent intent) {
        // Both a null intent and one without the extra give -1.
        return intent == null ? -1 : intent.getLongExtra(FetchService.EXTRA_ID, -1);
    }

    /** Stops the download; a blocked read ends when the connection is closed. */
    void interrupt() {
        interrupted = true;
        // Copied to a local once, so the null check and disconnect act on the same connection even
        // if run replaces the field in between.
        HttpURLConnection current = connection;
        if (current != null) {
            current.disconnect();
        }
    }

    @Override
    public void run() {
        File file = new File(filePath);
        // File.length is 0 for a missing file, so a fresh download sends no Range header; a file
        // holding 1000 bytes asks for bytes=1000-.
        long downloadedBytes = file.length();
        long fileSize = -1;
        // Starts as STATUS_ERROR so any failure that is not an interrupt is reported as an error;
        // error stays -1 unless the server answers with an unexpected code.
        int status = FetchService.STATUS_ERROR;
        int error = -1;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            if (downloadedBytes > 0) {
                connection.setRequestProperty("Range", "bytes=" + downloadedBytes + "-");
            }
            int code = connection.getResponseCode();
            if (code == HttpURLConnection.HTTP_OK) {
                // The server sends the whole file, so it is written again from the start.
                downloadedBytes = 0;
            } else if (code != HttpURLConnection.HTTP_PARTIAL) {
                // Any code but 200 or 206, such as 404 or 416, is kept as the error and reaches
                // the catch block through the thrown exception.
                error = code;
                throw new IOException("HTTP " + code + " for " + url);
            }
            long length = connection.getContentLengthLong();
            // A negative length means unknown and gives -1; otherwise only the bytes still to come
            // are counted, so 500 more after 1000 kept gives 1500.
            fileSize = length < 0 ? -1 : downloadedBytes + length;
            File parent = file.getParentFile();
            if (parent != null) {
                // The result is ignored; if the folder cannot be made, opening the stream throws
                // and the download ends as an error.
                parent.mkdirs();
            }
            InputStream in = connection.getInputStream();
            // Appends only when resuming; after a 200, downloadedBytes is 0 and the file is
            // written over from the start.
            OutputStream out = new FileOutputStream(file, downloadedBytes > 0);
            int n = 0;
            try {
                byte[] buffer = new byte[8192];
                // The flag is checked before each read, so an interrupt set between reads ends the
                // loop after at most one more 8 KB buffer.
                while (!interrupted && (n = in.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                    downloadedBytes += n;
                    // One progress broadcast per buffer, carrying the running total and the size,
                    // -1 when unknown.
                    LocalBroadcastManager.getInstance(service).sendBroadcast(new Intent(FetchService.EVENT_PROGRESS)
                            .putExtra(FetchService.EXTRA_ID, id)
                            .putExtra(FetchService.EXTRA_DOWNLOADED_BYTES, downloadedBytes)
                            .putExtra(FetchService.EXTRA_FILE_SIZE, fileSize));
                }
            } finally {
                out.close();
                in.close();
            }
            // STATUS_DONE only when the stream reached its end with no interrupt; otherwise
            // STATUS_DOWNLOADING, which onDownloadStopped leaves out of the row so the waiting
            // action sets the status.
            status = n == -1 && !interrupted ? FetchService.STATUS_DONE : FetchService.STATUS_DOWNLOADING;
        } catch (IOException | RuntimeException e) {
            // A failed download, even one with a url that is not http, still ends with its done
            // broadcast, so that the queue moves on.
            if (interrupted) {
                status = FetchService.STATUS_DOWNLOADING;
                // Takes the size on disk, which counts what was written wherever the exception
                // came from.
                downloadedBytes = file.length();
            }
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
        // The row is updated before the done broadcast is posted, so a receiver for this id sees
        // the final byte count.
        service.onDownloadStopped(id, status, downloadedBytes, fileSize, error);
        final Intent done = new Intent(FetchService.EVENT_DONE).putExtra(FetchService.EXTRA_ID, id)
                .putExtra(FetchService.EXTRA_STATUS, status).putExtra(FetchService.EXTRA_ERROR, error);
        // Delivered on the main thread, where the service's actions run, so that an action never
        // registers its receiver between this broadcast and its delivery.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                LocalBroadcastManager.getInstance(service).sendBroadcastSync(done);
            }
        });
    }
}
