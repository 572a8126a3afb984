/*
 * Firebase instance ID service whose token refresh callback only defers to the base class and
 * writes a debug log line.
 */
package com.elmevia.jalgaonlive.Utils;

import android.util.Log;

import com.google.firebase.iid.FirebaseInstanceIdService;

public class FirebaseService extends FirebaseInstanceIdService {

    @Override
    public void onTokenRefresh() {
        super.onTokenRefresh();
        Log.d("DDDDDDASF", "onTokenRefresh: ");
    }
}
