/*
 * Turns an 11-bit mask into read-only click flags for each ad part. fromMask is the only way to
 * get an instance, and the constructor masks the input and derives every flag once. Views read
 * fullAreaClickable to pick one whole-view listener and the part flags to route touches per view.
 * describe renders the kept mask in binary.
 */
package com.my.target;

import android.support.annotation.NonNull;

/**
 * Which parts of an ad take clicks. One bit set stands behind every field: the views name the
 * same part in different words (a card's "banner", "background" and "card" are one part).
 */
public final class ClickArea {
    public static final int TITLE = 1;
    public static final int DESCRIPTION = 1 << 1;
    public static final int ICON = 1 << 2;
    public static final int IMAGE = 1 << 3;
    public static final int BANNER = 1 << 4;
    public static final int CATEGORY = 1 << 5;
    public static final int CTA = 1 << 6;
    public static final int AGE_RESTRICTIONS = 1 << 7;
    public static final int RATING = 1 << 8;
    public static final int VOTES = 1 << 9;
    public static final int DOMAIN = 1 << 10;
    /**
     * This is 2047, eleven ones, one for each part from TITLE to DOMAIN.
     */
    public static final int ALL_PARTS = (1 << 11) - 1;

    /**
     * Built during class initialization from the full mask, so every flag of ALL is true.
     */
    public static final ClickArea ALL = fromMask(ALL_PARTS);

    public final int mask;
    public final boolean allClickable;
    public final boolean allAreaClickable;
    public final boolean fullArea;
    public final boolean fullAreaClickable;
    public final boolean titleClickable;
    public final boolean title;
    public final boolean descriptionClickable;
    public final boolean description;
    public final boolean iconClickable;
    public final boolean icon;
    public final boolean imageClickable;
    public final boolean bannerClickable;
    public final boolean banner;
    public final boolean cardClickable;
    public final boolean backgroundClickable;
    public final boolean categoryClickable;
    public final boolean category;
    public final boolean ctaClickable;
    public final boolean ctaButtonClickable;
    public final boolean ageRestrictionsClickable;
    public final boolean ratingClickable;
    public final boolean votesClickable;
    public final boolean domainClickable;

    private ClickArea(int mask) {
        // Bits above 10 are dropped, so fromMask(-1) equals ALL and describe never shows more than
        // 11 digits.
        this.mask = mask & ALL_PARTS;
        // True only when all 11 bits are set; a mask of 2046, everything except TITLE, is not full
        // area.
        allClickable = allAreaClickable = fullArea = fullAreaClickable = this.mask == ALL_PARTS;
        titleClickable = title = has(TITLE);
        descriptionClickable = description = has(DESCRIPTION);
        iconClickable = icon = has(ICON);
        imageClickable = has(IMAGE);
        bannerClickable = banner = cardClickable = backgroundClickable = has(BANNER);
        categoryClickable = category = has(CATEGORY);
        ctaClickable = ctaButtonClickable = has(CTA);
        ageRestrictionsClickable = has(AGE_RESTRICTIONS);
        ratingClickable = has(RATING);
        votesClickable = has(VOTES);
        domainClickable = has(DOMAIN);
    }

    @NonNull
    public static ClickArea fromMask(int mask) {
        return new ClickArea(mask);
    }

    private boolean has(int part) {
        // Example: mask 5 (TITLE | ICON) makes the title and icon flags true and every other part
        // false, and describe gives "101".
        return (mask & part) != 0;
    }

    /** The mask as binary digits, for the log. */
    @NonNull
    public String describe() {
        return Integer.toBinaryString(mask);
    }
}
