// Stand-in for Google Play services' GooglePlayServicesNotAvailableException: Play services are not on the device.
package com.google.android.gms.common;

/**
 * Carries no error code here, unlike the Play services exception, which does.
 */
public class GooglePlayServicesNotAvailableException extends Exception {
}
