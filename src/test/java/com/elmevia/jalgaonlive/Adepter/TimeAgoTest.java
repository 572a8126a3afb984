/*
 * Binds six posts, each dated a fixed age before now, through each list adapter and compares every
 * holder's date text with the expected Marathi label. posts() writes the dates in the pattern the
 * adapters read back. expected() builds the last label with the same parsing utility, so both
 * sides of the comparison share one conversion.
 */
package com.elmevia.jalgaonlive.Adepter;

import static org.junit.Assert.assertEquals;

import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.elmevia.jalgaonlive.Holders.NewsHolder;
import com.elmevia.jalgaonlive.Utils.AppUtils;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The Marathi "time ago" labels of both post lists. Each post is dated well inside its band, so
 * the few milliseconds between making the dates and binding them cannot move a label.
 */
@RunWith(RobolectricTestRunner.class)
public class TimeAgoTest {

    private static final long MINUTE = 60 * 1000L;
    /**
     * Each age sits in the middle of a band, with whole units floored: 20 s is under a minute, 5
     * min 30 s shows as 5 minutes, 60 min 30 s as 1 hour, 3 h 30 min as 3 hours and 49 h as 2
     * days. At 4 days the label falls back to the full date.
     */
    private static final long[] AGES = {20 * 1000L, 5 * MINUTE + 30 * 1000L, 60 * MINUTE + 30 * 1000L,
            3 * 60 * MINUTE + 30 * MINUTE, 49 * 60 * MINUTE, 4 * 24 * 60 * MINUTE};
    private final AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
    private final FrameLayout parent = new FrameLayout(activity);

    private List<NewsHolder> posts() {
        List<NewsHolder> posts = new ArrayList<>();
        // Locale.ENGLISH keeps the digits and the pattern letters ASCII whatever the default
        // locale, so the string stays parseable.
        SimpleDateFormat wordPress = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.ENGLISH);
        for (long age : AGES) {
            NewsHolder post = new NewsHolder();
            post.setTitle("t");
            post.setShortNews("s");
            post.setDate(wordPress.format(new Date(System.currentTimeMillis() - age)));
            posts.add(post);
        }
        return posts;
    }

    private static List<String> expected(List<NewsHolder> posts) {
        // The oldest post's expected text is made by parsing its stored date back and formatting
        // it with the default date-time format, so this assertion follows the machine's locale and
        // zone instead of fixing them.
        String fullDate = DateFormat.getDateTimeInstance().format(AppUtils.getFormattedDate(posts.get(5).getDate()));
        return List.of("काही सेकंदांपूर्वी", "5 मिनिटांपूर्वी", "1 तासांपूर्वी", "3 तासांपूर्वी", "2 दिवसांपूर्वी", fullDate);
    }

    @Test
    public void newsListLabels() {
        List<NewsHolder> posts = posts();
        NewsAdepter adapter = new NewsAdepter(posts, activity);
        List<String> labels = new ArrayList<>();
        for (int i = 0; i < posts.size(); i++) {
            NewsAdepter.ViewHolder holder = adapter.onCreateViewHolder(parent, 0);
            adapter.onBindViewHolder(holder, i);
            labels.add(holder.date.getText().toString());
        }
        assertEquals(expected(posts), labels);
    }

    @Test
    public void verticalFeedLabels() {
        List<NewsHolder> posts = posts();
        VerticalScrollingAdapter adapter = new VerticalScrollingAdapter(posts, activity);
        List<String> labels = new ArrayList<>();
        for (int i = 0; i < posts.size(); i++) {
            VerticalScrollingAdapter.ViewHolder holder = adapter.onCreateViewHolder(parent, 0);
            adapter.onBindViewHolder(holder, i);
            labels.add(holder.date.getText().toString());
        }
        assertEquals(expected(posts), labels);
    }
}
