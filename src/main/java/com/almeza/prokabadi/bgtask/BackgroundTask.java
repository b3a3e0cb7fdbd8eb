package com.almeza.prokabadi.bgtask;

import android.content.Context;
import android.os.AsyncTask;

import com.almeza.prokabadi.lib.ProcessCancelListener;
import com.almeza.prokabadi.lib.ProgressDialogBox;

/**
 * Runs a BackgroundThread's runTask() off the main thread behind ProgressDialogBox showing the
 * message, then closes the dialog and hands the result to taskCompleted(). The dialog's cancel
 * button cancels the task, and taskCompleted() is then not called.
 */
public class BackgroundTask extends AsyncTask<Void, Void, Object> {

    private final Context context;
    private final BackgroundThread thread;
    private final String message;

    public BackgroundTask(Context context, BackgroundThread thread, String message) {
        this.context = context;
        this.thread = thread;
        this.message = message;
    }

    @Override
    protected void onPreExecute() {
        ProgressDialogBox.show(context, new ProcessCancelListener() {
            @Override
            public void processCanceled() {
                cancel(true);
            }
        }, message);
    }

    @Override
    protected Object doInBackground(Void... params) {
        return thread.runTask();
    }

    @Override
    protected void onPostExecute(Object result) {
        ProgressDialogBox.close();
        thread.taskCompleted(result);
    }

    @Override
    protected void onCancelled() {
        ProgressDialogBox.close();
    }
}
