/*
 * Runs a screen that opens and closes the device Wi-Fi hotspot and shows how many clients are
 * connected. onCreate fills the views from the current hotspot config, then starts a handler loop
 * that scans the ARP table every three seconds. Each scan counts reachable clients and decides
 * whether a "hotspot connected" notification is due, then passes both results back through the
 * same handler to update the screen. The open and close buttons call the hotspot manager directly
 * and repaint the two status layouts; closing also resets the per-device tracking so that later
 * clients notify again.
 */
package com.caldador.network.activity;

import android.content.Context;
import android.net.wifi.WifiConfiguration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.common.util.StringUtil;
import com.caldador.network.MainApp;
import com.caldador.network.R;
import com.caldador.network.widget.ToggleView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import unnamed.AppContextHolder;
import unnamed.Analytics;
import unnamed.ArpEntry;
import unnamed.ArpScanListener;
import unnamed.PushManager;
import unnamed.PrefsUtils;
import unnamed.PushConfigUtils;
import unnamed.ToastUtils;
import unnamed.QuoteUtils;
import unnamed.HotspotManager;

public class Hotspotctivity extends BaseActivity implements View.OnClickListener {
    private Toolbar toolbar;
    private ViewGroup openStatusLayout;
    private ViewGroup closeStatusLayout;
    private ToggleView switchToggle;
    private EditText nameEdit;
    private EditText passwordEdit;
    private Button openButton;
    private TextView connectText;
    private TextView nameText;
    private TextView passwordText;
    private Button closeButton;
    private HotspotManager hotspotManager;
    static final Logger logger = LoggerFactory.getLogger("Hotspotctivity");
    /**
     * Message code that triggers one ARP scan and schedules the next one.
     */
    private final int pollMessage = 0;
    /**
     * Message code that carries a scan result in its Bundle back to the handler for display and
     * notification.
     */
    private final int updateMessage = 1;
    private long pollIntervalMillis = 3000;
    /**
     * Ten minutes is 600000 ms. A MAC first seen at t=0 flags a push. Seen again at t=300000 the
     * gap is not above the window, so there is no push. At t=600001 it pushes again and its
     * timestamp moves to 600001.
     */
    private long recentWindowMillis = 10 * 60 * 1000;
    /**
     * Holds the time each MAC last raised a push, not the time it was last seen. Entries are only
     * replaced when a push fires.
     */
    private Map<String, Long> deviceLastFlagged = new HashMap<String, Long>();
    /**
     * Every MAC added here also gets an entry in deviceLastFlagged. The unboxing lookup in the scan
     * callback relies on that pairing.
     */
    private List<String> pushedDevices = new ArrayList<String>();

    /**
     * Copied from the "is_click_hotspot" preference on every scan. The update branch reads it to
     * suppress the connected notification while that preference is true.
     */
    private boolean hotspotClicked = false;

