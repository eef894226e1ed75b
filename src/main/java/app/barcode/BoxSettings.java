/*
 * Holds three prefix-and-length rules for box codes and three for location codes, plus the box and
 * location codes of the pair being scanned. load reads the rules from settings named Start1 to
 * Start3 and Len1 to Len3, each followed by the flag digit; matches checks one code against the
 * rules of its kind.
 */
package app.barcode;

import androidx.activity.RuleSettings;

import common.DbHelper;

public class BoxSettings {
	public String boxStart1 = "", boxStart2 = "", boxStart3 = "";
	public String positionStart1 = "", positionStart2 = "", positionStart3 = "";
	public int boxLen1, boxLen2, boxLen3;
	public int positionLen1, positionLen2, positionLen3;
	public String boxBarcode = "";
	public String positionBarcode = "";

	// flag 1: box barcode rules, 0: position barcode rules
	public boolean matches(int flag, String code) {
		// A null or empty code fails before any rule is looked at.
		if (!StringUtils.isNotEmpty(code))
			return false;
		String[] starts = flag == 1 ? new String[]{boxStart1, boxStart2, boxStart3}
				: new String[]{positionStart1, positionStart2, positionStart3};
		int[] lens = flag == 1 ? new int[]{boxLen1, boxLen2, boxLen3}
				: new int[]{positionLen1, positionLen2, positionLen3};
		boolean anyRule = false;
		// A rule with an empty prefix and length 0 is off. Example: with boxStart1 "AB" and
		// boxLen1 8, "AB123456" passes and "AB12" fails.
		for (int i = 0; i < 3; i++) {
			if (!StringUtils.isNotEmpty(starts[i]) && lens[i] == 0)
				continue;
			anyRule = true;
			if (code.startsWith(starts[i]) && (lens[i] == 0 || code.length() == lens[i]))
				return true;
		}
		// Reached only when no rule matched, so the code passes only if every rule of its kind is
		// off.
		return !anyRule;
	}

	public void load(DbHelper db) {
		boxStart1 = RuleSettings.get(1, new StringBuilder("Start1"), db);
		boxStart2 = RuleSettings.get(1, new StringBuilder("Start2"), db);
		boxStart3 = RuleSettings.get(1, new StringBuilder("Start3"), db);
		positionStart1 = RuleSettings.get(0, new StringBuilder("Start1"), db);
		positionStart2 = RuleSettings.get(0, new StringBuilder("Start2"), db);
		positionStart3 = RuleSettings.get(0, new StringBuilder("Start3"), db);
		boxLen1 = length(RuleSettings.get(1, new StringBuilder("Len1"), db));
		boxLen2 = length(RuleSettings.get(1, new StringBuilder("Len2"), db));
		boxLen3 = length(RuleSettings.get(1, new StringBuilder("Len3"), db));
		positionLen1 = length(RuleSettings.get(0, new StringBuilder("Len1"), db));
		positionLen2 = length(RuleSettings.get(0, new StringBuilder("Len2"), db));
		positionLen3 = length(RuleSettings.get(0, new StringBuilder("Len3"), db));
	}

	// An empty length is 0, as on the Data screen.
	private static int length(String text) {
		// Text that isn't a whole number, such as "8a", makes Integer.valueOf throw
		// NumberFormatException out of load.
		return StringUtils.isNotEmpty(text) ? Integer.valueOf(text) : 0;
	}
}
