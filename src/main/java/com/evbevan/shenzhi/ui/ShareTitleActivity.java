/*
 * Gives BaseActivity subclasses a shared title bar that they can restyle, plus a handler that
 * closes the screen.
 */
package com.evbevan.shenzhi.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.evbevan.shenzhi.R;

public abstract class ShareTitleActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onContentChanged() {
        super.onContentChanged();
        // Runs after super.onContentChanged, so the subclass's initView, initListener and initData
        // have already finished.
        autoTiltleHeight();
    }

    /**
     * Each setter looks up its view by id on every call, so the layout must contain that id or the
     * call fails on a null view.
     */
    protected void setTitleBackground(int resId) {
        View v = findViewById(R.id.title);
        v.setBackgroundResource(resId);
    }

    protected void setTitleviewxian(int visibility) {
        View view = findViewById(R.id.titleview);
        view.setVisibility(visibility);
    }

    protected void setTitleBackBtn(int resId) {
        ImageView v = (ImageView) findViewById(R.id.back);
        v.setBackgroundResource(resId);
    }

    protected void setTitleName(int resid) {
        TextView v = (TextView) findViewById(R.id.title_name);
        v.setText(resid);
    }

    protected void setTitleNameColor(int color) {
        TextView v = (TextView) findViewById(R.id.title_name);
        v.setTextColor(color);
    }

    protected void setTitleName(String title) {
        TextView v = (TextView) findViewById(R.id.title_name);
        v.setText(title);
    }

    /**
     * 是否要自动修改标题高度
     */

    public void autoTiltleHeight() {

    }

    /**
     * Public with a single View parameter, the signature the platform requires for a layout
     * onClick handler; it only finishes the activity.
     */
    public void onBack(View v) {

        finish();

    }
}
