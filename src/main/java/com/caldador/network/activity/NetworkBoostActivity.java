/*
 * Builds a list of installed apps that are not system apps and not whitelisted, on a background
 * thread, while a scan image spins. It then reveals up to six app icons one by one, slides the
 * list into view, and lets the user start a common or power boost on the selected packages.
 * onCreate wires the views and listeners, starts the AsyncTask load and the rotation, and
 * registers a receiver that can close the screen. The background task fills selectedPackages, and
 * onEntriesLoaded passes the list and that set to the adapter and stores the list in entries. The
 * boost handlers and countSelectedItems read the same set and list afterwards.
 */
package com.caldador.network.activity;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import com.caldador.network.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import legacy.spc.activity.PhoneBoostActivity;
import unnamed.AppContextHolder;
import unnamed.NetworkBoostAdapter;
import unnamed.Analytics;
import unnamed.AppLog;
import unnamed.BoostScore;
import unnamed.RiskRecord;
import unnamed.RiskRecordStore;
import unnamed.WhiteListManager;
import android.animation.AnimatorListenerAdapter;
import unnamed.TrafficHelper;
import unnamed.AppUtils;
import unnamed.BoostWhitelist;
import unnamed.InstalledPackageLister;

public class NetworkBoostActivity extends BaseActivity {

    /**
     * Both request codes are handled alike in onActivityResult: either one closes this screen.
     */
    private final int defaultRequestCode = 0;
    private final int alternateRequestCode = 1;

    /**
     * Stays null until onEntriesLoaded runs, and after that holds the sorted list shown in the
     * recycler.
     */
    private List<AppEntry> entries;

    /**
     * Filled on the AsyncTask worker thread with every loaded package that WhiteListManager does
     * not whitelist. The adapter and the boost click handlers later read it on the UI thread.
     */
    private Set<String> selectedPackages = new HashSet<String>();
    /**
     * Created while the activity is being built, so its posts run on the main thread;
     * scheduleIconReveal relies on this to touch views.
     */
    private Handler handler = new Handler();
    private NetworkBoostAdapter appAdapter;

    private View rightNavView;
    private View contentLayout;
    private View animLayout;
    private Toolbar toolbar;
    private RecyclerView recyclerView;
    private RecyclerView.LayoutManager layoutManager;

    private ImageView iconView1;
    private ImageView iconView2;
    private ImageView iconView3;
    private ImageView iconView4;
    private ImageView iconView5;
    private ImageView iconView6;
    private ViewGroup scanLayout;
    private ImageView scanImage;
    private TextView scanResultText;

