package unnamed;

/**
 * The reply path of a bridge message handler.
 */
public interface ResponseCallback {
    void respond(String data);
}
