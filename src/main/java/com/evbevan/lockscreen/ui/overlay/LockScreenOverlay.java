/*
 * Builds and runs a full-screen lock screen overlay around a vertical three-page pager: a sub
 * notification page, a main page with bubble, torch and camera controls, and a password page.
 * buildLayout inflates and wires the views once per attach cycle, then registers a broadcast
 * receiver through which other components switch pages, show the torch guide and update the bubble
 * count. remove cancels the keyguard timer, unregisters the receiver and drops the root view, so
 * the next buildLayout rebuilds everything. The screen unlocks when the pager settles on the last
 * page without a password, or when the keyguard reports success; in that case an action stored
 * earlier in the keyguard view's tag runs first.
 */
package com.evbevan.lockscreen.ui.overlay;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Notification;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.support.v4.view.ViewPager;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evbevan.light.Light;
import com.evbevan.lockscreen.db.DatabaseProvider;
import com.evbevan.lockscreen.models.Wallpaper;
import com.evbevan.lockscreen.preferences.KeyguardPreference;
import com.evbevan.lockscreen.ui.adapters.LockScreenPagerAdapter;
import com.evbevan.lockscreen.ui.dialogs.GuideTorchDialog;
import com.evbevan.lockscreen.ui.dialogs.NotificationAssistantDialog;
import com.evbevan.lockscreen.ui.widgets.KeyguardView;
import com.evbevan.lockscreen.ui.widgets.NotificationView;
import com.evbevan.lockscreen.ui.widgets.UnlockArrowHolder;
import com.evbevan.lockscreen.ui.widgets.VerticalViewPager;
import com.evbevan.lockscreen.utils.CameraUtils;
import com.evbevan.lockscreen.utils.CommonUtils;
import com.evbevan.lockscreen.utils.DeviceUtils;
import com.evbevan.lockscreen.utils.ToastUtils;
import com.evbevan.shenzhi.R;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class LockScreenOverlay extends Overlay implements View.OnClickListener, ViewPager.OnPageChangeListener,
        KeyguardView.OnLockFinishListener, View.OnTouchListener {

    /** 输入密码界面 */
    public static final int KEYGUARD_PAGER_ITEM = 2;

    /** 默认通知界面 */
    public static final int MAIN_PAGER_ITEM = 1;

    /** 子通知界面 */
    public static final int SUB_PAGER_ITEM = 0;

    /** 切换页码 */
    public static final String EXTRA_SWITCH_PAGER_ITEM = "switch_pager_item";

    /** 通知气泡数量 */
    public static final String EXTRA_BUBBLE_COUNT = "bubble_count";

    /** 是否注册广播 */
    private boolean mRegisted;

    /** 是否开启了密码锁屏 */
    private boolean mIsPasswordEnable;

    /**
     * Also acts as the built flag: buildLayout only initialises views when this is null, and
     * remove resets it to null.
     */
    private RelativeLayout mLockScreenView;

    private ViewStub mVsPlayer;

    private VerticalViewPager mLockScreenPager;

    private LockScreenPagerAdapter mLockScreenAdapter;

    /**
     * Handed to the adapter; the order of this list is what gives the page index constants their
     * meaning.
     */
    private List<View> mPagers;

    private ViewGroup mPagerSub;

    private ViewGroup mPagerMain;

    private ViewGroup mPagerKeyguard;

    private RelativeLayout mMainFloating;

    private LinearLayout mSubFloating;

    private NotificationView mMainNotificationView;

    private NotificationView mSubNotificationView;

    private ImageView mWallpaper;

    private TextView mTvBubble;

    private ImageView mIvTorch;

    private ImageView mIvCamera;

    /**
     * Created only when a password lock is enabled at build time and null otherwise; both
     * notification views receive it through setTags either way.
     */
    private KeyguardView mKeyguardView;

    private UnlockArrowHolder mArrow;

    private LinearLayout mLayoutCollapse;

    private NotificationAssistantDialog mNotificationAssistantDialog;

    private GuideTorchDialog mGuideTorchDialog;

    /**
     * Built once in initData and reused by every registerReceiver call.
     */
    private IntentFilter mFilter;

    /**
     * Raw screen coordinates of the last ACTION_DOWN on mMainFloating, used to measure drag
     * distance against mSlop.
     */
    private float mDownX;

    private float mDownY;

    private int mSlop;

    /**
     * True while a touch on mMainFloating has not moved beyond the touch slop; it decides whether
     * lifting plays the shake animation and what onTouch returns.
     */
    private boolean mShake;

    /**
     * Torch and camera each get their own detector, so tap timing on one icon never mixes with
     * taps on the other.
     */
    private GestureDetector mTorchDoubleTapListener;

    private GestureDetector mCameraDoubleTapListener;

    /**
     * Handles the three actions added to mFilter in initData; any other action falls through
     * without effect.
     */
    private BroadcastReceiver mReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals("com.evbevan.shenzhi.lockscreen.pager.switch")) {
                // A missing extra defaults to the main page, and values other than the three
                // indices are ignored; for example extra 2 while page 1 is shown scrolls smoothly
                // to the keyguard page.
                switch (intent.getIntExtra(EXTRA_SWITCH_PAGER_ITEM, MAIN_PAGER_ITEM)) {
                    case SUB_PAGER_ITEM:
                        // The current-page check avoids restarting a scroll to the page already
                        // shown.
                        if (mLockScreenPager.getCurrentItem() != SUB_PAGER_ITEM) {
                            mLockScreenPager.setCurrentItem(SUB_PAGER_ITEM, true);
                        }
                        break;
                    case MAIN_PAGER_ITEM:
                        if (mLockScreenPager.getCurrentItem() != MAIN_PAGER_ITEM) {
                            mLockScreenPager.setCurrentItem(MAIN_PAGER_ITEM, true);
                        }
                        break;
                    case KEYGUARD_PAGER_ITEM:
                        if (mLockScreenPager.getCurrentItem() != KEYGUARD_PAGER_ITEM) {
                            mLockScreenPager.setCurrentItem(KEYGUARD_PAGER_ITEM, true);
                        }
                        break;
                }
            } else if (action.equals("com.evbevan.shenzhi.lockscreen.attached")) {
                // The torch guide is shown at most once and only while fast torch is enabled,
                // because the preference flag is set right after showing it.
                if (KeyguardPreference.getInstance(getContext()).isFastTorchEnable()) {
                    if (!KeyguardPreference.getInstance(getContext()).isDialogGuideTorch()) {
                        mGuideTorchDialog.show();
                        KeyguardPreference.getInstance(getContext()).setDialogGuideTorch(true);
                    }
                }
            } else if (action.equals("com.evbevan.shenzhi.lockscreen.update.bubble")) {
                // A missing count reads as 0, which hides the bubble and brings back the unlock
                // arrow.
                int count = intent.getIntExtra(EXTRA_BUBBLE_COUNT, 0);
                updateBubble(count);
            }
        }
    };

    /**
     * Posted with a 200 ms delay by a double tap; it re-enables the torch icon that the tap
     * handler disabled, so further taps are blocked until the switch completes.
     */
    private Runnable mRunnableOpenLight = new Runnable() {

        @Override
        public void run() {
            MobclickAgent.onEvent(getContext(), "LockScreenTorch_Click", "锁屏界面电筒使用次数");
            // Switches the light on through the Light helper using the application context, then
            // announces the change with a broadcast.
            Light.switchForServiceLight(getContext().getApplicationContext(), true);
            getContext().sendBroadcast(new Intent("light_on"));
            mIvTorch.setEnabled(true);
        }
    };

    /**
     * Posted immediately by a tap; turns the light off, stops it, broadcasts the change and
     * re-enables the icon.
     */
    private Runnable mRunnableCloseLight = new Runnable() {

        @Override
        public void run() {
            Light.switchForServiceLight(getContext().getApplicationContext(), false);
            Light.stopForServiceLight(getContext().getApplicationContext());
            getContext().sendBroadcast(new Intent("light_off"));
            mIvTorch.setEnabled(true);
        }
    };

    /**
     * Lazily created shared instance; it keeps the Context and WindowManager from the first
     * getInstance call and ignores later arguments.
     */
    public static LockScreenOverlay mInstance;

    private LockScreenOverlay(Context context, WindowManager windowManager) {
        super(context, windowManager);
    }

    public static LockScreenOverlay getInstance(Context context, WindowManager windowManager) {
        if (mInstance == null) {
            mInstance = new LockScreenOverlay(context, windowManager);
        }
        return mInstance;
    }

    @Override
    protected View buildLayout() {
        // After remove nulls the root, the next call inflates everything again and rereads the
        // preferences; registerReceiver runs every time but is guarded by mRegisted.
        if (mLockScreenView == null) {
            initViews();
            initData();
            initListener();
        }
        registerReceiver();
        return mLockScreenView;
    }

    private void initViews() {
        // The root and the three pages are inflated separately; sub and main pages both contain
        // layout_floating and notificationView ids, so each lookup is scoped to its own page.
        mLockScreenView = (RelativeLayout) getInflater().inflate(R.layout.lockscreen, null);
        mWallpaper = (ImageView) mLockScreenView.findViewById(R.id.wallpaper);
        mLockScreenPager = (VerticalViewPager) mLockScreenView.findViewById(R.id.lockscreen_pager);
        mPagerSub = (ViewGroup) getInflater().inflate(R.layout.lockscreen_include_sub, null);
        mPagerMain = (ViewGroup) getInflater().inflate(R.layout.lockscreen_include_main, null);
        mPagerKeyguard = (ViewGroup) getInflater().inflate(R.layout.lockscreen_include_keyguard,
                null);
        mSubFloating = (LinearLayout) mPagerSub.findViewById(R.id.layout_floating);
        mLayoutCollapse = (LinearLayout) mPagerSub.findViewById(R.id.layout_collapse);
        mSubNotificationView = (NotificationView) mPagerSub.findViewById(R.id.notificationView);
        mMainFloating = (RelativeLayout) mPagerMain.findViewById(R.id.layout_floating);
        // This stub is only inflated in initData, on KitKat and later, by making it visible.
        mVsPlayer = (ViewStub) mPagerMain.findViewById(R.id.vs_player);
        mArrow = (UnlockArrowHolder) mPagerMain.findViewById(R.id.arrow);
        mTvBubble = (TextView) mPagerMain.findViewById(R.id.tv_bubble);
        mIvTorch = (ImageView) mPagerMain.findViewById(R.id.iv_torch);
        mIvCamera = (ImageView) mPagerMain.findViewById(R.id.iv_camera);
        mMainNotificationView = (NotificationView) mPagerMain
                .findViewById(R.id.notificationView);
    }

    private void initData() {
        // Order matters: password state is read and mKeyguardView created (or left null) before
        // the notification views receive it in setTags.
        initWallpaper();
        mIsPasswordEnable = KeyguardPreference.getInstance(getContext()).isPasswordEnable();
        if (mIsPasswordEnable) {
            mKeyguardView = new KeyguardView(getContext(), KeyguardView.DISPLAY_MODE_UNLOCK,
                    KeyguardPreference.getInstance(getContext()).getKeyguardMode());
            mKeyguardView.setOnLockFinishListener(this);
            mPagerKeyguard.addView(mKeyguardView,
                    new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.MATCH_PARENT));
        }
        mPagers = new ArrayList<View>();
        mPagers.add(mPagerSub);
        mPagers.add(mPagerMain);
        // The keyguard page is added even without a password; it then stays empty and settling on
        // it unlocks through onPageScrolled.
        mPagers.add(mPagerKeyguard);
        mLockScreenAdapter = new LockScreenPagerAdapter(mPagers);
        mLockScreenPager.setAdapter(mLockScreenAdapter);
        // Starts on the middle page so both the sub page and the keyguard page are one swipe away.
        mLockScreenPager.setCurrentItem(MAIN_PAGER_ITEM);
        mNotificationAssistantDialog = new NotificationAssistantDialog(getContext(),
                new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // With a password, the request is stored as the keyguard tag and carried
                        // out in onFinish after a correct entry; without one, it runs at once and
                        // the screen unlocks.
                        if (mIsPasswordEnable) {
                            mLockScreenPager.setCurrentItem(KEYGUARD_PAGER_ITEM, true);
                            mKeyguardView.setTag(KeyguardView.SKIP_TAG_NOTIFICATION_ASSISTANT);
                        } else {
                            CommonUtils.skipNotificationAssistant(getContext());
                            CommonUtils.unlockScreen(getContext());
                        }
                        mNotificationAssistantDialog.dismiss();
                    }
                });
        mGuideTorchDialog = new GuideTorchDialog(getContext());
        if (DeviceUtils.hasTargetApi(Build.VERSION_CODES.KITKAT)) {
            // Making a ViewStub visible inflates its layout in place.
            mVsPlayer.setVisibility(View.VISIBLE);
        }
        mSubNotificationView.setTags(mPagerSub, mPagerKeyguard, mSubFloating, mKeyguardView);
        mMainNotificationView.setTags(mPagerMain, mPagerKeyguard, mMainFloating, mKeyguardView);
        // The torch icon appears only with fast torch enabled, and its image reflects the shared
        // Light.isOpenFlashlight state at build time.
        if (KeyguardPreference.getInstance(getContext()).isFastTorchEnable()) {
            mIvTorch.setVisibility(View.VISIBLE);
            if (Light.isOpenFlashlight) {
                mIvTorch.setImageResource(R.drawable.btn_lockscreen_torch_on);
            } else {
                mIvTorch.setImageResource(R.drawable.btn_lockscreen_torch_off);
            }
        } else {
            mIvTorch.setVisibility(View.GONE);
        }
        // Platform touch slop in pixels, used by onTouch to tell a tap from a drag.
        mSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
        mFilter = new IntentFilter();
        mFilter.addAction("com.evbevan.shenzhi.lockscreen.pager.switch");
        mFilter.addAction("com.evbevan.shenzhi.lockscreen.attached");
        mFilter.addAction("com.evbevan.shenzhi.lockscreen.update.bubble");
    }

    private void initListener() {
        mLockScreenPager.setOnPageChangeListener(this);
        // mMainFloating, mIvTorch and mIvCamera all route to this class's onTouch, which tells
        // them apart by identity.
        mMainFloating.setOnTouchListener(this);
        mTvBubble.setOnClickListener(this);
        mLayoutCollapse.setOnClickListener(this);
        mTorchDoubleTapListener = new GestureDetector(getContext(),
                new GestureDetector.SimpleOnGestureListener() {

                    @Override
                    public boolean onDoubleTap(MotionEvent e) {
                        // The image switches at once and the icon stays disabled until the posted
                        // runnable ends; closing runs on the next message loop pass, opening after
                        // 200 ms.
                        if (Light.isOpenFlashlight) {
                            mIvTorch.setImageResource(R.drawable.btn_lockscreen_torch_off);
                            mIvTorch.setEnabled(false);
                            mIvTorch.post(mRunnableCloseLight);
                        } else {
                            mIvTorch.setImageResource(R.drawable.btn_lockscreen_torch_on);
                            mIvTorch.setEnabled(false);
                            mIvTorch.postDelayed(mRunnableOpenLight, 200L);
                        }
                        return super.onDoubleTap(e);
                    }

                    @Override
                    public boolean onSingleTapConfirmed(MotionEvent e) {
                        // A single tap can only turn the light off; while it is off, a single tap
                        // just shows a hint toast telling the user to double tap.
                        if (Light.isOpenFlashlight) {
                            mIvTorch.setImageResource(R.drawable.btn_lockscreen_torch_off);
                            mIvTorch.setEnabled(false);
                            mIvTorch.post(mRunnableCloseLight);
                        } else {
                            ToastUtils.alertMessage(getContext(), "双击打开手电筒");
                        }
                        return super.onSingleTapConfirmed(e);
                    }
                });
        mCameraDoubleTapListener = new GestureDetector(getContext(),
                new GestureDetector.SimpleOnGestureListener() {

                    @Override
                    public boolean onDoubleTap(MotionEvent e) {
                        // Same deferral as the notification assistant: with a password, the camera
                        // launch is stored as SKIP_TAG_CAMERA and run in onFinish.
                        if (mIsPasswordEnable) {
                            mLockScreenPager.setCurrentItem(KEYGUARD_PAGER_ITEM, true);
                            mKeyguardView.setTag(KeyguardView.SKIP_TAG_CAMERA);
                        } else {
                            CameraUtils.launchCamera(getContext(), mIsPasswordEnable);
                            CommonUtils.unlockScreen(getContext());
                        }
                        return super.onDoubleTap(e);
                    }

                    @Override
                    public boolean onSingleTapConfirmed(MotionEvent e) {
                        ToastUtils.alertMessage(getContext(), "双击启动相机");
                        return super.onSingleTapConfirmed(e);
                    }
                });
        mIvTorch.setOnTouchListener(this);
        mIvCamera.setOnTouchListener(this);
    }

    private void initWallpaper() {
        // Queries the wallpaper with status 2; no row, or a type of "default", uses the bundled
        // wallpaper resource.
        Wallpaper wallpaper = DatabaseProvider.getInstance().queryWallpaperByStatus(2);
        if (wallpaper == null || wallpaper.getType().equals("default")) {
            mWallpaper.setImageResource(R.drawable.wallpaper_default);
        } else {
            FileInputStream fileInputStream = null;
            try {
                File file = new File(wallpaper.getPath());
                // Only FileNotFoundException falls back to the default image; the stream is closed
                // in finally and a failure while closing is ignored.
                fileInputStream = new FileInputStream(file);
                mWallpaper.setImageBitmap(BitmapFactory.decodeStream(fileInputStream));
            } catch (FileNotFoundException e) {
                mWallpaper.setImageResource(R.drawable.wallpaper_default);
            } finally {
                if (fileInputStream != null) {
                    try {
                        fileInputStream.close();
                    } catch (IOException e) {
                    }
                }
            }
        }
    }

    /**
     * A positive count replaces the unlock arrow with the numeric bubble, for example 3 shows "3";
     * zero or a negative count hides the bubble, clears its text and shows the arrow again.
     */
    private void updateBubble(int totalCount) {
        if (totalCount > 0) {
            mArrow.setVisibility(View.GONE);
            mTvBubble.setVisibility(View.VISIBLE);
            mTvBubble.setText(String.valueOf(totalCount));
        } else {
            mArrow.setVisibility(View.VISIBLE);
            mTvBubble.setVisibility(View.GONE);
            mTvBubble.setText(null);
        }
    }

    /**
     * Over 600 ms the view rises in steps to -50 px, snaps back to 0, bounces to -15, then settles
     * through 3 to 0; the 12 values are spaced evenly, about 55 ms per step.
     */
    private void startShakeAnimation(View view) {
        if (view != null) {
            AnimatorSet animatorSet = new AnimatorSet();
            animatorSet.setDuration(600);
            animatorSet.play(ObjectAnimator.ofFloat(view, "translationY", 0.0F, -10.0F, -20.0F,
                    -30.0F, -40.0F, -50.0F, 0.0F, -15.0F, 0.0F, 3.0F, 0.0F, 0.0F));
            animatorSet.start();
        }
    }

    /**
     * The flag limits registration to once, since buildLayout calls this on every attach.
     */
    private void registerReceiver() {
        if (!mRegisted) {
            getContext().registerReceiver(mReceiver, mFilter);
            mRegisted = true;
        }
    }

    /**
     * Guarded by the same flag, so remove may run when nothing is registered.
     */
    private void unregisterReceiver() {
        if (mRegisted) {
            getContext().unregisterReceiver(mReceiver);
            mRegisted = false;
        }
    }

    @Override
    public void remove() {
        super.remove();
        if (mKeyguardView != null) {
            mKeyguardView.cancelTimer();
        }
        unregisterReceiver();
        mLockScreenView = null;
    }

    @Override
    public void onClick(View v) {
        // The bubble opens the sub page; the collapse bar on the sub page returns to the main
        // page.
        switch (v.getId()) {
            case R.id.tv_bubble:
                mLockScreenPager.setCurrentItem(SUB_PAGER_ITEM, true);
                break;
            case R.id.layout_collapse:
                mLockScreenPager.setCurrentItem(MAIN_PAGER_ITEM, true);
                break;
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // An offset of 0 means the pager rests exactly on that page; the first time it rests on
        // the sub page, the notification assistant dialog is shown and the preference flag set.
        if (position == SUB_PAGER_ITEM && positionOffset == 0.0F) {
            if (!KeyguardPreference.getInstance(getContext()).isDialogNotificationAssistant()) {
                mNotificationAssistantDialog.show();
                KeyguardPreference.getInstance(getContext()).setDialogNotificationAssistant(true);
            }
        }
        // Without a password, resting on the keyguard page unlocks directly; with one, the
        // keyguard view handles the entry and calls onFinish.
        if (position == KEYGUARD_PAGER_ITEM && positionOffset == 0.0F) {
            if (!mIsPasswordEnable) {
                CommonUtils.unlockScreen(getContext());
            }
        }
    }

    @Override
    public void onPageSelected(int position) {
        switch (position) {
            case SUB_PAGER_ITEM:
                MobclickAgent.onEvent(getContext(), "SubScreen_Show", "第二屏展示次数");
                break;
            case MAIN_PAGER_ITEM:
                // Going back to the main page clears any pending tag, so a later unlock does not
                // run a stale camera launch or notification action.
                if (mKeyguardView != null) {
                    mKeyguardView.setTag(null);
                }
                break;
        }
    }

    @Override
    public void onFinish(boolean result, boolean isValid) {
        if (result) {
            if (mKeyguardView.getTag() instanceof Notification) {
                // Any exception from sending the intent is ignored and the unlock below still
                // runs.
                try {
                    ((Notification) mKeyguardView.getTag()).contentIntent.send();
                } catch (Exception e) {

                }
            } else if (mKeyguardView.getTag() instanceof Integer) {
                // The tag holds the action requested before the password page was shown
                switch ((Integer) mKeyguardView.getTag()) {
                    case KeyguardView.SKIP_TAG_NOTIFICATION_ASSISTANT:
                        CommonUtils.skipNotificationAssistant(getContext());
                        break;
                    case KeyguardView.SKIP_TAG_NOTIFICATION_PERMISSION:
                        CommonUtils.skipNotificationPermission(getContext());
                        break;
                    case KeyguardView.SKIP_TAG_SECURITY_DIALOG:
                        CommonUtils.skipSecurityDialog(getContext());
                        // Also records in the preferences that the white list was shown.
                        KeyguardPreference.getInstance(getContext()).setWhiteListShowed();
                        break;
                    case KeyguardView.SKIP_TAG_CAMERA:
                        CameraUtils.launchCamera(getContext(), mIsPasswordEnable);
                        break;
                }
            }
            // Runs after whichever tag action applied, including when the tag is null or of
            // another type.
            CommonUtils.unlockScreen(getContext());
        }
    }

    @Override
    public void onToastMessage(String message) {
        // Keyguard messages are shown as toasts.
        ToastUtils.alertMessage(getContext(), message);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // For mMainFloating the result is mShake, so the touch counts as consumed only while it
        // stays within the slop; torch and camera always return true so their detectors see the
        // whole gesture; other views return false.
        boolean result = true;
        if (v == mMainFloating) {
            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    mDownX = event.getRawX();
                    mDownY = event.getRawY();
                    mShake = true;
                    break;
                case MotionEvent.ACTION_MOVE:
                    float offsetX = event.getRawX() - mDownX;
                    float offsetY = event.getRawY() - mDownY;
                    // For example, with a slop of 16 px a move of 10 px across and 20 px down
                    // exceeds it on the Y axis, so lifting plays no shake.
                    if (Math.abs(offsetX) > mSlop || Math.abs(offsetY) > mSlop) {
                        mShake = false;
                    }
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    if (mShake) {
                        startShakeAnimation(v);
                    }
                    break;
            }
            result = mShake;
        } else if (v == mIvTorch) {
            mTorchDoubleTapListener.onTouchEvent(event);
        } else if (v == mIvCamera) {
            mCameraDoubleTapListener.onTouchEvent(event);
        } else {
            result = false;
        }
        return result;
    }
}
