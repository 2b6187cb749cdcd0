/*
 * Builds a guide dialog once at construction and shows it on demand. A tap on its content or
 * outside it closes it.
 */
package com.evbevan.lockscreen.ui.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.evbevan.shenzhi.R;

public class GuideTorchDialog {

    private Context mContext;
    private Dialog  mDialog;
    private Window mWindow;

    public GuideTorchDialog(Context context) {
        mContext = context;
        buildDialog();
    }

    private void buildDialog() {
        mDialog = new Dialog(mContext, R.style.Theme_Dialog);
        // TYPE_PHONE makes this a system window so it can appear above other screens, which needs
        // overlay permission on Android.
        mDialog.getWindow().setType(WindowManager.LayoutParams.TYPE_PHONE);
        View v = LayoutInflater.from(mContext).inflate(R.layout.dialog_guide_lockscreen_torch, null);
        v.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
            }
        });
        mWindow = mDialog.getWindow();
        WindowManager.LayoutParams params = mWindow.getAttributes();
        params.x = 0; // 设置窗口水平方向位置
        params.y = 0; // 设置窗口垂直方向位置
        // With both offsets at zero, the window sits flush in the bottom-left corner.
        params.gravity = Gravity.LEFT | Gravity.BOTTOM;
        mWindow.setAttributes(params);
        mDialog.setCanceledOnTouchOutside(true);

        mDialog.setContentView(v);
    }

    public void show() {
        mDialog.show();
    }
}
