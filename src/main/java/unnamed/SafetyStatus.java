package unnamed;

/**
 * The home screen's state: safe, or danger when too many apps use the network.
 */
public enum SafetyStatus {
    SAFE, DANGER
}
