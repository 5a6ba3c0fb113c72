package com.my.target.core.models.banners;

/**
 * One card of a native ad.
 */
public class Card extends Banner {
}
