// Stand-in for the Google Mobile Ads SDK's InterstitialAd (no served version has
// InterstitialAd(Context) together with LoadAdError). There is no ad network here: loadAd
// reports a "no fill" failure on the main thread, the ad is never loaded and show() does nothing.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class InterstitialAd {

    private AdListener adListener;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    // The listener is read when the post runs, as the app sets it after calling loadAd.
    public void loadAd(AdRequest adRequest) {
        new Handler(Looper.getMainLooper()).post(() -> AdListener.reportNoFill(adListener));
    }

    /**
     * Always false, since every load here fails; the SDK's turns true once an ad has loaded.
     */
    public boolean isLoaded() {
        return false;
    }

    public void show() {
    }
}
