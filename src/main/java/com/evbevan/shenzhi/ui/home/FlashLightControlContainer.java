/*
 * Frame that holds the flashlight control view and the compass and drives the flashlight's blink
 * modes. On inflate it finds both children and registers itself as the listener on the shared
 * LigthUtil instance. changeswitchligth optionally plays an on or off click based on the control
 * view's current state, stops any running blink, then picks a mode from ligthnum. A value of 0
 * reports the stored flashlight type to the type-change listener, 10 starts an SOS loop on
 * ParallelTask, and any other value starts a Timer that toggles the light. Theme, compass and
 * memory calls are forwarded to the children.
 */
package com.evbevan.shenzhi.ui.home;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.evbevan.common.util.ParallelTask;
import com.evbevan.light.Light;
import com.evbevan.shenzhi.R;
import com.evbevan.shenzhi.util.LigthUtil;
import com.evbevan.shenzhi.util.ObjectFactory;
import com.evbevan.shenzhi.util.SoundEffect;
import com.evbevan.shenzhi.util.TorchConstant;

import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.Callable;
import java.util.concurrent.Future;

/**
 * @ 功能描述： 主页容器控件
 */
public class FlashLightControlContainer extends FrameLayout implements LigthUtil.OnListerOpenLights {
    private FlashLightControlView flashLightControlView;// 手电筒
    private CompassView compassView;// 指南针
    /**
     * Must be set through setOnFlashLightLintener before a ligthnum of 0 arrives, since case 0
     * calls it without a null check.
     */
    private FlashLightTypeView.IFlashLightTypeChange flashLightTypeChange;
    LigthUtil ligthUtil = LigthUtil.getInstance();
    /**
     * Timer for the even blink mode; non-null only while that mode runs.
     */
    private Timer timer;
    /**
     * Future of the SOS loop; non-null only while it runs.
     */
    Future<?> future;

    private ObjectFactory objectFactory = ObjectFactory.getInstance();
    /**
     * Shared constants; flashlightType is read from here when ligthnum is 0.
     */
    private TorchConstant torchConstant = objectFactory.getConstantUtil();

