/*
 * Receives progress from the staged network check: a start and a pass/fail callback for each
 * stage, then one final result carrying three verdicts.
 */
package unnamed;

public interface DetectionListener{

  void reset();
  void onWifiCheck(boolean pass);
  void onResult(boolean encryptionPass, boolean arpPass, boolean dnsPass);
  void onStart();
  void onInternetCheck(boolean pass);
  void onInternetStart();
  void onEncryptionCheck(boolean pass);
  void onEncryptionStart();
  void onArpCheck(boolean pass);
  void onArpStart();
  void onDnsCheck(boolean pass);
  void onDnsStart();

}
