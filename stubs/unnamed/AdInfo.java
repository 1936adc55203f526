/*
 * Stand-in for the ad network's ad description. The placeholder has a title and a session id,
 * no link or image (null), and type 0, which is none of the real network types.
 */
package unnamed;

import java.util.UUID;

public class AdInfo {
    private final String sessionId = UUID.randomUUID().toString();

    AdInfo() {
    }

    public String getUrl() {
        return null;
    }

    public String getImageUrl() {
        return null;
    }

    public String getTitle() {
        return "Ad";
    }

    public int getType() {
        return 0;
    }

    public String getSessionId() {
        return sessionId;
    }
}
