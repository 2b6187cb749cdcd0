/*
 * Tests KeyguardActivity in set mode (display_mode 1) and verify mode (display_mode 2), along with
 * the password settings screens, by feeding input through small helpers. type clicks digit keys,
 * draw sends a touch gesture across the pattern grid, and answerQuestion fills in the
 * safe-question dialog. savedNumber seeds a stored number password with a question and answer, so
 * the verify, lockout, change, disable and forgot flows start from a known state. idle and
 * clickAll are inherited and are used to let time pass and press keys.
 */
package com.evbevan.lockscreen.ui.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.evbevan.lockscreen.LockTestBase;
import com.evbevan.lockscreen.preferences.KeyguardPreference.KeyguardMode;
import com.evbevan.lockscreen.ui.widgets.LockPatternView;
import com.evbevan.lockscreen.utils.TimeUtils;
import com.evbevan.shenzhi.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Jobs of the lock-screen password: set, verify, lockout, change, disable, forgot. */
public class PasswordTest extends LockTestBase {

	/**
	 * KEYS is indexed by digit, so KEYS[c - '0'] maps '0'..'9' to key ids; any non-digit character
	 * would index out of range and throw.
	 */
	private static final int[] KEYS = { R.id.key_0, R.id.key_1, R.id.key_2, R.id.key_3, R.id.key_4,
			R.id.key_5, R.id.key_6, R.id.key_7, R.id.key_8, R.id.key_9 };

	/**
	 * The mode is put as a Serializable extra, and the activity reads it back with
	 * getSerializableExtra.
	 */
	private Activity keyguard(int displayMode, KeyguardMode mode, boolean change) {
		Intent intent = new Intent(app, KeyguardActivity.class).putExtra("display_mode", displayMode)
				.putExtra("keyguard_mode", mode).putExtra("keyguard_change", change);
		return Robolectric.buildActivity(KeyguardActivity.class, intent).setup().get();
	}

	private static void type(Activity a, String digits) {
		for (char c : digits.toCharArray())
			clickAll(a.getWindow().getDecorView(), KEYS[c - '0']);
		// The idle comes once after the whole entry, not after each key.
		idle(200);
	}

	private static String message(Activity a) {
		return ((TextView) a.findViewById(R.id.tv_lock_message)).getText().toString();
	}

	/** Draws through the given cells (row*3+column) of the activity's pattern view. */
	private static void draw(Activity a, int... cells) {
		LockPatternView v = findPattern(a.getWindow().getDecorView());
		// Cells are squares whose side is the smaller of width/3 and height/3, and the grid is
		// centred. For a 300x450 view, size is 100, x0 is 0 and y0 is 75, so cell 5 (row 1, column
		// 2) is touched at (250, 225).
		float w = v.getWidth() / 3f, h = v.getHeight() / 3f, size = Math.min(w, h);
		float x0 = (v.getWidth() - 3 * size) / 2, y0 = (v.getHeight() - 3 * size) / 2;
		for (int i = 0; i < cells.length; i++) {
			float x = x0 + size * (cells[i] % 3) + size / 2, y = y0 + size * (cells[i] / 3) + size / 2;
			// The first cell gets ACTION_DOWN and the later cells get ACTION_MOVE, with event time
			// i ms.
			int action = i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE;
			v.dispatchTouchEvent(MotionEvent.obtain(0, i, action, x, y, 0));
			// ACTION_UP at the last point ends the gesture; with a single cell, the gesture is
			// just down then up at that point.
			if (i == cells.length - 1)
				v.dispatchTouchEvent(MotionEvent.obtain(0, i, MotionEvent.ACTION_UP, x, y, 0));
		}
		idle(0);
	}

