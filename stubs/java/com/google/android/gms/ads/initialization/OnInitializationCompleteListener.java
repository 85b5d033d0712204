// Stand-in for the Google Mobile Ads SDK's OnInitializationCompleteListener (not served in a
// version that fits): called by MobileAds.initialize.
package com.google.android.gms.ads.initialization;

public interface OnInitializationCompleteListener {

    void onInitializationComplete(InitializationStatus initializationStatus);
}
