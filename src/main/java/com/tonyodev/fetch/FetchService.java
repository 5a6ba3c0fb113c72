/*
 * Keeps download requests in the requests table and moves each through its statuses. enqueue
 * stores a request as QUEUED, startDownload moves up to CONCURRENT_LIMIT of them to DOWNLOADING
 * and runs a FetchRunnable for each on the thread pool, and onDownloadStopped writes each result.
 * onStartCommand handles every intent on the main thread and ends with startDownload, so each
 * command also fills free slots. An action on a running download sets runningTask and waits for
 * EVENT_DONE; activeDownloads, runningTask and registeredReceivers are package-visible fields
 * shared with the receivers, which are built with this service.
 */
package com.tonyodev.fetch;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.IBinder;
import android.support.v4.content.LocalBroadcastManager;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Download service. Requests are kept in a SQLite table and downloaded by FetchRunnables, at most
 * CONCURRENT_LIMIT at a time. An action on a running download first stops it, and a one-shot
 * receiver applies the action when the download's done broadcast arrives; runningTask holds the
 * queue until then.
 */
public class FetchService extends Service {
    public static final String ACTION_ENQUEUE = "com.tonyodev.fetch.action_enqueue";
    public static final String ACTION_PAUSE = "com.tonyodev.fetch.action_pause";
    public static final String ACTION_RESUME = "com.tonyodev.fetch.action_resume";
    public static final String ACTION_REMOVE = "com.tonyodev.fetch.action_remove";
    public static final String ACTION_REMOVE_ALL = "com.tonyodev.fetch.action_remove_all";
    public static final String ACTION_REMOVE_REQUEST = "com.tonyodev.fetch.action_remove_request";
    public static final String ACTION_REMOVE_REQUEST_ALL = "com.tonyodev.fetch.action_remove_request_all";
    public static final String ACTION_UPDATE_REQUEST_URL = "com.tonyodev.fetch.action_update_request_url";

    /** Broadcasts: a request was stored (id, url, file path); download progress; a download stopped. */
    public static final String EVENT_ENQUEUED = "com.tonyodev.fetch.event_enqueued";
    public static final String EVENT_PROGRESS = "com.tonyodev.fetch.event_progress";
    public static final String EVENT_DONE = "com.tonyodev.fetch.event_done";

    /**
     * EXTRA_ID names both the target of an action and the subject of every event, and -1 is read
     * when it is absent.
     */
    public static final String EXTRA_ID = "com.tonyodev.fetch.extra_id";
    public static final String EXTRA_URL = "com.tonyodev.fetch.extra_url";
    public static final String EXTRA_FILE_PATH = "com.tonyodev.fetch.extra_file_path";
    public static final String EXTRA_STATUS = "com.tonyodev.fetch.extra_status";
    public static final String EXTRA_DOWNLOADED_BYTES = "com.tonyodev.fetch.extra_downloaded_bytes";
    public static final String EXTRA_FILE_SIZE = "com.tonyodev.fetch.extra_file_size";
    public static final String EXTRA_ERROR = "com.tonyodev.fetch.extra_error";

    /**
     * Only QUEUED rows are picked by startDownload, and DOWNLOADING rows are put back to QUEUED
     * when the service is created.
     */
    public static final int STATUS_QUEUED = 1;
    public static final int STATUS_DOWNLOADING = 2;
    public static final int STATUS_PAUSED = 3;
    public static final int STATUS_DONE = 4;
    public static final int STATUS_ERROR = 5;

    static final String TABLE = "requests";
    static final String COLUMN_ID = "_id";
    static final String COLUMN_URL = "url";
    static final String COLUMN_FILE_PATH = "file_path";
    static final String COLUMN_STATUS = "status";
    static final String COLUMN_DOWNLOADED_BYTES = "downloaded_bytes";
    static final String COLUMN_FILE_SIZE = "file_size";
    static final String COLUMN_ERROR = "error";

    /**
     * startDownload asks for this limit minus the active count, so with one download running, one
     * queued row is started.
     */
    private static final int CONCURRENT_LIMIT = 2;

