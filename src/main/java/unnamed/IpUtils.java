package unnamed;

public class IpUtils {

    /** An IPv4 address as Android's DhcpInfo holds it (first octet in the low byte) to dotted form. */
    public static String intToIp(int ip) {
        return (ip & 0xFF) + "." + (ip >> 8 & 0xFF) + "." + (ip >> 16 & 0xFF) + "." + (ip >>> 24);
    }
}
