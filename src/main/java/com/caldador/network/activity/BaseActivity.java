package com.caldador.network.activity;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.Window;

import com.caldador.network.R;

import unnamed.Analytics;
import unnamed.LanguageHelper;

/**
 * Base of the app's screens: the chosen language, page analytics, and the page colour on the toolbar and status
 * bar.
 */
public class BaseActivity extends AppCompatActivity {

    protected String logTag = getClass().getSimpleName();

    @Override
    protected void attachBaseContext(Context newBase) {
        LanguageHelper.getInstance().applyLanguage(newBase);
        super.attachBaseContext(newBase);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        LanguageHelper.getInstance().applyLanguage(this);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onResume() {
        super.onResume();
        Analytics.trackPageStart(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        Analytics.trackPageEnd(this);
    }

    /** Tints the toolbar and the status bar with the page colour. */
    protected void setBackgroundTint(int color) {
        View toolbar = findViewById(R.id.id_toolbar);
        if (toolbar instanceof Toolbar) {
            toolbar.setBackgroundColor(color);
        }
        setStatusBarColor(color);
    }

    protected void setStatusBarColor(int color) {
        if (Build.VERSION.SDK_INT >= 21) {
            Window window = getWindow();
            window.setStatusBarColor(color);
        }
    }
}
