/*
 * Opens several small screens and checks what each one shows. A post passed in the "all" extra has
 * its headline, HTML content as plain text, and date shown; the web screen loads the URL from its
 * "uri" extra; the settings, privacy, about and contact screens show only their text; the Firebase
 * service logs on token refresh; and UnifiedFbHolder puts a Facebook AdView into the banner
 * container of the layout it is given.
 */
package com.elmevia.jalgaonlive.Activitys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elmevia.jalgaonlive.AboutUs;
import com.elmevia.jalgaonlive.AppTestSupport;
import com.elmevia.jalgaonlive.ContactUs;
import com.elmevia.jalgaonlive.Holders.NewsHolder;
import com.elmevia.jalgaonlive.Holders.UnifiedFbHolder;
import com.elmevia.jalgaonlive.R;
import com.elmevia.jalgaonlive.Utils.FirebaseService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class ScreensTest {

    @Before
    public void setUp() throws Exception {
        AppTestSupport.startBackends();
    }

    /**
     * Joins every text shown under the activity's content view, one per line, so a whole screen
     * can be compared with a single string.
     */
    private static String text(Activity activity) {
        return String.join("\n", AppTestSupport.texts(activity.findViewById(android.R.id.content)));
    }

    @Test
    public void postAndAdPages() {
        NewsHolder post = new NewsHolder();
        post.setTitle("शीर्षक");
        post.setDate("2021-05-03T10:15:30");
        // The content is HTML; the screen should show it with the tags removed.
        post.setContent("<p>संपूर्ण <b>बातमी</b></p>");
        post.setFeature_image("http://localhost:18765/images/1.png");
        DetailedNews detail = Robolectric.buildActivity(DetailedNews.class, new Intent().putExtra("all", post)).setup().get();
        assertEquals("शीर्षक", ((TextView) detail.findViewById(R.id.headLine)).getText().toString());
        // The paragraph and bold tags are dropped and surrounding whitespace trimmed before
        // comparing.
        assertEquals("संपूर्ण बातमी", ((TextView) detail.findViewById(R.id.content)).getText().toString().trim());
        // Only the year is checked, so the display format of the date can change without breaking
        // this test.
        assertTrue(((TextView) detail.findViewById(R.id.date)).getText().toString().contains("2021"));

        WebWiew web = Robolectric.buildActivity(WebWiew.class, new Intent().putExtra("uri", "http://localhost:18765/ad")).setup().get();
        // The WebView must load exactly the URL passed in the "uri" extra.
        assertEquals("http://localhost:18765/ad", shadowOf((WebView) web.findViewById(R.id.webView)).getLastLoadedUrl());
    }

    @Test
    public void smallScreensOpenOnTheirLayouts() {
        // The settings screen shows nothing but the version line.
        assertEquals("आवृत्ती 1.09", text(Robolectric.buildActivity(SettingActivity.class).setup().get()));
        PrivacyPolicy privacy = Robolectric.buildActivity(PrivacyPolicy.class).setup().get();
        assertEquals(privacy.getString(R.string.privacy_policy_text), text(privacy));
        AboutUs about = Robolectric.buildActivity(AboutUs.class).setup().get();
        assertEquals(about.getString(R.string.about_us_text), text(about));
        ContactUs contact = Robolectric.buildActivity(ContactUs.class).setup().get();
        assertEquals(contact.getString(R.string.contact_us_text), text(contact));
    }

    @Test
    public void tokenRefreshLogsAndTheFacebookBannerLoadsInItsContainer() {
        Robolectric.buildService(FirebaseService.class).create().get().onTokenRefresh();
        // The first log entry under this tag carries the message with nothing after the colon and
        // space.
        assertEquals("onTokenRefresh: ", ShadowLog.getLogsForTag("DDDDDDASF").get(0).msg);

        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ViewGroup item = (ViewGroup) activity.getLayoutInflater().inflate(R.layout.fb_banner_item, null);
        // Only constructed; the constructor itself is expected to add the banner to the container.
        new UnifiedFbHolder(item, activity);
        LinearLayout container = item.findViewById(R.id.banner_container);
        assertEquals(1, container.getChildCount());
        assertTrue(container.getChildAt(0) instanceof com.facebook.ads.AdView);
    }
}
