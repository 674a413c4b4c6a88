package com.gartavex.shoping.barcode.common.executor;

import android.os.AsyncTask;

/**
 * Starts each task on the shared thread pool. Since API 11, AsyncTask.execute runs tasks one after
 * another, so a sleeping inactivity countdown would hold back every focus task behind it.
 * Built by name from HoneycombExecutorFactory.
 */
public final class HoneycombAsyncExecutableTask implements AsyncTaskExecutor {

    @SuppressWarnings("unchecked")
    @Override
    public final void execute(AsyncTask task, Object... params) {
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, params);
    }

}
