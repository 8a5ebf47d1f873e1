// Stand-in for the RecyclerView item-animator base class that FlipItemAnimator extends (no served
// package has this name): a SimpleItemAnimator that queues removes and adds, runs the subclass's
// animateRemoveImpl/animateAddImpl in runPendingAnimations, and reports each one finished through
// RemoveListener/AddListener. Moves and changes are not animated (reported finished at once).
package recycler.animators.item.base;

import android.support.v4.view.ViewCompat;
import android.support.v4.view.ViewPropertyAnimatorListener;
import android.support.v7.widget.RecyclerView.ViewHolder;
import android.support.v7.widget.SimpleItemAnimator;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;

import java.util.ArrayList;
import java.util.List;

public abstract class ItemAnimatorBase extends SimpleItemAnimator {
  protected Interpolator interpolator = new DecelerateInterpolator();

  private final List<ViewHolder> pendingRemovals = new ArrayList<>();
  private final List<ViewHolder> pendingAdditions = new ArrayList<>();
  private final List<ViewHolder> removeAnimations = new ArrayList<>();
  private final List<ViewHolder> addAnimations = new ArrayList<>();

  protected abstract void animateRemoveImpl(ViewHolder holder);

  /** Sets the start state of an added item (called from animateAdd). */
  protected abstract void preAnimateAddImpl(ViewHolder holder);

  protected abstract void animateAddImpl(ViewHolder holder);

  /** A small stagger by position: up to 8 steps of an eighth of the duration. */
  protected long getRemoveDelay(ViewHolder holder) {
    return stagger(holder.getOldPosition(), getRemoveDuration());
  }

  protected long getAddDelay(ViewHolder holder) {
    return stagger(holder.getAdapterPosition(), getAddDuration());
  }

  private static long stagger(int position, long duration) {
    return Math.min(Math.max(position, 0), 8) * duration / 8;
  }

  @Override
  public boolean animateRemove(ViewHolder holder) {
    endAnimation(holder);
    pendingRemovals.add(holder);
    return true;
  }

  @Override
  public boolean animateAdd(ViewHolder holder) {
    endAnimation(holder);
    preAnimateAddImpl(holder);
    pendingAdditions.add(holder);
    return true;
  }

  @Override
  public boolean animateMove(ViewHolder holder, int fromX, int fromY, int toX, int toY) {
    dispatchMoveFinished(holder);
    return false;
  }

  @Override
  public boolean animateChange(ViewHolder oldHolder, ViewHolder newHolder,
      int fromX, int fromY, int toX, int toY) {
    dispatchChangeFinished(oldHolder, true);
    if (newHolder != null && newHolder != oldHolder) {
      dispatchChangeFinished(newHolder, false);
    }
    return false;
  }

  @Override
  public void runPendingAnimations() {
    List<ViewHolder> removals = new ArrayList<>(pendingRemovals);
    List<ViewHolder> additions = new ArrayList<>(pendingAdditions);
    pendingRemovals.clear();
    pendingAdditions.clear();
    for (ViewHolder holder : removals) {
      removeAnimations.add(holder);
      animateRemoveImpl(holder);
    }
    for (ViewHolder holder : additions) {
      addAnimations.add(holder);
      animateAddImpl(holder);
    }
  }

  @Override
  public boolean isRunning() {
    return !pendingRemovals.isEmpty() || !pendingAdditions.isEmpty()
        || !removeAnimations.isEmpty() || !addAnimations.isEmpty();
  }

  @Override
  public void endAnimation(ViewHolder holder) {
    // Cancelling may already end it through the listener; whatever is left is ended here.
    ViewCompat.animate(holder.itemView).cancel();
    if (pendingRemovals.remove(holder) | removeAnimations.remove(holder)) {
      reset(holder.itemView);
      dispatchRemoveFinished(holder);
    }
    if (pendingAdditions.remove(holder) | addAnimations.remove(holder)) {
      reset(holder.itemView);
      dispatchAddFinished(holder);
    }
    dispatchFinishedWhenDone();
  }

  @Override
  public void endAnimations() {
    List<ViewHolder> all = new ArrayList<>(pendingRemovals);
    all.addAll(removeAnimations);
    all.addAll(pendingAdditions);
    all.addAll(addAnimations);
    for (ViewHolder holder : all) {
      endAnimation(holder);
    }
  }

  private void dispatchFinishedWhenDone() {
    if (!isRunning()) {
      dispatchAnimationsFinished();
    }
  }

  private static void reset(View view) {
    ViewCompat.setAlpha(view, 1f);
  }

  /** Reports an animation finished and puts the view back to full alpha for reuse. */
  private abstract class FinishListener implements ViewPropertyAnimatorListener {
    final ViewHolder holder;
    private final List<ViewHolder> running;

    FinishListener(ViewHolder holder, List<ViewHolder> running) {
      this.holder = holder;
      this.running = running;
    }

    abstract void dispatchFinished();

    @Override
    public void onAnimationEnd(View view) {
      ViewCompat.animate(view).setListener(null);
      reset(view);
      if (running.remove(holder)) {
        dispatchFinished();
        dispatchFinishedWhenDone();
      }
    }

    @Override
    public void onAnimationCancel(View view) {
    }
  }

  public class RemoveListener extends FinishListener {
    public RemoveListener(ViewHolder holder) {
      super(holder, removeAnimations);
    }

    @Override
    public void onAnimationStart(View view) {
      dispatchRemoveStarting(holder);
    }

    @Override
    void dispatchFinished() {
      dispatchRemoveFinished(holder);
    }
  }

  public class AddListener extends FinishListener {
    public AddListener(ViewHolder holder) {
      super(holder, addAnimations);
    }

    @Override
    public void onAnimationStart(View view) {
      dispatchAddStarting(holder);
    }

    @Override
    void dispatchFinished() {
      dispatchAddFinished(holder);
    }
  }
}
