/*
 * Stand-in for the analytics SDK's value helper: turns any event field into the text that
 * com.stat.analytics.AnalyticsSdk.sendEvent takes. null stays null.
 */
package unnamed;

public class Values {

    private Values() {
    }

    public static String wrap(Object value) {
        return value == null ? null : String.valueOf(value);
    }
}