    /**
     * This handler is created during field initialisation with no Looper argument, so it uses the
     * looper of the creating thread. Both message kinds are handled there, including the view
     * update.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == pollMessage) {
                // The listener calls this handler's own obtainMessage and sendMessage. Counting
                // and the push decision happen in the callback, and the resulting message is
                // handled in the update branch.
                hotspotManager.scanClients(new ArpScanListener() {
                    @Override
                    public void onScanComplete(ArrayList<ArpEntry> arpEntries) {
                        long timestamp = System.currentTimeMillis();
                        boolean needPushHotspotConnected = false;

                        // The flag is read here rather than in the update branch, so each update
                        // uses the value from its own scan.
                        hotspotClicked = PrefsUtils.getBoolean(MainApp.getInstance(), "is_click_hotspot");

                        int connectedDevicesNumber = 0;
                        // A null result leaves the count at 0 and raises no push, but the screen
                        // is still updated.
                        if (arpEntries != null) {
                            for (ArpEntry arpEntry : arpEntries) {
                                // Unreachable entries are neither counted nor tracked, so a stale
                                // ARP row cannot trigger a notification.
                                if (arpEntry.isReachable()) {
                                    String mac = arpEntry.getMac();
                                    if (pushedDevices.contains(mac)) {
                                        // Unboxing is safe only because every MAC in pushedDevices
                                        // has a timestamp. This works as long as both collections
                                        // are cleared together.
                                        if ((timestamp - deviceLastFlagged.get(mac)) > recentWindowMillis) {
                                            deviceLastFlagged.put(mac, timestamp);
                                            needPushHotspotConnected = true;
                                        }
                                    } else {
                                        // A MAC not seen before is recorded and always triggers a
                                        // push on its first reachable sighting.
                                        pushedDevices.add(mac);
                                        deviceLastFlagged.put(mac, timestamp);
                                        needPushHotspotConnected = true;
                                    }
                                    connectedDevicesNumber++;
                                }
                            }
                        }

                        Bundle data = new Bundle();
                        data.putInt("CONNECTED_DEV_NUM", connectedDevicesNumber);
                        data.putBoolean("CONNECTED_DEV_NEED_PUSH", needPushHotspotConnected);
                        // The message is obtained from the handler's pool, and the Bundle carries
                        // both results across the message boundary.
                        Message message = obtainMessage(updateMessage);
                        message.setData(data);
                        sendMessage(message);
                    }
                });
                // The next poll is scheduled whatever the scan returns, so the loop runs until
                // onDestroy removes pending messages.
                sendEmptyMessageDelayed(pollMessage, pollIntervalMillis);
            } else if (msg.what == updateMessage) {
                Bundle data = msg.getData();
                int connectedDevicesNumber = 0;
                boolean needPushHotspotConnected = false;
                // If no Bundle is attached, the defaults (0 devices, no push) apply.
                if (data != null) {
                    connectedDevicesNumber = data.getInt("CONNECTED_DEV_NUM");
                    needPushHotspotConnected = data.getBoolean("CONNECTED_DEV_NEED_PUSH");
                }
                if (!hotspotClicked && needPushHotspotConnected) {
                    // The push also requires the hotspot to still be enabled at update time, so a
                    // scan that finishes after a close does not notify.
                    if (HotspotManager.getInstance(MainApp.getInstance()).isHotspotEnabled()) {
                        String pushTitle = PushConfigUtils.getPushTitle("hotspotConnected");
                        String pushContent = PushConfigUtils.getPushContent("hotspotConnected");
                        Analytics.MessageTracker.trackMessagePushTrigger("push", "hotspotConnected");
                        // Built-in string resources are used only when both configured strings are
                        // empty. If either one is set, the configured pair is used as is.
                        if (StringUtil.isEmpty(pushTitle) && StringUtil.isEmpty(pushContent)) {
                            PushManager.getInstance().showNotification(getResources().getString(R.string.person_hotspot_connected_title), getResources().getString(R.string.person_hotspot_connected_content),
                                    "com.green.network.HOTSPOT_CONNECTED", R.drawable.ic_person_hotspot_connexted, "hotspotConnected", 16);
                        } else {
                            PushManager.getInstance().showNotification(pushTitle, pushContent, "com.green.network.HOTSPOT_CONNECTED", R.drawable.ic_person_hotspot_connexted, "hotspotConnected", 16);
                        }
                    }
                }
                // The count label is refreshed on every update, whether or not a notification was
                // shown.
                connectText.setText(getString(R.string.connected_device_info, connectedDevicesNumber));
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hot_spot);
        initToolbar();
        initViews();
        bindListeners();

        initManager();
        // Only the timestamp map is cleared here; pushedDevices starts empty for a new instance.
        deviceLastFlagged.clear();
        // Starts the poll loop at once; later polls follow every pollIntervalMillis.
        handler.sendEmptyMessage(pollMessage);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Passing null removes every pending poll and update, which stops the loop so it cannot
        // run against a destroyed activity.
        handler.removeCallbacksAndMessages(null);
        // Resets the preference so a later screen does not inherit a suppressed notification
        // state.
        PrefsUtils.putBoolean("is_click_hotspot", false);
    }

    private void initToolbar() {
        toolbar = (Toolbar) findViewById(R.id.id_toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    private void initViews() {
        openStatusLayout = (ViewGroup) findViewById(R.id.open_status_layout);
        closeStatusLayout = (ViewGroup) findViewById(R.id.close_status_layout);
        switchToggle = (ToggleView) findViewById(R.id.switch_toggle);
        nameEdit = (EditText) findViewById(R.id.name_edit);
        passwordEdit = (EditText) findViewById(R.id.password_edit);
        openButton = (Button) findViewById(R.id.open_btn);
        connectText = (TextView) findViewById(R.id.connect_text);
        nameText = (TextView) findViewById(R.id.name_text);
        passwordText = (TextView) findViewById(R.id.password_text);
        closeButton = (Button) findViewById(R.id.close_btn);
    }

    private void bindListeners() {
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // The toggle is flipped by hand from its current state. Turning it on shows the password
        // field and turning it off hides it, which decides whether opening uses a password.
        switchToggle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean isChecked = switchToggle.isChecked();
                switchToggle.setChecked(!isChecked);
                if (!isChecked) {
                    passwordEdit.setVisibility(View.VISIBLE);
                } else {
                    passwordEdit.setVisibility(View.GONE);
                }
            }
        });
        openButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onOpenViewClick(v);
            }
        });

        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onCloseViewClick(v);
            }
        });
    }

    private void initManager() {
        hotspotManager = HotspotManager.getInstance(AppContextHolder.getContext());
        // Must run after initViews because refreshState writes into those views.
        refreshState();
    }

    /**
     * Shows one of three states. With an active config and the hotspot on, it shows read-only
     * labels. With a config but the hotspot off, it shows editable fields prefilled from the
     * config. With no config or SSID, it shows empty editable fields with the password off.
     */
    private void refreshState() {
        final WifiConfiguration config = hotspotManager.getHotspotConfig();
        if (config != null && config.SSID != null) {
            final String name = QuoteUtils.stripQuotes(config.SSID);
            final String password = QuoteUtils.removeQuotes(config.preSharedKey);
            final boolean isOpen = hotspotManager.isHotspotEnabled();
            if (isOpen) {
                openStatusLayout.setVisibility(View.VISIBLE);
                closeStatusLayout.setVisibility(View.INVISIBLE);

                nameText.setText(String.valueOf(name));
                passwordText.setText(String.valueOf(password));

                // An open network has an empty key, so the password label is hidden rather than
                // shown blank.
                if (TextUtils.isEmpty(password)) {
                    passwordText.setVisibility(View.GONE);
                } else {
                    passwordText.setVisibility(View.VISIBLE);
                }
            } else {
                openStatusLayout.setVisibility(View.INVISIBLE);
                closeStatusLayout.setVisibility(View.VISIBLE);

                nameEdit.setText(String.valueOf(name));
                passwordEdit.setText(String.valueOf(password));
                // Whether the stored key is empty sets the toggle, so reopening keeps the previous
                // security choice.
                if (TextUtils.isEmpty(password)) {
                    switchToggle.setChecked(false);
                    passwordEdit.setVisibility(View.GONE);
                } else {
                    switchToggle.setChecked(true);
                    passwordEdit.setVisibility(View.VISIBLE);
                }
            }
        } else {
            openStatusLayout.setVisibility(View.INVISIBLE);
            closeStatusLayout.setVisibility(View.VISIBLE);

            nameEdit.setText("");
            passwordEdit.setText("");
            passwordEdit.setVisibility(View.GONE);
            switchToggle.setChecked(false);
        }
    }

