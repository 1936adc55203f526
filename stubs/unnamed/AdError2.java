/*
 * Stand-in for the ad network's load error; the stand-in AdManager only sends "no fill".
 */
package unnamed;

public class AdError2 {
    private final String message;

    public AdError2(String message) {
        this.message = message;
    }

    @Override
    public String toString() {
        return "AdError2: " + message;
    }
}
