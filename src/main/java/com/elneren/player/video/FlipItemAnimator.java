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
  /**
   * Removal fades the item to fully transparent. RemoveListener runs when the fade ends, after the
   * per-holder delay.
   */
  @Override
  protected void animateRemoveImpl(RecyclerView.ViewHolder paramViewHolder)
  {
    ViewCompat.animate(paramViewHolder.itemView).alpha(0.0F).setDuration(getRemoveDuration()).setInterpolator(interpolator).setListener(new ItemAnimatorBase.RemoveListener(paramViewHolder)).setStartDelay(getRemoveDelay(paramViewHolder)).start();
  }
  
  @Override
  protected void preAnimateAddImpl(RecyclerView.ViewHolder paramViewHolder)
  {
    // Added items start invisible so animateAddImpl can fade them from 0 to 1; without this they
    // would pop in.
    ViewCompat.setAlpha(paramViewHolder.itemView, 0.0F);
  }
  
  @Override
  protected void animateAddImpl(RecyclerView.ViewHolder paramViewHolder)
  {
    ViewCompat.animate(paramViewHolder.itemView).alpha(1.0F).setDuration(getAddDuration()).setInterpolator(interpolator).setListener(new ItemAnimatorBase.AddListener(paramViewHolder)).setStartDelay(getAddDelay(paramViewHolder)).start();
  }
  
  /**
   * Spins the item one full turn about the X axis over 1000 ms, slowing toward the end. Each call
   * starts a new animator.
   */
  public static void rotateHolder(RecyclerView.ViewHolder paramViewHolder, boolean paramBoolean)
  {
    new AnimationSet(paramBoolean);
    ObjectAnimator localObjectAnimator = ObjectAnimator.ofFloat(paramViewHolder.itemView, "rotationX", new float[] { 0.0F, 360.0F });
    localObjectAnimator.setDuration(1000L);
    localObjectAnimator.setInterpolator(new DecelerateInterpolator());
    localObjectAnimator.start();
  }
}
