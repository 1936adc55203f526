/*
 * Shows the splash layout and runs one-time shortcut setup on first launch. It reports the start
 * to analytics and schedules the reminder and statistics timers. After a fixed 3000 ms delay it
 * opens MainActivity or AllInOneGuideActivity, depending on a stored flag. The delay runs through
 * the handler field, and onDestroy clears that handler's queue so the redirect cannot fire after
 * the activity has gone.
 */
package com.caldador.network.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.stat.analytics.AnalyticsSdk;
import com.caldador.network.R;

import mobi.andrutil.autolog.AutologManager;

import unnamed.AppContextHolder;
import unnamed.AppLog;
import unnamed.NoOpenReminder;
import unnamed.ShortcutHelper;
import unnamed.TaskScheduler;
import unnamed.PrefsUtils;

/**
 * 启动页
 */

public class SplashActivity extends BaseActivity {

    private final int defaultState = 0;
    private final int activeState = 1;
    /**
     * Any message routes the user: once "allinonesdk_finish_configure" is true the main screen
     * opens, otherwise the guide. Either way the splash finishes, so Back does not return to it.
     */
    private Handler handler = new Handler() {
        public void handleMessage(android.os.Message msg) {

            if (PrefsUtils.getBoolean("allinonesdk_finish_configure", false)) {
                Intent intent = new Intent(SplashActivity.this, MainActivity.class);
                startActivity(intent);
                finish();
            } else {
                Intent intent = new Intent(SplashActivity.this, AllInOneGuideActivity.class);
                startActivity(intent);
                finish();
            }

        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_splash);

        // 运行一次
        if (PrefsUtils.getBoolean("firststart_value",true)) {
            // The flag is cleared before the shortcut work, so the block runs only on the very
            // first launch, even when shortcuts are unsupported.
            PrefsUtils.putBoolean("firststart_value", false);
            if (ShortcutHelper.isShortcutSupported()) {
                AutologManager.addShortcut(AppContextHolder.getContext(), getString(R.string.app_name));
                ShortcutHelper.getInstance().createShortcutIfNeeded();
            }
        }

        //统计软件开启
        AnalyticsSdk.getInstance(this).sendRealActive();

        // 延时固定时间
        handler.sendEmptyMessageDelayed(defaultState, 3000);

        // 统计应用是否启动提醒
        NoOpenReminder.getInstance().scheduleNextTrigger();

        //app统计启动定时器
        TaskScheduler.getInstance().schedule();

    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        AppLog.debug(logTag, " onDestroy ");
        // Passing null removes every pending message, including the delayed redirect.
        handler.removeCallbacksAndMessages(null);
    }
}
