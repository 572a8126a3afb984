package com.elmevia.jalgaonlive;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.firebase.FirebaseStubData;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.firestore.FirebaseFirestore;

import java.io.File;
import java.net.BindException;
import java.security.Permission;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import localserver.NewsSiteServer;

/**
 * Starts the stand-ins the app talks to (the local news and weather server, the Firebase data
 * file) and runs the main looper until the app's callbacks have arrived.
 */
public final class AppTestSupport {

    public static final int PORT = 18765;
    private static boolean serverStarted;

    private AppTestSupport() {
    }

    public static synchronized void startBackends() throws Exception {
        if (!serverStarted) {
            try {
                new NewsSiteServer(new File("stubs/data")).start(PORT);
            } catch (BindException alreadyServedByAnotherSandbox) {
                // the server of an earlier Robolectric sandbox in this JVM answers
            }
            serverStarted = true;
        }
        System.setProperty(FirebaseStubData.DATA_FILE_PROPERTY, "stubs/data/firebase.json");
        System.setProperty("openweathermap.base", "http://localhost:" + PORT);
        System.setProperty("firebase.stub.storage", new File("target/firebase-storage").getAbsolutePath());
        FirebaseFirestore.reset();
        FirebaseDatabase.reset();
    }

    /**
     * Replaces a Firestore document with the given keys and values, as the console would.
     */
    public static void setDocument(String collection, String document, Object... keyValues) {
        Map<String, Object> data = new HashMap<>();
        for (int i = 0; i < keyValues.length; i += 2) {
            data.put((String) keyValues[i], keyValues[i + 1]);
        }
        FirebaseFirestore.getInstance().collection(collection).document(document).set(data);
    }

    /**
     * Runs the main looper (with its delayed tasks) until the condition holds, for at most 20 s.
     */
    public static void idleUntil(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 20000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        fail("condition not reached on the main looper");
    }

    /**
     * Runs the action with System.exit trapped.
     *
     * @return the status that the action exited with
     */
    public static int exitStatusOf(Runnable action) {
        SecurityManager saved = System.getSecurityManager();
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkExit(int status) {
                throw new ExitTrapped(status);
            }
        });
        try {
            action.run();
        } catch (ExitTrapped exit) {
            return exit.status;
        } finally {
            System.setSecurityManager(saved);
        }
        fail("expected the process to exit");
        return -1;
    }

    private static class ExitTrapped extends SecurityException {
        final int status;

        ExitTrapped(int status) {
            this.status = status;
        }
    }

    /**
     * The texts of the shown TextViews under the view, in layout order.
     */
    public static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        if (view.getVisibility() != View.VISIBLE) {
            return texts;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return texts;
    }
}
