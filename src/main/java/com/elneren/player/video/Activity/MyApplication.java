/*
 * Creates one MediaDataProvider when the application starts and returns it from getDataProvider,
 * which gives null until then.
 */
package com.elneren.player.video.Activity;

import android.app.Application;

import com.elneren.player.video.GetData.MediaDataProvider;

public class MyApplication
  extends Application
{
  private MediaDataProvider dataProvider = null;
  
  public MediaDataProvider getDataProvider()
  {
    return dataProvider;
  }
  
  public void onCreate()
  {
    dataProvider = new MediaDataProvider(getApplicationContext());
    super.onCreate();
  }
}
