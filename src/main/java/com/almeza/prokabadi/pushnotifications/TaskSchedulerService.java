/*
 * Runs tasks scheduled through GCM's network manager, returning 0, which is RESULT_SUCCESS, so
 * none is retried.
 */
package com.almeza.prokabadi.pushnotifications;

import com.google.android.gms.gcm.GcmTaskService;
import com.google.android.gms.gcm.TaskParams;

public class TaskSchedulerService extends GcmTaskService {

    @Override
    public int onRunTask(TaskParams taskParams) {

        taskParams.getTag();
        return 0;
    }

}
