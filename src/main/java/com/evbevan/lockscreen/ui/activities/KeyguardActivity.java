/*
 * Hosts a KeyguardView built from the keyguard mode and display mode sent in the intent, and turns
 * its outcome into the activity result. In change mode a correct entry also sends a disable
 * broadcast. Otherwise the view's flag decides whether SettingPasswordActivity opens before
 * closing. The view's timer is cancelled when the activity is destroyed.
 */
package com.evbevan.lockscreen.ui.activities;

import android.content.Intent;
import android.os.Bundle;
import android.widget.LinearLayout;

import com.evbevan.lockscreen.base.BaseWallpaperActivity;
import com.evbevan.lockscreen.preferences.KeyguardPreference;
import com.evbevan.lockscreen.ui.widgets.KeyguardView;
import com.evbevan.lockscreen.utils.ToastUtils;
import com.evbevan.shenzhi.R;

public class KeyguardActivity extends BaseWallpaperActivity {

    /**
     * Boolean extra. When it is true, a successful check sends the disable broadcast and never
     * opens the password settings screen.
     */
    public static final String EXTRA_KEYGUARD_CHANGE = "keyguard_change";

	/**
	 * Serializable KeyguardMode extra, passed to KeyguardView without a null check.
	 */
	public static final String EXTRA_KEYGUARD_MODE = "keyguard_mode";

    /**
     * Int extra. It defaults to 0 when it is absent.
     */
    public static final String EXTRA_DISPLAY_MODE = "display_mode";

    private LinearLayout mLayoutRoot;

    private KeyguardView mKeyguardView;

    private KeyguardPreference.KeyguardMode mKeyguardMode;

    private int mDisplayMode;

    private boolean mKeyguardChange;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		 setContentView(R.layout.activity_keyguard);
	}

	@Override
	protected void initViews() {
		mLayoutRoot = (LinearLayout) findViewById(R.id.layout_root);
	}

	@Override
	protected void initData() {
		mKeyguardMode = (KeyguardPreference.KeyguardMode) getIntent().getSerializableExtra(EXTRA_KEYGUARD_MODE);
        mDisplayMode = getIntent().getIntExtra(EXTRA_DISPLAY_MODE,0);
        mKeyguardChange = getIntent().getBooleanExtra(EXTRA_KEYGUARD_CHANGE, false);

        // The view is created here instead of in initViews because it needs the extras.
        // initListeners depends on mKeyguardView, so it must run after this method.
        mKeyguardView = new KeyguardView(this,mDisplayMode,mKeyguardMode);
        // MATCH_PARENT in both directions makes the keyguard fill the root layout.
        LinearLayout.LayoutParams params = new  LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        mLayoutRoot.addView(mKeyguardView,params);
	}

	@Override
	protected void initListeners() {
        mKeyguardView.setOnLockFinishListener(new KeyguardView.OnLockFinishListener() {
            @Override
            public void onToastMessage(String msg) {
                ToastUtils.alertMessage(KeyguardActivity.this,msg);
            }

            @Override
            public void onFinish(boolean isUnlock,boolean endOrStartSetting) {
                // The result is set before any finish call, so the caller receives RESULT_OK only
                // when isUnlock is true.
                if(isUnlock) setResult(RESULT_OK);
                else setResult(RESULT_CANCELED);
                // In change mode, the disable broadcast is sent only after a correct check; the
                // activity closes either way, whatever endOrStartSetting.
                if(mKeyguardChange){
                    if(isUnlock) sendBroadcast(new Intent("com.evbevan.shenzhi.keyguard.disable"));
                    finish();
                }else{
                    // When endOrStartSetting is true, SettingPasswordActivity is started before
                    // this screen closes. When it is false, the screen just closes.
                    if(endOrStartSetting){
                        startActivity(new Intent(KeyguardActivity.this, SettingPasswordActivity.class));
                        finish();
                    } else finish();
                }
            }
        });
	}

    @Override
    protected void onDestroy() {
        super.onDestroy();

        //关闭Activity时,若尚未完成密码判定,则视为未解锁
        setResult(RESULT_CANCELED);

        //由于计时器开启,可能影响Activity finish,但任务还在运行

        mKeyguardView.cancelTimer();
    }
}
