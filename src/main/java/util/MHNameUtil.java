/*
 * Converts name characters between full-width and half-width forms, and builds sort and pattern
 * helpers for equipment names. toHankaku maps katakana through parallel tables and finds voiced
 * and semi-voiced kana from the code point of their base kana.
 */
package util;

/**
 * 名前の文字変換
 */
public class MHNameUtil {

	/**
	 * The two strings are parallel, with each half-width character at the index of its full-width
	 * form, so both must keep the same length and order.
	 */
	private static final String ZEN_KANA = "ァアィイゥウェエォオカキクケコサシスセソタチッツテトナニヌネノハヒフヘホマミムメモャヤュユョヨラリルレロワヲンー";
	private static final String HAN_KANA = "ｧｱｨｲｩｳｪｴｫｵｶｷｸｹｺｻｼｽｾｿﾀﾁｯﾂﾃﾄﾅﾆﾇﾈﾉﾊﾋﾌﾍﾎﾏﾐﾑﾒﾓｬﾔｭﾕｮﾖﾗﾘﾙﾚﾛﾜｦﾝｰ";
	/** 濁音（ひとつ前のコードが清音） */
	private static final String DAKUON = "ガギグゲゴザジズゼゾダヂヅデドバビブベボ";
	/** 半濁音（ふたつ前のコードが清音） */
	private static final String HANDAKUON = "パピプペポ";
	/** 正規表現の記号 */
	private static final String KIGO = "\\.*+?^$|()[]{}";
	/** 部位ごとに異なる防具名の語尾（シリーズ名の後） */
	private static final String BUI_GOBI = "(ヘルム|キャップ|メイル|レジスト|アーム|ガード|フォールド|コート|グリーヴ|レギンス|コイル)([Ａ-Ｚ]*)$";

	/** 半角英数字を全角にする（記号はそのまま） */
	public static String toZenAlpha(String str) {
		StringBuilder sb = new StringBuilder();
		for (char c : str.toCharArray()) {
			if ((c >= 'A' && c <= 'Z') || (c >= 'a' && c <= 'z') || (c >= '0' && c <= '9')) {
				// Full-width letters and digits sit 0xFEE0 above ASCII; 'A' at 0x41 becomes 'Ａ' at
				// 0xFF21.
				c = (char) (c + 0xFEE0);
			}
			sb.append(c);
		}
		return sb.toString();
	}

	/** 正規表現の記号を含まないか */
	public static boolean isNoKigo(String str) {
		for (char c : str.toCharArray()) {
			// Returns true only if no character appears in KIGO, so the name can be used as a
			// pattern literally.
			if (KIGO.indexOf(c) >= 0) {
				return false;
			}
		}
		return true;
	}

	/** 全角カタカナ・英数字を半角にする */
	public static String toHankaku(String str) {
		StringBuilder sb = new StringBuilder();
		for (char c : str.toCharArray()) {
			if (ZEN_KANA.indexOf(c) >= 0) {
				sb.append(HAN_KANA.charAt(ZEN_KANA.indexOf(c)));
			} else if (DAKUON.indexOf(c) >= 0) {
				// A voiced kana is one code point above its base: ガ minus 1 is カ, which becomes ｶ
				// plus the voiced mark.
				sb.append(HAN_KANA.charAt(ZEN_KANA.indexOf(c - 1))).append('ﾞ');
			} else if (HANDAKUON.indexOf(c) >= 0) {
				// パ minus 2 is ハ, which becomes ﾊ plus the semi-voiced mark.
				sb.append(HAN_KANA.charAt(ZEN_KANA.indexOf(c - 2))).append('ﾟ');
			} else if (c == 'ヴ') {
				// ヴ has no base in the tables, so it is written directly as two characters.
				sb.append("ｳﾞ");
			} else if ((c >= 'Ａ' && c <= 'Ｚ') || (c >= 'ａ' && c <= 'ｚ') || (c >= '０' && c <= '９')) {
				sb.append((char) (c - 0xFEE0));
			} else {
				sb.append(c);
			}
		}
		return sb.toString();
	}

	/** 同じシリーズの防具が同じになる並べ替え用の名前（部位の語尾を除く） */
	public static String toSortName(String name) {
		// Removes a trailing part word but keeps the rank letters after it, so XヘルムＳ becomes XＳ.
		return name.replaceFirst(BUI_GOBI, "$2");
	}

	/** 指定の長さまで右を埋める（長い場合はそのまま） */
	public static String padRight(String str, char pad, int length) {
		StringBuilder sb = new StringBuilder(str);
		// A string already at or past the length comes back unchanged.
		while (sb.length() < length) {
			sb.append(pad);
		}
		return sb.toString();
	}
}
