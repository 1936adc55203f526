package unnamed;

/**
 * The boost percent shown for a number of apps to stop: 5% an app, at most 50%.
 */
public class BoostScore {
    public static int fromAppCount(int appCount) {
        return Math.min(appCount * 5, 50);
    }
}
