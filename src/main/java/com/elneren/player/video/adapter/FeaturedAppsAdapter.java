/*
 * RecyclerView adapter that shows each app's name and icon from a list it holds by reference.
 * Every icon is sized as a square from the screen width. Clicks on a row, its title or its icon go
 * to one optional listener with the row's adapter position.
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

public class FeaturedAppsAdapter extends RecyclerView.Adapter<FeaturedAppsAdapter.FeaturedAppViewHolder> {

    /**
     * May stay null, in which case clicks are ignored.
     */
    private OnItemClickListener listener;
    private Context context;
    private List<AppItem> apps;
    /**
     * Each new view holder writes this, and all holders compute the same value.
     */
    private int itemSize;

    public FeaturedAppsAdapter(Context context, List<AppItem> apps) {
        this.context = context;
        this.apps = apps;
    }

    @Override
    public FeaturedAppViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_fmoreapp, parent, false);
        return new FeaturedAppViewHolder(itemView);
    }

    public interface OnItemClickListener {
        void onItemClick(View itemView, int position);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onBindViewHolder(FeaturedAppViewHolder holder, int position) {
        AppItem app = apps.get(position);
        holder.title.setText(app.getName());
        // Glide loads the icon asynchronously into the reused ImageView, replacing any earlier
        // request on it.
        Glide.with(context).load(app.getIcon())
                .into(holder.thumbnail);

    }

    @Override
    public int getItemCount() {
        return apps.size();
    }

    public class FeaturedAppViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public TextView title;
        public ImageView thumbnail;

        public FeaturedAppViewHolder(View view) {
            super(view);
            title = (TextView) view.findViewById(R.id.title);
            thumbnail = (ImageView) view.findViewById(R.id.thumbnail);

            // four square thumbnails per screen width
            itemSize = (itemView.getResources().getDisplayMetrics().widthPixels - (4*itemView.getResources().getDimensionPixelSize(R.dimen.inline_padding)))/4;
            // E.g. a 1080-pixel screen with 8-pixel padding gives (1080 - 32) / 4 = 262 pixels for
            // both sides.
            ViewGroup.LayoutParams params = thumbnail.getLayoutParams();
            params.height = itemSize;
            params.width = itemSize;
            thumbnail.setLayoutParams(params);

            view.setTag(view);
            view.setOnClickListener(this);
            title.setOnClickListener(this);
            thumbnail.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if (listener != null) {
                // v is whichever of the three views was tapped; the position can be
                // RecyclerView.NO_POSITION while a layout update is pending.
                listener.onItemClick(v, getAdapterPosition());
            }
        }
    }
}
