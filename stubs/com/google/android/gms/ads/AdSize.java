// Stand-in for Google Mobile Ads (not served here): only the members the app calls. It serves no ad.
package com.google.android.gms.ads;

import android.content.Context;

public class AdSize {
    /**
     * Ignores context and width, unlike the SDK, which sizes the banner.
     */
    public static AdSize getCurrentOrientationAnchoredAdaptiveBannerAdSize(Context context, int width) {
        return new AdSize();
    }
}
