// Stand-in for Google Mobile Ads' AdMobAdapter: the class whose network extras a request carries.
package com.google.ads.mediation.admob;

public final class AdMobAdapter {
}
