/*
 * Lists videos from one folder when the arguments carry a folder_path, and from the activity's
 * shared DashboardActivity.videoItems list otherwise. Touches go through a gesture detector. A
 * single tap plays the video in VideoSongActivity, or toggles its selection while a contextual
 * action mode is open; a long press opens that mode. The mode offers play, shown for a single
 * selection, and delete, which removes rows at once and hands their ids to DeleteVideosTask for
 * background deletion and an activity reload. The actionMode field decides whether taps play or
 * select.
 */
package com.elneren.player.video.fragments;

import android.annotation.TargetApi;
import android.app.Dialog;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.view.GestureDetectorCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ActionMode;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.elneren.player.video.Activity.DashboardActivity;
import com.elneren.player.video.Activity.VideoSongActivity;
import com.elneren.player.video.R;
import com.elneren.player.video.StatitcDataUtils.FileUriUtils;
import com.elneren.player.video.StatitcDataUtils.model.VideoInfo;
import com.elneren.player.video.adapter.VideoListAdapter;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class VideosFragment extends Fragment implements RecyclerView.OnItemTouchListener, ActionMode.Callback, View.OnClickListener {
    private Context context;
    private GestureDetectorCompat gestureDetector;
    /**
     * Set by onLongPress and set back to null in onDestroyActionMode; tap handling branches on
     * whether it is null.
     */
    private ActionMode actionMode;

    private View rootView;
    private VideoListAdapter adapter;
    private RecyclerView recyclerView;
    /**
     * Kept so onResume can tell the folder view from the all-videos view.
     */
    private Bundle arguments;
    private List<VideoInfo> videos = new ArrayList<>();

    public static VideosFragment newInstance() {
        return new VideosFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        context = getActivity();
        rootView = inflater.inflate(R.layout.fragment_videos_list, container, false);
        arguments = getArguments();
        if (arguments != null) {
            // In folder mode, that folder's videos are queried afresh; without arguments, the list
            // the activity already loaded is shared.
            videos = new FileUriUtils(getActivity()).getVideosInFolder(arguments.getString("folder_path"));
        } else {
            videos = DashboardActivity.videoItems;
        }

        adapter = new VideoListAdapter(context, videos);
        recyclerView = (RecyclerView) rootView.findViewById(R.id.rv_videos);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setHasFixedSize(true);
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.addOnItemTouchListener(this);

        gestureDetector = new GestureDetectorCompat(context, new VideoGestureListener());

        return rootView;
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    @Override
    public boolean onCreateActionMode(ActionMode mode, Menu menu) {
        mode.getMenuInflater().inflate(R.menu.menu_videos, menu);
        return true;
    }

    @Override
    public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
        // Item 0 is shown for exactly one selection and hidden for several, with nothing changed
        // at zero; returning true makes the framework apply the change.
        if (adapter.getSelectedCount() == 1) {
            menu.getItem(0).setVisible(true);
        } else if (adapter.getSelectedCount() > 1) {
            menu.getItem(0).setVisible(false);
        }
        return true;
    }

    @Override
    public boolean onActionItemClicked(final ActionMode mode, MenuItem item) {
        boolean actionItemClicked = false;
        final List<Integer> selectedPositions = adapter.getSelectedPositions();
        switch (item.getItemId()) {
            case R.id.menu_play:
                actionItemClicked = true;
                // Plays the first selected position.
                int pos = selectedPositions.get(0);
                playVideo(pos);
                break;
            case R.id.menu_delete:

                View view = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_box_delete, null);
                TextView message = (TextView) view.findViewById(R.id.message);
                TextView title = (TextView) view.findViewById(R.id.title_text);

                title.setText(getResources().getString(R.string.delete_video));
                message.setText(getResources().getString(R.string.this_will_delete_video));

                Button btnOk = (Button) view.findViewById(R.id.btn_ok);
                Button btnCancel = (Button) view.findViewById(R.id.btn_cancel);

                final Dialog dialog = new Dialog(getActivity(), R.style.AppTheme_PopupOverlay);
                dialog.setContentView(view);

                dialog.show();

                btnOk.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        List<Long> idsToDelete = new ArrayList<Long>();
                        for (int i = selectedPositions.size() - 1; i >= 0; i--) {
                            int pos = selectedPositions.get(i);
                            // Each selected video's MediaStore row id is taken before its row is
                            // removed.
                            idsToDelete.add(videos.get(pos).getId());
                            adapter.removeVideo(pos);
                        }
                        // The ids go to the task as a single argument; their rows are already gone
                        // from the list when the background delete starts.
                        new DeleteVideosTask().execute(idsToDelete);
                        dialog.dismiss();
                        // Ends the mode, which clears the adapter selection and sets actionMode to
                        // null.
                        mode.finish();
                    }
                });

                btnCancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
                actionItemClicked = true;
                break;
        }
        return actionItemClicked;
    }

    @Override
    public void onDestroyActionMode(ActionMode mode) {
        actionMode = null;
        adapter.clearSelection();
    }

    @Override
    public void onResume() {
        super.onResume();
        // A folder view titles the toolbar with folder_name and leaves the navigation alone; the
        // all-videos view also marks the videos entry in the navigation.
        if (arguments != null) {
            ((DashboardActivity) getActivity()).setToolbarTitle(arguments.get("folder_name").toString());
        } else {
            ((DashboardActivity) getActivity()).setToolbarTitle(getResources().getString(R.string.all_videos));
            ((DashboardActivity) getActivity()).selectNavigationItem("videos");
        }
    }

    @Override
    public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
        // Feeds every event to the detector but returns false, so scrolling stays with the
        // RecyclerView.
        gestureDetector.onTouchEvent(e);
        return false;
    }

    @Override
    public void onTouchEvent(RecyclerView rv, MotionEvent e) {
    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
    }

    @Override
    public void onPause() {
        // Ends selection mode when leaving, which clears the adapter selection through
        // onDestroyActionMode.
        if (actionMode != null) {
            actionMode.finish();
        }
        super.onPause();
    }

    private class VideoGestureListener extends GestureDetector.SimpleOnGestureListener {

        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {
            View child = recyclerView.findChildViewUnder(e.getX(), e.getY());
            // child is null for a tap outside any row, and onClick skips null.
            onClick(child);
            return super.onSingleTapConfirmed(e);
        }

        @Override
        public void onLongPress(MotionEvent e) {
            View child = recyclerView.findChildViewUnder(e.getX(), e.getY());
            // Does nothing while a mode is running or when the long press is not on a row.
            if (actionMode != null || child == null) {
                return;
            }
            actionMode = getActivity().startActionMode(VideosFragment.this);
            toggleSelection(recyclerView.getChildAdapterPosition(child));
            super.onLongPress(e);
        }

    }

    @Override
    public void onClick(View v) {
        if (v != null) {
            switch (v.getId()) {
                case R.id.video_item:
                    int itemPosition = recyclerView.getChildAdapterPosition(v);
                    if (actionMode != null) {
                        toggleSelection(itemPosition);
                        // Re-runs onPrepareActionMode so item 0 follows the new count; for
                        // example, going from one to two selected rows hides it.
                        actionMode.invalidate();
                        // Deselecting the last row closes the mode.
                        if (adapter.getSelectedCount() == 0) {
                            actionMode.finish();
                        }
                    } else {
                        playVideo(itemPosition);
                    }
                    break;
            }
        }
    }

    private void toggleSelection(int position) {
        adapter.toggleSelection(position);
        actionMode.setTitle(getString(R.string.selected_count, adapter.getSelectedCount()));
    }

    private void playVideo(final int position) {
        // Guards against a detached fragment and against position -1, which
        // getChildAdapterPosition returns when the view has no adapter position.
        if (isAdded() && position >= 0) {
            Intent intent = new Intent(getActivity(), VideoSongActivity.class);
            // A video whose title is null is not opened; otherwise the player gets its start index
            // and the whole list, cast to Serializable, in one bundle under video_info.
            if (videos.get(position).getTitle() != null) {
                Bundle bundle = new Bundle();
                bundle.putInt("video_index", position);
                bundle.putSerializable("video_list", (Serializable) videos);
                intent.putExtra("video_info", bundle);
                startActivity(intent);
            }
        }
    }


    /**
     * Raw AsyncTask: the id list arrives as params[0] on a worker thread, and onPostExecute runs
     * on the main thread.
     */
    public class DeleteVideosTask extends AsyncTask {

        // Taken when the task is made: the fragment may be detached before the delete ends.
        final DashboardActivity activity = (DashboardActivity) getActivity();

        protected
        @SafeVarargs
        final Void deleteVideos(List<Long>... lists) {

            FileUriUtils fileUriUtils = new FileUriUtils(activity);
            // Only the first list is read; execute is given exactly one.
            fileUriUtils.deleteVideos(lists[0]);

            return null;
        }

        @Override
        protected void onPreExecute() {


        }


        @Override
        protected void onPostExecute(Object result) {
            onDeleteFinished((Void) result);
        }


        @Override
        protected Object doInBackground(Object[] params) {
            return deleteVideos((List<Long>) params[0]);
        }


        protected void onDeleteFinished(Void aVoid) {
            // Reloads the activity's video data, passing true, once the videos are deleted.
            activity.loadVideoList(true);
        }
    }


}
