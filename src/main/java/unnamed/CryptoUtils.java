/*
 * Hashes strings with MessageDigest, renders bytes as lowercase hex, and encrypts UTF-8 text with
 * AES/CBC/PKCS5Padding into Base64. The key is the 16-byte MD5 digest of the seed and every call
 * uses the same IV, so equal plaintext and seed always give equal output. Checked exceptions are
 * rethrown as RuntimeException carrying only the message.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.text.TextUtils;
import android.util.Base64;

import java.security.MessageDigest;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class CryptoUtils {
    /**
     * Sixteen bytes, matching the AES block size that CBC needs for its IV.
     */
    private static final IvParameterSpec zeroIvSpec =
            new IvParameterSpec(new byte[]{0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0});

    private static byte[] digestUtf8(String method, String data) {
        try {
            return digest(method, data.getBytes("UTF-8"));
        } catch (Exception e) {
            throw new RuntimeException(e.getMessage());
        }
    }

    private static byte[] digest(String algorithm, byte[] input) {
        try {
            MessageDigest digest = MessageDigest.getInstance(algorithm);
            digest.update(input);
            return digest.digest();
        } catch (Exception e) {
            throw new RuntimeException(e.getMessage());
        }
    }

    public static String encryptAes(String plaintext, String seed) {
        try {
            // Null or empty plaintext returns "" before the seed is read, so a null seed only
            // fails for non-empty input.
            if (TextUtils.isEmpty(plaintext)) {
                return "";
            }
            return encryptAesBytes(plaintext.getBytes("UTF-8"), seed);
        } catch (Exception e) {
            throw new RuntimeException(e.getMessage());
        }
    }

    public static final String md5Hex(String s) {
        // Encodes with the platform default charset, unlike digestUtf8, which encodes as UTF-8.
        return toHex(CryptoUtils.digest("MD5", s.getBytes()));
    }

    private static final char[] HEX_DIGITS = "0123456789abcdef".toCharArray();

    public static String toHex(byte[] in) {
        if (in == null) {
            return "";
        }
        final char[] out = new char[in.length * 2];
        for (int i = 0; i < in.length; i++) {
            // Masking with 0xff maps a negative byte into 0 to 255, e.g. byte -1 becomes 255 and
            // is written "ff", and 0x0A is written "0a".
            final int x = in[i] & 0xff;
            out[i * 2] = HEX_DIGITS[x >>> 4];
            out[i * 2 + 1] = HEX_DIGITS[x & 0xf];
        }
        return new String(out);
    }

    @SuppressLint("TrulyRandom")
    private static String encryptAesBytes(byte[] plaintext, String seed) {
        try {
            String arithmetic = "AES/CBC/PKCS5Padding";
            byte[] keyBytes = digestUtf8("MD5", seed);

            Cipher encrypter = Cipher.getInstance(arithmetic);
            encrypter.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(keyBytes, "AES"), zeroIvSpec);

            byte[] ciphertext = encrypter.doFinal(plaintext);
            // NO_WRAP keeps the Base64 text on a single line.
            byte[] encodeBytes = Base64.encode(ciphertext, Base64.NO_WRAP);
            return new String(encodeBytes, "UTF-8");
        } catch (Exception e) {
            throw new RuntimeException(e.getMessage());
        }
    }
}
