// Stand-in for the Google Mobile Ads SDK's UnifiedNativeAd (not served in a version that fits).
// No native ad is ever delivered here (AdLoader only reports failure), so this is just the shape
// the app's populate code is written against.
package com.google.android.gms.ads.formats;

import android.graphics.drawable.Drawable;

public abstract class UnifiedNativeAd {

    public abstract Image getIcon();

    public abstract String getHeadline();

    public abstract String getBody();

    public abstract String getCallToAction();

    public abstract void destroy();

    // The ad's icon image.
    public abstract static class Image {

        public abstract Drawable getDrawable();
    }

    public interface OnUnifiedNativeAdLoadedListener {

        void onUnifiedNativeAdLoaded(UnifiedNativeAd unifiedNativeAd);
    }
}
