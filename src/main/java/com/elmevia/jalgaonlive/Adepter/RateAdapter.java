package com.elmevia.jalgaonlive.Adepter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.elmevia.jalgaonlive.Holders.RateHolder;
import com.elmevia.jalgaonlive.R;

import java.util.List;

/**
 * The menu's rate pager: a title and a rate per page.
 */
public class RateAdapter extends RecyclerView.Adapter<RateAdapter.ViewHolder> {
    Context context;
    List<RateHolder> list;

    public RateAdapter(Context context, List<RateHolder> list) {
        this.context = context;
        this.list = list;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.rate_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        holder.rateTitle.setText(list.get(position).getTitle());
        holder.rate.setText(list.get(position).getRate());
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView rateTitle, rate;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            rateTitle = itemView.findViewById(R.id.rateTitle);
            rate = itemView.findViewById(R.id.rate);
        }
    }
}
