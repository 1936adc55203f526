/*
 * Checks a Wi-Fi test can report, each with a numeric code from 0 to 4 and a display label, both
 * public and mutable.
 */
package unnamed;

public enum WifiCheckItem {

	WIFI_ENABLE(0, "wifi enable"), INTERNET_ENABLE(1, "internet enable"), ENCRYPTION(
			2, "encryption"), ARP_CHEATING(3, "arp cheat"), DNS_HIJACK(4,
			"dns hijack");

	public int code;
	public String label;

	private WifiCheckItem(int code, String label) {

		this.code = code;
		this.label = label;
	}
}