    /**
     * Checks run in this order: the name must be non-empty, and then, if the toggle is on, the
     * password must be non-empty and at least 8 characters. Only then is openHotspot called, with
     * mode argument 2 and the password, or 0 and an empty password when the toggle is off.
     */
    public void onOpenViewClick(final View view) {
        Analytics.sendUIEvent("ClickOpenHotspot", null, null);
        // Both inputs are trimmed, so a name made only of spaces counts as empty.
        String name = nameEdit.getText().toString().trim();
        String password = passwordEdit.getText().toString().trim();
        if (TextUtils.isEmpty(name)) {
            ToastUtils.showLongToast(this, R.string.toast_hotname_empty);
        } else {
            boolean success = false;
            if (switchToggle.isChecked()) {
                if (TextUtils.isEmpty(password)) {
                    ToastUtils.showLongToast(this, R.string.toast_hotpwd_empty);
                    return;
                }
                // A seven-character password such as "abcdefg" shows the alert and returns before
                // any hotspot call.
                if (password.length() < 8) {
                    ToastUtils.showMessage(this, getString(R.string.hotspot_encrypt_alert));
                    return;
                }
                success = hotspotManager.openHotspot(2, name, password);

                // The hotspotOn notification is posted on the secured path only, once the hotspot
                // has opened.
                if (success) {
                    String pushTitle = PushConfigUtils.getPushTitle("hotspotOn");
                    String pushContent = PushConfigUtils.getPushContent("hotspotOn");
                    Analytics.MessageTracker.trackMessagePushTrigger("push", "hotspotOn");
                    if (StringUtil.isEmpty(pushTitle) && StringUtil.isEmpty(pushContent)) {
                        PushManager.getInstance().showNotification(getResources().getString(R.string.person_hotspot_on_title), getResources().getString(R.string.person_hotspot_on_content),
                                "com.green.network.OPEN_HOTSPOT", R.drawable.ic_person_hotspot_on, "hotspotOn", 15);
                    } else {
                        PushManager.getInstance().showNotification(pushTitle, pushContent, "com.green.network.OPEN_HOTSPOT", R.drawable.ic_person_hotspot_on, "hotspotOn", 15);
                    }
                }
            } else {
                success = hotspotManager.openHotspot(0, name, "");
            }
            // On success, the open layout is shown directly from the entered values instead of
            // calling refreshState.
            if (success) {
                hideKeyboard();
                openStatusLayout.setVisibility(View.VISIBLE);
                closeStatusLayout.setVisibility(View.INVISIBLE);
                nameText.setText(String.valueOf(name));
                if (switchToggle.isChecked()) {
                    passwordText.setText(String.valueOf(password));
                    passwordText.setVisibility(View.VISIBLE);
                } else {
                    passwordText.setVisibility(View.GONE);
                }
            } else {
                Toast.makeText(this, R.string.open_hotspot_fail, Toast.LENGTH_SHORT).show();
            }
        }
    }

