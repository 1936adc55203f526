/*
 * Offers MD5 hex hashing of strings and DNS resolution of a host name to its address text. The
 * hashing runs the same digest and hex-conversion steps as Md5Util.
 */
package unnamed;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.security.MessageDigest;

public class NetUtils {
	private static final char[] HEX_CHARS = "0123456789abcdef".toCharArray();
	
	private static String toHex(byte[] hash) {
		char[] arrayOfChar = new char[hash.length * 2];
		for (int i = 0; ; i++) {
			if (i >= hash.length) {
				return new String(arrayOfChar);
			}
			// Masking makes the byte unsigned (0..255), so the shift and the low mask each give
			// one hex digit.
			int j = 0xFF & hash[i];
			arrayOfChar[(i * 2)] = HEX_CHARS[(j >>> 4)];
			arrayOfChar[(i * 2 + 1)] = HEX_CHARS[(j & 0xF)];
		}
	}

	public static final String md5(final String input) {
		// getBytes uses the platform default charset, so non-ASCII input hashes according to that
		// charset.
		return toHex(digest("MD5", input.getBytes()));
	}

	public static String resolveHost(String host) {
		try {
			// A host name triggers a blocking lookup; the result is the numeric address as text.
			return InetAddress.getByName(host).getHostAddress();
		} catch (UnknownHostException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Any failure to resolve gives the empty string rather than null.
		return "";
	}

	private static byte[] digest(String algorithm, byte[] value) {
		try {
			MessageDigest mDigest = MessageDigest.getInstance(algorithm);
			mDigest.update(value);
			return mDigest.digest();
		} catch (Exception e) {
			throw new RuntimeException(e.getMessage());
		}
	}
}
