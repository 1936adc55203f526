/*
 * Runs a StrengthSampler as a background task and forwards its levels 0 to 4 to one listener at a
 * time. Each delivered level also triggers a fresh RSSI reading of the current connection, mapped
 * to 1 to 100 and passed through estimateLevel. That result goes into a static field shared by all
 * instances, separate from the level the listener gets. start replaces any running session, and
 * stop cancels it.
 */
package unnamed;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import java.util.concurrent.Future;

public class WifiStrengthMonitor {

  /**
   * Static, so getLastLevel on any instance returns the value computed by whichever monitor
   * sampled last.
   */
  private static int lastLevel = 0;
  private StrengthSampler sampler;
  private Context context;
  private Future<?> samplingTask = null;
  private StrengthSampler.StrengthCallback listener = null;
  private int currentLevel;

  public WifiStrengthMonitor(Context context) {
    this.context = context;
    sampler = new StrengthSampler();
  }

  public void start(StrengthSampler.StrengthCallback listener ){
    // Stopping first ensures a previous session's task is cancelled and its listener cleared
    // before the new one is set.
    stop();
    this.listener = listener;
    startSampling();
  }

  private void startSampling(){
    StrengthSampler.StrengthCallback callback =
            new StrengthSampler.StrengthCallback(){
              public void onLevel(int strength){
                // Levels that arrive after stop() are dropped because the listener has been
                // cleared. It is read once, so a stop() during this sample can't clear it in between.
                StrengthSampler.StrengthCallback target = listener;
                if(target != null) {
                  currentLevel = strength;
                  lastLevel = computeLevel();
                  target.onLevel(strength);
                }
              }
            };
    samplingTask = AsyncExecutor.submit(new Runnable() {
        public void run(){
          sampler.runSampling(callback);
        }
      });
  }

  public void stop(){
    if (samplingTask != null)
      samplingTask.cancel(true);
    sampler.stop();
    currentLevel = 0;
    listener = null;
  }

  public int getLastLevel(){
    return lastLevel;
  }


  public int computeLevel(){
    WifiManager wifiManager = (WifiManager) AppContextHolder.getContext().getSystemService(Context.WIFI_SERVICE);
    WifiInfo connectionInfo = wifiManager.getConnectionInfo();
    int rssi = connectionInfo.getRssi();
    int level = toLevel(rssi);
    return sampler.estimateLevel(level);
  }

  public static int toLevel(int rssi){
    // For example, RSSI -70 maps to (30 × 99 / 45) = 66, plus 1 gives 67; anything at or below
    // -100 gives 1, and at or above -55 gives 100.
    return mapRssi(rssi, 100) + 1;
  }

  private static int mapRssi(int rssi, int numLevels) {
    if (rssi <= -100) {
      return 0;
    } else if (rssi >= -55) {
      return numLevels - 1;
    } else {
      float inputRange = (-55 - -100);
      float outputRange = (numLevels - 1);
      // Linear scale over -100 to -55 dBm onto 0 to numLevels - 1, truncated toward zero.
      return (int) ((rssi - -100) * outputRange / inputRange);
    }
  }

}
