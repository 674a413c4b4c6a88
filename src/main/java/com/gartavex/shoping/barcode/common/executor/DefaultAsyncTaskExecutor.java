/*
 * Implements AsyncTaskExecutor by passing the task and its parameters straight to
 * AsyncTask.execute.
 */
package com.gartavex.shoping.barcode.common.executor;

import android.os.AsyncTask;

public final class DefaultAsyncTaskExecutor implements AsyncTaskExecutor {

    @SuppressWarnings("unchecked")
    @Override
    public final void execute(AsyncTask task, Object... params) {
        task.execute(params);
    }

}
