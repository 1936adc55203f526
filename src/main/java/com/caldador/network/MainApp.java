package com.caldador.network;

import android.app.Application;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

import unnamed.AppContextHolder;
import unnamed.LanguageHelper;
import unnamed.Module;
import unnamed.PushManager;
import unnamed.ThreadFactories;
import unnamed.WifiHelper;

/**
 * The application: holds the app context, the modules and the shared executor.
 */
public class MainApp extends Application {

    private static MainApp instance;

    private final Map<Class<?>, Module> components = new LinkedHashMap<>();
    private WifiHelper statusManager;
    private CommonExecutor commonExecutor;

    public static MainApp getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        AppContextHolder.setContext(this);
        LanguageHelper.getInstance().applyLanguage(this);
        statusManager = WifiHelper.create(this);
        commonExecutor = new CommonExecutor();
        register(new PushManager());
        for (Module module : components.values()) {
            module.init(this);
        }
    }

    /** Registers a module; it is initialised in onCreate. */
    void register(Module module) {
        components.put(module.getClass(), module);
    }

    public <T> T getComponent(Class<T> type) {
        return type.cast(components.get(type));
    }

    public WifiHelper getStatusManager() {
        return statusManager;
    }

    public CommonExecutor getCommonExecutor() {
        return commonExecutor;
    }

    /**
     * The app's background executor: one-off and periodic work on a small pool.
     */
    public static class CommonExecutor {
        private final ScheduledExecutorService executor =
                Executors.newScheduledThreadPool(2, ThreadFactories.newThreadFactory("common"));

        public void execute(Runnable runnable) {
            executor.execute(runnable);
        }

        public ScheduledFuture<?> schedule(Runnable runnable, long initialDelayMs, long periodMs) {
            return executor.scheduleAtFixedRate(runnable, initialDelayMs, periodMs, TimeUnit.MILLISECONDS);
        }
    }
}
