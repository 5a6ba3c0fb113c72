package com.my.target.core.models.banners;

/**
 * One card of a full-screen card banner.
 */
public class PromoCard extends Banner {
}
