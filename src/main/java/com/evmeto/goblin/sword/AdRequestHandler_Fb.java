/*
 * Loads an AdMob interstitial with the unit id from the admob_interstitial string and keeps it
 * once loaded. showInterstitial does nothing until a load has succeeded. The load is asynchronous,
 * so requestIntrestial_handler must run well before showInterstitial. The ad is shown over the
 * activity passed last.
 */
package com.evmeto.goblin.sword;

import android.app.Activity;
import android.content.Context;

import com.goblin.sward.photoeditor.R;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

/**
 * Loads one interstitial ad and shows it on request once it has loaded.
 */
public class AdRequestHandler_Fb {
    Context context;
    Activity activity;
    /**
     * Null before any load completes and after a failed one.
     */
    InterstitialAd interstitialAd;

    public AdRequestHandler_Fb(Context context, Activity activity) {
        this.context = context;
        this.activity = activity;
    }

    public void requestIntrestial_handler(Activity activity) {
        this.activity = activity;
        InterstitialAd.load(context, context.getString(R.string.admob_interstitial), new AdRequest.Builder().build(), new InterstitialAdLoadCallback() {
            @Override
            public void onAdLoaded(InterstitialAd ad) {
                interstitialAd = ad;
            }

            @Override
            public void onAdFailedToLoad(LoadAdError error) {
                interstitialAd = null;
            }
        });
    }

    public void showInterstitial() {
        if (interstitialAd != null) {
            interstitialAd.show(activity);
        }
    }
}
