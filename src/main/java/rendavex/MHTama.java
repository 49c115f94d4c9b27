/*
 * Finds, for each slot count from 0 to 3, the best value sums of decoration rows that fill exactly
 * that many slots. Each input row holds its slot cost at index 0 and its values after that. exec
 * must run before getResult or getResult2. It lists every multiset of rows whose costs add up to
 * the slot count, sums the rows with MHUtil.plus, and removes sums that another compared sum
 * matches or beats in every value. getResult keeps the slot total at index 0 of each sum, and
 * getResult2 strips it.
 */
package rendavex;

import java.util.ArrayList;
import java.util.List;

import util.MHUtil;

public class MHTama {
	private static final int MAXSLOSIZE = 4;

	private int[][][] tama;
	private int[][][] 珠パターン;
	private int[] 珠パターンIndex;
	private int[][][] 値パターン;
	private int[] 値パターンIndex;

	private int[][][] 重複下位抜き;

	public MHTama(int[][] tama) {
		// All four entries point to the caller's array, since i never exceeds 3 here.
		this.tama = new int[MAXSLOSIZE][0][0];
		for (int i = 0; i < MAXSLOSIZE; i++) {
			if (i <= 3) {
				this.tama[i] = tama;
			} else {
				this.tama[i] = getGunTama(tama, i - 3);
			}
		}
	}

	private int[][] getGunTama(int[][] src, int lv) {
		List<int[]> dst = new ArrayList<int[]>();
		for (int tmp[] : src) {
			if (tmp[0] <= lv) {
				dst.add(tmp);
			}
		}

		int[][] temp = new int[dst.size()][0];
		for (int i = 0; i < dst.size(); i++) {
			temp[i] = dst.get(i);
		}
		return temp;
	}

	public int[][][] getResult() {
		return 重複下位抜き;
	}

	public int[][][] getResult2() {
		int 等級[][][] = new int[重複下位抜き.length][0][0];
		for (int type = 0; type < 重複下位抜き.length; type++) {
			int tamas[][] = 重複下位抜き[type];
			int 珠[][] = new int[tamas.length][0];
			for (int index = 0; index < tamas.length; index++) {
				int temp[] = tamas[index];
				int result[] = new int[temp.length - 1];
				System.arraycopy(temp, 1, result, 0, result.length);
				珠[index] = result;
			}
			等級[type] = 珠;
		}
		return 等級;
	}

	public void exec() {
		//各ガード別のパターンを生成
		珠パターン = new int[MAXSLOSIZE][999][9];
		珠パターンIndex = new int[MAXSLOSIZE];
		for (int i = 0; i < 珠パターンIndex.length; i++) {
			珠パターンIndex[i] = -1;
		}
		setTamaPattern();

		//各ガード別の値パターンを生成
		int size = tama[0].length == 0 ? 9 : tama[0][0].length;
		// Row 0 of each 値パターン stays the all-zero sum, which stands for the empty combination;
		// setAtaiPattern appends its sums after it.
		値パターン = new int[MAXSLOSIZE][999][size];
		値パターンIndex = new int[MAXSLOSIZE];
		for (int k = 0; k < MAXSLOSIZE; k++) {
			値パターンIndex[k] = 0;
			for (int i = 0; i < size; i++) {
				値パターン[k][値パターンIndex[k]][i] = 0;
			}
		}
		setAtaiPattern();

		//各ガード別の重複値パターンを抜く
		重複下位抜き = getCleanPattern();
	}

	//枠ごとに、スロット数ちょうどに収まる珠の組み合わせを設定する。
	//スロットサイズを超えるものは採用しない。
	private void setTamaPattern() {
		for (int i = 0; i < 珠パターン.length; i++) {
			tama(i, new int[0], 0, tama[i]);
		}
	}

	//珠の組み合わせを再帰的に列挙する。
	private void tama(int 枠, int[] indexs, int no, int tama[][]) {
		// Starting at no lets a row repeat but keeps indexes non-decreasing, so each multiset
		// appears once. For 枠 2 with rows costing 1 and 2, it stores [0,0] and [1], drops [0,1]
		// (cost 3) without recursing, and never builds [1,0].
		for (int i = no; i < tama.length; i++) {
			int[] newIndexs = new int[indexs.length + 1];
			System.arraycopy(indexs, 0, newIndexs, 0, indexs.length);
			newIndexs[indexs.length] = i;
			int size = getSlot(newIndexs, tama);
			// For 枠 0 to 3 this equals 枠, so for 枠 0 no row costing one slot or more is ever
			// stored.
			int slotSize = 枠 <= 3 ? 枠 : 枠 - 2;
			if (size < slotSize) {
				tama(枠, newIndexs, i, tama);
			} else if (size == slotSize) {
				珠パターンIndex[枠]++;
				珠パターン[枠][珠パターンIndex[枠]] = newIndexs;
			}
		}
	}

