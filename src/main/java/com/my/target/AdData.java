/*
 * Base for the parsed result of one request; subclasses report their banner count.
 */
package com.my.target;

/**
 * Parsed ad data of one request.
 */
public abstract class AdData {
    public abstract int getBannersCount();
}
