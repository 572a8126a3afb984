package com.cyratra.android.global_components.gueh.impl;

import android.content.Context;

import com.cyratra.android.global_components.network.TBLNetworkManager;

/**
 * This Implementation serves for Swapper use case.
 * In Swapper case its means to terminate the app, as there's no point to do anything more.
 */
public class TBLSwapperGuehImpl extends TBLBaseGuehImpl {


    public TBLSwapperGuehImpl(TBLNetworkManager aNetworkManager, Context aContext) {
        super(aNetworkManager, aContext);
    }


    /**
     * Always false: after the registered handlers run, the process exits with status 0 and nothing
     * is forwarded.
     */
    @Override
    protected boolean shouldReturnEventToSystem() {
        return false;
    }
}
