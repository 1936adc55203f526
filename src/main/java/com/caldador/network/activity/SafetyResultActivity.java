/*
 * Displays the outcome of a Wi-Fi safety check, passed in the launching intent as a serialized
 * list of results. onCreate reads that list first, because setupContent derives a score from it.
 * The score picks the headline, the summary of failed checks and the app bar colour, and the
 * screen then fills a RecyclerView with a fixed set of recommendation cards. The collapsing app
 * bar reports its offset to onOffsetChanged, which shows the compact navigation title only when
 * the bar is fully collapsed. Both the back key and the on-screen back button record an exit
 * before leaving.
 */
package com.caldador.network.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.android.gms.common.util.StringUtil;
import com.caldador.network.R;

import java.util.ArrayList;
import java.util.List;

import unnamed.AdResultsAdapter;
import unnamed.AppContextHolder;
import unnamed.Analytics;
import unnamed.AppLog;
import unnamed.ExitTracker;
import unnamed.PraiseGuideManager;
import unnamed.ResultRecommendFactory;
import unnamed.ResultItem;
import unnamed.SafetyLevel;
import unnamed.WifiCheckItem;
import unnamed.WifiCheckResult;

public class SafetyResultActivity extends BaseActivity implements AppBarLayout.OnOffsetChangedListener {
    private AppBarLayout appBarLayout;
    private CollapsingToolbarLayout collapsingToolbar;
    private Toolbar toolbar;
    private TextView navigationTitle, title, subtitle;
    private ViewGroup titleLayout;

    private RecyclerView recyclerView;
    private RecyclerView.LayoutManager layoutManager;
    private AdResultsAdapter adapter;

