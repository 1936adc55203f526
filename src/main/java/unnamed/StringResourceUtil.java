package unnamed;

public class StringResourceUtil {
    /**
     * get the string resource by key. use the defaultValue if any error
     */
    public static String getStringOrDefault(String key, String defaultValue) {
        try {
            int id = AppContextHolder.getContext().getResources().getIdentifier(key, "string", AppContextHolder.getContext().getPackageName());
            if (id > 0) {
                defaultValue = AppContextHolder.getContext().getString(id);
            }
        } catch (Exception e) {
        }
        return defaultValue;
    }
}
