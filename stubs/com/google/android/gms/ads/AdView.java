/*
 * Stand-in for the ads SDK's banner view (the SDK can't be had here): a plain grey strip that
 * shows "Ad" once a request is made and reports a tap to its listener as the ad event. No ad is
 * fetched.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

import c.b.b.b.a.d_2;

public class AdView extends TextView {

    public AdListener listener;

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        setBackgroundColor(Color.LTGRAY);
        setOnClickListener(v -> {
            if (listener != null) {
                listener.e();
            }
        });
    }

    /** Loads the banner for the request; here it shows at once. */
    public void a(d_2 request) {
        setText("Ad");
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }
}
