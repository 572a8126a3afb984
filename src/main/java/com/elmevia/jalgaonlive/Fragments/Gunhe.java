/*
 * Shows a scrolling list of posts from one fixed feed, whose URL comes from the gunhe string
 * resource, and loads more by offset as the user reaches the end. onCreateView sets up the list,
 * adapter and scroll listener and calls extractPost for the first batch. Each response appends the
 * parsed posts to newsList, which the adapter displays. When the last item is visible, the
 * listener calls fetchData with the current item count, and a second later the same feed is
 * requested with that count as the offset. A failed request hides the spinner and shows a toast
 * rather than retrying.
 */
package com.elmevia.jalgaonlive.Fragments;

import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonArrayRequest;
import com.android.volley.toolbox.Volley;
import com.elmevia.jalgaonlive.Adepter.NewsAdepter;
import com.elmevia.jalgaonlive.Holders.NewsHolder;
import com.elmevia.jalgaonlive.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Gunhe extends Fragment {

    int page = 1;
    RecyclerView recyclerView_gunhe;
    RelativeLayout progress_layout;
    List<NewsHolder> newsList;
    public NewsAdepter adepter;
    RequestQueue queue;
    private static final String TAG = "newsAppTech";
    LinearLayoutManager manager_gunhe;
    /**
     * Static, so all Gunhe instances share it, apart from the fields of the same name in
     * FragmentVerticalNews; onCreateView resets it. True waits for the item count to grow, and
     * false arms the next end-of-list fetch.
     */
    public static Boolean isScrolling =true;
    public static int previoustotal;
    int currentItems,totalItems,scrollOutItems;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_gunhe,container,false);
        isScrolling =true;
        previoustotal = 0;
        recyclerView_gunhe = view.findViewById(R.id.recyclerView_gunhe);
        recyclerView_gunhe.setHasFixedSize(true);

        manager_gunhe = new LinearLayoutManager(getContext());
        recyclerView_gunhe.setLayoutManager(manager_gunhe);
        newsList = new ArrayList<>();

        progress_layout=view.findViewById(R.id.progress_layout);

        // The queue field outlives the view, so a rebuilt view reuses it.
        if (queue == null) queue = Volley.newRequestQueue(getContext());
        // The response arrives on the main thread after onCreateView returns, so adepter below is
        // set by the time the listener uses it.
        extractPost(getString(R.string.gunhe));

        adepter = new NewsAdepter(newsList,getContext());
        recyclerView_gunhe.setAdapter(adepter);

        recyclerView_gunhe.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                currentItems = manager_gunhe.getChildCount();
                totalItems = manager_gunhe.getItemCount();
                scrollOutItems = manager_gunhe.findFirstVisibleItemPosition();
                Log.d("newsAppDev", "current itek "+ currentItems +" total Item " + totalItems +" scrollout "+scrollOutItems);
                // Growth in the count past the last recorded total arms a fetch, and the end test
                // below fires it once. Example: with 10 posts loaded, 4 children laid out from
                // position 6 gives 4+6 == 10, so offset 10 is requested; the count must then grow
                // past 10 before the next fetch is armed.
                if (isScrolling == true){
                    if (totalItems > previoustotal ){
                        previoustotal = totalItems;
                        page++;
                        isScrolling = false;

                    }
                }
                if (!isScrolling && currentItems+scrollOutItems==totalItems){
                    Log.d("currentItem", "onScrolled: "+currentItems);
                    Log.d("scrollOutItems", "onScrolled: "+scrollOutItems);
                    Log.d("totalItems", "onScrolled: "+(totalItems));
                    isScrolling = true;
                    // The offset is the number of items already in the list, so the next request
                    // continues right after them.
                    fetchData(totalItems);
                }

            }
        });

        return view;
    }


    /**
     * Shows the spinner, fetches a JSON array of post objects and appends each parsed one to
     * newsList.
     */
    public void extractPost(String URL) {


        progress_layout.setVisibility(View.VISIBLE);

        JsonArrayRequest request = new JsonArrayRequest(Request.Method.GET, URL, null, new Response.Listener<JSONArray>() {
            @Override
            public void onResponse(JSONArray response) {

                Log.d("TAG", "onResponse: "+response.length());

                // An empty page only hides the spinner.
                if (response.length()==0){
                    progress_layout.setVisibility(View.GONE);
                }

                for (int i = 0; i < response.length(); i++) {
                    try {

                        NewsHolder holder = new NewsHolder();

                        // A post missing any of the keys read below throws JSONException and is
                        // skipped; the rest are still added.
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

                        holder.setFeature_image(jsonObject.getString("jetpack_featured_media_url"));

                        Log.d("SSSSSSSSAAAAA", "onResponse: "+holder.getId());
                        adepter.notifyDataSetChanged();
                        newsList.add(holder);

                        // The spinner is hidden as soon as one post parses.
                        progress_layout.setVisibility(View.GONE);


                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // No retry is made here: the spinner is hidden and the load_failed message is
                // shown.
                progress_layout.setVisibility(View.GONE);
                Toast.makeText(progress_layout.getContext(), R.string.load_failed, Toast.LENGTH_SHORT).show();
            }
        });
        queue.add(request);

    }

    /**
     * The parameter is the offset. The Handler is created in the scroll callback on the main
     * thread, so the request goes out there 1000 ms later.
     */
    private void fetchData(final int totalItems) {

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // the fragment may have been left during the delay
                if (getContext() != null) {
                    // The feed URL already has a query string, so the offset is joined with &; for
                    // 20 items it adds &offset=20.
                    extractPost(getString(R.string.gunhe)+"&offset="+totalItems);
                }

            }
        },1000);

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops the dispatcher threads of this fragment's queue.
        if (queue != null) queue.stop();
    }
}
