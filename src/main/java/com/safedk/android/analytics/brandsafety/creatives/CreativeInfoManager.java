package com.safedk.android.analytics.brandsafety.creatives;

import com.safedk.android.SdkCore;
import com.safedk.android.analytics.brandsafety.BrandSafetyTracker;
import com.safedk.android.analytics.brandsafety.BrandSafetyUtils;
import com.safedk.android.analytics.brandsafety.creatives.discoveries.ApplovinDiscovery;
import com.safedk.android.analytics.brandsafety.creatives.discoveries.VungleDiscovery;
import com.safedk.android.analytics.brandsafety.creatives.info.CreativeInfo;
import com.safedk.android.analytics.reporters.ExceptionReporter;
import com.safedk.android.internal.InputStreamWrapper;
import com.safedk.android.internal.OutputStreamWrapper;
import com.safedk.android.utils.Logger;

import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Keep track of creative info objects (CreativeInfo), and manage their relations to various stages on communication
 * that are used for correlation with click/impression reports in the server.
 */

public class CreativeInfoManager {
    private static final String TAG = "CreativeInfoManager";
    private static final List<String> urls = new ArrayList<String>();

    /**
     * Mapping between SDK names (java package names) to an ad network discovery object that can handle creative
     * collection and correlation for the specific SDK
     */
    private static TreeMap<String, AdNetworkDiscovery> adNetworkDiscoveries = new TreeMap<String, AdNetworkDiscovery>();

    /**
     * Mapping between adId (unique per ad) to a CreativeInfo object containing info needed to report the
     * click/impression.
     */
    private static ConcurrentHashMap<String, CreativeInfo> creativesByAdId = new ConcurrentHashMap<String, CreativeInfo>();

    /**
     * Mapping between content hashcode (unique per creative) to a CreativeInfo object containing info needed to report the
     * click/impression.
     */
    private static ConcurrentHashMap<Integer, CreativeInfo> creativesByContentHash =
            new ConcurrentHashMap<Integer, CreativeInfo>();

    /**
     * Mapping between web view string representation and the CreativeInfo object loaded into the web view
     */
    private static ConcurrentHashMap<String, CreativeInfo> creativesByWebView =
            new ConcurrentHashMap<String, CreativeInfo>();

    /** executor to process tasks triggered by SDK-wrapped methods in an async way. The processing time doesn't keep the caller
     * stuck until processing finishes.
     */
    private static ExecutorService executor = Executors.newSingleThreadExecutor();

    static {
        // init runs from the static initializer so the discovery map is filled before any static
        // method reads it. The map is a plain TreeMap, and it is only written here.
        init();
    }

    /**
     * Called by wrapper classes to report the ad network is about to read from the given url. This call will
     * return a wrapper input stream that keeps track of what data is read from the stream.
     * @param sdkPackageName The SDK package being handled (Vungle, etc.)
     * @param url Read from input stream opened for this url.
     * @param delegate Input stream returned by the SDK code.
     * @param responseHeaders HTTP response headers
     * @return the wrapping input stream if the url is followed, otherwise the given delegate
     */
    static public InputStream wrapInputStream(String sdkPackageName, String url, InputStream delegate,
            Map<String, List<String>> responseHeaders) {
        // Lookup is by exact package key. An unregistered SDK gets null, and its stream passes
        // through unwrapped.
        AdNetworkDiscovery nwDiscovery = adNetworkDiscoveries.get(sdkPackageName);
        if (nwDiscovery != null && nwDiscovery.shouldFollowInput(url)) {
            Logger.d(TAG, "following input stream for url " + url);
            return new InputStreamWrapper(sdkPackageName, url, delegate, responseHeaders);
        } else {
            // if we're following input stream we don't want it to be reported as read url
            followReadUrl(nwDiscovery, sdkPackageName, url);
        }

        // Streams that are not followed are handed back untouched; only their URL may count as a
        // read.
        return delegate;
    }

