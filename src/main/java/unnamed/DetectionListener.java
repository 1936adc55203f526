package unnamed;

/**
 * Callbacks arrive on background threads, in the order set up by NetworkSafetyChecker.reset.
 */
public interface DetectionListener{

  void reset();
  void onWifiCheck(boolean pass);
  void onResult(boolean encryptionPass, boolean arpPass, boolean dnsPass);
  void onStart();
  void onGatewayCheck(boolean pass);
  void onDnsStart();
  void onDnsCheck(boolean pass);
  void onRssiStart();
  void onRssiCheck(boolean pass);
  void onConnectStart();
  void onConnectCheck(boolean pass);
  void onFinish();

}
