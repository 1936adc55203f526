package unnamed;

/**
 * Strings of the app's config by key.
 */
public class ConfigHelper {

    private ConfigHelper() {
    }

    public static String getString(String key, String defaultValue) {
        String value = AppConfig.getInstance().getString(key);
        return value == null ? defaultValue : value;
    }
}
