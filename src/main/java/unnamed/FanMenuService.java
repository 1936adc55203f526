/*
 * Drives a floating fan menu through a singleton that queues show, hide, set-listener and destroy
 * commands as Intents on its own HandlerThread. start creates the instance, which starts that
 * thread and registers receivers for configuration changes and system-dialog closes. It then runs
 * setup on a separate background thread. Each queued command blocks the handler thread on initLock
 * until setup has set initialized, then posts the real work to the main thread, so commands run
 * one at a time in send order. destroy unregisters the receivers, releases the cache and storage,
 * quits the looper and clears the singleton.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

public class FanMenuService {
    private static final String TAG = FanMenuService.class.getSimpleName();
    private static final String SERVICE_SHOW_FLOWING = "FAN_MENU_SERVICE_SHOW_FLOWING";
    private static final String SERVICE_HIDE_FLOWING = "FAN_MENU_SERVICE_HIDE_FLOWING";
    private static final String SERVICE_SET_LISTENER = "FAN_MENU_SERVICE_SET_LISTENER";
    private static final String SERVICE_DESTROY = "FAN_MENU_SERVICE_ON_DESTROY";
    private static final String SYSTEM_DIALOG_REASON_HOME_KEY = "homekey";
    private static final String SYSTEM_DIALOG_REASON_RECENT_APPS = "recentapps";
    private static final String SYSTEM_DIALOG_REASON_LOCK = "lock";
    private static final String SYSTEM_DIALOG_REASON_ASSIST = "assist";
    /**
     * Acts on the orientation read from the current resources. Portrait shows the menu again if
     * FanMenu is enabled, landscape queues a hide, and any other orientation does nothing.
     */
    private static final BroadcastReceiver orientationReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            final int orientation = context.getResources().getConfiguration().orientation;
            if (orientation == Configuration.ORIENTATION_PORTRAIT) {
                FanLogger.verbose(TAG, "BroadcastReceiver portrait");
                if (FanMenu.isEnabled()) {
                    FanMenu.show(context);
                }
            } else if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                FanLogger.verbose(TAG, "BroadcastReceiver landscape");
                if (FanMenu.isEnabled()) {
                    hideFlowing(context);
                }
            }
        }
    };
    /**
     * Closes an open menu when the system dismisses its dialogs for the home key, recent apps,
     * lock or assist. Any other reason leaves the menu as it is.
     */
    private static final BroadcastReceiver systemDialogReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (Intent.ACTION_CLOSE_SYSTEM_DIALOGS.equals(action)) {
                // When the reason extra is absent this is null, so every constant-first equals
                // check below fails and nothing happens.
                String reason = intent.getStringExtra("reason");
                FanLogger.verbose(TAG, "sSystemDialogCloseReceiver reason:" + reason);
                if (SYSTEM_DIALOG_REASON_HOME_KEY.equals(reason)
                        || SYSTEM_DIALOG_REASON_RECENT_APPS.equals(reason)
                        || SYSTEM_DIALOG_REASON_LOCK.equals(reason)
                        || SYSTEM_DIALOG_REASON_ASSIST.equals(reason)) {
                    if (FlowingViewManager.isMenuShowing(context)) {
                        FlowingViewManager.closeMenu(context);
                    }
                }
            }
        }
    };
    /**
     * Volatile so the double-checked creation in getInstance hands other threads a fully built
     * instance. destroy sets it back to null.
     */
    private static volatile FanMenuService instance;
    private Context context;
    private volatile ServiceHandler handler;
    private Looper looper;
    /**
     * Every command's real work is posted through this handler to the main thread.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Monitor for the wait/notify hand-off between the init thread and the handler thread, paired
     * with initialized below.
     */
    private Object initLock = new Object();
    private boolean initialized = false;
    /**
     * Written by setListener on the caller's thread and read later by applyListener on the main
     * thread.
     */
    private FanMenu.Listener listener;

    /**
     * Building the instance starts the handler thread and registers both receivers right away,
     * before any setup runs.
     */
    private FanMenuService(Context context) {
        this.context = context;
        initialize();
    }

    /**
     * Only the first caller's context is kept. Later contexts are ignored until destroy clears the
     * instance.
     */
    private static FanMenuService getInstance(Context context) {
        if (instance == null) {
            synchronized (FanMenuService.class) {
                if (instance == null) {
                    instance = new FanMenuService(context);
                }
            }
        }
        return instance;
    }

    /**
     * Routes one queued Intent by its action. A null Intent or an unknown action is dropped.
     */
    private void handleIntent(Intent intent) {
        if (intent != null) {
            String intentAction = intent.getAction();
            FanLogger.verbose(TAG, "onHandleIntent action :" + intentAction);
            if (SERVICE_SHOW_FLOWING.equals(intentAction)) {
                showFlowingWhenReady();
            } else if (SERVICE_HIDE_FLOWING.equals(intentAction)) {
                hideFlowingWhenReady();
            } else if (SERVICE_SET_LISTENER.equals(intentAction)) {
                setListenerWhenReady();
            } else if (SERVICE_DESTROY.equals(intentAction)) {
                destroyWhenReady();
            }
        }
    }

    // Runs the initialisation off the main thread, then wakes up the handlers waiting on initLock.
    private void initInBackground() {
        new Thread() {
            @Override
            public void run() {
                try {
                    long start = System.currentTimeMillis();
                    // Setup runs in order: initializer, then cache, then storage. A throw from any
                    // step skips the steps after it and is only logged.
                    FanMenuInitializer.getInstance().init(context);
                    FanMenuCache.init();
                    FanMenuStorage.init(context);
                    FanLogger.verbose(TAG, "handle Init cost:" + (System.currentTimeMillis() - start));
                } catch (Throwable e) {
                    FanLogger.error(TAG, "threadInit e:" + e);
                } finally {
                    try {
                        // Set in finally, so waiting commands are released even when setup threw.
                        initialized = true;
                        try {
                            synchronized (initLock) {
                                initLock.notifyAll();
                            }
                        } catch (Exception e) {
                            FanLogger.error(TAG, "handleInit notifyAll:" + e.getMessage());
                        }
                    } catch (Exception e) {
                        FanLogger.error(TAG, "threadInit notifyAll" + e);
                    }
                }
            }
        }.start();
    }

    /**
     * Blocks the handler thread, not the caller, until setup is done, then posts the show to the
     * main thread. An interrupt is logged and the post still happens.
     */
    private void showFlowingWhenReady() {
        if (!initialized) {
            try {
                synchronized (initLock) {
                    // initialized is checked again under the lock: if notifyAll already fired
                    // between the first check and entering the lock, waiting here would never end.
                    if (!initialized) initLock.wait();
                }
            } catch (Exception e) {
                FanLogger.error(TAG, "handleShowFlowing waitForInit:" + e.getMessage());
            }
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                showFlowingView();
            }
        });
    }

    /**
     * Same wait-then-post pattern as showFlowingWhenReady, but for hiding.
     */
    private void hideFlowingWhenReady() {
        if (!initialized) {
            try {
                synchronized (initLock) {
                    if (!initialized) initLock.wait();
                }
            } catch (Exception e) {
                FanLogger.error(TAG, "handleHideFlowing waitForInit:" + e.getMessage());
            }
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                hideFlowingView();
            }
        });
    }

    /**
     * Same wait-then-post pattern, used to apply the stored listener.
     */
    private void setListenerWhenReady() {
        if (!initialized) {
            try {
                synchronized (initLock) {
                    if (!initialized) initLock.wait();
                }
            } catch (Exception e) {
                FanLogger.error(TAG, "handleHideFlowing waitForInit:" + e.getMessage());
            }
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                applyListener();
            }
        });
    }

    /**
     * Same wait-then-post pattern, used to tear the service down.
     */
    private void destroyWhenReady() {
        if (!initialized) {
            try {
                synchronized (initLock) {
                    if (!initialized) initLock.wait();
                }
            } catch (Exception e) {
                FanLogger.error(TAG, "handleHideFlowing waitForInit:" + e.getMessage());
            }
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                destroy();
            }
        });
    }

    private void applyListener() {
        // A null listener is skipped, so setListener(null) leaves any listener already passed to
        // the manager in place.
        if (listener != null) {
            FlowingViewManager.setListener(context, listener);
        }
    }


    /**
     * The second HandlerThread argument is the thread priority. The handler is bound to that
     * thread's looper, so sendIntent can queue commands before setup ends. A failure to register
     * either receiver is printed and then ignored.
     */
    public void initialize() {
        HandlerThread thread = new HandlerThread("FanMenuService", 1);
        thread.start();
        looper = thread.getLooper();
        handler = new ServiceHandler(looper);
        try {
            context.registerReceiver(orientationReceiver, new IntentFilter(Intent.ACTION_CONFIGURATION_CHANGED));
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            context.registerReceiver(systemDialogReceiver, new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void sendIntent(Intent intent) {
        // Wraps the Intent in a message and adds it to the handler thread's queue. It waits there
        // until all earlier commands have finished.
        Message message = handler.obtainMessage();
        message.obj = intent;
        handler.sendMessage(message);
        FanLogger.verbose(TAG, "onStartCommand action:" + intent.getAction());
    }

    /**
     * Shows the menu only in portrait; any other orientation is logged and nothing is shown.
     */
    public void showFlowingView() {
        int orientation = context.getResources().getConfiguration().orientation;
        if (orientation != Configuration.ORIENTATION_PORTRAIT) {
            FanLogger.verbose(TAG, "showFlowingView orientation is t:" + orientation);
        } else {
            FlowingViewManager.showFlowingView(context);
        }
    }

    public void hideFlowingView() {

        // Closes the menu before removing the floating view.
        FlowingViewManager.closeMenu(context);
        FlowingViewManager.removeFlowingView(context);
    }

    /**
     * Runs on the main thread as the last queued command. Clearing instance at the end lets a
     * later start build a fresh service with a new thread and new receivers.
     */
    private void destroy() {
        FlowingViewManager.removeFlowingView(context);
        context.unregisterReceiver(orientationReceiver);
        context.unregisterReceiver(systemDialogReceiver);
        FanMenuCache.release();
        // Quitting the looper ends the handler thread. Messages still queued after destroy are
        // discarded.
        looper.quit();
        FlowingViewManager.release();
        FanMenuStorage.release();
        instance = null;
        FanLogger.verbose(TAG, "service onDestroy");
    }

    /**
     * Builds or reuses the instance, then starts a new setup thread on every call.
     */
    public static void start(Context context) {
        FanMenuService service = getInstance(context);
        service.initInBackground();
    }

    /**
     * Queues destroy behind any commands already waiting. If no instance exists yet, getInstance
     * first creates one.
     */
    public static void stop(Context context) {
        Intent intent = new Intent(context, FanMenuService.class);
        intent.setAction(SERVICE_DESTROY);
        getInstance(context).sendIntent(intent);
    }

    public static void showFlowing(Context context) {
        Intent intent = new Intent(context, FanMenuService.class);
        intent.setAction(SERVICE_SHOW_FLOWING);
        getInstance(context).sendIntent(intent);
    }

    public static void hideFlowing(Context context) {
        Intent intent = new Intent(context, FanMenuService.class);
        intent.setAction(SERVICE_HIDE_FLOWING);
        getInstance(context).sendIntent(intent);
    }

    public static void setListener(Context context, FanMenu.Listener listener) {
        // The listener is stored before the command is queued, so applyListener sees it when the
        // command runs.
        getInstance(context).listener = listener;
        Intent intent = new Intent(context, FanMenuService.class);
        intent.setAction(SERVICE_SET_LISTENER);
        getInstance(context).sendIntent(intent);
    }

    /**
     * Runs on the HandlerThread and passes each message's Intent to handleIntent, one message at a
     * time.
     */
    final class ServiceHandler extends Handler {
        public ServiceHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            handleIntent((Intent) msg.obj);
        }
    }
}
