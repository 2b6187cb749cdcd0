/*
 * Shows a full-screen warning-lamp effect by switching the background of one layout between red,
 * black and blue. onResume paints red at once and starts a background loop through ParallelTask
 * that posts message codes with fixed sleeps between them. The handler, created on the main
 * thread, maps each code to a color and applies it there. onPause cancels the loop's Future with
 * interruption, which ends it. Pressing back returns to FindActivity unless the activity was
 * started with the fromHome extra set to true.
 */
package com.evbevan.shenzhi.ui.find;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.LinearLayout;

import com.evbevan.common.util.ParallelTask;
import com.evbevan.shenzhi.R;
import com.evbevan.shenzhi.ui.ShareTitleActivity;

import java.util.concurrent.Callable;
import java.util.concurrent.Future;

/**
 * @ 功能描述： 　警示红灯
 */
public class WarninglampActivity extends ShareTitleActivity {
    /**
     * The layout whose background color the handler changes; assigned in initView.
     */
    private LinearLayout liner_bule;// 背景色
    /**
     * Handle of the running color loop; set by timeTask, cancelled and cleared in onPause.
     */
    protected Future<?> future;// 开启线程
    /**
     * Stays false unless the launching intent carries a fromHome boolean; decides whether a back
     * press opens FindActivity.
     */
    private boolean isFromHome = false; //是否从主页启动

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.warninglamp);
        // Only a present fromHome key changes the default; missing extras leave it false.
        if (getIntent().getExtras() != null && getIntent().getExtras().containsKey("fromHome")) {
            isFromHome = getIntent().getExtras().getBoolean("fromHome");
        }
    }

    @Override
    protected void initView() {
        liner_bule = (LinearLayout) findViewById(R.id.liner_bule);

    }

    @Override
    protected void initListener() {

    }

    @Override
    protected void initData() {

    }

    @Override
    protected void clearMemory() {

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Queues red on the main thread right away, so the screen turns red before the loop's
        // first message arrives.
        mhandler.obtainMessage(0).sendToTarget();
        timeTask();
    }

    /**
     * 通过线程循环调用handler参数
     */
    public Future<?> timeTask() {
        // Each pass of this loop takes 960 ms: red 80, black 20, red 80, black 300, then blue 80,
        // black 20, blue 80, black 300.
        future = ParallelTask.getInstance().commitTaskForResponse(new Callable<Object>() {
            @Override
            public Object call() throws Exception {

                try {
                    while (true) {
                        mhandler.obtainMessage(0).sendToTarget();
                        Thread.sleep(80);
                        mhandler.obtainMessage(1).sendToTarget();
                        Thread.sleep(20);
                        mhandler.obtainMessage(2).sendToTarget();
                        Thread.sleep(80);
                        mhandler.obtainMessage(3).sendToTarget();
                        Thread.sleep(300);

                        mhandler.obtainMessage(5).sendToTarget();
                        Thread.sleep(80);
                        mhandler.obtainMessage(6).sendToTarget();
                        Thread.sleep(20);
                        mhandler.obtainMessage(7).sendToTarget();
                        Thread.sleep(80);
                        mhandler.obtainMessage(8).sendToTarget();
                        Thread.sleep(300);
                    }
                } catch (InterruptedException e) {
                    return null;
                }
            }
        });
        return future;
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Clearing the field after cancelling makes a second onPause do nothing.
        if (future != null) {
            future.cancel(true);
            future = null;
        }
    }

    /**
     * 实现 handleMessage（）方法，用于接收消息，并标志处理发送过来的消息
     */
    private Handler mhandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            // Codes 0 and 2 give red, 1, 3, 6 and 8 give black, 5 and 7 give blue, 4 gives white;
            // any other code is ignored.
            switch (msg.what) {
                case 0:
                    liner_bule.setBackgroundColor(getResources().getColor(R.color.liner_red));
                    break;
                case 1:
                    liner_bule.setBackgroundColor(getResources().getColor(R.color.black));
                    break;
                case 2:
                    liner_bule.setBackgroundColor(getResources().getColor(R.color.liner_red));

                    break;
                case 3:
                    liner_bule.setBackgroundColor(getResources().getColor(R.color.black));
                    break;
                case 4:
                    liner_bule.setBackgroundColor(getResources().getColor(R.color.white));
                    break;


                case 5:
                    liner_bule.setBackgroundColor(getResources().getColor(R.color.liner_bule));
                    break;
                case 6:
                    liner_bule.setBackgroundColor(getResources().getColor(R.color.black));
                    break;
                case 7:
                    liner_bule.setBackgroundColor(getResources().getColor(R.color.liner_bule));
                    break;
                case 8:
                    liner_bule.setBackgroundColor(getResources().getColor(R.color.black));
                    break;

                default:
                    break;
            }
        }
    };

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Without fromHome the user is sent back to FindActivity before this activity finishes.
        if (!isFromHome)
            startActivity(new Intent(this, FindActivity.class));
        finish();
    }
}
