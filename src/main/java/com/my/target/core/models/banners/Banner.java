/*
 * Holds the fields every banner kind shares: texts, rating and votes, four images and the
 * clickable area. Each is a plain mutable property set one at a time, with nothing here validating
 * or linking the values. The interstitial promo and app wall banners extend it with their own
 * fields, and the card types reuse it unchanged.
 */
package com.my.target.core.models.banners;

import com.my.target.ClickArea;
import com.my.target.common.models.ImageData;

/**
 * A parsed ad banner: what every kind of banner shows.
 */
public class Banner {
    /**
     * All the strings start null and are stored exactly as given; no setter trims, checks or
     * rejects a value.
     */
    private String id;
    private String title;
    private String description;
    private String ctaText;
    private String domain;
    private String navigationType;
    private String ageRestrictions;
    /**
     * Zero until set, and no range is enforced, so any float, negative or larger than a display
     * scale, is kept as passed.
     */
    private float rating;
    /**
     * Zero until set and never compared with the rating; the two are independent.
     */
    private int votes;
    private ImageData icon;
    /**
     * Any of the four images may be null, and the landscape and portrait variants are separate
     * fields that are never filled from image.
     */
    private ImageData image;
    private ImageData optimalLandscapeImage;
    private ImageData optimalPortraitImage;
    /**
     * Starts as ClickArea.ALL rather than null, so getClickArea returns a value even when no click
     * area was ever set.
     */
    private ClickArea clickArea = ClickArea.ALL;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getCtaText() {
        return ctaText;
    }

    public void setCtaText(String ctaText) {
        this.ctaText = ctaText;
    }

    public String getDomain() {
        return domain;
    }

    public void setDomain(String domain) {
        this.domain = domain;
    }

    public String getNavigationType() {
        return navigationType;
    }

    public void setNavigationType(String navigationType) {
        this.navigationType = navigationType;
    }

    public String getAgeRestrictions() {
        return ageRestrictions;
    }

    public void setAgeRestrictions(String ageRestrictions) {
        this.ageRestrictions = ageRestrictions;
    }

    public float getRating() {
        return rating;
    }

    public void setRating(float rating) {
        this.rating = rating;
    }

    public int getVotes() {
        return votes;
    }

    public void setVotes(int votes) {
        this.votes = votes;
    }

    public ImageData getIcon() {
        return icon;
    }

    public void setIcon(ImageData icon) {
        this.icon = icon;
    }

    public ImageData getImage() {
        return image;
    }

    public void setImage(ImageData image) {
        this.image = image;
    }

    public ImageData getOptimalLandscapeImage() {
        return optimalLandscapeImage;
    }

    public void setOptimalLandscapeImage(ImageData optimalLandscapeImage) {
        this.optimalLandscapeImage = optimalLandscapeImage;
    }

    public ImageData getOptimalPortraitImage() {
        return optimalPortraitImage;
    }

    public void setOptimalPortraitImage(ImageData optimalPortraitImage) {
        this.optimalPortraitImage = optimalPortraitImage;
    }

    public ClickArea getClickArea() {
        return clickArea;
    }

    /**
     * Null is accepted and replaces the ALL default, after which getClickArea returns null.
     */
    public void setClickArea(ClickArea clickArea) {
        this.clickArea = clickArea;
    }
}
