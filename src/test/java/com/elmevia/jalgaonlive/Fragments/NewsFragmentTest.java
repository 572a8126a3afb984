/*
 * Checks the offset paging of the tab lists, and how the corona and crime lists behave on a failed
 * load and on removal. pagedToTheEnd hosts a fragment, waits for its first page, scrolls to its
 * last item and waits until the total is reached. Each test therefore only states the page sizes
 * and the ids at the ends.
 */
package com.elmevia.jalgaonlive.Fragments;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.elmevia.jalgaonlive.AppTestSupport;
import com.elmevia.jalgaonlive.R;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * The tab lists page by offset: "?offset=" after a bare posts URL, "&offset=" after a category URL.
 */
@RunWith(RobolectricTestRunner.class)
public class NewsFragmentTest {

    @Before
    public void setUp() throws Exception {
        AppTestSupport.startBackends();
    }

    private static NewsFragment pagedToTheEnd(NewsFragment fragment, int firstPage, int all) {
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        // Exact sizes are awaited, so a list that overshoots never meets the condition and the
        // wait fails after 20 s.
        AppTestSupport.idleUntil(() -> fragment.newsList.size() == firstPage && fragment.recyclerView.getChildCount() > 0);
        // Scrolling to the last loaded item is what asks for the next offset.
        fragment.recyclerView.scrollToPosition(firstPage - 1);
        shadowOf(Looper.getMainLooper()).idle();
        AppTestSupport.idleUntil(() -> fragment.newsList.size() == all);
        return fragment;
    }

    @Test
    public void allPostsPageWithQuestionMarkOffset() {
        // The bare posts URL gives ten posts per page and twenty in all, ids running newest first
        // from 1028 down to 1009.
        NewsFragment fragment = pagedToTheEnd(new NewsFragment(), 10, 20);
        assertEquals(1028, fragment.newsList.get(0).getId());
        assertEquals(1009, fragment.newsList.get(19).getId());
    }

    @Test
    public void coronaAndCrimeListsShowAFailureAndCanBeLeftWhileTheNextPageWaits() {
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        Corona corona = new Corona();
        Gunhe gunhe = new Gunhe();
        for (Fragment fragment : new Fragment[]{corona, gunhe}) {
            host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
            // The two fragments use different RecyclerView ids, so the lookup picks by which
            // fragment is current.
            RecyclerView list = (RecyclerView) fragment.getView().findViewById(fragment == corona ? R.id.recyclerView_corona : R.id.recyclerView_gunhe);
            AppTestSupport.idleUntil(() -> list.getChildCount() > 0);
            list.scrollToPosition(list.getAdapter().getItemCount() - 1);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // the crime list is left before its next page is asked for
        host.getSupportFragmentManager().beginTransaction().remove(gunhe).commitNow();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));

        // An unknown path makes the load fail, which must show the load_failed toast and hide the
        // progress layout.
        corona.extractPost("http://localhost:18765/missing");
        AppTestSupport.idleUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(host.getString(R.string.load_failed), ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, corona.progress_layout.getVisibility());
    }

    @Test
    public void categoryTabsPageWithAmpersandOffset() {
        // In category mode the offset follows an ampersand; thirteen posts split 10 + 3, with 1001
        // last.
        NewsFragment fragment = pagedToTheEnd(new NewsFragment(
                "http://localhost:18765/wp-json/wp/v2/posts?categories=2,3,4,5", "cat"), 10, 13);
        assertEquals(1001, fragment.newsList.get(12).getId());

        Rajkaran rajkaran = new Rajkaran();
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, rajkaran).commitNow();
        // The fragment preset for that tab carries its category link from resources and the same
        // "cat" mode.
        assertEquals(host.getString(R.string.rajkaran), rajkaran.link);
        assertEquals("cat", rajkaran.mode);
    }
}
