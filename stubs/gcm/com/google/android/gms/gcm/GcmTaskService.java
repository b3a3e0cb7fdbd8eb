/*
 * Stand-in for play-services-gcm's GcmTaskService, which no registry serves: only what the app's
 * TaskSchedulerService uses. The host (Google Play services on a device, a test here) binds the
 * service and calls onRunTask.
 */
package com.google.android.gms.gcm;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public abstract class GcmTaskService extends Service {

    public abstract int onRunTask(TaskParams params);

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
