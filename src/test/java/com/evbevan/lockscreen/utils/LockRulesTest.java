/*
 * Tests the password rules both directly and through KeyguardActivity: the string form of a
 * pattern, matching a saved pattern, the time password and the lockout after repeated wrong PINs.
 * unlockScreen sets a four-digit number password and opens the number keypad, and wrong enters
 * 0000 a given number of times. The lockout state lives in the preferences, so a test seeds the
 * failed count or the deadline before the activity is built.
 */
package com.evbevan.lockscreen.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.provider.Settings;
import android.widget.TextView;

import com.evbevan.lockscreen.LockTestBase;
import com.evbevan.lockscreen.preferences.KeyguardPreference.KeyguardMode;
import com.evbevan.lockscreen.ui.activities.KeyguardActivity;
import com.evbevan.lockscreen.ui.widgets.LockPatternView.Cell;
import com.evbevan.shenzhi.R;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.Arrays;
import java.util.List;

/** The rules the password jobs rest on: pattern storage and matching, time password, lockout. */
public class LockRulesTest extends LockTestBase {

	@Test
	public void patternStoredAsRowColumnPairsAndMatchedInOrder() {
		// Cells are given as row, column, from (0,0) at the top left to (2,2) at the bottom right.
		List<Cell> z = Arrays.asList(new Cell(0, 0), new Cell(0, 1), new Cell(1, 1), new Cell(2, 2));
		// Each cell becomes "row,column", and the cells are joined with ";".
		assertEquals("0,0;0,1;1,1;2,2", LockPatternUtils.patternToString(z));
		assertEquals(z, LockPatternUtils.stringToPattern("0,0;0,1;1,1;2,2"));
		// null gives an empty string, and an empty string parses back to null, not to an empty
		// list.
		assertEquals("", LockPatternUtils.patternToString(null));
		assertNull(LockPatternUtils.stringToPattern(""));

		LockPatternUtils utils = new LockPatternUtils(app);
		utils.saveLockPattern(z);
		// A match needs the same cells in the same order with nothing missing; swapping the first
		// two cells or dropping the last one fails.
		assertTrue(utils.checkPattern(Arrays.asList(new Cell(0, 0), new Cell(0, 1), new Cell(1, 1), new Cell(2, 2))));
		assertFalse("same cells, other order", utils.checkPattern(
				Arrays.asList(new Cell(0, 1), new Cell(0, 0), new Cell(1, 1), new Cell(2, 2))));
		assertFalse("prefix only", utils.checkPattern(z.subList(0, 3)));
	}

	@Test
	public void withoutASavedPatternNoneExistsAndNoneMatches() {
		List<Cell> z = Arrays.asList(new Cell(0, 0), new Cell(0, 1), new Cell(1, 1), new Cell(2, 2));
		LockPatternUtils utils = new LockPatternUtils(app);
		// Before a pattern is saved, and again after clearLock, nothing matches, not even the
		// pattern that was saved.
		assertFalse(utils.savedPatternExists());
		assertFalse(utils.checkPattern(z));
		utils.saveLockPattern(z);
		assertTrue(utils.savedPatternExists());
		utils.clearLock();
		assertFalse(utils.savedPatternExists());
		assertFalse(utils.checkPattern(z));
	}

	@Test
	public void timePasswordIsTheClockInTheDevicesFormat() {
		long now = System.currentTimeMillis();
		// In 24-hour mode the password is the clock as HHmm, four digits with no colon.
		Settings.System.putString(app.getContentResolver(), Settings.System.TIME_12_24, "24");
		assertTrue(TimeUtils.checkTime(app, TimeUtils.format("HHmm", now)));
		// Two minutes later is a different minute, so it fails.
		assertFalse(TimeUtils.checkTime(app, TimeUtils.format("HHmm", now + 2 * 60 * 1000)));
		assertFalse(TimeUtils.checkTime(app, TimeUtils.format("HH:mm", now)));
		Settings.System.putString(app.getContentResolver(), Settings.System.TIME_12_24, "12");
		// In 12-hour mode the hour is hh, so 14:05 is entered as 0205.
		assertTrue(TimeUtils.checkTime(app, TimeUtils.format("hhmm", now)));
		// getTimeStr splits seconds: 299 = 4 × 60 + 59 gives 4分59秒, and under a minute only the
		// seconds appear.
		assertEquals("4分59秒", TimeUtils.getTimeStr(299));
		assertEquals("59秒", TimeUtils.getTimeStr(59));
	}

	private Activity unlockScreen() {
		prefs().setNumberPassword("1234");
		prefs().setKeyguardMode(KeyguardMode.NUMBER);
		prefs().setPasswordEnable(true);
		// The keyguard mode is set both in the preferences and in the intent.
		Intent intent = new Intent(app, KeyguardActivity.class).putExtra("display_mode", 2)
				.putExtra("keyguard_mode", KeyguardMode.NUMBER);
		return Robolectric.buildActivity(KeyguardActivity.class, intent).setup().get();
	}

	private static void wrong(Activity a, int times) {
		for (int t = 0; t < times; t++) {
			// Four presses of key 0 make one full wrong PIN, 0000 against 1234.
			clickAll(a.getWindow().getDecorView(), R.id.key_0, R.id.key_0, R.id.key_0, R.id.key_0);
			// The pause lets the screen handle each wrong entry before the next one starts.
			idle(200);
		}
	}

	@Test
	public void tenthFailureLocksForFiveMinutes() {
		// Starting from 5 failures, four more wrong entries leave the keys enabled; the fifth, the
		// tenth failure overall, starts the lockout.
		prefs().setFailedAttemptsCount(5);
		Activity a = unlockScreen();
		wrong(a, 4);
		assertTrue(a.findViewById(R.id.key_1).isEnabled());
		wrong(a, 1);
		assertEquals(10, prefs().getFailedAttemptsCount());
		// The deadline is stored as wall-clock time, just under five minutes ahead.
		long left = prefs().getFailedCountdownDeadline() - System.currentTimeMillis();
		assertTrue(left > 4 * 60 * 1000 && left <= 5 * 60 * 1000);
		// The keys stay disabled after two minutes and come back once the remaining three minutes,
		// plus 2 seconds of slack, have passed.
		idle(2 * 60 * 1000);
		assertFalse("still locked after two minutes", a.findViewById(R.id.key_1).isEnabled());
		idle(3 * 60 * 1000 + 2000);
		assertTrue(a.findViewById(R.id.key_1).isEnabled());
	}

	@Test
	public void runningLockoutResumesWhenTheScreenIsRebuilt() {
		// A lockout that is already running with 30 seconds left is stored before the screen
		// exists.
		prefs().setFailedAttemptsCount(5);
		prefs().setFailedCountdownDeadline(System.currentTimeMillis() + 30 * 1000);
		Activity a = unlockScreen();
		idle(1500);
		assertFalse(a.findViewById(R.id.key_1).isEnabled());
		String msg = ((TextView) a.findViewById(R.id.tv_lock_message)).getText().toString();
		// The deadline is wall-clock time, so the seconds left depend on how long the start took.
		assertTrue(msg, msg.matches("[1-3]?[0-9]秒后重试"));
		// 31 seconds takes the clock past the 30-second lockout.
		idle(31000);
		assertTrue(a.findViewById(R.id.key_1).isEnabled());

		// An expired deadline starts no lockout.
		prefs().setFailedCountdownDeadline(System.currentTimeMillis() - 1000);
		Activity b = unlockScreen();
		idle(500);
		assertTrue(b.findViewById(R.id.key_1).isEnabled());
	}
}
