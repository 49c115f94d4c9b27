/*
 * Derives a charm from a random state. Each step advances the state with OmaUtil.rnd and uses it
 * to pick the first skill and its points, then possibly a second skill, then a slot count from the
 * rating. The Oma supplies the skill tables, the second-skill threshold and the slot table, and
 * OmaUtil.toIntConvertKei packs the outcome into one int.
 */
package oma;

/**
 * お守りの生成（乱数の状態から、ゲームと同じ手順でお守りを決める）
 */
public class Omaget {

	private Oma oma;

	public Omaget(Oma oma) {
		this.oma = oma;
	}

	/**
	 * 乱数の状態から得られるお守りを返す
	 * @param rnd 乱数の状態
	 * @return OmaUtil.toIntConvertKeiのお守りコード
	 */
	public int omaget(int rnd) {
		Object[][] skill1 = oma.getSkill1Table();
		Object[][] skill2 = oma.getSkill2Table();

		// 第1スキルとポイント
		rnd = OmaUtil.rnd(rnd);
		// Each table row holds the skill in column 0 and the minimum and maximum points in columns
		// 1 and 2.
		int ys = rnd % skill1.length;
		int min1 = (Integer) skill1[ys][1];
		int max1 = (Integer) skill1[ys][2];
		rnd = OmaUtil.rnd(rnd);
		// With min 4 and max 10 the modulus is 7, so sl falls in 4 to 10.
		int sl = min1 + rnd % (max1 - min1 + 1);

		// 第2スキルとポイント
		int ys2 = -1;
		int sl2 = 0;
		rnd = OmaUtil.rnd(rnd);
		// A second skill is drawn only when the table is non-empty and rnd % 100 reaches the
		// threshold; a threshold of 60 lets 40 of 100 values through.
		if (skill2.length > 0 && rnd % 100 >= oma.getSecondSkillBorder()) {
			rnd = OmaUtil.rnd(rnd);
			ys2 = rnd % skill2.length;
			int min2 = (Integer) skill2[ys2][1];
			int max2 = (Integer) skill2[ys2][2];
			rnd = OmaUtil.rnd(rnd);
			boolean plus = rnd % 2 == 1;
			rnd = OmaUtil.rnd(rnd);
			// A plus roll gives 1 to max2. Otherwise, with min2 = -3, the modulus is 4 and sl2
			// falls in -3 to 0.
			sl2 = plus ? 1 + rnd % max2 : min2 + rnd % (1 - min2);
			// 第1スキルと同じ系統か、0ポイントなら第2スキルなし
			if (skill2[ys2][0].equals(skill1[ys][0]) || sl2 == 0) {
				ys2 = -1;
				sl2 = 0;
			}
		}

		// 評価値からスロット数
		int[] slo = oma.getSlotTable()[getRankPoint(ys, sl, ys2, sl2)];
		rnd = OmaUtil.rnd(rnd);
		int dice = OmaUtil.rndChange(rnd);
		int kazu = 0;
		for (int border : slo) {
			if (dice >= border) {
				kazu++;
			}
		}

		return OmaUtil.toIntConvertKei(oma.getId(), ys, sl, ys2, sl2, kazu);
	}

	/**
	 * 評価値（マイナスの第2スキルは数えない）
	 * @param ys 第1スキルの表の番号
	 * @param sl 第1スキルのポイント
	 * @param ys2 第2スキルの表の番号（なしは-1）
	 * @param sl2 第2スキルのポイント
	 */
	public int getRankPoint(int ys, int sl, int ys2, int sl2) {
		// Each skill adds its points scaled to 10 at its table maximum. For example, 7 of max 10
		// plus 3 of max 6 gives 7.0 + 5.0, which floors to 12.
		double point = sl * 10.0 / (Integer) oma.getSkill1Table()[ys][2];
		if (sl2 > 0) {
			point += sl2 * 10.0 / (Integer) oma.getSkill2Table()[ys2][2];
		}
		return (int) Math.floor(point);
	}
}
