package com.iab.omid.library.taboola.adsession;

import android.view.View;

import com.iab.omid.library.taboola.publisher.AdSessionStatePublisher;
import com.iab.omid.library.taboola.session.AdSessionManager;

/**
 * One measured ad on one view. createAdSession makes it known to AdSessionManager; start() makes it
 * active; finish() removes it.
 */
public class AdSession {

    private final View adView;
    private final AdSessionStatePublisher adSessionStatePublisher = new AdSessionStatePublisher();
    private boolean started;

    private AdSession(View adView) {
        this.adView = adView;
    }

    public static AdSession createAdSession(View adView) {
        AdSession adSession = new AdSession(adView);
        AdSessionManager.getInstance().addAdSession(adSession);
        return adSession;
    }

    public void start() {
        if (!started) {
            started = true;
            AdSessionManager.getInstance().activateAdSession(this);
        }
    }

    public void finish() {
        started = false;
        AdSessionManager.getInstance().removeAdSession(this);
    }

    public boolean isStarted() {
        return started;
    }

    public View getAdView() {
        return adView;
    }

    public AdSessionStatePublisher getAdSessionStatePublisher() {
        return adSessionStatePublisher;
    }
}
