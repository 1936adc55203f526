/*
 * Shows a rating prompt whose two buttons each log an analytics event and close the screen, the
 * review button first opening this app's Play Store page.
 */
package com.caldador.network.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.caldador.network.R;

import unnamed.Analytics;

public class PraiseGuideActivity extends BaseActivity {

    private Button notNowButton;
    private Button goReviewButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_praise_guide);

        bindViews();
        setupListeners();
    }

    private void bindViews() {
        notNowButton = (Button) findViewById(R.id.not_now_btn);
        goReviewButton = (Button) findViewById(R.id.go_review_btn);
    }

    private void setupListeners() {

        notNowButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Analytics.sendUIEvent("ReviewDialogCancel", null, null);
                finish();
            }
        });
        goReviewButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Analytics.sendUIEvent("ReviewDialogOk", null, null);
                // Built from this app's own package name, so it points to its own store listing.
                String url = "https://play.google.com/store/apps/details?id=" + getPackageName();
                openUrl(url);
                // Finishes whether or not a viewer opened the page.
                finish();
            }
        });
    }


    /**
     * Open the given url in a viewer app
     *
     * @param url address to open
     */
    private void openUrl(String url) {
        // startActivity throws ActivityNotFoundException when no app handles the view intent;
        // catching it lets the screen close normally.
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
