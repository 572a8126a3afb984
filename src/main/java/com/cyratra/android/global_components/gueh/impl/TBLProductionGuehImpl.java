package com.cyratra.android.global_components.gueh.impl;

import android.content.Context;

import com.cyratra.android.global_components.network.TBLNetworkManager;

/**
 * This Implementation serves publishers that use the SDK.
 * <p>It actually means "re-throw" the uncaught exception by invoking the
 * priorUncaughtExceptionHandler
 */
public class TBLProductionGuehImpl extends TBLBaseGuehImpl {

    public TBLProductionGuehImpl(TBLNetworkManager networkManager, Context context) {
        super(networkManager, context);
    }


    public TBLProductionGuehImpl(Thread.UncaughtExceptionHandler exceptionHandler) {
        super(exceptionHandler);
    }
    /**
     * Always true: after the registered handlers run, the throwable is forwarded to
     * mAndroidDefaultHandler instead of ending the process here.
     */
    @Override
    protected boolean shouldReturnEventToSystem() {
        return true;
    }
}
