/*
 * Binds news items and ad slots into a RecyclerView. Non-null entries of the news list are shown
 * as cards with a relative age, share buttons and a tap into the detail screen. Null entries are
 * ad slots. They are filled from a supplied ad list, picked by position, or, when that list is
 * empty, by a background chain: look up the public IP, look up the advertising id, fetch native
 * ads with Volley, then show the highest-priced one. The ad list and the IP text live on the
 * adapter and are shared by every holder.
 */
package com.elmevia.jalgaonlive.Adepter;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonArrayRequest;
import com.android.volley.toolbox.Volley;
import com.elmevia.jalgaonlive.Activitys.DetailedNews;
import com.elmevia.jalgaonlive.Activitys.WebWiew;
import com.elmevia.jalgaonlive.Holders.AdsHolderA;
import com.elmevia.jalgaonlive.Holders.NewsHolder;
import com.elmevia.jalgaonlive.R;
import com.elmevia.jalgaonlive.Utils.AppUtils;
import com.bumptech.glide.Glide;
import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.dynamiclinks.DynamicLink;
import com.google.firebase.dynamiclinks.FirebaseDynamicLinks;
import com.google.firebase.dynamiclinks.ShortDynamicLink;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLDecoder;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class VerticalScrollingAdapter extends RecyclerView.Adapter<VerticalScrollingAdapter.ViewHolder> {
    /**
     * Each null entry in this list marks an ad slot rather than a news item, and getItemCount
     * counts those slots too.
     */
    List<NewsHolder> list;
    Context context;
    /**
     * The reference time for the age labels, reset on every onCreateViewHolder, so ages are
     * measured from when the latest holder was created, not from bind time.
     */
    Date today;
    /**
     * The progress dialog shown while a short link is built. Listeners read this field when
     * clicked, so they show whichever dialog was created last.
     */
    Dialog dialog;
    /**
     * Ads used for null slots. It is filled by setAdsList or appended to by getAds, and is shared
     * by all holders.
     */
    List<AdsHolderA> aList;
    /**
     * Accumulates the response of the IP lookup. It is cleared by loadAdsForAdg and appended to
     * line by line in getMobileIPAddress.
     */
    String resultOfIP = "";


    /**
     * Keeps the caller's list reference, so later changes to that list show after a notify call.
     * The ad list is left for onCreateViewHolder to create.
     */
    public VerticalScrollingAdapter(List<NewsHolder> list, Context context) {
        this.list = list;
        this.context = context;
    }

    /**
     * Inflates one layout that holds both the news view and the ad view. It also refreshes the
     * shared date and dialog, and creates an empty ad list only if setAdsList has not supplied
     * one.
     */
    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.vertical_scrolling_item, parent, false);
        today = new Date();
        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(true);
        dialog.setContentView(R.layout.progress_dialog);
        if (aList == null) aList = new ArrayList<>();
        return new ViewHolder(view);
    }

    /**
     * Sets the fall-down animation on the card each time a holder comes on screen.
     */
    @Override
    public void onViewAttachedToWindow(@NonNull VerticalScrollingAdapter.ViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        Animation animation = AnimationUtils.loadAnimation(context,
                R.anim.item_animation_fall_down);
        holder.relativeLayout.setAnimation(animation);
    }

    /**
     * Sets the same fall-down animation when a holder leaves the window, so it plays again on the
     * next attach.
     */
    @Override
    public void onViewDetachedFromWindow(@NonNull VerticalScrollingAdapter.ViewHolder holder) {
        super.onViewDetachedFromWindow(holder);
        Animation animation = AnimationUtils.loadAnimation(context,
                R.anim.item_animation_fall_down);
        holder.relativeLayout.setAnimation(animation);
    }

    /**
     * A non-null item is drawn as news with the ad view hidden. A null item hides the news view
     * and shows an ad, either from aList or by starting a fresh ad fetch.
     */
    @Override
    public void onBindViewHolder(@NonNull VerticalScrollingAdapter.ViewHolder holder, int position) {
        NewsHolder newsHolder = list.get(position);
        if (newsHolder != null) {
            Glide.with(context).load(newsHolder.getFeature_image()).into(holder.postImg);
            holder.subLayout.setVisibility(View.VISIBLE);
            holder.ad_unit.setVisibility(View.GONE);
            holder.headLine.setText(Html.fromHtml("<b>" + newsHolder.getTitle() + "</b>"));
            holder.description.setText(Html.fromHtml(newsHolder.getShortNews()));
            String d = newsHolder.getDate();
            // The item's date string is parsed twice, here for the age arithmetic and again below
            // for the full display string.
            long newsTime = AppUtils.getFormattedDate(d).getTime();
            long time = today.getTime() - newsTime;

            // Each unit is truncated separately from the same millisecond gap. For example, 30
            // hours gives days 1, hours 30 and minutes 1800.
            int days = (int) (time / (1000 * 60 * 60 * 24));
            int minutes = (int) (time / (1000 * 60));
            int hours = (int) (time / (1000 * 60 * 60));
            int seconds = (int) (time / (1000));

            final String strDate = DateFormat.getDateTimeInstance().format(AppUtils.getFormattedDate(d));


            // Label choice, traced: 90 minutes gives hours 1, so the hours label shows 1. Exactly
            // 24 hours still takes the hours label because the test is strictly greater than. 30
            // hours gives days 1, so the days label shows 1. 3 days exceeds 2, so the full
            // formatted date is shown.
            if (minutes >= 60) {
                if (hours > 24) {
                    if (days > 2) {
                        holder.date.setText(Html.fromHtml(strDate));
                    } else {
                        holder.date.setText(days + " दिवसांपूर्वी");
                    }

                } else {
                    holder.date.setText(hours + " तासांपूर्वी");
                }
            } else if (minutes == 0) {
                holder.date.setText("काही सेकंदांपूर्वी");
            } else if (minutes < 60) {
                if (minutes < 10) {
                    holder.date.setText(minutes + " मिनिटांपूर्वी");
                } else {
                    holder.date.setText(minutes + " मिनिटांपूर्वी");
                }
            }

            // The three share buttons differ only in the channel code passed along ("w", "t" or
            // "all"). The dialog stays up until the short-link request completes or fails.
            holder.whatsapp.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.show();
                    holder.ganerateShareLinkForWhatsApp(newsHolder, "w");
                }
            });

            holder.telegram.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.show();
                    holder.ganerateShareLinkForWhatsApp(newsHolder, "t");
                }
            });

            holder.share.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.show();
                    holder.ganerateShareLinkForWhatsApp(newsHolder, "all");
                }
            });

            // Opens the detail screen with the whole item as an extra. The "insideApp" action
            // tells the detail screen the launch came from this list.
            holder.relativeLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, DetailedNews.class);
                    intent.putExtra("all", newsHolder);
                    intent.setAction("insideApp");
                    context.startActivity(intent);
                }
            });

        } else {
            // Slot positions are divided by 5 to pick an ad. For example, positions 5 to 9 use
            // aList index 1 and position 12 uses index 2. An index past the end is caught and only
            // logged, leaving the ad view as it was.
            if (aList.size() > 0) {
                holder.subLayout.setVisibility(View.GONE);
                holder.ad_unit.setVisibility(View.VISIBLE);
                if (position == 0) {
                    holder.showAdgAdsForA(aList.get(0));
                } else {
                    try {
                        Log.d("DDDDAAAA", "onBindViewHolder: " + position / 5);
                        holder.showAdgAdsForA(aList.get(position / 5));
                    } catch (Exception e) {
                        Log.d("DDDDAAAA", "exception: " + position / 5);
                    }
                }
            } else {
                // With no ads known yet, this slot starts its own fetch. The view is made visible
                // now and is filled when the response arrives.
                holder.loadAdsForAdg();
                holder.subLayout.setVisibility(View.GONE);
                holder.ad_unit.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Holds the views for both halves of the item layout. The first group is the news card, and
     * the ad_unit group is the native ad. onBindViewHolder toggles between them.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        ImageView postImg;
        TextView headLine;
        TextView date;
        /**
         * Named relativeLayout but it is a LinearLayout. It is the tappable news card and the
         * target of the attach and detach animations.
         */
        LinearLayout relativeLayout;
        TextView description;
        ImageView whatsapp, telegram, share;
        LinearLayout subLayout;
        RelativeLayout ad_unit;
        ImageView mainImage;
        ImageView background;
        ImageView logo;
        TextView adsMassage;
        TextView brandName;
        Button learnMoreBTN;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            postImg = itemView.findViewById(R.id.postImg);
            relativeLayout = itemView.findViewById(R.id.relativeLayout);
            headLine = itemView.findViewById(R.id.headLine);
            date = itemView.findViewById(R.id.date);
            description = itemView.findViewById(R.id.description);
            whatsapp = itemView.findViewById(R.id.whatsapp);
            telegram = itemView.findViewById(R.id.telegram);
            share = itemView.findViewById(R.id.share);
            subLayout = itemView.findViewById(R.id.subLayout);
            ad_unit = itemView.findViewById(R.id.ad_unit);
            mainImage = itemView.findViewById(R.id.native_ad_media);
            background = itemView.findViewById(R.id.background);
            logo = itemView.findViewById(R.id.native_ad_icon);
            adsMassage = itemView.findViewById(R.id.native_ad_title);
            brandName = itemView.findViewById(R.id.native_ad_sponsored_label);
            learnMoreBTN = itemView.findViewById(R.id.learnMoreBTN);
        }

        /**
         * Builds a short link for the item and hands the share text to the channel named by
         * message. "all" opens the system chooser, "w" sends to the WhatsApp package, and "t"
         * opens the Telegram share URL. Any other value dismisses the dialog and shares nothing.
         */
        public void ganerateShareLinkForWhatsApp(NewsHolder model, String message) {

            // This long link is built only to be logged. The link actually shared comes from the
            // short-link request below.
            Log.d("TAG", "ganerateShareLinkForWhatsApp: " + FirebaseDynamicLinks.getInstance()
                    .createDynamicLink() // Manually create the dynamic link
                    .setLink(Uri.parse("https://shortlinks.example/" + model.getId() + "/" + "?link=" + model.getLink()))   // The deep link
                    .setDomainUriPrefix("https://shortlinks.example")    // The Firebase DLs domain
                    .setIosParameters(new DynamicLink.IosParameters.Builder("com.example.ios")
                            .setFallbackUrl(Uri.parse(model.getLink()))
                            .build())
                    // Enable forced redirect
                    .setNavigationInfoParameters(new DynamicLink.NavigationInfoParameters.Builder()
                            .setForcedRedirectEnabled(true)
                            .build())
                    .setSocialMetaTagParameters(new DynamicLink.SocialMetaTagParameters.Builder()
                            .setTitle(model.getTitle())  // Title of the link
                            .setImageUrl(Uri.parse(model.getFeature_image())) // Image for the link
                            .setDescription(model.getTitle())  // Description for the link
                            .build())
                    .buildDynamicLink()
                    .getUri());


            // Only the item's encoded link goes into the long link here. The short link is
            // returned asynchronously, and the callbacks below run when it arrives.
            FirebaseDynamicLinks.getInstance()
                    .createDynamicLink()
                    .setLongLink(Uri.parse("https://shortlinks.example/" + "?link=" + Uri.encode(model.getLink())))
                    .buildShortDynamicLink()
                    .addOnCompleteListener(new OnCompleteListener<ShortDynamicLink>() {
                        @Override
                        public void onComplete(@NonNull Task<ShortDynamicLink> task) {

                            // An unsuccessful task that reaches this point does not dismiss the
                            // dialog here. Failures also go to the failure listener, which does
                            // dismiss it.
                            if (task.isSuccessful()) {
                                Uri shortLink = task.getResult().getShortLink();
                                Uri flowchartLink = task.getResult().getPreviewLink();
                                Log.d("JJJJJJJJJJJ", "GanerateDynamicLink: short link " + shortLink);
                                Log.d("JJJJJJJJJJJ", "GanerateDynamicLink: preview link " + flowchartLink);
                                dialog.dismiss();

                                String stringOfShortLink = String.valueOf(shortLink);

                                Log.d("TAG", "onCompleteeeeeeeeee: " + stringOfShortLink);
                                // Converts the title from HTML to plain text so the asterisks
                                // around it format it as bold in the shared message.
                                String title = Html.fromHtml(model.getTitle()).toString();

                                String msg = "*" + title + "*" + "\n\n" + "*वाचा संपूर्ण बातमी* :" + "\n " + stringOfShortLink + "\n\n";

                                if (message.equals("all")) {
                                    Intent intent = new Intent(Intent.ACTION_SEND);
                                    intent.setType("text/plain");
                                    intent.putExtra(Intent.EXTRA_SUBJECT, "SS");
                                    intent.putExtra(Intent.EXTRA_TEXT, msg);
                                    context.startActivity(Intent.createChooser(intent, "Share"));
                                } else if (message.equals("w")) {
                                    Intent intent = new Intent();
                                    intent.setAction(Intent.ACTION_SEND);
                                    intent.putExtra(Intent.EXTRA_TEXT, msg);
                                    intent.setType("text/plain");
                                    intent.setPackage("com.whatsapp");
                                    context.startActivity(intent);
                                } else if (message.equals("t")) {
                                    // Telegram gets the whole message URL-encoded into the share
                                    // URL's url parameter, viewed rather than sent.
                                    Intent intent = new Intent(Intent.ACTION_VIEW,
                                            Uri.parse("https://telegram.me/share/url?url=" + Uri.encode(msg))); // Here msg(string) is included in telegram share url
                                    context.startActivity(intent);
                                }
                            }
                        }
                    }).addOnFailureListener(new OnFailureListener() {
                @Override
                public void onFailure(@NonNull Exception e) {
                    dialog.dismiss();
                    Log.d("JJJJJJJJJJJ", "error " + e.getLocalizedMessage());
                }
            });
        }


        /**
         * Fills the ad view from one ad. Every clickable part opens the tracker URL in the in-app
         * web screen.
         */
        private void showAdgAdsForA(AdsHolderA adsHolderA) {

            Glide.with(context).load(adsHolderA.getSize_65_600x500()).into(mainImage);
            Glide.with(context).load(adsHolderA.getSize_65_600x500()).into(background);
            Glide.with(context).load(adsHolderA.getIcon()).into(logo);

            String brand = adsHolderA.getNotificationTitle();
            String massage = adsHolderA.getNotificationMessage();

            // A plus sign stands for a space in form-encoded text. The message was already
            // URL-decoded in getAds, but the title was not, so both are cleaned the same way here.
            massage = massage.replace("+", " ");
            brand = brand.replace("+", " ");

            adsMassage.setText(Html.fromHtml(massage));
            brandName.setText(Html.fromHtml(brand));

            ad_unit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, WebWiew.class);
                    intent.putExtra("uri", adsHolderA.getTrackerUrl());
                    context.startActivity(intent);
                }
            });

            learnMoreBTN.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, WebWiew.class);
                    intent.putExtra("uri", adsHolderA.getTrackerUrl());
                    context.startActivity(intent);
                }
            });

            adsMassage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, WebWiew.class);
                    intent.putExtra("uri", adsHolderA.getTrackerUrl());
                    context.startActivity(intent);
                }
            });

            mainImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, WebWiew.class);
                    intent.putExtra("uri", adsHolderA.getTrackerUrl());
                    context.startActivity(intent);
                }
            });

            background.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, WebWiew.class);
                    intent.putExtra("uri", adsHolderA.getTrackerUrl());
                    context.startActivity(intent);
                }
            });

            // The main image reacts on press rather than on release, so the press opens the page
            // before any click is recognised.
            mainImage.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if (event.getAction() == MotionEvent.ACTION_DOWN) {
                        Intent intent = new Intent(context, WebWiew.class);
                        intent.putExtra("uri", adsHolderA.getTrackerUrl());
                        context.startActivity(intent);
                        // the press is taken here, so the click listener does not open the page again
                        return true;
                    }
                    return false;
                }
            });
        }

        /**
         * Resets the shared IP text and runs the blocking IP lookup and ad fetch off the main
         * thread. Any exception from that chain ends up printed by the catch here.
         */
        private void loadAdsForAdg() {
            resultOfIP = "";
            Thread thread = new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        getMobileIPAddress("fromA");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
            thread.start();

        }


        /**
         * Reads a public IP echo endpoint and returns the text it sent. The uri parameter is not
         * read.
         */
        public String getMobileIPAddress(String uri) throws IOException, GooglePlayServicesNotAvailableException, GooglePlayServicesRepairableException {

            HttpURLConnection urlConnection;

            URL url = new URL("https://ipv4bot.whatismyipaddress.com");

            urlConnection = (HttpURLConnection) url.openConnection();
            urlConnection.setRequestMethod("GET");
            urlConnection.setDoInput(true);
            try {
                // A failed connect is only logged. getInputStream below then connects on its own
                // and throws on failure, which reaches the caller's catch.
                urlConnection.connect();
            } catch (Exception e) {
                Log.d("DDDDASS", "getMobileIPAddress: exception");
            }
            InputStream inputStream = urlConnection.getInputStream();

            BufferedReader d = new BufferedReader(new InputStreamReader(inputStream));

            String s;

            // After each line is read, the accumulated text so far is passed to getAds. A one-line
            // reply therefore triggers one ad fetch with the full address.
            while ((s = d.readLine()) != null) {
                resultOfIP = resultOfIP + s;
                getAds(resultOfIP);
                urlConnection.disconnect();
            }

            return resultOfIP;

        }

        /**
         * Requests ads for the given IP, adds each parsed ad to the shared list, and shows the
         * highest-priced one in this holder.
         */
        private void getAds(String ip) {
            final String[] googleAdsID = new String[1];

            // Already on a worker thread: the id is looked up before the url is built.
            new Runnable() {
                @Override
                public void run() {
                    AdvertisingIdClient.Info adInfo = null;
                    if (context != null) {
                        try {
                            adInfo = AdvertisingIdClient.getAdvertisingIdInfo(context);
                        } catch (IOException e) {
                            // Could not connect to Google Play services.
                        } catch (GooglePlayServicesNotAvailableException e) {
                            // Google Play services is not available entirely.
                        } catch (GooglePlayServicesRepairableException e) {
                        }
                        // The id stays null when the context is missing or the lookup throws.
                        // String concatenation then puts the text "null" into the uid parameter.
                        String id = adInfo != null ? adInfo.getId() : null;
                        googleAdsID[0] = id;
                    }
                }
            }.run();


            String urlA = "https://adgebra.co.in/AdServing/PushNativeAds?pid=PUBLISHER_ID&mkeys=&dcid=9&nads=5&deviceId=1&uid="
                    + googleAdsID[0] + "&ip=" + ip + "&url=app.example&pnToken=PN_TOKEN_PLACEHOLDER&inApp=1&slotId=0&templateId=128&articleTitle= &articleDescp= &refUrl= &chToken=CH_TOKEN_PLACEHOLDER";

            // A new request queue is created on each call. Volley delivers the response on the
            // main thread, so the view updates in onResponse are made there.
            RequestQueue queue = Volley.newRequestQueue(context);

            JsonArrayRequest jsonArrayRequest = new JsonArrayRequest(Request.Method.GET, urlA, null, new Response.Listener<JSONArray>() {
                @Override
                public void onResponse(JSONArray response) {
                    Log.d("DAAAAA", "onResponseQQQQQQ: " + response.length());
                    AdsHolderA maxAdsHolder = null;
                    // Each object must carry every key read below. If any key is missing,
                    // getString throws, and that object is skipped without being added or
                    // compared.
                    for (int i = 0; i < response.length(); i++) {
                        try {
                            JSONObject jsonObject = response.getJSONObject(i);
                            AdsHolderA adsHolderA = new AdsHolderA();
                            adsHolderA.setImageUrl(jsonObject.getString("imageUrl"));
                            adsHolderA.setNotificationMessage(jsonObject.getString("notificationMessage"));
                            adsHolderA.setTrackerUrl(jsonObject.getString("trackerUrl"));
                            adsHolderA.setNotificationTitle(jsonObject.getString("notificationTitle"));
                            adsHolderA.setIcon(jsonObject.getString("icon"));
                            adsHolderA.setNotificationImage(jsonObject.getString("notificationImage"));
                            adsHolderA.setBrandingLine(jsonObject.getString("brandingLine"));
                            adsHolderA.setBrandingImageUrl(jsonObject.getString("brandingImageUrl"));
                            adsHolderA.setImg990x505(jsonObject.getString("img990x505"));
                            adsHolderA.setSize_65_600x500(jsonObject.getString("size_65_600x500"));
                            adsHolderA.setPrice(Float.parseFloat(jsonObject.getString("price")));

                            // Only the message is URL-decoded here. The title is left encoded for
                            // showAdgAdsForA to clean.
                            adsHolderA.setNotificationMessage(URLDecoder.decode(adsHolderA.getNotificationMessage(), "UTF-8"));

                            Log.d("DAAAAA", "onResponse: regular  " + adsHolderA.getPrice());

                            // Keeps the first ad with the highest price, because only a strictly
                            // greater price replaces it. For example, prices 1.2, 3.5 and 3.5
                            // select the second ad.
                            if (maxAdsHolder == null) {
                                maxAdsHolder = adsHolderA;
                            } else if (adsHolderA.getPrice() > maxAdsHolder.getPrice()) {
                                maxAdsHolder = adsHolderA;
                            }

                            // Every parsed ad is appended to the shared list, and later binds of
                            // null slots index into it by position divided by 5.
                            aList.add(adsHolderA);

                        } catch (JSONException | UnsupportedEncodingException e) {
                            e.printStackTrace();
                        }
                    }
                    // With an empty array or no parsable objects, nothing is shown and the ad view
                    // keeps its previous content.
                    if (maxAdsHolder != null) {

                        Log.d("DAAAAAGGGGGF", "onResponse: max " + maxAdsHolder.getPrice());
                        showAdgAdsForA(maxAdsHolder);
                    }
                }
            }, new Response.ErrorListener() {
                // Request errors are ignored, so the slot stays visible without new ad content.
                @Override
                public void onErrorResponse(VolleyError error) {
                }
            });
            queue.add(jsonArrayRequest);
        }

    }

    /**
     * Replaces the shared ad list. If it is called before the first onCreateViewHolder, the null
     * check there keeps this list. A null argument is replaced with an empty list only when the
     * next holder is created.
     */
    public void setAdsList(List<AdsHolderA> adsList) {
        aList = adsList;
    }
}
