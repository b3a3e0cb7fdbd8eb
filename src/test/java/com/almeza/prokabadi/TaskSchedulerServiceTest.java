/*
 * Checks how the manifest wires up the network task service. The ACTION_TASK_READY intent, limited
 * to this package, must resolve to a service guarded by the network task bind permission. The
 * class named there is then created and given a "refresh" task, and must return 0, the success
 * result. Because the class is loaded by its declared name, a manifest entry that names no
 * GcmTaskService subclass fails here.
 */
package com.almeza.prokabadi;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ServiceInfo;

import com.google.android.gms.gcm.GcmTaskService;
import com.google.android.gms.gcm.TaskParams;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The host finds the task service through the manifest, runs a task and gets success. */
@RunWith(RobolectricTestRunner.class)
public class TaskSchedulerServiceTest {

    @Test
    public void hostRunsATaskAndGetsSuccess() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Intent taskReady = new Intent("com.google.android.gms.gcm.ACTION_TASK_READY").setPackage(context.getPackageName());
        ServiceInfo declared = context.getPackageManager().resolveService(taskReady, 0).serviceInfo;
        assertEquals("com.google.android.gms.permission.BIND_NETWORK_TASK_SERVICE", declared.permission);

        GcmTaskService service = Robolectric.setupService(Class.forName(declared.name).asSubclass(GcmTaskService.class));
        assertEquals(0, service.onRunTask(new TaskParams("refresh")));
    }
}
