/*
 * Starts the dashboard with a main intent, finds its menu fragment and checks what it loads from
 * the local backends: slider items, rates and the weather. The menu is read once the temperature
 * text is filled. The test then steps the rate pager on the main looper's clock and clicks a
 * category, which restarts the dashboard with that category as the intent action. Last, it clicks
 * the main category, which goes to MainActivity.
 */
package com.elmevia.jalgaonlive.Fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.elmevia.jalgaonlive.Activitys.MyDashBoardNew;
import com.elmevia.jalgaonlive.AppTestSupport;
import com.elmevia.jalgaonlive.MainActivity;
import com.elmevia.jalgaonlive.R;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FragmentMenuTest {

    @Before
    public void setUp() throws Exception {
        AppTestSupport.startBackends();
    }

    @Test
    public void menuShowsSliderRatesWeatherAndRestartsOnACategory() {
        MyDashBoardNew activity = Robolectric.buildActivity(MyDashBoardNew.class, new Intent(Intent.ACTION_MAIN)).setup().get();
        FragmentMenu menu = (FragmentMenu) activity.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof FragmentMenu).findFirst().get();
        TextView temperature = menu.getView().findViewById(R.id.temprature);
        // The weather arrives asynchronously, so the looper runs until the temperature text is
        // non-empty before any assertion reads the menu.
        AppTestSupport.idleUntil(() -> temperature.getText().length() > 0);

        assertEquals(3, menu.slierRecyclerView.getAdapter().getItemCount());
        assertEquals(3, menu.rateHolder.size());
        assertEquals("31°C", temperature.getText().toString());
        assertEquals("scattered clouds", ((TextView) menu.getView().findViewById(R.id.forecast)).getText().toString());
        assertEquals("Jalgaon, IN", ((TextView) menu.getView().findViewById(R.id.location)).getText().toString());

        // the rate pager advances every 3 s and wraps to the first rate
        menu.viewPager.setCurrentItem(0);
        // Four samples are taken 3 s apart, each read before the advance. Starting at 0 with three
        // rates, the sequence is 0, 1, 2 and then wraps back to 0.
        int[] pages = new int[4];
        for (int i = 0; i < pages.length; i++) {
            pages[i] = menu.viewPager.getCurrentItem();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3000));
        }
        assertEquals("[0, 1, 2, 0]", java.util.Arrays.toString(pages));

        menu.getView().findViewById(R.id.politics).performClick();
        // The click starts a fresh dashboard whose action is the category's string resource and
        // finishes the current one, hence the isFinishing check.
        Intent restart = shadowOf(activity).getNextStartedActivity();
        assertEquals(MyDashBoardNew.class.getName(), restart.getComponent().getClassName());
        assertEquals(activity.getString(R.string.rajkaran), restart.getAction());
        assertTrue(activity.isFinishing());
        // The restart intent is launched for real to confirm that the feed then lists a post of
        // that category first.
        MyDashBoardNew politics = Robolectric.buildActivity(MyDashBoardNew.class, restart).setup().get();
        RecyclerView feed = politics.findViewById(R.id.verticalRecyclerView);
        AppTestSupport.idleUntil(() -> feed.getChildCount() > 0);
        assertEquals("राजकारण: पाचोरा येथील बातमी 21", AppTestSupport.texts(feed.getChildAt(0)).get(0));

        menu.getView().findViewById(R.id.mainCategory).performClick();
        assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
