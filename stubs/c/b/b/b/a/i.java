/*
 * Stand-in for the ads SDK's entry point (the SDK can't be had here): gives the rewarded video ad.
 */
package c.b.b.b.a;

import android.content.Context;

import c.b.b.b.a.t.c_2;

public class i {

    public static c_2 a(Context context) {
        return new c_2();
    }
}
