/*
 * Extends the common banner with seven optional icons of an app wall item, each an ImageData
 * behind a getter and setter pair that stores and returns the reference with no checks. Nothing
 * links the icons to one another or to the inherited fields.
 */
package com.my.target.core.models.banners;

import com.my.target.common.models.ImageData;

/**
 * A native banner with the icons of an app wall item.
 */
public class AppwallBanner extends Banner {
    /**
     * None of the icons has a default, so each stays null until its setter is called, and anything
     * drawing an icon must check its getter for null first.
     */
    private ImageData statusIcon;
    private ImageData coinsIcon;
    private ImageData gotoAppIcon;
    private ImageData labelIcon;
    private ImageData bubbleIcon;
    private ImageData itemHighlightIcon;
    private ImageData crossNotifIcon;

    /**
     * Returns the stored ImageData itself, so a change made to it through one holder is seen by
     * every other holder of this banner.
     */
    public ImageData getStatusIcon() {
        return statusIcon;
    }

    public void setStatusIcon(ImageData statusIcon) {
        this.statusIcon = statusIcon;
    }

    public ImageData getCoinsIcon() {
        return coinsIcon;
    }

    public void setCoinsIcon(ImageData coinsIcon) {
        this.coinsIcon = coinsIcon;
    }

    public ImageData getGotoAppIcon() {
        return gotoAppIcon;
    }

    public void setGotoAppIcon(ImageData gotoAppIcon) {
        this.gotoAppIcon = gotoAppIcon;
    }

    public ImageData getLabelIcon() {
        return labelIcon;
    }

    public void setLabelIcon(ImageData labelIcon) {
        this.labelIcon = labelIcon;
    }

    public ImageData getBubbleIcon() {
        return bubbleIcon;
    }

    public void setBubbleIcon(ImageData bubbleIcon) {
        this.bubbleIcon = bubbleIcon;
    }

    public ImageData getItemHighlightIcon() {
        return itemHighlightIcon;
    }

    public void setItemHighlightIcon(ImageData itemHighlightIcon) {
        this.itemHighlightIcon = itemHighlightIcon;
    }

    public ImageData getCrossNotifIcon() {
        return crossNotifIcon;
    }

    public void setCrossNotifIcon(ImageData crossNotifIcon) {
        this.crossNotifIcon = crossNotifIcon;
    }
}
