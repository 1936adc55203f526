/*
 * Callback that receives the entries gathered by one ARP table scan.
 */
package unnamed;

import java.util.ArrayList;

public interface ArpScanListener {
    void onScanComplete(ArrayList<ArpEntry> entries);
}
