/*
 * Drives MainActivity against the local backends: its ten category tabs and the navigation drawer.
 * It covers the first-login taluka dialog that writes to Firestore and the version-driven update
 * and maintenance dialogs. It also covers the choice between a local banner and an AdMob banner,
 * the Imp cache in preferences, the exit sheet with its native ad, and the category list that
 * restarts the activity on a taluka. Each test starts a fresh activity through start(), and waits
 * with idleUntil wherever a list fills from the network.
 */
package com.elmevia.jalgaonlive;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.elmevia.jalgaonlive.Activitys.PrivacyPolicy;
import com.elmevia.jalgaonlive.Activitys.SettingActivity;
import com.elmevia.jalgaonlive.Activitys.ShowingVilagesData;
import com.elmevia.jalgaonlive.Fragments.CategoryFrag;
import com.google.android.material.chip.Chip;
import com.google.android.material.navigation.NavigationView;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FirebaseFirestore;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Before
    public void setUp() throws Exception {
        AppTestSupport.startBackends();
    }

    /**
     * setup() runs create, start and resume; the extra idle runs what those steps posted to the
     * main looper before the test reads any view.
     */
    private MainActivity start(Intent intent) {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    @Test
    public void tenTabsEachListTheirCategorysPosts() {
        MainActivity activity = start(new Intent());
        String[] titles = {"मुख्य पान", "जळगाव शहर", "जळगाव जिल्हा", "राजकारण", "कोरोना", "गुन्हे", "प्रशासन",
                "शैक्षणिक", "सामाजिक", "सोने – चांदीचा भाव"};
        assertEquals(10, activity.tabLayout.getTabCount());
        // For each tab the title is checked and the tab is selected so its page gets created; then
        // the first row is read. Tab 0 lists all posts, so only the other tabs must start with
        // their category name and a colon.
        for (int tab = 0; tab < titles.length; tab++) {
            assertEquals(titles[tab], activity.tabLayout.getTabAt(tab).getText());
            activity.tabLayout.selectTab(activity.tabLayout.getTabAt(tab));
            shadowOf(Looper.getMainLooper()).idle();
            // Each adapter item's page view holds the RecyclerView as its first child.
            RecyclerView list = (RecyclerView) ((android.view.ViewGroup) activity.adepter.getItem(tab).getView()).getChildAt(0);
            AppTestSupport.idleUntil(() -> list.getChildCount() > 0);
            String firstTitle = AppTestSupport.texts(list.getChildAt(0)).get(0);
            assertTrue(firstTitle, tab == 0 || firstTitle.startsWith(titles[tab] + ":"));
        }
    }

    @Test
    public void drawerSelectsTabsOpensTalukasAndSettings() {
        MainActivity activity = start(new Intent());
        NavigationView navigation = activity.findViewById(R.id.navigationView);
        int[] items = {R.id.nav_jalgaon, R.id.nav_jalgaonJilha, R.id.nav_rajkaran, R.id.nav_corona, R.id.nav_gunhe,
                R.id.nav_prashasan, R.id.nav_shaikshanik, R.id.nav_samajik, R.id.nav_sone_chandi};
        for (int i = 0; i < items.length; i++) {
            // The nine drawer items map in order to tabs 1 to 9, so item i selects tab i + 1.
            navigation.getMenu().performIdentifierAction(items[i], 0);
            assertEquals(i + 1, activity.tabLayout.getSelectedTabPosition());
        }
        // A taluka item starts ShowingVilagesData with the taluka's link string as "link", and the
        // setting item starts SettingActivity.
        navigation.getMenu().performIdentifierAction(R.id.nav_bhusawal, 0);
        Intent taluka = shadowOf(activity).getNextStartedActivity();
        assertEquals(ShowingVilagesData.class.getName(), taluka.getComponent().getClassName());
        assertEquals(activity.getString(R.string.bhusaval), taluka.getStringExtra("link"));
        navigation.getMenu().performIdentifierAction(R.id.nav_setting, 0);
        assertEquals(SettingActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void firstLoginAsksForTheTalukaOfAnUnknownNumberOnce() {
        // The "fromFirstLogin" action with a number that has no user document opens the profile
        // dialog at once.
        MainActivity activity = start(new Intent("fromFirstLogin").putExtra("mob", "9876543210"));
        assertTrue(activity.completeProfileDialog.isShowing());

        // select with no chip does nothing
        activity.apply.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.completeProfileDialog.isShowing());
        assertTrue(FirebaseFirestore.getInstance().collection("UsersData").get().getResult().getDocuments().isEmpty());

        ((Chip) activity.completeProfileDialog.findViewById(R.id.chipRaver)).setChecked(true);
        activity.apply.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(activity.completeProfileDialog.isShowing());
        List<DocumentSnapshot> users = FirebaseFirestore.getInstance().collection("UsersData")
                .whereEqualTo("mobileNumber", "9876543210").get().getResult().getDocuments();
        assertEquals(1, users.size());
        assertEquals("रावेर", users.get(0).getString("taluka"));

        // A second first-login start with the same number finds its document and shows no dialog.
        MainActivity again = start(new Intent("fromFirstLogin").putExtra("mob", "9876543210"));
        assertFalse(again.completeProfileDialog.isShowing());
    }

    @Test
    public void updateAndMaintenanceDialogsFollowTheVersionDocument() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, new Intent()).setup();
        MainActivity activity = controller.get();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(activity.updateAppDialog.isShowing());
        assertFalse(activity.underMaintainceDialog.isShowing());

        // Code 10 with maintenance on shows both dialogs, and later code 9 with maintenance off
        // hides both, so each change of the document is applied.
        AppTestSupport.setDocument("AppVersion", "document", "code", 10L, "underMaintenance", true);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.updateAppDialog.isShowing());
        assertTrue(activity.underMaintainceDialog.isShowing());
        activity.updateAppButton.performClick();
        Intent market = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, market.getAction());
        assertEquals("market://details?id=com.elmevia.jalgaonlive", market.getDataString());

        AppTestSupport.setDocument("AppVersion", "document", "code", 9L, "underMaintenance", false);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(activity.updateAppDialog.isShowing());
        assertFalse(activity.underMaintainceDialog.isShowing());

        // a destroyed activity no longer listens
        controller.pause().stop().destroy();
        AppTestSupport.setDocument("AppVersion", "document", "code", 10L, "underMaintenance", true);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(activity.underMaintainceDialog.isShowing());
    }

    @Test
    public void localBannerOrAdMob() {
        // With no local ad document the AdMob banner shows and the local banner is gone. Once
        // LocalAds/MainDashboardPosition is visible with an image URL, a new activity swaps the
        // two.
        MainActivity admob = start(new Intent());
        assertEquals(View.GONE, admob.loaclBannerFromMainActivity.getVisibility());
        assertEquals(View.VISIBLE, admob.googelAd1.getVisibility());

        AppTestSupport.setDocument("LocalAds", "MainDashboardPosition", "visible", true, "img", "http://localhost:18765/images/banner.png");
        MainActivity local = start(new Intent());
        assertEquals(View.VISIBLE, local.loaclBannerFromMainActivity.getVisibility());
        assertEquals(View.GONE, local.googelAd1.getVisibility());
    }

    @Test
    public void impIsCachedInPrefsOnEveryChange() {
        MainActivity activity = start(new Intent());
        // The n1 child of Imp is cached under "add" in the "info" preferences and rewritten on
        // each change of the node.
        assertEquals("ca-app-pub-local-banner", activity.getSharedPreferences("info", Context.MODE_PRIVATE).getString("add", null));
        Map<String, Object> imp = new HashMap<>();
        imp.put("n1", "changed");
        FirebaseDatabase.getInstance().getReference().child("Imp").setValue(imp);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("changed", activity.getSharedPreferences("info", Context.MODE_PRIVATE).getString("add", null));
        // a removed node leaves the cached value
        FirebaseDatabase.getInstance().getReference().child("Imp").setValue(null);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("changed", activity.getSharedPreferences("info", Context.MODE_PRIVATE).getString("add", null));
    }

    @Test
    public void exitSheetWithNativeAd() {
        MainActivity activity = start(new Intent());
        // Back opens the exit sheet with one native ad view in its container and the ad's
        // call-to-action invisible; "no" dismisses it.
        activity.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.backPressBottomSheat.isShowing());
        LinearLayout adContainer = activity.backPressBottomSheat.findViewById(R.id.back_press_native_ad_container);
        assertEquals(1, adContainer.getChildCount());
        assertNotNull(adContainer.findViewById(R.id.native_ad_title));
        assertEquals(View.INVISIBLE, adContainer.findViewById(R.id.native_ad_call_to_action).getVisibility());
        ((Button) activity.backPressBottomSheat.findViewById(R.id.no)).performClick();
        assertFalse(activity.backPressBottomSheat.isShowing());

        // Reopening reuses the same container and still holds one ad view, so ads do not stack;
        // back while the sheet shows closes it.
        activity.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.backPressBottomSheat.isShowing());
        assertEquals(1, adContainer.getChildCount());
        activity.onBackPressed();
        assertFalse(activity.backPressBottomSheat.isShowing());
    }

    @Test
    public void categoryListRestartsOnATalukaAndOpensItsScreens() {
        MainActivity activity = start(new Intent());
        CategoryFrag categories = new CategoryFrag();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, categories).commitNow();
        categories.getView().findViewById(R.id.privacyPolicyLayout).performClick();
        assertEquals(PrivacyPolicy.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        categories.getView().findViewById(R.id.contactUsLayout).performClick();
        assertEquals(ContactUs.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        categories.getView().findViewById(R.id.aboutUsLayout).performClick();
        assertEquals(AboutUs.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        // A taluka row restarts MainActivity with the taluka's link as the action and finishes the
        // current one.
        categories.getView().findViewById(R.id.bhusawal).performClick();
        Intent restart = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), restart.getComponent().getClassName());
        assertEquals(activity.getString(R.string.bhusaval), restart.getAction());
        assertTrue(activity.isFinishing());

        MainActivity restarted = start(restart);
        RecyclerView list = (RecyclerView) ((android.view.ViewGroup) restarted.adepter.getItem(0).getView()).getChildAt(0);
        // The restarted first tab must show exactly that taluka's two posts.
        AppTestSupport.idleUntil(() -> list.getChildCount() == 2);
        assertEquals("शैक्षणिक: भुसावळ येथील बातमी 16", AppTestSupport.texts(list.getChildAt(0)).get(0));
        assertEquals("जळगाव जिल्हा: भुसावळ येथील बातमी 2", AppTestSupport.texts(list.getChildAt(1)).get(0));
    }
}
