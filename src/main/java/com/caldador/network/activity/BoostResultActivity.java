package com.caldador.network.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import com.caldador.network.R;

import java.util.ArrayList;
import java.util.List;

import unnamed.AdResultsAdapter;
import unnamed.Analytics;
import unnamed.FileSizeFormatter;
import unnamed.ResultItem;
import unnamed.ResultRecommendFactory;

/**
 * The outcome of a boost: the apps stopped and connections closed (network boost), the memory
 * freed (common boost with no picked apps, TYPE "phone_boost"), or that the network is in good
 * state (extra_good_status, e.g. inside the boost interval), with the recommendation cards below.
 */
public class BoostResultActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_boost_result);
        Intent intent = getIntent();
        Analytics.sendUIEvent("ShowBoostResult", intent.getStringExtra("push_resource"), null);

        Toolbar toolbar = (Toolbar) findViewById(R.id.id_toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        TextView title = (TextView) findViewById(R.id.title);
        TextView subtitle = (TextView) findViewById(R.id.subtitle);
        if (intent.getBooleanExtra("extra_good_status", false)) {
            title.setText(R.string.boostresult_good);
        } else if ("phone_boost".equals(intent.getStringExtra("TYPE"))) {
            title.setText(getString(R.string.boostresult_memory_freed,
                    FileSizeFormatter.formatFileSize(intent.getLongExtra("clean_space", 0))));
            subtitle.setText(getString(R.string.boostresult_memory_used, intent.getIntExtra("use_memory", 0)));
        } else {
            ArrayList<String> apps = intent.getStringArrayListExtra("extra_list");
            title.setText(getString(R.string.boostresult_apps_stopped, apps == null ? 0 : apps.size()));
            subtitle.setText(getString(R.string.boostresult_connections_closed, intent.getIntExtra("extra_count", 0)));
        }

        List<ResultItem> items = new ArrayList<ResultItem>();
        items.add(ResultRecommendFactory.createAdItem(this));
        items.add(ResultRecommendFactory.createSafetyTestItem(this));
        items.add(ResultRecommendFactory.createSpeedTestItem(this));
        items.add(ResultRecommendFactory.createSignalBoostItem(this));
        items.add(ResultRecommendFactory.createAdItem(this));
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recyler);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(new AdResultsAdapter(items));
    }
}
