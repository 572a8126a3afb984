/*
 * Tests the two dashboards. DashBoard takes a string index extra that picks its first fragment,
 * switches between the menu and news fragments from the bottom bar, and starts MainActivity and
 * finishes on the third tab. Both dashboards show an update dialog and a maintenance dialog driven
 * by the AppVersion document written through AppTestSupport.setDocument, and stop reacting once
 * destroyed. Back press opens an exit sheet with a native ad, where no closes the sheet and yes
 * ends the app with status 0.
 */
package com.elmevia.jalgaonlive.Activitys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.elmevia.jalgaonlive.AppTestSupport;
import com.elmevia.jalgaonlive.Fragments.FragmentMenu;
import com.elmevia.jalgaonlive.Fragments.FragmentVerticalNews;
import com.elmevia.jalgaonlive.MainActivity;
import com.elmevia.jalgaonlive.R;

import nl.joery.animatedbottombar.AnimatedBottomBar;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class DashBoardTest {

    @Before
    public void setUp() throws Exception {
        AppTestSupport.startBackends();
    }

    /**
     * Idles the main looper first so pending fragment transactions are committed before the
     * container is looked up.
     */
    private static Fragment shown(AppCompatActivity activity) {
        shadowOf(Looper.getMainLooper()).idle();
        return activity.getSupportFragmentManager().findFragmentById(R.id.fragment_layout);
    }

    @Test
    public void bottomBarSwitchesMenuNewsAndMainActivity() {
        DashBoard menuFirst = Robolectric.buildActivity(DashBoard.class,
                new Intent("open").putExtra("index", "0")).setup().get();
        AnimatedBottomBar bar = menuFirst.findViewById(R.id.bottom_bar);
        assertTrue(shown(menuFirst) instanceof FragmentMenu);
        assertEquals(0, bar.getSelectedIndex());

        bar.selectTabAt(1, false);
        assertTrue(shown(menuFirst) instanceof FragmentVerticalNews);
        bar.selectTabAt(0, false);
        assertTrue(shown(menuFirst) instanceof FragmentMenu);
        bar.selectTabAt(2, false);
        // Tab 2 leaves the fragment flow: it starts MainActivity and finishes the dashboard.
        assertEquals(MainActivity.class.getName(), shadowOf(menuFirst).getNextStartedActivity().getComponent().getClassName());
        assertTrue(menuFirst.isFinishing());

        // Index "1" opens straight on the news fragment and selects the matching tab.
        DashBoard news = Robolectric.buildActivity(DashBoard.class, new Intent("open").putExtra("index", "1")).setup().get();
        assertTrue(shown(news) instanceof FragmentVerticalNews);
        assertEquals(1, ((AnimatedBottomBar) news.findViewById(R.id.bottom_bar)).getSelectedIndex());
    }

    @Test
    public void updateAndMaintenanceGatesOnTheDashboards() {
        ActivityController<DashBoard> dashBoardController = Robolectric.buildActivity(DashBoard.class).setup();
        ActivityController<MyDashBoardNew> myDashBoardController = Robolectric.buildActivity(MyDashBoardNew.class,
                new Intent(Intent.ACTION_MAIN)).setup();
        DashBoard dashBoard = dashBoardController.get();
        MyDashBoardNew myDashBoard = myDashBoardController.get();
        shadowOf(Looper.getMainLooper()).idle();
        // Both dashboards' dialogs are collected into arrays so the same rules can be checked on
        // each in one loop.
        Dialog[] updates = {dashBoard.updateAppDialog, myDashBoard.updateAppDialog};
        Dialog[] maintenance = {dashBoard.underMaintainceDialog, myDashBoard.underMaintainceDialog};
        for (int i = 0; i < 2; i++) {
            // Before the document is written, neither dialog shows on either dashboard.
            assertFalse(updates[i].isShowing());
            assertFalse(maintenance[i].isShowing());
        }

        // Writes code 10 and underMaintenance true to AppVersion/document; after idling, both
        // dashboards show both dialogs.
        AppTestSupport.setDocument("AppVersion", "document", "code", 10L, "underMaintenance", true);
        shadowOf(Looper.getMainLooper()).idle();
        for (int i = 0; i < 2; i++) {
            assertTrue(updates[i].isShowing());
            assertTrue(maintenance[i].isShowing());
        }
        dashBoard.updateAppButton.performClick();
        // The update button opens the store page for the app's package.
        assertEquals("market://details?id=com.elmevia.jalgaonlive", shadowOf(dashBoard).getNextStartedActivity().getDataString());
        myDashBoard.updateAppButton.performClick();
        assertEquals("market://details?id=com.elmevia.jalgaonlive", shadowOf(myDashBoard).getNextStartedActivity().getDataString());

        // Turning maintenance off hides only the maintenance dialog; the update dialog stays up
        // because code is still 10.
        AppTestSupport.setDocument("AppVersion", "document", "code", 10L, "underMaintenance", false);
        shadowOf(Looper.getMainLooper()).idle();
        for (int i = 0; i < 2; i++) {
            assertTrue(updates[i].isShowing());
            assertFalse(maintenance[i].isShowing());
        }

        // once destroyed, they no longer listen
        dashBoardController.pause().stop().destroy();
        myDashBoardController.pause().stop().destroy();
        AppTestSupport.setDocument("AppVersion", "document", "code", 10L, "underMaintenance", true);
        shadowOf(Looper.getMainLooper()).idle();
        for (int i = 0; i < 2; i++) {
            // Only the maintenance dialogs are checked: they stay hidden even though the document
            // now says true, so the destroyed activities no longer react.
            assertFalse(maintenance[i].isShowing());
        }
    }

    @Test
    public void exitSheetNoClosesYesEndsTheApp() {
        DashBoard activity = Robolectric.buildActivity(DashBoard.class).setup().get();
        // Back press does not close the activity; it opens the exit bottom sheet.
        activity.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.backPressBottomSheat.isShowing());
        LinearLayout adContainer = activity.backPressBottomSheat.findViewById(R.id.back_press_native_ad_container);
        // The native ad is placed in the sheet's container as a single child view.
        assertEquals(1, adContainer.getChildCount());
        activity.no.performClick();
        assertFalse(activity.backPressBottomSheat.isShowing());

        activity.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        // Opening the sheet a second time still leaves one child, so the ad is not added twice.
        assertEquals(1, adContainer.getChildCount());
        // Yes is expected to end the process with status 0 and finish the activity.
        assertEquals(0, AppTestSupport.exitStatusOf(() -> activity.yes.performClick()));
        assertTrue(activity.isFinishing());
    }
}
