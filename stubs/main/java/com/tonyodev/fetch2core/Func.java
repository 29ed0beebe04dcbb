// Stand-in for the Fetch2 download library (com.tonyodev.fetch2core.Func), which is not served for
// AndroidX here: only the members the app calls.
package com.tonyodev.fetch2core;

/**
 * A callback with one result, called on the main thread.
 */
public interface Func<R> {
    void call(R result);
}
