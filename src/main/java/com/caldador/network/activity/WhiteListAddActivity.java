/*
 * Lists installed apps that are not yet whitelisted for the user to pick from, in a RecyclerView
 * under a toolbar whose back arrow closes the screen. The list is loaded once from onCreate in an
 * AsyncTask on the thread pool. InstalledPackageLister supplies installed package names, already
 * whitelisted ones are dropped, and the rest are resolved through PackageManager in the
 * background. The result is handed to WhiteListAddAdapter on the main thread. onDestroy cancels
 * the load if it is still running.
 */
package com.caldador.network.activity;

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

import unnamed.AppContextHolder;
import unnamed.WhiteListAddAdapter;
import unnamed.WhiteListManager;
import unnamed.AppUtils;
import unnamed.InstalledPackageLister;

public class WhiteListAddActivity extends BaseActivity {
    private Toolbar toolbar;
    private RecyclerView recyclerView;
    private RecyclerView.LayoutManager layoutManager;
    private WhiteListAddAdapter adapter;
    private AsyncTask loadTask;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_whitelist_add);

        initToolbar();
        initRecyclerView();
        setListeners();
        initRecycler();
        // Loading starts last: the RecyclerView has been found and given its layout manager before
        // any result can arrive.
        loadApps();
    }

    @Override
    protected void onResume() {
        super.onResume();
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

    private void initRecyclerView() {
        recyclerView = (RecyclerView) findViewById(R.id.recyler);
    }

    private void setListeners() {
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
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
                List<String> packages = InstalledPackageLister.listInstalledPackages(AppContextHolder.getContext(), true);

                PackageManager pm = getPackageManager();
                for (String pkg : packages) {
                    // Apps already on the whitelist are skipped, so this screen only offers new
                    // candidates.
                    if (WhiteListManager.getInstance().isWhitelisted(pkg)) {
                        continue;
                    }

                    AppItem item = new AppItem();
                    item.packageName = pkg;
                    ApplicationInfo info;
                    try {
                        // A package that cannot be resolved is logged and left out of the list.
                        info = pm.getApplicationInfo(pkg, PackageManager.GET_UNINSTALLED_PACKAGES);
                        item.label = "" + info.loadLabel(pm);
                        item.icon = pm.getApplicationIcon(pkg);
                        // userApp is 0 for system and updated system apps and 1 otherwise, the
                        // same rule WhiteListActivity uses.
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
                if (AppUtils.isActivityDestroyed(WhiteListAddActivity.this)) {
                    return;
                }

                // There is no empty view here: an empty result still creates or updates the
                // adapter, leaving the list blank.
                if (adapter == null) {
                    adapter = new WhiteListAddAdapter(WhiteListAddActivity.this, items);
                    recyclerView.setAdapter(adapter);
                } else {
                    adapter.setApps(items);
                }
            }
        };

        loadTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }


    private void cancelLoad() {
        // Only a task still RUNNING is cancelled; cancel(true) may interrupt the worker and stops
        // onPostExecute from running.
        if (loadTask != null && loadTask.getStatus() == AsyncTask.Status.RUNNING) {
            loadTask.cancel(true);
        }
    }

    /**
     * A separate type from WhiteListActivity.AppItem, though it has the same fields, so the two
     * cannot be used in place of each other.
     */
    public static class AppItem {
        public String packageName;
        public String label;
        public Drawable icon;
        public int userApp;
    }
}
