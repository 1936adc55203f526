/*
 * Resolves the integer id of a named resource of one kind (layout, string, drawable, id, color,
 * attr or dimen) through ResourceUtils.getResourceId, which reads the R class of the package
 * passed in. The methods differ only in the kind string, which must match the simple name of a
 * nested R class. A missing class or field gives 0.
 */
package unnamed;

import android.content.Context;

// Resource ids are always resolved through the bundled R class; the getIdentifier branch is never taken
public class ResourceIds {

    /**
     * packageName names the package whose R class is read, such as nativesdk.ad.common in
     * SdkPreferences; the context is not used on the branch that runs.
     */
    public static int getLayoutId(Context context, String resName, String packageName) {
        if("internal".equals("internal")) {
            return ResourceUtils.getResourceId(packageName, "layout", resName);
        } else {
            return context.getResources().getIdentifier(resName, "layout", context.getPackageName());
        }
    }

    public static int getStringId(Context context, String resName, String packageName) {
        if("internal".equals("internal")) {
            return ResourceUtils.getResourceId(packageName, "string", resName);
        } else {
            return context.getResources().getIdentifier(resName, "string", context.getPackageName());
        }
    }

    public static int getDrawableId(Context context, String resName, String packageName) {
        if("internal".equals("internal")) {
            return ResourceUtils.getResourceId(packageName, "drawable", resName);
        } else {
            return context.getResources().getIdentifier(resName, "drawable", context.getPackageName());
        }
    }

    /**
     * The kind "id" reads view ids from the nested id class, the values used with findViewById.
     */
    public static int getViewId(Context context, String resName, String packageName) {
        if("internal".equals("internal")) {
            return ResourceUtils.getResourceId(packageName, "id", resName);
        } else {
            return context.getResources().getIdentifier(resName, "id", context.getPackageName());
        }
    }

    public static int getColorId(Context context, String resName, String packageName) {
        if("internal".equals("internal")) {
            return ResourceUtils.getResourceId(packageName, "color", resName);
        } else {
            return context.getResources().getIdentifier(resName, "color", context.getPackageName());
        }
    }

    public static int getAttrId(Context context, String resName, String packageName) {
        if("internal".equals("internal")) {
            return ResourceUtils.getResourceId(packageName, "attr", resName);
        } else {
            return context.getResources().getIdentifier(resName, "attr", context.getPackageName());
        }
    }

    /**
     * Returns the dimen resource id, not a pixel size; a caller needing pixels must resolve it
     * through Resources.
     */
    public static int getDimenId(Context context, String resName, String packageName) {
        if("internal".equals("internal")) {
            return ResourceUtils.getResourceId(packageName, "dimen", resName);
        } else {
            return context.getResources().getIdentifier(resName, "dimen", context.getPackageName());
        }
    }
}
