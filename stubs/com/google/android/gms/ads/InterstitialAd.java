// Stand-in for the ad service's InterstitialAd: never loads an ad, so it is never loaded and shows nothing; not the real library.
package com.google.android.gms.ads;

import android.content.Context;

public class InterstitialAd {

    public InterstitialAd(Context context) { }

    /** Accepted and ignored: no ad is ever requested. */
    public void setAdUnitId(String adUnitId) { }

    /** Accepted and ignored: with no ad shown, no callback ever fires. */
    public void setAdListener(AdListener listener) { }

    /** Loads nothing. */
    public void loadAd(AdRequest request) { }

    /** Always false: this stand-in never has an ad. */
    public boolean isLoaded() { return false; }

    /** Nothing to show; does nothing. */
    public void show() { }
}
