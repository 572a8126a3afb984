/*
 * Keeps one shared registry of ad sessions in two lists, every added session and the ones marked
 * active, and hands out read-only views of both; removing a session drops it from both lists.
 */
package com.iab.omid.library.taboola.session;

import com.iab.omid.library.taboola.adsession.AdSession;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;

/**
 * Knows every ad session that was made and not finished, and which of them are started.
 */
public class AdSessionManager {

    /**
     * Built eagerly when the class loads, and the constructor is private, so every caller of
     * getInstance gets this same object.
     */
    private static final AdSessionManager instance = new AdSessionManager();

    private final ArrayList<AdSession> adSessions = new ArrayList<>();
    private final ArrayList<AdSession> activeAdSessions = new ArrayList<>();

    private AdSessionManager() {
    }

    public static AdSessionManager getInstance() {
        return instance;
    }

    public void addAdSession(AdSession adSession) {
        adSessions.add(adSession);
    }

    public void activateAdSession(AdSession adSession) {
        // Adds without checking membership: activating twice stores the session twice, and
        // removeAdSession then drops only one of the copies.
        activeAdSessions.add(adSession);
    }

    public void removeAdSession(AdSession adSession) {
        adSessions.remove(adSession);
        activeAdSessions.remove(adSession);
    }

    public Collection<AdSession> getAdSessions() {
        // A read-only view, not a copy, so it shows sessions added or removed after the call.
        return Collections.unmodifiableCollection(adSessions);
    }

    public Collection<AdSession> getActiveAdSessions() {
        return Collections.unmodifiableCollection(activeAdSessions);
    }
}
