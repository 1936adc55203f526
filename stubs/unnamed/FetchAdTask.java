/*
 * Stand-in for the native ad SDK's ad fetch. There is no ad server: the fetch reports onStart,
 * then onSuccess with an empty list.
 */
package unnamed;

import android.content.Context;
import android.os.AsyncTask;

import java.util.ArrayList;
import java.util.List;

import nativesdk.ad.common.common.network.data.FetchAdResult;

public class FetchAdTask extends AsyncTask<Void, Void, List<FetchAdResult.Ad>> {
    private final String sourceId;
    private final FetchAdCallback callback;

    /**
     * The int and text arguments between referrer and callback are request settings of the real
     * fetch (count, paging, market); the stand-in does not use them.
     */
    public FetchAdTask(Context context, String sourceId, String referrer, int limit, int page, int mode,
                       String market, String customerUserId, FetchAdCallback callback, boolean onlineData,
                       String adType, int adStyle) {
        this.sourceId = sourceId;
        this.callback = callback;
    }

    @Override
    protected void onPreExecute() {
        SdkLog.debug("FetchAdTask", "fetch " + sourceId);
        if (callback != null) {
            callback.onStart();
        }
    }

    @Override
    protected List<FetchAdResult.Ad> doInBackground(Void... params) {
        return new ArrayList<FetchAdResult.Ad>();
    }

    @Override
    protected void onPostExecute(List<FetchAdResult.Ad> ads) {
        if (callback != null) {
            callback.onSuccess(ads);
        }
    }
}
