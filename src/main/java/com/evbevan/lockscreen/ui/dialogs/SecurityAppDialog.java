/*
 * Lists the security apps that appear in the given list of identifiers and opens
 * GuideSecurityActivity for the one the user taps. setContentView in the constructor triggers
 * onContentChanged, which finds the four entries, shows those whose identifier is in the list, and
 * makes this dialog their click handler. A click starts the guide with the chosen identifier under
 * the security_app extra, then closes the dialog.
 */
package com.evbevan.lockscreen.ui.dialogs;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.evbevan.lockscreen.ui.activities.GuideSecurityActivity;
import com.evbevan.lockscreen.ui.activities.SettingInitialActivity;
import com.evbevan.shenzhi.R;

import java.util.List;

public class SecurityAppDialog extends Dialog implements View.OnClickListener {

    private Context  mContext;

    private List<String> mApps;

    private TextView mTv360;
    private TextView mTv360Lite;
    private TextView mTvTencent;
    private TextView mTvBaidu;

    public SecurityAppDialog(Context context, List<String> apps) {
        super(context, R.style.Theme_Dialog);
        // Set as a system overlay window so the dialog can show from a non-activity context, which
        // needs overlay permission.
        getWindow().setType(WindowManager.LayoutParams.TYPE_PHONE);
        mContext = context;
        // mApps must be assigned before setContentView, because onContentChanged reads it straight
        // away.
        mApps = apps;
        setContentView(R.layout.dialog_security_app);
    }

    @Override
    public void onContentChanged() {
        super.onContentChanged();
        initView();
        initData();
        initListener();
    }

    private void initView() {
        mTv360 = (TextView) findViewById(R.id.tv_360);
        mTv360Lite = (TextView) findViewById(R.id.tv_360_lite);
        mTvTencent = (TextView) findViewById(R.id.tv_tencent);
        mTvBaidu = (TextView) findViewById(R.id.tv_baidu);
    }

    private void initData() {
        // Each identifier is compared with element 0 of the matching SettingInitialActivity array.
        // Unmatched identifiers and duplicates change nothing, and entries with no match keep
        // their layout visibility.
        for (String app : mApps) {
            if (app.equals(SettingInitialActivity.SECURITY_APP_360[0])) {
                mTv360.setVisibility(View.VISIBLE);
            } else if (app.equals(SettingInitialActivity.SECURITY_APP_360LITE[0])) {
                mTv360Lite.setVisibility(View.VISIBLE);
            } else if (app.equals(SettingInitialActivity.SECURITY_APP_TENCENT[0])) {
                mTvTencent.setVisibility(View.VISIBLE);
            } else if (app.equals(SettingInitialActivity.SECURITY_APP_BAIDU[0])) {
                mTvBaidu.setVisibility(View.VISIBLE);
            }
        }
    }

    private void initListener() {
        mTv360.setOnClickListener(this);
        mTv360Lite.setOnClickListener(this);
        mTvTencent.setOnClickListener(this);
        mTvBaidu.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(mContext, GuideSecurityActivity.class);

        switch (v.getId()) {
            case R.id.tv_360:
                intent.putExtra("security_app", SettingInitialActivity.SECURITY_APP_360[0]);
                break;
            case R.id.tv_360_lite:
                intent.putExtra("security_app", SettingInitialActivity.SECURITY_APP_360LITE[0]);
                break;
            case R.id.tv_tencent:
                intent.putExtra("security_app", SettingInitialActivity.SECURITY_APP_TENCENT[0]);
                break;
            case R.id.tv_baidu:
                intent.putExtra("security_app", SettingInitialActivity.SECURITY_APP_BAIDU[0]);
                break;
        }
        // An Activity context starts the guide for a result with request code 2. Any other context
        // fails the cast, so the guide starts as a new task instead, which a non-activity context
        // requires.
        try {
            ((Activity)mContext).startActivityForResult(intent, 2);
        } catch (ClassCastException e) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            mContext.startActivity(intent);
        }
        dismiss();
    }
}
