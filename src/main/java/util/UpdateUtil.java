/*
 * Maps names saved before an update to their current names. Equip names are looked up in a fixed
 * table, and deco names ending in ")" have "(1)" to "(3)" rewritten to bracketed full-width
 * digits.
 */
package util;

import java.util.HashMap;
import java.util.Map;

/**
 * アップデートによる名称変更対応
 */
public class UpdateUtil {

	private static Map<String, String> EQUIP = new HashMap<>();
	private static Map<String, String> DECO = new HashMap<>();

	static {
		EQUIP.put("ギルドガードＧコイル", "ギルドバードＧコイル");
		EQUIP.put("ギルドガードＧコート", "ギルドバードＧコート");

		DECO.put("(1)", "【１】");
		DECO.put("(2)", "【２】");
		DECO.put("(3)", "【３】");
	}

	/**
	 * アップデートで変更された防具名称に対応する
	 *
	 * @param oldName 旧名称
	 * @return 変更されていれば新名称。変更されていなければ旧名称。
	 */
	public static String getNewEquipName(String oldName) {

		// HashMap.get returns null for names not in the table, which falls through to returning
		// the name unchanged.
		String newName = EQUIP.get(oldName);
		if (newName != null) {
			return newName;
		}

		return oldName;
	}

	/**
	 * アップデートで変更された装飾品名称に対応する
	 *
	 * @param oldName 旧名称
	 * @return 変更されていれば新名称。変更されていなければ旧名称。
	 */
	public static String getNewDecoName(String oldName) {

		// Only names ending in ")" are rewritten, and every occurrence is replaced: "X(2)" becomes
		// "X【２】".
		if (oldName.endsWith(")")) {
			return oldName.replace("(1)", "【１】").replace("(2)", "【２】").replace("(3)", "【３】");
		}

		return oldName;
	}
}
