package com.iab.omid.library.taboola.publisher;

/**
 * Publishes an ad session's state; here, whether the app is in the foreground.
 */
public class AdSessionStatePublisher {

    private boolean appActive;

    public void setAppActive(boolean appActive) {
        this.appActive = appActive;
    }

    public boolean isAppActive() {
        return appActive;
    }
}
