/*
 * Lets RecyclerView rows be swiped sideways and dismissed. onTouch finds the touched row on
 * ACTION_DOWN and checks DismissCallbacks.canDismiss. On ACTION_MOVE it turns the gesture into a
 * swipe once the drag is past the touch slop and mostly horizontal, then slides and fades the row.
 * On ACTION_UP it decides by distance or by fling whether to slide the row off or snap it back. A
 * dismissed row then shrinks in height in animateDismiss, and only after every queued shrink has
 * ended are the positions handed to onDismiss in descending order and the rows' appearance
 * restored; the listener from createScrollListener blocks new swipes while the list is being
 * dragged.
 */
package com.bellenor.component.ui.widget.recycler.swipe;

import android.annotation.SuppressLint;
import android.graphics.Rect;
import android.os.SystemClock;
import android.support.v4.view.MotionEventCompat;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import com.nineoldandroids.animation.ValueAnimator;
import com.nineoldandroids.view.ViewHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class SwipeDismissTouchListener implements View.OnTouchListener {

  /**
   * One row whose height collapse has started, kept with its adapter position until the whole
   * batch is reported.
   */
  class PendingDismiss implements Comparable<PendingDismiss> {
    public int position;
    public View view;

    public PendingDismiss(int position, View view) {
      this.position = position;
      this.view = view;
    }

    /**
     * Returns other minus this, so larger positions sort first: for positions 3 and 7 the sorted
     * list is 7, then 3.
     */
    public int comparePosition(PendingDismiss other) {
      return other.position - this.position;
    }

    @Override
    public int compareTo(PendingDismiss another) {
      return comparePosition(another);
    }
  }

  /**
   * canDismiss is asked on each touch-down; onDismiss gets positions in descending order, so
   * removing them in that order never shifts a position still to be removed.
   */
  public interface DismissCallbacks {
    boolean canDismiss(int position);
    void onDismiss(RecyclerView recyclerView, int[] reverseSortedPositions);
  }


  private long animationTime;
  private List<PendingDismiss> pendingDismisses = new ArrayList<PendingDismiss>();
  /**
   * Counts dismissals started on ACTION_UP whose collapse has not finished; the batch is flushed
   * only when it drops back to 0.
   */
  private int pendingAnimationCount = 0;
  /**
   * Starts at 1 so that the first touch, or any touch while the value is below 2, reads the list's
   * real width.
   */
  private int viewWidth = 1;
  private int touchSlop;
  private int minFlingVelocity;
  private int maxFlingVelocity;

  private float downX;
  private float downY;
  private boolean swiping;
  private VelocityTracker velocityTracker;
  private int downPosition;
  private View downView;
  /**
   * Set to the touch slop, signed by the drag direction, and subtracted from the translation so
   * the row does not jump by the slop distance when the swipe begins.
   */
  private int swipeOffset;

  private RecyclerView recyclerView;
  private DismissCallbacks callbacks;
  private boolean swipeDisabled;

  public SwipeDismissTouchListener(RecyclerView recyclerView, DismissCallbacks callbacks) {
    ViewConfiguration vc = ViewConfiguration.get(recyclerView.getContext());
    touchSlop = vc.getScaledTouchSlop();
    // The platform minimum is multiplied by 16, so only fast flings dismiss a row that has not
    // been dragged past half its width.
    minFlingVelocity = vc.getScaledMinimumFlingVelocity() * 16;
    maxFlingVelocity = vc.getScaledMaximumFlingVelocity();
    animationTime = recyclerView.getContext().getResources().getInteger(
        android.R.integer.config_shortAnimTime);
    this.recyclerView = recyclerView;
    this.callbacks = callbacks;
  }

  /**
   * Shrinks the row's height from its current value to 1 px over animationTime by rewriting its
   * layout params on every frame, and queues the row before the animation starts.
   */
  private void animateDismiss(final View view, final int dismissPosition) {
    final ViewGroup.LayoutParams lp = view.getLayoutParams();
    final int originalHeight = view.getHeight();

    ValueAnimator animator = ValueAnimator.ofInt(new int[]{originalHeight, 1}).setDuration(animationTime);

    animator.addListener(new com.nineoldandroids.animation.AnimatorListenerAdapter() {
      @Override
      public void onAnimationEnd(com.nineoldandroids.animation.Animator animation) {
        // Each finished collapse lowers the count, and only the last one of a batch reaches the
        // flush below.
        --pendingAnimationCount;
        if (pendingAnimationCount == 0) {
          // No active animations, process all pending dismisses.
          // Sort by descending position
          Collections.sort(pendingDismisses);

          // After sorting, the copy keeps index order, so the array is descending too.
          int[] dismissPositions = new int[pendingDismisses.size()];
          for (int i = pendingDismisses.size() - 1; i >= 0; i--) {
            dismissPositions[i] = pendingDismisses.get(i).position;
          }
          callbacks.onDismiss(recyclerView, dismissPositions);

          ViewGroup.LayoutParams lp;
          // The queued views get back full alpha, zero translation and the height saved by this
          // animation, so the same view objects look normal when they are laid out again.
          downPosition = RecyclerView.NO_POSITION;
          for (PendingDismiss pendingDismiss : pendingDismisses) {
            // Reset view presentation
            ViewHelper.setAlpha(pendingDismiss.view, 1f);
            ViewHelper.setTranslationX(pendingDismiss.view, 0);
            lp = pendingDismiss.view.getLayoutParams();
            lp.height = originalHeight;
            pendingDismiss.view.setLayoutParams(lp);
          }
          // Cancel the touch gesture still in progress on the list
          long time = SystemClock.uptimeMillis();
          // A synthetic ACTION_CANCEL is dispatched to the list so that any gesture still running
          // there ends before the queue is emptied.
          MotionEvent cancelEvent = MotionEvent.obtain(time, time,
              MotionEvent.ACTION_CANCEL, 0, 0, 0);
          recyclerView.dispatchTouchEvent(cancelEvent);
          pendingDismisses.clear();
        }
      }
    });

    animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
      @Override
      public void onAnimationUpdate(ValueAnimator animation) {
        lp.height = (Integer) animation.getAnimatedValue();
        view.setLayoutParams(lp);
      }
    });

    pendingDismisses.add(new PendingDismiss(dismissPosition, view));
    animator.start();
  }

  /**
   * The returned listener disables new swipes while the user drags the list and enables them again
   * in any other scroll state.
   */
  public RecyclerView.OnScrollListener createScrollListener() {
    return new RecyclerView.OnScrollListener() {
      @Override public void onScrollStateChanged(RecyclerView view, int scrollState) {
        setSwipeEnabled(scrollState != RecyclerView.SCROLL_STATE_DRAGGING);
      }

      @Override
      public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
      }
    };
  }

  public void setSwipeEnabled(boolean enabled) {
    swipeDisabled = !enabled;
  }

  @SuppressLint("AndroidLintClickableViewAccessibility")
  @Override
  public boolean onTouch(View view, MotionEvent event) {
    // The width is read lazily here because it may still be 0 when the constructor runs.
    if (viewWidth < 2) {
      viewWidth = recyclerView.getWidth();
    }

    switch (MotionEventCompat.getActionMasked(event)) {
      case MotionEvent.ACTION_DOWN:
        // Raw screen coordinates are made relative to the list before hit-testing children. For
        // example, a list at screen (0, 200) touched at raw (50, 450) tests (50, 250). The event
        // is never consumed here, so the list still gets it.
        if (swipeDisabled) return false;
        Rect rect = new Rect();
        int childCount = recyclerView.getChildCount();
        int[] listViewCoordinates = new int[2];
        recyclerView.getLocationOnScreen(listViewCoordinates);
        int x = (int) event.getRawX() - listViewCoordinates[0];
        int y = (int) event.getRawY() - listViewCoordinates[1];
        View child;
        for (int i = 0; i < childCount; i++) {
          child = recyclerView.getChildAt(i);
          child.getHitRect(rect);
          if (rect.contains(x, y)) {
            downView = child;
            break;
          }
        }

        if (downView != null) {
          downX = event.getRawX();
          downY = event.getRawY();
          // If the row may not be dismissed, downView is cleared and no velocity tracker is
          // created, so the later MOVE and UP events of this gesture fall through.
          downPosition = recyclerView.getChildPosition(downView);
          if (callbacks.canDismiss(downPosition)) {

            velocityTracker = VelocityTracker.obtain();
            velocityTracker.addMovement(event);
          } else {
            downView = null;
          }
        }
        return false;
      case MotionEvent.ACTION_CANCEL:
        // Without a tracker there is no gesture in progress. Otherwise a row that was being swiped
        // animates back, and every piece of gesture state is reset.
        if (velocityTracker == null) {
          break;
        }
        if (downView != null && swiping) {
          // cancel
          com.nineoldandroids.view.ViewPropertyAnimator.animate(downView)
            .translationX(0f)
            .alpha(1f)
              .setDuration(animationTime)
          .setListener(null);
        }
        velocityTracker.recycle();
        velocityTracker = null;
        downX = 0;
        downY = 0;
        downView = null;
        downPosition = RecyclerView.NO_POSITION;
        swiping = false;
        break;

      case MotionEvent.ACTION_UP:
        if (velocityTracker == null) {
          break;
        }

        float deltaX = event.getRawX() - downX;
        // computeCurrentVelocity(1000) gives the velocities below in pixels per second.
        velocityTracker.addMovement(event);
          //计算当前的速率
        velocityTracker.computeCurrentVelocity(1000);
          //水平速率
        float velocityX = velocityTracker.getXVelocity();
        float absVelocityX = Math.abs(velocityX);
        float absVelocityY = Math.abs(velocityTracker.getYVelocity());
        boolean dismiss = false;
        boolean dismissRight = false;
          //如果滑动的位置大于0.5
        if (Math.abs(deltaX) > viewWidth / 2 && swiping) {
          dismiss = true;
          dismissRight = deltaX > 0;
        }else if (minFlingVelocity <= absVelocityX && absVelocityX <= maxFlingVelocity
                && absVelocityY < absVelocityX && swiping) {
          // dismiss only if flinging in the same direction as dragging
          dismiss = (velocityX < 0) == (deltaX < 0);
          dismissRight = velocityTracker.getXVelocity() > 0;
        }
        if (dismiss && downPosition != RecyclerView.NO_POSITION) {
          // dismiss
          final View downView = this.downView; // downView gets null'd before animation ends
          final int dismissPosition = downPosition;
          // The count is raised before the slide starts. The row slides a full width in the chosen
          // direction while fading to 0, and its end callback starts the height collapse. Local
          // copies are used because the fields are reset below.
          pendingAnimationCount += 1;
          com.nineoldandroids.view.ViewPropertyAnimator.animate(this.downView)
            .translationX((float) (dismissRight ? viewWidth : -viewWidth))
            .alpha(0f)
              .setDuration(animationTime)
              .setListener(new com.nineoldandroids.animation.AnimatorListenerAdapter() {
                  @Override
                  public void onAnimationEnd(com.nineoldandroids.animation.Animator animation) {
                      super.onAnimationEnd(animation);
                      animateDismiss(downView,dismissPosition);
                  }
              });
        } else {
          // cancel
          com.nineoldandroids.view.ViewPropertyAnimator.animate(this.downView)
            .translationX(0f)
              .alpha(1f)
              .setDuration(animationTime)
          .setListener(null);
        }
        // The gesture state is reset whether the row was dismissed or snapped back.
        velocityTracker.recycle();
        velocityTracker = null;
        downX = 0;
        downY = 0;
        downView = null;
        downPosition = RecyclerView.NO_POSITION;
        swiping = false;
        break;

      case MotionEvent.ACTION_MOVE:
          //没有开启滑动模式
        if (velocityTracker == null || swipeDisabled) {
          break;
        }

        velocityTracker.addMovement(event);
        deltaX = event.getRawX() - downX;
        float deltaY = event.getRawY() - downY;
          //滑动的有效距离 滑动
        if (Math.abs(deltaX) > touchSlop && Math.abs(deltaY) < Math.abs(deltaX) / 2) {
          swiping = true;
          swipeOffset = deltaX > 0 ? touchSlop : -touchSlop;
          // Parents of the list may no longer intercept the gesture. The list itself gets a cancel
          // copy of the event, with the pointer index shifted into bits 8 and up, so its own
          // scrolling stops.
          recyclerView.requestDisallowInterceptTouchEvent(true);

          // Cancel recyclerview scrolling
          MotionEvent cancelEvent = MotionEvent.obtain(event);
          cancelEvent.setAction(MotionEvent.ACTION_CANCEL |
                  (MotionEventCompat.getActionIndex(event) <<
                  8));
          recyclerView.onTouchEvent(cancelEvent);
          cancelEvent.recycle();
        }

        if (swiping) {
          // Alpha falls linearly and reaches 0 at half the width. At width 1080, a drag of 270 px
          // gives 1 - 2*270/1080 = 0.5. Returning true consumes the move.
          ViewHelper.setTranslationX(downView, deltaX - swipeOffset);
          ViewHelper.setAlpha(downView, Math.max(0, Math.min(1, 1 - 2 * Math.abs(deltaX) / viewWidth)));
          return true;
        }
        break;
    }
    return false;
  }
};
