// Stand-in for the Google Mobile Ads SDK's InitializationStatus (not served in a version that
// fits): what MobileAds.initialize hands its listener. It carries nothing.
package com.google.android.gms.ads.initialization;

public class InitializationStatus {
}
