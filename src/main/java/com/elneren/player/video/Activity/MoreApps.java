package com.elneren.player.video.Activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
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

/**
 * Exit screen that shows a grid of apps loaded from a remote JSON list.
 */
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
   * Back does nothing, so the buttons are the only way out.
   */
  public void onBackPressed() {}
  
  public void onClick(View paramView)
  {
    switch (paramView.getId())
    {
    case R.id.tvYes: 
      finish();
      break;
    // Unlike tvYes, this also reopens the dashboard after finishing.
    case R.id.tvNo: 
      finish();
      startActivity(new Intent(getApplicationContext(), DashboardActivity.class));
    }
  }
  
  protected void onCreate(Bundle paramBundle)
  {
    super.onCreate(paramBundle);
    requestWindowFeature(1);
    setContentView(R.layout.actvity_exit);
    activity = this;
    yesButton = ((TextView)findViewById(R.id.tvYes));
    yesButton.setOnClickListener(this);
    noButton = ((TextView)findViewById(R.id.tvNo));
    noButton.setOnClickListener(this);
    appsList = ((RecyclerView)findViewById(R.id.recyclerView));
    // Three columns. Half the spacing is used as side padding so the outer edges match the gaps
    // between cells.
    GridLayoutManager localGridLayoutManager = new GridLayoutManager(activity, 3);
    appsList.setLayoutManager(localGridLayoutManager);
    appsList.addItemDecoration(new SpaceItemDecoration(getResources().getDimensionPixelSize(R.dimen.inline_padding)));
    appsList.setPadding(getResources().getDimensionPixelSize(R.dimen.inline_padding) / 2, 0, getResources().getDimensionPixelSize(R.dimen.inline_padding) / 2, 0);
    // When offline only a toast is shown and no request is made.
    if (NetworkUtils.isNetworkAvailable(activity)) {
      loadApps();
    } else {
      Toast.makeText(activity, "Please cheked your internet connection!!", 0).show();
    }
  }
  
  private void loadApps()
  {
    appItems = new ArrayList();
    
    // Method 0 is a GET.
    StringRequest localStringRequest = new StringRequest(0, "http://moreapps.example/catalog/apps_json.php?dirpath=max_editor", new Response.Listener()
    {
      public void parseAppsResponse(String paramAnonymousString)
      {
        try
        {
          System.out.println("response -->  " + paramAnonymousString);
          JSONObject localJSONObject = new JSONObject(paramAnonymousString);
          // Items are read from the "Sky" array. If it is missing, the exception is caught and
          // logged and no grid is shown.
          JSONArray localJSONArray = localJSONObject.optJSONArray("Sky");
          System.out.println("jsonArray -->  " + localJSONArray);
          for (int i = 0; i < localJSONArray.length(); i++)
          {
            localJSONObject = localJSONArray.getJSONObject(i);
            appItems.add(new AppItem(localJSONObject.optString("IMG_URL"), localJSONObject.optString("App_Package")));
          }
          showApps();
        }
        catch (Exception localException)
        {
          System.out.println("response --> " + localException.getMessage());
        }
      }
      
      public void onResponse(Object paramAnonymousObject)
      {
        parseAppsResponse((String)paramAnonymousObject);
      }
    }, new Response.ErrorListener()
    {
      public void onErrorResponse(VolleyError paramAnonymousVolleyError)
      {
        System.out.println("response --> " + paramAnonymousVolleyError.getMessage());
      }
    })
    {};
    // 60 second timeout, one retry, and the timeout is not increased between attempts.
    localStringRequest.setRetryPolicy(new DefaultRetryPolicy(60000, 1, 1.0F));
    
    // Every call builds a new request queue, stopped once its one request finishes.
    final RequestQueue localRequestQueue = Volley.newRequestQueue(activity);
    localRequestQueue.addRequestFinishedListener(new RequestQueue.RequestFinishedListener()
    {
      public void onRequestFinished(Request paramAnonymousRequest)
      {
        localRequestQueue.stop();
      }
    });
    localRequestQueue.add(localStringRequest);
  }
  
  private void showApps()
  {
    appsAdapter = new MoreAppsAdapter(activity, appItems);
    appsList.setAdapter(appsAdapter);
    appsAdapter.setOnItemClickListener(this);
  }
  
  /**
   * The position indexes appItems, the same list handed to the adapter.
   */
  public void onItemClick(View paramView, int paramInt)
  {
    String str = ((AppItem)appItems.get(paramInt)).getPackageName();
    
    Intent localIntent = new Intent("android.intent.action.VIEW");
    localIntent.setData(Uri.parse("https://play.google.com/store/apps/details?id=" + str));
    startActivity(localIntent);
  }
}
