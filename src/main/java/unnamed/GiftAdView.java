/*
 * Builds an entry view with three icon slots (gift box, store, mt wall) and picks at most one to
 * show. Construction inflates the layout, reads the gift config and wires click listeners;
 * showGiftView then checks the on switch, draws random percentages to choose a slot, loads its
 * icon from a cached gif file or through the image loader, and attaches the root to the given
 * container. Choosing the gift slot also draws whether to preload an ad, and that outcome drives
 * shouldShowAdPage. destroyGiftView hides the slots, recycles the gifs and releases the views.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.android.mobi.inner.InnerSdk;
import com.android.mobi.inner.activity.AppGiftAdActivity;
import com.android.mobi.inner.activity.NewsActivity;
import com.android.mobi.inner.app.InnerSDKLog;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import inner.android.mobi.innersdk.R;

import java.io.File;
import java.io.IOException;
import java.util.Locale;

import pl.droidsonroids.gif.GifDrawable;
import pl.droidsonroids.gif.GifImageView;

/**
 * 礼物盒界面类
 */
public class GiftAdView {

	public static String TAG = "inner_sdk";

	/**
	 * view
	 */
	private ViewGroup rootView;
	Context context;
	FrameLayout giftLayout;// 礼物布局
	FrameLayout storeLayout;// 商店布局
	FrameLayout mtLayout;// mt应用墙布局

	GifImageView storeImageView;// 显示商店图片
	GifImageView giftImageView;// 显示礼物盒图片
	GifImageView mtImageView;// 显示mt应用墙图片
	GifDrawable giftGif;// 礼物gif
	GifDrawable storeGif;// 商店图标gif
	GifDrawable mtGif;// mt应用墙gif

	/**
	 * Never null after construction, because initViews swaps in an all-default GiftParams when the
	 * config manager returns none.
	 */
	private GiftParams giftParams;
	/**
	 * Set true only by preloadAd when its draw exceeds the preload rate and never reset, so it
	 * lasts for this instance; shouldShowAdPage reads it.
	 */
	private boolean skipAdPreload;
	/** 默认图片的显示配置 **/
	private DisplayImageOptions displayOptions;

	/**
	 * Must run on a thread with a Looper, since initViews creates a Handler; it builds and wires
	 * the views but attaches nothing until showGiftView.
	 */
	public GiftAdView(final Context context) {
		this.context = context;
		initViews();
		setClickListeners();

	}

	/**
	 * 预加载广告：随机数超出概率时不预加载并做标记，否则在没有广告缓存时预加载
	 * 
	 * @param context
	 * @param placementId
	 */
	private void preloadAd(final Context context, String placementId) {

		// 有概率的情况下
		int pPro = giftParams.presentAdShowRate;
		// A rate of 0, which a missing config key leaves, counts as 50 percent.
		if (pPro == 0) {
			pPro = 50;
		}
		// 产生随机数，决定广告出现的概率
		int rPro = SdkUtils.randomPercent();
		InnerSDKLog.d(TAG, "预加载 广告界概率：" + pPro);
		InnerSDKLog.d(TAG, "预加载 广告的随机数：：" + rPro);
		// Equal values still preload: with rate 50, a draw of 50 preloads while 51 skips and sets
		// the flag.
		if (pPro < rPro) {
			// 没有概率下
			skipAdPreload = true;
			InnerSDKLog.d(InnerSDKLog.TAG, "没有概率预加载广告 ");
		} else {

			InnerSDKLog.d(InnerSDKLog.TAG, "有概率预加载广告 ");
			// 根据placementId， 如果缓存里面有值则不预加载，
			if (!AdManager.getInstance().hasAdCache(placementId)) {
				InnerSDKLog.d(InnerSDKLog.TAG, "没有广告缓存，预加载广告 :" + placementId);
				AdRequest request = new AdRequest.AdRequestBuilder(context, placementId)
						.setWidth(330).setHeight(300).setFullscreen(true).build();
				AdManager.getInstance().loadAd(context, request,
						new PresentAdListener(GiftAdView.this));

			} else {
				InnerSDKLog.d(InnerSDKLog.TAG, "有广告缓存，无需预加载广告 " + placementId);
			}

		}

	}


