package me.garrevo.cheshmakplussdk.core.utils;

import android.os.AsyncTask;

public class TaskExecutor {

    /**
     * Runs the task on the thread pool, so requests don't wait behind one another's tasks.
     */
    public static void execute(AsyncTask<Void, Void, Void> task, Void... params) {
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, params);
    }
}