    private ObjectAnimator rotationAnimator;
    /**
     * Any broadcast with the action "action_finish_activity" closes this screen while it is
     * registered, which is from onCreate until onDestroy.
     */
    private BroadcastReceiver finishReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            finish();
        }
    };


    /**
     * Read from the launching intent and forwarded only to BoostResultActivity. It stays null when
     * the extra is absent.
     */
    private String pushResource;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Views must be found before listeners, the recycler and the rotation are set up, because
        // those steps dereference them.
        setContentView(R.layout.activity_network_boost);
        Intent i = getIntent();
        if (i != null) {
            pushResource = i.getStringExtra("push_resource");
            AppLog.debug("resource", "resource: " + pushResource);
        }
        initToolbar();
        initViews();
        setListeners();
        initRecycler();
        // The load runs in the background and finishes later on the UI thread, so the rotation
        // started next keeps spinning while apps are read.
        loadApps();
        startRotation();
        registerFinishReceiver();
    }

    private void initToolbar() {
        toolbar = (Toolbar) findViewById(R.id.id_toolbar);
        setSupportActionBar(toolbar);
        // getSupportActionBar returns the toolbar set on the line above, so it is not null here.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    private void initViews() {
        animLayout = findViewById(R.id.anim_layout);
        contentLayout = findViewById(R.id.content_layout);

        rightNavView = findViewById(R.id.navigation_right);
        scanLayout = (ViewGroup) findViewById(R.id.rl_scan);
        scanImage = (ImageView) findViewById(R.id.img_scan);
        iconView1 = (ImageView) findViewById(R.id.img_icon1);
        iconView2 = (ImageView) findViewById(R.id.img_icon2);
        iconView3 = (ImageView) findViewById(R.id.img_icon3);
        iconView4 = (ImageView) findViewById(R.id.img_icon4);
        iconView5 = (ImageView) findViewById(R.id.img_icon5);
        iconView6 = (ImageView) findViewById(R.id.img_icon6);
        scanResultText = (TextView) findViewById(R.id.scan_result_induce);
        recyclerView = (RecyclerView) findViewById(R.id.recyler);
    }

    private void setListeners() {
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Analytics.sendUIEvent("ClickBoostBack",null,null);
                finish();
            }
        });
        rightNavView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Analytics.sendUIEvent("ClickWhiteList",null,null);
                Intent intent = new Intent(NetworkBoostActivity.this,WhiteListActivity.class);
                startActivity(intent);
            }
        });

        // Both boost buttons branch on whether any package is selected. See onCommonBoostClick and
        // onPowerBoostClick.
        findViewById(R.id.common_boost)
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onCommonBoostClick(v);
                    }
                });
        findViewById(R.id.power_boost)
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onPowerBoostClick(v);
                    }
                });
    }

    private void initRecycler() {
        layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        appAdapter = new NetworkBoostAdapter(NetworkBoostActivity.this);
        recyclerView.setAdapter(appAdapter);
    }

    private void registerFinishReceiver() {
        IntentFilter i = new IntentFilter("action_finish_activity");
        registerReceiver(finishReceiver, i);
    }

    private void unregisterFinishReceiver() {
        unregisterReceiver(finishReceiver);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering and cancelling here pair with registerFinishReceiver and startRotation in
        // onCreate. Without the cancel, the infinite rotation would keep animating a dead view.
        unregisterFinishReceiver();
        stopRotation();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        AppLog.debug(logTag, "onActivityResult requestCode:" + requestCode + " resultCode:" + resultCode);
        super.onActivityResult(requestCode, resultCode, data);
        // Any other request code does nothing beyond the base class handling.
        if (requestCode == defaultRequestCode) {
            finish();
        } else if (requestCode == alternateRequestCode) {
            finish();
        }
    }

    //click
    private void onCommonBoostClick(View v) {
        Analytics.sendUIEvent("ClickNormalBoost",null,null);
        // With nothing selected, no boost screen opens and BoostResultActivity is told the phone
        // is already in good shape. Otherwise PhoneBoostActivity gets the package list under
        // "extra_apps".
        if (selectedPackages.size() == 0) {
            Intent i = new Intent(this, BoostResultActivity.class);
            i.putExtra("extra_good_status", true);
            i.putExtra("push_resource", pushResource);
            startActivity(i);
        } else {
            Intent i = new Intent(this, PhoneBoostActivity.class);
            i.putExtra("extra_apps", getSelectedPackageList());
            // countSelectedItems reads entries, which is set only after loading finishes.
            i.putExtra("extra_count", countSelectedItems());
            startActivity(i);
        }
    }

    /**
     * Same branching as the common boost, but a non-empty selection goes to PowerBoostActivity
     * through openPowerBoost.
     */
    private void onPowerBoostClick(View v) {

        Analytics.sendUIEvent("ClickPowerBoost",null,null);
        if (selectedPackages.size() == 0) {
            Intent i = new Intent(this, BoostResultActivity.class);
            i.putExtra("push_resource", pushResource);
            i.putExtra("extra_good_status", true);
            startActivity(i);
        } else {
            openPowerBoost();
        }
    }

    private void openPowerBoost() {

        Intent i = new Intent(this, PowerBoostActivity.class);
        // This screen passes the list under "extra_pkgs", while the common boost uses
        // "extra_apps".
        i.putExtra("extra_pkgs", getSelectedPackageList());
        i.putExtra("extra_count", countSelectedItems());
        startActivity(i);
    }


    private void loadApps() {
        new AsyncTask<String, Integer, List<AppEntry>>() {

            @Override
            protected List<AppEntry> doInBackground(String... args) {
                return loadAppEntries(args);
            }

            @Override
            protected void onPostExecute(List<AppEntry> entries) {
                onEntriesLoaded(entries);
            }

            protected List<AppEntry> loadAppEntries(String... args) {
                List<AppEntry> result = new ArrayList<AppEntry>();
                Set<String> boostables = getBoostablePackages();
                // Risk records are grouped by package name. A package with no entry in the map
                // keeps both risk counts at 0.
                Map<String, List<RiskRecord>> recordsByPackage = RiskRecordStore.getInstance().getRecordsByPackage();
                PackageManager pm = getPackageManager();
                // Each candidate yields at most one AppEntry. A lookup failure in the try block
                // drops the package from both the result and the selection.
                for (String p : boostables) {
                    AppEntry entry = new AppEntry();
                    entry.packageName = p;

                    List<RiskRecord> records = recordsByPackage.get(p);
                    if (records != null && records.size() > 0) {
                        // Only levels 1 and 10 are counted, into the low and high fields. Records
                        // with any other level are ignored.
                        entry.lowRiskCount = countByLevel(records, 1);
                        entry.highRiskCount = countByLevel(records, 10);
                    }

                    try {
                        // The "" concatenation turns the CharSequence label into a String.
                        entry.label = "" + pm.getApplicationInfo(p, PackageManager.GET_UNINSTALLED_PACKAGES).loadLabel(pm);
                        entry.icon = pm.getApplicationIcon(p);
                        ApplicationInfo appInfo = pm.getApplicationInfo(p, PackageManager.GET_META_DATA);
                        entry.sentBytes = TrafficHelper.getUidBytes(appInfo.uid, false);
                        boolean isWhite = WhiteListManager.getInstance().isWhitelisted(p);
                        if (!isWhite) {
                            // A package joins the selection only after its label, icon and traffic
                            // lookups have all succeeded. This keeps every selected package
                            // present in the result list.
                            selectedPackages.add(p);
                        }
                        result.add(entry);
                    } catch (PackageManager.NameNotFoundException e) {
                        e.printStackTrace();
                    }
                }

                // Sorts by the sentBytes field, the value from TrafficHelper.getUidBytes, in
                // descending order, so larger values come first.
                Collections.sort(result,new Comparator(){
                    @Override
                    public int compare(Object lhs, Object rhs) {
                        return compareEntries((AppEntry) lhs, (AppEntry) rhs);
                    }

                    // Example: lhs with 500 bytes and rhs with 200 gives
                    // Long(200).compareTo(Long(500)), which is negative, so the 500-byte entry
                    // sorts first.
                    public int compareEntries(AppEntry lhs,AppEntry rhs){
                        Long first = new Long(lhs.sentBytes);
                        Long second = new Long(rhs.sentBytes);
                        return second.compareTo(first);
                    }
                });

                return result;
            }

            protected void onEntriesLoaded(List<AppEntry> result) {
                // The load can finish after the user has left, and this guard stops view updates
                // on a destroyed activity.
                if(AppUtils.isActivityDestroyed(NetworkBoostActivity.this))
                    return;
                appAdapter.updateData(result, selectedPackages);
                entries = result;
                // startResultAnimation reads entries, so the assignment just above has to come
                // first.
                startResultAnimation();

                int score = BoostScore.fromAppCount(result.size());
                // The score from BoostScore is put into the result text with a percent sign
                // appended.
                String format = AppContextHolder.getContext().getString(R.string.network_boost_result_induce, score + "%");
                scanResultText.setText(format);
            }

        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * Keeps only apps that are not system or updated system apps and not whitelisted (default or user).
     * This app's own package is always dropped. A package whose info throws is skipped.
     */
    private Set<String> getBoostablePackages() {
        Set<String> picked = new HashSet<String>();
        List<String> installedPackages = InstalledPackageLister.listInstalledPackages(AppContextHolder.getContext(), true);
        Set<String> whitelist = BoostWhitelist.getWhitelist();
        PackageManager pm = getPackageManager();
        for (String p : installedPackages) {
            try {
                ApplicationInfo appInfo = pm.getApplicationInfo(p, 0);
                if (!AppUtils.isSystemApp(appInfo) && !AppUtils.isUpdatedSystemApp(appInfo)) {
                    if (!whitelist.contains(p)) {
                        picked.add(p);
                    }
                }
            } catch (Exception e) {
                continue;
            }
        }

        // Removal happens after the loop, so this app's own package is dropped even if it passed
        // every filter.
        picked.remove(getPackageName());
        return picked;
    }

    /**
     * Returns the number of records whose level equals the argument exactly, and 0 for an empty
     * list.
     */
    private int countByLevel(List<RiskRecord> records, int level) {
        int result = 0;
        for (RiskRecord record : records) {
            if (record.level == level) {
                ++result;
            }
        }

        return result;
    }

    /**
     * The set is copied into an ArrayList so it can go into an Intent extra. Its order follows
     * HashSet iteration and is not defined.
     */
    private ArrayList<String> getSelectedPackageList() {
        ArrayList<String> list = new ArrayList<String>();
        for (String s : selectedPackages) {
            list.add(s);
        }

        return list;
    }


    /**
     * Sums the low and high risk counts of entries whose package is selected. Example: two
     * selected entries with 1+2 and 0+0 records give 3. Unselected entries add nothing.
     */
    private int countSelectedItems() {
        int count = 0;
        for (AppEntry e : entries) {
            if (selectedPackages.contains(e.packageName)) {
                count = count + e.lowRiskCount + e.highRiskCount;
            }
        }
        return count;
    }

    private void startRotation() {
        // One full turn every 1600 ms, repeated forever, linear for a steady
        // speed. It is cancelled in onDestroy.
        rotationAnimator = ObjectAnimator
                .ofFloat(scanImage, "rotation", 0.0f, 360.0f);
        rotationAnimator.setDuration(1600);
        rotationAnimator.setRepeatCount(ValueAnimator.INFINITE);
        rotationAnimator.setRepeatMode(ValueAnimator.RESTART);
        rotationAnimator.setInterpolator(new LinearInterpolator());
        rotationAnimator.start();
    }

    private void stopRotation() {
        // The check skips a null animator and one that is not started; otherwise the cancel ends
        // the endless rotation.
        if (rotationAnimator != null && rotationAnimator.isStarted()) {
            rotationAnimator.cancel();
        }
    }

    private void startResultAnimation() {
        // getAnimationDelay also schedules the icon reveals as a side effect, so the icons start
        // appearing at the same moment this timer starts.
        long delay = getAnimationDelay(entries.size());
        // A 0-to-1 animator is used only as a timer of delay milliseconds. Its end listener then
        // starts the reveal.
        ValueAnimator animator = ValueAnimator.ofInt(0, 1).setDuration(delay);
        animator.addListener(new AnimatorListenerAdapter() {

            @Override
            public void onAnimationEnd(Animator animation) {
                playRevealAnimation();
            }

        });
        animator.start();
    }

    private void playRevealAnimation() {
        // Half the scan area's height is read once, before the animation, and used as the total
        // upward travel.
        final int offsetHeight = scanLayout.getHeight() / 2;
        ValueAnimator exitAnim = ValueAnimator.ofFloat(0f, 1f).setDuration(1000);
        exitAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // Both animators run for 1000 ms. At t = 0.5 the scan area is at half scale and
                // half alpha and has moved up a quarter of its height.
                float t = (float) animation.getAnimatedValue();
                scanLayout.setScaleX(1.0f - t);
                scanLayout.setScaleY(1.0f - t);
                scanLayout.setAlpha(1.0f - t);
                scanLayout.setTranslationY(-offsetHeight * t);
            }
        });
        exitAnim.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // Once the scan area has faded out, the whole animation layout is removed from
                // layout.
                animLayout.setVisibility(View.GONE);
            }

        });

        // Runs from 1 to 0, so the content starts one animLayout height below its place and slides
        // up to a translation of 0.
        final ValueAnimator contentAnim = ValueAnimator.ofFloat(1f, 0).setDuration(1000);
        contentAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            boolean first = true;
            int offsetHeight = 0;
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                if (first) {
                    first = false;
                    // The height is read on the first frame, after the content became visible in
                    // onAnimationStart, rather than when the animator was built.
                    offsetHeight = animLayout.getHeight();
                }
                float t = (float) animation.getAnimatedValue();
                contentLayout.setTranslationY(offsetHeight * t);
            }
        });
        contentAnim.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                contentLayout.setVisibility(View.VISIBLE);
            }
        });

        final AnimatorSet set = new AnimatorSet();
        // The scan area exits and the content slides in over the same 1000 ms.
        set.playTogether(exitAnim, contentAnim);
        set.start();
    }

    /**
     * The delay leaves 400 ms after the last icon appears: n icons are posted at 0, 600, ...
     * 600*(n-1) ms, so 6 icons give 3000 + 400 = 3400. With fewer than 3 entries no icons are
     * shown and the delay is 1000 ms.
     */
    public long getAnimationDelay(int entryCount) {
        long result = 1000;
        if (entryCount >= 6) {
            revealIcons(6);
            result = 3400;
        } else if (entryCount == 5) {
            revealIcons(5);
            result = 3000;
        } else if (entryCount == 4) {
            revealIcons(4);
            result = 2600;
        } else if (entryCount == 3) {
            revealIcons(3);
            result = 2200;
        }
        return result;
    }

    /**
     * Shows entry index after 600*index ms. The index-to-view mapping (0→2, 1→3, 2→6, 3→4, 4→5,
     * 5→1) sets the on-screen order of appearance. entries.get(index) needs at least index+1
     * entries, which getAnimationDelay ensures by scheduling only as many as there are.
     */
    public void scheduleIconReveal(final int index) {
        final int interval = 600;
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                AppEntry entry = entries.get(index);
                switch (index) {
                    case 0: {
                        showIcon(iconView2, entry.icon);
                        break;
                    }
                    case 1: {
                        showIcon(iconView3, entry.icon);
                        break;
                    }
                    case 2: {
                        showIcon(iconView6, entry.icon);
                        break;
                    }
                    case 3: {
                        showIcon(iconView4, entry.icon);
                        break;
                    }
                    case 4: {
                        showIcon(iconView5, entry.icon);
                        break;
                    }
                    case 5: {
                        showIcon(iconView1, entry.icon);
                        break;
                    }
                }
            }
        }, interval * index);
    }

    private void revealIcons(int count) {
        // Indices run from 0 to count-1, and count is at most 6 here, matching the six cases in
        // scheduleIconReveal.
        for (int i = 0; i < count; i++) {
            scheduleIconReveal(i);
        }
    }

    /**
     * Makes the view visible and grows it from zero to full size about its centre over 300 ms.
     */
    private void showIcon(final ImageView iv, final Drawable d) {
        iv.setVisibility(View.VISIBLE);
        iv.setImageDrawable(d);
        ScaleAnimation anim = new ScaleAnimation(0f, 1f, 0f, 1f,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        anim.setDuration(300);
        iv.startAnimation(anim);
    }

    /**
     * One installed app row. sentBytes holds the value returned by TrafficHelper.getUidBytes, and the
     * list is sorted on it. Risk counts stay 0 when the app has no records.
     */
    public class AppEntry {
        public String packageName;
        public String label;
        public Drawable icon;
        /**
         * Number of the app's risk records at level 1, set only when the app has records.
         */
        public int lowRiskCount;
        /**
         * Number of the app's risk records at level 10, set only when the app has records.
         */
        public int highRiskCount;
        public long sentBytes = 0L;
    }
}
