/*
 * Stand-in for the ads SDK's ad request and its builder (the SDK can't be had here): it holds the
 * test device ids that the app adds.
 */
package c.b.b.b.a;

import java.util.ArrayList;
import java.util.List;

public class d_2 {

    public final List<String> testDevices;

    public d_2(List<String> testDevices) {
        this.testDevices = testDevices;
    }

    /** Builder of a request. */
    public static class a_2 {

        public final List<String> testDevices = new ArrayList<>();

        /** Adds a test device id. */
        public a_2 b(String deviceId) {
            testDevices.add(deviceId);
            return this;
        }

        /** Builds the request. */
        public d_2 a() {
            return new d_2(new ArrayList<>(testDevices));
        }
    }
}
