package com.elmevia.jalgaonlive.Adepter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.elmevia.jalgaonlive.Holders.MenuSliderHolder;
import com.elmevia.jalgaonlive.R;

import java.util.List;

/**
 * The menu's image slider: one image per MenuSlider document.
 */
public class MenuSliderAdapter extends RecyclerView.Adapter<MenuSliderAdapter.ViewHolder> {
    Context context;
    List<MenuSliderHolder> list;

    public MenuSliderAdapter(Context context, List<MenuSliderHolder> list) {
        this.context = context;
        this.list = list;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.menu_slider_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        Glide.with(context).load(list.get(position).getImage()).into(holder.slideImage);
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        ImageView slideImage;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            slideImage = itemView.findViewById(R.id.slideImage);
        }
    }
}
