package com.android.mobi.inner.activity;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.android.mobi.inner.app.InnerSDKLog;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import inner.android.mobi.innersdk.R;

import java.io.File;
import java.io.IOException;

import pl.droidsonroids.gif.GifDrawable;
import pl.droidsonroids.gif.GifImageView;

import unnamed.AdManager;
import unnamed.AdRequest;
import unnamed.ConfigManager;
import unnamed.GiftAdCloseListener;
import unnamed.GiftAdGifListener;
import unnamed.GiftAdImageDisplayListener;
import unnamed.GiftAdImageListener;
import unnamed.GiftAdLoadListener;
import unnamed.GiftParams;
import unnamed.GiftPathUtil;
import unnamed.SdkUtils;

/**
 * Full-screen gift page. It shows a downloaded GIF if one is usable, otherwise an "00503" ad, or a
 * "sorry" page when no ad may be shown. Listener classes reach its private views through the
 * static accessors at the end.
 */
public class AppGiftAdActivity extends Activity {

    private RelativeLayout giftActivityBg;

    private RelativeLayout gifViewLayout;

    private GifImageView gifImageView;

    private RelativeLayout adViewContainer;

    private RelativeLayout adContainer;

    private ImageView coverImage;

    private GifDrawable gifDrawable;

    private String bgUrl;

    private String sorryBgUrl;

    private String gifUrl;

    private int intervalMillis;

    private int maxShowCount;

    private GiftParams giftConfig;

    private RelativeLayout sorryViewLayout;

    private ImageView sorryView;

    private ImageView closeView;

    private RelativeLayout giftPngLayout;

