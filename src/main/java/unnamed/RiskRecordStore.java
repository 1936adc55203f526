package unnamed;

import android.content.pm.PackageManager;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The apps' TCP sockets (their connections), read from the kernel's socket tables: each row's
 * owner uid goes to its packages and its state becomes a RiskRecord.
 */
public class RiskRecordStore {
    /** The socket tables read; a test points this at its own file. */
    public static String[] tables = {"/proc/net/tcp", "/proc/net/tcp6"};

    private static final RiskRecordStore instance = new RiskRecordStore();

    public static RiskRecordStore getInstance() {
        return instance;
    }

    public Map<String, List<RiskRecord>> getRecordsByPackage() {
        Map<String, List<RiskRecord>> result = new HashMap<String, List<RiskRecord>>();
        PackageManager pm = AppContextHolder.getContext().getPackageManager();
        for (String table : tables) {
            try (BufferedReader reader = new BufferedReader(new FileReader(table))) {
                // Header line, then "sl local rem st tx:rx tr:when retrnsmt uid ...".
                String line = reader.readLine();
                while ((line = reader.readLine()) != null) {
                    String[] fields = line.trim().split("\\s+");
                    if (fields.length < 8) {
                        continue;
                    }
                    String[] pkgs = pm.getPackagesForUid(Integer.parseInt(fields[7]));
                    for (int i = 0; pkgs != null && i < pkgs.length; i++) {
                        List<RiskRecord> records = result.get(pkgs[i]);
                        if (records == null) {
                            records = new ArrayList<RiskRecord>();
                            result.put(pkgs[i], records);
                        }
                        records.add(new RiskRecord(Integer.parseInt(fields[3], 16)));
                    }
                }
            } catch (IOException | NumberFormatException e) {
                AppLog.debug("RiskRecordStore", "read " + table + ": " + e);
            }
        }
        return result;
    }
}
