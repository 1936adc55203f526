package unnamed;

/**
 * Counts the user leaving a check page before it ends, and leaving a result page.
 */
public class ExitTracker {

    private static final ExitTracker INSTANCE = new ExitTracker();

    private ExitTracker() {
    }

    public static ExitTracker getInstance() {
        return INSTANCE;
    }

    /** Back pressed on a check page while it runs. */
    public void trackExit() {
        Analytics.sendUIEvent("CheckPageExit", null, null);
    }

    /** Back pressed on a result page. */
    public void trackResultExit() {
        Analytics.sendUIEvent("ResultPageExit", null, null);
    }
}
