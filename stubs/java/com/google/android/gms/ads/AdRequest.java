// Stand-in for the Google Mobile Ads SDK's AdRequest (not served in a version that fits). It
// carries nothing: there is no ad network here to send it to.
package com.google.android.gms.ads;

public class AdRequest {

    // The error code the stand-in's loads report: no ad to serve ("no fill").
    static final int ERROR_CODE_NO_FILL = 3;

    AdRequest() {
    }

    public static class Builder {

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
