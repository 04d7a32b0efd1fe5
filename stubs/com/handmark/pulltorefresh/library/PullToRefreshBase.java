/*
 * Stand-in for PullToRefresh 2.1.x (com.handmark.pulltorefresh.library), served only as a source apklib:
 * a vertical LinearLayout with a loading row, the refreshable view (made by the subclass) and a loading
 * row at the end. Pulling the view down from its top (PULL_FROM_START) or up from its end (PULL_FROM_END),
 * as the mode allows, opens the row; let go past the row's height it refreshes, else it springs back.
 * Each state change goes to the OnPullEventListener; REFRESHING also to the refresh listener.
 * onRefreshComplete() closes the row.
 */
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

    public enum Mode {
        DISABLED, PULL_FROM_START, PULL_FROM_END, BOTH;

        boolean permitsPullFromStart() {
            return this == PULL_FROM_START || this == BOTH;
        }

        boolean permitsPullFromEnd() {
            return this == PULL_FROM_END || this == BOTH;
        }
    }

    public enum State {
        RESET, PULL_TO_REFRESH, RELEASE_TO_REFRESH, REFRESHING
    }

    public interface OnRefreshListener<V extends View> {
        void onRefresh(PullToRefreshBase<V> refreshView);
    }

    public interface OnRefreshListener2<V extends View> {
        void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

        void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
    }

    public interface OnPullEventListener<V extends View> {
        void onPullEvent(PullToRefreshBase<V> refreshView, State state, Mode direction);
    }

    private static final float FRICTION = 2.0f;

    private final T mRefreshableView;
    private final LoadingRow mHeader;
    private final LoadingRow mFooter;
    private final int mTouchSlop;
    private final int mRowHeight;
    private Mode mMode = Mode.PULL_FROM_START;
    private Mode mCurrentMode = Mode.PULL_FROM_START;
    private State mState = State.RESET;
    private float mDownY;
    private boolean mBeingDragged;
    private OnRefreshListener<T> mOnRefreshListener;
    private OnRefreshListener2<T> mOnRefreshListener2;
    private OnPullEventListener<T> mOnPullEventListener;

    public PullToRefreshBase(Context context) {
        this(context, null);
    }

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mRowHeight = (int) (60 * context.getResources().getDisplayMetrics().density);
        mHeader = new LoadingRow(context, "下拉刷新", "放开以刷新");
        mFooter = new LoadingRow(context, "上拉加载更多", "放开以加载");
        mRefreshableView = createRefreshableView(context, attrs);
        addView(mHeader, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));
        addView(mRefreshableView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        addView(mFooter, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));
        setRowHeight(mHeader, 0);
        setRowHeight(mFooter, 0);
    }

    protected abstract T createRefreshableView(Context context, AttributeSet attrs);

    public final T getRefreshableView() {
        return mRefreshableView;
    }

    public final ILoadingLayout getLoadingLayoutProxy() {
        // Only the header row is returned, so a last-updated label set through it never shows on
        // the footer row; the library's no-argument getLoadingLayoutProxy() returns a proxy over
        // both the header and the footer.
        return mHeader;
    }

    public final void setMode(Mode mode) {
        mMode = mode;
    }

    public final void setOnRefreshListener(OnRefreshListener<T> listener) {
        mOnRefreshListener = listener;
        mOnRefreshListener2 = null;
    }

    public final void setOnRefreshListener(OnRefreshListener2<T> listener) {
        mOnRefreshListener2 = listener;
        mOnRefreshListener = null;
    }

    public void setOnPullEventListener(OnPullEventListener<T> listener) {
        mOnPullEventListener = listener;
    }

    public final void onRefreshComplete() {
        if (mState == State.REFRESHING) {
            setState(State.RESET);
        }
    }

    private void setState(State state) {
        mState = state;
        LoadingRow row = mCurrentMode == Mode.PULL_FROM_END ? mFooter : mHeader;
        switch (state) {
            case RESET:
                setRowHeight(mHeader, 0);
                setRowHeight(mFooter, 0);
                row.show(false, false);
                break;
            case PULL_TO_REFRESH:
                row.show(false, false);
                break;
            case RELEASE_TO_REFRESH:
                row.show(true, false);
                break;
            case REFRESHING:
                setRowHeight(row, mRowHeight);
                row.show(false, true);
                break;
        }
        if (mOnPullEventListener != null) {
            mOnPullEventListener.onPullEvent(this, mState, mCurrentMode);
        }
        // The refresh listener is called at once, in the same call that opens the row; the library
        // first animates the row open and calls the listener when that scroll ends.
        if (state == State.REFRESHING) {
            if (mOnRefreshListener != null) {
                mOnRefreshListener.onRefresh(this);
            } else if (mOnRefreshListener2 != null) {
                if (mCurrentMode == Mode.PULL_FROM_START) {
                    mOnRefreshListener2.onPullDownToRefresh(this);
                } else {
                    mOnRefreshListener2.onPullUpToRefresh(this);
                }
            }
        }
    }

    /**
     * A row opens and closes here by changing its height, and it jumps shut with no spring-back
     * animation; the library instead scrolls the whole layout so that the rows slide into view,
     * and animates the return.
     */
    private void setRowHeight(View row, int height) {
        row.setVisibility(height > 0 ? VISIBLE : INVISIBLE);
        ViewGroup.LayoutParams lp = row.getLayoutParams();
        if (lp.height != height) {
            lp.height = height;
            row.setLayoutParams(lp);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            mDownY = ev.getY();
            mBeingDragged = false;
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && !mBeingDragged) {
            mBeingDragged = startDrag(ev.getY() - mDownY);
        }
        return mBeingDragged;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = ev.getY();
                return mMode != Mode.DISABLED;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - mDownY;
                if (!mBeingDragged) {
                    mBeingDragged = startDrag(dy);
                }
                if (mBeingDragged) {
                    int pull = (int) Math.max(0, (mCurrentMode == Mode.PULL_FROM_START ? dy : -dy) / FRICTION);
                    setRowHeight(mCurrentMode == Mode.PULL_FROM_START ? mHeader : mFooter, pull);
                    State next = pull >= mRowHeight ? State.RELEASE_TO_REFRESH : State.PULL_TO_REFRESH;
                    if (next != mState) {
                        setState(next);
                    }
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mBeingDragged) {
                    mBeingDragged = false;
                    setState(mState == State.RELEASE_TO_REFRESH ? State.REFRESHING : State.RESET);
                }
                return true;
            default:
                return mBeingDragged;
        }
    }

    private boolean startDrag(float dy) {
        if (mState != State.RESET) {
            return false;
        }
        if (dy > mTouchSlop && mMode.permitsPullFromStart() && !mRefreshableView.canScrollVertically(-1)) {
            mCurrentMode = Mode.PULL_FROM_START;
            return true;
        }
        if (dy < -mTouchSlop && mMode.permitsPullFromEnd() && !mRefreshableView.canScrollVertically(1)) {
            mCurrentMode = Mode.PULL_FROM_END;
            return true;
        }
        return false;
    }

    /** A loading row: what to do now, and the last-updated label below it. */
    private static class LoadingRow extends LinearLayout implements ILoadingLayout {
        private final TextView label;
        private final TextView subLabel;
        private final String pullText;
        private final String releaseText;

        LoadingRow(Context context, String pullText, String releaseText) {
            super(context);
            this.pullText = pullText;
            this.releaseText = releaseText;
            setOrientation(VERTICAL);
            setGravity(Gravity.CENTER);
            label = new TextView(context);
            label.setText(pullText);
            subLabel = new TextView(context);
            subLabel.setVisibility(GONE);
            addView(label);
            addView(subLabel);
        }

        void show(boolean release, boolean refreshing) {
            label.setText(refreshing ? "正在载入..." : release ? releaseText : pullText);
        }

        @Override
        public void setLastUpdatedLabel(CharSequence text) {
            subLabel.setText(text);
            subLabel.setVisibility(text == null || text.length() == 0 ? GONE : VISIBLE);
        }
    }
}
