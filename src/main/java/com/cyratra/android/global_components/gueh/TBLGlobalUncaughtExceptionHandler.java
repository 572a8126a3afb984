package com.cyratra.android.global_components.gueh;

import android.content.Context;

import com.cyratra.android.global_components.network.TBLNetworkManager;
import com.cyratra.android.utils.TBLLogger;

import java.util.Arrays;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Base of the global uncaught-exception handlers. start() installs the subclass's behaviour as the
 * thread default handler; the handler found before (or the one given) stays in
 * mAndroidDefaultHandler.
 */
public abstract class TBLGlobalUncaughtExceptionHandler {

    protected static final String TAG = "TBLGlobalUncaughtExceptionHandler";

    protected Thread.UncaughtExceptionHandler mAndroidDefaultHandler;
    protected Throwable mLastThrownException;
    protected final List<TBLExceptionHandler> mTBLExceptionHandlerList = new CopyOnWriteArrayList<>();

    public TBLGlobalUncaughtExceptionHandler(TBLNetworkManager networkManager, Context context) {
        this(Thread.getDefaultUncaughtExceptionHandler());
    }

    public TBLGlobalUncaughtExceptionHandler(Thread.UncaughtExceptionHandler priorExceptionHandler) {
        mAndroidDefaultHandler = priorExceptionHandler;
    }

    /**
     * Installs getGUEHBehaviour() as the default uncaught-exception handler.
     */
    public void start() {
        TBLLogger.d(TAG, "GUEH.start()");
        Thread.setDefaultUncaughtExceptionHandler(getGUEHBehaviour());
    }

    public void addExceptionHandler(TBLExceptionHandler exceptionHandler) {
        mTBLExceptionHandlerList.add(exceptionHandler);
    }

    /**
     * @return true when both are the same throwable, or of the same class with the same message
     * and stack trace
     */
    protected boolean checkSameException(Throwable current, Throwable last) {
        if (current == null || last == null) {
            return false;
        }
        return current == last || (current.getClass() == last.getClass()
                && Objects.equals(current.getMessage(), last.getMessage())
                && Arrays.equals(current.getStackTrace(), last.getStackTrace()));
    }

    protected abstract Thread.UncaughtExceptionHandler getGUEHBehaviour();
}
