/*
 * Tests the first start of MyDashBoardNew: two hint dialogs shown one after the other, then a
 * stored flag that keeps them from showing again. Also checks the Profile and News tabs with News
 * selected first, the news list filled from the server with the newest post on top, and back
 * presses that move from News to Profile and then open the exit sheet, whose ad container keeps
 * one child however often it is opened.
 */
package com.elmevia.jalgaonlive.Activitys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.elmevia.jalgaonlive.AppTestSupport;
import com.elmevia.jalgaonlive.R;
import com.google.android.material.tabs.TabLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class MyDashBoardNewTest {

    @Before
    public void setUp() throws Exception {
        AppTestSupport.startBackends();
    }

    @Test
    public void startScreenShowsHintsBothTabsAndPostsFromTheServer() {
        // Opened with an ACTION_MAIN intent, the same way the dashboard test starts it.
        MyDashBoardNew activity = Robolectric.buildActivity(MyDashBoardNew.class,
                new Intent(Intent.ACTION_MAIN)).setup().get();

        // first run: the left-right hint, then the swipe-up hint, then the flag is stored
        Dialog leftRight = ShadowDialog.getLatestDialog();
        assertTrue(leftRight.isShowing());
        // Dismissing the first hint is what brings up the second one, once the main looper is
        // idled.
        leftRight.findViewById(R.id.dismisBtnForLeftIntro).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Dialog swipeUp = ShadowDialog.getLatestDialog();
        assertTrue(swipeUp.isShowing());
        assertFalse(leftRight.isShowing());
        swipeUp.findViewById(R.id.dismisBtnForSwipeUp).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(swipeUp.isShowing());
        // The flag is stored in the "hints" preferences; a later start reads it and skips both
        // hints.
        assertTrue(activity.getSharedPreferences("hints", Context.MODE_PRIVATE).getBoolean("flag", false));

        TabLayout tabs = activity.findViewById(R.id.tabLayout);
        ViewPager pager = activity.findViewById(R.id.pager);
        assertEquals(2, tabs.getTabCount());
        assertEquals("Profile", tabs.getTabAt(0).getText());
        assertEquals("News", tabs.getTabAt(1).getText());
        // Page 1 is the News tab, so the screen opens on news, not on Profile.
        assertEquals(1, pager.getCurrentItem());

        // the news tab lists "all" posts, newest first
        RecyclerView feed = activity.findViewById(R.id.verticalRecyclerView);
        // Waits until the adapter has items and the list has laid out at least one child, since
        // the posts arrive asynchronously.
        AppTestSupport.idleUntil(() -> feed.getAdapter().getItemCount() > 0 && feed.getChildCount() > 0);
        // The top row should carry the headline of post 28, the newest one.
        assertTrue(AppTestSupport.texts(feed.getChildAt(0)).contains("जळगाव शहर: बोदवड येथील बातमी 28"));

        // back on News goes to Profile, back on Profile opens the exit sheet
        activity.onBackPressed();
        assertEquals(0, pager.getCurrentItem());
        activity.onBackPressed();
        Dialog exitSheet = ShadowDialog.getLatestDialog();
        assertTrue(exitSheet.isShowing());
        assertTrue(exitSheet.findViewById(R.id.yes) != null);
        // Idled before further presses so the sheet and its ad are fully set up first.
        shadowOf(Looper.getMainLooper()).idle();
        activity.onBackPressed();
        activity.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        // After closing and reopening the sheet, the ad container still holds exactly one child.
        assertEquals(1, ((android.view.ViewGroup) exitSheet.findViewById(R.id.back_press_native_ad_container)).getChildCount());

        // a second start does not show the hints again
        Robolectric.buildActivity(MyDashBoardNew.class, new Intent(Intent.ACTION_MAIN)).setup();
        // The latest dialog is still the exit sheet, so the second start opened no new hint
        // dialog.
        assertTrue(ShadowDialog.getLatestDialog() == exitSheet);
    }
}
