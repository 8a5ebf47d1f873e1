/*
 * RecyclerView adapter for video rows. Each bind sets the label and starts a background task that
 * resolves the video's file path and hands it to Picasso for the thumbnail. It also reads the
 * duration synchronously with MediaMetadataRetriever. Selection is tracked by adapter position,
 * and recycling cancels the row's Picasso request and shows the launcher icon.
 */
package com.elneren.player.video.adapter;

import android.content.Context;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.AsyncTask;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elneren.player.video.FlipItemAnimator;
import com.elneren.player.video.R;
import com.elneren.player.video.StatitcDataUtils.FileUriUtils;
import com.elneren.player.video.StatitcDataUtils.model.VideoInfo;
import com.elneren.player.video.Activity.VideoActivity;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class VideoListAdapter extends RecyclerView.Adapter<VideoListAdapter.VideoViewHolder> {
    /**
     * Only selected positions are stored; toggling off deletes the key.
     */
    private SparseBooleanArray selectedItems;
    private Context context;
    private List<VideoInfo> videos;
    private int lastPosition = 0;

    public VideoListAdapter(Context context, List<VideoInfo> videos) {
        selectedItems = new SparseBooleanArray();
        this.context = context;
        this.videos = videos;
    }

    @Override
    public VideoViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_video, parent, false);
        return new VideoViewHolder(itemView);
    }

    @Override
    public void onViewRecycled(VideoViewHolder holder) {
        // Recycled rows drop any pending Picasso load, so it cannot land in a holder that is now
        // bound to another video.
        releaseThumbnail(holder);
    }

    public void releaseThumbnail(VideoViewHolder holder) {
        // When called from onViewRecycled, the base recycle hook runs first.
        super.onViewRecycled(holder);
        Picasso.with(context).cancelRequest(holder.thumbnail);
        Picasso.with(context).load(R.mipmap.ic_launcher).into(holder.thumbnail);
    }

    @Override
    public void onBindViewHolder(VideoViewHolder holder, int position) {
        if (position > lastPosition){
            FlipItemAnimator.rotateHolder(holder, true);
        }
        else
        {
            FlipItemAnimator.rotateHolder(holder, true);
        }
        lastPosition = position;
        VideoInfo video = videos.get(position);
        // The row label is the folder name, while the title string is treated as a file path to
        // build the Uri.
        holder.titleView.setText(video.getFolderName());
        Uri videoUri = FileUriUtils.getUri(context,new File(video.getTitle()));
        ThumbnailRequest request = new ThumbnailRequest();
        request.uri = videoUri;
        request.target = holder.thumbnail;

        // One task per holder: a rebind cancels the previous task and starts a new one, because an
        // AsyncTask can run only once. A cancelled task gets onCancelled instead of onPostExecute.
        if (holder.thumbnailTask == null) {
            holder.thumbnailTask = new ThumbnailLoadTask();
        }else {
            holder.thumbnailTask.cancel(true);
            holder.thumbnailTask = new ThumbnailLoadTask();
        }

        // The array passes through execute's Object varargs unchanged, which is why doInBackground
        // can cast it back to ThumbnailRequest[].
        holder.thumbnailTask.execute(new ThumbnailRequest[]{request});


        if (selectedItems.get(position, false)) {
            holder.setSelectedBackground();
        } else {
            holder.setDefaultBackground();
        }

        // setDataSource errors are printed and binding continues.
        MediaMetadataRetriever meta = new MediaMetadataRetriever();
        try {
            meta.setDataSource(context,videoUri);
        }catch (Exception e){
            System.out.println(""+e.toString());
        }
        // If setDataSource failed or no duration exists, extractMetadata returns null and the row
        // shows no duration.
        String total_duration = meta.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
        // Released right after the single read; a release exception is only logged.
        try { meta.release(); } catch (IOException e) { e.printStackTrace(); }

        // The duration string is in milliseconds, e.g. "125000" is parsed to 125000 before
        // formatting.
        holder.durationView.setText(total_duration == null ? "" : VideoActivity.formatTime(Integer.parseInt(total_duration), true));

    }



    public void clearSelection() {
        selectedItems.clear();
        notifyDataSetChanged();
    }

    public int getSelectedCount() {
        return selectedItems.size();
    }

    public void toggleSelection(int pos) {
        if (selectedItems.get(pos, false)) {
            selectedItems.delete(pos);
        } else {
            selectedItems.put(pos, true);
        }
        // Only the toggled row rebinds to switch its background.
        notifyItemChanged(pos);
    }

    public List<Integer> getSelectedPositions() {
        List<Integer> items = new ArrayList<>(selectedItems.size());
        for (int i = 0; i < selectedItems.size(); i++) {
            items.add(selectedItems.keyAt(i));
        }
        return items;
    }

    public void removeVideo(int position) {
        // Removes from the caller's list itself, since the adapter holds it by reference.
        videos.remove(position);
        notifyItemRemoved(position);
    }

    @Override
    public int getItemCount() {
        return videos.size();
    }

    static class VideoViewHolder extends RecyclerView.ViewHolder {
        TextView titleView;
        TextView durationView;
        LinearLayout layout;
        /**
         * The task most recently started for this holder, or null before the first bind.
         */
        ThumbnailLoadTask thumbnailTask;

        ImageView thumbnail;
        private final CardView cardView;


        public VideoViewHolder(View view) {
            super(view);
            layout = (LinearLayout) view.findViewById(R.id.video_item_layout);
            titleView = (TextView)view.findViewById(R.id.tv_title);
            durationView = (TextView)view.findViewById(R.id.tvDuration);
            thumbnail = (ImageView) view.findViewById(R.id.photo_preview);
            cardView = (CardView) view.findViewById(R.id.video_item);

        }

        public void setSelectedBackground() {
            layout.setBackgroundResource(R.drawable.selected_item);
        }

        public void setDefaultBackground() {
            layout.setBackgroundResource(R.color.folder_cardview);
        }
    }



    /**
     * Carries the Uri in, the resolved path out and the ImageView to fill; filePath is unset until
     * the background step runs.
     */
    public class ThumbnailRequest {
        public ImageView target;
        public String filePath;
        public Uri uri;
    }

    public class ThumbnailLoadTask extends AsyncTask {
        @Override
        protected void onPreExecute() {}
        @Override
        protected Object doInBackground(Object[] objects) {
            // Runs off the main thread and returns the same request with filePath filled in.
            return loadThumbnail((ThumbnailRequest[]) objects);
        }

        @Override
        protected void onPostExecute(Object o) {
            showThumbnail((ThumbnailRequest) o);
        }

        protected final ThumbnailRequest loadThumbnail(ThumbnailRequest... requests) {

            ThumbnailRequest request = requests[0];
            // Only the first request is used; getPath may give null or an empty string, which
            // showThumbnail checks for.
            request.filePath = FileUriUtils.getPath(context,request.uri);

            return request;
        }

        protected void showThumbnail(ThumbnailRequest thumbnail) {
            // A cancelled task leaves the ImageView alone, since its holder has moved on to
            // another row.
            if (!this.isCancelled()) {
                Uri file = null;
                // With no usable path the Uri stays null, and Picasso is left with just the
                // placeholder.
                if ( thumbnail.filePath != null && !thumbnail.filePath.isEmpty() ) {
                    try {
                        file = Uri.fromFile(new File(thumbnail.filePath));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                Picasso.with(context)
                        .load(file)
                        .placeholder(R.mipmap.ic_launcher)
                        .into(thumbnail.target);
            }
        }
    }
}