    /**
     * Called by wrapper class to report SDK is about to write into the given url
     * @param sdkPackageName - name of SDK about to write into the output stream
     * @param url - url of the remote URL pointed by the OutputStream
     * @param delegate - output stream returned by the SDK code
     * @return the wrapping output stream if the url is followed, otherwise the given delegate
     */
    static public OutputStream wrapOutputStream(String sdkPackageName, String url, OutputStream delegate) {
        // Output streams have no read-URL fallback. Unknown SDKs or unfollowed URLs get the
        // delegate back as is.
        AdNetworkDiscovery nwDiscovery = adNetworkDiscoveries.get(sdkPackageName);
        if (nwDiscovery != null && nwDiscovery.shouldFollowOutput(url)) {
            Logger.d(TAG, "following output stream for url " + url);
            return new OutputStreamWrapper(sdkPackageName, delegate);
        }

        return delegate;
    }

    /**
     * Signal the given SDK read the given buffered URL, that might have been fetched before
     */
    static public void onResourceLoaded(String sdkPackageName, String url) {
        trackResourceLoaded(sdkPackageName, url);
    }

    /**
     * Signal the given SDK read the given URL
     * @param sdkPackageName - e.g. com.vungle, com.applovin, etc..
     * @param readUrl - the URL read by the SDK that we follow
     */
    static public void trackResourceLoaded(String sdkPackageName, String readUrl) {
        AdNetworkDiscovery nwDiscovery = adNetworkDiscoveries.get(sdkPackageName);
        followReadUrl(nwDiscovery, sdkPackageName, readUrl);
    }

    /**
     * A read URL matters only when its SDK is registered and the discovery accepts it. A match is
     * then treated as a click trigger and queued on the executor.
     */
    static private void followReadUrl(AdNetworkDiscovery nwDiscovery, String sdkPackageName, String readUrl) {
        if (nwDiscovery != null && nwDiscovery.shouldFollowRead(readUrl)) {
            Logger.d(TAG, "following readUrl: " + readUrl);
            handleAdClick(sdkPackageName, readUrl);
        }
    }

