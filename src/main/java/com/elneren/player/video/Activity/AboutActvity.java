/*
 * Shows the about screen by inflating its layout when the activity is created, and does nothing
 * else.
 */
package com.elneren.player.video.Activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.elneren.player.video.R;

public class AboutActvity
  extends AppCompatActivity
{
  protected void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_about_actvity);
  }
}
