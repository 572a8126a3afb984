package com.cyratra.android.global_components.gueh;

/**
 * A handler registered with the global uncaught-exception handler; it runs for the throwables it
 * accepts.
 */
public interface TBLExceptionHandler {

    boolean isHandling(Throwable throwable);

    void handle(Throwable throwable);
}
