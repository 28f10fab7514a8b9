/*
 * Stand-in for the ads SDK's rewarded video listener (the SDK can't be had here).
 */
package c.b.b.b.a.t;

public interface d_2 {

    /** The user earned the reward. */
    void a(b_2 reward);

    /** The ad failed to load. */
    void b(int errorCode);

    void N();

    /** The ad opened. */
    void O();

    void S();

    void l();

    /** The ad closed. */
    void L();

    void onRewardedVideoCompleted();
}