    /**
     * Every shown method that reads or changes the map runs on the main thread, which is why a
     * plain HashMap serves.
     */
    final Map<Long, FetchRunnable> activeDownloads = new HashMap<Long, FetchRunnable>();
    /**
     * Kept so that onDestroy can unregister every receiver that is still registered.
     */
    final List<BroadcastReceiver> registeredReceivers = new ArrayList<BroadcastReceiver>();
    LocalBroadcastManager broadcastManager;
    /**
     * True while an action waits for a done broadcast; until it is false again, startDownload
     * starts nothing, so a freed slot is not refilled before the action is applied.
     */
    boolean runningTask;
    Database database;
    /**
     * A cached pool makes threads as needed; CONCURRENT_LIMIT, not the pool, bounds how many
     * downloads run.
     */
    private final ExecutorService executor = Executors.newCachedThreadPool();

    @Override
    public void onCreate() {
        super.onCreate();
        broadcastManager = LocalBroadcastManager.getInstance(this);
        database = new Database(this);
        // Downloads cut off when the service last stopped go back into the queue.
        setStatus(null, STATUS_DOWNLOADING, STATUS_QUEUED);
        // Registered first, so that a one-shot receiver of the same broadcast already sees the id
        // gone from activeDownloads.
        register(new ActiveDownloadReceiver(this));
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A null intent, or one with no action, does nothing, not even startDownload.
        if (intent != null && intent.getAction() != null) {
            // -1 when absent, which matches no row, since AUTOINCREMENT ids start at 1.
            long id = intent.getLongExtra(EXTRA_ID, -1);
            // A null entry means the download is not running, so its action is applied at once
            // rather than through a receiver.
            FetchRunnable active = activeDownloads.get(id);
            String url = intent.getStringExtra(EXTRA_URL);
            switch (intent.getAction()) {
                case ACTION_ENQUEUE:
                    enqueue(url, intent.getStringExtra(EXTRA_FILE_PATH));
                    break;
                case ACTION_RESUME:
                    // Only a PAUSED row is moved; resuming a queued, running or finished request
                    // changes nothing.
                    setStatus(id, STATUS_PAUSED, STATUS_QUEUED);
                    break;
                case ACTION_PAUSE:
                    if (active == null) {
                        pauseAction(id);
                    } else {
                        // Running: the pause is applied by the receiver once the runnable's done
                        // broadcast arrives.
                        stop(new PauseActionReceiver(this, id), active);
                    }
                    break;
                case ACTION_REMOVE:
                    if (active == null) {
                        removeAction(id);
                    } else {
                        stop(new RemoveActionReceiver(this, id), active);
                    }
                    break;
                case ACTION_REMOVE_REQUEST:
                    if (active == null) {
                        removeRequestAction(id);
                    } else {
                        stop(new RemoveRequestActionReceiver(this, id), active);
                    }
                    break;
                case ACTION_UPDATE_REQUEST_URL:
                    if (active == null) {
                        updateRequestUrlAction(id, url);
                    } else {
                        stop(new UpdateRequestUrlReceiver(this, id, url), active);
                    }
                    break;
                case ACTION_REMOVE_ALL:
                    if (activeDownloads.isEmpty()) {
                        removeAllAction();
                    } else {
                        // One receiver is registered for all running downloads, and every one of
                        // them is interrupted.
                        stop(new RemoveAllActionReceiver(this), activeDownloads.values().toArray(new FetchRunnable[0]));
                    }
                    break;
                case ACTION_REMOVE_REQUEST_ALL:
                    if (activeDownloads.isEmpty()) {
                        removeRequestAllAction();
                    } else {
                        stop(new RemoveRequestAllActionReceiver(this),
                                activeDownloads.values().toArray(new FetchRunnable[0]));
                    }
                    break;
                default:
                    break;
            }
            // Runs after every action, but returns at once while an action is pending.
            startDownload();
        }
        // Rows left DOWNLOADING by a killed process are queued again by the next onCreate.
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onDestroy() {
        // Their done broadcasts are posted after the receivers below are unregistered, so no
        // waiting action is applied; their rows keep STATUS_DOWNLOADING and are queued again on
        // the next onCreate.
        for (FetchRunnable runnable : activeDownloads.values()) {
            runnable.interrupt();
        }
        for (BroadcastReceiver receiver : registeredReceivers) {
            broadcastManager.unregisterReceiver(receiver);
        }
        registeredReceivers.clear();
        // No new download can be submitted after this.
        executor.shutdown();
        super.onDestroy();
    }

    /** Starts queued requests, oldest first, while no action is pending and a slot is free. */
    void startDownload() {
        if (runningTask || activeDownloads.size() >= CONCURRENT_LIMIT) {
            return;
        }
        List<FetchRunnable> started = new ArrayList<FetchRunnable>();
        // Queued rows ordered by id, limited to the free slots; with CONCURRENT_LIMIT 2 and one
        // active, LIMIT is 1.
        Cursor cursor = database.getReadableDatabase().query(TABLE, new String[] {COLUMN_ID, COLUMN_URL, COLUMN_FILE_PATH},
                COLUMN_STATUS + "=?", new String[] {String.valueOf(STATUS_QUEUED)}, null, null, COLUMN_ID,
                String.valueOf(CONCURRENT_LIMIT - activeDownloads.size()));
        try {
            while (cursor.moveToNext()) {
                started.add(new FetchRunnable(this, cursor.getLong(0), cursor.getString(1), cursor.getString(2)));
            }
        } finally {
            cursor.close();
        }
        for (FetchRunnable runnable : started) {
            // Marked active and DOWNLOADING before execute, so the next command already sees the
            // download as running even before its thread starts.
            activeDownloads.put(runnable.id, runnable);
            setStatus(runnable.id, STATUS_QUEUED, STATUS_DOWNLOADING);
            executor.execute(runnable);
        }
    }

    /**
     * Both moves run because the row may be queued or, for a stopped download, still DOWNLOADING;
     * a row in any other status keeps it.
     */
    void pauseAction(long id) {
        setStatus(id, STATUS_QUEUED, STATUS_PAUSED);
        setStatus(id, STATUS_DOWNLOADING, STATUS_PAUSED);
    }

    /** Deletes the request and its file. */
    void removeAction(long id) {
        String filePath = getFilePath(id);
        if (filePath != null) {
            // The delete result is ignored, so a missing file does not stop the request from being
            // removed.
            new File(filePath).delete();
        }
        removeRequestAction(id);
    }

    /** Deletes the request and keeps its file. */
    void removeRequestAction(long id) {
        // The id also leaves activeDownloads here, so a bulk removal drains whatever the order of
        // its receivers.
        activeDownloads.remove(id);
        // An id with no row deletes nothing and throws nothing.
        database.getWritableDatabase().delete(TABLE, COLUMN_ID + "=?", new String[] {String.valueOf(id)});
    }

    void removeAllAction() {
        Cursor cursor = database.getReadableDatabase().query(TABLE, new String[] {COLUMN_FILE_PATH}, null, null, null,
                null, null);
        try {
            while (cursor.moveToNext()) {
                // Deletes every request's file, whatever its status, before the rows are removed.
                new File(cursor.getString(0)).delete();
            }
        } finally {
            cursor.close();
        }
        removeRequestAllAction();
    }

    void removeRequestAllAction() {
        // AUTOINCREMENT keeps its counter after all rows go, so new requests never reuse an old
        // id.
        database.getWritableDatabase().delete(TABLE, null, null);
    }

    /** A download stopped for the new url goes back into the queue and resumes from the new url. */
    void updateRequestUrlAction(long id, String url) {
        ContentValues values = new ContentValues();
        values.put(COLUMN_URL, url);
        database.getWritableDatabase().update(TABLE, values, COLUMN_ID + "=?", new String[] {String.valueOf(id)});
        // Only a row still DOWNLOADING is queued again; for a request that was not running, the
        // url changes but its status does not.
        setStatus(id, STATUS_DOWNLOADING, STATUS_QUEUED);
    }

    /** Called by a FetchRunnable when it stops; an interrupted download keeps its status for the action. */
    void onDownloadStopped(long id, int status, long downloadedBytes, long fileSize, int error) {
        ContentValues values = new ContentValues();
        values.put(COLUMN_DOWNLOADED_BYTES, downloadedBytes);
        values.put(COLUMN_FILE_SIZE, fileSize);
        values.put(COLUMN_ERROR, error);
        // Bytes, size and error are always stored; the status only when it is not
        // STATUS_DOWNLOADING.
        if (status != STATUS_DOWNLOADING) {
            values.put(COLUMN_STATUS, status);
        }
        database.getWritableDatabase().update(TABLE, values, COLUMN_ID + "=?", new String[] {String.valueOf(id)});
    }

    private void enqueue(String url, String filePath) {
        // A command lacking either extra stores nothing and sends no broadcast.
        if (url == null || filePath == null) {
            return;
        }
        ContentValues values = new ContentValues();
        values.put(COLUMN_URL, url);
        values.put(COLUMN_FILE_PATH, filePath);
        values.put(COLUMN_STATUS, STATUS_QUEUED);
        long id = database.getWritableDatabase().insert(TABLE, null, values);
        broadcastManager.sendBroadcast(new Intent(EVENT_ENQUEUED).putExtra(EXTRA_ID, id).putExtra(EXTRA_URL, url)
                .putExtra(EXTRA_FILE_PATH, filePath));
    }

    /** Holds the queue, waits for the done broadcasts of the given downloads, and stops them. */
    private void stop(BroadcastReceiver receiver, FetchRunnable... downloads) {
        // Set before interrupting, so the startDownload at the end of onStartCommand starts
        // nothing in a slot being freed.
        runningTask = true;
        // Registered before any interrupt, so the done broadcast always finds this receiver.
        register(receiver);
        for (FetchRunnable runnable : downloads) {
            runnable.interrupt();
        }
    }

    private void register(BroadcastReceiver receiver) {
        // Every receiver listens to EVENT_DONE, and LocalBroadcastManager delivers to them in the
        // order they were registered.
        broadcastManager.registerReceiver(receiver, new IntentFilter(EVENT_DONE));
        registeredReceivers.add(receiver);
    }

    private String getFilePath(long id) {
        Cursor cursor = database.getReadableDatabase().query(TABLE, new String[] {COLUMN_FILE_PATH}, COLUMN_ID + "=?",
                new String[] {String.valueOf(id)}, null, null, null);
        try {
            // Null when no row has the id.
            return cursor.moveToFirst() ? cursor.getString(0) : null;
        } finally {
            cursor.close();
        }
    }

    /** Moves requests from one status to another: one request, or all of them when id is null. */
    private void setStatus(Long id, int from, int to) {
        ContentValues values = new ContentValues();
        values.put(COLUMN_STATUS, to);
        // A null id updates every row in the from status.
        if (id == null) {
            database.getWritableDatabase().update(TABLE, values, COLUMN_STATUS + "=?", new String[] {String.valueOf(from)});
        } else {
            // Matching the from status as well makes each move conditional: pausing from QUEUED
            // leaves a DONE row alone.
            database.getWritableDatabase().update(TABLE, values, COLUMN_ID + "=? AND " + COLUMN_STATUS + "=?",
                    new String[] {String.valueOf(id), String.valueOf(from)});
        }
    }

    static final class Database extends SQLiteOpenHelper {
        Database(Context context) {
            // Stored in fetch.db at schema version 1.
            super(context, "fetch.db", null, 1);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            // Bytes default to 0 and size and error to -1, the runnable's values for none and
            // unknown; enqueue sets only url, path and status and relies on these defaults.
            db.execSQL("CREATE TABLE " + TABLE + " (" + COLUMN_ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
                    + COLUMN_URL + " TEXT NOT NULL, " + COLUMN_FILE_PATH + " TEXT NOT NULL, " + COLUMN_STATUS
                    + " INTEGER NOT NULL, " + COLUMN_DOWNLOADED_BYTES + " INTEGER NOT NULL DEFAULT 0, "
                    + COLUMN_FILE_SIZE + " INTEGER NOT NULL DEFAULT -1, " + COLUMN_ERROR
                    + " INTEGER NOT NULL DEFAULT -1)");
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }
    }
}
