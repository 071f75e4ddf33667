// Stand-in for Google Mobile Ads (not served here): only the members the app calls. It serves no
// ad, so the view stays empty.
package com.google.android.gms.ads;

import android.content.Context;
import android.widget.FrameLayout;

public class AdView extends FrameLayout {
    public AdView(Context context) {
        super(context);
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void setAdSize(AdSize adSize) {
    }

    /**
     * loadAd does nothing here; the SDK's requests an ad.
     */
    public void loadAd(AdRequest request) {
    }
}
