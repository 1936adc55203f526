/*
 * Pairs one Wi-Fi check with the safety grade it received; both fields are public.
 */
package unnamed;

import java.io.Serializable;

public class WifiCheckResult implements Serializable {
	public WifiCheckItem item;
	public SafetyLevel level;

	public WifiCheckResult(WifiCheckItem item, SafetyLevel level) {
		this.item = item;
		this.level = level;
	}
}
