package com.android.mobi.inner;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.widget.FrameLayout;

import com.android.mobi.inner.activity.ExitAppActivity;
import com.android.mobi.inner.activity.ExitAppDialogActivity;
import com.android.mobi.inner.activity.LoadingAdActivity;
import com.android.mobi.inner.app.InnerSDKLog;
import com.android.mobi.inner.dot.InnerEventsListenner;
import com.android.mobi.inner.dot.InnerEventsManager;
import com.android.mobi.inner.service.CheckLoadingAdIntentService;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.util.Timer;

import unnamed.AdManager;
import unnamed.AdRequest;
import unnamed.AppWallManager;
import unnamed.ConfigManager;
import unnamed.ConfigServiceTask;
import unnamed.ExitParams;
import unnamed.GiftAdView;
import unnamed.LoadingParams;
import unnamed.NoOpAdListener;
import unnamed.RequestManager;
import unnamed.ScreenOnReceiver;

/**
 * The in-house ad SDK: keeps what init was given, applies the saved (else bundled) inner config, fetches the
 * server's, and shows the loading page, the exit page and the gift icon as that config says.
 */
public class InnerSdk {

    private static final InnerSdk INSTANCE = new InnerSdk();

    public Context mContext;
    private String baseUrl;
    private String appId;
    private String partner;
    private String channel;
    private String secret;
    private String extraId;
    private String extraName;
    private String extraTag;
    private String extraSecret;
    private ScreenOnReceiver screenOnReceiver;
    /** The screen that showed the exit page; closeActivity finishes it. */
    private Activity hostActivity;

    private InnerSdk() {
    }

    public static InnerSdk getInstance() {
        return INSTANCE;
    }

    public void init(Context context, String baseUrl, String appId, String partner, String channel, String secret,
                     InnerEventsListenner listener) {
        init(context, baseUrl, appId, partner, channel, secret, null, null, null, null, listener);
    }

    public void init(Context context, String baseUrl, String appId, String partner, String channel, String secret,
                     String extraId, String extraName, String extraTag, String extraSecret,
                     InnerEventsListenner listener) {
        mContext = context.getApplicationContext();
        this.baseUrl = baseUrl;
        this.appId = appId;
        this.partner = partner;
        this.channel = channel;
        this.secret = secret;
        this.extraId = extraId;
        this.extraName = extraName;
        this.extraTag = extraTag;
        this.extraSecret = extraSecret;
        InnerEventsManager.getInstance(mContext).setListener(listener);
        if (!ImageLoader.getInstance().isInited()) {
            ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(mContext));
        }
        if (screenOnReceiver == null) {
            screenOnReceiver = new ScreenOnReceiver(this, null);
            mContext.registerReceiver(screenOnReceiver, new IntentFilter(Intent.ACTION_SCREEN_ON));
        }
        RequestManager.applyLocalConfig(mContext);
        mContext.startService(new Intent(mContext, CheckLoadingAdIntentService.class));
        new Timer(true).schedule(new ConfigServiceTask(this, getConfigUrl()), 0);
        LoadingParams loading = ConfigManager.getInstance(mContext).getLoadingConfig();
        if (loading != null && loading.openAppPage == 1 && hasAdFor(loading.hasAdCache, "00501")) {
            mContext.startActivity(new Intent(mContext, LoadingAdActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        }
    }

    /** An ad-cache flag of 1 asks for a cached ad in the slot. */
    private static boolean hasAdFor(int adCacheFlag, String placementId) {
        return adCacheFlag != 1 || AdManager.getInstance().hasAdCache(placementId);
    }

    /** The config request's address: the base url's config path with the app id and channel. */
    public String getConfigUrl() {
        return baseUrl == null ? "" : baseUrl + "/config?app_id=" + appId + "&channel=" + channel;
    }

    /** The config key (Base64). */
    public String getSecret() {
        return secret;
    }

    /** The config IV (Base64). */
    public String getPartner() {
        return partner;
    }

    public void getGiftView(Context context, FrameLayout container) {
        new GiftAdView(context).showGiftView(container);
    }

    /**
     * Called by the host on Back: shows the exit page or dialog when exit_params turn it on, and returns true;
     * returns false to let Back do what it did.
     */
    public boolean onExit(Activity host) {
        ExitParams exit = ConfigManager.getInstance(host).getExitConfig();
        if (exit == null || exit.confirmAdOnExit != 1 || !hasAdFor(exit.exitHasAdCache, "00502")) {
            return false;
        }
        hostActivity = host;
        host.startActivity(new Intent(host, exit.confirmAdStyle == 1 ? ExitAppDialogActivity.class : ExitAppActivity.class));
        return true;
    }

    public void closeActivity() {
        if (hostActivity != null) {
            hostActivity.finish();
            hostActivity = null;
        }
    }

    /** Whether the app-wall SDK (its resources) is in this build. */
    public boolean hasAppWall() {
        try {
            Class.forName("nativesdk.ad.aw.R");
            return true;
        } catch (ClassNotFoundException e) {
            return false;
        }
    }

    public void activityToWall(Context context) {
        if (hasAppWall()) {
            AppWallManager.enter(context);
        }
    }

    /** Loads the slot into the ad network's cache; mode 1 is a screen-on preload, 2 the periodic check. */
    public void preLoadAD(Context context, String placementId, int mode) {
        InnerSDKLog.d(InnerSDKLog.TAG, "preload " + placementId + " mode " + mode);
        AdRequest request = new AdRequest.AdRequestBuilder(context, placementId).setPreload(true).build();
        AdManager.getInstance().loadAd(context, request, new NoOpAdListener(this));
    }
}
