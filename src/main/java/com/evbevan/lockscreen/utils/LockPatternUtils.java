/*
 * Stores and checks the lock pattern kept in KeyguardPreference, encoding its cells as text.
 * patternToString and stringToPattern convert between a cell list and "row,column" pairs joined by
 * ';'. saveLockPattern writes that text, with an empty string meaning no pattern. checkPattern
 * decodes the stored text and compares it with a drawn pattern.
 */
package com.evbevan.lockscreen.utils;

import android.content.Context;

import com.evbevan.lockscreen.preferences.KeyguardPreference;
import com.evbevan.lockscreen.ui.widgets.LockPatternView;

import java.util.ArrayList;
import java.util.List;

public class LockPatternUtils {

	/**
	 * The number of incorrect attempts before a timeout is applied.
	 */
	public static final int FAILED_ATTEMPTS_BEFORE_TIMEOUT = 5;

	/**
	 * Timeout in milliseconds after too many incorrect attempts.
	 */
	public static final long FAILED_ATTEMPT_TIMEOUT_MS = 30000L;

	/**
	 * The minimum number of dots in a valid pattern.
	 */
	public static final int MIN_LOCK_PATTERN_SIZE = 4;

	/**
	 * One minute timeout in milliseconds.
	 */
	public static final long FAILED_ATTEMPT_TIMEOUT_1_MIN = 60000L;

	/**
	 * Five minutes timeout in milliseconds.
	 */
	public static final long FAILED_ATTEMPT_TIMEOUT_5_MINS = 300000L;

	public static final int MIN_PATTERN_REGISTER_FAIL = 4;

	/**
	 * Used only to reach KeyguardPreference; no pattern is cached here, so each call reads the
	 * current stored value.
	 */
	private Context context;

	public LockPatternUtils(Context context) {
		this.context = context;
	}

	/**
	 * @return true when a pattern is stored (the stored string is not empty).
	 */
	public boolean savedPatternExists() {
		return KeyguardPreference.getInstance(context).getPatternPassword()
				.equals("") == false;
	}

	/**
	 * Clear any lock pattern or password.
	 */
	public void clearLock() {
		saveLockPattern(null);
	}

	/**
	 * Deserialize a pattern.
	 * @param string The pattern serialized with {@link #patternToString}
	 * @return The pattern, or null for an empty string.
	 */
	public static List<LockPatternView.Cell> stringToPattern(String string) {
		// An empty string gives null, not an empty list, which is how checkPattern tells that no
		// pattern is stored. Example: "0,0;1,1;2,2" splits into three pairs and yields the cells
		// (0,0), (1,1) and (2,2). A part that is not a number throws NumberFormatException.
		List<LockPatternView.Cell> result = null;
		if ("".equals(string) == true)
			return result;
		else
			result = new ArrayList<LockPatternView.Cell>();

		String[] strings = string.split(";");
		LockPatternView.Cell cell = null;
		for (String s : strings) {
			String[] rc = s.split(",");
			cell = new LockPatternView.Cell(Integer.parseInt(rc[0]),
					Integer.parseInt(rc[1]));
			result.add(cell);
		}
		return result;
	}

	/**
	 * Serialize a pattern.
	 * @param pattern The pattern.
	 * @return The pattern in string form.
	 */
	public static String patternToString(List<LockPatternView.Cell> pattern) {
		if (pattern == null || pattern.size() == 0)
			return "";

		StringBuilder sb = new StringBuilder();
		for (LockPatternView.Cell cell : pattern) {
			sb.append(cell.getRow() + "," + cell.getColumn() + ";");
		}
		// Drops the trailing ';' left by the loop, so [(0,0),(1,2)] becomes "0,0;1,2".
		sb.deleteCharAt(sb.length() - 1);
		return sb.toString();
	}

	/**
	 * Save a lock pattern.
	 * 
	 * @param pattern The new pattern to save.
	 */
	public void saveLockPattern(List<LockPatternView.Cell> pattern) {
		// A null and an empty list both store "", the value savedPatternExists treats as no
		// pattern.
		if (pattern == null) {
			KeyguardPreference.getInstance(context).setPatternPassword("");
		} else {
			String patternStr = patternToString(pattern);
			KeyguardPreference.getInstance(context).setPatternPassword(
					patternStr);
		}
	}

	/**
	 * Check to see if a pattern matches the saved pattern.
	 * 
	 * @param pattern The pattern to check.
	 * @return Whether the pattern matches the stored one.
	 */
	public boolean checkPattern(List<LockPatternView.Cell> pattern) {
		String patternStr = KeyguardPreference.getInstance(context)
				.getPatternPassword();
		List<LockPatternView.Cell> patterns = stringToPattern(patternStr);
		// Cells must match in the same order, so the same dots drawn in reverse fail. With nothing
		// stored, the result is always false.
		if (patterns != null && patterns.size() == pattern.size()) {
			for (int i = 0; i < pattern.size(); i++) {
				if (pattern.get(i).getRow() != patterns.get(i).getRow()
						|| pattern.get(i).getColumn() != patterns.get(i)
								.getColumn())
					return false;
			}
			return true;
		}
		return false;
	}

}