	/**
	 * Depth-first search that returns the first LockPatternView found, or null if there is none.
	 */
	private static LockPatternView findPattern(View v) {
		if (v instanceof LockPatternView)
			return (LockPatternView) v;
		if (v instanceof android.view.ViewGroup)
			for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
				LockPatternView p = findPattern(((android.view.ViewGroup) v).getChildAt(i));
				if (p != null)
					return p;
			}
		return null;
	}

	private void answerQuestion(String answer) {
		Dialog d = ShadowDialog.getLatestDialog();
		// The assertion fails the test if no question dialog is currently showing.
		assertTrue(d.isShowing());
		((EditText) d.findViewById(R.id.et_answer)).setText(answer);
		d.findViewById(R.id.tv_submit).performClick();
		idle(0);
	}

	private void savedNumber(String number) {
		prefs().setNumberPassword(number);
		prefs().setKeyguardMode(KeyguardMode.NUMBER);
		prefs().setPasswordEnable(true);
		// The question "Q" and answer "blue" are what forgotPasswordAsksTheSafeQuestion checks
		// against.
		prefs().setSafeQuestion("Q");
		prefs().setSafeAnswer("blue");
	}

	@Test
	public void passwordEntryWithoutPasswordAsksTheModeFirst() {
		Activity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
		shadowOf(settings).clearNextStartedActivities();
		settings.findViewById(R.id.tv_setting_password).performClick();
		// Choosing the pattern option in the mode dialog starts KeyguardActivity in set mode for
		// that pattern.
		ShadowDialog.getLatestDialog().findViewById(R.id.tv_pattern).performClick();
		Intent set = shadowOf(settings).getNextStartedActivity();
		assertEquals(KeyguardActivity.class.getName(), set.getComponent().getClassName());
		assertEquals(KeyguardMode.PATTERN, set.getSerializableExtra("keyguard_mode"));
		assertEquals(1, set.getIntExtra("display_mode", 0));
	}

	@Test
	public void numberSetByTypingTwiceThenSafeQuestion() {
		Activity a = keyguard(1, KeyguardMode.NUMBER, false);
		type(a, "1234");
		// The first entry is accepted and the screen asks for it again.
		assertEquals("请再次输入密码", message(a));
		type(a, "1243");
		// A mismatched repeat shows a toast, and the next entry starts a fresh confirmation.
		assertEquals("重复密码错误！请重新输入！", ShadowToast.getTextOfLatestToast());
		type(a, "1234");
		// Once the repeat matches, the safe-question dialog appears, and answering it is what
		// saves the password, mode and answer.
		answerQuestion("blue");
		assertEquals("1234", prefs().getNumberPassword());
		assertEquals(KeyguardMode.NUMBER, prefs().getKeyguardMode());
		assertTrue(prefs().isPasswordEnable());
		assertEquals("blue", prefs().getSafeAnswer());
		assertTrue(a.isFinishing());
		assertEquals(SettingPasswordActivity.class.getName(),
				shadowOf(a).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void patternOfAtLeastFourCellsDrawnTwice() {
		// With a safe question already stored, this flow is expected to end with the success toast
		// and no answer dialog.
		prefs().setSafeQuestion("Q");
		Activity a = keyguard(1, KeyguardMode.PATTERN, false);
		// Three cells are below the minimum of four.
		draw(a, 0, 1, 2);
		assertEquals(LockPatternView.Stage.ChoiceTooShort.headerMessage, message(a));
		draw(a, 0, 1, 2, 5);
		assertEquals(LockPatternView.Stage.NeedToConfirm.headerMessage, message(a));
		draw(a, 0, 1, 2, 4);
		assertEquals(LockPatternView.Stage.ConfirmWrong.headerMessage, message(a));
		// A wrong confirmation does not save any mode, so it stays NONE.
		assertEquals(KeyguardMode.NONE, prefs().getKeyguardMode());
		// Lets 2.1 s pass after the wrong confirmation before the next draw.
		idle(2100);
		// 0 -> 2 passes over 1, which the view takes in between.
		draw(a, 0, 2, 5);
		// The pattern is stored as row,column pairs joined by semicolons: cells 0, 1, 2, 5 become
		// 0,0;0,1;0,2;1,2.
		assertEquals("0,0;0,1;0,2;1,2", prefs().getPatternPassword());
		assertEquals(KeyguardMode.PATTERN, prefs().getKeyguardMode());
		assertEquals("密码设置成功！", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void timeModeTakesTheCurrentTime() {
		// Forces the 24-hour setting, so the HHmm text typed below has the form the screen
		// compares against.
		android.provider.Settings.System.putString(app.getContentResolver(),
				android.provider.Settings.System.TIME_12_24, "24");
		Activity a = keyguard(1, KeyguardMode.TIME, false);
		assertEquals("请输入当前时间", message(a));
		String now = TimeUtils.format("HHmm", System.currentTimeMillis());
		// Picks a four-digit time that is sure to differ from now.
		type(a, now.equals("0000") ? "0001" : "0000");
		assertEquals("输入有误！请输入当前时间！", ShadowToast.getTextOfLatestToast());
		type(a, TimeUtils.format("HHmm", System.currentTimeMillis()));
		answerQuestion("blue");
		assertEquals(KeyguardMode.TIME, prefs().getKeyguardMode());
		assertTrue(prefs().isPasswordEnable());
	}

	@Test
	public void verifyWrongThenRightOpensPasswordSettings() {
		savedNumber("1234");
		Activity a = keyguard(2, KeyguardMode.NUMBER, false);
		type(a, "4321");
		// After one failure, the message shows 4 chances left out of 5.
		assertEquals("密码错误，请重新输入（还有4次机会）", message(a));
		assertEquals(1, prefs().getFailedAttemptsCount());
		type(a, "1234");
		// A correct entry resets the failure count to zero.
		assertEquals(0, prefs().getFailedAttemptsCount());
		assertEquals(SettingPasswordActivity.class.getName(),
				shadowOf(a).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void fiveFailuresLockForOneMinuteWithCountdown() {
		savedNumber("1234");
		Activity a = keyguard(2, KeyguardMode.NUMBER, false);
		// Five wrong entries use up every attempt and start the lockout.
		for (int i = 0; i < 5; i++)
			type(a, "0000");
		assertEquals("全错啦，请选择忘记密码吧", ShadowToast.getTextOfLatestToast());
		long left = prefs().getFailedCountdownDeadline() - System.currentTimeMillis();
		// The deadline is about one minute ahead; the 55-second lower bound allows for time that
		// passed while typing.
		assertTrue(left > 55000 && left <= 60000);
		// After 1 s, the countdown text shows and the keys are disabled.
		idle(1000);
		assertTrue(message(a).endsWith("秒后重试"));
		assertFalse(a.findViewById(R.id.key_1).isEnabled());
		// Once the minute is past, the keys are enabled again and the prompt is reset.
		idle(61000);
		assertTrue(a.findViewById(R.id.key_1).isEnabled());
		assertEquals("请输入密码", message(a));
	}

	@Test
	public void changeModeEditAndSwitchPasswordOffAndOn() {
		savedNumber("1234");
		Activity s = Robolectric.buildActivity(SettingPasswordActivity.class).setup().get();
		// Choosing time mode starts KeyguardActivity for a result in set mode; the mode is saved
		// only once RESULT_OK comes back.
		s.findViewById(R.id.rb_mode_time).performClick();
		org.robolectric.shadows.ShadowActivity.IntentForResult r = shadowOf(s).getNextStartedActivityForResult();
		assertEquals(KeyguardMode.TIME, r.intent.getSerializableExtra("keyguard_mode"));
		assertEquals(1, r.intent.getIntExtra("display_mode", 0));
		shadowOf(s).receiveResult(r.intent, Activity.RESULT_OK, null);
		assertEquals(KeyguardMode.TIME, prefs().getKeyguardMode());
		// The edit-password entry is hidden in time mode and shows up again after switching to
		// number mode.
		assertEquals(View.GONE, s.findViewById(R.id.tv_edit_password).getVisibility());

		s.findViewById(R.id.rb_mode_number).performClick();
		r = shadowOf(s).getNextStartedActivityForResult();
		shadowOf(s).receiveResult(r.intent, Activity.RESULT_OK, null);
		s.findViewById(R.id.tv_edit_password).performClick();
		Intent edit = shadowOf(s).getNextStartedActivity();
		assertEquals(KeyguardMode.NUMBER, edit.getSerializableExtra("keyguard_mode"));
		assertEquals(1, edit.getIntExtra("display_mode", 0));

		// Each click flips the enable flag, so two clicks turn it off and then on.
		s.findViewById(R.id.toggle_keyguard_password).performClick();
		assertFalse(prefs().isPasswordEnable());
		s.findViewById(R.id.toggle_keyguard_password).performClick();
		assertTrue(prefs().isPasswordEnable());
	}

	@Test
	public void disablingTheLockScreenAsksForThePassword() {
		savedNumber("1234");
		prefs().setKeyguardEnable(true);
		Activity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
		// With a password set, the toggle does not change the flag; it starts KeyguardActivity
		// with keyguard_change set and waits for the password.
		settings.findViewById(R.id.toggle_keyguard).performClick();
		Intent ask = shadowOf(settings).getNextStartedActivity();
		assertEquals(KeyguardActivity.class.getName(), ask.getComponent().getClassName());
		assertTrue(ask.getBooleanExtra("keyguard_change", false));
		assertTrue(prefs().isKeyguardEnable());

		Activity a = Robolectric.buildActivity(KeyguardActivity.class, ask).setup().get();
		type(a, "1234");
		// The correct password turns the lock screen off and closes the keyguard.
		assertFalse(prefs().isKeyguardEnable());
		assertTrue(a.isFinishing());
	}

	@Test
	public void forgotPasswordAsksTheSafeQuestion() {
		savedNumber("1234");
		// Starting at 5 failures matches the state after a lockout.
		prefs().setFailedAttemptsCount(5);
		Activity a = keyguard(2, KeyguardMode.NUMBER, false);
		a.findViewById(R.id.tv_lock_forget).performClick();
		Dialog d = ShadowDialog.getLatestDialog();
		assertEquals("Q", ((TextView) d.findViewById(R.id.tv_question)).getText().toString());
		answerQuestion("red");
		assertEquals("答案不正确", ShadowToast.getTextOfLatestToast());
		// A wrong answer leaves the failure count unchanged.
		assertEquals(5, prefs().getFailedAttemptsCount());
		// The answer is accepted despite the spaces around it; the count resets and the keyguard
		// reopens in set mode to choose a new password.
		answerQuestion(" blue ");
		assertEquals(0, prefs().getFailedAttemptsCount());
		Intent reset = shadowOf(a).getNextStartedActivity();
		assertEquals(KeyguardActivity.class.getName(), reset.getComponent().getClassName());
		assertEquals(1, reset.getIntExtra("display_mode", 0));
	}
}
