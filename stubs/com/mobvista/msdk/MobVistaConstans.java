// Stand-in for the ad SDK's switches: the app wall stays off the lock screen and debug output is off.
package com.mobvista.msdk;

public class MobVistaConstans {
    public static boolean APPWALL_IS_SHOW_WHEN_SCREEN_LOCK = false;
    public static boolean DEBUG = false;
}
