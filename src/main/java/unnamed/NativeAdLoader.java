/*
 * Loads native ads for the source id stored in preferences and reports progress to an optional
 * AdLoadCallback. Each load call reuses recent ads, returns early because a fetch is already
 * running, or starts a FetchAdTask that gets this object as its callback. onSuccess then starts an
 * AdListLoader. onAdsLoaded stores the resulting list, notifies the callback, may pass the list to
 * AdLoaderManager and preloads its images. The ads list, the tracked task and the callback are
 * instance state shared by these steps, and every load call replaces the callback.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import nativesdk.ad.common.common.network.data.FetchAdResult;

public class NativeAdLoader implements NativeAdListener, AdListCallback, FetchAdCallback
{
  private Context context;
  private String sourceId;
  /**
   * Holds the last non-empty list accepted by onAdsLoaded; it starts empty and is never cleared,
   * so an empty later result leaves the older ads in place.
   */
  private List<AdItem> ads = new ArrayList<AdItem>();
  /**
   * The one fetch task this loader tracks; starting a new fetch cancels the previous task and
   * replaces it.
   */
  private FetchAdTask loader;
  private AdLoadCallback callback;
  private String adType;
  private int adStyle;

  public NativeAdLoader(Context context) {
    this.context = context;
    // With an empty id, every later load call does nothing and fires no callback.
    this.sourceId = SdkPreferences.getNativeSourceId(context);
    adType = "native";
    adStyle = 1;
  }

  @Override
  public void load() {
    // Passes a null callback, so a callback set by an earlier load call is dropped.
    loadWithCallback(null, false, "", true, "");
  }

  public void loadWithCallback(AdLoadCallback callback, boolean reload,
                               String referrer, boolean bulkData, String customUserID) {
    this.callback = callback;
    startLoader(reload, referrer, bulkData, customUserID);
  }

  @Override
  public void load(AdLoadCallback callback, boolean reload,
                   boolean onlineData, String customerUserID) {
    loadWithCallback(callback, reload, "", onlineData, customerUserID);
  }

  private void startLoader(boolean force, String referrer, boolean onlineData, String customerUserID) {

    SdkLog.debug("NativeLoader", "startLoader");

    if (!TextUtils.isEmpty(sourceId)) {
      // A forced reload cancels a fetch that is still running and always starts a fresh one.
      if (force) {
        if (loader != null && loader.getStatus().equals(AsyncTask.Status.RUNNING)) {
          loader.cancel(true);
          SdkLog.debug("NativeLoader", "Loading and force reload.");
        }

        loader = new FetchAdTask(context, sourceId, referrer,
            100, 1, 1,
            "google", customerUserID, this, onlineData, adType, adStyle);
        loader.execute(new Void[0]);

      } else if (loader != null && loader.getStatus().equals(AsyncTask.Status.RUNNING)) {
        SdkLog.debug("NativeLoader", "Already loading, do nothing!");
      } else {
        // On the unforced path, a never-written success time of -1 makes the age the current time
        // plus one millisecond. Otherwise cached ads are reused only while their age is within the
        // configured native cache interval and getAds returns at least one item.
        SharedPreferences pref = context.getSharedPreferences("sdk_preference", Context.MODE_PRIVATE);
        long current = System.currentTimeMillis();
        long lastSuccessTime = pref.getLong("last_get_native_task_success_time", -1);
        // This local list shadows the field and is the filtered result of getAds, so the freshness
        // test depends on the filter for the current type and style.
        List<AdItem> ads = getAds();
        if (current - lastSuccessTime <= Config.getInstance(this.context).getNativeCacheInterval()
            && (ads != null && ads.size() != 0)) {
          SdkLog.debug("NativeLoader", "Data already loaded");
          if (callback != null) {
            callback.onAdLoaded();
          }
        } else {
          if (loader != null) {
            loader.cancel(true);
          }

          loader = new FetchAdTask(context, sourceId, referrer,
              100, 1, 1,
              "google", customerUserID, this, onlineData, adType, adStyle);
          loader.execute(new Void[0]);
        }
      }
    }
  }

  /**
   * Filters the stored ads by type and style. Native style 3 keeps items with an image or video
   * URL, and other native styles return the stored list itself, not a copy. rewardedvideo keeps
   * items with a video URL, and any other type gives an empty list. Both fields are set only in
   * the constructor, to native and 1, so the stored list is returned as is.
   */
  public List<AdItem> getAds() {
    List<AdItem> result = new ArrayList<AdItem>();
    if (ads == null || ads.size() == 0) return result;

    if (adType.equals("native")) {
      if (adStyle == 3) {
        for (AdItem item : ads) {
          if (!TextUtils.isEmpty(item.imageUrl)
              || !TextUtils.isEmpty(item.videoUrl)) {
            result.add(item);
          }
        }
      } else {
        result = ads;
      }
    } else if (adType.equals("rewardedvideo")) {
      for (AdItem item : ads) {
        if (!TextUtils.isEmpty(item.videoUrl)) {
          result.add(item);
        }
      }
    }

    return result;
  }

  private void saveToCache(List<AdItem> items) {
    AdLoaderManager.getInstance(context).loadAds(sourceId, items);
  }

  private void preloadImages(List<AdItem> items) {
    for (AdItem item : items) {
      ImagePreloader.getInstance().preload(context, item.iconUrl);
      ImagePreloader.getInstance().preload(context, item.imageUrl);
    }
  }

  @Override
  public void onAdsLoaded(List<AdItem> ads) {
    SdkLog.debug("NativeLoader", "onLoadAdCacheSuccess: " + (ads == null ? 0 : ads.size()));
    // An empty result still reports success and keeps the previously stored ads.
    if (ads == null || ads.size() == 0) {
      if (callback != null) {
        callback.onAdLoaded();
      }
      return;
    }

    this.ads = ads;

    if (callback != null) {
      callback.onAdLoaded();
    }

    // The list goes to AdLoaderManager under this source id only when the device ad mode reads
    // native; image preloading runs in either case.
    String tag = DeviceUtils.getAdMode(context);
    if (tag.equals("native")) {
      saveToCache(ads);
    }
    preloadImages(ads);
  }

  @Override
  public void onSuccess(List<FetchAdResult.Ad> keys) {
    SdkLog.debug("NativeLoader", "onLoadAdListSuccess");
    // No keys means nothing new: the callback gets an error only when no ads are held yet, and
    // otherwise a load success for the ads already stored.
    if (keys == null || keys.size() == 0) {
      if (ads == null || ads.size() == 0) {
        if (callback != null) {
          callback.onAdError(new Error(
              "No more data."));
        }
        return;
      } else {
        if (callback != null) {
          callback.onAdLoaded();
        }
        return;
      }
    }

    // The key list itself is not passed on; the AdListLoader is built from the context, type and
    // style, with this object as its listener.
    AdListLoader adListLoader = new AdListLoader(context, -1, adType, adStyle, this);
    adListLoader.execute(new Void[0]);
  }

  @Override
  public void onError(Error error) {
    if (callback != null) {
      callback.onAdError(error);
    }
  }

  @Override
  public void onStart() {
    if (callback != null) {
      callback.onLoadStart();
    }
  }
}
