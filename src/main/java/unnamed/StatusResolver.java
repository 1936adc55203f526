package unnamed;

/**
 * Home's status from the number of apps that use the network: danger from the count at which the connect-apps push
 * fires on.
 */
public class StatusResolver {

    private StatusResolver() {
    }

    public static SafetyStatus resolve(int eligibleAppCount) {
        return eligibleAppCount >= PushConfigUtils.getConnectAppCount() ? SafetyStatus.DANGER : SafetyStatus.SAFE;
    }
}
