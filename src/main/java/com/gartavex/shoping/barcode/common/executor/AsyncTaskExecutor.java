/*
 * Declares one method that runs an AsyncTask with a variable list of parameters.
 */
package com.gartavex.shoping.barcode.common.executor;

import android.os.AsyncTask;

public interface AsyncTaskExecutor {

    void execute(AsyncTask task, Object... params);

}
