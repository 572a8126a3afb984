/*
 * Exercises the vertical feed fragment on the dashboard, on the taluka/category screen and as two
 * feeds in one host. The fragment's list mixes posts with null entries that the adapter shows as
 * ad slots. The tests check where those slots fall as pages are appended on scrolling to the end,
 * and that each URL form gets its next page. They also check that a row's click and its share
 * buttons start the expected intents.
 */
package com.elmevia.jalgaonlive.Fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.elmevia.jalgaonlive.Activitys.DashBoard;
import com.elmevia.jalgaonlive.Activitys.DetailedNews;
import com.elmevia.jalgaonlive.Activitys.ShowingVilagesData;
import com.elmevia.jalgaonlive.AppTestSupport;
import com.elmevia.jalgaonlive.Holders.NewsHolder;
import com.elmevia.jalgaonlive.R;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class FragmentVerticalNewsTest {

    @Before
    public void setUp() throws Exception {
        AppTestSupport.startBackends();
    }

    /**
     * Waits until the fragment in fragment_layout holds at least the given number of entries, ad
     * slots included, and has laid out a row. The lower bound lets one helper wait for both the
     * first and later pages.
     */
    private static FragmentVerticalNews feed(FragmentActivity activity, int atLeast) {
        FragmentVerticalNews fragment = (FragmentVerticalNews) activity.getSupportFragmentManager()
                .findFragmentById(R.id.fragment_layout);
        AppTestSupport.idleUntil(() -> fragment.newsList != null && fragment.newsList.size() >= atLeast
                && fragment.recyclerView.getChildCount() > 0);
        return fragment;
    }

    /**
     * Ad slots are the null entries, so their indices show where ads were inserted.
     */
    private static List<Integer> adSlots(List<NewsHolder> list) {
        List<Integer> slots = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i) == null) {
                slots.add(i);
            }
        }
        return slots;
    }

    /**
     * Scrolling to the last entry and draining the looper is what triggers the next-page request.
     */
    private static void scrollToEnd(FragmentVerticalNews fragment) {
        fragment.recyclerView.scrollToPosition(fragment.newsList.size() - 1);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void feedShowsPostsWithAdSlotsPagesOnScrollAndOpensAPost() {
        DashBoard activity = Robolectric.buildActivity(DashBoard.class).setup().get();
        FragmentVerticalNews fragment = feed(activity, 11);
        assertEquals(11, fragment.newsList.size());
        assertEquals(List.of(5), adSlots(fragment.newsList));
        RecyclerView list = fragment.recyclerView;
        assertTrue(AppTestSupport.texts(list.getChildAt(0)).contains("जळगाव शहर: बोदवड येथील बातमी 28"));

        // the next page ("?page=2") comes when the last item is reached
        scrollToEnd(fragment);
        feed(activity, 22);
        // Twenty posts put the slots at 5, 11 and 17, one after each run of five posts and none
        // after the last run. Entry 12 is then the first post of the second page, right after the
        // newest ten, 1028 down to 1019.
        assertEquals(List.of(5, 11, 17), adSlots(fragment.newsList));
        assertEquals(1018, fragment.newsList.get(12).getId());

        list.scrollToPosition(0);
        shadowOf(Looper.getMainLooper()).idle();
        // Back at the top, a click on the first row opens DetailedNews with the post itself in the
        // "all" extra; 1028 is the newest post.
        list.getChildAt(0).findViewById(R.id.relativeLayout).performClick();
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals(DetailedNews.class.getName(), detail.getComponent().getClassName());
        assertEquals(1028, ((NewsHolder) detail.getSerializableExtra("all")).getId());
    }

    @Test
    public void twoFeedsEachShowTheirOwnPosts() {
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        // The first feed gets the taluka link from resources and the second uses the default feed,
        // so their counts differ: 2 entries against 11.
        FragmentVerticalNews first = new FragmentVerticalNews(host.getString(R.string.bhusaval));
        FragmentVerticalNews second = new FragmentVerticalNews();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, first)
                .add(android.R.id.content, second).commitNow();
        AppTestSupport.idleUntil(() -> first.recyclerView.getChildCount() > 0 && second.recyclerView.getChildCount() > 0);
        assertEquals(2, first.recyclerView.getAdapter().getItemCount());
        assertEquals(11, second.recyclerView.getAdapter().getItemCount());
        // each feed tells its own list of new posts and ads
        assertSame(first.adepter, first.recyclerView.getAdapter());
        assertSame(second.adepter, second.recyclerView.getAdapter());
    }

    @Test
    public void categoryFeedPagesWithAmpersand() {
        // The link already carries a query, so its next page has to be asked for with an
        // ampersand.
        String link = "http://localhost:18765/wp-json/wp/v2/posts?categories=2,3,4,5";
        ShowingVilagesData activity = Robolectric.buildActivity(ShowingVilagesData.class,
                new Intent().putExtra("link", link)).setup().get();
        FragmentVerticalNews fragment = feed(activity, 11);
        scrollToEnd(fragment);
        feed(activity, 15);
        // Thirteen posts in this category, ten then three, plus slots at 5 and 11 make 15 entries;
        // the last entry, 1001, is the oldest.
        assertEquals(15, fragment.newsList.size());
        assertEquals(List.of(5, 11), adSlots(fragment.newsList));
        assertEquals(1001, fragment.newsList.get(14).getId());
    }

    @Test
    public void talukaPageListsThatTalukasPosts() {
        ShowingVilagesData activity = Robolectric.buildActivity(ShowingVilagesData.class,
                new Intent().putExtra("link", RuntimeEnvironment.getApplication().getString(R.string.bhusaval))).setup().get();
        FragmentVerticalNews fragment = feed(activity, 2);
        // The extra second lets any further load run, and the list must still hold just the two
        // posts.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(2, fragment.newsList.size());
        assertEquals("शैक्षणिक: भुसावळ येथील बातमी 16", fragment.newsList.get(0).getTitle());
        assertEquals("जळगाव जिल्हा: भुसावळ येथील बातमी 2", fragment.newsList.get(1).getTitle());
    }

    @Test
    public void shareSendsTheShortLinkToTheChooserWhatsAppOrTelegram() {
        DashBoard activity = Robolectric.buildActivity(DashBoard.class).setup().get();
        RecyclerView list = feed(activity, 11).recyclerView;
        String title = "जळगाव शहर: बोदवड येथील बातमी 28";

        // Share opens a chooser whose text starts with the title in asterisks and contains a short
        // link; the WhatsApp and Telegram buttons must send that same text.
        list.getChildAt(0).findViewById(R.id.share).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        String text = ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(text, text.startsWith("*" + title + "*") && text.contains("https://shortlinks.example/"));

        list.getChildAt(0).findViewById(R.id.whatsapp).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent whatsapp = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, whatsapp.getAction());
        assertEquals("com.whatsapp", whatsapp.getPackage());
        assertEquals(text, whatsapp.getStringExtra(Intent.EXTRA_TEXT));

        list.getChildAt(0).findViewById(R.id.telegram).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent telegram = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, telegram.getAction());
        // Telegram is reached through a share URL carrying the URI-encoded text, and no further
        // activity is queued after the three clicks.
        assertEquals("https://telegram.me/share/url?url=" + android.net.Uri.encode(text), telegram.getDataString());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
