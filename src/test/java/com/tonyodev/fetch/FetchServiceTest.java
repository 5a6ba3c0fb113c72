/*
 * Drives FetchService directly under Robolectric against a loopback HTTP server that always serves
 * the same 64 KiB body. It covers a full download, pause and resume with a Range header, removal,
 * URL replacement and removing everything. Intents go straight to onStartCommand, and request ids
 * come back through the EVENT_ENQUEUED broadcast. Progress broadcasts are recorded per id. Results
 * are read from the service's database table and from its runningTask and activeDownloads fields.
 * waitUntil idles the main looper between polls so that broadcasts posted there are delivered.
 */
package com.tonyodev.fetch;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executors;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class FetchServiceTest {

    /**
     * Filled with i*31 truncated to a byte, so a chunk written at the wrong offset changes the
     * file's contents.
     */
    private static final byte[] BODY = new byte[64 * 1024];

    static {
        for (int i = 0; i < BODY.length; i++) {
            BODY[i] = (byte) (i * 31);
        }
    }

    private HttpServer server;
    private String base;
    /** "path range" of every request the server got. */
    private final List<String> requests = new CopyOnWriteArrayList<String>();
    /**
     * The last downloaded-byte count per request id, taken from EVENT_PROGRESS broadcasts.
     */
    private final Map<Long, Long> progress = new ConcurrentHashMap<Long, Long>();
    private FetchService service;

    @Before
    public void setUp() throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // A cached pool lets a slow /stall response and a later request be served at the same
        // time.
        server.setExecutor(Executors.newCachedThreadPool());
        // "/stall" sends half of the body at once and the rest slowly; a Range request gets the
        // rest at once.
        server.createContext("/", exchange -> {
            String range = exchange.getRequestHeaders().getFirst("Range");
            requests.add(exchange.getRequestURI().getPath() + " " + range);
            // The header "bytes=N-" becomes N by dropping every non-digit; for example
            // "bytes=32768-" gives 32768.
            int from = range == null ? 0 : Integer.parseInt(range.replaceAll("\\D", ""));
            // A range request gets 206 with the remaining length, and any other request gets 200
            // with the full length.
            exchange.sendResponseHeaders(range == null ? 200 : 206, BODY.length - from);
            OutputStream out = exchange.getResponseBody();
            try {
                if (range == null && exchange.getRequestURI().getPath().equals("/stall")) {
                    out.write(BODY, 0, BODY.length / 2);
                    // After the first half, 512 bytes follow every 50 ms: 64 chunks over about 3.2
                    // s. That leaves time to pause, remove or redirect in the middle of the
                    // download.
                    for (int i = BODY.length / 2; i < BODY.length; i += 512) {
                        out.flush();
                        Thread.sleep(50);
                        out.write(BODY, i, 512);
                    }
                } else {
                    out.write(BODY, from, BODY.length - from);
                }
            } catch (Exception e) {
                // the client went away
            }
            exchange.close();
        });
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort();
        // create() runs onCreate, and the test then calls the service object directly.
        service = Robolectric.buildService(FetchService.class).create().get();
        service.broadcastManager.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                progress.put(FetchRunnable.getIdFromIntent(intent),
                        intent.getLongExtra(FetchService.EXTRA_DOWNLOADED_BYTES, 0));
            }
        }, new IntentFilter(FetchService.EVENT_PROGRESS));
    }

    @After
    public void tearDown() {
        service.onDestroy();
        server.stop(0);
    }

    private static void waitUntil(BooleanSupplier condition) throws InterruptedException {
        // Up to 1000 rounds of idling the main looper and sleeping 10 ms, about 10 s; the assert
        // after the loop fails the test on timeout.
        for (int i = 0; i < 1000 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue("condition not reached", condition.getAsBoolean());
    }

    /**
     * The url extra only matters for ACTION_UPDATE_REQUEST_URL; the other actions get null.
     */
    private void command(String action, long id, String url) {
        service.onStartCommand(new Intent(action).putExtra(FetchService.EXTRA_ID, id).putExtra(FetchService.EXTRA_URL, url),
                0, 1);
    }

    /**
     * Returns the id the service assigns, taken from its EVENT_ENQUEUED broadcast. The receiver is
     * registered before the command so the broadcast cannot be missed, and unregistered afterwards
     * so later enqueues don't overwrite the id.
     */
    private long enqueue(String path, File file) throws InterruptedException {
        final long[] id = {-1};
        BroadcastReceiver receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                id[0] = FetchRunnable.getIdFromIntent(intent);
            }
        };
        service.broadcastManager.registerReceiver(receiver, new IntentFilter(FetchService.EVENT_ENQUEUED));
        service.onStartCommand(new Intent(FetchService.ACTION_ENQUEUE).putExtra(FetchService.EXTRA_URL, base + path)
                .putExtra(FetchService.EXTRA_FILE_PATH, file.getPath()), 0, 1);
        // Assigned ids are expected to be positive, so the initial -1 means not received yet.
        waitUntil(() -> id[0] > 0);
        service.broadcastManager.unregisterReceiver(receiver);
        return id[0];
    }

    private File file(String name) {
        return new File(service.getFilesDir(), "downloads/" + name);
    }

    /** The request's column, or null when the request is gone. */
    private String column(long id, String column) {
        Cursor cursor = service.database.getReadableDatabase().query(FetchService.TABLE, new String[] {column},
                FetchService.COLUMN_ID + "=?", new String[] {String.valueOf(id)}, null, null, null);
        try {
            // No matching row gives null, which status turns into -1 to mean the request was
            // deleted.
            return cursor.moveToFirst() ? cursor.getString(0) : null;
        } finally {
            cursor.close();
        }
    }

    private int status(long id) {
        String status = column(id, FetchService.COLUMN_STATUS);
        return status == null ? -1 : Integer.parseInt(status);
    }

    /** The queue is free again: no action pending and nothing downloading. */
    private boolean idle() {
        return !service.runningTask && service.activeDownloads.isEmpty();
    }

    @Test
    public void downloadsFromTheServerToTheFile() throws Exception {
        File file = file("full.bin");
        long id = enqueue("/full", file);
        // The test also waits for idle, not only for DONE, so the service's worker is finished
        // before the assertions and teardown run.
        waitUntil(() -> status(id) == FetchService.STATUS_DONE && idle());

        assertArrayEquals(BODY, Files.readAllBytes(file.toPath()));
        // The last progress broadcast must report the full length.
        assertEquals(Long.valueOf(BODY.length), progress.get(id));
        assertEquals(String.valueOf(BODY.length), column(id, FetchService.COLUMN_FILE_SIZE));
    }

    @Test
    public void pausedDownloadResumesWithARange() throws Exception {
        File file = file("stall.bin");
        long id = enqueue("/stall", file);
        // The pause is sent after the first progress event, while /stall is still sending its
        // second half slowly.
        waitUntil(() -> progress.containsKey(id));
        command(FetchService.ACTION_PAUSE, id, null);
        waitUntil(() -> status(id) == FetchService.STATUS_PAUSED && idle());
        long kept = file.length();
        // What was written before the pause must be a partial file.
        assertTrue(kept > 0 && kept < BODY.length);

        command(FetchService.ACTION_RESUME, id, null);
        waitUntil(() -> status(id) == FetchService.STATUS_DONE && idle());
        assertArrayEquals(BODY, Files.readAllBytes(file.toPath()));
        // The second request must start exactly at the kept length; for example "/stall
        // bytes=32768-" if only the first half had been written.
        assertEquals("/stall bytes=" + kept + "-", requests.get(1));
    }

    @Test
    public void removeDeletesTheFileAndTheRecord() throws Exception {
        File file = file("removed.bin");
        long id = enqueue("/stall", file);
        waitUntil(() -> progress.containsKey(id));
        command(FetchService.ACTION_REMOVE, id, null);
        waitUntil(() -> status(id) == -1 && idle());
        assertFalse(file.exists());
        // After removal, registeredReceivers must be back to a single entry.
        assertTrue(service.registeredReceivers.size() == 1);
    }

    @Test
    public void updateUrlReplacesTheUrlAndContinuesFromIt() throws Exception {
        File file = file("moved.bin");
        long id = enqueue("/stall", file);
        waitUntil(() -> progress.containsKey(id));
        // /moved is served without delay, so the download finishes quickly once it continues from
        // the new URL.
        command(FetchService.ACTION_UPDATE_REQUEST_URL, id, base + "/moved");
        waitUntil(() -> status(id) == FetchService.STATUS_DONE && idle());

        assertEquals(base + "/moved", column(id, FetchService.COLUMN_URL));
        // The follow-up request goes to /moved with a Range header, so the file continues where it
        // stopped instead of starting over.
        assertTrue(requests.get(1).startsWith("/moved bytes="));
        assertArrayEquals(BODY, Files.readAllBytes(file.toPath()));
    }

    @Test
    public void removeAllDrainsTheQueue() throws Exception {
        long first = enqueue("/stall", file("1.bin"));
        long second = enqueue("/stall", file("2.bin"));
        long queued = enqueue("/stall", file("3.bin"));
        waitUntil(() -> progress.containsKey(first) && progress.containsKey(second));
        // The third request is still QUEUED while the first two report progress, so this test
        // expects two downloads to run at once.
        assertEquals(FetchService.STATUS_QUEUED, status(queued));

        // REMOVE_ALL takes no particular request, so -1 and a null url are passed.
        command(FetchService.ACTION_REMOVE_ALL, -1, null);
        waitUntil(() -> status(first) == -1 && status(second) == -1 && status(queued) == -1 && idle());
        // Both partly written files must be deleted along with their records.
        assertFalse(file("1.bin").exists() || file("2.bin").exists());
        assertEquals(1, service.registeredReceivers.size());
    }
}
