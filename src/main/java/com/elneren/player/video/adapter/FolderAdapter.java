/*
 * RecyclerView adapter for folder rows that show a name and a video count, with multi-selection
 * tracked by adapter position. Callers toggle, count, list or clear the selected positions. Each
 * bind picks the row background from that selection state. Removing a folder changes the shared
 * list and animates the row out.
 */
package com.elneren.player.video.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elneren.player.video.FlipItemAnimator;
import com.elneren.player.video.R;
import com.elneren.player.video.StatitcDataUtils.model.VideoFolder;

import java.util.ArrayList;
import java.util.List;

public class FolderAdapter extends RecyclerView.Adapter<FolderAdapter.FolderViewHolder> {
    /**
     * Holds only selected positions: toggling off deletes the key instead of storing false, so
     * size() is the selection count.
     */
    private SparseBooleanArray selectedItems;
    private Context context;
    private List<VideoFolder> folders;
    /**
     * Position of the last bind, updated on every bind.
     */
    private int lastPosition = 0;

    public FolderAdapter(Context context, List<VideoFolder> folders) {
        selectedItems = new SparseBooleanArray();
        this.context = context;
        this.folders = folders;
    }

    @Override
    public FolderViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.folder_item, parent, false);
        return new FolderViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(FolderViewHolder holder, int position) {
        if (position > lastPosition){
            FlipItemAnimator.rotateHolder(holder, true);
        }
        else
        {
            FlipItemAnimator.rotateHolder(holder, true);
        }
        lastPosition = position;
        VideoFolder folder = folders.get(position);
        holder.nameView.setText(folder.getName());
        // E.g. a count of 3 shows "3 Video".
        holder.countView.setText(folder.getVideoCount() + " Video");

        // Both branches are needed because holders are recycled; otherwise a row could keep
        // another row's selected background.
        if (selectedItems.get(position, false)) {
            holder.setSelectedBackground();
        } else {
            holder.setDefaultBackground();
        }
    }

    public void clearSelection() {
        selectedItems.clear();
        // Redraws all rows, since any of them may have been selected.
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
        notifyItemChanged(pos);
    }

    /**
     * SparseBooleanArray keeps its keys in ascending order, so positions come back sorted, e.g.
     * selecting 4 then 1 gives [1, 4].
     */
    public List<Integer> getSelectedPositions() {
        List<Integer> items = new ArrayList<>(selectedItems.size());
        for (int i = 0; i < selectedItems.size(); i++) {
            items.add(selectedItems.keyAt(i));
        }
        return items;
    }

    public void removeFolder(int position) {
        // The list is the caller's own instance, so the removal is visible to the caller too.
        folders.remove(position);
        notifyItemRemoved(position);
    }

    @Override
    public int getItemCount() {
        return folders.size();
    }

    /**
     * Static, so it holds no adapter reference; views are looked up once per holder rather than on
     * every bind.
     */
    static class FolderViewHolder extends RecyclerView.ViewHolder {
        TextView nameView;
        TextView countView;
        LinearLayout layout;

        FolderViewHolder(View item) {
            super(item);
            layout = (LinearLayout) item.findViewById(R.id.folder_item_layout);
            nameView = (TextView)item.findViewById(R.id.tv_folder_name);
            countView = (TextView)item.findViewById(R.id.tv_total_videos);
        }


        public void setSelectedBackground() {
            layout.setBackgroundResource(R.drawable.selected_item);
        }

        public void setDefaultBackground() {
            layout.setBackgroundResource(R.color.folder_cardview);
        }
    }
}
