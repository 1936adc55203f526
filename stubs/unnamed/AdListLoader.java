/*
 * Stand-in for the native ad SDK's loader of fetched ad entries. Nothing is ever fetched, so it
 * always hands an empty list to the callback.
 */
package unnamed;

import android.content.Context;
import android.os.AsyncTask;

import java.util.ArrayList;
import java.util.List;

public class AdListLoader extends AsyncTask<Void, Void, List<AdItem>> {
    private final AdListCallback callback;

    /** limit -1 = all; adType and adStyle select the kind of entries (unused here). */
    public AdListLoader(Context context, int limit, String adType, int adStyle, AdListCallback callback) {
        this.callback = callback;
    }

    @Override
    protected List<AdItem> doInBackground(Void... params) {
        return new ArrayList<AdItem>();
    }

    @Override
    protected void onPostExecute(List<AdItem> ads) {
        if (callback != null) {
            callback.onAdsLoaded(ads);
        }
    }
}
