/*
 * Provides RecyclerView item animations on top of ItemAnimatorBase. Added items fade from
 * transparent to opaque and removed items fade out, using the base class's durations, delays,
 * interpolator and listeners. A separate static helper spins one item's view through a full turn
 * around its horizontal axis.
 */
package com.elneren.player.video;

import android.animation.ObjectAnimator;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.RecyclerView;
import android.view.animation.AnimationSet;
import android.view.animation.DecelerateInterpolator;

import recycler.animators.item.base.ItemAnimatorBase;

public class FlipItemAnimator
  extends ItemAnimatorBase
{
  @Override
  protected void animateRemoveImpl(RecyclerView.ViewHolder holder)
  {
    ViewCompat.animate(holder.itemView).alpha(0.0F).setDuration(getRemoveDuration()).setInterpolator(interpolator).setListener(new ItemAnimatorBase.RemoveListener(holder)).setStartDelay(getRemoveDelay(holder)).start();
  }
  
  @Override
  protected void preAnimateAddImpl(RecyclerView.ViewHolder holder)
  {
    // Starting the item at zero alpha keeps it from showing fully opaque before the fade-in
    // begins.
    ViewCompat.setAlpha(holder.itemView, 0.0F);
  }
  
  @Override
  protected void animateAddImpl(RecyclerView.ViewHolder holder)
  {
    ViewCompat.animate(holder.itemView).alpha(1.0F).setDuration(getAddDuration()).setInterpolator(interpolator).setListener(new ItemAnimatorBase.AddListener(holder)).setStartDelay(getAddDelay(holder)).start();
  }
  
  /**
   * Rotates rotationX from 0 to 360 degrees over 1000 ms, slowing toward the end.
   */
  public static void rotateHolder(RecyclerView.ViewHolder holder, boolean shareInterpolator)
  {
    new AnimationSet(shareInterpolator);
    ObjectAnimator animator = ObjectAnimator.ofFloat(holder.itemView, "rotationX", 0.0F, 360.0F);
    animator.setDuration(1000L);
    animator.setInterpolator(new DecelerateInterpolator());
    animator.start();
  }
}
