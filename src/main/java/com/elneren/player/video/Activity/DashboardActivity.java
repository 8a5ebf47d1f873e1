/*
 * Runs the main screen, where a toolbar and navigation drawer swap the home, folder and video
 * fragments in one container, open the store page or the about screen, and request full-screen
 * ads. On creation it starts a background scan that fills the static videoItems and folderItems
 * lists. When the scan ends it shows the home fragment unless the caller asked to keep the current
 * one. Back presses close the drawer first, then leave an open folder, then return to home, and
 * leave the activity only from home. onPause and onResume keep the public isPaused flag up to
 * date.
 */
package com.elneren.player.video.Activity;

import android.app.Fragment;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.design.widget.NavigationView;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.ProgressBar;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.elneren.player.video.R;
import com.elneren.player.video.StatitcDataUtils.FileUriUtils;
import com.elneren.player.video.StatitcDataUtils.model.VideoFolder;
import com.elneren.player.video.StatitcDataUtils.model.VideoInfo;
import com.elneren.player.video.fragments.FoldersFragment;
import com.elneren.player.video.fragments.HomeFragment;
import com.elneren.player.video.fragments.VideosFragment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class DashboardActivity
  extends AppCompatActivity
  implements NavigationView.OnNavigationItemSelectedListener
{
  /**
   * These are static, so the lists outlive any one activity instance. Each scan replaces the
   * references rather than filling the existing lists, and folderItems is sorted by name only
   * after it has been assigned.
   */
  public static List<VideoFolder> folderItems;
  public static List<VideoInfo> videoItems;
  private NavigationView navigationView;
  private ProgressBar progressBar;
  private com.google.android.gms.ads.InterstitialAd fullScreenAd;
  public boolean isPaused;
  
  /**
   * Both lists start empty, so code that reads them before the first scan finishes gets an empty
   * list rather than null.
   */
  static
  {
    folderItems = new ArrayList<>();
    videoItems = new ArrayList<>();
  }
  
  /**
   * This must run after setContentView because it looks up the toolbar, drawer and navigation view
   * in the inflated layout. The toggle links the toolbar's drawer icon to the drawer, and
   * syncState matches the icon to the drawer's current state.
   */
  private void setupNavigationDrawer()
  {
    Toolbar toolbar = (Toolbar)findViewById(R.id.toolbar);
    setSupportActionBar(toolbar);
    DrawerLayout drawerLayout = (DrawerLayout)findViewById(R.id.drawer_layout);
    ActionBarDrawerToggle drawerToggle = new ActionBarDrawerToggle(this, drawerLayout, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
    drawerLayout.setDrawerListener(drawerToggle);
    drawerToggle.syncState();
    navigationView = ((NavigationView)findViewById(R.id.nav_view));
    navigationView.setNavigationItemSelectedListener(this);
  }
  
  /**
   * This relies on setupNavigationDrawer having already installed the toolbar as the support
   * action bar.
   */
  public void setToolbarTitle(String title)
  {
    getSupportActionBar().setTitle(title);
  }
  
  @Override
  public boolean onNavigationItemSelected(MenuItem item)
  {
    Fragment fragment;
    // Each fragment item replaces whatever is in flyt_show_frag under the tag home, folders or
    // videos, which onBackPressed and selectNavigationItem match on, and then closes the drawer.
    switch (item.getItemId())
    {
    case R.id.nav_home: 
      // Only the home item requests the AdMob interstitial, which shows itself as soon as it
      // loads.
      loadAdMobAd();
      try
      {
        fragment = HomeFragment.class.newInstance();
      }
      catch (Exception e)
      {
        e.printStackTrace();
        fragment = null;
      }
      getFragmentManager().beginTransaction().replace(R.id.flyt_show_frag, fragment, "home").commit();
      ((DrawerLayout)findViewById(R.id.drawer_layout)).closeDrawer(GravityCompat.START);
      break;
    case R.id.nav_folders: 
      try
      {
        fragment = FoldersFragment.class.newInstance();
      }
      catch (Exception e)
      {
        e.printStackTrace();
        fragment = null;
      }
      getFragmentManager().beginTransaction().replace(R.id.flyt_show_frag, fragment, "folders").commit();
      ((DrawerLayout)findViewById(R.id.drawer_layout)).closeDrawer(GravityCompat.START);
      break;
    case R.id.nav_all_videos: 
      try
      {
        fragment = VideosFragment.class.newInstance();
      }
      catch (Exception e)
      {
        e.printStackTrace();
        fragment = null;
      }
      getFragmentManager().beginTransaction().replace(R.id.flyt_show_frag, fragment, "videos").commit();
      ((DrawerLayout)findViewById(R.id.drawer_layout)).closeDrawer(GravityCompat.START);
      break;
    case R.id.nav_rate_us: 
      // The store app's market scheme is tried first. The flags open it as a separate document and
      // keep it out of this app's back history.
      Uri uri = Uri.parse("market://details?id=" + getPackageName());
      Intent intent = new Intent(Intent.ACTION_VIEW, uri);
      intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_NEW_DOCUMENT | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
      try
      {
        startActivity(intent);
      }
      catch (ActivityNotFoundException e)
      {
        // no store app installed, fall back to the web page
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + getPackageName())));
      }
      break;
    case R.id.nav_about: 
      // The interstitial loads asynchronously, so the about screen starts at once and the ad may
      // appear over it later.
      showFacebookInterstitial();
      startActivity(new Intent(this, AboutActvity.class));
      break;
    default: 
      break;
    }
    // Returning true for every item, unknown ones included, tells the navigation view to show the
    // tapped item as selected.
    return true;
  }
  
  /**
   * Checks a drawer item by its position in the menu, so it depends on home, folders and videos
   * being the first three items in that order. Any other tag leaves the selection unchanged.
   */
  public void selectNavigationItem(String tag)
  {
    switch (tag)
    {
    case "home": 
      navigationView.setCheckedItem(navigationView.getMenu().getItem(0).getItemId());
      break;
    case "folders": 
      navigationView.setCheckedItem(navigationView.getMenu().getItem(1).getItemId());
      break;
    case "videos": 
      navigationView.setCheckedItem(navigationView.getMenu().getItem(2).getItemId());
    }
  }
  
  /**
   * When keepFragment is true, the static lists are refreshed and the visible fragment stays. When
   * it is false, home replaces the visible fragment once loading ends.
   */
  public void loadVideoList(boolean keepFragment)
  {
    new LoadVideosTask().execute(keepFragment);
  }
  
  /**
   * Builds a new ad on each call and shows it from onAdLoaded. Errors, dismissal, impressions and
   * clicks are ignored.
   */
  public void showFacebookInterstitial()
  {
    final InterstitialAd interstitialAd = new InterstitialAd(this, getResources().getString(R.string.fb_full));
    interstitialAd.setAdListener(new InterstitialAdListener()
    {
      public void onInterstitialDisplayed(Ad ad) {}
      
      public void onInterstitialDismissed(Ad ad) {}
      
      public void onError(Ad ad, AdError adError) {}
      
      public void onAdLoaded(Ad ad)
      {
        if ((interstitialAd != null) && (interstitialAd.isAdLoaded())) {
          interstitialAd.show();
        }
      }
      
      public void onAdClicked(Ad ad) {}
      
      public void onLoggingImpression(Ad ad) {}
    });
    interstitialAd.loadAd();
  }
  
  public void loadAdMobAd()
  {
    // Each call replaces fullScreenAd with a new interstitial, and the listener shows it once it
    // has loaded.
    fullScreenAd = new com.google.android.gms.ads.InterstitialAd(this);
    fullScreenAd.setAdUnitId(getResources().getString(R.string.full));
    AdRequest adRequest = new AdRequest.Builder().build();
    fullScreenAd.loadAd(adRequest);
    fullScreenAd.setAdListener(new AdListener()
    {
      public void onAdLoaded()
      {
        super.onAdLoaded();
        fullScreenAd.show();
      }
    });
  }
  
  /**
   * The checks run in order: an open drawer is closed; otherwise a fragment tagged open_folder
   * leads to removing the container's current fragment and popping the back stack; otherwise any
   * screen other than home goes back to home with a fade. The default behavior, which leaves the
   * activity, runs only when home is showing.
   */
  public void onBackPressed()
  {
    DrawerLayout drawerLayout = (DrawerLayout)findViewById(R.id.drawer_layout);
    if (drawerLayout.isDrawerOpen(GravityCompat.START)) {
      drawerLayout.closeDrawer(GravityCompat.START);
    } else if (getFragmentManager().findFragmentByTag("open_folder") != null)
    {
      // Removes whatever fragment is in the container, then pops the top back stack entry.
      getFragmentManager().beginTransaction().remove(getFragmentManager().findFragmentById(R.id.flyt_show_frag)).commit();
      getFragmentManager().popBackStack();
    }
    else if (getFragmentManager().findFragmentByTag("home") == null)
    {
      getFragmentManager().beginTransaction().setCustomAnimations(android.R.animator.fade_in, 0).replace(R.id.flyt_show_frag, HomeFragment.newInstance(), "home").commit();
    }
    else
    {
      super.onBackPressed();
    }
  }
  
  /**
   * The progress bar starts hidden and the first scan passes false, so home appears only after the
   * videos have loaded.
   */
  protected void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_dashboard);
    setupNavigationDrawer();
    progressBar = ((ProgressBar)findViewById(R.id.loading));
    progressBar.setVisibility(View.INVISIBLE);
    loadVideoList(false);
  }
  
  protected void onPause()
  {
    super.onPause();
    // Public, and true from onPause until the next onResume.
    isPaused = true;
  }
  
  protected void onResume()
  {
    super.onResume();
    isPaused = false;
  }
  
  /**
   * Loads the video and folder lists off the main thread and shows the progress bar while it
   * works. It is an inner class so it can reach progressBar and the fragment manager. The single
   * Boolean parameter is the keepFragment value passed to loadVideoList.
   */
  public class LoadVideosTask
    extends AsyncTask<Boolean, Void, Void>
  {
    /**
     * Set in doInBackground and read in onPostExecute, which runs after it.
     */
    boolean keepFragment;
    
    protected void onPreExecute()
    {
      progressBar.setVisibility(View.VISIBLE);
    }
    
    protected Void doInBackground(Boolean... params)
    {
      // Only the first value is read. loadVideoList always passes exactly one.
      keepFragment = params[0];
      FileUriUtils fileUriUtils = new FileUriUtils(DashboardActivity.this);
      videoItems = fileUriUtils.getVideoInfoList();
      folderItems = fileUriUtils.getVideoFolderList();
      // Folders are sorted by name with String.compareTo, which is case sensitive. For example,
      // "Zoo" sorts before "apps" because uppercase letters have lower char values.
      Collections.sort(folderItems, new Comparator<VideoFolder>()
      {
        public int compare(VideoFolder first, VideoFolder second)
        {
          return first.getName().compareTo(second.getName());
        }
      });
      return null;
    }
    
    /**
     * Runs on the main thread, so views and fragments can be changed here. The scan may end after
     * the user has left the screen, so home is placed even once its state is saved.
     */
    protected void onPostExecute(Void result)
    {
      progressBar.setVisibility(View.INVISIBLE);
      if (!keepFragment) {
        getFragmentManager().beginTransaction().replace(R.id.flyt_show_frag, HomeFragment.newInstance(), "home").commitAllowingStateLoss();
      }
    }
  }
}
