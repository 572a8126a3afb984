package com.cyratra.android.global_components.network;

/**
 * The network manager handed to the uncaught-exception handlers; they only pass it along.
 */
public class TBLNetworkManager {
}
