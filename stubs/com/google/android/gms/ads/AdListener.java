// Stand-in for the ad service's AdListener: callbacks the stand-in never calls, as it shows no ad; not the real library.
package com.google.android.gms.ads;

public abstract class AdListener {

    public void onAdClosed() { }
}
