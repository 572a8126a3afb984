package com.elmevia.jalgaonlive.Activitys;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.elmevia.jalgaonlive.Fragments.FragmentVerticalNews;
import com.elmevia.jalgaonlive.R;

/**
 * A taluka's posts: the URL in the extra "link", through FragmentVerticalNews.
 */
public class ShowingVilagesData extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_showing_vilages_data);

        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.fragment_layout, new FragmentVerticalNews(getIntent().getStringExtra("link")))
                    .commit();
        }
    }
}
