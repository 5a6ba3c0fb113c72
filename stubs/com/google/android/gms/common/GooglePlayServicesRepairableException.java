// Stand-in for Google Play services' GooglePlayServicesRepairableException: Play services need a repair by the user.
package com.google.android.gms.common;

/**
 * Carries no status code or repair intent here, unlike the Play services exception.
 */
public class GooglePlayServicesRepairableException extends Exception {
}
