/*
 * Follows one gesture from down to up: the down picks the row under the finger and its adapter
 * position, moves decide whether the gesture is a horizontal swipe and drag that row, and the up
 * dismisses, reports a tap, or does nothing. The m-fields carry this state between events and are
 * cleared on up or cancel. Only travel beyond the system touch slop counts as movement.
 */
package com.evbevan.lockscreen.ui.widgets.recyclerview;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.evbevan.lockscreen.ui.overlay.LockScreenOverlay;
import com.evbevan.shenzhi.R;

/**
 * Swipe a row sideways past a third of its width to dismiss it; tap it to display it. With a
 * password on, a tap also brings up the keyguard page, which runs the row's action after unlock.
 */
public class SwipeRecyclerViewTouchListener implements View.OnTouchListener {

    private final RecyclerView mRecyclerView;
    private final SwipeCallback mCallback;
    /**
     * A finger has to travel more than this many pixels on an axis before the gesture counts as
     * moved or swiping.
     */
    private final int mSlop;

    private float mDownX;
    private float mDownY;
    private boolean mSwiping;
    private boolean mMoved;
    private View mDownView;
    /**
     * Captured at down and used at up, so the callback gets the position the gesture started on.
     */
    private int mDownPosition = RecyclerView.NO_POSITION;

    public SwipeRecyclerViewTouchListener(RecyclerView recyclerView, SwipeCallback callback) {
        mRecyclerView = recyclerView;
        mCallback = callback;
        mSlop = ViewConfiguration.get(recyclerView.getContext()).getScaledTouchSlop();
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = event.getX();
                mDownY = event.getY();
                mSwiping = false;
                mMoved = false;
                mDownView = mRecyclerView.findChildViewUnder(mDownX, mDownY);
                mDownPosition = mDownView == null ? RecyclerView.NO_POSITION
                        : mRecyclerView.getChildAdapterPosition(mDownView);
                // Returning false leaves the event to the view's own handling, so scrolling works
                // until a swipe is claimed.
                return false;
            case MotionEvent.ACTION_MOVE: {
                if (mDownView == null)
                    return false;
                float dx = event.getX() - mDownX;
                float dy = event.getY() - mDownY;
                if (Math.abs(dx) > mSlop || Math.abs(dy) > mSlop)
                    mMoved = true;
                // A swipe starts only when horizontal travel passes the slop and outweighs
                // vertical travel; mostly vertical drags stay scrolls.
                if (!mSwiping && Math.abs(dx) > mSlop && Math.abs(dx) > Math.abs(dy)) {
                    mSwiping = true;
                    // Stops ancestors from intercepting the rest of a gesture that is now a swipe.
                    mRecyclerView.getParent().requestDisallowInterceptTouchEvent(true);
                }
                if (mSwiping) {
                    mDownView.setTranslationX(dx);
                    // On a 300px row a 150px drag gives alpha 0.5, and 300px or more gives 0;
                    // max(1, ...) avoids dividing by a zero width before layout.
                    mDownView.setAlpha(Math.max(0f, 1f - Math.abs(dx) / Math.max(1, mDownView.getWidth())));
                    return true;
                }
                return false;
            }
            case MotionEvent.ACTION_UP: {
                View view = mDownView;
                int position = mDownPosition;
                mDownView = null;
                if (view == null || position == RecyclerView.NO_POSITION)
                    return false;
                float dx = event.getX() - mDownX;
                if (mSwiping) {
                    view.setTranslationX(0);
                    view.setAlpha(1f);
                    // The row snaps back either way; dismissal needs more than a third of the
                    // width, e.g. over 100px on a 300px row.
                    if (Math.abs(dx) > view.getWidth() / 3f) {
                        mCallback.onDismiss(mRecyclerView, new int[] { position });
                    }
                    return true;
                }
                if (!mMoved) {
                    mCallback.onDisplay(position);
                    // Only an exact Boolean.TRUE under this tag sends the broadcast that switches
                    // the pager to the keyguard page.
                    if (Boolean.TRUE.equals(mRecyclerView.getTag(R.id.tag_password_enable))) {
                        mRecyclerView.getContext().sendBroadcast(new Intent("com.evbevan.shenzhi.lockscreen.pager.switch")
                                .putExtra("switch_pager_item", LockScreenOverlay.KEYGUARD_PAGER_ITEM));
                    }
                    return true;
                }
                return false;
            }
            case MotionEvent.ACTION_CANCEL:
                if (mDownView != null) {
                    mDownView.setTranslationX(0);
                    mDownView.setAlpha(1f);
                }
                mDownView = null;
                return false;
            default:
                return false;
        }
    }
}
