/*
 * Turns a ListView into a paging list: it listens to its own scrolling and calls the listener's
 * onLoad once the last row comes into view. mIsLoading then blocks further calls until the owner
 * calls onLoadComplete. setEnable switches paging off or on.
 */
package me.melnevik.foge.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AbsListView;
import android.widget.ListView;

/**
 * A ListView that asks its listener for more rows when scrolled to the end.
 */
public class AutoLoadListView extends ListView implements AbsListView.OnScrollListener {

    private OnLoadListener mListener;
    private boolean mEnable = true;
    private boolean mIsLoading = false;

    public AutoLoadListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // ListView keeps a single scroll listener, so a later setOnScrollListener call would
        // replace this one and stop the paging.
        setOnScrollListener(this);
    }

    public void setOnLoadListener(OnLoadListener listener) {
        mListener = listener;
    }

    public void onLoadComplete() {
        mIsLoading = false;
    }

    public void setEnable(boolean enable) {
        mEnable = enable;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (mListener == null || !mEnable || mIsLoading || totalItemCount == 0) {
            return;
        }
        // For example, with the first visible row at 10, 5 rows visible and 15 in total, 10 + 5 >=
        // 15 reaches the end and one load starts; onScroll fires repeatedly, so the flag stops
        // duplicate loads.
        if (firstVisibleItem + visibleItemCount >= totalItemCount) {
            mIsLoading = true;
            mListener.onLoad();
        }
    }

    public interface OnLoadListener {
        void onLoad();
    }
}
