/*
 * Computes the MD5 of a string as 32 lowercase hex characters. md5 hashes the string's bytes in
 * the platform default charset, and toHex expands each digest byte into two characters.
 */
package unnamed;

import java.security.MessageDigest;

public class Md5Util {
	private static final char[] HEX_CHARS = "0123456789abcdef".toCharArray();

	private static byte[] digest(String algorithm, byte[] value) {
		try {
			MessageDigest mDigest = MessageDigest.getInstance(algorithm);
			mDigest.update(value);
			return mDigest.digest();
		} catch (Exception e) {
			// Any failure, such as an unknown algorithm name, is rethrown unchecked with only its
			// message.
			throw new RuntimeException(e.getMessage());
		}
	}

	private static String toHex(byte[] hash) {
		char[] arrayOfChar = new char[hash.length * 2];
		for (int i = 0; ; i++) {
			if (i >= hash.length) {
				return new String(arrayOfChar);
			}
			// Masking with 0xFF reads the byte as unsigned, e.g. -1 becomes 255, whose high and
			// low nibbles give "ff".
			int j = 0xFF & hash[i];
			arrayOfChar[(i * 2)] = HEX_CHARS[(j >>> 4)];
			arrayOfChar[(i * 2 + 1)] = HEX_CHARS[(j & 0xF)];
		}
	}

	public static final String md5(String original) {
		return toHex(digest("MD5", original.getBytes()));
	}
}
