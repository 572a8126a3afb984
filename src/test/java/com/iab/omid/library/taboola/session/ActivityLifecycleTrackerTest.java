/*
 * Checks under Robolectric that the shared ActivityLifecycleTracker pushes the app's active state
 * to every ad session's state publisher and to its listener, and only between start and stop. The
 * session helper builds sessions on plain Views and keeps them so that tearDown can stop the
 * tracker and finish each one. The tracker is a singleton, so anything a test leaves running would
 * carry into the next test.
 */
package com.iab.omid.library.taboola.session;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.os.Process;
import android.view.View;

import com.iab.omid.library.taboola.adsession.AdSession;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class ActivityLifecycleTrackerTest {

    private final ActivityLifecycleTracker tracker = ActivityLifecycleTracker.getInstance();
    private final List<AdSession> sessions = new ArrayList<>();

    @After
    public void tearDown() {
        tracker.stop();
        for (AdSession session : sessions) {
            session.finish();
        }
    }

    /**
     * With started false the session is only created, and the test below expects such a session to
     * be notified as well.
     */
    private AdSession session(boolean started) {
        AdSession session = AdSession.createAdSession(new View(RuntimeEnvironment.getApplication()));
        if (started) {
            session.start();
        }
        sessions.add(session);
        return session;
    }

    @Test
    public void stateChangesReachEverySessionAndTheListenerOnlyWhileStarted() {
        AdSession started = session(true);
        AdSession created = session(false);
        List<Boolean> states = new ArrayList<>();
        tracker.register(RuntimeEnvironment.getApplication());
        tracker.setListener(states::add);

        tracker.start();
        assertTrue(started.getAdSessionStatePublisher().isAppActive());
        assertTrue(created.getAdSessionStatePublisher().isAppActive());

        ActivityController<Activity> controller = Robolectric.buildActivity(Activity.class).setup();
        // Pausing and then stopping the only activity is expected to send the listener exactly one
        // false.
        controller.pause().stop();
        assertEquals(List.of(false), states);
        assertFalse(started.getAdSessionStatePublisher().isAppActive());
        controller.start().resume();
        assertEquals(List.of(false, true), states);

        Activity activity = controller.get();
        // Reports this process as cached to the shadowed ActivityManager. The assertions below
        // expect the direct pause and the two resumes to add only one false and one true, so the
        // second resume adds nothing.
        ActivityManager.RunningAppProcessInfo background = new ActivityManager.RunningAppProcessInfo(
                activity.getPackageName(), Process.myPid(), null);
        background.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED;
        shadowOf(activity.getSystemService(ActivityManager.class)).setProcesses(List.of(background));
        tracker.onActivityPaused(activity);
        tracker.onActivityResumed(activity);
        tracker.onActivityResumed(activity);
        assertEquals(List.of(false, true, false, true), states);
        assertTrue(started.getAdSessionStatePublisher().isAppActive());

        // After stop, callbacks must not reach the listener, and the sessions keep their last
        // state, true.
        tracker.stop();
        tracker.onActivityPaused(activity);
        tracker.onActivityResumed(activity);
        assertEquals(4, states.size());
        assertTrue(created.getAdSessionStatePublisher().isAppActive());
    }

    @Test
    public void aFinishedSessionIsNoLongerNotified() {
        AdSession session = session(true);
        // Setting false first means a true after start() would show that the finished session was
        // still notified.
        session.getAdSessionStatePublisher().setAppActive(false);
        session.finish();
        tracker.start();
        assertFalse(session.getAdSessionStatePublisher().isAppActive());
        assertFalse(AdSessionManager.getInstance().getActiveAdSessions().contains(session));
    }
}
