/*
 * Stand-in for the ads SDK's full-screen interstitial (the SDK can't be had here): a requested ad
 * counts as loaded, and showing it reports at once that it closed. Nothing is fetched or drawn.
 */
package com.google.android.gms.ads;

import android.content.Context;

import c.b.b.b.a.d_2;

public class InterstitialAd {

    public final Context context;
    public String adUnitId;
    public AdListener listener;
    public boolean loaded;

    public InterstitialAd(Context context) {
        this.context = context;
    }

    /** Sets the ad unit. */
    public void a(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    /** Requests an ad. */
    public void a(d_2 request) {
        loaded = true;
    }

    public void a(AdListener listener) {
        this.listener = listener;
    }

    /** Whether an ad is loaded and may be shown. */
    public boolean b() {
        return loaded;
    }

    /** Shows the loaded ad; it is used up, and its close goes to the listener. */
    public void c() {
        loaded = false;
        if (listener != null) {
            listener.a();
        }
    }
}
