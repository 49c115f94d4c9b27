/*
 * Represents one skill: its ID (its position in MHMaster.SKILL), its kei ID, its point threshold
 * and its ken/gun type. It formats names for menus and results. Minus skills get a "-" prefix, and
 * compound skills list their sub-skill names taken from MHMaster's compound maps.
 */
package parser;

import util.MHNameUtil;

/**
 * スキルクラス
 */
public class Skill {
	/** スキルID */
	public int id;
	/** スキル名 */
	public String name;
	/** 計ID */
	public int kei;
	/** ポイント */
	public int point;
	/** スキルカテゴリ
	 * <table border="1">
	 * <tr><th>値</th><th>意味</th></tr>
	 * <tr><td>0</td><td>両方</td></tr>
	 * <tr><td>1</td><td>剣のみ</td></tr>
	 * <tr><td>2</td><td>銃のみ</td></tr>
	 * </table>
	 */
	public int type;

	private int requirePoint;

	/**
	 * スキル同士の比較（名前で比較）
	 */
	public boolean equals(Skill skill) {
		// This takes a Skill, so it overloads rather than overrides Object.equals, and it compares
		// names only.
		return this.name.equals(skill.name);
	}

	public Skill(int id, String name, int kei, int point, int type) {
		this.id = id;
		this.name = name;
		this.kei = kei;
		this.point = point;
		this.type = type;

		if (isMinus()) {
			// For minus skills the required value is one above point, so a point of -10 gives -9.
			this.requirePoint = point + 1;
		} else {
			this.requirePoint = point;
		}
	}

	/**
	 * 武器武具のメニュー向け表示
	 */
	public String getMenuName() {
		if (isMinus()) {
			return getMinusName(name);
		} else {
			return name;
		}
	}

	public static String getMinusName(String name) {
		return "-" + name;
	}

	public String getResultName() {
		// The minus check comes first, so a minus skill never shows a compound name.
		if (isMinus()) {
			return getMinusName(name);
		} else if (isFukugo()) {
			return getFukugoName();
		} else {
			return name;
		}
	}

	public int getRequirePoint() {
		return requirePoint;
	}

	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		sb.append(name).append(",");
		sb.append(kei).append(",");
		// This needs MHMaster.KEI_NAME to be loaded and to hold this kei ID.
		sb.append(MHMaster.KEI_NAME.get(kei)).append(",");
		sb.append(point);

		return sb.toString();
	}

	/** 半角化したスキル名 */
	public String toSimpleName() {
		return MHNameUtil.toHankaku(name);
	}

	public boolean isMinus() {
		// A point of zero counts as not minus.
		if (point < 0) {
			return true;
		} else {
			return false;
		}
	}

	public boolean isFukugo() {
		return MHMaster.FUKUGO_MAP.containsKey(id);
	}

	/** 複合スキル名 */
	public String getFukugoName() {
		// This name returns fixed text and never reads FUKUGO_DISP_MAP.
		if (name.equals("属性攻撃強化")) {
			return String.format("%s（%s）", name, "各属性攻撃強化+2");
		}
		StringBuilder s = new StringBuilder(name + "（");
		for (Integer sub : MHMaster.FUKUGO_DISP_MAP.get(id)) {
			s.append(MHMaster.SKILL.get(sub.intValue()).name).append("、");
		}
		// This drops the trailing separator. For example, subs A and B give "name（A、B）", in the
		// set's iteration order.
		s.delete(s.length() - 1, s.length());
		s.append("）");
		return s.toString();
	}
}
