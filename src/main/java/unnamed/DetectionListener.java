package unnamed;

/**
 * Callbacks arrive on background threads, in the order set up by NetworkSafetyChecker.reset.
 */
public interface DetectionListener{

  void reset();
  void onWifiCheck(boolean b);
  void onResult(boolean f1,boolean f2,boolean f3);
  void onStart();
  void onGatewayCheck(boolean b);
  void onDnsStart();
  void onDnsCheck(boolean b);
  void onRssiStart();
  void onRssiCheck(boolean b);
  void onConnectStart();
  void onConnectCheck(boolean b);
  void onFinish();

}
