/*
 * Works out from activity lifecycle callbacks whether the app is in the foreground or background,
 * and passes each change to every ad session and to an optional listener. One shared instance is
 * registered on the Application. Changes are passed on only between start() and stop(). Pausing,
 * or stopping the last started activity, works the state out again from process importance, the
 * started-activity count and ad view focus. Resuming any activity marks the app as foreground.
 */
package com.iab.omid.library.taboola.session;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import com.iab.omid.library.taboola.adsession.AdSession;
import java.util.Iterator;

public class ActivityLifecycleTracker implements Application.ActivityLifecycleCallbacks {
    /**
     * Created eagerly, so getInstance never returns null.
     */
    private static ActivityLifecycleTracker instance = new ActivityLifecycleTracker();
    private boolean isActive;
    private boolean isInBackground;
    private int startedActivities;
    private AppStateListener listener;

    public interface AppStateListener{
        void onStateChanged(boolean appState);
    }

    private ActivityLifecycleTracker(){
    }

    public static ActivityLifecycleTracker getInstance(){
        return instance;
    }

    /**
     * Acts only on a real change. While inactive the field still updates but nothing is notified.
     * For example, going from false to true sends setAppActive(false) to each session and
     * onStateChanged(false) to the listener.
     */
    private void updateState(boolean internalIsInBackground){
        if (isInBackground != internalIsInBackground){

            isInBackground = internalIsInBackground;

            if (isActive){

                notifyAdSessions();
                if (listener != null) listener.onStateChanged(!internalIsInBackground);
            }
        }
    }

    private void notifyAdSessions(){
        boolean isAppActive = !isInBackground;
        for (AdSession adSession : AdSessionManager.getInstance().getAdSessions()) {
            adSession.getAdSessionStatePublisher().setAppActive(isAppActive);
        }
    }

    public void register(Context context) {
        // Any other context is ignored, so no callbacks arrive.
        if(context instanceof Application) {
            ((Application)context).registerActivityLifecycleCallbacks(this);
        }
    }

    public void setListener(AppStateListener listener) {
        this.listener = listener;
    }

    /**
     * Resets to foreground and sends setAppActive(true) to every session, whatever the earlier
     * state was; the listener is not called.
     */
    public void start() {
        this.isActive = true;
        this.isInBackground = false;
        notifyAdSessions();
    }

    /**
     * Callbacks keep arriving, but updateState forwards nothing while isActive is false.
     */
    public void stop() {
        this.isActive = false;
        this.isInBackground = false;
        this.listener = null;
    }

    ActivityManager.RunningAppProcessInfo getProcessInfo() {
        ActivityManager.RunningAppProcessInfo processInfo = new ActivityManager.RunningAppProcessInfo();
        ActivityManager.getMyMemoryState(processInfo);
        return processInfo;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle bundle) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
        // Below this API level a pause never changes the state.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            // The importance still reads foreground while the last activity pauses and stops, so no
            // started activity counts too.
            boolean notInForeground = this.getProcessInfo().importance != ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND || startedActivities == 0;
            // A started session whose ad view has window focus keeps the app counted as
            // foreground.
            boolean noViewHasFocus = true;
            Iterator<AdSession> iterator = AdSessionManager.getInstance().getActiveAdSessions().iterator();

            while(iterator.hasNext()) {
                AdSession adSession = iterator.next();
                if(adSession.isStarted()) {
                    View view = adSession.getAdView();
                    if(view != null && view.hasWindowFocus()) {
                        noViewHasFocus = false;
                    }
                }
            }

            // Background only when both checks agree.
            this.updateState(notInForeground && noViewHasFocus);
        }

    }

    @Override
    public void onActivityResumed(Activity activity) {
        this.updateState(false);
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
        startedActivities++;
    }

    @Override
    public void onActivityStopped(Activity activity) {
        // The clamp keeps the count at zero or above when a stop arrives without a counted start,
        // such as an activity started before registration.
        startedActivities = Math.max(0, startedActivities - 1);
        if (startedActivities == 0) {
            // With the count at zero notInForeground is true, so only a focused ad view keeps the
            // app in the foreground.
            onActivityPaused(activity);
        }
    }
}
