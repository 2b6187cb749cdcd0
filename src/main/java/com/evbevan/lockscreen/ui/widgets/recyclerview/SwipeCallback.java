/*
 * The shown listener always passes onDismiss a one-element array holding the swiped row's adapter
 * position, and passes onDisplay the tapped row's position.
 */
package com.evbevan.lockscreen.ui.widgets.recyclerview;

import android.support.v7.widget.RecyclerView;

/**
 * What SwipeRecyclerViewTouchListener reports: rows swiped away, or a row tapped.
 */
public interface SwipeCallback {

    void onDismiss(RecyclerView recyclerView, int[] reverseSortedPositions);

    void onDisplay(int position);
}