    private DisplayImageOptions displayOptions;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_gift_activity);
        bindViews();
        // With no wall config every URL stays null, and the loaders below skip empty URLs.
        // maxShowCount then falls back to 30 in shouldShowAd, and intervalMillis stays 0, which
        // adds no time gate.
        giftConfig = ConfigManager.getInstance(this).getGiftConfig();
        if (giftConfig != null) {
            bgUrl = giftConfig.backgroundUrl;
            sorryBgUrl = giftConfig.sorryUrl;
            gifUrl = giftConfig.gifUrl;
            maxShowCount = giftConfig.presentAdMaxShowTime; // 广告显示的最大数量
            intervalMillis = giftConfig.presentAdPollInterval; // 间隔时间 (ms, as the config's other times)
            // The close button stays visible only when presentAdScreenOn is exactly 1. A missing
            // config leaves it visible.
            if (giftConfig.presentAdScreenOn != 1) {// 是否显示关闭按钮
                closeView.setVisibility(View.GONE);
            }
        }
        loadBgImage(bgUrl);
        chooseContent();
        bindListeners();
    }


    private void bindViews() {
        coverImage = (ImageView) findViewById(R.id.ad_cover_image_bgg);
        adContainer = (RelativeLayout) findViewById(R.id.ad_container);
        adViewContainer = (RelativeLayout) findViewById(R.id.ad_view_container);
        giftActivityBg = (RelativeLayout) findViewById(R.id.ll_gift_activity_bg);
        gifViewLayout = (RelativeLayout) findViewById(R.id.gifViewLayout);
        gifImageView = (GifImageView) findViewById(R.id.imgViewGif);
        giftPngLayout = (RelativeLayout) findViewById(R.id.giftPngLayout);
        sorryViewLayout = (RelativeLayout) findViewById(R.id.sorryViewLayout);
        sorryView = (ImageView) findViewById(R.id.sorryView);
        closeView = (ImageView) findViewById(R.id.closeView);
        // Images are cached on disk only, decoded as ARGB_4444 and sampled down by powers of two.
        // The Handler is created here in onCreate, so it is bound to the main thread's looper.
        displayOptions = new DisplayImageOptions.Builder().resetViewBeforeLoading(false)
                .delayBeforeLoading(0).cacheInMemory(false).cacheOnDisk(true)
                .imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
                .bitmapConfig(Bitmap.Config.ARGB_4444)
                .handler(new Handler()).build();
    }

    private void bindListeners() {
        closeView.setOnClickListener(new GiftAdCloseListener(this));
    }

    /**
     * A locally available GIF always wins. Any failure in loadGifDrawable falls through to the ad
     * path.
     */
    private void chooseContent() {
        // 首先判断是否下载了GIF
        if (loadGifDrawable()) {
            showGif();
        } else {
            showImageAd();
        }
    }

    private void showGif() {
        InnerSDKLog.d(InnerSDKLog.TAG, "show ad page gif ");
        gifViewLayout.setVisibility(View.VISIBLE);
        if (gifDrawable != null) {
            gifDrawable.addAnimationListener(new GiftAdGifListener(this));
            gifDrawable.start();
        }
    }

    /**
     * The GIF is dropped and its view hidden before the ad path runs, so getGifDrawable returns
     * null from here on.
     */
    private void showImageAd() {
        gifDrawable = null;
        gifImageView.setVisibility(View.GONE);
        if (!shouldShowAd()) {
            InnerSDKLog.d(InnerSDKLog.TAG, "没有得到广告 ");
            // The sorry layout is shown even without a sorry URL; only its background image is
            // skipped.
            if (!TextUtils.isEmpty(sorryBgUrl)) {
                loadSorryBgImage(sorryBgUrl);
            }
            sorryViewLayout.setVisibility(View.VISIBLE);
        } else {
            InnerSDKLog.d(InnerSDKLog.TAG, "add ad view ");
            gifViewLayout.setVisibility(View.GONE);
            giftPngLayout.setVisibility(View.VISIBLE);
            adViewContainer.setVisibility(View.VISIBLE);
            AdRequest adRequest = new AdRequest.AdRequestBuilder(
                    getApplicationContext(), "00503").width(330)
                    .height(300).parentLayout(adContainer).autoRefresh(false).clickable(true)
                    .layoutId(R.layout.layout_ad_view_model_gift).build();
            AdManager.getInstance().loadAd(getApplicationContext(),
                    adRequest, new GiftAdLoadListener(this));
        }
    }

    /**
     * The cache check comes first, so with no cached "00503" ad neither the daily reset nor the
     * first-run time write happens. This method only reads the show count, apart from zeroing it
     * on a new day.
     */
    private boolean shouldShowAd() {
        if (!AdManager.getInstance().hasCachedAd("00503")) {
            InnerSDKLog.d(InnerSDKLog.TAG, "没有广告缓存");
            return false;
        }
        if (isNewDay()) {
            InnerSDKLog.d(InnerSDKLog.TAG, "进入下一天，广告计数归0");
            SdkUtils.putIntPref(this, "inner_sp_ad_show_number", 0);
        }
        if (maxShowCount == 0) {
            maxShowCount = 30;
        }
        long currentTime = System.currentTimeMillis();
        // With no stored time the default equals now. The time is then stored, and the interval
        // for this first call is 0.
        long lastTime = SdkUtils.getLongPref(this,
                "inner_sp_ad_show_last_time", currentTime);
        if (lastTime == currentTime) {
            SdkUtils.putLongPref(this, "inner_sp_ad_show_last_time",
                    currentTime);
        }
        // The difference is in milliseconds, e.g. 90 s since the stored time gives 90000.
        long timeInterval = currentTime - lastTime;
        InnerSDKLog.d(InnerSDKLog.TAG, "上次显示广告的时间差：" + timeInterval);
        InnerSDKLog.d(InnerSDKLog.TAG, "广告显示的最大数量 ：" + maxShowCount);

        // Blocks once the stored count reaches the limit. For example, with a limit of 30 and a
        // count of 30 it returns false.
        if (maxShowCount <= SdkUtils.getIntPref(this,
                "inner_sp_ad_show_number", 0)) {
            InnerSDKLog.d(InnerSDKLog.TAG, "达到最大显示次数");
            return false;
        }
        if (timeInterval < intervalMillis) {
            InnerSDKLog.d(InnerSDKLog.TAG, "没有到时间");
            return false;
        }
        return true;
    }

    /**
     * Returns true at most once per date, because it stores today's date as a side effect. The
     * "2000-10-10" default makes the very first call return true.
     */
    private boolean isNewDay() {
        String currDayTimeNow = SdkUtils.getCurrentDate();
        InnerSDKLog
                .d(InnerSDKLog.TAG, "当前，日期：" + currDayTimeNow);
        String currDayTimePre = SdkUtils.getStringPref(this,
                "inner_sp_day_time", "2000-10-10");
        InnerSDKLog.d(InnerSDKLog.TAG, "上次次显示广告，日期：" + currDayTimePre);
        // Plain string equality on SdkUtils.getCurrentDate output. Any change in that format
        // counts as a new day.
        if (currDayTimeNow.equals(currDayTimePre)) {
            return false;
        } else {
            SdkUtils.putStringPref(this, "inner_sp_day_time",
                    currDayTimeNow);
            return true;
        }
    }

    /**
     * Only uses a file that already exists locally; nothing is downloaded here. The extension must
     * equal "gif" exactly, so "GIF" is rejected.
     */
    private boolean loadGifDrawable() {
        if (TextUtils.isEmpty(gifUrl)) {
            return false;
        }
        String fileName = GiftPathUtil.getFileName(gifUrl);
        if (TextUtils.isEmpty(fileName)
                || !GiftPathUtil.getFileExtension(fileName).equals("gif")) {
            return false;
        }
        File downloadedGif = GiftPathUtil.getGiftFile(this,
                fileName);
        if (!downloadedGif.exists()) {
            return false;
        }
        try {
            gifDrawable = new GifDrawable(downloadedGif);
            gifImageView.setBackgroundDrawable(gifDrawable);
            return true;
        } catch (IOException e) {
            InnerSDKLog.d(InnerSDKLog.TAG,
                    "show gift GIF exception:" + e.getMessage());
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Views are cleared and the fields nulled before finishing. After this, getAdContainer returns
     * null to any listener that still calls it.
     */
    private void closeAd() {
        gifDrawable = null;
        if (gifViewLayout != null) {
            gifViewLayout.removeAllViews();
            gifViewLayout = null;
        }
        if (adContainer != null) {
            adContainer.removeAllViews();
            adContainer = null;
        }
        finish();
    }

    /**
     * Every key is consumed, so it never reaches the system. Only the first back press closes the
     * page; held-down repeats are ignored.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            closeAd();
        }
        return true;
    }

    public void loadBgImage(String url) {
        InnerSDKLog.d(InnerSDKLog.TAG, "inner gift ad page bg ");
        InnerSDKLog.d(InnerSDKLog.TAG, "ad bg url:" + url);
        if (!TextUtils.isEmpty(url)) {
            ImageLoader.getInstance().loadImage(url,
                    displayOptions, new GiftAdImageListener(this));
        }
    }

    public void loadSorryBgImage(String url) {
        InnerSDKLog.d(InnerSDKLog.TAG, "inner gift ad sorry page bg ");
        InnerSDKLog.d(InnerSDKLog.TAG, "sorry bg url:" + url);
        if (!TextUtils.isEmpty(url)) {
            ImageLoader.getInstance().loadImage(url,
                    displayOptions,
                    new GiftAdImageDisplayListener(this));
        }
    }

    public static ImageView getCoverImage(AppGiftAdActivity app) {
        return app.coverImage;
    }

    public static RelativeLayout getAdContainer(AppGiftAdActivity app) {
        return app.adContainer;
    }

    public static GifDrawable getGifDrawable(AppGiftAdActivity app) {
        return app.gifDrawable;
    }

    public static void closeAdFor(AppGiftAdActivity appGiftAdActivity) {
        appGiftAdActivity.closeAd();
    }

    /**
     * Lets a listener switch to the ad or sorry path, e.g. after the GIF is done.
     */
    public static void showFallbackFor(AppGiftAdActivity appGiftAdActivity) {
        appGiftAdActivity.showImageAd();
    }

    public static ImageView getSorryView(AppGiftAdActivity app) {
        return app.sorryView;
    }

    public static RelativeLayout getGiftActivityBg(AppGiftAdActivity app) {
        return app.giftActivityBg;
    }
}
