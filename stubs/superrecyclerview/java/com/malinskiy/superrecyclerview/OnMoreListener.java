// Stand-in for SuperRecyclerView's OnMoreListener (com.malinskiy.superrecyclerview): asked for the
// next page when the list is scrolled near its end.
package com.malinskiy.superrecyclerview;

public interface OnMoreListener {

    /**
     * @param overallItemsCount      items in the list now
     * @param itemsBeforeMore        how close to the end the request fires (the setupMoreListener max)
     * @param maxLastVisiblePosition last visible adapter position
     */
    void onMoreAsked(int overallItemsCount, int itemsBeforeMore, int maxLastVisiblePosition);
}
