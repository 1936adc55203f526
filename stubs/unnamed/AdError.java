/*
 * Stand-in for the ad network's load error; the stand-in AdManager only sends "no fill".
 */
package unnamed;

public class AdError {
    private final String message;

    public AdError(String message) {
        this.message = message;
    }

    @Override
    public String toString() {
        return "AdError: " + message;
    }
}
