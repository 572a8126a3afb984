package com.elmevia.jalgaonlive.Fragments;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.android.volley.toolbox.JsonArrayRequest;
import com.android.volley.toolbox.Volley;
import com.elmevia.jalgaonlive.Adepter.NewsAdepter;
import com.elmevia.jalgaonlive.Holders.NewsHolder;
import com.elmevia.jalgaonlive.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A list of posts from a WordPress posts URL, paged by offset as it scrolls. Mode "post" is a URL
 * with no query yet ("?offset="), mode "cat" one with a category ("&offset="). The empty
 * constructor lists all posts; the category tabs name their own string resource.
 */
public class NewsFragment extends Fragment {

    String link;
    String mode = "post";
    int linkResource = R.string.fistTenPostForAllCategories;
    NewsAdepter adepter;
    List<NewsHolder> newsList;
    RecyclerView recyclerView;
    LinearLayoutManager manager;
    RelativeLayout progress_layout;
    boolean isScrolling = true;
    int previoustotal;

    public NewsFragment() {
    }

    public NewsFragment(String link, String mode) {
        this.link = link;
        this.mode = mode;
    }

    protected NewsFragment(int linkResource) {
        this.linkResource = linkResource;
        this.mode = "cat";
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_news, container, false);
        if (link == null) {
            link = getString(linkResource);
        }
        recyclerView = view.findViewById(R.id.recyclerView);
        manager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(manager);
        progress_layout = view.findViewById(R.id.progress_layout);
        newsList = new ArrayList<>();
        adepter = new NewsAdepter(newsList, getContext());
        recyclerView.setAdapter(adepter);
        extractPost(link);

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                int totalItems = manager.getItemCount();
                if (isScrolling && totalItems > previoustotal) {
                    previoustotal = totalItems;
                    isScrolling = false;
                }
                if (!isScrolling && manager.getChildCount() + manager.findFirstVisibleItemPosition() == totalItems) {
                    isScrolling = true;
                    fetchData(totalItems);
                }
            }
        });
        return view;
    }

    void fetchData(final int totalItems) {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                extractPost(link + ("post".equals(mode) ? "?offset=" : "&offset=") + totalItems);
            }
        }, 1000);
    }

    void extractPost(String url) {
        progress_layout.setVisibility(View.VISIBLE);
        Volley.newRequestQueue(getContext()).add(new JsonArrayRequest(Request.Method.GET, url, null, response -> {
            for (int i = 0; i < response.length(); i++) {
                try {
                    newsList.add(toHolder(response.getJSONObject(i)));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            progress_layout.setVisibility(View.GONE);
            adepter.notifyDataSetChanged();
        }, error -> progress_layout.setVisibility(View.GONE)));
    }

    static NewsHolder toHolder(JSONObject jsonObject) throws JSONException {
        NewsHolder holder = new NewsHolder();
        holder.setDate(jsonObject.getString("date"));
        holder.setId(jsonObject.getLong("id"));
        holder.setTitle(jsonObject.getJSONObject("title").getString("rendered"));
        holder.setLink(jsonObject.getJSONObject("guid").getString("rendered"));
        holder.setContent(jsonObject.getJSONObject("content").getString("rendered"));
        holder.setExcerpt(jsonObject.getJSONObject("excerpt").getString("rendered"));
        holder.setFeature_image(jsonObject.getString("jetpack_featured_media_url"));
        return holder;
    }
}
