/*
 * Uses ViewDragHelper to drag the content child horizontally between 0 and minus the menu width,
 * while the menu child stays laid out against the right edge. Touches go to the helper, which
 * decides whether to intercept. On release, the row settles open or closed through setStatus.
 * onLayout re-applies the open offset, because a normal layout pass puts the content back at 0.
 * Listeners hear when each animation starts, and hear of a status change only when the status
 * really changes.
 */
package com.veltanex.leyou_odp.feas.open_register;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import androidx.core.view.ViewCompat;
import androidx.customview.widget.ViewDragHelper;

/**
 * A list row that slides left to show the menu behind it. The first child is the menu (e.g. a
 * delete button) at the right edge, the second child the row's content drawn over it.
 */
public class SwipeListLayout extends FrameLayout {

    public enum Status {
        Open, Close
    }

    public interface OnSwipeStatusListener {
        void onStatusChanged(Status status);

        void onStartCloseAnimation();

        void onStartOpenAnimation();
    }

    private final ViewDragHelper dragHelper;
    private View hiddenView;
    private View itemView;
    /**
     * Taken from the menu child's measured width in every layout; it is zero before the first
     * layout, so the row cannot move until then.
     */
    private int hiddenWidth;
    private Status status = Status.Close;
    private OnSwipeStatusListener listener;

    public SwipeListLayout(Context context) {
        this(context, null);
    }

    public SwipeListLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        dragHelper = ViewDragHelper.create(this, new ViewDragHelper.Callback() {
            @Override
            public boolean tryCaptureView(View child, int pointerId) {
                // Only the content child can be captured; touches on the menu itself start no
                // drag.
                return child == itemView;
            }

            @Override
            public int getViewHorizontalDragRange(View child) {
                return hiddenWidth;
            }

            @Override
            public int clampViewPositionHorizontal(View child, int left, int dx) {
                // Keeps left in [-hiddenWidth, 0]. For example, with a 200 px menu, a drag to -260
                // stops at -200 and a drag to 30 stops at 0.
                return Math.max(-hiddenWidth, Math.min(0, left));
            }

            @Override
            public void onViewReleased(View releasedChild, float xvel, float yvel) {
                // Any leftward fling opens and any rightward fling closes. With no speed, the row
                // opens once more than half the menu shows; for example, left -120 with a 200 px
                // menu is below -100, so it opens.
                boolean open = xvel < 0 || (xvel == 0 && itemView.getLeft() < -hiddenWidth / 2);
                setStatus(open ? Status.Open : Status.Close, true);
            }
        });
    }

    public void setOnSwipeStatusListener(OnSwipeStatusListener listener) {
        this.listener = listener;
    }

    public Status getStatus() {
        return status;
    }

    /** opens or closes the row, sliding when smooth is true. */
    public void setStatus(Status newStatus, boolean smooth) {
        // Before inflation there is no content view to move, so only the status is stored;
        // onLayout applies an open status later.
        if (itemView == null) {
            status = newStatus;
            return;
        }
        int target = newStatus == Status.Open ? -hiddenWidth : 0;
        if (listener != null) {
            if (newStatus == Status.Open) {
                listener.onStartOpenAnimation();
            } else {
                listener.onStartCloseAnimation();
            }
        }
        // smoothSlideViewTo returns false when the view is already at the target, and then the
        // instant offset below moves it by zero. When the slide does start, computeScroll keeps it
        // going frame by frame. With smooth false, the row jumps straight to the target.
        if (smooth && dragHelper.smoothSlideViewTo(itemView, target, itemView.getTop())) {
            ViewCompat.postInvalidateOnAnimation(this);
        } else {
            itemView.offsetLeftAndRight(target - itemView.getLeft());
        }
        // The start-animation callbacks fire on every call, but onStatusChanged fires only when
        // the status differs.
        if (status != newStatus) {
            status = newStatus;
            if (listener != null) {
                listener.onStatusChanged(newStatus);
            }
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Child order is fixed: index 0 is the menu and index 1 the content. With fewer than two
        // children, getChildAt returns null and the row stays inert.
        hiddenView = getChildAt(0);
        itemView = getChildAt(1);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (hiddenView == null || itemView == null) {
            return;
        }
        hiddenWidth = hiddenView.getMeasuredWidth();
        int w = getMeasuredWidth();
        hiddenView.layout(w - hiddenWidth, 0, w, hiddenView.getMeasuredHeight());
        if (status == Status.Open) {
            // Moves the content by the difference from its current left, so an open row is back at
            // -hiddenWidth after the frame layout reset it.
            itemView.offsetLeftAndRight(-hiddenWidth - itemView.getLeft());
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return dragHelper.shouldInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        dragHelper.processTouchEvent(event);
        // Returning true keeps the rest of the gesture coming to this view, so the helper sees the
        // whole drag.
        return true;
    }

    @Override
    public void computeScroll() {
        if (dragHelper.continueSettling(true)) {
            ViewCompat.postInvalidateOnAnimation(this);
        }
    }
}
