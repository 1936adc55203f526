/*
 * Lists the whitelisted apps with label, icon and a system/user flag, or shows an empty view when
 * there are none. The toolbar's right button opens WhiteListAddActivity. The list is rebuilt on
 * every onResume, so entries added on that screen appear on return. Loading runs in an AsyncTask
 * on the thread pool: package names come from WhiteListManager and are resolved through
 * PackageManager in the background. The result is then bound on the main thread, creating the
 * adapter once and updating it afterwards. onDestroy cancels the task if it is still running.
 */
package com.caldador.network.activity;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;

import com.caldador.network.R;

import java.util.ArrayList;
import java.util.List;

import unnamed.WhiteListAdapter;
import unnamed.WhiteListManager;
import unnamed.AppUtils;

public class WhiteListActivity extends BaseActivity {

    private Toolbar toolbar;
    private View navigationRight;
    private RecyclerView recyclerView;
    private RecyclerView.LayoutManager layoutManager;
    private View emptyView;
    private WhiteListAdapter adapter;
    /**
     * Holds the most recently started load; cancelLoad reads it.
     */
    private AsyncTask loadTask;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_whitelist);

        initToolbar();
        initViews();
        setListeners();

        initRecycler();
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Loading here rather than in onCreate refreshes the list whenever the screen returns to
        // the front, such as after coming back from the add screen. It also covers the first
        // display, since onResume follows onCreate.
        loadApps();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        cancelLoad();
    }

    private void initToolbar() {
        toolbar = (Toolbar) findViewById(R.id.id_toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }


    private void initViews() {
        navigationRight = findViewById(R.id.navigation_right);
        recyclerView = (RecyclerView) findViewById(R.id.recyler);
        emptyView = findViewById(R.id.empty_view);
    }


    private void setListeners() {
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        navigationRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(WhiteListActivity.this, WhiteListAddActivity.class);
                startActivity(intent);
            }
        });
    }

    private void initRecycler() {
        layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
    }


    private void loadApps() {

        loadTask = new AsyncTask() {
            @Override
            protected Object doInBackground(Object[] params) {
                return loadAppList(params);
            }

            @Override
            protected void onPostExecute(Object result) {
                showAppList((List<AppItem>) result);
            }

            protected List<AppItem> loadAppList(Object... params) {
                List<AppItem> items = new ArrayList<>();
                List<String> packages = WhiteListManager.getInstance().getWhiteList();

                PackageManager pm = getPackageManager();
                for (String pkg : packages) {
                    AppItem item = new AppItem();
                    item.packageName = pkg;
                    ApplicationInfo info;
                    try {
                        // A package that no longer resolves throws NameNotFoundException and is
                        // logged and skipped. The shown list can therefore be shorter than the
                        // stored whitelist.
                        info = pm.getApplicationInfo(pkg, PackageManager.GET_UNINSTALLED_PACKAGES);
                        item.label = "" + info.loadLabel(pm);
                        item.icon = pm.getApplicationIcon(pkg);
                        // userApp is 0 for system apps and updated system apps, and 1 for
                        // everything else.
                        if (AppUtils.isSystemApp(info) || AppUtils.isUpdatedSystemApp(info)) {
                            item.userApp = 0;
                        } else {
                            item.userApp = 1;
                        }
                        items.add(item);

                    } catch (PackageManager.NameNotFoundException e) {
                        e.printStackTrace();
                    }
                }
                return items;
            }

            protected void showAppList(List<AppItem> items) {
                // The task may finish after the activity is gone; binding views is then skipped.
                if (AppUtils.isActivityDestroyed(WhiteListActivity.this)) {
                    return;
                }

                if (items.size() == 0) {
                    emptyView.setVisibility(View.VISIBLE);
                    // INVISIBLE keeps the list's layout space while the empty view is shown.
                    recyclerView.setVisibility(View.INVISIBLE);
                } else {
                    // The adapter is created on the first non-empty result and reused afterwards,
                    // so later loads only swap its data.
                    if (adapter == null) {
                        adapter = new WhiteListAdapter(WhiteListActivity.this, items);
                        recyclerView.setAdapter(adapter);
                    } else {
                        adapter.setApps(items);
                    }
                    emptyView.setVisibility(View.INVISIBLE);
                    recyclerView.setVisibility(View.VISIBLE);
                }
            }
        };

        loadTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }


    private void cancelLoad() {
        // Only a task in RUNNING state is cancelled. cancel(true) may interrupt the worker thread,
        // and a cancelled task skips onPostExecute.
        if (loadTask != null && loadTask.getStatus() == AsyncTask.Status.RUNNING) {
            loadTask.cancel(true);
        }
    }


    /**
     * Row data for one whitelisted app; userApp is 1 for user apps and 0 for system ones.
     */
    public static class AppItem {
        public String packageName;
        public String label;
        public Drawable icon;
        public int userApp;
    }
}
