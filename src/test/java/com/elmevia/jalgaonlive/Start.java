package com.elmevia.jalgaonlive;

import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.elmevia.jalgaonlive.Activitys.MyDashBoardNew;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The README's Start: the app as its user starts it. The local news server and the Firebase data
 * file come up, MyDashBoardNew is launched with the launcher's MAIN action under Robolectric, the
 * looper runs until the first posts are in, and the screen's texts are printed. Not part of the
 * test run; it asserts nothing.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

    @Test
    public void start() throws Exception {
        AppTestSupport.startBackends();
        MyDashBoardNew activity = Robolectric.buildActivity(MyDashBoardNew.class,
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup().get();
        RecyclerView feed = activity.findViewById(R.id.verticalRecyclerView);
        AppTestSupport.idleUntil(() -> feed.getAdapter().getItemCount() > 0 && feed.getChildCount() > 0);
        System.out.println("=== " + activity.getTitle() + " (" + activity.getClass().getSimpleName() + ")");
        for (String text : AppTestSupport.texts(activity.getWindow().getDecorView())) {
            System.out.println(text);
        }
    }
}
