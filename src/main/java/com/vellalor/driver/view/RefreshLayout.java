/*
 * Adds load-more to a SwipeRefreshLayout. On first layout it finds the first ListView child and
 * becomes its scroll listener, while touch events record where the finger went down and where it
 * last was. A load starts when the last item is visible and the finger has moved up by at least
 * the touch slop, checked both on release and while scrolling. Starting a load marks loading, adds
 * the footer and calls the listener. Further loads stay blocked until the caller calls
 * setLoading(false).
 */
package com.vellalor.driver.view;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.AbsListView;
import android.widget.ListView;

import com.vellalor.driver.R;

/**
 * 下拉刷新 + 上拉加载更多，内部需放一个 ListView
 */
public class RefreshLayout extends SwipeRefreshLayout implements AbsListView.OnScrollListener {
    /**
     * Minimum upward finger travel, in pixels, that counts as a pull.
     */
    private final int touchSlop;
    private final View footerView;
    private ListView listView;
    private OnLoadListener onLoadListener;
    private boolean isLoading = false;
    private float yDown;
    private float lastY;

    public interface OnLoadListener {
        void onLoad();
    }

    public RefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        // Inflated without a parent so it can later be added to the list as a footer.
        footerView = LayoutInflater.from(context).inflate(R.layout.refresh_footer, null, false);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (listView == null) {
            for (int i = 0; i < getChildCount(); i++) {
                if (getChildAt(i) instanceof ListView) {
                    listView = (ListView) getChildAt(i);
                    // Replaces any scroll listener the list already had.
                    listView.setOnScrollListener(this);
                    break;
                }
            }
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Uses raw screen coordinates, so scrolling the list does not shift the reference
                // point.
                yDown = event.getRawY();
                lastY = yDown;
                break;
            case MotionEvent.ACTION_MOVE:
                lastY = event.getRawY();
                break;
            case MotionEvent.ACTION_UP:
                // Also checked on release, because a list too short to scroll never calls
                // onScroll.
                if (canLoad()) {
                    loadData();
                }
                break;
        }
        return super.dispatchTouchEvent(event);
    }

    /**
     * 滑到最后一条、向上拉过、且不在刷新/加载中
     */
    private boolean canLoad() {
        // Upward movement lowers y: down at 800 and last at 760 gives 40, which passes a slop of
        // 24.
        return onLoadListener != null && !isLoading && !isRefreshing() && isBottom() && yDown - lastY >= touchSlop;
    }

    private boolean isBottom() {
        if (listView == null || listView.getAdapter() == null) {
            return false;
        }
        int count = listView.getAdapter().getCount();
        // An empty adapter never counts as the bottom.
        return count > 0 && listView.getLastVisiblePosition() == count - 1;
    }

    private void loadData() {
        setLoading(true);
        onLoadListener.onLoad();
    }

    /**
     * 显示/隐藏底部加载中，false 后可再次触发加载
     */
    public void setLoading(boolean loading) {
        isLoading = loading;
        if (listView == null) {
            return;
        }
        if (loading) {
            listView.addFooterView(footerView);
        } else {
            listView.removeFooterView(footerView);
            // Resetting both points makes the travel 0. The scroll caused by removing the footer
            // therefore cannot start another load before a new gesture.
            yDown = 0;
            lastY = 0;
        }
    }

    public void setOnLoadListener(OnLoadListener onLoadListener) {
        this.onLoadListener = onLoadListener;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Fires while the list is still moving after a drag, not only on release.
        if (canLoad()) {
            loadData();
        }
    }
}