    /**
     * Called when the ad network has fetched an entity such as html, json or xml, and before
     * loading it into a web view or video view. We parse this info and pre-fetch creative objects
     * that can later be used to report clicks and/or impression.
     * @param sdkPackageName - name of SDK which originated the call
     * @param url - url of the request
     * @param result - request response body
     * @param responseHeaders - response headers
     */
    static public void onAdFetched(final String sdkPackageName, final String url, final String result,
            final Map<String, List<String>> responseHeaders) {
        Logger.d(TAG, "onAdFetched");

        // All map updates from the callbacks run on one single-thread executor. Parsing never
        // blocks the SDK thread, and fetches, web view loads and clicks are applied in the order
        // they were queued.
        executor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    AdNetworkDiscovery nwDiscovery = adNetworkDiscoveries.get(sdkPackageName);
                    if (nwDiscovery != null) {
                        List<CreativeInfo> creatives = nwDiscovery.parseCreatives(url, result, responseHeaders);
                        if (creatives != null) {
                            for (CreativeInfo creative : creatives) {

                                try {
                                    // remove any previous info with the same id (and thus its associated hash and web view refs)
                                    removeCreativeByAdId(creative.getAdId());
                                } catch (Throwable e) {
                                    // continue if this fails as it should only be called for cleanup
                                }

                                // we have a valid creative info that can be used later for click correlation logic
                                if (!creative.isInvalid()) {
                                    // A newer creative with the same ad id replaces the old one,
                                    // after the removal above has dropped the old hash and web
                                    // view links.
                                    creativesByAdId.put(creative.getAdId(), creative);

                                    /* interstitial creatives are correlated by ad id, taken from the URLs read by the SDK.
                                     * other ad types are correlated by the hash code of the contents, which is later
                                     * linked to the webview into which the data was loaded.
                                     */
                                    if (creative.getAdType() != BrandSafetyUtils.AdType.INTERSTITIAL && creative.getContentHashCode() != 0) {
                                        // A hash of 0 is never used as a key. removeCreativeByAdId
                                        // also skips 0, so 0 means "no hash" throughout.
                                        creativesByContentHash.put(creative.getContentHashCode(), creative);
                                    }

                                    // The whole response body is reported once for each creative
                                    // that asks for it. So a body yielding two such creatives is
                                    // passed on twice, before the reporter's own sampling.
                                    if (creative.shouldReport()) {
                                        // report the fetched data to server
                                        CreativeJsonReporter.reportCreativeInfo(result, sdkPackageName);
                                    }
                                }
                            }
                        }
                    } else {
                        Logger.d(TAG, "no discovery object found for SDK " + sdkPackageName);
                    }
                } catch (Throwable e) {
                    // Errors are reported and logged but not rethrown. The inner try keeps a
                    // failing reporter from ending the task either.
                    try {
                        (new ExceptionReporter()).reportException(e);
                        Logger.e(TAG, e.getMessage());
                    } catch (Throwable f) {
                        // no cover
                    }
                }
            }
        });
    }

    /**
     * Signal SDK has completed writing to an output stream managed by this delegate
     * @param sdkPackageName - name of SDK that wrote info with this output stream
     * @param fetchedUrl - url where the wrapped output stream was pointed
     */
    static public void onOutputStreamWriteCompleted(String sdkPackageName, String fetchedUrl) {
        Logger.d(TAG, "onOutputStreamWriteCompleted");
        handleAdClick(sdkPackageName, fetchedUrl);
    }

    /**
     * Called when the ad network has loaded the given data up to the given webView. This allows us to link
     * the two, so that if the ad network will later report a click/impression from the given webView, we
     * will know which creative was loaded into it, and thus have its information.
     * @param data loaded data
     * @param webView string identifying the web view
     * @param sdkPackageName - SDK that loaded the data into webView
     */
    static public void onDataLoadedToWebView(final String data, final String webView, final String sdkPackageName) {
        Logger.d(TAG, "onDataLoadedToWebView");

        // This runs on the same executor as onAdFetched, so a load queued after its fetch finds
        // the hash entry already stored.
        executor.execute(new Runnable() {
           @Override
           public void run() {

               try {
                   AdNetworkDiscovery nwDiscovery = adNetworkDiscoveries.get(sdkPackageName);
                   if (nwDiscovery != null) {
                       int hashCode = nwDiscovery.getContentHashCode(data);
                       Logger.d(TAG, String.format("hashcode: %s .contentHashCodeToCreatives size: %s", hashCode, creativesByContentHash.size()));
                       // With hash 0 the removal below finds nothing, since 0 is never stored as a
                       // key.
                       if (hashCode == 0) {
                           Logger.d(TAG, "hashcode 0, with value: " + data);
                       }
                       // Each content hash links to at most one web view. The entry is consumed,
                       // so loading the same content again does not relink it.
                       CreativeInfo creativeInfo = creativesByContentHash.remove(hashCode);
                       if (creativeInfo != null) {
                           if (!creativeInfo.getAdType().equals(BrandSafetyUtils.AdType.INTERSTITIAL)) {
                               // web view id/hashcode will be used for correlation in non-interstitial ad impressions
                               String webViewRep = BrandSafetyUtils.getViewAddress(webView);
                               Logger.d(TAG, "Linking " + hashCode + " to web view " + webViewRep);
                               creativeInfo.setWebViewAddress(webViewRep);
                               // The creative keeps its web view address so removeCreativeByAdId
                               // can later drop this entry too.
                               creativesByWebView.put(webViewRep, creativeInfo);
                           }
                       }
                   }
               } catch (Throwable e) {
                   (new ExceptionReporter()).reportException(e);
                   Logger.e(TAG, e.getMessage());
               }
           }
        });
    }

    /**
     * Called by other SafeDK code when trying to correlate a br impression with a previously found CreativeInfo
     * @param webView String representation (including hashcode) of a web view
     * @return CreativeInfo linked to the given web view if it exists. If so, it will be removed
     * from the map upon return from this call.
     */
    static public CreativeInfo takeCreativeByWebView(String webView) {
        // This runs on the caller's thread, not the executor. A creative whose web view load is
        // still queued is not found yet.
        CreativeInfo creativeInfo = creativesByWebView.remove(BrandSafetyUtils.getViewAddress(webView));
        if (creativeInfo != null) {
            // Dropping the ad id entry means a later click URL for the same ad no longer matches
            // this creative.
            creativesByAdId.remove(creativeInfo.getAdId());
        }

        return creativeInfo;
    }

    /**
     * Resolves the ad id from a URL the SDK read or wrote and consumes the matching creative. Only
     * interstitials are reported here. Other types lose their ad id entry but keep any hash or web
     * view link.
     */
    static private void handleAdClick(final String sdkPackageName, final String fetchedUrl) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    AdNetworkDiscovery nwDiscovery = adNetworkDiscoveries.get(sdkPackageName);
                    if (nwDiscovery != null) {
                        // A null ad id means the URL carries no ad to correlate, and nothing is
                        // consumed.
                        String adId = nwDiscovery.getAdId(fetchedUrl);
                        if (adId != null) {
                            Logger.d(TAG, "adId = " + adId);
                            // Removal makes each ad id usable once; a repeated URL finds nothing.
                            CreativeInfo creativeInfo = creativesByAdId.remove(adId);
                            if (creativeInfo != null) {
                                Logger.d(TAG, "clickUrl = " + creativeInfo.getClickUrl());
                                if (creativeInfo.getAdType() == BrandSafetyUtils.AdType.INTERSTITIAL) {
                                    reportInterstitialClick(creativeInfo);

                                    // remove the previously calculated hashcode so the creative
                                    // is no longer linked to a web view by its content
                                    creativesByContentHash.remove(creativeInfo.getContentHashCode());
                                }
                            } else {
                                Logger.d(TAG, "no pre-fetched data for adId");
                            }
                        }
                    } else {
                        Logger.d(TAG, "no discovery object for SDK " + sdkPackageName);
                    }
                } catch (Throwable e) {
                    (new ExceptionReporter()).reportException(e);
                    Logger.e(TAG, e.getMessage());
                }
            }
        });
    }

    static private void reportInterstitialClick(CreativeInfo creativeInfo) {
        // If the tracker is null the click is dropped, because the creative has already left the
        // maps.
        BrandSafetyTracker brandSafety = SdkCore.getInstance().getBrandSafetyTracker();
        if (brandSafety != null) {
            brandSafety.addCreativeInfo(creativeInfo);
        }
    }

    /**
     * Clears all three links of one creative. The hash and web view entries are found only through
     * the values stored on the creative itself.
     */
    static private void removeCreativeByAdId(String adId) {
        CreativeInfo creativeInfo = creativesByAdId.remove(adId);

        if (creativeInfo != null) {
            if (creativeInfo.getContentHashCode() != 0) {
                creativesByContentHash.remove(creativeInfo.getContentHashCode());
            }

            if (creativeInfo.getWebViewAddress() != null) {
                creativesByWebView.remove(creativeInfo.getWebViewAddress());
            }
        }
    }

    /**
     * Keys must equal the sdkPackageName that callers pass, since lookups are exact string
     * matches.
     */
    static private void init() {
        AdNetworkDiscovery nwDiscovery = new ApplovinDiscovery();
        adNetworkDiscoveries.put("com.applovin", nwDiscovery);

        nwDiscovery = new VungleDiscovery();
        adNetworkDiscoveries.put("com.vungle", nwDiscovery);
    }
}
