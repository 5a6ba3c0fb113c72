/*
 * Adds only a static factory; every field comes from InterstitialPromoBanner and Banner.
 */
package com.my.target.core.models.banners;

/**
 * A banner of a banner-format response.
 */
public class BannerItem extends InterstitialPromoBanner {
    public static BannerItem newBanner() {
        return new BannerItem();
    }
}
