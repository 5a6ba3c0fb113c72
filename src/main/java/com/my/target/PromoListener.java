package com.my.target;

/**
 * Listener a native ad view reports its promo events to.
 */
public interface PromoListener {
}
