/*
 * Runs a fixed chain of network safety checks on background threads and reports each stage to a
 * DetectionListener. reset wraps the caller's listener in a pacing listener whose result callbacks
 * each start the next check, so control passes from one check's result straight into the next
 * check's execute. Each real check passes at once when Wi-Fi is not connected. Otherwise the
 * encryption stage reads the connected access point's security type, the gateway stage inspects
 * the ARP table, and the DNS stage compares resolved addresses against the config loaded from
 * assets at construction. The ARP scan runs on its own thread, so every stage after it continues
 * on that thread rather than on checkThread.
 */
package unnamed;

import android.content.Context;
import android.content.res.AssetManager;
import android.net.DhcpInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.text.TextUtils;

import com.google.gson.Gson;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NetworkSafetyChecker {

  /**
   * The config is read once, here, and every later DNS check uses that same object.
   */
  public NetworkSafetyChecker(Context context){
    this.context = context;
    loadConfig();
  }

  private void loadConfig() {
    config = readConfig();
  }

  /**
   * Parses safeconfig.json from the app assets with Gson; on any exception the trace is printed
   * and null is returned, which leaves config null.
   */
  private SafeConfig readConfig(){
    AssetManager am = context.getAssets();
    InputStreamReader inputReader = null;
    SafeConfig config = null;
    try {
      InputStream ins = am.open("safeconfig.json");
      inputReader = new InputStreamReader(ins);
      Gson gson = new Gson();
      config = gson.fromJson(inputReader, SafeConfig.class);
    }catch(Exception e){
      e.printStackTrace();
    }finally {
      // Closing the reader also closes the asset stream it wraps.
      if (inputReader != null) {
        try {
          inputReader.close();
        } catch (IOException e) {
          e.printStackTrace();
        }
      }
    }
    return config;
  }

  private final String tag = this.getClass().getSimpleName();
  private Context context;
  private SafeConfig config ;
  /**
   * Holds the thread started by the latest reset call; each call replaces it.
   */
  private Thread checkThread = null;

  /**
   * Fails only when Wi-Fi is connected and getSecurityType returns 0; a scan list with no entry
   * for the connected BSSID also yields 0 and fails.
   */
  public class EncryptionCheck{
    private final DetectionListener listener;

    public EncryptionCheck(DetectionListener listener) {
      this.listener = listener;
    }

    public void execute(){

      listener.onEncryptionStart();

      if(NetworkUtils.isWifiConnected(AppContextHolder.getContext())){
        WifiManager wm = (WifiManager)context.getSystemService(Context.WIFI_SERVICE);
        WifiInfo info = wm.getConnectionInfo();
        int security = getSecurityType(info);
        if(security == 0){
          listener.onEncryptionCheck(false);
        } else {
          listener.onEncryptionCheck(true);
        }

      }else{
        listener.onEncryptionCheck(true);
      }

    }
  }

  public class DnsCheck{

    private final DetectionListener listener;

    public DnsCheck(DetectionListener listener) {
      this.listener = listener;
    }

    public void execute(){

      listener.onDnsStart();

      // Off Wi-Fi the DNS stage passes without any lookups.
      if(!NetworkUtils.isWifiConnected(AppContextHolder.getContext())) {
        listener.onDnsCheck(true);
        return;
      }

      WifiManager wm = (WifiManager)context.getSystemService(Context.WIFI_SERVICE);
      DhcpInfo di = wm.getDhcpInfo();
      int dns1 = di.dns1;
      int dns2 = di.dns2;
      // DHCP gives the primary DNS server as an int; if its dotted form is in the trusted list,
      // the check passes immediately.
      String dns1s = IpUtils.intToIp(dns1);
      if (config.trustedDnsServers.contains(dns1s)) {
        listener.onDnsCheck(true);
        return;
      }

      int netmask = di.netmask;
      String seed = System.currentTimeMillis() + "dsffdss";
      String hash = NetUtils.md5(seed);
      String host = "www." + TextUtils.substring(hash, 0, 6) + "." + TextUtils.substring(hash, 7, 10);
      String randomHostIp = NetUtils.resolveHost(host);
      List<String> dnsList = new ArrayList<>();
      Map<String,List<String>> hostDnsMapper = new HashMap<>();
      for (String thost : config.testHosts) {
        List<String> hostDns = hostDnsMapper.get(thost);
        if (hostDns == null) hostDns = new ArrayList<>();
        String ip = NetUtils.resolveHost(thost);
        // A test host that resolves to the same address as the made-up name fails the check.
        if (ip.equalsIgnoreCase(randomHostIp)) {
          listener.onDnsCheck(false);
          return;
        }
        // compare hosts
        if (dnsList.contains(ip)) {
          // Two test hosts sharing one address also fail: if hosts A and B both resolve to the
          // same IP, the second iteration finds it in dnsList and returns false.
          listener.onDnsCheck(false);
          return;
        }
        dnsList.add(ip);
        if (!hostDns.contains(ip)) {
          hostDns.add(ip);
        }
        hostDnsMapper.put(thost,hostDns);
      }
      // Reached only when every test host resolved to a distinct address unlike the made-up
      // name's; an empty testHosts list also passes.
      listener.onDnsCheck(true);
    }

  }

  public class GatewayCheck {

    private final DetectionListener listener;

    public GatewayCheck(DetectionListener listener) {
      this.listener = listener;
    }

    public void execute(){
      listener.onArpStart();

      if(NetworkUtils.isWifiConnected(AppContextHolder.getContext())) {
        // Unreachable entries are kept; the callback runs on the scan thread, so onArpCheck and
        // everything it triggers happen there.
        scanArp(false, new ArpScanListener() {
          @Override
          public void onScanComplete(ArrayList<ArpEntry> entries ) {
            // no gateway entry in the ARP table counts as a failed check
            boolean ok = false;
            WifiManager wm = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
            WifiInfo info = wm.getConnectionInfo();
            String bssid = info.getBSSID();
            DhcpInfo dhcp = wm.getDhcpInfo();
            int gateway = dhcp.gateway;
            String gatewayIp = IpUtils.intToIp(gateway);
            for (ArpEntry entry : entries) {
              String ip = entry.getIp();
              String mac = entry.getMac();
              // Only an entry with both fields present whose IP equals the DHCP gateway counts.
              if (!TextUtils.isEmpty(ip) && !TextUtils.isEmpty(mac)
                      && gatewayIp.equalsIgnoreCase(ip)) {
                ok = true;
                // check bssid
                if (bssid == null || !bssid.equalsIgnoreCase(mac)) {
                  // A gateway MAC that differs from the connected BSSID, or a null BSSID, fails
                  // only when the security type is also 0; a matching BSSID passes whatever the
                  // security type.
                  int security = getSecurityType(info);
                  if (security == 0) {
                    ok = false;
                  }
                }
                // Only the first ARP entry for the gateway IP is considered.
                break;
              }
            }
            listener.onArpCheck(ok);
          }
        });
      }else{
        listener.onArpCheck(true);
      }

    }

  }

  /**
   * Always reports the internet stage as passed after a fixed 3 s pause; no connectivity is
   * tested.
   */
  public class DelayedStart{

    private final DetectionListener listener;

    public DelayedStart(DetectionListener listener ) {
      this.listener = listener;
    }

    public void execute(){

      listener.onInternetStart();

      try {
        Thread.sleep(3000);
      }catch(Exception e){}
      listener.onInternetCheck(true);

    }

  }

  /**
   * Reads fresh scan results and takes the security type of the one whose BSSID matches the
   * connection; if several match the last wins, and with no match or a null info it returns 0.
   */
  public int getSecurityType(WifiInfo info ) {

    int security = 0;
    List<ScanResult> slist = WifiUtils.getScanResults(context);
    AppLog.debug(tag, "getSecrity " + slist);
    for (ScanResult s : slist) {
      if (info != null && info.getBSSID() != null
              && info.getBSSID().equals(s.BSSID)) {
        security = WifiUtils.getSecurityType(s);
        AppLog.debug(tag, "-------- " + s + " " + security);
      }
    }

    return security;

  }

  /**
   * Runs first on checkThread: resets the listener, waits 3 s, then reports Wi-Fi as passed
   * unconditionally, which starts the chain through the pacing listener.
   */
  public class StartTask implements Runnable {

    private final DetectionListener listener;

    public StartTask(DetectionListener listener){
      this.listener = listener;
    }

    public void run(){

      listener.reset();
      listener.onStart();

      try {
        Thread.sleep(3000);
      }catch(Exception e){}
      listener.onWifiCheck(true);

    }
  }

  /**
   * Each step's completion callback starts the next one, so the order is: StartTask, DelayedStart,
   * EncryptionCheck, GatewayCheck, DnsCheck, then onResult.
   */
  public void reset(DetectionListener listener) {

    // Each start callback records a timestamp, and each result callback sleeps until delay (3000
    // ms) has passed since then, so every stage lasts at least 3 s; for example, a check finishing
    // after 400 ms waits another 2600 ms. It also keeps the three verdicts for the final onResult.
    DetectionListener pacedListener = new DetectionListener(){

      // A stage skipped by an interrupt keeps its verdict false in the final onResult.
      boolean encryptionPass = false;
      boolean arpPass = false;
      boolean dnsPass = false;
      long encryptionStart = 0;
      long arpStart = 0;
      long dnsStart = 0;
      long delay = 3000;

      // Clears the stage timestamps but leaves the verdict flags unchanged.
      public void reset(){
        listener.reset();
        encryptionStart=0;
        arpStart=0;
        dnsStart=0;
      }
      public void onResult(boolean encryptionPass,boolean arpPass,boolean dnsPass){
        listener.onResult(encryptionPass,arpPass,dnsPass);
      }
      public void onStart(){
        listener.onStart();
      }
      public void onWifiCheck(boolean b){
        listener.onWifiCheck(b);
        new DelayedStart(this).execute();
      }
      public void onInternetStart(){
        listener.onInternetStart();
      }
      public void onInternetCheck(boolean b){
        listener.onInternetCheck(b);
        new EncryptionCheck(this).execute();
      }
      public void onEncryptionStart(){
        listener.onEncryptionStart();
        // Thread.interrupted() also clears the interrupt flag, so an interrupt is acted on once,
        // by sending the verdicts gathered so far to onResult.
        if(Thread.interrupted()){
          onResult(encryptionPass,arpPass,dnsPass);
          return;
        }
        encryptionStart = System.currentTimeMillis();
      }
      public void onEncryptionCheck(boolean b){
        long elapsed = System.currentTimeMillis() - encryptionStart;
        if(elapsed < delay){
          // An interrupt during this wait ends it early, and catching InterruptedException clears
          // the interrupt status, so later Thread.interrupted() checks do not see it.
          try{
            Thread.sleep(delay - elapsed);
          }catch(InterruptedException e){
            e.printStackTrace();
          }
        }
        listener.onEncryptionCheck(b);
        this.encryptionPass = b;
        // The gateway check starts here on the current thread; its result arrives later from the
        // ARP scan thread.
        new GatewayCheck(this).execute();
      }
      public void onArpStart(){
        // Unlike onEncryptionStart, the interrupt is checked before forwarding, so an interrupted
        // stage never reports its start.
        if(Thread.interrupted()){
          onResult(encryptionPass,arpPass,dnsPass);
          return;
        }
        listener.onArpStart();
        arpStart = System.currentTimeMillis();
      }
      public void onArpCheck(boolean b){
        long elapsed = System.currentTimeMillis() - arpStart;
        if(elapsed < delay){
          try{
            Thread.sleep(delay - elapsed);
          }catch(InterruptedException e){
            e.printStackTrace();
          }
        }
        listener.onArpCheck(b);
        this.arpPass = b;
        // From here on the chain runs on the ARP scan thread, so interrupting checkThread no
        // longer reaches it.
        new DnsCheck(this).execute();
      }
      public void onDnsStart(){
        if(Thread.interrupted()){
          onResult(encryptionPass,arpPass,dnsPass);
          return;
        }
        listener.onDnsStart();
        dnsStart = System.currentTimeMillis();
      }
      public void onDnsCheck(boolean b){
        long elapsed = System.currentTimeMillis() - dnsStart;
        if(elapsed < delay){
          try{
            Thread.sleep(delay - elapsed);
          }catch(InterruptedException e){
            e.printStackTrace();
          }
        }
        listener.onDnsCheck(b);
        this.dnsPass = b;
        try {
          // Extra half-second pause between the DNS verdict and the final result.
          Thread.sleep(500);
        }catch(InterruptedException e){
          e.printStackTrace();
        }
        onResult(encryptionPass,arpPass,dnsPass);
      }

    };

    // reset returns immediately; all later callbacks arrive on background threads.
    checkThread = new Thread(new StartTask(pacedListener));
    checkThread.start();

  }

  /**
   * Each ARP entry is probed with a 300 ms reachability timeout.
   */
  public void scanArp(boolean onlyAvailable , ArpScanListener listener ) {
    scanArpWithTimeout(onlyAvailable, 300,listener);
  }

  private void scanArpWithTimeout(final boolean onlyAvailable , final int timeout, final ArpScanListener listener ) {

    Runnable scan = new Runnable() {

      public void run() {
        String record = null;
        ArrayList<ArpEntry> arpList = new ArrayList<>();
        BufferedReader reader = null;
        try {
          // The table's path is a setting so that a run off the device can point it at a fixture.
          reader = new BufferedReader(new FileReader(System.getProperty("arp.table", "/proc/net/arp")));
          while((record = reader.readLine()) != null){
            // Fields are split on runs of spaces; the header line fails the MAC pattern on field 3
            // and is skipped.
            String[] info = record.split(" +");
            if(info.length >= 4 && info[3].matches("..:..:..:..:..:..")){
              InetAddress address = InetAddress.getByName(info[0]);
              // Addresses are probed one after another, so a scan can take roughly 300 ms per
              // entry.
              boolean isOpen = address.isReachable(timeout);
              if (onlyAvailable && ! isOpen) continue;
              ArpEntry entry = new ArpEntry(info[0], info[3], info[5], isOpen);
              arpList.add(entry);
            }
          }
        }catch(Exception e){
          // Any exception stops reading, but the entries collected so far are still delivered.
          e.printStackTrace();
        }finally{
          if(reader != null){
            try{
              reader.close();
            }catch(IOException e){
              e.printStackTrace();
            }
          }
        }
        // Called once per scan, on the scan thread.
        listener.onScanComplete(arpList);
      }

    };

   new Thread(scan).start();

  }

}
