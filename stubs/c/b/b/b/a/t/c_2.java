/*
 * Stand-in for the ads SDK's rewarded video ad (the SDK can't be had here): a requested ad counts
 * as loaded; showing it reports to its listener, as a watcher would see it, that it opened, the
 * reward of TEST_AMOUNT coins and that it closed. Nothing is fetched or played.
 */
package c.b.b.b.a.t;

public class c_2 {

    public static final int TEST_AMOUNT = 10;

    public d_2 listener;
    public String adUnitId;
    public boolean loaded;

    public void a(d_2 listener) {
        this.listener = listener;
    }

    /** Requests an ad for the unit. */
    public void a(String adUnitId, c.b.b.b.a.d_2 request) {
        this.adUnitId = adUnitId;
        loaded = true;
    }

    /** Whether an ad is loaded and may be shown. */
    public boolean E() {
        return loaded;
    }

    /** Shows the loaded ad; it is used up. */
    public void r() {
        loaded = false;
        listener.O();
        listener.a(new b_2(TEST_AMOUNT));
        listener.L();
    }
}