	public int getSlot(int[] indexs, int tama[][]) {
		int result = 0;
		for (int i = 0; i < indexs.length; i++) {
			result += tama[indexs[i]][0];
		}
		return result;
	}

	//値設定｜各ガードサイズごとの値を設定する。
	public void setAtaiPattern() {
		for (int 枠 = 0; 枠 < 珠パターン.length; 枠++) {
			for (int i = 0; i <= 珠パターンIndex[枠]; i++) {
				int 値設定[] = new int[tama[0][0].length];
				for (int 玉 = 0; 玉 < 珠パターン[枠][i].length; 玉++) {
					値設定 = MHUtil.plus(値設定, tama[枠][珠パターン[枠][i][玉]]);
				}
				値パターンIndex[枠]++;
				値パターン[枠][値パターンIndex[枠]] = 値設定;
			}
		}
	}

	//不要な＆重複する値を抜いて配列にして返す
	private int[][][] getCleanPattern() {
		int result[][][] = new int[MAXSLOSIZE][0][0];
		for (int 枠 = 0; 枠 < result.length; 枠++) {
			result[枠] = getCleanPatternKobetu(枠);
		}
		return result;
	}

	//枠別の不要な＆重複する値を抜いて配列にして返す
	private int[][] getCleanPatternKobetu(int 枠) {
		// Keeps the entries up to the first one whose slot total exceeds the slot size; index 0,
		// the zero sum, is always within that range.
		int kosuu = 値パターンIndex[枠];
		int slotSize = 枠 <= 3 ? 枠 : 枠 - 2;
		for (int i = 0; i <= 値パターンIndex[枠]; i++) {
			if (値パターン[枠][i][0] > slotSize) {
				kosuu = i - 1;
				break;
			}
		}

		boolean 抜き[] = new boolean[kosuu + 1];
		int result_kosuu = 0;
		for (int i = 0; i <= kosuu; i++) {
			if (抜き[i]) {
				continue;
			}
			int[] atai = 値パターン[枠][i];
			for (int k = i + 1; k <= kosuu; k++) {
				if (抜き[k]) {
					continue;
				}
				// A later winner removes i and ends its scan; an i that wins removes k and keeps
				// scanning. result_kosuu counts the removals so the output array can be sized.
				int 優勝 = isKai(atai, 値パターン[枠][k]);
				if (優勝 < 0) {
					抜き[i] = true;
					result_kosuu++;
					break;
				} else if (優勝 > 0) {
					抜き[k] = true;
					result_kosuu++;
				}
			}
		}
		//値を抜いた配列とする。
		int[][] tempTamaAtai = new int[kosuu + 1 - result_kosuu][値パターン[枠][0].length];
		int index = 0;
		for (int i = 0; i <= kosuu; i++) {
			if (!抜き[i]) {
				tempTamaAtai[index++] = 値パターン[枠][i];
			}
		}
		return tempTamaAtai;
	}

	//先頭要素(使用スロット数)は除いて比較し、同値なら使用スロット数の少ない方を優秀とみなす。
	//0 = 包含関係になく、どちらも優れていない。
	//1 = パターン１のほうが優秀だ
	//-1 = パターン２のほうが優秀だ
	private static int isKai(int[] atai1, int[] atai2) {
		// Example: [1,2,0] against [2,2,0] has equal values, so the one using fewer slots wins
		// with 1. The zero row [0,0,0] against [1,2,0] gives -1, because only atai2 is higher
		// somewhere.
		boolean kai1 = false;
		boolean kai2 = false;
		for (int i = 1; i < atai1.length; i++) {
			if (atai1[i] < atai2[i]) {
				kai2 = true;
			} else if (atai1[i] > atai2[i]) {
				kai1 = true;
			}
		}
		if (kai2) {
			if (kai1) {
				return 0;
			} else {
				return -1;
			}
		} else {
			if (kai1) {
				return 1;
			} else if (atai1[0] > atai2[0]) {
				return -1;
			}
			// Equal values with equal slot totals also give 1, so of two identical sums the
			// earlier one is kept.
			return 1;
		}
	}
}
