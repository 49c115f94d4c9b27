package util;

/**
 * 雑多な共通処理
 */
public class MHUtil {

	/**
	 * 指定された2つの配列の要素の値を比較し、大きい方の値で構成された配列を返す
	 *
	 * @param ary1 比較配列1
	 * @param ary2 比較配列2
	 * @return 要素の大きい方の値で構成された配列
	 */
	public static int[] getMax(int[] ary1, int[] ary2) {

		// ary2 must be at least as long as ary1. The result takes ary1's length.
		int[] result = new int[ary1.length];

		for (int i = 0; i < result.length; i++) {
			result[i] = -999;
		}

		for (int i = 0; i < result.length; i++) {
			result[i] = ary1[i] > ary2[i] ? ary1[i] : ary2[i];
		}

		return result;
	}

	/**
	 * 配列を足す
	 *
	 * @param lary 配列１
	 * @param rary 配列２
	 * @return 配列１＋配列２
	 */
	public static int[] plus(int[] lary, int[] rary) {

		int[] result = new int[lary.length];

		plus(result, lary, rary);

		return result;
	}

	/**
	 * 配列を足し、結果を対象配列に格納する
	 *
	 * @param target 対象配列
	 * @param lary   配列１
	 * @param rary   配列２
	 */
	public static void plus(int[] target, int[] lary, int[] rary) {
		// Stops at the shorter input. Slots of target beyond that keep their old value, which is 0
		// for the array created in plus(lary, rary).
		for (int i = 0; i < lary.length && i < rary.length; i++) {
			target[i] = lary[i] + rary[i];
		}
	}

	/**
	 * 配列を引く。
	 *
	 * @param lary 配列１
	 * @param rary 配列２
	 * @return 配列１－配列２
	 */
	public static int[] minus(int[] lary, int[] rary) {

		int[] result = new int[lary.length];

		for (int i = 0; i < result.length; i++) {
			// rary must be at least as long as lary.
			result[i] = lary[i] - rary[i];
		}

		return result;
	}

	/**
	 * 文字列がnullもしくは空文字かを判定する
	 *
	 * @param str 対象文字列
	 * @return true:nullもしくは空文字
	 */
	public static boolean isNull(String str) {

		// A whitespace-only string counts as non-empty.
		if (str == null || str.length() == 0) {
			return true;
		}

		return false;
	}
}
