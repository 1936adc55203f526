/*
 * Replies to every message with a fixed string, and does nothing when no callback is given.
 */
package unnamed;

public class DefaultMessageHandler implements MessageHandler {
    String handlerName = "DefaultHandler";

    @Override
    public void handle(String data, ResponseCallback function) {
        if (function != null) {
            function.respond("DefaultHandler response data");
        }
    }
}
