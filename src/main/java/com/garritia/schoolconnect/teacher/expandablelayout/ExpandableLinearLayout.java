/*
 * Slides its height by keeping a fraction from 0 to 1, which a ValueAnimator updates and onMeasure
 * applies to the full measured height. toggle() flips the state and tells the listener before
 * moving. It then animates over 300 ms from the current fraction, so toggling mid-slide reverses
 * from where the view stands. The listener hears onOpened or onClosed only for an animation that
 * ran to its end.
 */
package com.garritia.schoolconnect.teacher.expandablelayout;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * A LinearLayout whose height slides between zero and its full height on toggle(). It starts
 * closed.
 */
public class ExpandableLinearLayout extends LinearLayout {
    private boolean expanded;
    /**
     * Starts at 0, which keeps the layout closed until the first toggle. At 1 the layout is fully
     * shown.
     */
    private float fraction;
    private ValueAnimator animator;
    private ExpandableLayoutListener listener;

    public ExpandableLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setListener(ExpandableLayoutListener listener) {
        this.listener = listener;
    }

    public void toggle() {
        // Cancelling makes the old animation's listener mark itself cancelled. Its onAnimationEnd
        // then skips onOpened or onClosed for a state that no longer holds.
        if (animator != null) {
            animator.cancel();
        }
        expanded = !expanded;
        if (listener != null) {
            if (expanded) {
                listener.onPreOpen();
            } else {
                listener.onPreClose();
            }
        }
        // The animation starts from the current fraction. For example, toggling at 0.4 while
        // opening animates from 0.4 down to 0, still over the full 300 ms.
        animator = ValueAnimator.ofFloat(fraction, expanded ? 1f : 0f);
        animator.setDuration(300);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                fraction = (float) animation.getAnimatedValue();
                // A new fraction only takes effect in the next measure pass, so each update
                // requests one.
                requestLayout();
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            private boolean cancelled;

            @Override
            public void onAnimationStart(Animator animation) {
                if (listener != null) {
                    listener.onAnimationStart();
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                cancelled = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (listener == null || cancelled) {
                    return;
                }
                listener.onAnimationEnd();
                if (expanded) {
                    listener.onOpened();
                } else {
                    listener.onClosed();
                }
            }
        });
        animator.start();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Children are first measured at full size, and the reported height is then scaled. A full
        // height of 200 px at fraction 0.5 reports 100 px; at 1 the full measurement stands.
        if (fraction < 1f) {
            setMeasuredDimension(getMeasuredWidth(), (int) (getMeasuredHeight() * fraction));
        }
    }
}
