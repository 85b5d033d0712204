// Stand-in for the Google Mobile Ads SDK's LoadAdError (not served in a version that fits): the
// error handed to AdListener.onAdFailedToLoad. There is no ad network here, so every load fails
// with one of these.
package com.google.android.gms.ads;

public class LoadAdError {

    LoadAdError() {
    }
}
