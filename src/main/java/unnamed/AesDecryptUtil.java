/*
 * Turns hex text into bytes, and decrypts Base64 text with AES in CBC mode with PKCS5 padding
 * under the fixed ZERO_IV, returning UTF-8 text. decrypt passes the UTF-8 bytes of its input to
 * decryptAes, which Base64-decodes them before deciphering. Any failure in either step surfaces as
 * a RuntimeException that carries only the cause's message. hexToBytes stands alone and reports
 * bad input with null instead of throwing.
 */
package unnamed;

import android.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class AesDecryptUtil {

    private static final IvParameterSpec ZERO_IV = new IvParameterSpec(new byte[]{0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00});

    public static byte[] hexToBytes(String hexString) {
        // A null argument throws here, before the try, so it is not turned into null.
        hexString = hexString.trim();
        int slen = hexString.length();
        // Empty or odd-length text returns null; for example "0a1" has length 3 and fails here.
        if (slen == 0 || slen % 2 == 1) {
            return null;
        }
        byte[] bytes = null;
        try {
            bytes = new byte[slen / 2];
            for (int i = 0; i < hexString.length(); i += 2) {
                String tmp = "0x" + hexString.substring(i, i + 2);
                // Each pair is decoded with a 0x prefix, so "ff" gives 255, which casts to the
                // byte -1. A non-hex pair makes decode throw, and the method then returns null.
                bytes[i / 2] = (byte) (Integer.decode(tmp).intValue());
            }
            return bytes;
        } catch (Exception e) {
            return null;
        }
    }

    private static final char[] HEX_DIGITS = "0123456789abcdef".toCharArray();

    public static String decrypt(String data, byte[] key) {
        try {
            return decryptAes(data.getBytes("UTF-8"), key);
        } catch (Exception e) {
            throw new RuntimeException(e.getMessage());
        }
    }

    private static String decryptAes(byte[] data, byte[] key) {
        try {
            Cipher aes = Cipher.getInstance("AES/CBC/PKCS5Padding");
            SecretKeySpec signingKey = new SecretKeySpec(key, "AES");
            byte[] bytes = Base64.decode(data, Base64.NO_WRAP);
            aes.init(Cipher.DECRYPT_MODE, signingKey, ZERO_IV);
            byte[] enc = aes.doFinal(bytes);
            return new String(enc, "UTF-8");
        } catch (Exception e) {
            throw new RuntimeException(e.getMessage());
        }
    }
}
