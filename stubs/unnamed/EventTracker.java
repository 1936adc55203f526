/*
 * Stand-in for the ad network's event tracker: nothing is sent. Each event is logged and kept in
 * trackedEvents (name -> detail) so a run or a test can read it.
 */
package unnamed;

import android.content.Context;
import android.util.Log;

import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public class EventTracker {
    private static final String TAG = "EventTracker";
    private static final EventTracker INSTANCE = new EventTracker();

    /** Every tracked event in call order, as (name, detail). */
    public static final List<Map.Entry<String, String>> trackedEvents =
            Collections.synchronizedList(new ArrayList<Map.Entry<String, String>>());

    private EventTracker() {
    }

    public static EventTracker getInstance(Context context) {
        return INSTANCE;
    }

    public void track(String name, String detail) {
        Log.d(TAG, name + " " + detail);
        trackedEvents.add(new AbstractMap.SimpleImmutableEntry<String, String>(name, detail));
    }
}