	/**
	 * 初始化控件
	 */
	private void initViews() {
		// Inflated with a null parent, so the root's XML layout attributes are dropped and the
		// container supplies default layout params when showGiftView adds it.
		rootView = (ViewGroup) LayoutInflater.from(context).inflate(R.layout.layout_gift_view,
				null);
		giftLayout = (FrameLayout) rootView.findViewById(R.id.imgViewGiftLayout);
		storeLayout = (FrameLayout) rootView.findViewById(R.id.imageStoreCenterLayout);
		mtLayout = (FrameLayout) rootView.findViewById(R.id.mtStoreCenterLayout);

		giftImageView = (GifImageView) rootView.findViewById(R.id.imgViewGift);
		storeImageView = (GifImageView) rootView.findViewById(R.id.imageStoreCenter);
		mtImageView = (GifImageView) rootView.findViewById(R.id.mtStoreCenterView);
		
		giftParams = ConfigManager.getInstance(context).getGiftConfig();
		if (giftParams == null) {
			giftParams = new GiftParams();
		}

		// No memory cache, disk cache, power-of-two downsampling and ARGB_4444 at two bytes per
		// pixel; the Handler made here delivers loader callbacks on the constructing thread.
		displayOptions = new DisplayImageOptions.Builder().resetViewBeforeLoading(false)
				.delayBeforeLoading(0).cacheInMemory(false)
				.cacheOnDisk(true)
				.imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
				.bitmapConfig(Bitmap.Config.ARGB_4444)
				.handler(new Handler())
				.build();

	}

	/** 点击事件监听 */
	private void setClickListeners() {
		giftLayout.setOnClickListener(new PresentIconClickListener(this));
		storeLayout.setOnClickListener(new StoreIconClickListener(this));
		mtLayout.setOnClickListener(new MtIconClickListener(this));
	}

	/**
	 * 判断是否进入新闻页面
	 * 
	 * @return true 可以出现广告界面，false 需要出现新闻界面
	 */
	final boolean shouldShowAdPage() {

		// False only for a US country with skipAdPreload set; e.g. US plus a failed preload draw
		// gives false, GB gives true, and a call before the gift path ran gives true.
		boolean f = true;
		// 语言是英语，有概率出现新闻界面
		if (isUsLocale() && skipAdPreload) {

			InnerSDKLog.d(TAG, "语言为英语，有概率出现新闻界面");
			f = false;

		} else {
			InnerSDKLog.d(TAG, "进入广告界面");
			f = true;
		}
		return f;
	}


	/**
	 * A gif is shown only from a file already cached under the URL's file name, and a missing file
	 * shows nothing. Other extensions go through the image loader. An empty or null URL does nothing.
	 */
	private void loadGiftBoxIcon() {
		String url = giftParams.presentUrl;
		// 是否是gif,
		String ex = "";
		if (!TextUtils.isEmpty(url)) {
			ex = GiftPathUtil.getFileExtension(url);
			if (ex.equals("gif")) {

				String giftName = GiftPathUtil.getFileName(url);
				File icon = GiftPathUtil.getGiftFile(context, giftName);

				// 有缓存
				if (icon.exists()) {
					try {
						giftGif = new GifDrawable(icon);
						giftImageView.setBackgroundDrawable(giftGif);
					} catch (IOException ex2) {
						InnerSDKLog.d(TAG, "show ad GIF exception:" + ex2.getMessage());
						ex2.printStackTrace();
					}

					startGiftAnimation();
				}

			} else {

				ImageLoader.getInstance().loadImage(url, displayOptions,
						new GiftBoxImageListener(GiftAdView.this));
			}
		}
	}


	/**
	 * Same flow as loadGiftBoxIcon but for the mt slot: a gif URL needs an existing cached file,
	 * any other URL goes through the image loader to MtImageListener.
	 */
	private void loadMarketIcon() {
		String url = giftParams.mtUrl;
		String ex = "";
		if (!TextUtils.isEmpty(url)) {
			ex = GiftPathUtil.getFileExtension(url);

			if (ex.equals("gif")) {

				String giftName = GiftPathUtil.getFileName(url);
				File icon = GiftPathUtil.getGiftFile(context, giftName);
				// 如果有文件缓存
				if (icon.exists()) {
					try {
						mtGif = new GifDrawable(icon);
						mtImageView.setBackgroundDrawable(mtGif);
					} catch (IOException ex2) {
						InnerSDKLog.d(TAG, "show market GIF exception:" + ex2.getMessage());
						ex2.printStackTrace();
					}

					startMarketAnimation();
				}

			} else {

				ImageLoader.getInstance().loadImage(url, displayOptions,
						new MtImageListener(GiftAdView.this));
			}
		}
	}

