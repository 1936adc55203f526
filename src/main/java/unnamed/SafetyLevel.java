/*
 * Three-level safety grade with a code and a label; fromBoolean maps true to SAFTY and false to
 * DANGE, never to SUGGEST.
 */
package unnamed;

// 0 safe, 1 suggest, 2 danger
public enum SafetyLevel {

	SAFTY(0, "safe"), SUGGEST(1, "suggest"), DANGE(2, "dange");
	
	private int code;
	private String label;

	private SafetyLevel(int code, String label) {
		this.code = code;
		this.label = label;
	}

	public static SafetyLevel fromBoolean(boolean isSafe) {
		return isSafe ? SAFTY : DANGE;
	}
}
