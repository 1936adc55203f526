/*
 * Reports memory figures in bytes: available memory comes from ActivityManager, and total memory
 * is parsed from the first line of /proc/meminfo.
 */
package unnamed;

import android.app.ActivityManager;
import android.content.Context;

import java.io.BufferedReader;
import java.io.FileReader;

/**
 *  ActivityManager
 */
public class MemoryUtils {
	public static long getAvailableMemory(Context cxt) {
		ActivityManager am = (ActivityManager) cxt.getSystemService(Context.ACTIVITY_SERVICE);
		ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
		am.getMemoryInfo(mi);

		return mi.availMem;
	}
	
	public static long getTotalMemory() {
		long totalMem = 0;
		String path = "/proc/meminfo";
		try {
			FileReader localFileReader = new FileReader(path);
			BufferedReader localBufferedReader = new BufferedReader(localFileReader, 8192);
			String firstLine = localBufferedReader.readLine();
			// That line reads like "MemTotal: 2048000 kB"; the second whitespace-separated token
			// is the kilobyte count, multiplied by 1024 to give bytes.
			String totalKb = firstLine.split("\\s+")[1];
			totalMem = Long.parseLong(totalKb) * 1024L;
			localBufferedReader.close();
			localFileReader.close();
		} catch (OutOfMemoryError e) {
			e.printStackTrace();
		} catch (Exception e) {
		}
		// A read or parse failure leaves 0 as the result.
		return totalMem;
	}
}
