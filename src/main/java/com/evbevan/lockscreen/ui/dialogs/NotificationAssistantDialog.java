/*
 * Builds a two-button prompt as a system overlay window. The positive button hands the click to
 * the caller and the negative button just closes the prompt. It is created once in the constructor
 * and reused.
 */
package com.evbevan.lockscreen.ui.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.evbevan.shenzhi.R;

public class NotificationAssistantDialog {

    private Context                 mContext;
    private View.OnClickListener    mOnClickListener;
    private Dialog                  mDialog;
    private TextView                mPositive;
    private TextView                mNegative;

    public NotificationAssistantDialog(Context context, View.OnClickListener listener) {
        mContext = context;
        mOnClickListener = listener;
        buildDialog();
    }

    private void buildDialog() {
        mDialog = new Dialog(mContext, R.style.Theme_Dialog);
        // The TYPE_PHONE window type lets the prompt show over other apps, which requires overlay
        // permission. It is set here, before the dialog is ever shown.
        mDialog.getWindow().setType(WindowManager.LayoutParams.TYPE_PHONE);
        View v = LayoutInflater.from(mContext).inflate(R.layout.dialog_notification_assistant, null);
        initView(v);
        initListener();
        mDialog.setCanceledOnTouchOutside(false);

        mDialog.setContentView(v);
    }

    private void initView(View v) {
        mPositive = (TextView) v.findViewById(R.id.btn_positive);
        mNegative = (TextView) v.findViewById(R.id.btn_negative);
    }

    private void initListener() {
        // Clicking positive leaves the dialog open, so the caller's listener must call dismiss()
        // when it is done.
        mPositive.setOnClickListener(mOnClickListener);
        mNegative.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
            }
        });
    }

    public void show() {
        mDialog.show();
    }

    public void dismiss() {
        mDialog.dismiss();
    }
}
