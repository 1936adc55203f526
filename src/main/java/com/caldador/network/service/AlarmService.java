/*
 * Receives alarm-driven starts and hands each intent to NoOpenReminder, then stops itself. Binding
 * is not supported, since onBind returns null.
 */
package com.caldador.network.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import unnamed.AppLog;
import unnamed.NoOpenReminder;

public class AlarmService extends Service {
    private final String tag = getClass().getSimpleName();

    @Override
    public void onCreate() {
        super.onCreate();
        AppLog.verbose(tag, "onCreate");

    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        AppLog.verbose(tag, "onStartCommand open:" + startId + " " + intent);
        NoOpenReminder.getInstance().onAlarmTrigger(this, intent);

        // stopSelf with this startId stops the service only if no newer start has arrived, so a
        // later alarm still gets handled.
        stopSelf(startId);
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onDestroy() {
        AppLog.verbose(tag, "onDestroy");
        super.onDestroy();


    }


}
