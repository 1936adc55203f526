package unnamed;

/**
 * One row of the ARP table: IP address, hardware address, device, and whether the address answered a probe.
 */
public class ArpEntry {

    private final String ip;
    private final String mac;
    private final String device;
    private final boolean reachable;

    public ArpEntry(String ip, String mac, String device, boolean reachable) {
        this.ip = ip;
        this.mac = mac;
        this.device = device;
        this.reachable = reachable;
    }

    public String getIp() {
        return ip;
    }

    public String getMac() {
        return mac;
    }

    public boolean isReachable() {
        return reachable;
    }
}
