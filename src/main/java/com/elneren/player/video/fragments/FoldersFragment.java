/*
 * Shows the video folders held in DashboardActivity.folderItems as a vertical list and lets the
 * user open, inspect or delete them. Touches on the list go to a gesture detector. A confirmed
 * single tap goes through onClick, which requests an interstitial and then either toggles
 * selection or opens VideosFragment for that folder. A long press starts a contextual action mode
 * whose menu offers delete and details. Deleting drops rows from the adapter at once, then
 * DeleteFoldersTask removes the folders on a background thread and asks the activity to reload its
 * lists; the actionMode field decides whether taps open or select.
 */
package com.elneren.player.video.fragments;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Dialog;
import android.app.Fragment;
import android.app.FragmentTransaction;
import android.content.Context;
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

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.elneren.player.video.Activity.DashboardActivity;
import com.elneren.player.video.R;
import com.elneren.player.video.StatitcDataUtils.FileSizeFormatter;
import com.elneren.player.video.StatitcDataUtils.FileUriUtils;
import com.elneren.player.video.StatitcDataUtils.model.VideoFolder;
import com.elneren.player.video.adapter.FolderAdapter;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class FoldersFragment extends Fragment implements RecyclerView.OnItemTouchListener, ActionMode.Callback, View.OnClickListener {

    private View rootView;
    private Context context;
    private RecyclerView recyclerView;
    private FolderAdapter folderAdapter;
    private GestureDetectorCompat gestureDetector;
    /**
     * Non-null only while the contextual selection mode is active; onClick and onLongPress branch
     * on it, and onDestroyActionMode sets it back to null.
     */
    private ActionMode actionMode;

    /**
     * Replaced in onCreateView by the activity's static folder list, the same list handed to the
     * adapter; positions reported by the adapter are used to index it.
     */
    private List<VideoFolder> folders = new ArrayList<>();
    private String interstitialAdId;

    /**
     * Inflates the folder action menu; returning true lets the mode start.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    @Override
    public boolean onCreateActionMode(ActionMode mode, Menu menu) {
        mode.getMenuInflater()
                .inflate(R.menu.menu_folders, menu);
        return true;
    }

    /**
     * Flips one row's selected state in the adapter and retitles the action mode with the new
     * count, so actionMode must already be set; both callers reach here only after it is.
     */
    private void toggleSelection(int position) {
        folderAdapter.toggleSelection(position);
        actionMode.setTitle(getString(R.string.selected_count, folderAdapter.getSelectedCount()));
    }

    @Override
    public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
        // Returning false tells the framework the menu needed no change, so it stays as inflated.
        return false;
    }

    @SuppressLint("SetTextI18n")
    @Override
    public boolean onActionItemClicked(final ActionMode  mode, MenuItem item) {
        boolean actionItemClicked = false;
        // Fetched once when a menu item is chosen and captured by the dialog handlers below.
        final List<Integer> selectedPositions = folderAdapter.getSelectedPositions();
        switch (item.getItemId()) {
            case R.id.menu_delete:

                View view = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_box_delete, null);
                TextView message = (TextView) view.findViewById(R.id.message);
                TextView title = (TextView) view.findViewById(R.id.title_text);

                title.setText(getResources().getString(R.string.delete_folder));
                message.setText(getResources().getString(R.string.this_will_delete_folder));

                Button btnOk = (Button) view.findViewById(R.id.btn_ok);
                Button btnCancel = (Button) view.findViewById(R.id.btn_cancel);

                // The dialog is shown before its buttons are wired; both listeners are set in this
                // same main-thread call, before any tap can be delivered.
                final Dialog dialog = new Dialog(getActivity(), R.style.AppTheme_PopupOverlay);
                dialog.setContentView(view);

                dialog.show();

                btnOk.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        List<String> pathsToDelete = new ArrayList<String>();
                        // Walks the selected positions from last to first, reading each folder's
                        // path from folders before removeFolder drops that row.
                        for (int i = selectedPositions.size() - 1; i >= 0; i--) {
                            int pos = selectedPositions.get(i);
                            pathsToDelete.add(folders.get(pos).getPath());
                            folderAdapter.removeFolder(pos);
                        }
                        // The whole path list goes to the task as a single argument; the rows are
                        // already gone from the screen while the files are removed off the main
                        // thread.
                        new DeleteFoldersTask().execute(pathsToDelete);
                        dialog.dismiss();
                        // Finishing the mode runs onDestroyActionMode, which clears the adapter
                        // selection and sets actionMode to null.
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
            case R.id.menu_details:


                // Exactly one selected folder gets the full details layout; two or more get a
                // summary with only the count and the combined size.
                if (folderAdapter.getSelectedCount() == 1) {
                    View view_details_single = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_box_details_folder, null);
                    TextView folderNm = (TextView) view_details_single.findViewById(R.id.folder_name);
                    TextView folderPath = (TextView) view_details_single.findViewById(R.id.folder_path);
                    TextView totalVideo = (TextView) view_details_single.findViewById(R.id.total_videos);
                    TextView folderSize = (TextView) view_details_single.findViewById(R.id.size);

                    Button btnOk_details = (Button) view_details_single.findViewById(R.id.btn_ok);


                    // With one folder selected, the loop fills name, path, video count and
                    // formatted size from that folder; Locale.US keeps the count in plain ASCII
                    // digits.
                    for (int i = selectedPositions.size() - 1; i >= 0; i--) {
                        int pos = selectedPositions.get(i);
                        folderNm.setText(folders.get(pos).getName());
                        folderPath.setText(folders.get(pos).getPath());
                        totalVideo.setText(String.format(Locale.US, "%d", folders.get(pos).getVideoCount()));
                        folderSize.setText(FileSizeFormatter.format(folders.get(pos).getTotalSize(), false));

                    }

                    final Dialog dialog2 = new Dialog(getActivity(), R.style.AppTheme_PopupOverlay);
                    dialog2.setContentView(view_details_single);

                    dialog2.show();

                    btnOk_details.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog2.dismiss();
                        }
                    });

                } else {


                    View view_details = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_box_details_multiple_folder, null);


                    TextView folderSize = (TextView) view_details.findViewById(R.id.video_size);

                    Button btnOk_details = (Button) view_details.findViewById(R.id.btn_ok);
                    TextView totalSelected = (TextView) view_details.findViewById(R.id.total_selected);
                    totalSelected.setText("" + folderAdapter.getSelectedCount());


                    // Sizes are summed in a long; for example, folders of 1,500,000 and 2,500,000
                    // bytes give 4,000,000, which FileSizeFormatter then turns into display text.
                    long sizebytes = 0;
                    for (int i = selectedPositions.size() - 1; i >= 0; i--) {
                        int pos = selectedPositions.get(i);
                        sizebytes = sizebytes + folders.get(pos).getTotalSize();

                    }


                    folderSize.setText(FileSizeFormatter.format(sizebytes, false));
                    final Dialog detailsDialog = new Dialog(getActivity(), R.style.AppTheme_PopupOverlay);

                    detailsDialog.setContentView(view_details);

                    detailsDialog.show();

                    btnOk_details.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            detailsDialog.dismiss();
                        }
                    });
                }


                break;
        }
        // Only the delete branch sets this to true; the details branch returns false.
        return actionItemClicked;
    }

    @Override
    public void onDestroyActionMode(ActionMode mode) {
        actionMode = null;
        // Runs however the mode ends (a menu action, the last row deselected, or onPause), so the
        // adapter keeps no selection once the mode is gone.
        folderAdapter.clearSelection();
    }

    public static FoldersFragment newInstance() {
        return new FoldersFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        context = getActivity();
        rootView = inflater.inflate(R.layout.fragment_folders, container, false);

        // Uses the list the activity has already loaded instead of querying storage, so this
        // fragment and the activity share one list.
        folders = DashboardActivity.folderItems;

        folderAdapter = new FolderAdapter(context, folders);
        recyclerView = (RecyclerView) rootView.findViewById(R.id.rv_folders);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setHasFixedSize(true);
        recyclerView.setAdapter(folderAdapter);
        // The fragment sees every touch on the list; the detector built next from
        // FolderGestureListener turns those touches into taps and long presses.
        recyclerView.addOnItemTouchListener(this);

        gestureDetector = new GestureDetectorCompat(context, new FolderGestureListener());
        interstitialAdId = context.getResources().getString(R.string.fb_Interstitial);
        return rootView;
    }

    @Override
    public void onResume() {
        // Requires the host to be DashboardActivity; sets the toolbar title and marks the folders
        // entry in its navigation.
        super.onResume();
        ((DashboardActivity) getActivity()).setToolbarTitle(getResources().getString(R.string.folders));
        ((DashboardActivity) getActivity()).selectNavigationItem("folders");
    }

    @Override
    public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
        // Feeds every event to the detector but returns false, so the RecyclerView still scrolls
        // and the fragment never takes the gesture over.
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
        // Leaving the screen ends selection mode, which also clears the adapter selection through
        // onDestroyActionMode.
        if (actionMode != null) {
            actionMode.finish();
        }
        super.onPause();
    }

    @Override
    public void onClick(View v) {
        if (v != null) {
            switch (v.getId()) {
                case R.id.folder_item:

                    // An interstitial is requested on every tap on a folder row, in selection mode
                    // as well as when opening a folder.
                    showInterstitialAd();



                    int itemPosition = recyclerView.getChildAdapterPosition(v);
                    if (actionMode != null) {
                        toggleSelection(itemPosition);
                        // Deselecting the last row closes the mode; for example, tapping the one
                        // selected row again brings the count to 0.
                        if (folderAdapter.getSelectedCount() == 0) {
                            actionMode.finish();
                        }
                    } else {
                        Bundle bundle = new Bundle();
                        bundle.putString("folder_path", folders.get(itemPosition).getPath());
                        bundle.putString("folder_name", folders.get(itemPosition).getName());
                        VideosFragment videoFragment = VideosFragment.newInstance();
                        videoFragment.setArguments(bundle);
                        FragmentTransaction transaction = getFragmentManager()
                                .beginTransaction()
                                .replace(R.id.flyt_show_frag, videoFragment, "open_folder");

                        // The transaction goes on the back stack only when the stack is empty, so
                        // at most one entry is pushed here; later opens replace the screen without
                        // adding another entry.
                        if (getFragmentManager().getBackStackEntryCount() > 0) {
                            transaction.commit();
                        } else {
                            transaction.addToBackStack(null).commit();
                        }

                    }
                    break;
            }
        }
    }

    /**
     * Builds a fresh interstitial on each call with the fb_full id and shows it from onAdLoaded
     * once it reports loaded; load errors are ignored, so a failed request shows nothing.
     */
    public void showInterstitialAd() {
        final InterstitialAd interstitialAd2 = new InterstitialAd(getActivity(), getResources().getString(R.string.fb_full));
        interstitialAd2.setAdListener(new InterstitialAdListener() {
            @Override
            public void onError(Ad ad, AdError adError) {
                // Ad error callback
            }

            @Override
            public void onAdLoaded(Ad ad) {
                if(interstitialAd2 != null && interstitialAd2.isAdLoaded()){
                    interstitialAd2.show();
                }

            }

            @Override
            public void onAdClicked(Ad ad) {
                // Ad clicked callback
            }

            @Override
            public void onLoggingImpression(Ad ad) {
                // Ad impression logged callback
            }

            @Override
            public void onInterstitialDisplayed(Ad ad) {

            }

            @Override
            public void onInterstitialDismissed(Ad ad) {

            }
        });


        interstitialAd2.loadAd();
    }


    /**
     * Turns raw list touches into taps and long presses, and each handler looks up the row under
     * the touch point.
     */
    private class FolderGestureListener extends GestureDetector.SimpleOnGestureListener {

        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {
            View child = recyclerView.findChildViewUnder(e.getX(), e.getY());
            // child is null when the tap lands outside any row, and onClick ignores null.
            onClick(child);
            return super.onSingleTapConfirmed(e);
        }

        @Override
        public void onLongPress(MotionEvent e) {
            View child = recyclerView.findChildViewUnder(e.getX(), e.getY());
            // Does nothing when a mode is already running or no row is under the finger, so a
            // second long press never starts a second mode.
            if (actionMode != null || child == null) {
                return;
            }
            // startActionMode calls back into onCreateActionMode on this fragment; the row under
            // the finger then becomes the first selection.
            actionMode = getActivity().startActionMode(FoldersFragment.this);
            toggleSelection(recyclerView.getChildAdapterPosition(child));
            super.onLongPress(e);
        }

    }


    /**
     * Raw AsyncTask: the path list arrives as params[0] on a worker thread, and completion is
     * reported on the main thread.
     */
    public class  DeleteFoldersTask extends AsyncTask {

        // Taken when the task is made: the fragment may be detached before the delete ends.
        final DashboardActivity activity = (DashboardActivity) getActivity();

        protected @SafeVarargs
        final Void deleteFolders(List<String>... lists) {

            FileUriUtils fileUriUtils = new FileUriUtils(activity);
            // Only the first list is read; execute is given exactly one.
            fileUriUtils.deleteFolders(lists[0]);

            return null;
        }

        @Override
        protected void onPreExecute() {


        }

        @Override
        protected void onPostExecute(Object result) {
            // Runs on the main thread after deleteFolders returns.
            onDeleteFinished((Void) result);
        }

        @Override
        protected Object doInBackground(Object[] params) {
            return deleteFolders((List<String>) params[0]);
        }

        protected void onDeleteFinished(Void aVoid) {
            // Reloads the activity's video data, passing true, once the folder files are gone.
            activity.loadVideoList(true);
        }
    }


}
