/*
 * Shows an exit screen with yes and no buttons above a three-column grid of other apps, fetched as
 * JSON over the network. onCreate wires up the buttons and the grid, then calls loadApps only if a
 * network is available. The Volley response is parsed into appItems, and showApps attaches the
 * adapter once parsing succeeds. Tapping a grid item opens that app's store page by its package
 * name. Yes only finishes this screen, while no finishes it and opens the dashboard.
 */
package com.elneren.player.video.Activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.Window;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.elneren.player.video.R;
import com.elneren.player.video.StatitcDataUtils.NetworkUtils;
import com.elneren.player.video.StatitcDataUtils.SpaceItemDecoration;
import com.elneren.player.video.StatitcDataUtils.model.AppItem;
import com.elneren.player.video.adapter.MoreAppsAdapter;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class MoreApps
  extends AppCompatActivity
  implements View.OnClickListener, MoreAppsAdapter.OnItemClickListener
{
  public MoreAppsAdapter appsAdapter;
  TextView yesButton;
  TextView noButton;
  private Activity activity;
  private RecyclerView appsList;
  private ArrayList<AppItem> appItems;
  
  /**
   * Left empty so the back key cannot close this screen and the user must choose yes or no.
   */
  public void onBackPressed() {}
  
  public void onClick(View view)
  {
    switch (view.getId())
    {
    case R.id.tvYes: 
      finish();
      break;
    case R.id.tvNo: 
      finish();
      startActivity(new Intent(getApplicationContext(), DashboardActivity.class));
    }
  }
  
  protected void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    requestWindowFeature(Window.FEATURE_NO_TITLE);
    setContentView(R.layout.actvity_exit);
    activity = this;
    yesButton = ((TextView)findViewById(R.id.tvYes));
    yesButton.setOnClickListener(this);
    noButton = ((TextView)findViewById(R.id.tvNo));
    noButton.setOnClickListener(this);
    appsList = ((RecyclerView)findViewById(R.id.recyclerView));
    GridLayoutManager layoutManager = new GridLayoutManager(activity, 3);
    appsList.setLayoutManager(layoutManager);
    appsList.addItemDecoration(new SpaceItemDecoration(getResources().getDimensionPixelSize(R.dimen.inline_padding)));
    // Each side gets half of inline_padding. For example, a value of 16 pixels gives 8 pixels on
    // the left and 8 on the right.
    appsList.setPadding(getResources().getDimensionPixelSize(R.dimen.inline_padding) / 2, 0, getResources().getDimensionPixelSize(R.dimen.inline_padding) / 2, 0);
    // With no network only a toast appears, and the grid stays empty because no adapter is ever
    // set.
    if (NetworkUtils.isNetworkAvailable(activity)) {
      loadApps();
    } else {
      Toast.makeText(activity, "Please cheked your internet connection!!", Toast.LENGTH_SHORT).show();
    }
  }
  
  private void loadApps()
  {
    // Reset on each fetch. Parsed items are appended here, and the same list is then handed to the
    // adapter.
    appItems = new ArrayList<>();
    
    StringRequest appsRequest = new StringRequest(Request.Method.GET, "http://moreapps.example/catalog/apps_json.php?dirpath=max_editor", new Response.Listener<String>()
    {
      // Expects an object whose Sky array holds entries with IMG_URL and App_Package strings, and
      // optString does not throw when a key is missing. Malformed JSON or a missing Sky array
      // raises an exception, and the catch only prints the message, so showApps is never reached.
      public void parseAppsResponse(String response)
      {
        try
        {
          System.out.println("response -->  " + response);
          JSONObject object = new JSONObject(response);
          JSONArray jsonArray = object.optJSONArray("Sky");
          System.out.println("jsonArray -->  " + jsonArray);
          for (int i = 0; i < jsonArray.length(); i++)
          {
            object = jsonArray.getJSONObject(i);
            appItems.add(new AppItem(object.optString("IMG_URL"), object.optString("App_Package")));
          }
          // Volley delivers responses on the main thread, so the adapter can be set directly here.
          showApps();
        }
        catch (Exception e)
        {
          System.out.println("response --> " + e.getMessage());
        }
      }
      
      public void onResponse(String response)
      {
        parseAppsResponse(response);
      }
    }, new Response.ErrorListener()
    {
      public void onErrorResponse(VolleyError error)
      {
        System.out.println("response --> " + error.getMessage());
      }
    })
    {};
    // Allows a 60-second timeout, one retry and the default backoff multiplier.
    appsRequest.setRetryPolicy(new DefaultRetryPolicy(60000, 1, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
    
    // Every call builds a new request queue, stopped once its one request finishes.
    final RequestQueue queue = Volley.newRequestQueue(activity);
    queue.addRequestFinishedListener(new RequestQueue.RequestFinishedListener<Object>()
    {
      public void onRequestFinished(Request<Object> request)
      {
        queue.stop();
      }
    });
    queue.add(appsRequest);
  }
  
  private void showApps()
  {
    // Called only after a parse succeeds, so the adapter positions match the indexes of appItems.
    appsAdapter = new MoreAppsAdapter(activity, appItems);
    appsList.setAdapter(appsAdapter);
    appsAdapter.setOnItemClickListener(this);
  }
  
  public void onItemClick(View view, int position)
  {
    // The package name from the tapped position builds a store web link, and the system picks the
    // app that opens it.
    String packageName = appItems.get(position).getPackageName();
    
    Intent intent = new Intent(Intent.ACTION_VIEW);
    intent.setData(Uri.parse("https://play.google.com/store/apps/details?id=" + packageName));
    startActivity(intent);
  }
}
