/*
 * Builds the lock screen's input panel and runs both setting a password and unlocking with it, for
 * number, pattern or time modes, chosen once in the constructor. Entered codes arrive through the
 * number and pattern view callbacks, are checked against or written to KeyguardPreference, and the
 * result goes out through OnLockFinishListener. The failure count and lockout deadline are stored
 * in preferences, so a new instance resumes a running lockout. Each fifth failure disables input
 * for one or five minutes, with a CountDownTimer updating the message once a second. The safe
 * question and answer dialogs handle first-time setup and the forgot-password path.
 */
package com.evbevan.lockscreen.ui.widgets;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Vibrator;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evbevan.lockscreen.preferences.KeyguardPreference;
import com.evbevan.lockscreen.preferences.KeyguardPreference.KeyguardMode;
import com.evbevan.lockscreen.ui.activities.KeyguardActivity;
import com.evbevan.lockscreen.ui.dialogs.SafeAnswerDialog;
import com.evbevan.lockscreen.ui.dialogs.SafeAnswerDialog.OnPassListener;
import com.evbevan.lockscreen.ui.dialogs.SafeQuestionDialog;
import com.evbevan.lockscreen.ui.dialogs.SafeQuestionDialog.OnSubmitListener;
import com.evbevan.lockscreen.ui.widgets.LockNumberView.OnEnterPasswordListener;
import com.evbevan.lockscreen.ui.widgets.LockPatternView.Cell;
import com.evbevan.lockscreen.ui.widgets.LockPatternView.DisplayMode;
import com.evbevan.lockscreen.ui.widgets.LockPatternView.OnPatternListener;
import com.evbevan.lockscreen.utils.LockPatternUtils;
import com.evbevan.lockscreen.utils.TimeUtils;
import com.evbevan.shenzhi.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as its own listener for both dialogs and both input views, so all outcomes meet in this
 * class's callbacks.
 */
