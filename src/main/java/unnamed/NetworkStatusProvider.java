package unnamed;

import android.content.Context;
import android.net.NetworkInfo;

/**
 * The network status that the resident notification shows.
 */
public interface NetworkStatusProvider {
    NetworkInfo.State getNetworkState(Context context);

    String getSsid();

    int getWifiState();
}
