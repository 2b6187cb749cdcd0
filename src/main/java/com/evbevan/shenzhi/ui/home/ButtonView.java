/*
 * Button that draws its background from two theme bitmaps, a normal one and a pressed one, and
 * swaps between them on touch. onTouchEvent records whether a finger is down and requests a
 * redraw; onDraw then sets the matching background. Images are loaded on inflate, can be preloaded
 * with loadThemeImage and are swapped in with showImage. clearMemory recycles both held bitmaps,
 * and showImage assigns new ones.
 */
package com.evbevan.shenzhi.ui.home;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.Button;

import com.evbevan.shenzhi.R;
import com.evbevan.shenzhi.util.BitmapUtil;
import com.evbevan.shenzhi.util.ObjectFactory;

/**
 * @ 功能描述： 主页按钮
 */
@SuppressLint("DrawAllocation")
public class ButtonView extends Button {

    private BitmapDrawable bdNormal;
    private BitmapDrawable bdPress;

    /**
     * True between ACTION_DOWN and ACTION_UP or ACTION_CANCEL; read by onDraw to pick the pressed
     * image.
     */
    private boolean isDown = false;

    public ButtonView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        bdNormal = BitmapUtil.parsingThemeBitmapDrawable(getContext(), R.drawable.ic_home_find_n);
        bdPress = BitmapUtil.parsingThemeBitmapDrawable(getContext(), R.drawable.ic_home_find_p);
        // Text color comes from the shared constants held by ObjectFactory.
        setTextColor(ObjectFactory.getInstance().getConstantUtil().textNormal);
        setBackgroundDrawable(bdNormal);
    }

    /**
     * 显示时候换上主题图片
     */
    public void showImage() {
        // Uses the same getThemeBitmapDrawable call that loadThemeImage makes ahead of time,
        // unlike onFinishInflate.
        bdNormal = BitmapUtil.getThemeBitmapDrawable(getContext(), R.drawable.ic_home_find_n);
        bdPress = BitmapUtil.getThemeBitmapDrawable(getContext(), R.drawable.ic_home_find_p);
        setBackgroundDrawable(bdNormal);
        setTextColor(ObjectFactory.getInstance().getConstantUtil().textNormal);
        invalidate();
    }

    /**
     * 预加载主题图片
     */
    public void loadThemeImage() {
        // Results are discarded; only the calls themselves are made ahead of showImage.
        BitmapUtil.getThemeBitmapDrawable(getContext(), R.drawable.ic_home_find_n);
        BitmapUtil.getThemeBitmapDrawable(getContext(), R.drawable.ic_home_find_p);
    }

    /**
     * 清除内存
     */
    public void clearMemory() {
        if (bdNormal != null) {
            Bitmap bitmap = bdNormal.getBitmap();
            // Skips bitmaps already recycled, so a second clearMemory does not recycle them again.
            if (!bitmap.isRecycled()) {
                bitmap.recycle();
            }
        }

        if (bdPress != null) {
            Bitmap bitmap = bdPress.getBitmap();
            if (!bitmap.isRecycled()) {
                bitmap.recycle();
            }
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // The background is chosen from isDown on every draw, after super has drawn the text.
        if (isDown) {
            setBackgroundDrawable(bdPress);
        } else {
            setBackgroundDrawable(bdNormal);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only DOWN, UP and CANCEL change isDown. Other actions leave the pressed image as it is.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                isDown = true;
                postInvalidate();
                break;

            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                isDown = false;
                postInvalidate();
                break;
        }

        // super still receives every event, so normal click handling runs.
        return super.onTouchEvent(event);
    }

    /**
     * 接口：手电筒开关状态监听
     *
     */
    public interface OnFlashLightSwitchListener {

        /**
         * Receives the new on or off state of the flashlight.
         */
        void switchState(boolean isOn);

    }

}
