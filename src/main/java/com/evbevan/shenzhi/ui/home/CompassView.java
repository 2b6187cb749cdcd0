/*
 * Compass image that rotates its drawable about the view center to follow the device heading.
 * registerListenercom fetches the orientation sensor, resets the angles, registers a listener at
 * game rate and starts a main-thread updater 20 ms later. The listener only stores the negated
 * azimuth, normalized to 0 to 360, as the target. The updater runs every 50 ms, moves the drawn
 * angle part of the way toward that target along the shorter arc and redraws. destoryview sets the
 * stop flag, which ends the updater's reposting, and unregisters the listener.
 */
package com.evbevan.shenzhi.ui.home;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.animation.AccelerateInterpolator;
import android.widget.ImageView;

import com.evbevan.shenzhi.R;
import com.evbevan.shenzhi.util.BitmapUtil;

/**
 * @ 功能描述： 指南针View。
 */
public class CompassView extends ImageView {
    /**
     * Cap on distance in the updater; once clamped, distance never exceeds this, so the
     * interpolator input there is always 0.3.
     */
    private final float MAX_ROATE_DEGREE = 1.0f;// 旋转角度
    private SensorManager mSensorManager;// 提供方向传感器的方法
    private Sensor mOrientationSensor;// 保存传感器
    /**
     * Angle currently drawn, in degrees; the updater keeps it normalized.
     */
    private float mDirection;// 指针方向
    /**
     * Angle the updater moves toward; written by the sensor listener.
     */
    private float mTargetDirection;//目标方向
    private AccelerateInterpolator mInterpolator;// 加速变换器
    /**
     * True stops the updater from reposting itself.
     */
    private boolean mStopDrawing;// 停止绘制标志
    protected final Handler mHandler = new Handler();// 消息处理

    private Bitmap bitmap;//背景图片

    public CompassView(Context context) {
        super(context);
    }

    public CompassView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mDirection = 0.0f;
        // Null makes the next onDraw fetch the current drawable and size it.
        compass = null;
    }


    /**
     * 加载指南针图片
     */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        setImageBitmap(BitmapUtil.parsingThemeBitmap(getContext(), R.drawable.sd_zhennanzhen_rotato));
    }

    /**
     * 预加载主题图片
     */
    public void loadThemeImage() {
        BitmapUtil.getThemeBitmap(getContext(), R.drawable.sd_zhennanzhen_rotato);
    }

    /**
     * 显示时候进入主题图片
     */
    public void showThemeImage() {
        // Only this method stores a bitmap in the field, so clearMemory recycles the image set
        // here and not the one set on inflate.
        bitmap = BitmapUtil.getThemeBitmap(getContext(), R.drawable.sd_zhennanzhen_rotato);
        setImageBitmap(bitmap);
        compass = null;
        invalidate();
    }


    /**
     * 清除内存
     */
    public void clearMemory() {
        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
            bitmap = null;
        }
    }


    /**
     * 注册监听
     */
    public void registerListenercom() {
        initServices();
        initResources();
        if (mOrientationSensor != null) {
            mSensorManager.registerListener(mOrientationSensorEventListener, mOrientationSensor,
                    SensorManager.SENSOR_DELAY_GAME);
        }
        // initResources leaves the flag true; it is cleared only after registration so the updater
        // posted next keeps running.
        mStopDrawing = false;
        mHandler.postDelayed(mCompassViewUpdater, 20);
    }

    private Drawable compass = null;

    @Override
    protected void onDraw(Canvas canvas) {
        if (compass == null) {
            compass = getDrawable();
            // Bounds match the view size at the first draw and stay fixed until compass is reset
            // to null.
            compass.setBounds(0, 0, getWidth(), getHeight());
        }

        canvas.save();
        // Rotates by mDirection degrees about the center; super.onDraw is not called, so only this
        // rotated drawable is drawn.
        canvas.rotate(mDirection, getWidth() / 2, getHeight() / 2);
        compass.draw(canvas);
        canvas.restore();
    }

    /**
     * 改变指针方向。
     *
     * @param direction 旋转的角度
     */

    public void updateDirection(float direction) {
        mDirection = direction;
        invalidate();
    }

    /**
     * 初始化所有的服务
     */

    private void initServices() {
        mSensorManager = (SensorManager) getContext().getSystemService(Context.SENSOR_SERVICE);
        // getDefaultSensor returns null when no orientation sensor exists; registration and
        // unregistration are then skipped.
        mOrientationSensor = mSensorManager.getDefaultSensor(Sensor.TYPE_ORIENTATION);
    }

    /**
     * 初始化所有变量
     */

    private void initResources() {
        mDirection = 0.0f;
        mTargetDirection = 0.0f;
        mInterpolator = new AccelerateInterpolator();
        mStopDrawing = true;
    }

    /**
     * 对进行数值regulation。
     *
     * @param degree
     * @return
     */
    private float normalizeDegree(float degree) {
        // Adding 720 keeps the sum positive for inputs down to -720, so % yields 0 up to below
        // 360; for example -90 gives 630 % 360 = 270.
        return (degree + 720) % 360;
    }

    /**
     * 具体处理传感器数据
     */
    private SensorEventListener mOrientationSensorEventListener = new SensorEventListener() {
        public void onAccuracyChanged(Sensor sensor, int accuracy) {
        }

        public void onSensorChanged(SensorEvent event) {
            // values[0] is the azimuth; negating it turns the drawing opposite to the device's
            // turn.
            float direction = event.values[0] * -1.0f;
            mTargetDirection = normalizeDegree(direction);
        }
    };

    /**
     * 定时改变指针方向，使指针转动平滑。
     */
    protected Runnable mCompassViewUpdater = new Runnable() {
        public void run() {
            if (!mStopDrawing) {
                if (mDirection != mTargetDirection) {
                    float to = mTargetDirection;
                    // Picks the shorter arc: with mDirection 350 and target 10, to - mDirection is
                    // -340, so to becomes 370 and the needle moves +20 rather than -340.
                    if (to - mDirection > 180) {
                        to -= 360;
                    } else if (to - mDirection < -180) {
                        to += 360;
                    }
                    float distance = to - mDirection;
                    if (Math.abs(distance) > MAX_ROATE_DEGREE) {
                        distance = distance > 0 ? MAX_ROATE_DEGREE : (-1.0f * MAX_ROATE_DEGREE);
                    }
                    // Moves by (to - mDirection) times the interpolation of 0.3, which a default
                    // AccelerateInterpolator squares to 0.09; from 350 toward 370 that step is
                    // 1.8, giving 351.8.
                    mDirection = normalizeDegree(mDirection
                            + ((to - mDirection) * mInterpolator.getInterpolation(Math.abs(distance) > MAX_ROATE_DEGREE ? 0.4f
                            : 0.3f)));
                    updateDirection(mDirection);
                }
                // Reposts only while not stopped, so destoryview ends the cycle after the current
                // run.
                mHandler.postDelayed(mCompassViewUpdater, 50);
            }
        }
    };

    /**
     * 停止绘制并注销传感器监听
     */
    public void destoryview() {
        // The updater sees the flag on its next run and stops reposting.
        this.mStopDrawing = true;
        if (this.mOrientationSensor != null) {
            mSensorManager.unregisterListener(mOrientationSensorEventListener);
        }
    }
}
