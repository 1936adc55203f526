package com.caldador.network.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.caldador.network.R;

import unnamed.PrefsUtils;

/**
 * 首次启动引导页: shown by the splash until it is finished once, then home.
 */
public class AllInOneGuideActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_all_in_one_guide);
        findViewById(R.id.guide_start).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The splash reads this pref and goes straight home from now on.
                PrefsUtils.putBoolean("allinonesdk_finish_configure", true);
                startActivity(new Intent(AllInOneGuideActivity.this, MainActivity.class));
                finish();
            }
        });
    }
}
