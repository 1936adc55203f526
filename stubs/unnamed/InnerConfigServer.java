/*
 * Stand-in for the inner ad SDK's config server: a small HTTP server on this machine's loopback address. GET
 * /config (with any query) answers the config JSON it was given, AES/CBC/PKCS5 encrypted with the Base64 key and IV
 * the app is given (strings_inner.xml), the way ConfigCrypto decrypts it; other paths answer 404. Port 0 takes a
 * free port; point the app at getBaseUrl() through the "inner_base_url" pref (see SdkInitializer.init).
 */
package unnamed;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class InnerConfigServer {

    private final HttpServer server;

    public InnerConfigServer(int port, String configJson, String key, String iv) throws IOException {
        final byte[] body = encrypt(configJson, key, iv);
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/config", exchange -> {
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
    }

    public String getBaseUrl() {
        return "http://localhost:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    static byte[] encrypt(String text, String key, String iv) {
        try {
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(Base64.getMimeDecoder().decode(key), "AES"),
                    new IvParameterSpec(Base64.getMimeDecoder().decode(iv)));
            return cipher.doFinal(text.getBytes(StandardCharsets.UTF_8));
        } catch (GeneralSecurityException e) {
            throw new IllegalArgumentException(e);
        }
    }
}
