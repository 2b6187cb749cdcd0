/*
 * Hosts the Candle renderer in an activity and lets it close the screen. The renderer posts -1 to
 * the static exitHandler, which finishes this activity. Back also returns to FindActivity unless
 * the fromHome extra was true.
 */
package com.evbevan.shenzhi.ui.find;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.RelativeLayout;

import com.badlogic.gdx.backends.android.AndroidApplication;

public class CandleActivity extends AndroidApplication {
    /**
     * Static so Candle can reach it; each onCreate replaces it with a handler for the newest
     * instance.
     */
    public static Handler exitHandler;
    private boolean isFromHome = false;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        RelativeLayout layout = new RelativeLayout(this);
        View gameView = initializeForView(new Candle(), false);
        layout.addView(gameView);
        setContentView(layout);
        if(getIntent().getExtras() != null && getIntent().getExtras().containsKey("fromHome")){
            isFromHome = getIntent().getExtras().getBoolean("fromHome");
        }
        exitHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == -1) {
                    CandleActivity.this.finish();
                }
            }
        };
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        if (!isFromHome) {
            startActivity(new Intent(this, FindActivity.class));
        }
        finish();
    }
}
