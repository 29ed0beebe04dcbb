// Stand-in for the Fetch2 download library (com.tonyodev.fetch2.Error): only the members the app
// calls.
package com.tonyodev.fetch2;

/**
 * Why a download failed.
 */
public class Error {
    private final Throwable throwable;

    Error(Throwable throwable) {
        this.throwable = throwable;
    }

    public Throwable getThrowable() {
        return throwable;
    }
}
