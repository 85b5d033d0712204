// Stand-in for the Google Mobile Ads SDK's AdListener (no served play-services-ads version has both
// InterstitialAd(Context) and LoadAdError). Written from the app's callers; every method is an
// empty hook that the app overrides.
package com.google.android.gms.ads;

public abstract class AdListener {

    public void onAdLoaded() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }

    public void onAdFailedToLoad(LoadAdError adError) {
    }

    public void onAdOpened() {
    }

    public void onAdClicked() {
    }

    public void onAdLeftApplication() {
    }

    public void onAdClosed() {
    }

    // What every load of the stand-in ends in: a "no fill" failure, through both callbacks.
    static void reportNoFill(AdListener listener) {
        if (listener != null) {
            listener.onAdFailedToLoad(new LoadAdError());
            listener.onAdFailedToLoad(AdRequest.ERROR_CODE_NO_FILL);
        }
    }
}
