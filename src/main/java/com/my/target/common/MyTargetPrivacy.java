/*
 * Keeps two process-wide privacy flags, user consent and age restriction, in static fields that
 * the setters write and the getters read, with no synchronisation.
 */
package com.my.target.common;

/**
 * The user's privacy choices, sent with every ad request.
 */
public final class MyTargetPrivacy {
    private static Boolean userConsent;
    /**
     * Starts false, unlike consent, which starts unknown.
     */
    private static boolean userAgeRestricted;

    private MyTargetPrivacy() {
    }

    public static void setUserConsent(boolean consent) {
        userConsent = consent;
    }

    public static void setUserAgeRestricted(boolean ageRestricted) {
        userAgeRestricted = ageRestricted;
    }

    /** null while the app has not asked the user. */
    public static Boolean isUserConsent() {
        return userConsent;
    }

    public static boolean isUserAgeRestricted() {
        return userAgeRestricted;
    }
}
