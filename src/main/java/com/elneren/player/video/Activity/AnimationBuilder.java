/*
 * Wraps a View with fluent helpers for ViewCompat property animations. builder() creates an
 * AnimatorBuilder that owns the view's ViewPropertyAnimatorCompat and installs an adapter that
 * forwards start, end and cancel events to the builder's listener fields. thenAnimate sequences
 * views by timing: the next builder's start delay is set from this one's timing, not from its end
 * callback. addPreDrawListener defers a callback to the view's next pre-draw pass and fires only
 * once.
 */
package com.elneren.player.video.Activity;

import android.support.v4.view.ViewCompat;
import android.support.v4.view.ViewPropertyAnimatorCompat;
import android.support.v4.view.ViewPropertyAnimatorListener;
import android.view.View;
import android.view.ViewTreeObserver;

public class AnimationBuilder{

	View view;

	public AnimationBuilder(View view) {
		this.view = view;
	}

	public static AnimationBuilder animate(View view) {
		return new AnimationBuilder(view);
	}
	public AnimatorBuilder builder() {
		return new AnimatorBuilder(this);
	}

	public AnimationBuilder setAlpha (float alpha) {
		// A null view is ignored, so alpha calls on an empty wrapper do nothing and still chain.
		if (view != null) ViewCompat.setAlpha(view, alpha);
		return this;
	}

	public static class AnimatorBuilder {
		final AnimationBuilder owner;
		final ViewPropertyAnimatorCompat animator;
		AnimationChain.AnimationEndListener endListener;
		AnimationChain.CancelListener cancelListener;
		AnimationChain.StartListener startListener;

		AnimatorBuilder(AnimationBuilder owner) {
			// The adapter reads the listener fields only when an event fires, so listeners set
			// after construction still receive events.
			animator = ViewCompat.animate(owner.view);
			this.owner = owner;
			animator.setListener(new AnimatorListenerAdapter(this));

		}

		/**
		 * Alpha is applied at once, not animated; only the Y translation runs through the
		 * animator.
		 */
		public AnimatorBuilder translate(float alpha, float y) {
			owner.setAlpha(alpha);
			return translationY(y);
		}

		public AnimatorBuilder translationY(float y) {
			animator.translationY(y);
			return this;
		}

		public AnimatorBuilder setDuration(long duration) {
			animator.setDuration(duration);
			return this;
		}
		
		public AnimatorBuilder setStartDelay(long delayMs) {
			animator.setStartDelay(delayMs);
			return this;
		}

		public AnimatorBuilder setStartListener(AnimationChain.StartListener listener) {
			startListener = listener;
			return this;
		}

		public AnimatorBuilder setEndListener(AnimationChain.AnimationEndListener listener) {
			endListener = listener;
			return this;
		}

		/**
		 * The next view's animation starts once this one ends: after its delay and duration.
		 */
		public AnimatorBuilder thenAnimate(View view) {
			AnimationBuilder next = new AnimationBuilder(view);
			// Example: a delay of 100 ms and a duration of 300 ms give the next view a start delay
			// of 400 ms. Both animators start independently, so delays set afterwards on this
			// builder do not shift the next one.
			return next.builder().setStartDelay(animator.getStartDelay() + animator.getDuration());
		}
	}

	//
	// Forwards animator events to the builder's listeners
	//

	static class AnimatorListenerAdapter implements ViewPropertyAnimatorListener {
		/**
		 * Null checks on the builder and on each listener let events arrive before any listener is
		 * set.
		 */
		AnimatorBuilder builder;
		public AnimatorListenerAdapter(AnimatorBuilder builder) {
			this.builder = builder;
		}
		@Override
		public void onAnimationCancel(View arg0) {
			if (builder != null && builder.cancelListener != null) builder.cancelListener.onCancel();
		}

		@Override
		public void onAnimationEnd(View arg0) {
			if (builder != null && builder.endListener != null) builder.endListener.onEnd();
		}

		@Override
		public void onAnimationStart(View arg0) {
			if (builder != null && builder.startListener != null) builder.startListener.onStart();
		}
	}

	public static class AnimationChain{
		public interface AnimationEndListener {
			public void onEnd();
		}

		public interface StartListener {
			public void onStart();
		}

		public interface CancelListener {
			public void onCancel();
		}

		//
		// Called with the builder once the view is about to be drawn
		//

		public interface AnimationBuilderCallback {
			void onReady(AnimationBuilder builder);
		}
	}

	public void addPreDrawListener(final AnimationChain.AnimationBuilderCallback listener) {
		view.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
			@Override
			public boolean onPreDraw() {
				if (view != null) {
					// Removing the listener first makes the callback one-shot, even if onReady
					// changes layout and triggers more draw passes.
					view.getViewTreeObserver().removeOnPreDrawListener(this);
					if (listener != null) listener.onReady(AnimationBuilder.this);
					// Returning false cancels this drawing pass, so the callback can set start
					// values such as alpha or translation before the first visible frame.
					return false;
				} else
					return false;
			}
		});
	}
}
