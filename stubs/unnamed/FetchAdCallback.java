/*
 * Stand-in for the native ad SDK's callback of the ad fetch (FetchAdTask).
 */
package unnamed;

import java.util.List;

import nativesdk.ad.common.common.network.data.FetchAdResult;

public interface FetchAdCallback {
    void onStart();

    void onSuccess(List<FetchAdResult.Ad> ads);

    void onError(Error error);
}
