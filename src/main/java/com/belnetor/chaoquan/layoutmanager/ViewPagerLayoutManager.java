/*
 * Turns a linear list into a pager. A PagerSnapHelper attached on window attach snaps to one item,
 * onScrollStateChanged reports the end of a drag and the page settled on, and the scroll overrides
 * report each scrolled distance. mSelectedPosition and mScrollState carry the state between those
 * callbacks.
 */
package com.belnetor.chaoquan.layoutmanager;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.PagerSnapHelper;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.app.main.listener.PageChangeListener;

/**
 * A LinearLayoutManager that pages one item at a time and tells its PageChangeListener when a
 * page is selected, while the pages scroll and when a drag ends.
 */
public class ViewPagerLayoutManager extends LinearLayoutManager {
    private final PagerSnapHelper mSnapHelper = new PagerSnapHelper();
    private PageChangeListener mOnPageChangeListener;
    /**
     * Starts at 0, so settling on the first page is never reported; the first report comes on
     * leaving it.
     */
    private int mSelectedPosition;
    private int mScrollState = RecyclerView.SCROLL_STATE_IDLE;

    public ViewPagerLayoutManager(Context context, int orientation) {
        super(context, orientation, false);
    }

    public void setOnPageChangeListener(PageChangeListener listener) {
        mOnPageChangeListener = listener;
    }

    @Override
    public void onAttachedToWindow(RecyclerView view) {
        super.onAttachedToWindow(view);
        mSnapHelper.attachToRecyclerView(view);
    }

    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
        // A release is leaving DRAGGING for any other state: DRAGGING to SETTLING reports it,
        // SETTLING to IDLE does not.
        boolean released = mScrollState == RecyclerView.SCROLL_STATE_DRAGGING
                && state != RecyclerView.SCROLL_STATE_DRAGGING;
        // Stored before the listener check, so release detection stays right even while no
        // listener is set.
        mScrollState = state;
        if (mOnPageChangeListener == null) {
            return;
        }
        if (released) {
            mOnPageChangeListener.onPageReleased();
        }
        if (state == RecyclerView.SCROLL_STATE_IDLE) {
            View snapView = mSnapHelper.findSnapView(this);
            int position = snapView == null ? RecyclerView.NO_POSITION : getPosition(snapView);
            if (position != RecyclerView.NO_POSITION && position != mSelectedPosition) {
                // isNext compares with the last selected page; going from 2 to 3 gives true, and
                // from 3 to 1 gives false.
                boolean isNext = position > mSelectedPosition;
                mSelectedPosition = position;
                mOnPageChangeListener.onPageSelected(position, isNext);
            }
        }
    }

    @Override
    public int scrollHorizontallyBy(int dx, RecyclerView.Recycler recycler, RecyclerView.State state) {
        return onScrolled(super.scrollHorizontallyBy(dx, recycler, state));
    }

    @Override
    public int scrollVerticallyBy(int dy, RecyclerView.Recycler recycler, RecyclerView.State state) {
        return onScrolled(super.scrollVerticallyBy(dy, recycler, state));
    }

    private int onScrolled(int scrolled) {
        if (scrolled != 0 && mOnPageChangeListener != null) {
            // The sign gives the direction: a positive distance moves toward later items. A zero
            // distance, as at either end, is not reported.
            mOnPageChangeListener.onPageScrolled(scrolled > 0, scrolled);
        }
        return scrolled;
    }
}
