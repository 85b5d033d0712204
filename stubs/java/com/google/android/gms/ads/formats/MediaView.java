// Stand-in for the Google Mobile Ads SDK's MediaView (not served in a version that fits): a real,
// empty FrameLayout so the native ad layouts inflate. No ad media is ever shown here.
package com.google.android.gms.ads.formats;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class MediaView extends FrameLayout {

    public MediaView(Context context) {
        super(context);
    }

    public MediaView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
