package com.dorlebex.sdk.api.ui_views;

/**
 * Subclasses load one page in onLoadMore. Because loading starts true, the first onScroll that
 * sees any items counts as a finished load and moves currentPage one past startingPageIndex.
 */
public abstract class RecycleEndlessScrollListener {
    // The minimum amount of items to have below your current scroll position before loading more.
    private int  visibleThreshold        = 5;
    // The current offset index of data you have loaded
    private int  currentPage             = 0;
    // The total number of items in the dataset after the last load
    private int  previousTotalItemCount  = 0;
    // True if we are still waiting for the last set of data to load.
    private boolean loading                = true;
    // Sets the starting page index
    private int     startingPageIndex      = 0;

    public RecycleEndlessScrollListener() {
    }

    public RecycleEndlessScrollListener(int visibleThreshold) {
        this.visibleThreshold = visibleThreshold;
    }

    public RecycleEndlessScrollListener(int visibleThreshold, int startPage) {
        this.visibleThreshold = visibleThreshold;
        this.startingPageIndex = startPage;
        this.currentPage = startPage;
    }

    public void onScroll(int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // If the total item count has dropped below the previous one, assume the
        // list is invalidated and should be reset back to initial state
        if (totalItemCount < previousTotalItemCount) {
            this.currentPage = this.startingPageIndex;
            this.previousTotalItemCount = totalItemCount;
            // A shrink to a list that is not empty keeps the current loading flag.
            if (totalItemCount == 0) { this.loading = true; }
        }
        // If it’s still loading, we check to see if the dataset count has
        // changed, if so we conclude it has finished loading and update the current page
        // number and total item count.
        if (loading && (totalItemCount > previousTotalItemCount)) {
            loading = false;
            previousTotalItemCount = totalItemCount;
            currentPage++;
        }

        // If it isn’t currently loading, we check to see if we have breached
        // the visibleThreshold and need to reload more data.
        // If we do need to reload some more data, we execute onLoadMore to fetch the data.
        if (!loading && (totalItemCount - visibleItemCount) <= (firstVisibleItem + visibleThreshold)) {
            onLoadMore(currentPage , totalItemCount);
            // This is set after the call, so at most one request is made until the item count
            // grows again.
            loading = true;
        }
    }

    // Call this method whenever performing new searches
    public void setCurrentPageAndCount(int newPage, int itemCount) {
        this.currentPage = newPage;
        this.startingPageIndex = newPage;
        this.previousTotalItemCount = itemCount;
        this.loading = false;
    }

    public int getCurrentPage() {
        return this.currentPage;
    }

    // Defines the process for actually loading more data based on page
    public abstract void onLoadMore(int page, int totalItemsCount);
}
