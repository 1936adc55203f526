/*
 * Stand-in for the native ad SDK's click id source: a running number per process.
 */
package unnamed;

import java.util.concurrent.atomic.AtomicInteger;

public class ClickIdUtil {
    private static final AtomicInteger NEXT_ID = new AtomicInteger(1);

    private ClickIdUtil() {
    }

    public static int getClickId(GiftCallback callback) {
        return NEXT_ID.getAndIncrement();
    }
}
