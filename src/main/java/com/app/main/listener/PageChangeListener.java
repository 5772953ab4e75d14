package com.app.main.listener;

/**
 * Told by a paging layout manager what its pages do.
 */
public interface PageChangeListener {
    /** A scroll settled on a new page; isNext when it lies after the page before. */
    void onPageSelected(int position, boolean isNext);

    /** The pages moved by dx pixels; isNext when they move toward the next page. */
    void onPageScrolled(boolean isNext, int dx);

    /** The user's finger let go of the pages. */
    void onPageReleased();
}
