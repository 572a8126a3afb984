package com.cyratra.android.global_components.gueh.impl;

import android.content.Context;

import com.cyratra.android.global_components.gueh.TBLExceptionHandler;
import com.cyratra.android.global_components.gueh.TBLGlobalUncaughtExceptionHandler;
import com.cyratra.android.global_components.network.TBLNetworkManager;
import com.cyratra.android.utils.TBLLogger;

/**
 * This Implementation serves both semi-integrated-publishers and Swapper.
 * <p>In case of publisher that uses the full SDK it actually means "re-throw" the uncaught exception by invoking the
 * priorUncaughtExceptionHandler
 * <p> In Swapper case its means to terminate the app, as there's no point to do anything more.
 */
public abstract class TBLBaseGuehImpl extends TBLGlobalUncaughtExceptionHandler {

    public TBLBaseGuehImpl(TBLNetworkManager networkManager, Context context) {
        super(networkManager, context);
    }

    public TBLBaseGuehImpl(Thread.UncaughtExceptionHandler priorExceptionHandler) {
        super(priorExceptionHandler);
    }


    /**
     * Null throwables go straight to mAndroidDefaultHandler. A throwable that checkSameException
     * matches with the previous one ends the process. Every other throwable goes to the registered
     * handlers first, and then to the subclass's choice.
     */
    @Override
    protected Thread.UncaughtExceptionHandler getGUEHBehaviour() {
        return new Thread.UncaughtExceptionHandler() {
            @Override
            public void uncaughtException(Thread thread, Throwable thr) {

                if (thr == null) {
                    // Nothing to evaluate here, pass it straight to the default handler.
                    mAndroidDefaultHandler.uncaughtException(thread, thr);
                    return;
                }
                // A second delivery of the same throwable means this handler is being re-entered,
                // so the process exits with status 0 instead of handling it again.
                if (checkSameException(thr, mLastThrownException)) {

                    TBLLogger.d(TAG, "taboolaExceptionHandler | GUEH.start() found current handler to be GUEH, avoiding looping error.");
                    System.exit(0);
                }

                // The throwable is recorded before the handlers run, so the check above also
                // catches a re-delivery that a handler itself triggers.
                mLastThrownException = thr;

                // Let every registered handler that accepts this exception handle it.
                for (TBLExceptionHandler tblExceptionHandler : mTBLExceptionHandlerList) {
                    // Every accepting handler runs, so more than one can handle the same
                    // throwable.
                    if (tblExceptionHandler.isHandling(thr)) {
                        tblExceptionHandler.handle(thr);
                    }
                }

                // If GUEH is used by SDK - we should bubble the exception, otherwise we terminate
                if (shouldReturnEventToSystem()) {
                    TBLLogger.d(TAG, "Returning the following exception to prior exception handler: " + thr.getLocalizedMessage());
                    mAndroidDefaultHandler.uncaughtException(thread, thr);

                } else {
                    System.exit(0);
                }
            }
        };
    }


    /**
     * true forwards the throwable to mAndroidDefaultHandler; false ends the process with status 0.
     */
    protected abstract boolean shouldReturnEventToSystem();
}
