/*
 * Handles one message's data and may reply through the given callback.
 */
package unnamed;

public interface MessageHandler {
    void handle(String data, ResponseCallback function);
}
