/*
 * Drives the CovidDetail activity against the backends that AppTestSupport starts. Checks that
 * each figure lands in its TextView, and that tapping the share layout starts a chooser whose
 * wrapped send intent carries a text summary when SDK_INT is 30 or 31 and a screenshot file plus
 * the app link when it is 29. SDK_INT is forced through reflection and put back after each test,
 * because it is a static field shared by every test in the JVM.
 */
package com.elmevia.jalgaonlive.Activitys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Looper;
import android.widget.TextView;

import com.elmevia.jalgaonlive.AppTestSupport;
import com.elmevia.jalgaonlive.R;

import java.io.File;
import java.time.Duration;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class CovidDetailTest {

    /**
     * Read when the test instance is built, before any test changes SDK_INT, so restoreSdk can put
     * the real value back.
     */
    private final int sdk = Build.VERSION.SDK_INT;
    private CovidDetail activity;

    @Before
    public void setUp() throws Exception {
        AppTestSupport.startBackends();
        activity = Robolectric.buildActivity(CovidDetail.class).setup().get();
        // Runs work posted to the main looper so the loaded figures are in the views before a test
        // reads them.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @After
    public void restoreSdk() {
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", sdk);
    }

    private String shown(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void figuresLandInTheirViewsAndShareAsText() {
        // Maps each figure shown on screen to the view id that should hold it; Map.ofEntries
        // throws on duplicate keys, so every figure string here must be distinct.
        Map<String, Integer> figures = Map.ofEntries(Map.entry("812", R.id.aajcheRugn), Map.entry("1045", R.id.aajcheCoronaMukt),
                Map.entry("14", R.id.aajcheMrutyu), Map.entry("138214", R.id.ekunRugn), Map.entry("131120", R.id.ekunCoronaMukt),
                Map.entry("2453", R.id.ekunMrutyu), Map.entry("112", R.id.shahar), Map.entry("41", R.id.gramin),
                Map.entry("77", R.id.bhusawal), Map.entry("58", R.id.amalner), Map.entry("49", R.id.chopda),
                Map.entry("31", R.id.pachora), Map.entry("22", R.id.bhadgaon), Map.entry("27", R.id.dharangaon),
                Map.entry("35", R.id.yawal), Map.entry("19", R.id.erandol), Map.entry("64", R.id.jamner),
                Map.entry("38", R.id.raver), Map.entry("24", R.id.parola), Map.entry("71", R.id.chalisgaon),
                Map.entry("17", R.id.muktainagar), Map.entry("9", R.id.bodvad), Map.entry("6", R.id.other),
                Map.entry("03/05/2021", R.id.date));
        // Guards against an entry being dropped from the list above: one entry for each figure
        // view plus the date.
        assertEquals(24, figures.size());
        for (Map.Entry<String, Integer> figure : figures.entrySet()) {
            assertEquals(figure.getKey(), shown(figure.getValue()));
        }

        // Forces the text-sharing branch for this click.
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 30);
        activity.findViewById(R.id.shareLayout).performClick();
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        // The started activity is a chooser; the real send intent sits inside it under
        // EXTRA_INTENT.
        String text = ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(text, text.contains("*दि.03/05/2021*"));
        assertTrue(text, text.contains("आजचे नविन रूग्ण : 812\n") && text.contains("बोदवड : 9\n")
                && text.contains("इतर जिल्ह्यातुन : 6\n"));

        // later versions share the same text
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 31);
        activity.findViewById(R.id.shareLayout).performClick();
        chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(text, ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void earlierVersionsShareAScreenshot() {
        // SDK 29 takes the screenshot branch instead of the text one.
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 29);
        activity.findViewById(R.id.shareLayout).performClick();
        // Advances the main looper clock by 600 ms so work posted with a delay, such as the
        // capture and the chooser, runs before the started activity is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        Uri image = send.getParcelableExtra(Intent.EXTRA_STREAM);
        // The image extra must point at a file that was actually written and is not empty.
        assertTrue(new File(image.getPath()).length() > 0);
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains(activity.getString(R.string.appLink)));
    }
}
