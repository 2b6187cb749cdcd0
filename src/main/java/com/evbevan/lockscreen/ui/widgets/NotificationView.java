/*
 * Shows one of two lock-screen notification lists, chosen by the filterType attribute: the
 * selected list holds notifications from packages the notification-assistant preference marks as
 * selected, and the unselected list holds the rest. A broadcast receiver, registered only while
 * the view is attached, feeds the list either one notification at a time or as a full rebuild from
 * SystemNotificationService. Every change ends with setBubble and setCancelVisibility. Swipes
 * reach onDismiss and item opens reach onDisplay through the touch listener that setTags installs,
 * so setTags must be called after inflation.
 */
package com.evbevan.lockscreen.ui.widgets;

import android.app.Notification;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.TypedArray;
import android.os.Build;
import android.os.PowerManager;
import android.service.notification.StatusBarNotification;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.evbevan.lockscreen.models.LstNotification;
import com.evbevan.lockscreen.notifications.SystemNotificationService;
import com.evbevan.lockscreen.preferences.KeyguardPreference;
import com.evbevan.lockscreen.preferences.NotificationAssistantPreference;
import com.evbevan.lockscreen.receivers.PackageReceiver;
import com.evbevan.lockscreen.ui.adapters.NotificationRecyclerAdapter;
import com.evbevan.lockscreen.ui.widgets.recyclerview.SwipeCallback;
import com.evbevan.lockscreen.ui.widgets.recyclerview.SwipeRecyclerViewTouchListener;
import com.evbevan.lockscreen.ui.widgets.recyclerview.WrapperLayoutManager;
import com.evbevan.lockscreen.utils.ApplicationUtils;
import com.evbevan.lockscreen.utils.CommonUtils;
import com.evbevan.lockscreen.utils.DeviceUtils;
import com.evbevan.shenzhi.R;

import java.util.ArrayList;
import java.util.List;

public class NotificationView extends LinearLayout implements View.OnClickListener, SwipeCallback {

	public static final int FILTER_TYPE_SELECTED = 0;							// 通知辅助-已选中列表
	public static final int FILTER_TYPE_UNSELECTED = 1;							// 通知辅助-未选中列表

	private Intent mIntent;
	private IntentFilter mFilter;
	private boolean mAttached;
	private PowerManager mPower;
	private PowerManager.WakeLock mWakeLock;

	/**
	 * Holds FILTER_TYPE_SELECTED or FILTER_TYPE_UNSELECTED and decides which packages this
	 * instance keeps, whether hint items are added and whether bubble counts are broadcast.
	 */
	private int mType;
	/**
	 * Read once in init, so a later change to the password setting is not seen until the view is
	 * built again.
	 */
	private boolean mPasswordEnable;											// 密码是否开启
	/**
	 * True when at least one security app has not yet been marked as shown; mWhiteListNotification
	 * is only built when this is true.
	 */
	private boolean mWhiteListShow;
	private LstNotification mWhiteListNotification;

	private ImageView mIvCancel;												// 取消通知
	private RecyclerView mRecyclerView;											// 显示通知列表
	private NotificationRecyclerAdapter mAdapter;

	public NotificationView(Context context) {
		this(context, null);
	}

