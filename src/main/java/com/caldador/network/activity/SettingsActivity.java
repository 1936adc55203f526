/*
 * Settings screen whose four switches mirror flags kept in preferences or in the cleaner and
 * charger SDKs. Its other rows open the language, terms and privacy screens or check for an app
 * update. onCreate binds the views, attaches the listeners, and finally reads each switch's
 * current state from its source. Each switch click flips the switch, writes the new value back to
 * that same source and sends an analytics event.
 */
package com.caldador.network.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;

import com.google.android.gms.charger.ChargerSdk;
import com.google.android.gms.cleaner.CleanerSdk;
import com.caldador.network.R;
import com.caldador.network.config.bean.AppUpgrade;
import com.caldador.network.widget.ToggleView;

import unnamed.AppContextHolder;
import unnamed.Analytics;
import unnamed.AppConfig;
import unnamed.PrefsUtils;
import unnamed.AppUtils;
import unnamed.ToastUtils;

public class SettingsActivity extends BaseActivity {

    private Toolbar toolbar;
    private ToggleView notificationToggle;
    private ToggleView cleanToggle;
    private ToggleView chargeToggle;
    private ToggleView swipeToggle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_setttings);

        initToolbar();
        initToggles();
        setupListeners();
        // Runs last, once all switches are bound, so each one shows the value currently held by
        // its preference or SDK.
        loadToggleStates();
    }

    private void initToolbar() {
        toolbar = (Toolbar) findViewById(R.id.id_toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    private void initToggles() {
        notificationToggle = (ToggleView) findViewById(R.id.notification_toggle);
        cleanToggle = (ToggleView) findViewById(R.id.cleansdk_toggle);
        chargeToggle = (ToggleView) findViewById(R.id.chargesdk_toggle);
        swipeToggle = (ToggleView) findViewById(R.id.iswipesdk_toggle);
    }

    private void setupListeners() {
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        notificationToggle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Analytics.sendUIEvent("ClickAllowNotification", null, null);
                // The handler reads the old state, shows its inverse and persists that same
                // inverse, so the view and the stored flag stay in step.
                boolean checked = notificationToggle.isChecked();
                notificationToggle.setChecked(!checked);
                PrefsUtils.putBoolean("settings_notification", !checked);
            }
        });

        cleanToggle.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Analytics.sendUIEvent("ClickAutoClean", null, null);
                boolean checked = cleanToggle.isChecked();
                cleanToggle.setChecked(!checked);
                CleanerSdk.setAutoCleanEnabled(!checked);
            }
        });

        chargeToggle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Analytics.sendUIEvent("ClickSmartLock", null, null);
                boolean checked = chargeToggle.isChecked();
                chargeToggle.setChecked(!checked);
                ChargerSdk.setChargerEnabled(!checked);
            }
        });

        swipeToggle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Analytics.sendUIEvent("ClickIswipe", null, null);
                boolean checked = swipeToggle.isChecked();
                swipeToggle.setChecked(!checked);
                // The swipe switch is stored through the charger SDK's fan flag, which is also
                // what loadToggleStates reads back for it.
                ChargerSdk.setFanEnable(!checked);
            }
        });
    }

    private void loadToggleStates() {
        // Notifications count as enabled until the user turns them off, because the preference
        // defaults to true.
        notificationToggle.setChecked(PrefsUtils.getBoolean("settings_notification", true));
        cleanToggle.setChecked(CleanerSdk.isAutoCleanEnabled());
        chargeToggle.setChecked(ChargerSdk.isChargerEnabled());
        swipeToggle.setChecked(ChargerSdk.isFanEnable());
    }

    public void onLanguageViewClick(View view) {
        startActivity(new Intent(this, LanguageActivity.class));
        Analytics.sendUIEvent("ClickLanguage", null, null);
    }

    public void onUpdateViewClick(View view) {
        AppUpgrade appUpgrade = AppConfig.getInstance(AppContextHolder.getContext()).getConfig().appUpgrade;
        final int curVersionCode = AppUtils.getVersionCode(AppContextHolder.getContext());
        // An update is offered only when the configured version code is strictly greater than the
        // installed one. With config 42 and installed 41 the store link opens; with equal codes a
        // no-new-version toast appears instead.
        if (appUpgrade.versionCode > curVersionCode) {
            openUrl(appUpgrade.gpLink);
        } else {
            ToastUtils.showLongToast(this, R.string.update_no_new_version);
        }
        Analytics.sendUIEvent("ClickUpdate", null, null);
    }

    public void onTermsServiceViewClick(View view) {
        startActivity(new Intent(this, TermsServiceActivity.class));
        Analytics.sendUIEvent("CliceTerms", null, null);
    }

    public void onPrivacyPolicyViewClick(View view) {
        startActivity(new Intent(this, PrivacyPolicyActivity.class));
        Analytics.sendUIEvent("ClicePrivacy", null, null);
    }

    private void openUrl(String url) {
        // Any exception from parsing the URL or launching a viewer, such as no app being able to
        // handle it, is printed and ignored, leaving the screen as it was.
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
