/*
 * Stand-in for the ads SDK's ad listener (the SDK can't be had here). Only the members that the
 * app calls; the stand-in ads in stubs/ report to it.
 */
package com.google.android.gms.ads;

public class AdListener {

    /** The user acted on the ad (a tap). */
    public void e() {
    }

    /** The ad closed. */
    public void a() {
    }
}
