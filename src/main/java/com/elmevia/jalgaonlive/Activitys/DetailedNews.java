package com.elmevia.jalgaonlive.Activitys;

import android.os.Bundle;
import android.text.Html;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;
import com.elmevia.jalgaonlive.Holders.NewsHolder;
import com.elmevia.jalgaonlive.R;
import com.elmevia.jalgaonlive.Utils.AppUtils;

import java.text.DateFormat;

/**
 * The whole post passed in the extra "all": image, title, date and content.
 */
public class DetailedNews extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detailed_news);

        NewsHolder newsHolder = (NewsHolder) getIntent().getSerializableExtra("all");
        Glide.with(this).load(newsHolder.getFeature_image()).into((ImageView) findViewById(R.id.postImg));
        ((TextView) findViewById(R.id.headLine)).setText(Html.fromHtml(newsHolder.getTitle()));
        ((TextView) findViewById(R.id.date)).setText(DateFormat.getDateTimeInstance().format(AppUtils.getFormattedDate(newsHolder.getDate())));
        ((TextView) findViewById(R.id.content)).setText(Html.fromHtml(newsHolder.getContent()));
    }
}
