/*
 * Plays a repeating swipe-hint animation on three arrow children. A single 1680 ms linear
 * ValueAnimator drives one shared position, and its evaluator turns that position into a staggered
 * slide and fade for each arrow. A self-reposting runnable on mHandler starts the set every 5000
 * ms and queues message 1 to end it 1680 ms later. Visibility changes and screen off/on broadcasts
 * cancel the cycle or restart it after 2000 ms, and the screen receiver is registered only while
 * the view is attached.
 */
package com.evbevan.lockscreen.ui.widgets;

import android.animation.AnimatorSet;
import android.animation.FloatEvaluator;
import android.animation.ValueAnimator;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.animation.LinearInterpolator;
import android.widget.RelativeLayout;

import com.evbevan.shenzhi.R;

public class UnlockArrowHolder extends RelativeLayout {

    /**
     * Ending this set jumps the evaluator to its final value, where every arrow rests at twice the
     * animation distance with alpha 0.
     */
    public AnimatorSet mAnimatorSet;
    /**
     * Pixel length of one fade-in or fade-out leg; each arrow travels twice this.
     */
    private int mArrowAnimationDistance;
    /**
     * Pixel lag between arrows along the shared position, which staggers them.
     */
    private int mArrowGap;
    private UnlockArrow[] mArrows;
    private boolean mAttached;
    private ValueAnimator mValueAnimator;

    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Message 1 is the stop signal, used both by the timer in mRunnable and for immediate
            // stops when hidden or when the screen turns off.
            if (msg.what == 1) {
                mAnimatorSet.end();
            }
        }
    };

    private Runnable mRunnable = new Runnable() {
        @Override
        public void run() {
            mAnimatorSet.start();
            // This delay matches the animator duration, so the stop lands as a full pass finishes.
            mHandler.sendEmptyMessageDelayed(1, 1680);
            // Reposting keeps the cycle running until removeCallbacks cancels it.
            mHandler.postDelayed(mRunnable, 5000);
        }
    };

    public UnlockArrowHolder(Context context) {
        super(context);
        init();
    }

    public UnlockArrowHolder(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public UnlockArrowHolder(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (!mAttached) {
            mAttached = true;
            registerReceiver();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (mAttached) {
            mHandler.removeCallbacks(mRunnable);
            unregisterReceiver();
            mAttached = false;
        }
    }

    @Override
    public void setVisibility(int visibility) {
        switch (visibility) {
            case VISIBLE:
                // Removing first leaves at most one pending runnable, so repeated VISIBLE calls do
                // not stack cycles.
                mHandler.removeCallbacks(mRunnable);
                mHandler.postDelayed(mRunnable, 2000);
                break;
            case INVISIBLE:
                mHandler.removeCallbacks(mRunnable);
                // Ends any running pass at once, leaving the arrows transparent.
                mHandler.sendEmptyMessage(1);
                break;
            case GONE:
                mHandler.removeCallbacks(mRunnable);
                mHandler.sendEmptyMessage(1);
                break;
        }
        super.setVisibility(visibility);
    }

    private final BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Screen off stops the hint as hiding does; screen on restarts it after the same 2000
            // ms delay as becoming visible.
            if ("android.intent.action.SCREEN_OFF".equals(intent.getAction())) {
                mHandler.removeCallbacks(mRunnable);
                mHandler.sendEmptyMessage(1);
            } else if ("android.intent.action.SCREEN_ON".equals(intent.getAction())) {
                mHandler.removeCallbacks(mRunnable);
                mHandler.postDelayed(mRunnable, 2000);
            }
        }
    };

    private void init() {
        mArrowAnimationDistance = (int) getResources().getDimension(R.dimen.unlock_arrow_animation_distance);
        mArrowGap = getResources().getDimensionPixelSize(R.dimen.unlock_arrow_gap);

        mArrows = new UnlockArrow[3];
        for (int i = 0; i < 3; i++) {
            mArrows[i] = new UnlockArrow(getContext());
            // Arrows start transparent so nothing shows before the first pass.
            mArrows[i].setAlpha(0);
            addView(mArrows[i]);
        }

        // With D the distance and G the gap, the end value 2D+2G lets the last arrow, lagging by
        // 2G, just reach 2D; e.g. D=10, G=4 gives 28, where all three clamp to 20 with alpha 0.
        // The start is a boxed Integer and the end a Float, both read through Number.floatValue.
        Object[] values = {0, (float) (mArrowAnimationDistance * 2 + mArrowGap * 2)};

        mValueAnimator = ValueAnimator.ofObject(new UnlockArrowHolderEvaluator(this), values);
        mValueAnimator.setDuration(1680);

        mAnimatorSet = new AnimatorSet();
        mAnimatorSet.setInterpolator(new LinearInterpolator());
        mAnimatorSet.play(mValueAnimator);
    }

    private class UnlockArrowHolderEvaluator extends FloatEvaluator {

        private UnlockArrowHolder unlockArrowHolder;

        public UnlockArrowHolderEvaluator(UnlockArrowHolder unlockArrowHolder) {
            this.unlockArrowHolder = unlockArrowHolder;
        }

        @Override
        public Float evaluate(float fraction, Number startValue, Number endValue) {

            float value = startValue.floatValue() + (endValue.floatValue() - startValue.floatValue()) * fraction;

            for (int i = 0; i < 3; i++) {

                // Each later arrow lags by one more gap and is clamped to [0, 2D]; with D=10, G=4
                // and value 14 the arrows sit at 14, 10 and 6.
                float transX = value - unlockArrowHolder.mArrowGap * i;

                if (transX < 0) {
                    transX = 0;
                } else if (transX > unlockArrowHolder.mArrowAnimationDistance * 2) {
                    transX = unlockArrowHolder.mArrowAnimationDistance * 2;
                }

                unlockArrowHolder.mArrows[i].setTranslationX(transX);

                float alpha;

                // Alpha rises linearly from 0 at 0 to 1 at D, then falls back to 0 at 2D; the
                // positions above give 0.6, 1 and 0.6.
                if (transX > unlockArrowHolder.mArrowAnimationDistance) {
                    alpha = (unlockArrowHolder.mArrowAnimationDistance * 2 - transX) / unlockArrowHolder.mArrowAnimationDistance;
                } else {
                    alpha = transX / unlockArrowHolder.mArrowAnimationDistance;
                }

                unlockArrowHolder.mArrows[i].setAlpha(alpha);
            }

            return value;
        }
    }

    private void registerReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("android.intent.action.SCREEN_ON");
        filter.addAction("android.intent.action.SCREEN_OFF");
        getContext().registerReceiver(mReceiver, filter);
    }

    private void unregisterReceiver() {
        getContext().unregisterReceiver(mReceiver);
    }

}