public class KeyguardView extends LinearLayout implements OnSubmitListener,
		OnPassListener, OnEnterPasswordListener, OnPatternListener {
	
	public static final int SKIP_TAG_NOTIFICATION_ASSISTANT = 100;
	public static final int SKIP_TAG_NOTIFICATION_PERMISSION = 101;
	public static final int SKIP_TAG_SECURITY_DIALOG = 102;
	public static final int SKIP_TAG_TORCH = 103;
	public static final int SKIP_TAG_CAMERA = 104;

	/**
	 * Constructor display modes: INIT sets up a new password, UNLOCK checks an existing one.
	 */
	public static final int DISPLAY_MODE_INIT = 1;
	public static final int DISPLAY_MODE_UNLOCK = 2;

	/**
	 * Holds DISPLAY_MODE_INIT or DISPLAY_MODE_UNLOCK; setDisplayMode ignores any other value, so
	 * no dialog is created.
	 */
	private int mDisplayMode;

	private OnLockFinishListener mListener;
	private KeyguardPreference.KeyguardMode mKeyguardMode;

	private LockNumberView mNumberView;
	private LockPatternView mPatternView;
	private SafeQuestionDialog mQuestionDialog;
	private SafeAnswerDialog mAnswerDialog;
	/**
	 * Set by whichever lockout runnable ran last, and only that timer is stopped by cancelTimer.
	 */
	private CountDownTimer mCountdownTimer = null;
	/**
	 * A Handler created this way uses the looper of the thread that builds the view, so construct
	 * it on the UI thread.
	 */
	private Handler mHandler = new Handler();
	/**
	 * Number setup step: 0 until the first entry is stored, then 1 while waiting for the matching
	 * repeat.
	 */
	private int stage = 0;
	private TextView mTvForget, mTvMessage;
	private RelativeLayout mLayoutLock;
	private Animation mShakeAnim;
	/**
	 * Total wrong entries since the last success; it is not reset when a lockout ends, so chances
	 * cycle in groups of five.
	 */
	private int mFailedAttemptsCount;
	/**
	 * Time left on the stored lockout deadline when the view was built; it can be negative when
	 * the lockout has passed.
	 */
	private long mFailedCountdownRemaining;
	/**
	 * In setup, the first number entered; in unlock mode it is loaded from preferences.
	 */
	private String mNumber;
	/**
	 * The pattern from the first setup draw, kept until the confirming draw is compared with it.
	 */
	private List<LockPatternView.Cell> mChosenPattern;
	/**
	 * Pattern setup step; onPatternDetected accepts only Introduction, ChoiceTooShort,
	 * NeedToConfirm or ConfirmWrong.
	 */
	private LockPatternView.Stage mUiStage = LockPatternView.Stage.Introduction;
	
	public KeyguardView(Context context, int mode,
			KeyguardPreference.KeyguardMode keyguardMode) {
		super(context);

		mDisplayMode = mode;
		mKeyguardMode = keyguardMode;

		View v = LayoutInflater.from(getContext()).inflate(
				R.layout.widget_keyguard, null);
		LayoutParams params = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);
		addView(v, params);
		// initViews must run first because setDisplayMode in initData uses the message, forget and
		// lock views; initListener comes last because it registers on the input views and dialogs
		// that initData creates.
		initViews();
		initData();
		initListener();
	}

	protected void initViews() {
		mTvForget = (TextView) findViewById(R.id.tv_lock_forget);
		mTvMessage = (TextView) findViewById(R.id.tv_lock_message);
		mLayoutLock = (RelativeLayout) findViewById(R.id.layout_lock);
	}

	/**
	 * Picks the dialogs and input view, then restores any lockout still running from a stored
	 * deadline.
	 */
	protected void initData() {
		setDisplayMode();
		mFailedAttemptsCount = KeyguardPreference.getInstance(getContext())
				.getFailedAttemptsCount();
		mFailedCountdownRemaining = KeyguardPreference.getInstance(getContext())
				.getFailedCountdownDeadline() - System.currentTimeMillis();
		// Resume only counts that end on a lockout boundary, e.g. 5 failures with 40000 ms left
		// resumes; 7 failures starts nothing whatever the deadline.
		if (mFailedAttemptsCount > 0) {
			if (mFailedAttemptsCount == 5) {
				if (mFailedCountdownRemaining > 0
						&& mFailedCountdownRemaining <= 1 * 60 * 1000) {
					mTvMessage.setTextColor(Color.RED);
					mHandler.post(mCountdownRunnable);
				}
			} else if (mFailedAttemptsCount % 5 == 0) {
				if (mFailedCountdownRemaining > 0
						&& mFailedCountdownRemaining <= 5 * 60 * 1000) {
					mTvMessage.setTextColor(Color.RED);
					mHandler.post(mCountdownRunnable);
				}
			}
		}
		mShakeAnim = AnimationUtils.loadAnimation(getContext(),
				R.anim.anim_shake_lock_message);
	}

	/**
	 * Registers this view only with the dialog and input view that setDisplayMode created; TIME
	 * mode uses the number pad, as NUMBER does.
	 */
	protected void initListener() {
		if (mQuestionDialog != null) {
			mQuestionDialog.setOnSubmitListener(this);
		}
		if (mAnswerDialog != null) {
			mAnswerDialog.setOnPassListener(this);
		}
		// The forget link is shown only in unlock mode, where the answer dialog exists.
		mTvForget.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mAnswerDialog != null)
					mAnswerDialog.show();
			}

		});
		if (mKeyguardMode == KeyguardPreference.KeyguardMode.NUMBER) {
			mNumberView.setOnEnterPasswordListener(this);
		} else if (mKeyguardMode == KeyguardPreference.KeyguardMode.PATTERN) {
			mPatternView.setOnPatternListener(this);
		} else if(mKeyguardMode == KeyguardPreference.KeyguardMode.TIME){
			mNumberView.setOnEnterPasswordListener(this);
		}
	}

	public void setOnLockFinishListener(OnLockFinishListener listener) {
		mListener = listener;
	}

	/**
	 * The first switch picks the dialog and forget-link visibility by display mode; the second
	 * adds the one input view for the keyguard mode to the lock layout.
	 */
	private void setDisplayMode() {
		switch (mDisplayMode) {
		case DISPLAY_MODE_INIT:
			mTvForget.setVisibility(View.GONE);
			mQuestionDialog = new SafeQuestionDialog(getContext());
			break;
		case DISPLAY_MODE_UNLOCK:
			// Cached here, but the unlock check in OnFinished reads the password from preferences
			// again.
			mNumber = KeyguardPreference.getInstance(getContext())
					.getNumberPassword();
			mTvForget.setVisibility(View.VISIBLE);
			mAnswerDialog = new SafeAnswerDialog(getContext());
			break;
		default:
			break;
		}

		switch (mKeyguardMode) {
		case PATTERN:
			mPatternView = new LockPatternView(getContext());
			mPatternView.setTactileFeedbackEnabled(true);			
			mLayoutLock.addView(mPatternView);			
			break;
		case NUMBER:
			mNumberView = new LockNumberView(getContext());
			mLayoutLock.addView(mNumberView);
			mTvMessage.setText("请输入解锁密码");
			break;
		// In TIME setup the user types the current time, which OnFinished checks with
		// TimeUtils.checkTime.
		case TIME:
			mNumberView = new LockNumberView(getContext());
			mLayoutLock.addView(mNumberView);
			if (mDisplayMode == DISPLAY_MODE_INIT) {
				mTvMessage.setText("请输入当前时间");
			} else {
				mTvMessage.setText("请输入解锁密码");
			}
		}
	}

	/**
	 * Clears whichever input view exists, and is safe to call in any mode.
	 */
	public void resetLock() {
		if (mNumberView != null) {
			mNumberView.reset();
		}
		if (mPatternView != null) {
			mPatternView.clearPattern();
		}
	}

	/**
	 * Locks or unlocks whichever input view exists; the lockout runnables use it to block entry
	 * while counting down.
	 */
	private void setLockEnable(boolean enable) {
		if (mNumberView != null) {
			mNumberView.setEnable(enable);
		}
		if (mPatternView != null) {
			mPatternView.setEnabled(enable);
		}
	}

	/**
	 * Resumes a lockout found by initData, counting down the stored remainder instead of a fixed
	 * one or five minutes.
	 */
	Runnable mCountdownRunnable = new Runnable() {
		@Override
		public void run() {
			resetLock();
			setLockEnable(false);
			// The extra 1000 ms and the minus one in onTick line the shown seconds up with the
			// remainder: a tick at 61000 ms shows 60 seconds, and one under 2000 ms shows the
			// plain prompt and resets the text colour.
			mCountdownTimer = new CountDownTimer(
					mFailedCountdownRemaining + 1000, 1000) {
				@Override
				public void onTick(long millisUntilFinished) {
					int seconds = (int) (millisUntilFinished / 1000) - 1;
					if (seconds > 0) {
						mTvMessage.setText(TimeUtils.getTimeStr(seconds)
								+ "后重试");
					} else {
						mTvMessage.setText("请输入密码");
						mTvMessage.setTextColor(Color.WHITE);
					}
				}

				@Override
				public void onFinish() {
					setLockEnable(true);
				}
			}.start();
		}
	};

	/**
	 * Records a wrong number or time entry, shows the chances left in this group of five and
	 * decides whether to start a lockout.
	 */
	private void switchToAttemptFailure() {
		mFailedAttemptsCount++;
		KeyguardPreference.getInstance(getContext()).setFailedAttemptsCount(
				mFailedAttemptsCount);
		// Maps the count onto chances left: 3 failures gives 3 % 5 = 3, so 2 left; 5 or 10 gives
		// 0, which becomes 5, so 0 left and the listener gets the forgot-password toast.
		int chancesLeft = mFailedAttemptsCount % 5;
		if (chancesLeft == 0) {
			chancesLeft = 5;
		}
		chancesLeft = 5 - chancesLeft;
		// chancesLeft always lies in 0 to 4 at this point, so the message, shake and 200 ms
		// vibration run on every failure.
		if (chancesLeft >= 0 && chancesLeft < 5) {
			if (chancesLeft == 0 && mListener != null) {
				mListener.onToastMessage("全错啦，请选择忘记密码吧");
			}
			mTvMessage.setText("密码错误，请重新输入（还有" + chancesLeft + "次机会）");
			mTvMessage.startAnimation(mShakeAnim);
			Vibrator vibrator = (Vibrator) getContext().getSystemService(
					Service.VIBRATOR_SERVICE);
			vibrator.vibrate(200);
		}
		// Every fifth failure locks input: 1 minute the first time, 5 minutes afterwards
		if (mFailedAttemptsCount == 5) {
			// The deadline is stored before the countdown starts, so a view built during the
			// lockout resumes it through initData.
			long deadline = System.currentTimeMillis() + 1 * 60 * 1000;
			KeyguardPreference.getInstance(getContext())
					.setFailedCountdownDeadline(deadline);
			setLockEnable(false);
			// The 100 ms delay lets the failure message and shake start before the lockout
			// runnable clears the input and rewrites the text.
			mHandler.postDelayed(attemptLockoutMin1, 100);
		} else if (mFailedAttemptsCount % 5 == 0) {
			long deadline = System.currentTimeMillis() + 5 * 60 * 1000;
			KeyguardPreference.getInstance(getContext())
					.setFailedCountdownDeadline(deadline);
			setLockEnable(false);
			mHandler.postDelayed(attemptLockoutMin5, 100);
		} else {
			// No lockout: the wrong entry is just cleared after 100 ms.
			mHandler.postDelayed(reset, 100);
		}
	}

	/**
	 * Fixed five-minute lockout for the tenth and later multiples of five; it counts from scratch,
	 * while the deadline was stored by the caller.
	 */
	private Runnable attemptLockoutMin5 = new Runnable() {
		@Override
		public void run() {
			resetLock();
			setLockEnable(false);
			mCountdownTimer = new CountDownTimer(5 * 60 * 1000 + 1000, 1000) {
				@Override
				public void onTick(long millisUntilFinished) {
					int seconds = (int) (millisUntilFinished / 1000) - 1;
					if (seconds > 0) {
						mTvMessage.setText(TimeUtils.getTimeStr(seconds)
								+ "后重试");
					} else {
						mTvMessage.setText("请输入密码");
						mTvMessage.setTextColor(Color.WHITE);
					}
				}

				@Override
				public void onFinish() {
					setLockEnable(true);
				}
			}.start();
		}
	};

	/**
	 * Fixed one-minute lockout used only on the fifth failure; the tick and finish handling match
	 * the five-minute version.
	 */
	private Runnable attemptLockoutMin1 = new Runnable() {
		@Override
		public void run() {
			resetLock();
			setLockEnable(false);
			mCountdownTimer = new CountDownTimer(1 * 60 * 1000 + 1000, 1000) {
				@Override
				public void onTick(long millisUntilFinished) {
					int seconds = (int) (millisUntilFinished / 1000) - 1;
					if (seconds > 0) {
						mTvMessage.setText(TimeUtils.getTimeStr(seconds)
								+ "后重试");
					} else {
						mTvMessage.setText("请输入密码");
						mTvMessage.setTextColor(Color.WHITE);
					}
				}

				@Override
				public void onFinish() {
					setLockEnable(true);
				}
			}.start();
		}
	};

	/**
	 * Delayed reset of the input after a wrong or partial entry, so the digits stay visible
	 * briefly.
	 */
	Runnable reset = new Runnable() {
		@Override
		public void run() {
			resetLock();
		}
	};
	/************************************* Pattern ***********************************************/
	private Runnable mClearPatternRunnable = new Runnable() {
		// Restores the draw prompt in white and wipes the drawn pattern; setup and wrong unlock
		// draws both post it.
		public void run() {
			mTvMessage.setText("请绘制手势密码");
			mTvMessage.setTextColor(Color.WHITE);
			mPatternView.clearPattern();
		}
	};

	/**
	 * Pattern twin of switchToAttemptFailure with the same chance and lockout arithmetic; only the
	 * pattern view is disabled, since no number view exists in this mode.
	 */
	private void switchToAttemptFailurePattern() {
		mFailedAttemptsCount++;
		KeyguardPreference.getInstance(getContext()).setFailedAttemptsCount(
				mFailedAttemptsCount);
		int chancesLeft = mFailedAttemptsCount % 5;
		if (chancesLeft == 0) {
			chancesLeft = 5;
		}
		chancesLeft = 5 - chancesLeft;
		if (chancesLeft >= 0 && chancesLeft < 5) {
			if (chancesLeft == 0 && mListener != null) {
				mListener.onToastMessage("全错啦，请选择忘记密码吧");
			}
			mTvMessage.setText("绘制错啦，请重试（还有" + chancesLeft + "次机会）");
			mTvMessage.startAnimation(mShakeAnim);
			Vibrator vibrator = (Vibrator) getContext().getSystemService(
					Service.VIBRATOR_SERVICE);
			vibrator.vibrate(200);
		}
		// Every fifth failure locks input: 1 minute the first time, 5 minutes afterwards
		if (mFailedAttemptsCount == 5) {
			long deadline = System.currentTimeMillis() + 1 * 60 * 1000;
			KeyguardPreference.getInstance(getContext())
					.setFailedCountdownDeadline(deadline);
			mPatternView.setEnabled(false);
			// Waits 2000 ms so the wrong pattern stays on screen before the lockout clears it.
			mHandler.postDelayed(attemptLockoutMin1, 2000);
		} else if (mFailedAttemptsCount % 5 == 0) {
			long deadline = System.currentTimeMillis() + 5 * 60 * 1000;
			KeyguardPreference.getInstance(getContext())
					.setFailedCountdownDeadline(deadline);
			mPatternView.setEnabled(false);
			mHandler.postDelayed(attemptLockoutMin5, 2000);
		} else {
			mPatternView.postDelayed(mClearPatternRunnable, 2000);
		}
	}

	/**
	 * Applies a setup stage: sets its header text, turns input on or off from its patternEnabled
	 * flag, then clears or marks the pattern by stage.
	 */
	private void updateStage(LockPatternView.Stage stage) {
		mUiStage = stage;
		if (stage == LockPatternView.Stage.ChoiceTooShort) {
			mTvMessage.setText(stage.headerMessage);
		} else {
			mTvMessage.setText(stage.headerMessage);
		}
		if (stage.patternEnabled) {
			mPatternView.enableInput();
		} else {
			mPatternView.disableInput();
		}
		// Reset to Correct first, so only the stages that set Wrong show the pattern in the wrong
		// style.
		mPatternView.setDisplayMode(DisplayMode.Correct);
		switch (mUiStage) {
		case Introduction:
			mPatternView.clearPattern();
			break;
		case ChoiceTooShort:
			mPatternView.setDisplayMode(DisplayMode.Wrong);
			postClearPatternRunnable();
			break;
		case NeedToConfirm:
			mPatternView.clearPattern();
			updatePreviewViews();
			break;
		case ConfirmWrong:
			mPatternView.setDisplayMode(DisplayMode.Wrong);
			postClearPatternRunnable();
			break;
		default:
			break;
		}
	}

	/**
	 * Only logs the chosen pattern's cells under the tag "way"; it changes no view.
	 */
	private void updatePreviewViews() {
		if (mChosenPattern != null) {
			Log.i("way", "result = " + mChosenPattern.toString());
			for (Cell cell : mChosenPattern) {
				Log.i("way", "cell.getRow() = " + cell.getRow()
						+ ", cell.getColumn() = " + cell.getColumn());
			}
		}
	}

	/**
	 * Removing the pending callback first keeps one clear pending, so a second wrong draw restarts
	 * the 2000 ms wait instead of stacking clears.
	 */
	private void postClearPatternRunnable() {
		mPatternView.removeCallbacks(mClearPatternRunnable);
		mPatternView.postDelayed(mClearPatternRunnable, 2000);
	}

	/**
	 * onFinish(result, isValid): the code reports (true, true) for an unlock or a completed setup,
	 * (true, false) for a set password or a passed safe answer, and (false, false) when the safe
	 * question is cancelled.
	 */
	public interface OnLockFinishListener {
		public void onFinish(boolean result, boolean isValid);

		public void onToastMessage(String msg);
	}

	/**
	 * CountDownTimer.cancel stops further ticks and onFinish, so input stays disabled until a
	 * later call to setLockEnable(true).
	 */
	public void cancelTimer() {
		if (mCountdownTimer != null)
			mCountdownTimer.cancel();
	}

	/**
	 * Finishes first-time setup: stores the safe question and answer and turns the password on
	 * before reporting success.
	 */
	@Override
	public void OnSubmit(String question, String answer) {
		KeyguardPreference.getInstance(getContext()).setSafeQuestion(question);
		KeyguardPreference.getInstance(getContext()).setSafeAnswer(answer);
		KeyguardPreference.getInstance(getContext()).setPasswordEnable(true);
		if (mListener != null) {
			mListener.onFinish(true, true);
		}
	}

	/**
	 * Cancelling the safe question sets the keyguard mode back to NONE, so the new password is not
	 * left in force.
	 */
	@Override
	public void OnCancel() {
		KeyguardPreference.getInstance(getContext()).setKeyguardMode(
				KeyguardMode.NONE);
		if (mListener != null) {
			mListener.onFinish(false, false);
		}
	}

	/**
	 * A correct safe answer clears the failures and sets the deadline to now, so initData resumes
	 * no lockout. It then opens KeyguardActivity in init mode (in a new task, since on the lock
	 * screen the context is a Service) to set a new password. If starting the activity throws,
	 * the listener is still notified.
	 */
	@Override
	public void OnPass() {
		mFailedAttemptsCount = 0;
		KeyguardPreference.getInstance(getContext()).setFailedAttemptsCount(
				mFailedAttemptsCount);
		KeyguardPreference.getInstance(getContext()).setFailedCountdownDeadline(
				System.currentTimeMillis());
		try {
			Intent intent = new Intent(getContext(), KeyguardActivity.class);
			intent.putExtra("keyguard_mode", KeyguardPreference
					.getInstance(getContext()).getKeyguardMode());
			intent.putExtra("display_mode",
					KeyguardView.DISPLAY_MODE_INIT);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			getContext().startActivity(intent);			
		} catch (Exception e) {		}
		if (mListener != null) {
			mListener.onFinish(true, false);
		}
	}

	@Override
	public void OnFinished(String number) {
		if (mKeyguardMode == KeyguardPreference.KeyguardMode.NUMBER) {
			switch (mDisplayMode) {
			case DISPLAY_MODE_INIT:
				// First setup entry: it is stored, the pad is cleared after 100 ms and the prompt
				// asks for the repeat.
				if (stage == 0) {
					stage++;
					mNumber = number;
					mHandler.postDelayed(reset, 100);
					mTvMessage.setText("请再次输入密码");
				} else {
					// On a mismatch stage stays at 1, so the next entry is compared with the same
					// first number again.
					if (mNumber.equals(number)) {
						KeyguardPreference.getInstance(getContext())
								.setNumberPassword(number);
						KeyguardPreference.getInstance(getContext())
								.setKeyguardMode(KeyguardMode.NUMBER);
						// An empty safe question means none is stored yet, so setup continues into
						// the question dialog, which calls OnSubmit or OnCancel.
						if (KeyguardPreference.getInstance(getContext())
								.getSafeQuestion().equals("")) {
							mQuestionDialog.show();
						} else {
							if (mListener != null) {
								mListener.onFinish(true, false);
								mListener.onToastMessage("密码设置成功！");
							}
						}
					} else {
						if (mListener != null) {
							mListener.onToastMessage("重复密码错误！请重新输入！");
						}
						mHandler.postDelayed(reset, 100);
					}
				}
				break;
			case DISPLAY_MODE_UNLOCK:
				// A correct number clears the failure count and sets the deadline to now, so no
				// lockout is resumed later.
				if (number.equals(KeyguardPreference.getInstance(getContext())
						.getNumberPassword())) {
					mFailedAttemptsCount = 0;
					KeyguardPreference.getInstance(getContext())
							.setFailedAttemptsCount(mFailedAttemptsCount);
					KeyguardPreference.getInstance(getContext())
							.setFailedCountdownDeadline(
									System.currentTimeMillis());
					if (mListener != null) {
						mListener.onFinish(true, true);
					}
				} else {
					switchToAttemptFailure();
				}
				break;
			default:
				break;
			}
		} else if (mKeyguardMode == KeyguardPreference.KeyguardMode.TIME) {
			// TIME mode has no stored code: setup and unlock both just require checkTime to accept
			// the entry.
			if (TimeUtils.checkTime(getContext(), number)) {
				switch (mDisplayMode) {
				case DISPLAY_MODE_INIT:
					KeyguardPreference.getInstance(getContext())
							.setKeyguardMode(KeyguardMode.TIME);
					if (KeyguardPreference.getInstance(getContext())
							.getSafeQuestion().equals("")) {
						mQuestionDialog.show();
					} else {
						if (mListener != null) {
							mListener.onFinish(true, false);
							mListener.onToastMessage("密码设置成功！");
						}
					}
					break;
				case DISPLAY_MODE_UNLOCK:
					mFailedAttemptsCount = 0;
					KeyguardPreference.getInstance(getContext())
							.setFailedAttemptsCount(mFailedAttemptsCount);
					KeyguardPreference.getInstance(getContext())
							.setFailedCountdownDeadline(
									System.currentTimeMillis());
					if (mListener != null) {
						mListener.onFinish(true, true);
					}
					break;
				default:
					break;
				}
			} else {
				// A wrong time counts toward lockout only when unlocking; in setup it only shows a
				// toast and clears the pad.
				if (mDisplayMode == DISPLAY_MODE_UNLOCK) {
					switchToAttemptFailure();
				} else if (mDisplayMode == DISPLAY_MODE_INIT) {
					if (mListener != null) {
						mListener.onToastMessage("输入有误！请输入当前时间！");
					}
					mHandler.postDelayed(reset, 100);
				}
			}
		}
	}

	/**
	 * Cancels a pending clear so it cannot wipe the pattern the user has just started drawing.
	 */
	@Override
	public void onPatternStart() {
		mPatternView.removeCallbacks(mClearPatternRunnable);
		if (mDisplayMode == DISPLAY_MODE_INIT) {
			mTvMessage.setText("完成后松开手指");
		}
	}

	@Override
	public void onPatternCleared() {
		mPatternView.removeCallbacks(mClearPatternRunnable);
	}

	@Override
	public void onPatternCellAdded(List<Cell> pattern) {

	}

	/**
	 * Setup asks for a pattern of at least 4 cells, then the same pattern again; unlock checks it
	 * with LockPatternUtils.
	 */
	@Override
	public void onPatternDetected(List<Cell> pattern) {
		switch (mDisplayMode) {
		case DISPLAY_MODE_INIT:
			if (pattern == null)
				return;
			if (mUiStage == LockPatternView.Stage.NeedToConfirm
					|| mUiStage == LockPatternView.Stage.ConfirmWrong) {
				if (mChosenPattern == null)
					throw new IllegalStateException(
							"null chosen pattern in stage 'need to confirm");
				// List equality compares cell by cell in order, so the same cells drawn in a
				// different order count as a mismatch.
				if (mChosenPattern.equals(pattern)) {
					new LockPatternUtils(getContext())
							.saveLockPattern(mChosenPattern);
					KeyguardPreference.getInstance(getContext())
							.setKeyguardMode(KeyguardMode.PATTERN);
					if (KeyguardPreference.getInstance(getContext())
							.getSafeQuestion().equals("")) {
						mQuestionDialog.show();
					} else {
						if (mListener != null) {
							mListener.onFinish(true, false);
							mListener.onToastMessage("密码设置成功！");
						}
					}
				} else {
					updateStage(LockPatternView.Stage.ConfirmWrong);
				}
			} else if (mUiStage == LockPatternView.Stage.Introduction
					|| mUiStage == LockPatternView.Stage.ChoiceTooShort) {
				// A 3-cell draw gives ChoiceTooShort and is cleared after 2000 ms; the next draw
				// is handled like a first attempt.
				if (pattern.size() < 4) {
					updateStage(LockPatternView.Stage.ChoiceTooShort);
				} else {
					// Kept as a separate list so the comparison in the confirm stage uses the
					// first draw's cells.
					mChosenPattern = new ArrayList<LockPatternView.Cell>(
							pattern);
					updateStage(LockPatternView.Stage.NeedToConfirm);
				}
			} else {
				throw new IllegalStateException("Unexpected stage " + mUiStage
						+ " when " + "entering the pattern.");
			}
			break;
		case DISPLAY_MODE_UNLOCK:
			if (pattern == null)
				return;
			// A correct pattern resets the failure count and deadline as a correct number does.
			if (new LockPatternUtils(getContext()).checkPattern(pattern)) {
				mFailedAttemptsCount = 0;
				KeyguardPreference.getInstance(getContext())
						.setFailedAttemptsCount(mFailedAttemptsCount);
				KeyguardPreference.getInstance(getContext())
						.setFailedCountdownDeadline(System.currentTimeMillis());
				if (mListener != null) {
					mListener.onFinish(true, true);
				}
				return;
			} else {
				mPatternView.setDisplayMode(DisplayMode.Wrong);
				// Wrong draws shorter than 4 cells are not counted as failures; they are only
				// shown as wrong and cleared after 1300 ms.
				if (pattern.size() >= 4) {
					switchToAttemptFailurePattern();
					return;
				}
				mPatternView.postDelayed(mClearPatternRunnable, 1300);
			}
			break;
		default:
			break;
		}
	}
}
