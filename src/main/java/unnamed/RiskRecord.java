package unnamed;

/**
 * One TCP socket of an app, as /proc/net/tcp lists it. level is the socket state: 1 ESTABLISHED,
 * 10 LISTEN.
 */
public class RiskRecord {
    public int level;

    public RiskRecord(int level) {
        this.level = level;
    }
}
