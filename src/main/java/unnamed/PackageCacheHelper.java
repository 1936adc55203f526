package unnamed;

/**
 * Called with each package the shortcut boost counts. Nothing reads a cache of them, so it keeps
 * none.
 */
public class PackageCacheHelper {
    public static void cachePackage(String pkg) {
    }
}
