/*
 * Wraps a description dialog with two buttons: the positive button runs the caller's listener and
 * the negative button only dismisses. The dialog is built once in the constructor and then reused
 * by show and dismiss.
 */
package com.evbevan.lockscreen.ui.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.evbevan.shenzhi.R;

public class LockScreenDescriptionDialog {

    private Context                 mContext;
    private View.OnClickListener    mOnClickListener;
    private Dialog                  mDialog;
    private TextView                mPositive;
    private TextView                mNegative;

    public LockScreenDescriptionDialog(Context context, View.OnClickListener listener) {
        mContext = context;
        mOnClickListener = listener;
        buildDialog();
    }

    private void buildDialog() {
        mDialog = new Dialog(mContext, R.style.Theme_Dialog);
        View v = LayoutInflater.from(mContext).inflate(R.layout.dialog_lockscreen_description, null);
        initView(v);
        initListener();
        // Touching outside does not close it, but the back key still can, because the dialog stays
        // cancelable.
        mDialog.setCanceledOnTouchOutside(false);

        mDialog.setContentView(v);
    }

    private void initView(View v) {
        mPositive = (TextView) v.findViewById(R.id.btn_positive);
        mNegative = (TextView) v.findViewById(R.id.btn_negative);
    }

    private void initListener() {
        // The positive listener does not close the dialog itself; the caller closes it through
        // dismiss().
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
