package unnamed;

/**
 * The stack of the boost and test screens, cleared when one of them is left. No screen puts itself
 * on it, so clear() has nothing to finish.
 */
public class ActivityStack {
    private static final ActivityStack instance = new ActivityStack();

    public static ActivityStack getInstance() {
        return instance;
    }

    public void clear() {
    }
}
