/*
 * Hosts the news-category fragment in a plain activity and checks its ten tabs and the first tab's
 * list. It also checks the two remote listeners the fragment keeps. The Imp node in the Realtime
 * Database is cached into the "info" preferences under "add". The AppVersion document in Firestore
 * drives the update and maintenance dialogs. A second fragment then replaces the first, to show
 * that only the attached one reacts to a later change.
 */
package com.elmevia.jalgaonlive.Fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.elmevia.jalgaonlive.AppTestSupport;
import com.google.firebase.database.FirebaseDatabase;

import java.util.HashMap;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FragmentNewsCategoryTest {

    @Before
    public void setUp() throws Exception {
        AppTestSupport.startBackends();
    }

    @Test
    public void tabsGatesAndImpCacheInsideAHostActivity() {
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        FragmentNewsCategory fragment = new FragmentNewsCategory();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        // commitNow runs the fragment's lifecycle synchronously; idling the main looper then lets
        // any work it posted finish before the tabs are counted.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(10, fragment.tabLayout.getTabCount());
        assertEquals("सोने – चांदीचा भाव", fragment.tabLayout.getTabAt(9).getText());
        // The first pager item's view wraps the RecyclerView as its first child.
        RecyclerView list = (RecyclerView) ((android.view.ViewGroup) fragment.adepter.getItem(0).getView()).getChildAt(0);
        AppTestSupport.idleUntil(() -> list.getChildCount() > 0);
        assertEquals("जळगाव शहर: बोदवड येथील बातमी 28", AppTestSupport.texts(list.getChildAt(0)).get(0));

        assertEquals("ca-app-pub-local-banner", host.getSharedPreferences("info", Context.MODE_PRIVATE).getString("add", null));
        Map<String, Object> imp = new HashMap<>();
        imp.put("n1", "next");
        FirebaseDatabase.getInstance().getReference().child("Imp").setValue(imp);

        // Code 10 with underMaintenance true makes both dialogs show, and the same idle also
        // delivers the Imp change written just above.
        AppTestSupport.setDocument("AppVersion", "document", "code", 10L, "underMaintenance", true);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("next", host.getSharedPreferences("info", Context.MODE_PRIVATE).getString("add", null));
        assertTrue(fragment.updateAppDialog.isShowing());
        assertTrue(fragment.underMaintainceDialog.isShowing());
        fragment.updateAppButton.performClick();
        assertEquals("market://details?id=com.elmevia.jalgaonlive", shadowOf(host).getNextStartedActivity().getDataString());

        // once removed it stops listening, and a new one shows its own pages
        fragment.underMaintainceDialog.dismiss();
        FragmentNewsCategory next = new FragmentNewsCategory();
        host.getSupportFragmentManager().beginTransaction().replace(android.R.id.content, next).commitNow();
        // After the replace, Imp is cleared and the same version document is written again. The
        // removed fragment's dismissed dialog must stay hidden while the new fragment shows its
        // own.
        FirebaseDatabase.getInstance().getReference().child("Imp").setValue(null);
        AppTestSupport.setDocument("AppVersion", "document", "code", 10L, "underMaintenance", true);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(fragment.underMaintainceDialog.isShowing());
        assertTrue(next.underMaintainceDialog.isShowing());
        RecyclerView nextList = (RecyclerView) ((android.view.ViewGroup) next.adepter.getItem(0).getView()).getChildAt(0);
        AppTestSupport.idleUntil(() -> nextList.getChildCount() > 0);
    }
}
