// Stand-in for PendingResult of Google Play services (not available here): the answer of an API
// call, read either by blocking (await) or through a callback on the main thread.
package com.google.android.gms.common.api;

public abstract class PendingResult<R extends Result> {

    /** Blocks until the result is ready and returns it. */
    public abstract R await();

    /** Calls back with the result on the main thread. */
    public abstract void setResultCallback(ResultCallback<? super R> callback);
}