    public void onCloseViewClick(final View view) {
        Analytics.sendUIEvent("ClickCloseHotspot", null, null);
        // The button stays disabled while the close runs and is re-enabled on both outcomes.
        view.setEnabled(false);
        // closeHotspot is only attempted when the hotspot reports enabled. If it is already off,
        // the failure toast shows.
        if (hotspotManager.isHotspotEnabled() && hotspotManager.closeHotspot()) {
            refreshState();
            // Both tracking collections are cleared together, which keeps the pairing that the
            // scan callback relies on. Devices on the next session then notify again.
            deviceLastFlagged.clear();
            pushedDevices.clear();
            PrefsUtils.putBoolean("is_click_hotspot", false);
        } else {
            Toast.makeText(this, R.string.close_hotspot_fail, Toast.LENGTH_SHORT).show();
        }
        view.setEnabled(true);
    }

    @Override
    public void onClick(View v) {

    }

    /**
     * Only a field that currently has focus gives up the keyboard, so calling this with neither
     * focused does nothing.
     */
    private void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (nameEdit.isFocused()) {
            imm.hideSoftInputFromWindow(nameEdit.getWindowToken(), 0);
        }
        if (passwordEdit.isFocused()) {
            imm.hideSoftInputFromWindow(passwordEdit.getWindowToken(), 0);
        }
    }
}
