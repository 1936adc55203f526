/*
 * Shows a vertical list of language entries taken from a string array resource, with each row
 * built by LanguageAdapter. Setup in onCreate runs in this order: toolbar, view lookup, the
 * back-arrow listener, then the list. The back arrow in the toolbar finishes the activity.
 */
package com.caldador.network.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;

import com.caldador.network.R;

import unnamed.LanguageAdapter;

public class LanguageActivity extends BaseActivity {
    private Toolbar toolbar;
    private RecyclerView recyclerView;
    private RecyclerView.LayoutManager layoutManager;
    private LanguageAdapter adapter;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_language);
        initToolbar();
        initViews();
        bindListeners();
        initList();

    }

    private void initToolbar() {
        toolbar = (Toolbar) findViewById(R.id.id_toolbar);
        setSupportActionBar(toolbar);
        // getSupportActionBar is non-null here only because setSupportActionBar ran on the line
        // before.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    private void initViews() {
        recyclerView = (RecyclerView) findViewById(R.id.recyler);
    }

    private void bindListeners() {
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * The layout manager is attached before the adapter, and the adapter receives this activity
     * along with the array from R.array.language.
     */
    private void initList() {
        layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        String[] languageArray = getResources().getStringArray(R.array.language);
        adapter = new LanguageAdapter(this, languageArray);
        recyclerView.setAdapter(adapter);
    }
}