	/**
	 * Like the gift icon loader, except nothing loads unless the SDK reports the app wall is
	 * present, and the app wall is prepared with the application context before the icon is
	 * fetched.
	 */
	private void loadStoreIcon() {
		// 商店
		String url = giftParams.marketUrl;
		String ex = "";

		// 如果有商店地址，则尝试加载图片
		if (!TextUtils.isEmpty(url)) {
			// 没有导入包， 不能进入商店
			if (!InnerSdk.getInstance().hasAppWall()) {
				InnerSDKLog.d(InnerSDKLog.TAG, "不包含APPwall的包，没法进入APPwall");

			} else {

				// 初始化 商店
				AppWallManager.prepare(context.getApplicationContext());
				ex = GiftPathUtil.getFileExtension(url);
				// 是否是gif,
				if (ex.equals("gif")) {

					String giftName = GiftPathUtil.getFileName(url);
					File icon = GiftPathUtil.getGiftFile(context, giftName);
					// 有缓存
					if (icon.exists()) {
						try {
							storeGif = new GifDrawable(icon);
							storeImageView.setBackgroundDrawable(storeGif);
						} catch (IOException ex2) {
							InnerSDKLog.d(TAG, "show market GIF exception:" + ex2.getMessage());
							ex2.printStackTrace();
						}

						startStoreAnimation();
					}

				} else {

					ImageLoader.getInstance().loadImage(url, displayOptions,
							new StoreImageListener(GiftAdView.this));
				}
			}
		}
	}

	/**
	 * The stop listener is added before start() so the first completed loop is reported; a null
	 * gif leaves the slot's visibility as inflated.
	 */
	private void startMarketAnimation() {
		if (null != mtGif) {

			// 设置停止监听器
			mtGif.addAnimationListener(new MtAnimStopListener(this));
			InnerSDKLog.d(TAG, "显示mt应用墙gif图标");
			mtLayout.setVisibility(View.VISIBLE);

			mtGif.start();
		}
	}

	private void startGiftAnimation() {
		// 显示礼物
		if (null != giftGif) {

			giftGif.addAnimationListener(new GiftAnimStopListener(this));
			InnerSDKLog.d(TAG, "显示礼物盒gif图标");
			giftLayout.setVisibility(View.VISIBLE);
			giftGif.start();
		}
	}


	private void startStoreAnimation() {
		// 启动商店
		if (null != storeGif) {

			storeGif.addAnimationListener(new StoreAnimStopListener(this));
			InnerSDKLog.d(TAG, "显示商店gif图标");
			storeLayout.setVisibility(View.VISIBLE);
			storeGif.start();
		}
	}

	/**
	 * Shows when the draw is at most the rate, 0 meaning 50; e.g. rate 30 shows on a draw of 30
	 * but not 31.
	 */
	private boolean shouldShowMarketIcon() {
		boolean f = false;
		int pro = giftParams.mtIconShowRate;
		if (pro == 0) {
			pro = 50;
		}
		// 产生随机数，决定应用墙出现的概率
		int rPro = SdkUtils.randomPercent();
		InnerSDKLog.d(TAG, "是否出现mt应用墙view的随机数：" + rPro + " 概率：" + pro);
		// 没有在应用墙概率里面，不出现mt应用墙图标
		if (rPro > pro) {
			f = false;
			InnerSDKLog.d(TAG, "没有概率出现mt应用墙图标");
		} else {
			f = true;
		}

		return f;
	}

	private boolean shouldShowGiftIcon() {
		boolean f = false;
		int pro = giftParams.presentIconShowRate;

		if (pro == 0) {
			pro = 50;
		}
		// 产生随机数，决定礼物出现的概率
		int rPro = SdkUtils.randomPercent();

		InnerSDKLog.d(TAG, "是否出现礼物盒的随机数：" + rPro + " 概率：" + pro);

		if (rPro > pro) {
			f = false;
			InnerSDKLog.d(TAG, "没有概率出现礼物盒图标");
		} else {
			f = true;
		}

		return f;
	}

	private boolean shouldShowAdIcon() {
		boolean f = false;
		int pro = giftParams.appwallIconShowRate;

		if (pro == 0) {
			pro = 50;
		}
		// 产生随机数，决定广告墙出现的概率
		int rPro = SdkUtils.randomPercent();

		InnerSDKLog.d(TAG, "是否出现广告墙的随机数：" + rPro + " 概率：" + pro);

		if (rPro > pro) {
			f = false;
			InnerSDKLog.d(TAG, "没有概率出现广告墙图标");
		} else {
			f = true;
		}

		return f;
	}

