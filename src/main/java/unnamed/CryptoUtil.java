package unnamed;

import android.util.Base64;

public class CryptoUtil {

    private CryptoUtil() {
    }

    /** The key and IV settings are Base64 text. */
    public static byte[] decode(byte[] text) {
        return Base64.decode(text, Base64.DEFAULT);
    }
}
