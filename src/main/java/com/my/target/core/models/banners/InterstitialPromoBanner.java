/*
 * Extends the common banner with what a full-screen ad needs: category texts, a disclaimer, close
 * and play icons, three call-to-action colours with preset defaults, an optional video banner and
 * a list of promo cards. Everything except the card list is a plain mutable property. The card
 * list is created once with the object and is filled through the list its getter returns.
 */
package com.my.target.core.models.banners;

import com.my.target.VideoBanner;
import com.my.target.common.models.ImageData;
import com.my.target.common.models.VideoData;

import java.util.ArrayList;
import java.util.List;

/**
 * A full-screen banner: the texts, icons, colours, video and cards of an interstitial.
 */
public class InterstitialPromoBanner extends Banner {
    private String category;
    private String subCategory;
    private String disclaimer;
    private ImageData closeIcon;
    private ImageData playIcon;
    /**
     * Colours are packed ARGB ints; each default has 0xff in its top byte, so the button, its
     * touched state and its text are opaque until a setter replaces them.
     */
    private int ctaButtonColor = 0xff00aaee;
    private int ctaButtonTouchColor = 0xff0088bb;
    private int ctaButtonTextColor = 0xffffffff;
    /**
     * Null until set, so getVideoBanner returns null for a banner that was never given a video.
     */
    private VideoBanner<VideoData> videoBanner;
    /**
     * Final and created with the object, so the list is never null and never replaced; with no
     * setter, cards are added through getInterstitialAdCards.
     */
    private final List<PromoCard> interstitialAdCards = new ArrayList<>();

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public String getSubCategory() {
        return subCategory;
    }

    public void setSubCategory(String subCategory) {
        this.subCategory = subCategory;
    }

    public String getDisclaimer() {
        return disclaimer;
    }

    public void setDisclaimer(String disclaimer) {
        this.disclaimer = disclaimer;
    }

    public ImageData getCloseIcon() {
        return closeIcon;
    }

    public void setCloseIcon(ImageData closeIcon) {
        this.closeIcon = closeIcon;
    }

    public ImageData getPlayIcon() {
        return playIcon;
    }

    public void setPlayIcon(ImageData playIcon) {
        this.playIcon = playIcon;
    }

    public int getCtaButtonColor() {
        return ctaButtonColor;
    }

    public void setCtaButtonColor(int ctaButtonColor) {
        this.ctaButtonColor = ctaButtonColor;
    }

    public int getCtaButtonTouchColor() {
        return ctaButtonTouchColor;
    }

    public void setCtaButtonTouchColor(int ctaButtonTouchColor) {
        this.ctaButtonTouchColor = ctaButtonTouchColor;
    }

    public int getCtaButtonTextColor() {
        return ctaButtonTextColor;
    }

    public void setCtaButtonTextColor(int ctaButtonTextColor) {
        this.ctaButtonTextColor = ctaButtonTextColor;
    }

    public VideoBanner<VideoData> getVideoBanner() {
        return videoBanner;
    }

    public void setVideoBanner(VideoBanner<VideoData> videoBanner) {
        this.videoBanner = videoBanner;
    }

    /**
     * Returns the live list rather than a copy, so adding or removing through it changes this
     * banner's cards.
     */
    public List<PromoCard> getInterstitialAdCards() {
        return interstitialAdCards;
    }
}