	/**
	 *  进入广告墙界面
	 */
	final void enterAdWall() {
		// Needs both the app wall and a non-empty stored source id; an unset preference returns
		// the empty default and blocks entry.
		InnerSDKLog.d(TAG, "进入广告墙界面");
		// 获得SourceID 如果没有包，也不能进入APPwall
		String sourceId = SdkUtils.getStringPref(context, "inner_market_source_id", "");
		// 没有sourceid 不能进入广告墙，
		if (!InnerSdk.getInstance().hasAppWall() || TextUtils.isEmpty(sourceId)) {
			InnerSDKLog.d(InnerSDKLog.TAG, "没有appwall包或者sourdid ，不能进入广告墙");
		} else {
			AppWallManager.enter(context);
		}

	}


	/**
	 * 进入新闻界面
	 */
	final void openNewsPage() {
		InnerSDKLog.d(TAG, "进入广告news界面");
		Intent i = new Intent(context, NewsActivity.class);
		// FLAG_ACTIVITY_NEW_TASK is required when the context is not an activity, such as the
		// application context.
		i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(i);
	}

	/**
	 * 进入礼物界面
	 */
	final void openGiftPage() {
		InnerSDKLog.d(TAG, "进入广告界面");
		Intent intent = new Intent(context, AppGiftAdActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

	/**
	 * 销毁界面
	 */
	final void destroyGiftView() {
		// The null checks let this run more than once. The gifs are recycled, which also stops
		// them, and dereferenced.
		InnerSDKLog.d(TAG, "销毁礼物盒view按钮");

		// 移除界面
		if (null != giftLayout) {
			giftLayout.setVisibility(View.GONE);
		}
		// 移除界面
		if (null != storeLayout) {
			storeLayout.setVisibility(View.GONE);
		}

		if (null != mtLayout) {
			mtLayout.setVisibility(View.GONE);
		}
		// 回收资源
		if (null != storeGif) {
			storeGif.recycle();
		}
		if (null != giftGif) {
			giftGif.recycle();
		}
		if (null != mtGif) {
			mtGif.recycle();
		}
		storeGif = null;
		giftGif = null;
		mtGif = null;
		// With views and root nulled, showGiftView and the icon loaders must not run on this
		// instance afterwards.
		giftImageView = null;
		storeImageView = null;
		mtImageView = null;
		
		if (null != rootView) {
			// Removes the root's children only; the container passed to showGiftView still holds
			// the emptied root until the caller removes it.
			rootView.removeAllViews();
			rootView = null;
		}

	}

	/**
	 * 显示界面
	 */
	public void showGiftView(ViewGroup container) {

		// 入口开关
		if (giftParams.presentIconOnShow != 1) {
			InnerSDKLog.d(TAG, "present_icon按钮为关");

		} else {

			// Draws are chained, so at most one icon loads per call: the store draw happens only
			// when the gift draw fails, the mt draw only when both fail; e.g. rates 50, gift draw
			// 70, store draw 40 picks the store. Only the gift path preloads and can set
			// skipAdPreload.
			if (shouldShowGiftIcon()) {
				loadGiftBoxIcon();
				// 处于礼物状态下，进行礼物预加载。
				preloadAd(context, "00503");
			} else if (shouldShowAdIcon()) {
				loadStoreIcon();
			} else if (shouldShowMarketIcon()) {
				loadMarketIcon();
			} else {
				InnerSDKLog.d(TAG, "没礼物盒概率，没有广告墙概率,也没有mt广告墙概率");
			}
			// The container is cleared and given the root even when no icon was picked; the root
			// can have only one parent, so it must not already be attached elsewhere.
			container.removeAllViews();
			container.addView(rootView);

		}

	}

	/**
	 * 查看地域
	 * 
	 * @return true 美国地区
	 */
	public boolean isUsLocale() {
		// Uses the default locale's country with contains, not equals; e.g. en_US gives true,
		// en_GB gives false, and a locale without country gives an empty string and false.
		boolean isUs = false;
		// 获得国家
		Locale locale = Locale.getDefault();
		String country = locale.getCountry();
		// 记录下国家
		InnerSDKLog.d(TAG, "地域：：" + country);

		if (country.contains("US")) {
			isUs = true;
		}

		return isUs;
	}
}
