/*
 * Builds screenshot file paths. The root is external storage when it is mounted and the app's
 * private files directory otherwise. A ScreenCapture/Screenshots folder under that root is created
 * if missing, and files in it get a time-stamped PNG name.
 */
package unnamed;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

public class ScreenshotPaths {
    public static String getStorageRoot(Context context) {

        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            return Environment.getExternalStorageDirectory().toString();
        } else {
            return context.getFilesDir().toString();
        }
    }

    /**
     * Builds the folder path and creates any missing directories before returning it.
     */
    public static String getScreenshotDir(Context context) {
        StringBuffer buffer = new StringBuffer(getStorageRoot(context));
        buffer.append(File.separator);
        buffer.append(SCREENSHOT_DIR);
        File dir = new File(buffer.toString());
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return buffer.toString();
    }

    public static String getScreenshotPath(Context context) {
        String format = "yyyy-MM-dd-hh-mm-ss";
        SimpleDateFormat sdf = new SimpleDateFormat(format);
        String time = sdf.format(new Date());
        StringBuffer buffer = new StringBuffer(getScreenshotDir(context));
        buffer.append("Screenshot");
        // The trailing separator in SCREENSHOT_DIR joins the folder to the file name, so a root R
        // gives R/ScreenCapture/Screenshots/Screenshot_<time>.png, with the time formatted to the
        // second.
        buffer.append("_").append(time).append(".png");
        return buffer.toString();
    }

    public static final String SCREENSHOT_DIR = "ScreenCapture" + File.separator + "Screenshots" + File.separator;
}