    public FlashLightControlContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        flashLightControlView = (FlashLightControlView) findViewById(R.id.flashlightcontrolview);
        compassView = (CompassView) findViewById(R.id.compassimage);
        // Registers this container as LigthUtil's OnListerOpenLights listener.
        ligthUtil.setListeropenligth(this);

    }

    public void setOnFlashLightLintener(FlashLightTypeView.IFlashLightTypeChange flashLightTypeChange) {
        this.flashLightTypeChange = flashLightTypeChange;
    }

    /**
     * 指南针监听
     */
    public void setOnconpassListener() {
        // Starts sensor updates; pair it with destoryCompass so the sensor listener is
        // unregistered.
        compassView.registerListenercom();

    }

    /**
     * 销毁指南针，销毁传感器
     */
    public void destoryCompass() {
        compassView.destoryview();
    }

    /**
     * 预加载主题图片
     */
    public void loadThemeImage() {
        flashLightControlView.loadThmemImage();
        compassView.loadThemeImage();
    }

    /**
     * 显示时候换上主题图片
     */
    public void showThemeImage() {
        flashLightControlView.showThemeImage();
        compassView.showThemeImage();

    }

    //手电筒是否打开
    public boolean isFlashLightState() {
        // The on state is read from the control view's isIsupbtn flag.
        return flashLightControlView.isIsupbtn();
    }

    //设置手电筒开关状态
    public void setFlashlightState(boolean state) {
        flashLightControlView.setIsupbtn(state);
    }

    /**
     * Stops both blink modes; cancelling the Future interrupts the SOS loop if it is running.
     */
    public void stopBlinkTask() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        if (future != null) {
            future.cancel(true);
            future = null;
        }
    }

    @Override
    public void changeswitchligth(boolean isopen, int ligthnum, boolean isvoice) {
        // The sound follows the control view's current state, not the isopen argument.
        if (isvoice) {
            if (isFlashLightState()) {
                SoundControl.playOnce(SoundEffect.SOUND_CLICK_ON_OPEN);// 开灯
            } else {
                SoundControl.playOnce(SoundEffect.SOUND_CLICK_OFF_COLSE);// 关灯
            }
        }

        // 停止正在进行的闪烁任务
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        if (future != null) {
            future.cancel(true);
            future = null;
        }

        // Old blink work has been stopped above, so a new mode started here does not run alongside
        // an earlier one.
        switch (ligthnum) {
            case 0:
                flashLightTypeChange.flashLightChange(torchConstant.flashlightType);
                break;
            case 10://sos模式
                timeSOSTask();
                break;
            default://闪烁
                // The period is 1000 / ligthnum ms, so 5 gives 200 ms and the light is toggled
                // every 200 ms. The period must be positive or Timer.schedule throws
                // IllegalArgumentException, which a ligthnum above 1000 or below 0 would cause; 0
                // never reaches this line.
                timeTask(1000 / ligthnum);
                break;
        }

    }


    /**
     * 通过定时器循环切换闪烁
     *
     * @param period 闪烁周期（毫秒）
     */

    public void timeTask(int period) {
        // 创建一个Timer对象， 用于周期执行任务
        timer = new Timer();
        TimerTask task = new TimerTask() {
            // Starts true so the first run, at delay 0, turns the light on; each later run flips
            // it.
            boolean isOpen = true;

            @Override
            public void run() {
                // Runs on the Timer's own thread, not the main thread.
                Light.switchForServiceLight(getContext().getApplicationContext(), isOpen);
                isOpen = !isOpen;
            }
        };

        // First run is immediate, then every period ms with fixed-delay scheduling.
        timer.schedule(task, 0, period);

    }

    /**
     * sos报警模式
     *
     * @return
     */

    public Future<?> timeSOSTask() {
        // Runs until the Future is cancelled with interruption. One pass lasts 9500 ms: three 300
        // ms flashes with 300 ms gaps and a 500 ms pause, three 800 ms flashes with 800 ms gaps
        // and a 500 ms pause, then three short flashes and a 1500 ms pause.
        future = ParallelTask.getInstance().commitTaskForResponse(new Callable<Object>() {
            @Override
            public Object call() throws Exception {

                try {
                    while (true) {
                        //短3次
                        Light.switchForServiceLight(getContext().getApplicationContext(), true);
                        Thread.sleep(300);
                        Light.switchForServiceLight(getContext().getApplicationContext(), false);
                        Thread.sleep(300);
                        Light.switchForServiceLight(getContext().getApplicationContext(), true);
                        Thread.sleep(300);
                        Light.switchForServiceLight(getContext().getApplicationContext(), false);
                        Thread.sleep(300);
                        Light.switchForServiceLight(getContext().getApplicationContext(), true);
                        Thread.sleep(300);
                        Light.switchForServiceLight(getContext().getApplicationContext(), false);
                        Thread.sleep(500);
                        // 长三次
                        Light.switchForServiceLight(getContext().getApplicationContext(), true);
                        Thread.sleep(800);
                        Light.switchForServiceLight(getContext().getApplicationContext(), false);
                        Thread.sleep(800);
                        Light.switchForServiceLight(getContext().getApplicationContext(), true);
                        Thread.sleep(800);
                        Light.switchForServiceLight(getContext().getApplicationContext(), false);
                        Thread.sleep(800);
                        Light.switchForServiceLight(getContext().getApplicationContext(), true);
                        Thread.sleep(800);
                        Light.switchForServiceLight(getContext().getApplicationContext(), false);
                        Thread.sleep(500);
                        // 短3次
                        Light.switchForServiceLight(getContext().getApplicationContext(), true);
                        Thread.sleep(300);
                        Light.switchForServiceLight(getContext().getApplicationContext(), false);
                        Thread.sleep(300);
                        Light.switchForServiceLight(getContext().getApplicationContext(), true);
                        Thread.sleep(300);
                        Light.switchForServiceLight(getContext().getApplicationContext(), false);
                        Thread.sleep(300);
                        Light.switchForServiceLight(getContext().getApplicationContext(), true);
                        Thread.sleep(300);
                        Light.switchForServiceLight(getContext().getApplicationContext(), false);
                        Thread.sleep(1500);
                    }
                } catch (InterruptedException e) {
                    // An interrupt during any sleep lands here; the light keeps whatever state the
                    // last switch call set.
                    e.printStackTrace();
                    return null;
                }
            }
        });
        return future;

    }

    /**
     * 清楚内存方法
     */
    public void clearMemory() {
        if (timer != null) {
            timer.cancel();
            // purge drops cancelled tasks from the timer's queue; stopBlinkTask does not do this
            // step.
            timer.purge();
            timer = null;
        }
        if (future != null) {
            future.cancel(true);
            future = null;
        }

    }

    public void recycle() {
        // Hands bitmap recycling to both children.
        flashLightControlView.clearMemory();
        compassView.clearMemory();
    }
}
