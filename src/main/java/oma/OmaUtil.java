/*
 * Helpers for the charm code: the pseudo-random step that drives table generation, packing skill
 * and slot values into the int layout NumberCharm decodes, and lookups from names and table-local
 * skill numbers to kinds and skill indices.
 */
package oma;

import parser.MHMaster;

public class OmaUtil {
	public static int rnd(int input) {
		if (input == 0) {
			return 176;
		} else {
			// The shifts compute input*11*16 = input*176. Input 0 is special-cased because it
			// would otherwise map to itself.
			int value = ((input << 4) - (input << 2) - input) << 4;
			long high = value * 11367737L / 4294967296L;
			return (int) (value - ((value - high) / 2L + high) / 32768L * 65363L & 0x0000ffffL);
		}
	}

	public static int rndChange(int dice) {
		return (int) (dice - (((dice) * 1374389535L) >> 37) * 100);
	}

	public static int toIntConvertKei(int kbn, int ys, int sl, int ys2, int sl2,
			int kazu) {
		if (ys >= 0) {
			ys = omaskillToKei(kbn, 1, ys);
		}
		if (ys2 >= 0) {
			ys2 = omaskillToKei(kbn, 2, ys2);
		}
		return toInt(kbn, ys, sl, ys2, sl2, kazu);
	}

	public static int toInt(int kbn, int ys, int sl, int ys2, int sl2,
			int kazu) {
		if (ys < 0) {
			ys = 127;
			sl = 0;
		}
		if (ys2 < 0) {
			ys2 = 127;
			sl2 = 0;
		}

		// Each point is stored as a sign bit plus its absolute value, so sl = -3 sets bit 18 and
		// puts 3 at bit 14. Magnitudes above 15, or kazu above 3, would spill into the
		// neighbouring fields.
		return (kbn << 26) + (ys << 19) + ((sl >>> 31) << 18)
			+ (((sl ^ (sl >> 31)) - (sl >> 31)) << 14) + (ys2 << 7)
			+ ((sl2 >>> 31) << 6) + (((sl2 ^ (sl2 >> 31)) - (sl2 >> 31)) << 2)
			+ kazu;
	}

	public static int getKbn(String kbnName) {
		for (int i = 0; i < NumberCharmBlock.OMAS.length; i++) {
			Oma oma = NumberCharmBlock.OMAS[i];
			for (Object[] kbn : oma.getBunrui()) {
				if (kbnName.equals(kbn[0])) {
					return i;
				}
			}
		}
		return -1;
	}

	/**
	 * 種別と、スキル番号(1か2)と、omaのスキル番号から、MHMaster.KEI_NAME上の系統番号に変換
	 * 
	 * @param kbn
	 * @param ysNumber
	 * @param ys
	 * @return 見つからなければ-1
	 */

	public static int omaskillToKei(int kbn, int ysNumber, int ys) {
		if (kbn < 0 || kbn > NumberCharmBlock.OMAS.length - 1) {
			return -1;
		}
		Oma oma = NumberCharmBlock.OMAS[kbn];
		Object[][] ys2Table;
		if (ysNumber == 1) {
			ys2Table = oma.getSkill1Table();
		} else {
			ys2Table = oma.getSkill2Table();
		}
		if (ys < 0 || ys > ys2Table.length - 1) {
			return -1;
		}
		return MHMaster.KEI_NAME.indexOf(ys2Table[ys][0]);
	}
}
