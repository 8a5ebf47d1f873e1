/*
 * A VideoView whose setFixedSize forwards width and height to its SurfaceHolder, so the surface
 * buffer keeps that size whatever the view's layout size is.
 */
package com.elneren.player.video.Activity;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.VideoView;

public class VodView extends VideoView {
	
	public VodView(Context context) {
		super(context);
	}

	public VodView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public VodView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void setFixedSize(int w, int h) {
		getHolder().setFixedSize(w, h);
	}
}
