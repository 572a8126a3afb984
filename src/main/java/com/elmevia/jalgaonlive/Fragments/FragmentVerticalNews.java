/*
 * Shows a vertical feed of posts that settles on one item at a time, parsed from JSON arrays
 * fetched with Volley, and loads the next page when the last item comes into view. onCreateView
 * builds the list, adapter and scroll listener and fires the first extractPost. Each response
 * appends posts to newsList, with null slots mixed in, and refreshes the adapter. In parallel,
 * loadAdsForAdg starts a thread that reads the device's public IP text, looks up the advertising
 * id in getAds and requests native ads. These ads collect in aList and go to the same adapter. The
 * one RequestQueue serves both kinds of request and is stopped in onDestroy.
 */
package com.elmevia.jalgaonlive.Fragments;

import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SnapHelper;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonArrayRequest;
import com.android.volley.toolbox.Volley;
import com.elmevia.jalgaonlive.Adepter.VerticalScrollingAdapter;
import com.elmevia.jalgaonlive.Holders.AdsHolderA;
import com.elmevia.jalgaonlive.Holders.NewsHolder;
import com.elmevia.jalgaonlive.R;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FragmentVerticalNews extends Fragment {

    /**
     * Either the literal "all", which selects the all-categories URL resource, or a full feed URL
     * that already carries a query string, since fetchData appends "&page=N" to it.
     */
    String link;
    String flag;
    /**
     * Number of the next page to fetch. The first load covers page 1, and the scroll listener
     * raises it once per growth in the item count before fetchData uses it.
     */
    int page = 1;
    RecyclerView recyclerView;
    RelativeLayout progress_layout;
    List<NewsHolder> newsList;
    List<AdsHolderA> aList;
    /**
     * Receives newsList at construction and aList later through setAdsList.
     */
    public VerticalScrollingAdapter adepter;
    RequestQueue queue;
    private static final String TAG = "newsAppTech";
    LinearLayoutManager manager;
    /**
     * Static, so every instance of this class shares it, and onCreateView resets it together with
     * previoustotal. True means the listener is waiting to see the item count grow; false means a
     * page has been counted and the next end-of-list scroll should fetch it.
     */
    public static Boolean isScrolling =true;
    public static int previoustotal;
    public AdView adView;
    AdRequest adRequest;
    int currentItems,totalItems,scrollOutItems;

    /**
     * link must be "all" or a feed URL; see the field.
     */
    public FragmentVerticalNews(String link){
        this.link = link;
    }
    /**
     * The framework recreates fragments through a public no-argument constructor, so a recreated
     * instance shows the all-categories feed.
     */
    public FragmentVerticalNews(){
        this.link = "all";
    }

    private String resultOfIP = "";

    /**
     * Cleared after the first post is added, so only that post skips the null slot. Example: a
     * first response of 10 posts gives post0..post4, null, post5..post9 (11 entries); a second
     * response of 10 then adds null, post0..post4, null, post5..post9.
     */
    boolean firstTime =true;

    @Override
    public void onStart() {
        super.onStart();
        Log.d(TAG, "onCreateView link is: "+link +" flag is: "+flag);



    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_vertical_news,container,false);

        aList = new ArrayList<>();

        // Reset here because the statics can still hold values from an earlier instance or view.
        isScrolling =true;
        previoustotal = 0;
        // The banner loads once with a default request, separately from the native ads fetched
        // below.
        adView = view.findViewById(R.id.adView);
        adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);

        recyclerView = view.findViewById(R.id.verticalRecyclerView);
        recyclerView.setHasFixedSize(true);

        manager = new LinearLayoutManager(getContext());
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setLayoutManager(manager);

        newsList = new ArrayList<>();

        progress_layout=view.findViewById(R.id.progress_layout);

        // The queue field outlives the view, so a rebuilt view reuses the queue instead of
        // starting new dispatcher threads.
        if (queue == null) queue = Volley.newRequestQueue(getContext());
        // The first ad load runs at the same time as the first page of posts; the scroll listener
        // starts another each time the end is reached.
        loadAdsForAdg();

        Log.d(TAG, "onErrorResponse: "+link);

        if (link.equals("all")){
            extractPost(getString(R.string.fistTenPostForAllCategories));
        }else {
            Log.d(TAG, "onCreateView: " + link);
            extractPost(link);
        }

        // PagerSnapHelper settles the list on one item after each fling, so the feed moves page by
        // page.
        SnapHelper snapHelper = new PagerSnapHelper();
        snapHelper.attachToRecyclerView(recyclerView);

        // extractPost was called above, but Volley delivers its response on the main thread only
        // after onCreateView returns, so adepter is assigned before the listener uses it.
        adepter = new VerticalScrollingAdapter(newsList,getContext());
        recyclerView.setAdapter(adepter);

        recyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // childCount is how many items are laid out and findFirstVisibleItemPosition is
                // the index of the first one, so their sum equals itemCount exactly when the last
                // item is on screen.
                currentItems = manager.getChildCount();
                totalItems = manager.getItemCount();
                scrollOutItems = manager.findFirstVisibleItemPosition();
                Log.d("newsAppssssssssss", "current itek "+ currentItems +" total Item " + totalItems +" scrollout "+scrollOutItems+" is scro "+isScrolling + " previas totoal "+ previoustotal);
                // The check has two stages. Growth in itemCount past the last recorded total bumps
                // page and arms the fetch; the end test below then fires it once and disarms it.
                // Example: a first page of 10 posts gives 11 items, so previoustotal becomes 11
                // and page 2. When the snap lands on position 10 with one child laid out, 1+10 ==
                // 11 and page 2 is fetched. The count must grow past 11 before page 3 is armed.
                if (isScrolling == true){
                    if (totalItems > previoustotal ){
                        previoustotal = totalItems;
                        page++;
                        isScrolling = false;

                    }
                }
                // Each end-of-list also starts another ad load, which appends to aList.
                if (!isScrolling && currentItems+scrollOutItems==totalItems){
                    loadAdsForAdg();
                    Log.d("currentItem", "onScrolled: "+ page);
                    Log.d("scrollOutItems", "onScrolled: "+scrollOutItems);
                    Log.d("totalItems", "onScrolled: "+(totalItems-2));
                    isScrolling = true;
                    fetchData(page);
                }

            }
        });

        return view;
    }



    /**
     * Shows the progress overlay, fetches the URL as a JSON array of post objects and appends each
     * parsed post to newsList; a failed request retries the same URL.
     */
    public void extractPost(String URL) {

        progress_layout.setVisibility(View.VISIBLE);

        JsonArrayRequest request = new JsonArrayRequest(Request.Method.GET, URL, null, new Response.Listener<JSONArray>() {
            @Override
            public void onResponse(JSONArray response) {

                Log.d("TAG", "onResponse: "+response.length());

                // An empty page only hides the overlay. Nothing is added and isScrolling stays
                // true, so no further page is fetched unless the adapter's item count grows.
                if (response.length()==0){
                    progress_layout.setVisibility(View.GONE);
                }

                for (int i = 0; i < response.length(); i++) {
                    try {

                        NewsHolder holder = new NewsHolder();

                        // Each object must hold date, id, the nested title, guid, content and
                        // excerpt objects with a rendered string, and jetpack_featured_media_url.
                        // A missing key throws JSONException, that post is skipped, and the loop
                        // goes on with the rest.
                        JSONObject jsonObject= response.getJSONObject(i);
                        holder.setDate(jsonObject.getString("date"));
                        holder.setId(jsonObject.getLong("id"));

                        JSONObject title = jsonObject.getJSONObject("title");
                        holder.setTitle(title.getString("rendered"));

                        JSONObject linkOf = jsonObject.getJSONObject("guid");
                        holder.setLink(linkOf.getString("rendered"));

                        JSONObject content = jsonObject.getJSONObject("content");
                        holder.setContent(content.getString("rendered"));

                        JSONObject excerpt = jsonObject.getJSONObject("excerpt");
                        holder.setExcerpt(excerpt.getString("rendered"));

                        // The short text is the excerpt's rendered string as well.
                        holder.setShortNews(excerpt.getString("rendered"));

                        holder.setFeature_image(jsonObject.getString("jetpack_featured_media_url"));

                        Log.d("SSSSSSSSAAAAA", "onResponse: "+holder.getTitle());

                        // a null slot goes before every fifth post, except the very first one
                        if (firstTime){
                            firstTime = false;
                        }else {
                            // i is the index within this response, so the test starts over on
                            // every page: in later pages, slots go before indexes 0, 5, 10 and so
                            // on.
                            if (i % 5 ==0) {
                                newsList.add(null);
                            }
                        }
                        newsList.add(holder);

                        // The overlay is hidden as soon as any post parses.
                        progress_layout.setVisibility(View.GONE);


                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                // One refresh is made after the whole page has been appended.
                adepter.notifyDataSetChanged();

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.d(TAG, "onErrorResponse: "+error.getLocalizedMessage());
                // the next try waits a little, so a failing server is not asked again at once
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // getContext is null once the fragment is detached, which ends the retry
                        // chain; while it stays attached, retries go on every 3 seconds with no
                        // limit.
                        if(getContext()!=null){
                            extractPost(URL);
                        }
                    }
                }, 3000);
            }
        });
        queue.add(request);

    }

    /**
     * Called from onScrolled on the main thread, so the new Handler is bound to the main looper
     * and the request goes out 500 ms later there.
     */
    private void fetchData(final int pageNo) {

        Log.d(TAG, "fetchData: "+link +" items "+pageNo);

            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                if (getContext() == null) {
                    return;
                }
                // The all feed takes page as its first query parameter, while a custom link
                // already has a query, so page is joined with &. Example: page 3 gives the
                // resource URL plus ?page=3, or link plus &page=3.
                if (link.equals("all")){
                    extractPost(getString(R.string.fistTenPostForAllCategories)+"?page="+pageNo);
                }
                else {
                    extractPost(link+"&page="+pageNo);
                }
                }
            },500);

    }


    /**
     * Android does not allow network I/O on the main thread, so the IP lookup and the ad request
     * it triggers run on a new thread. resultOfIP is cleared first because getMobileIPAddress
     * appends to it.
     */
    private void loadAdsForAdg(){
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
     * Reads the plain-text reply of a public IP echo endpoint into resultOfIP, which it also
     * returns. After each line is appended, getAds is called with the text read so far, so a
     * one-line reply leads to exactly one ad request. A failed connect is only logged, and any
     * exception thrown later reaches the catch in loadAdsForAdg.
     */
    public String getMobileIPAddress(String flag) throws IOException, GooglePlayServicesNotAvailableException, GooglePlayServicesRepairableException {
        // get the IP address in the thread
        URL url = new URL("https://ipv4bot.whatismyipaddress.com");

        HttpURLConnection connection = (HttpURLConnection) url.openConnection();
        connection.setRequestMethod("GET");
        connection.setDoInput(true);

        try {
            connection.connect();
        } catch (Exception ex) {
            Log.d("DDDDASS", "getMobileIPAddress: exception");
        }

        InputStream inputStream = connection.getInputStream();
        BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream));
        String s;

        while ((s = bufferedReader.readLine()) != null) {

            resultOfIP = resultOfIP + s;
            this.getAds(resultOfIP);
            connection.disconnect();
        }
        return resultOfIP;
    }

    /**
     * Builds the ad URL from the advertising id and the IP text, then queues a Volley request
     * whose parsed ads are appended to aList and handed to the adapter.
     */
    private void getAds(String result) {
        // An anonymous class can only capture effectively final locals, so a one-element array
        // lets the Runnable pass the id back.
        final String[] googleAdsID = new String[1];
        // Already on a worker thread: the id is looked up before the url is built.
        new Runnable() {
            @Override
            public void run() {
                if (getContext() == null){
                    return;
                }
                // run() is called directly rather than on a new thread, so this block finishes
                // before AD_URL is built. If the fragment is detached, or the lookup throws or
                // returns no info, the id stays null, and string concatenation writes it into the
                // URL as the text null.
                AdvertisingIdClient.Info idInfo = null;
                try {
                    idInfo = AdvertisingIdClient.getAdvertisingIdInfo(getContext());
                } catch (IOException | GooglePlayServicesRepairableException | GooglePlayServicesNotAvailableException e) {

                }
                String advertId = null;
                if (idInfo != null) {
                    advertId = idInfo.getId();
                }
                googleAdsID[0] = advertId;
            }
        }.run();
        String AD_URL = "https://adgebra.co.in/AdServing/PushNativeAds?pid=YOUR_PUBLISHER_ID&mkeys=&dcid=9&nads=8&deviceId=1&" +
                "uid="+googleAdsID[0]+"&ip=" + result + "&url=localnews.example&pnToken=YOUR_AD_TOKEN&inApp=1&slotId=0&templateId=128&articleTitle= &articleDescp= &refUrl= &chToken=YOUR_AD_TOKEN";

        // Volley delivers this callback on the main thread, so the adapter may be touched here
        // even though the request was queued from a worker thread.
        JsonArrayRequest jsonArrayRequest = new JsonArrayRequest(Request.Method.GET, AD_URL, null, new Response.Listener<JSONArray>() {
            @Override
            public void onResponse(JSONArray response) {
                Log.d("DAAAAA", "onResponseQQQQQQ: "+response.length());
                AdsHolderA maxAdsHolder = null;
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

                        // price arrives as a string and is parsed to a float; notificationMessage
                        // is then replaced by its UTF-8 URL-decoded form. A JSONException or an
                        // encoding error skips only that ad.
                        float price = Float.parseFloat(jsonObject.getString("price"));
                        adsHolderA.setPrice(price);
                        adsHolderA.setNotificationMessage(URLDecoder.decode(adsHolderA.getNotificationMessage(),"UTF-8"));

                        Log.d("DAAAAA", "onResponse: regular  "+adsHolderA.getPrice());

                        // The strict greater-than keeps the earliest of equal prices: for prices
                        // 1.5, 2.0 and 2.0, the first 2.0 ad is kept.
                        if(maxAdsHolder == null || adsHolderA.getPrice()>maxAdsHolder.getPrice()){
                            maxAdsHolder = adsHolderA;
                        }

                        // aList is created once per view, so each ad load adds to the ads already
                        // held.
                        aList.add(adsHolderA);

                    } catch (JSONException | UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                }
                // The adapter gets the same list object each time, followed by a full refresh.
                adepter.setAdsList(aList);
                adepter.notifyDataSetChanged();
                if (maxAdsHolder!=null){
                    Log.d("DAAAAAGGGGGF", "onResponse: max "+maxAdsHolder.getPrice());
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

            }
        });

        queue.add(jsonArrayRequest);

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops the dispatcher threads of the queue this fragment created.
        if (queue != null) queue.stop();
    }
}
