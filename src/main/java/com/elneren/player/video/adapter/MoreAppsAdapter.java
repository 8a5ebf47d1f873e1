/*
 * RecyclerView adapter that lists apps by name and icon from a list held by reference. Clicks on a
 * row, its title or its icon go to an optional listener with the row's adapter position. Unlike
 * FeaturedAppsAdapter, icons keep the layout's size.
 */
package com.elneren.player.video.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.elneren.player.video.R;
import com.elneren.player.video.StatitcDataUtils.model.AppItem;

import java.util.List;

public class MoreAppsAdapter extends RecyclerView.Adapter<MoreAppsAdapter.MoreAppViewHolder> {

    /**
     * Null until set; clicks are ignored until then.
     */
    private OnItemClickListener listener;
    private Context context;
    private List<AppItem> apps;

    public MoreAppsAdapter(Context context, List<AppItem> apps) {
        this.context = context;
        this.apps = apps;
    }

    @Override
    public MoreAppViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_moreapps, parent, false);
        return new MoreAppViewHolder(itemView);
    }

    public interface OnItemClickListener {
        void onItemClick(View itemView, int position);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onBindViewHolder(MoreAppViewHolder holder, int position) {
        AppItem app = apps.get(position);
        holder.title.setText(app.getName());
        // Glide loads asynchronously, and a rebind of the same ImageView replaces the earlier
        // request.
        Glide.with(context).load(app.getIcon())
                .into(holder.thumbnail);

    }

    @Override
    public int getItemCount() {
        return apps.size();
    }

    public class MoreAppViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public TextView title;
        public ImageView thumbnail;

        public MoreAppViewHolder(View view) {
            super(view);
            title = (TextView) view.findViewById(R.id.title);
            thumbnail = (ImageView) view.findViewById(R.id.thumbnail);

            // The root, the title and the icon all share this holder as their click listener.
            view.setTag(view);
            view.setOnClickListener(this);
            title.setOnClickListener(this);
            thumbnail.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if (listener != null) {
                // The position is looked up at click time, so it reflects inserts and removals
                // since binding; it can be NO_POSITION during a pending layout.
                listener.onItemClick(v, getAdapterPosition());
            }
        }
    }
}