    private List<WifiCheckResult> results;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_safety_result);
        // Has to come before setupContent, which iterates over the results list.
        loadResults(getIntent());

        initToolbar();
        initViews();
        setupListeners();
        setupContent();

        PraiseGuideManager.getInstance().countPraiseResult(this);
        Intent intent = getIntent();
        if (null != intent) {
            String type = intent.getStringExtra("resident_type");
            String iconType = intent.getStringExtra("resident_icon_type");
            AppLog.debug("resource", " residentType: " + type + " residentIconType: " + iconType);
            // The event label joins both extras as type_iconType only when both are non-empty;
            // otherwise the event is sent with no label.
            if (!StringUtil.isEmpty(type) && !StringUtil.isEmpty(iconType)) {
                Analytics.sendUIEvent("ShowSafetyResult", type + "_" + iconType, null);
            } else {
                Analytics.sendUIEvent("ShowSafetyResult", null, null);
            }
        } else {
            Analytics.sendUIEvent("ShowSafetyResult", null, null);
        }
    }
    @Override
    public void onBackPressed() {
        // Records the exit the same way as the on-screen back button, then does the normal back
        // handling.
        ExitTracker.getInstance().trackResultExit();
        super.onBackPressed();
    }

    private void loadResults(Intent intent) {
        // Unchecked cast: the extra is expected to hold a List of WifiCheckResult.
        results = (List<WifiCheckResult>) intent.getSerializableExtra("extra_item_result");
    }

    private void initToolbar() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
    }

    private void initViews() {
        appBarLayout = (AppBarLayout) findViewById(R.id.appbarlayout);
        collapsingToolbar = (CollapsingToolbarLayout) findViewById(R.id.collapsing_toolbar);

        titleLayout = (ViewGroup) findViewById(R.id.title_layout);
        navigationTitle = (TextView) findViewById(R.id.navigation_title);
        title = (TextView) findViewById(R.id.title);
        subtitle = (TextView) findViewById(R.id.subtitle);

        recyclerView = (RecyclerView) findViewById(R.id.recyler);
    }

    private void setupListeners() {
        appBarLayout.addOnOffsetChangedListener(this);
        findViewById(R.id.navigation_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ExitTracker.getInstance().trackResultExit();
                finish();
            }
        });
    }

    private void setupContent() {
        int score = computeScore();
        String titleText = getScoreTitle(score);
        navigationTitle.setText(titleText);
        title.setText(titleText);
        subtitle.setText(buildSummary(score));

        // Anything short of full marks, for example 80 from four safe results, switches the app
        // bar and status bar to the danger colour.
        if (score < 100) {
            final int backgroundColor = getResources().getColor(R.color.background_color_dange);
            appBarLayout.setBackgroundColor(backgroundColor);
            setStatusBarColor(backgroundColor);
        } else {
            appBarLayout.setBackgroundColor(getResources().getColor(R.color.background_color_safe));
        }
        // Transparent expanded title text hides the collapsing toolbar's own title, leaving the
        // custom title views as the visible heading.
        collapsingToolbar.setExpandedTitleTextAppearance(R.style.TransparentText);
        collapsingToolbar.setStatusBarScrimColor(getResources().getColor(R.color.status_bar_overlay));

        layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);

        final List<ResultItem> dataList = new ArrayList<ResultItem>();

        // The list begins and ends with an ad slot, with the boost, signal boost and speed test
        // suggestions between them in that display order.
        dataList.add(ResultRecommendFactory.createAdItem(this));
        dataList.add(ResultRecommendFactory.createBoostItem(this));
        dataList.add(ResultRecommendFactory.createSignalBoostItem(this));
        dataList.add(ResultRecommendFactory.createSpeedTestItem(this));
        dataList.add(ResultRecommendFactory.createAdItem(this));
        adapter = new AdResultsAdapter(dataList);
        recyclerView.setAdapter(adapter);
    }

    // Every check item that came out safe adds 20 points.
    private int computeScore() {
        int score = 0;

        // Five safe entries give exactly 100; three safe entries out of five give 60.
        for (WifiCheckResult result : results) {
            if (result.level == SafetyLevel.SAFTY) {
                score += 20;
            }
        }
        return score;
    }

    private String getScoreTitle(int score) {
        String scoreTitle = "";
        // Exactly 100 passes, 60 to 99 warns, and below 60 recommends disconnecting. A score above
        // 100 matches no branch and yields the empty title.
        if (score == 100) {
            scoreTitle = AppContextHolder.getContext().getString(R.string.safty_check_passed);
        } else if (score >= 60 && score < 100) {
            scoreTitle = AppContextHolder.getContext().getString(R.string.be_cautious_of_risks);
        } else if (score < 60) {
            scoreTitle = AppContextHolder.getContext().getString(R.string.recommend_disconnect);
        }
        return scoreTitle;
    }

    private String buildSummary(int score) {
        StringBuilder builder = new StringBuilder();
        // Only a perfect score gets the reassurance line. Otherwise one newline-terminated line is
        // appended for each unsafe encryption, ARP or DNS result. Unsafe results for other items
        // add nothing, so the summary can end up empty.
        if (score == 100) {
            builder.append(AppContextHolder.getContext().getString(R.string.rest_assured));
        } else {
            for (WifiCheckResult result : results) {
                WifiCheckItem item = result.item;
                if (item.equals(WifiCheckItem.ENCRYPTION)) {
                    if (result.level != SafetyLevel.SAFTY) {
                        builder.append(AppContextHolder.getContext().getString(R.string.no_encryption));
                        builder.append("\n");
                    }
                } else if (item.equals(WifiCheckItem.ARP_CHEATING)) {
                    if (result.level != SafetyLevel.SAFTY) {
                        builder.append(AppContextHolder.getContext().getString(R.string.arp_intrusion));
                        builder.append("\n");
                    }
                } else if (item.equals(WifiCheckItem.DNS_HIJACK)) {
                    if (result.level != SafetyLevel.SAFTY) {
                        builder.append(AppContextHolder.getContext().getString(R.string.dns_hijack));
                        builder.append("\n");
                    }
                }
            }
        }
        return builder.toString();
    }

    @Override
    public void onOffsetChanged(AppBarLayout appBarLayout, int offset) {
        // The offset runs from 0 when expanded to minus the total scroll range when collapsed, so
        // the absolute ratio goes from 0 to 1. With a range of 300 and an offset of -150, progress
        // is 0.5.
        final float progress = Math.abs(offset * 1f / appBarLayout.getTotalScrollRange());
        AppLog.debug(logTag, "onOffsetChanged " + offset + " progress:" + progress);
        // Exact equality with 1 means the navigation title appears only at full collapse, never
        // partway.
        if (progress == 1f) {
            navigationTitle.setVisibility(View.VISIBLE);
        } else {
            navigationTitle.setVisibility(View.INVISIBLE);
        }
    }

}
