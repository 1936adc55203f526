/*
 * Share screen that only sets up a toolbar whose up arrow finishes the activity; initViews and
 * initData contain no code.
 */
package com.caldador.network.activity;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;

import com.caldador.network.R;

public class ShareFriendsActivity extends BaseActivity {

    private Toolbar toolbar;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sharefriends);
        initToolbar();
        initViews();
        setupListeners();
        initData();
    }

    private void initToolbar() {
       toolbar = (Toolbar) findViewById(R.id.id_toolbar);
        setSupportActionBar(toolbar);
        // Only shows the up arrow; the click that closes the screen is attached in setupListeners.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }
    private void initViews() {
    }

    private void setupListeners() {
        //返回键
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
    private void initData() {
    }
}
