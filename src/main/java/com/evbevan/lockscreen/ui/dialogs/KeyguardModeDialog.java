/*
 * Offers three keyguard choices in a dialog, all wired to one caller-supplied click listener,
 * which tells them apart by view id.
 */
package com.evbevan.lockscreen.ui.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.evbevan.shenzhi.R;

public class KeyguardModeDialog extends Dialog {

    private View.OnClickListener mListener;

    private TextView mTvPattern;
    private TextView mTvNumber;
    private TextView mTvTime;

    public KeyguardModeDialog(Context context, View.OnClickListener listener) {
        super(context, R.style.Theme_Dialog);
        mListener = listener;
        // setContentView triggers onContentChanged, so the views are found and the listener is
        // attached before the constructor returns. This is why mListener must be assigned first.
        setContentView(R.layout.dialog_keyguard_mode);
    }

    @Override
    public void onContentChanged() {
        super.onContentChanged();
        initView();
        initListener();
    }

    private void initView() {
        mTvPattern = (TextView) findViewById(R.id.tv_pattern);
        mTvNumber = (TextView) findViewById(R.id.tv_number);
        mTvTime = (TextView) findViewById(R.id.tv_time);
    }

    private void initListener() {
        mTvPattern.setOnClickListener(mListener);
        mTvNumber.setOnClickListener(mListener);
        mTvTime.setOnClickListener(mListener);
    }
}
