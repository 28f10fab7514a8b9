/*
 * Stand-in for the ads SDK's reward item (the SDK can't be had here).
 */
package c.b.b.b.a.t;

public class b_2 {

    public final int amount;

    public b_2(int amount) {
        this.amount = amount;
    }

    /** The amount rewarded. */
    public int q() {
        return amount;
    }
}
