/*
 * Holds the identity of one creative: ad type, ad id, click URL, content hash and a report flag,
 * all fixed by the constructor. The web view address is the only mutable field and stays null
 * until setWebViewAddress is called. isInvalid lets a holder reject a record before storing it.
 */
package com.safedk.android.analytics.brandsafety.creatives.info;

import com.safedk.android.analytics.brandsafety.BrandSafetyUtils;

/**
 * What a discovery learns about one fetched ad creative, kept to correlate a later click or
 * impression with it.
 */
public class CreativeInfo {
    private final BrandSafetyUtils.AdType adType;
    private final String adId;
    private final String clickUrl;
    private final int contentHashCode;
    private final boolean shouldReport;
    /**
     * Not final and not a constructor argument, so it is null until set and may be replaced at any
     * time.
     */
    private String webViewAddress;

    /**
     * @param contentHashCode hash of the content loaded into the web view, 0 for none
     * @param shouldReport whether the fetched response is to be reported to the server
     */
    public CreativeInfo(BrandSafetyUtils.AdType adType, String adId, String clickUrl, int contentHashCode,
            boolean shouldReport) {
        this.adType = adType;
        this.adId = adId;
        this.clickUrl = clickUrl;
        this.contentHashCode = contentHashCode;
        this.shouldReport = shouldReport;
    }

    public BrandSafetyUtils.AdType getAdType() {
        return adType;
    }

    public String getAdId() {
        return adId;
    }

    /**
     * A creative without an ad id and type cannot be stored or correlated.
     */
    public boolean isInvalid() {
        // Only the id and type are checked; a null click URL or a content hash of 0 still counts
        // as valid.
        return adId == null || adType == null;
    }

    public String getClickUrl() {
        return clickUrl;
    }

    public int getContentHashCode() {
        return contentHashCode;
    }

    public boolean shouldReport() {
        return shouldReport;
    }

    public String getWebViewAddress() {
        return webViewAddress;
    }

    public void setWebViewAddress(String webViewAddress) {
        this.webViewAddress = webViewAddress;
    }
}