	public NotificationView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public NotificationView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		if (attrs != null) {
			TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.NotificationView, 0, defStyle);
			// Any value other than 0 or 1 falls back to the selected list; without attributes
			// mType keeps its default of 0, which is also the selected list.
			int type = array.getInteger(R.styleable.NotificationView_filterType, 0);
			switch (type) {
				case 0:
					mType = FILTER_TYPE_SELECTED;
					break;
				case 1:
					mType = FILTER_TYPE_UNSELECTED;
					break;
				default:
					mType = FILTER_TYPE_SELECTED;
					break;
			}
			array.recycle();
		}
		init();
	}

	/**
	 * 初始化
	 */
	private void init() {
		mPasswordEnable = KeyguardPreference.getInstance(getContext()).isPasswordEnable();
		mPower = (PowerManager) getContext().getSystemService(Context.POWER_SERVICE);
		// The same Intent object is reused for every bubble broadcast; setBubble only overwrites
		// its extra.
		mIntent = new Intent("com.evbevan.shenzhi.lockscreen.update.bubble");
		mFilter = new IntentFilter();
		mFilter.addAction("com.evbevan.shenzhi.notification.received");
		mFilter.addAction("com.evbevan.shenzhi.notification.send_all");
	}

	/**
	 * 加载布局
	 */
	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// Children are inflated into this view here, so mIvCancel and mRecyclerView exist only
		// from this point on, and initData and initListener must run after this call.
		LayoutInflater.from(getContext()).inflate(R.layout.widget_lockscreen_notification, this);

		mIvCancel = (ImageView) findViewById(R.id.iv_cancel);
		if (mType == FILTER_TYPE_UNSELECTED) {
			LayoutParams lp = (LayoutParams) mIvCancel.getLayoutParams();
			// Only the unselected list shifts the cancel button, by 50 raw pixels.
			lp.rightMargin = 50;
			mIvCancel.setLayoutParams(lp);
		}
		mRecyclerView = (RecyclerView) findViewById(R.id.recycler_notification);
		initData();
		initListener();
	}

	/**
	 * 初始化数据
	 */
	private void initData() {
		// The adapter is given mType, so it also knows which list it belongs to.
		mAdapter = new NotificationRecyclerAdapter(getContext(), mRecyclerView, mType);
		mRecyclerView.setAdapter(mAdapter);
		mRecyclerView.setHasFixedSize(false);
		mRecyclerView.setItemAnimator(new DefaultItemAnimator());
		mRecyclerView.setLayoutManager(new WrapperLayoutManager(getContext()));

		// show the white list hint if any security app has not been shown yet
		if (mType == FILTER_TYPE_SELECTED) {
			// Stops at the first security app not yet marked as shown; a single pending app is
			// enough to show the hint.
			for (String packageName : PackageReceiver.SECURITY_APPS) {
				if (!KeyguardPreference.getInstance(getContext()).isWhiteListShow(packageName)) {
					mWhiteListShow = true;
					// Builds a synthetic list item tagged SKIP_TAG_SECURITY_DIALOG, which
					// onDisplay recognises by that skip value.
					mWhiteListNotification = ApplicationUtils.getCustomNotification(getContext(), "\u8bf7\u965b\u4e0b\u4e3a\u81e3\u59be\u505a\u4e3b", "\u965b\u4e0b\uff0c\u6709\u4eba\u8981\u6740\u81e3\u59be\uff0c\u5feb\u52a0\u767d\u540d\u5355\uff01", KeyguardView.SKIP_TAG_SECURITY_DIALOG);
					break;
				}
			}
		}
	}

	/**
	 * 初始化监听器
	 */
	private void initListener() {
		mIvCancel.setOnClickListener(this);
	}

	/**
	 * 设置列表标签并绑定滑动监听
	 * @param objs 传进的参数
	 */
	public void setTags(Object... objs) {
		// Stores the state that list code can read back from the RecyclerView tags: objs must hold
		// at least four entries, in the order current pager, keyguard pager, floating view and
		// keyguard view, or this throws ArrayIndexOutOfBoundsException. onDisplay later casts the
		// objs[3] tag to ViewGroup.
		mRecyclerView.setTag(R.id.tag_password_enable, mPasswordEnable);
		mRecyclerView.setTag(R.id.tag_pager_current, objs[0]);
		mRecyclerView.setTag(R.id.tag_pager_keyguard, objs[1]);
		mRecyclerView.setTag(R.id.tag_floating_view, objs[2]);
		mRecyclerView.setTag(R.id.tag_keyguard_view, objs[3]);
		mRecyclerView.setOnTouchListener(new SwipeRecyclerViewTouchListener(mRecyclerView, this));
	}

	/**
	 * 添加或更新一条通知
	 * @param ln 要添加或更新的通知
	 */
	private void addNotification(LstNotification ln) {
		// Whether a notification is already present is decided by the adapter's contains and
		// indexOf. A match is replaced in place; a new one goes to the top, so the newest arrivals
		// come first.
		if (mAdapter.contains(ln)) {
			mAdapter.set(mAdapter.indexOf(ln), ln);
		} else {
			mAdapter.add(0, ln);
		}
	}

	/**
	 * 设置取消按钮是否显示，只有列表有值时才显示
	 */
	private void setCancelVisibility() {
		if (mAdapter.getItemCount() > 0) {
			mIvCancel.setVisibility(VISIBLE);
		} else {
			mIvCancel.setVisibility(GONE);
		}
	}

	/**
	 * 设置气泡数量
	 */
	private void setBubble() {
		// Only the unselected list reports its item count; the selected list never broadcasts a
		// bubble.
		if (mType == FILTER_TYPE_UNSELECTED) {
			mIntent.putExtra("bubble_count", mAdapter.getItemCount());
			getContext().sendBroadcast(mIntent);
		}
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// Guards against registering the receiver twice if attach is called again without a detach
		// in between.
		if (!mAttached) {
			mAttached = true;
			registerReceiver();

			// add notification for user not grant notification permission
			if (mType == FILTER_TYPE_SELECTED && !CommonUtils.isNotificationServiceEnabled(getContext())) {
				// Builds a permission hint tagged SKIP_TAG_NOTIFICATION_PERMISSION. Because both
				// items are inserted at index 0, the white-list hint added just after it ends up
				// above it.
				LstNotification ln = ApplicationUtils.getCustomNotification(getContext(), "\u901a\u77e5\u6743\u9650\u672a\u5f00\u542f", "\u4eb2\uff0c\u5f00\u542f\u901a\u77e5\u6743\u9650\u624d\u53ef\u4ee5\u770b\u5230\u6d88\u606f\u54df\uff01", KeyguardView.SKIP_TAG_NOTIFICATION_PERMISSION);
				mAdapter.add(0, ln);
				if (mType == FILTER_TYPE_SELECTED && mWhiteListShow && DeviceUtils.hasTargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)) {
					mAdapter.add(0, mWhiteListNotification);
				}
			}

			// add white list notification for android SDK < 18
			if (mType == FILTER_TYPE_SELECTED && mWhiteListShow && !DeviceUtils.hasTargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)) {
				// The API 18 check here is the opposite of the one above, so the white-list hint
				// is added at most once per attach. On API 18 and above, with the permission
				// granted, it is added only by the send_all handler.
				mAdapter.add(0, mWhiteListNotification);
			}

			setBubble();
			setCancelVisibility();
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		if (mAttached) {
			// The receiver is unregistered before the flag is cleared, keeping registration and
			// mAttached in step.
			unregisterReceiver();
			mAttached = false;
		}
	}

	/**
	 * 注册一个广播接收器
	 */
	private void registerReceiver() {
		getContext().registerReceiver(mReceiver, mFilter);
	}

	/**
	 * 取消注册广播接收器
	 */
	private void unregisterReceiver() {
		getContext().unregisterReceiver(mReceiver);
	}

	/**
	 * 唤醒屏幕
	 */
	private void acquireWakeLock() {
		if (mWakeLock == null) {
			// FULL_WAKE_LOCK with ACQUIRE_CAUSES_WAKEUP turns the screen on. ON_AFTER_RELEASE lets
			// it stay on for a while after the immediate release in the receiver.
			mWakeLock = mPower.newWakeLock(PowerManager.FULL_WAKE_LOCK | PowerManager.ACQUIRE_CAUSES_WAKEUP | PowerManager.ON_AFTER_RELEASE, this.getClass().getCanonicalName());
			mWakeLock.acquire();
		}
	}

	/**
	 * 释放屏幕
	 */
	private void releaseWakeLock() {
		if (mWakeLock != null) {
			// The field is only cleared when the lock was held, so acquireWakeLock creates a new
			// lock only after a successful release.
			if (mWakeLock.isHeld()) {
				mWakeLock.release();
				mWakeLock = null;
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.iv_cancel:
				// cancel all notifications
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
					// Collects the StatusBarNotification of every item and broadcasts the whole
					// list in one intent, so the cancel request can reach the system notifications
					// as well as clearing this list.
					ArrayList<StatusBarNotification> sbns = new ArrayList<StatusBarNotification>();
					for (LstNotification ln : mAdapter.getList()) {
						sbns.add(ln.getStatusBarNotification());
					}
					Intent i = new Intent("com.evbevan.shenzhi.NOTIFICATION_CANCEL_LIST");
					i.putParcelableArrayListExtra("notification_list", sbns);
					getContext().sendBroadcast(i);
				}
				// The list is cleared at once, but the button is hidden 200 ms later, after the
				// item animator has had time to run.
				mAdapter.clear();
				mIvCancel.postDelayed(new Runnable() {
					@Override
					public void run() {
						mIvCancel.setVisibility(GONE);
					}
				}, 200);
				break;
			default:
				break;
		}
	}

	@Override
	public void onDismiss(RecyclerView recyclerView, int[] reverseSortedPositions) {
		// Each item's StatusBarNotification is read before the item is removed. If positions
		// arrive in descending order, every removal leaves the lower positions still to be handled
		// unchanged.
		for (int position : reverseSortedPositions) {
			if (DeviceUtils.hasTargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)) {
				Intent i = new Intent("com.evbevan.shenzhi.NOTIFICATION_CANCEL_ONE");
				i.putExtra("notification", mAdapter.get(position).getStatusBarNotification());
				getContext().sendBroadcast(i);
			}
			mAdapter.remove(position);
		}
		// Refreshed once after the whole batch, not once per removed item.
		setBubble();
		setCancelVisibility();
	}

	private final BroadcastReceiver mReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if (action.equals("com.evbevan.shenzhi.notification.received")) {
				String packageName;
				LstNotification ln;
				// On API 18 and above the extra "notification" is a StatusBarNotification that
				// carries its own package. Below that it is a plain Notification, and the package
				// comes from the "pkg" extra.
				if (DeviceUtils.hasTargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)) {
					StatusBarNotification sbn = intent.getExtras().getParcelable("notification");
					packageName = sbn.getPackageName();
					ln = ApplicationUtils.getLstNotification(context, sbn);
				} else {
					Notification notification = intent.getExtras().getParcelable("notification");
					packageName = intent.getExtras().getString("pkg");
					ln = ApplicationUtils.getLstNotification(context, packageName, notification);
				}
				// A notification is kept only if its package's selected state matches this list.
				// Only the selected list wakes the screen; acquiring and at once releasing the
				// lock is enough to turn the screen on.
				switch (mType) {
					case FILTER_TYPE_SELECTED:
						if (NotificationAssistantPreference.getInstance(getContext()).isSelected(packageName)) {
							addNotification(ln);
							acquireWakeLock();
							releaseWakeLock();
						}
						break;
					case FILTER_TYPE_UNSELECTED:
						if (!NotificationAssistantPreference.getInstance(getContext()).isSelected(packageName)) {
							addNotification(ln);
						}
						break;
					default:
						break;
				}
				setBubble();
				setCancelVisibility();
			} else if (action.equals("com.evbevan.shenzhi.notification.send_all")) {
				if (DeviceUtils.hasTargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)) {
					List<LstNotification> notifications = new ArrayList<LstNotification>();
					// Rebuilds the whole list from the service's current notifications with the
					// same package filter as a single arrival. Below API 18 this message is
					// ignored.
					for (StatusBarNotification sbn : SystemNotificationService.getMessageNotifications()) {
						switch (mType) {
							case FILTER_TYPE_SELECTED:
								if (NotificationAssistantPreference.getInstance(getContext()).isSelected(sbn.getPackageName())) {
									LstNotification ln = ApplicationUtils.getLstNotification(context, sbn);
									notifications.add(ln);
								}
								break;
							case FILTER_TYPE_UNSELECTED:
								if (!NotificationAssistantPreference.getInstance(getContext()).isSelected(sbn.getPackageName())) {
									LstNotification ln = ApplicationUtils.getLstNotification(context, sbn);
									notifications.add(ln);
								}
								break;
						}
					}
					// Clearing before addAll drops any hint items as well, so the white-list hint
					// is put back on top just after; the permission hint is not put back.
					mAdapter.clear();
					mAdapter.addAll(notifications);
					if (mType == FILTER_TYPE_SELECTED && mWhiteListShow) {
						mAdapter.add(0, mWhiteListNotification);
					}
					setBubble();
					setCancelVisibility();
				}
			}
		}
	};

	@Override
	public void onDisplay(int position) {
		// With a password set, nothing is launched here. A non-zero skip code, which marks a hint
		// item, or else the item's Notification is stored as the tag of the keyguard view passed
		// to setTags.
		if (mPasswordEnable) {
			if (mAdapter.get(position).getSkip() != 0) {
				((ViewGroup) mRecyclerView.getTag(R.id.tag_keyguard_view)).setTag(mAdapter.get(position).getSkip());
			} else {
				((ViewGroup) mRecyclerView.getTag(R.id.tag_keyguard_view)).setTag(mAdapter.get(position).getNotification());
			}
		} else {
			// Without a password, a hint item opens its system screen, and any other item sends
			// its content intent. Any exception from that send, for example a null intent, is
			// ignored. The screen is unlocked in every case.
			switch (mAdapter.get(position).getSkip()) {
				case KeyguardView.SKIP_TAG_NOTIFICATION_PERMISSION:
					CommonUtils.skipNotificationPermission(getContext());
					break;
				case KeyguardView.SKIP_TAG_SECURITY_DIALOG:
					CommonUtils.skipSecurityDialog(getContext());
					// Records that the white-list hint has been used, so initData will not show it
					// again while no security app is left unmarked.
					KeyguardPreference.getInstance(getContext()).setWhiteListShowed();
					break;
				default:
					try {
						mAdapter.get(position).getNotification().contentIntent.send();
					} catch (Exception e) {
						// ignore
					}
					break;
			}
			CommonUtils.unlockScreen(getContext());
		}
	}
}
