// Stand-in for the Google Mobile Ads SDK's UnifiedNativeAdView (not served in a version that
// fits): a real FrameLayout, so the native ad layouts inflate, that keeps the asset views the app
// registers on it. There is no ad network here to report clicks or impressions to.
package com.google.android.gms.ads.formats;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

public class UnifiedNativeAdView extends FrameLayout {

    private View iconView;
    private View headlineView;
    private View bodyView;
    private View callToActionView;

    public UnifiedNativeAdView(Context context) {
        super(context);
    }

    public UnifiedNativeAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setIconView(View iconView) {
        this.iconView = iconView;
    }

    public View getIconView() {
        return iconView;
    }

    public void setHeadlineView(View headlineView) {
        this.headlineView = headlineView;
    }

    public View getHeadlineView() {
        return headlineView;
    }

    public void setBodyView(View bodyView) {
        this.bodyView = bodyView;
    }

    public View getBodyView() {
        return bodyView;
    }

    public void setCallToActionView(View callToActionView) {
        this.callToActionView = callToActionView;
    }

    public View getCallToActionView() {
        return callToActionView;
    }

    public void setMediaView(MediaView mediaView) {
    }

    /**
     * Ignored here, whereas the SDK's registers the ad for click and impression tracking.
     */
    public void setNativeAd(UnifiedNativeAd nativeAd) {
    }
}
