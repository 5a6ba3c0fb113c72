package com.my.target.common;

/**
 * Extra request parameters an app attaches to its ad requests; the app sets none here.
 */
public final class CustomParams {
}
