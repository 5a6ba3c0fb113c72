/*
 * Loads ad data of type T for one slot by fetching a response for each service from the disk cache
 * or over HTTP, converting and parsing it into data that builds up across services, then running
 * an optional processor. request runs that load on a shared background pool and posts the outcome
 * back through a main-looper Handler. The finished flag, reset by request and set on the main
 * thread, lets only the first posted result of a request reach the listener. FactoryParts supplies
 * the type-specific parser, converter, processor and cache switch. download is a package-level
 * helper that returns the body of a plain GET, or null on any failure.
 */
package com.my.target;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.my.target.common.MyTargetPrivacy;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Loads ad data: asks the ad server, or the cache, for the response of each request, converts,
 * parses and processes it. {@link #request} does so off the main thread and hands the result to
 * the listener on the main thread, once.
 */
public abstract class Factory<T extends AdData> {
    /**
     * Static, so one pool serves every factory instance; a cached pool reuses idle threads and
     * starts new ones when all are busy, so concurrent requests do not queue behind each other.
     */
    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();

    @NonNull
    protected final AdConfig adConfig;
    @NonNull
    private final FactoryParts<T> parts;
    @NonNull
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    @Nullable
    private Listener<T> listener;
    /**
     * Set inside the main-thread runnable when a result is delivered, so any later result posted
     * for the same request is dropped.
     */
    private boolean finished;

    protected Factory(@NonNull FactoryParts<T> parts, @NonNull AdConfig adConfig) {
        this.parts = parts;
        this.adConfig = adConfig;
    }

    @NonNull
    public final Factory<T> setListener(@Nullable Listener<T> listener) {
        this.listener = listener;
        return this;
    }

    /** Loads in the background; the listener hears the data, or null and the reason. */
    public final void request(@NonNull final Context context) {
        // The application context is kept rather than the caller's, so the background task does
        // not hold on to an activity that may be destroyed meanwhile.
        final Context appContext = context.getApplicationContext();
        // Reset before the task is queued, so this request's result can be delivered even if an
        // earlier request already finished.
        finished = false;
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                AdData data = load(appContext);
                // A null result is reported with the reason "no ad"; a non-null result has a null
                // reason.
                finishLoading(data, data == null ? "no ad" : null);
            }
        });
    }

    @Nullable
    protected AdData load(@NonNull Context context) {
        // Default path: one AdSettings without its own URL, so getResponse builds the slot URL
        // from the default request settings, with no earlier data and a fresh session.
        return loadFromServices(Collections.singletonList(AdSettings.newSettings(null)), null,
                RequestSettings.getDefault(), LoadingSession.newSession(), context);
    }

    @Nullable
    protected AdData loadFromServices(@NonNull List<AdSettings> services, @Nullable AdData prevData,
                                      @NonNull RequestSettings requestSettings, @NonNull LoadingSession session,
                                      @NonNull Context context) {
        // Starting from prevData lets the parser add to data loaded earlier, such as a VAST
        // response inserted into an existing section, instead of replacing it.
        AdData data = prevData;
        Parser<T> parser = parts.createParser();
        for (AdSettings settings : services) {
            String response = getResponse(settings, requestSettings, session, context);
            if (response != null) {
                // A new converter is made for each response; a null response skips only that
                // service and keeps the data parsed so far.
                data = parser.parse(parts.createConverter().convert(response), settings, data, adConfig, context);
            }
        }
        AdProcessor<T> processor = parts.createProcessor();
        // Processing runs once, after all services, and only when something was parsed and the
        // parts supply a processor.
        if (data != null && processor != null) {
            data = processor.process(data, adConfig, context);
        }
        return data;
    }

    /** Hands the result to the listener on the main thread; only the first result counts. */
    protected void finishLoading(@Nullable final AdData data, @Nullable final String reason) {
        mainHandler.post(new Runnable() {
            @Override
            @SuppressWarnings("unchecked")
            public void run() {
                // Only the first result posted after a request counts; a second finishLoading call
                // is ignored here, on the main thread.
                if (finished) {
                    return;
                }
                finished = true;
                if (listener != null) {
                    // Unchecked cast: data comes from a parser typed by T, or is null.
                    listener.onResult((T) data, reason);
                }
            }
        });
    }

    @Nullable
    private String getResponse(@NonNull AdSettings settings, @NonNull RequestSettings requestSettings,
                               @NonNull LoadingSession session, @NonNull Context context) {
        // The cache is used only when the parts allow it, the settings have no URL of their own
        // and the cache period is positive; with a period of 0 every load goes to the network.
        DiskCache cache = parts.isCacheEnabled() && settings.getUrl() == null && adConfig.getCachePeriod() > 0
                ? DiskCache.open(context) : null;
        if (cache != null) {
            // Keyed by slot id; a hit returns before any URL is built or marked in the session.
            String cached = cache.get(adConfig.getSlotId(), adConfig.getCachePeriod());
            if (cached != null) {
                return cached;
            }
        }
        String url = settings.getUrl() != null ? settings.getUrl() : slotUrl(requestSettings);
        // No URL, or markRequested returning false, ends here without a network request.
        if (url == null || !session.markRequested(url)) {
            return null;
        }
        byte[] body = download(url, requestSettings.getTimeout());
        // An empty or failed body counts as no response, so it is neither parsed nor cached.
        String response = body == null || body.length == 0 ? null : new String(body, StandardCharsets.UTF_8);
        if (cache != null && response != null) {
            cache.save(adConfig.getSlotId(), response, false);
        }
        return response;
    }

    /** The ad server's address for the configured slot and format, with the user's choices. */
    @Nullable
    private String slotUrl(@NonNull RequestSettings requestSettings) {
        String server = requestSettings.getServerUrl();
        if (server == null) {
            return null;
        }
        try {
            Boolean consent = MyTargetPrivacy.isUserConsent();
            return (server.endsWith("/") ? server : server + "/") + adConfig.getSlotId() + "/?format="
                    + URLEncoder.encode(adConfig.getFormat(), "UTF-8")
                    + (consent != null ? "&user_consent=" + (consent ? 1 : 0) : "")
                    + (MyTargetPrivacy.isUserAgeRestricted() ? "&user_age_restricted=1" : "");
        } catch (IOException e) {
            // URLEncoder's UnsupportedEncodingException is an IOException; it yields no URL.
            return null;
        }
    }

    /** The body of a successful GET, or null. */
    @Nullable
    static byte[] download(@NonNull String url, int timeoutMs) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(timeoutMs);
            connection.setReadTimeout(timeoutMs);
            // Any status other than 200, including other 2xx codes such as 204, counts as failure.
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return null;
            }
            try (InputStream in = connection.getInputStream()) {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buffer = new byte[8192];
                // read returns -1 at end of stream, which ends the loop.
                for (int n; (n = in.read(buffer)) > 0; ) {
                    out.write(buffer, 0, n);
                }
                return out.toByteArray();
            }
        } catch (IOException | RuntimeException e) {
            DebugLog.log("request to " + url + " failed: " + e);
            return null;
        } finally {
            if (connection != null) {
                // Runs on every path, including the early non-200 return.
                connection.disconnect();
            }
        }
    }

    public interface Listener<T extends AdData> {
        void onResult(@Nullable T data, @Nullable String reason);
    }

    public interface FactoryOptions {
    }

    /**
     * Supplies what loadFromServices uses: one parser per load, a converter per response, an
     * optional processor run after parsing, and the cache switch checked in getResponse.
     */
    public interface FactoryParts<T extends AdData> {
        @NonNull
        Parser<T> createParser();

        @Nullable
        AdProcessor<T> createProcessor();

        @NonNull
        Converter createConverter();

        /** Whether a cached response of the slot may answer a request. */
        boolean isCacheEnabled();
    }
}
