/*
 * Reads an encrypted payload from a stream and decrypts it with AES in CBC mode with PKCS5
 * padding, returning the result as UTF-8 text. decryptStream buffers the whole stream and picks
 * the IV: the Base64-decoded sign when one is given, else defaultIv. It then passes the bytes, the
 * Base64 key string and that IV to decryptBytes, which does the cipher work.
 */
package unnamed;

import android.text.TextUtils;
import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.NoSuchAlgorithmException;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class ConfigCrypto {

    // Used as the IV when no sign is given; a given sign is decoded and used for that call only.
    public static byte[] defaultIv = {0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00};

    /**
     * Returns null only when is is null. Otherwise the stream is closed in the finally block even
     * if reading or decrypting throws, and a failure to close is only printed.
     */
    public static String decryptStream(InputStream is, String postStr, String sign) throws IOException, NoSuchAlgorithmException {
        if (is != null) {
            byte[] buf;
            byte[] result;
            byte[] iv = defaultIv;
            try {
                ByteArrayOutputStream output = new ByteArrayOutputStream(1024);
                buf = new byte[1024];
                int len = 0;
                // read returns -1 at end of stream, so the loop copies chunks of up to 1024 bytes
                // until then.
                while ((len = is.read(buf)) >= 0) {
                    output.write(buf, 0, len);
                }
                output.close();
                if (!TextUtils.isEmpty(sign)) {
                    iv = Base64.decode(sign.getBytes(), Base64.DEFAULT);
                }
                result = decryptBytes(output.toByteArray(), postStr, iv);
                return new String(result, "utf-8");
            } finally {
                try {
                    is.close();
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }
        }
        return null;
    }

    /**
     * Base64-decodes key into the AES key bytes and returns null when key is null or empty. The IV
     * must be 16 bytes for AES in CBC mode. Any failure, such as a key length AES rejects or bad
     * padding, is rethrown wrapped in a RuntimeException, so callers get an unchecked exception.
     */
    public static byte[] decryptBytes(byte[] crypt, String key, byte[] iv) {
        try {
            byte[] dec = null;
            if (TextUtils.isEmpty(key)) {
                return dec;
            }
            dec = Base64.decode(key.getBytes(), Base64.DEFAULT);

            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            SecretKeySpec skeySpec = new SecretKeySpec(dec, "AES");
            IvParameterSpec spec = new IvParameterSpec(iv);
            cipher.init(Cipher.DECRYPT_MODE, skeySpec, spec);

            dec = cipher.doFinal(crypt);

            return dec;
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

}
