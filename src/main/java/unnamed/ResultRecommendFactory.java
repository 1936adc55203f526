/*
 * Builds the recommendation cards for a result screen. Each card is a ResultItem with a type,
 * title, description, label and image resource, plus a click binder. The boost, speed test, safety
 * test and signal boost cards log an analytics event on click, start their feature screen and
 * finish the hosting activity. The three network cards check connectivity first and only show a
 * toast when offline. Each binder holds the activity passed to its factory method and uses it for
 * the click.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.view.View;
import android.widget.ImageView;

import com.green.network.R;
import com.caldador.network.activity.BoostResultActivity;
import com.caldador.network.activity.NetworkBoostActivity;
import com.caldador.network.activity.NetworkSafetyCheckActivity;
import com.caldador.network.activity.NetworkSpeedActivity;
import com.caldador.network.activity.SignalEnhanceActivity;

import java.util.ArrayList;

public class ResultRecommendFactory {
    public static ResultItem createAdItem(final Activity activity) {
        // The AD card passes -1 for all four resource ids, and its click handler does nothing.
        ResultItem item = new ResultItem(CardItem.ResultType.AD, -1, -1, -1, -1);
        item.setBinder(new CardItem.ImageBinder() {
            @Override
            public void onClick(View view, ImageView imageView) {
               
            }
        });

        return item;
    }

    public static ResultItem createBoostItem(final Activity activity) {
        ResultItem item = new ResultItem(CardItem.ResultType.Boost, R.string.result_recommend_wifi_boost,
                R.string.result_recommend_wifi_boost_desc, R.string.app_name, R.drawable.result_wifi_boost);

        item.setBinder(new CardItem.ImageBinder() {
            @Override
            public void onClick(View view, final ImageView imageView) {
                Analytics.sendUIEvent("ClickNetworkBoost", "result", null);

                // The config interval is in minutes and becomes milliseconds here; for example, 5
                // gives 300,000 ms.
                long interval = AppConfig.getInstance(AppContextHolder.getContext()).getConfig().boostCfg.interval * 60 * 1000;
                long lastBoostTime = PrefsUtils.getLong("boostresult_last_boost_time", 0L);
                Intent intent = null;
                // When the last boost falls inside the interval (for example, 2 minutes ago
                // against 5), the saved count and app list from that run go straight to
                // BoostResultActivity, and no new boost runs. Otherwise a fresh boost starts. If
                // no boost was ever stored, the default 0 makes the difference huge, which leads
                // to a fresh boost.
                if (System.currentTimeMillis() - lastBoostTime < interval) {
                    ArrayList<String> packageList = PrefsUtils.getStringList("boostresult_last_killed_apps");
                    int count = PrefsUtils.getInt("boostresult_last_killed_connections", 0);
                    intent = new Intent(activity, BoostResultActivity.class);
                    intent.putExtra("extra_count", count);
                    intent.putExtra("extra_list", packageList);
                    intent.putExtra("extra_good_status", true);
                } else {
                    intent = new Intent(activity, NetworkBoostActivity.class);
                }
                activity.startActivity(intent);
                
                // Finishing the host means Back from the started screen doesn't return to this
                // result screen.
                activity.finish();
            }
        });

        return item;
    }

    public static ResultItem createSpeedTestItem(final Activity activity) {
        ResultItem item = new ResultItem(CardItem.ResultType.SpeedTest, R.string.result_recommend_speed_test,
                R.string.result_recommend_speed_test_desc, R.string.app_name, R.drawable.result_speed_test);

        item.setBinder(new CardItem.ImageBinder() {
            @Override
            public void onClick(View view, final ImageView imageView) {
                Analytics.sendUIEvent("ClickSpeedTest", "result", null);

                // When offline, the current screen stays open and only a toast is shown.
                if (NetworkUtils.isNetworkConnected(AppContextHolder.getContext())) {
                    Intent intent = new Intent(activity, NetworkSpeedActivity.class);
                    // The tapped image's on-screen bounds travel to the next screen as
                    // "extra_rect".
                    Rect rect = getVisibleRect(imageView);
                    intent.putExtra("extra_rect", rect);
                    activity.startActivity(intent);
                    

                    activity.finish();
                } else {
                   
                    ToastUtils.showToast(AppContextHolder.getContext(), R.string.toast_no_network);
                }
            }
        });

        return item;
    }

    public static ResultItem createSafetyTestItem(final Activity activity) {
        ResultItem item = new ResultItem(CardItem.ResultType.SafetyTest, R.string.result_recommend_safety_test,
                R.string.result_recommend_safety_test_desc, R.string.app_name, R.drawable.result_safety_test);

        item.setBinder(new CardItem.ImageBinder() {
            @Override
            public void onClick(View view, final ImageView imageView) {
                Analytics.sendUIEvent("ClickSafetyTest", "result", null);

                if (NetworkUtils.isNetworkConnected(AppContextHolder.getContext())) {
                    Intent intent = new Intent(activity, NetworkSafetyCheckActivity.class);
                    // Same flow as the speed test card, with the safety check screen as the
                    // target.
                    Rect rect = getVisibleRect(imageView);
                    intent.putExtra("extra_rect", rect);
                    activity.startActivity(intent);
                    

                    activity.finish();
                } else {
                    ToastUtils.showToast(AppContextHolder.getContext(), R.string.toast_no_network);
                }
            }
        });

        return item;
    }

    public static ResultItem createSignalBoostItem(final Activity activity) {
        ResultItem item = new ResultItem(CardItem.ResultType.SignalBoost, R.string.result_recommend_signal_boost,
                R.string.result_recommend_signal_boost_desc, R.string.app_name, R.drawable.result_signal_boost);

        item.setBinder(new CardItem.ImageBinder() {
            @Override
            public void onClick(View view, final ImageView imageView) {
                Analytics.sendUIEvent("ClickSignalBoost", "result", null);

                if (NetworkUtils.isNetworkConnected(AppContextHolder.getContext())) {
                    Intent intent = new Intent(activity, SignalEnhanceActivity.class);
                    // Same flow as the speed test card, with the signal enhance screen as the
                    // target.
                    Rect rect = getVisibleRect(imageView);
                    intent.putExtra("extra_rect", rect);
                    activity.startActivity(intent);
                    

                    activity.finish();
                } else {
                   
                    ToastUtils.showToast(AppContextHolder.getContext(), R.string.toast_no_network);
                }
            }
        });

        return item;
    }

    /**
     * getGlobalVisibleRect fills the rect in screen coordinates. Its boolean result is ignored,
     * and the rect starts out empty.
     */
    private static Rect getVisibleRect(View v) {
        Rect rect = new Rect();
        v.getGlobalVisibleRect(rect);
        return rect;
    }
}
