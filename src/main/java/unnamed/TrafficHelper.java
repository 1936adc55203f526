/*
 * Reads how many bytes a uid has transmitted. It tries the TrafficStats counter first and, when
 * that gives zero or less, falls back to the tcp_snd file under /proc/uid_stat for that uid.
 */
package unnamed;

import android.net.TrafficStats;
import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.Arrays;

/**
 * Traffic helper.
 */
public class TrafficHelper {


    /**
     * Returns the bytes sent by the uid, falling back to /proc/uid_stat when unavailable.
     *
     * @param uid user id.
     * @param isRX not used
     * @return
     */
	public static long getUidBytes(int uid, boolean isRX) {
        long bytes = TrafficStats.getUidTxBytes(uid);
        // TrafficStats gives a negative value where per-uid counting is unsupported; zero is also
        // sent to the file fallback.
        if (bytes <= 0) {
            bytes = readTcpSndBytes(uid);
        }
        return bytes;
    }

    private static long readTcpSndBytes(int uid) {
        BufferedReader reader = null;
        try {
            String[] uidList = new File("/proc/uid_stat/").list();
            // Returns 0 when the directory can't be listed, has no entry for this uid, the file's
            // first line is empty, or reading fails.
            if (uidList != null && Arrays.asList(uidList).contains(
                    String.valueOf(uid))) {
                reader = new BufferedReader(
                        new FileReader(new File(new File(
                                "/proc/uid_stat/" + String.valueOf(uid)),
                                "tcp_snd")));
                String line = reader.readLine();
                if (!TextUtils.isEmpty(line)) {
                    // Long.valueOf throws NumberFormatException on a non-numeric line; that is not
                    // an IOException, so it reaches the caller.
                    return Long.valueOf(line);
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return 0;
    }

}
