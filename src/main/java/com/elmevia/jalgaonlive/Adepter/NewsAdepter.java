/*
 * Binds a list of news items into RecyclerView rows, showing each item's image, bold title and a
 * relative "time ago" label in Marathi. Null entries in the list stand for ad slots and are filled
 * from a separate ad list passed in through setAdsList. Tapping a news row opens the detail screen
 * with the item attached, and tapping an ad row opens the ad's tracker URL in the web view screen.
 * The reference time for the labels is taken when row views are created.
 */
package com.elmevia.jalgaonlive.Adepter;

import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.elmevia.jalgaonlive.Activitys.DetailedNews;
import com.elmevia.jalgaonlive.Activitys.WebWiew;
import com.elmevia.jalgaonlive.Holders.AdsHolderA;
import com.elmevia.jalgaonlive.Holders.NewsHolder;
import com.elmevia.jalgaonlive.R;
import com.elmevia.jalgaonlive.Utils.AppUtils;
import com.bumptech.glide.Glide;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class NewsAdepter extends RecyclerView.Adapter<NewsAdepter.ViewHolder> {
    private static final String TAG = "elmeviaTech";
    Context context;
    List<NewsHolder> list;
    /**
     * Reference "now" for the relative labels, reset in onCreateViewHolder.
     */
    Date today;
    /**
     * Null until setAdsList or the first onCreateViewHolder; ad slots stay blank while it is
     * empty.
     */
    List<AdsHolderA> aList;


    public NewsAdepter(List<NewsHolder> list, Context context) {
        this.list = list;
        this.context = context;
    }

    public class ViewHolder extends RecyclerView.ViewHolder{
        ImageView postImg;
        CardView cv;
        RelativeLayout relativeLayout;
        TextView date,headLine;
        private static final String TAG = "adsssssss";
        String resultOfIP = "";

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            postImg = itemView.findViewById(R.id.postImg);
            cv = itemView.findViewById(R.id.cv);
            relativeLayout = itemView.findViewById(R.id.relativeLayout);
            date = itemView.findViewById(R.id.date);
            headLine = itemView.findViewById(R.id.headLine);
        }

        /**
         * Fills a row with an ad: the image goes to the post image, the notification message to
         * the headline, and the URL-decoded notification title to the date view.
         */
        public void showAdgAdsForA(final AdsHolderA ahA) throws UnsupportedEncodingException {
            Log.d(TAG, "showAdgAdsForA: "+ahA.getImg990x505());
            Glide.with(context)
                    .load(ahA.getImg990x505())
                    .into(postImg);

            headLine.setText(ahA.getNotificationMessage());

            // The title is stored URL-encoded, so "%20" or "+" become spaces here.
            date.setText(URLDecoder.decode(ahA.getNotificationTitle(),"UTF-8"));

            relativeLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    Intent i = new Intent(context, WebWiew.class);
                    i.putExtra("uri",ahA.getTrackerUrl());
                    context.startActivity(i);
                }
            });
        }
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(context).inflate(R.layout.horizontal_news_item, parent, false);
        // getItemViewType gives each position its own type, so holders aren't shared across
        // positions and this runs for each newly shown position, refreshing the reference time.
        today = new Date();
        if (aList == null) aList = new ArrayList<>();
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, int position) {
        Log.d("SSSSSS", "onBindViewHolder: "+list.size());

        // A null entry marks an ad slot and goes to the else branch.
        final NewsHolder newsHolder = list.get(position);
        if (newsHolder != null) {
            Log.d(TAG, "onBindViewHolder: "+newsHolder.getTitle());
            Glide.with(context)
                    .load(newsHolder.getFeature_image())
                    .into(holder.postImg);

            holder.headLine.setText(Html.fromHtml("<b>" + newsHolder.getTitle() + "</b>"));

            String newsDate = newsHolder.getDate();
            Date date = AppUtils.getFormattedDate(newsDate);

            long d = date.getTime();
            long t = today.getTime();

            long diffrence_time = t - d;
            // Whole units, truncated: a gap of 5,400,000 ms gives 90 minutes, 1 hour, 0 days.
            int dayFrom = (int) (diffrence_time / (1000 * 60 * 60 * 24));
            int minFrom = (int) (diffrence_time / (1000 * 60));
            int hourFrom = (int) (diffrence_time / (1000 * 60 * 60));
            long secondFrom = (diffrence_time / (1000));

            String formattedDate = DateFormat.getDateTimeInstance().format(AppUtils.getFormattedDate(newsDate));


            // Relative "time ago" label in Marathi, full date once older than two days
            if (minFrom >= 60) {

                // Over 24 hours shows days ago, and only past 2 whole days the full date; 30 hours
                // gives "1" day, while exactly 24 hours still shows hours.
                if (hourFrom > 24) {
                    if (dayFrom > 2) {
                        holder.date.setText(Html.fromHtml(formattedDate));
                    }else {
                        holder.date.setText(dayFrom+" दिवसांपूर्वी");
                    }
                }else{
                    holder.date.setText(hourFrom+" तासांपूर्वी");
                }

            } else {
                // A gap under one minute truncates to 0 and shows the "a few seconds ago" text.
                if (minFrom == 0) {
                    holder.date.setText("काही सेकंदांपूर्वी");
                } else if (minFrom < 60) {
                    if (minFrom < 10) {
                        holder.date.setText(minFrom + " मिनिटांपूर्वी");
                    } else {
                        holder.date.setText(minFrom + " मिनिटांपूर्वी");
                    }
                }

            }


            holder.relativeLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent i = new Intent(context, DetailedNews.class);
                    i.setAction("insideApp");
                    // Passing the holder as an extra requires NewsHolder to be Serializable or
                    // Parcelable.
                    i.putExtra("all", newsHolder);
                    context.startActivity(i);
                }
            });
        }else {
            // Null entries are ad slots; the ad is picked by position / 5
            Log.d("DDDDAAAA", "onBindViewHolder: "+aList.size());

            // Ad index: position 0 uses ad 0, and other positions use position / 5, so 10 uses ad
            // 2; an index past the end is caught and logged, leaving the row unfilled.
            if(aList.size()>0){
                if (position == 0) {
                    try {
                        holder.showAdgAdsForA(aList.get(0));
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                } else {
                    try {
                        Log.d("DDDDAAAA", "onBindViewHolder: "+(position / 5));
                        holder.showAdgAdsForA(aList.get(position / 5));
                    } catch (Exception e) {
                        Log.d("DDDDAAAA", "exception: "+(position / 5));
                    }
                }
            }
        }

    }

    @Override
    public int getItemCount() {
        Log.d("TAG", "getItemCount: "+list.size());
        return list.size();
    }

    public void setAdsList(List<AdsHolderA> aListn) {
        this.aList = aListn;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Returning the position makes every row its own view type, so a recycled view never carries
     * another position's content.
     */
    @Override
    public int getItemViewType(int position) {
        return position;
    }
}
