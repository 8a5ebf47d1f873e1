/*
 * Builds the home screen: two tiles that swap in the all-videos or the folders screen, a strip of
 * native ads, and a horizontal row of promoted apps fetched over the network. onCreateView wires
 * the tiles and starts the native ad load. Only when NetworkUtils reports a connection does it
 * request the promo list with Volley; the response fills promoApps, showPromoApps binds it to the
 * RecyclerView, and any error hides the RecyclerView. Each tile click also starts an interstitial
 * load that shows itself once ready: AdMob for videos, the Facebook SDK for folders.
 */
package com.elneren.player.video.fragments;

import android.app.Fragment;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdScrollView;
import com.facebook.ads.NativeAdView;
import com.facebook.ads.NativeAdsManager;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.elneren.player.video.Activity.DashboardActivity;
import com.elneren.player.video.R;
import com.elneren.player.video.StatitcDataUtils.NetworkUtils;
import com.elneren.player.video.StatitcDataUtils.model.AppItem;
import com.elneren.player.video.adapter.FeaturedAppsAdapter;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class HomeFragment extends Fragment implements View.OnClickListener {
    View rootView;
    private RecyclerView recyclerView;
    /**
     * Filled by the Volley response and read by the item click handler, which maps a tapped
     * position to a package name.
     */
    private ArrayList<AppItem> promoApps;

    /**
     * Held in a field so the listener in loadAdMobInterstitial can show it; replaced each time
     * that method runs.
     */
    private com.google.android.gms.ads.InterstitialAd interstitialAd;
    public static HomeFragment newInstance() {
        return new HomeFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_homes, container, false);
        RelativeLayout relativeAllVideo = (RelativeLayout) rootView.findViewById(R.id.relativeAllVideo);
        // All four views send clicks to onClick, but its switch matches only llAllvideo and
        // llFolder; clicks from the two other views fall through with no effect.
        relativeAllVideo.setOnClickListener(this);
        LinearLayout llAllvideo = (LinearLayout) rootView.findViewById(R.id.llAllvideo);
        llAllvideo.setOnClickListener(this);
        LinearLayout llFolder=(LinearLayout)rootView.findViewById(R.id.llFolder);
        llFolder.setOnClickListener(this);
        RelativeLayout relativeFolders = (RelativeLayout) rootView.findViewById(R.id.relativeFolders);
        relativeFolders.setOnClickListener(this);

        loadNativeAds();

        recyclerView = (RecyclerView) rootView.findViewById(R.id.recyclerView);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        // Without a connection no request is made and a toast tells the user so.
        if (NetworkUtils.isNetworkAvailable(getActivity())) {
            loadPromoApps();
        } else {
            Toast.makeText(getActivity(), "Please cheked your internet connection!!", Toast.LENGTH_SHORT).show();
        }
        return rootView;
    }

    private void loadPromoApps() {
        promoApps = new ArrayList<>();
        StringRequest appsRequest = new StringRequest(Request.Method.GET,
                "http://promo.example/more_apps/apps_json.php?dirpath=max_editor",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {

                        try {
                            System.out.println("response -->  " + response);
                            JSONObject object = new JSONObject(response);
                            // The list is read from the key Sky; if that key is absent,
                            // optJSONArray gives null, length() throws, and the catch below hides
                            // the row.
                            JSONArray jsonArray = object.optJSONArray("Sky");
                            System.out.println("jsonArray -->  " + jsonArray);
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject jObject = jsonArray.getJSONObject(i);
                                // Missing fields become empty strings through optString instead of
                                // throwing.
                                promoApps.add(new AppItem(jObject.optString("IMG_URL"), jObject.optString("App_Package")));
                            }
                            showPromoApps();

                        } catch (Exception e) {
                            // A parse failure hides the row; any items parsed before the failure
                            // stay in promoApps but are never shown.
                            recyclerView.setVisibility(View.GONE);
                            System.out.println("response --> " + e.getMessage());
                        }

                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        recyclerView.setVisibility(View.GONE);
                        System.out.println("response --> " + error.getMessage());
                    }
                }
        ) {
        };
        // Allows 60,000 ms per attempt, with Volley's default retry count and backoff multiplier.
        appsRequest.setRetryPolicy(new DefaultRetryPolicy(60000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        // A new Volley queue is created for every load, and stopped once its one request finishes.
        final RequestQueue queue = Volley.newRequestQueue(getActivity());
        queue.addRequestFinishedListener(new RequestQueue.RequestFinishedListener<Object>() {
            @Override
            public void onRequestFinished(Request<Object> request) {
                queue.stop();
            }
        });
        queue.add(appsRequest);
    }

    /**
     * Called from the Volley response callback on the main thread; it sets a new adapter over the
     * same promoApps list.
     */
    private void showPromoApps() {
        recyclerView.setVisibility(View.VISIBLE);
        FeaturedAppsAdapter adapter = new FeaturedAppsAdapter(getActivity(), promoApps);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new FeaturedAppsAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                String packageName = promoApps.get(position).getPackageName();


                Intent in = new Intent(Intent.ACTION_VIEW);
                // Opens the Play Store details page for the package through whatever app handles
                // the link; startActivity throws ActivityNotFoundException if no app does.
                in.setData(Uri.parse("https://play.google.com/store/apps/details?id=" + packageName));
                startActivity(in);
            }
        });
    }


    private NativeAdsManager nativeAdsManager;
    private NativeAdScrollView nativeAdScrollView;
    /**
     * Requests one native ad with all media cached first; only when the ad has loaded is a scroll
     * view built and added to hscrollContainer.
     */
    public void loadNativeAds() {
        nativeAdsManager = new NativeAdsManager(getActivity(), "YOUR_PLACEMENT_ID", 1);
        nativeAdsManager.setListener(new NativeAdsManager.Listener() {
            @Override
            public void onAdsLoaded() {
                try {
                    nativeAdScrollView = new NativeAdScrollView(getActivity(), nativeAdsManager, NativeAdView.Type.HEIGHT_120);
                    // getView() can be null if the view is gone by the time ads arrive; the catch
                    // turns that, and any other failure, into a printed message.
                    LinearLayout adContainer = (LinearLayout) getView().findViewById(R.id.hscrollContainer);
                    adContainer.addView(nativeAdScrollView);
                } catch (Exception exception) {
                    System.out.println("" + exception.toString());
                }
            }

            @Override
            public void onAdError(AdError adError) {

            }
        });
        nativeAdsManager.loadAds(NativeAd.MediaCacheFlag.ALL);
    }

    /**
     * Creates a new AdMob interstitial on each call and shows it as soon as it loads; it runs
     * right after the all-videos screen replaces this one.
     */
    public void loadAdMobInterstitial() {


        interstitialAd = new com.google.android.gms.ads.InterstitialAd(getActivity());
        interstitialAd.setAdUnitId(getResources().getString(R.string.full));
        AdRequest adRequest = new AdRequest.Builder().build();
        interstitialAd.loadAd(adRequest);


       interstitialAd.setAdListener(new AdListener() {


           @Override
           public void onAdLoaded() {
               super.onAdLoaded();

               interstitialAd.show();
           }
       });

    }


    /**
     * Same flow as the folders screen's interstitial: a fresh ad on each call, shown only if it
     * reports loaded, with errors ignored.
     */
    public void showFacebookInterstitial() {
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


    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.llAllvideo:
                // Replaces this screen without adding to the back stack, so back from the videos
                // screen does not return through this transaction.
                getFragmentManager().beginTransaction()
                        .replace(R.id.flyt_show_frag, VideosFragment.newInstance(), "videos")
                        .commit();
                loadAdMobInterstitial();

                break;
            case R.id.llFolder:
                getFragmentManager().beginTransaction()
                        .replace(R.id.flyt_show_frag , FoldersFragment.newInstance(),"folders")
                        .commit();

                showFacebookInterstitial();

                break;
        }
    }

    @Override
    public void onResume() {
            // Requires the host to be DashboardActivity; sets the title to the app name and marks
            // the home entry in its navigation.
            super.onResume();
        ((DashboardActivity) getActivity()).setToolbarTitle(getResources().getString(R.string.app_name));
        ((DashboardActivity) getActivity()).selectNavigationItem("home");

    }

    @Override
    public void onPause() {
        super.onPause();
    }


}
