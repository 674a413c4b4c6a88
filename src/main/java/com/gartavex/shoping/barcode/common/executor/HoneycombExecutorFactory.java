/*
 * Builds a VersionedFactory for AsyncTaskExecutor with a DefaultAsyncTaskExecutor instance, and
 * registers one class name under the number 11.
 */
package com.gartavex.shoping.barcode.common.executor;

import com.gartavex.shoping.barcode.common.VersionedFactory;

public final class HoneycombExecutorFactory extends VersionedFactory {

    public HoneycombExecutorFactory() {
        super(AsyncTaskExecutor.class, new DefaultAsyncTaskExecutor());
        register(11, "com.gartavex.shoping.barcode.common.executor.HoneycombAsyncExecutableTask");
    }

}
