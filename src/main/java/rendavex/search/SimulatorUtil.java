/*
 * Static helpers for the point search: subset sums, scaling by a multiplier, enumeration and
 * keying of slot-fill combinations, and comparisons of current points with targets.
 */
package rendavex.search;

import java.util.ArrayList;
import java.util.List;

public class SimulatorUtil {
	public static final int[] getTotalArraysTanpin(int[] pointArrays) {
		// The entry at bitmask m is the sum of pointArrays[i] over the set bits i. Each new bit
		// reuses sums already filled for lower masks, so {3, 5} gives [0, 3, 5, 8].
		int[] totalPointArrays = new int[1 << pointArrays.length];
		for (int i = 0; i < pointArrays.length; i++) {
			int flg = 1 << i;
			totalPointArrays[flg] = pointArrays[i];
			int totalPoint = totalPointArrays[flg];
			for (int j = 1; j < flg; j++) {
				totalPointArrays[flg + j] = totalPoint + totalPointArrays[j];
			}
		}
		return totalPointArrays;
	}

	public static int[][][] baika(int[][][] pointsArrayArrays, int baika) {
		int[][][] baikas = new int[pointsArrayArrays.length][0][0];
		for (int i = 0; i < baikas.length; i++) {
			baikas[i] = new int[pointsArrayArrays[i].length][0];
			for (int j = 0; j < baikas[i].length; j++) {
				baikas[i][j] = new int[pointsArrayArrays[i][j].length];
				for (int k = 0; k < baikas[i][j].length; k++) {
					baikas[i][j][k] = pointsArrayArrays[i][j][k] * baika;
				}
			}
		}
		return baikas;
	}

	public static int[][] getAkiCon(int count, int slot) {
		List<int[]> result = new ArrayList<int[]>();
		// Collects every multiset of 1 to slot picks from positions 1..count as per-position
		// counts, leaving index 0 unused. Picks never go below the previous index, so no
		// combination repeats. With count 2 and slot 2 it yields [0,1,0], [0,2,0], [0,1,1],
		// [0,0,1], [0,0,2].
		getAkiCon(count, slot, 1, 1, new int[count + 1], result);
		return result.toArray(new int[][] {});
	}

	private static void getAkiCon(int count, int slot, int index, int point,
			int[] values, List<int[]> result) {
		if (point > slot)
			return;
		for (int i = index; i <= count; i++) {
			int[] newValues = new int[values.length];
			System.arraycopy(values, 0, newValues, 0, values.length);
			newValues[i]++;
			result.add(newValues);
			getAkiCon(count, slot, i, point + 1, newValues, result);
		}
	}

	public static int akiConKey(int[] flgs) {
		int key = 0;
		for (int i = 1; i < flgs.length; i++) {
			// Packs each count from position 1 into 3 bits, so [0,1,1] keys to 9. Counts must stay
			// below 8.
			key += flgs[i] << ((i - 1) * 3);
		}
		return key;
	}

	public static int isTarget(int[] nows, int[] targets) {
		int f = 1;
		int flg = 0;
		for (int i = 1; i < targets.length; i <<= 1) {
			if (nows[i] < targets[i]) {
				flg |= f;
			}
			f <<= 1;
		}
		return flg;
	}

	public static boolean 打ち切る(int[] nows, int[] targets, int index) {

		if (nows[index] < targets[index]) {
			return true;
		} else {
			return false;
		}
	}

	public static boolean 次行く(int[] nows, int[] targets) {
		for (int i = 1; i < targets.length; i++) {
			if (nows[i] < targets[i]) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Returns the position with the largest shortfall, the first one on ties, or -1 when every
	 * target is met. Unlike 次行く, it includes position 0.
	 */
	public static int getSearchIndex(int[] nows, int[] targets) {
		int minus = -1;
		int minset = -1;
		for (int i = 0; i < targets.length; i++) {
			int plus = targets[i] - nows[i];
			if (plus > 0 && minus < plus) {
				minus = plus;
				minset = i;
			}

		}
		return minset;
	}
}
