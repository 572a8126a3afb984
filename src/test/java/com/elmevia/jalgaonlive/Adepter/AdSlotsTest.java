/*
 * Checks that both post adapters, the vertical feed and the news list, bind an ad taken from the
 * list passed to setAdsList when the post at a position is null. The ads are set before any view
 * holder exists. Each adapter gets a one-entry list holding only a null slot, binds position 0 and
 * reads the ad text from the holder's own text view.
 */
package com.elmevia.jalgaonlive.Adepter;

import static org.junit.Assert.assertEquals;

import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.elmevia.jalgaonlive.Holders.AdsHolderA;
import com.elmevia.jalgaonlive.Holders.NewsHolder;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The ads handed to an adapter stay there for the view holders it makes later.
 */
@RunWith(RobolectricTestRunner.class)
public class AdSlotsTest {

    private final AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
    private final FrameLayout parent = new FrameLayout(activity);
    /**
     * A single null entry marks an ad slot; Arrays.asList is used because List.of rejects null
     * elements.
     */
    private final List<NewsHolder> slots = Arrays.asList((NewsHolder) null);

    private static List<AdsHolderA> ads() {
        AdsHolderA ad = new AdsHolderA();
        ad.setNotificationMessage("message");
        ad.setNotificationTitle("brand");
        return List.of(ad);
    }

    @Test
    public void bothListsShowTheAdsSetBeforeTheirHoldersAreMade() {
        VerticalScrollingAdapter feed = new VerticalScrollingAdapter(slots, activity);
        feed.setAdsList(ads());
        VerticalScrollingAdapter.ViewHolder feedSlot = feed.onCreateViewHolder(parent, 0);
        feed.onBindViewHolder(feedSlot, 0);
        assertEquals("message", feedSlot.adsMassage.getText().toString());

        NewsAdepter news = new NewsAdepter(slots, activity);
        news.setAdsList(ads());
        NewsAdepter.ViewHolder newsSlot = news.onCreateViewHolder(parent, 0);
        news.onBindViewHolder(newsSlot, 0);
        assertEquals("message", newsSlot.headLine.getText().toString());
    }
}
