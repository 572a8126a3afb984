/*
 * RecyclerView row holder that, as soon as it is built, creates a Facebook banner ad view, adds it
 * to the row's banner container and starts loading an ad.
 */
package com.elmevia.jalgaonlive.Holders;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.elmevia.jalgaonlive.R;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;

public class UnifiedFbHolder extends RecyclerView.ViewHolder {
    Context context;
    private AdView adView;

    public UnifiedFbHolder(View itemView, Context ctx) {
        super(itemView);
        context = ctx;
        adView = new AdView(context, "IMG_16_9_APP_INSTALL#YOUR_PLACEMENT_ID", AdSize.BANNER_HEIGHT_50);
        // The row layout must contain a LinearLayout with id banner_container, otherwise
        // findViewById returns null and addView throws.
        LinearLayout adContainer = itemView.findViewById(R.id.banner_container);
        adContainer.addView(adView);
        adView.loadAd();
    }
}
