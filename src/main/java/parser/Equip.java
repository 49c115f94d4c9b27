/*
 * An armour or weapon piece parsed from a comma-separated line: name, sex, type, rarity, slot, two
 * ranks, defense before and after, five resistances, ten tokens of keis, then materials. The
 * protected slot-only constructor makes a placeholder named after its slot count, with zero stats.
 * Helpers answer display and search questions, such as whether the piece is the body part, whether
 * it doubles body skills, and a key for grouping equal pieces.
 */
package parser;

import common.Rank;

import java.util.Arrays;

import rendavex.SearchParam;

import util.MHNameUtil;

/**
 * 装備を表す。
 *
 */
public class Equip extends Item {

	/** 部位 */
	public int bui;
	/** 武器ID or 防具パーツID */
	public int ID;

	public int sex;
	public int type;

	public int defense;
	public int beforDefense;
	public int resistFire;
	public int resistWater;
	public int resistThunder;
	public int resistIce;
	public int resistDragon;

	public String sortName;

	protected Equip() {
	}

	protected Equip(int slot) {
		this.name = "スロ" + slot;
		this.sex = 0;
		this.type = 0;
		this.rare = 0;
		this.slot = slot;

		this.defense = 0;
		this.resistFire = 0;
		this.resistWater = 0;
		this.resistIce = 0;
		this.resistThunder = 0;
		this.resistDragon = 0;

		this.sortName = MHNameUtil.toSortName(name);
	}

	public Equip(String line) {

		int index = 0;
		String[] token = line.split(",");
		name = token[index++].trim();
		sex = Integer.parseInt(token[index++]);
		type = Integer.parseInt(token[index++]);
		rare = Integer.parseInt(token[index++]);
		slot = Integer.parseInt(token[index++]);
		hunterRank = new Rank(Integer.parseInt(token[index++]));
		villageRank = new Rank(Integer.parseInt(token[index++]));
		beforDefense = Integer.parseInt(token[index++]);
		defense = Integer.parseInt(token[index++]);

		// The resistances are read in the order fire, water, ice, thunder, dragon, which differs
		// from the field order.
		resistFire = Integer.parseInt(token[index++]);
		resistWater = Integer.parseInt(token[index++]);
		resistIce = Integer.parseInt(token[index++]);
		resistThunder = Integer.parseInt(token[index++]);
		resistDragon = Integer.parseInt(token[index++]);

		// 系統を取り出す
		setKeis(token, index, index + 10);

		// 素材を取り出す
		index = index + 10;
		setSozai(token, index);

		this.sortName = MHNameUtil.toSortName(name);
	}

	public String getSortName() {
		return sortName;
	}

	public boolean isBaika() {
		// The body-doubling marker is a first kei whose ID is BAIKA_ITEM.
		if (this.keis.length != 0 && this.keis[0][0] == BAIKA_ITEM) {
			return true;
		}
		return false;
	}

	public boolean isNull() {
		return false;
	}

	public boolean isAny() {
		return false;
	}

	public boolean isDou() {
		// bui 0 means the body; neither constructor sets bui, so it stays 0 unless assigned
		// elsewhere.
		if (this.bui == 0) {
			return true;
		}
		return false;
	}

	public boolean isNoKyoka() {
		if (beforDefense >= defense) {
			return true;
		}
		return false;
	}

	public String getDispSlot() {
		if (isBaika()) {
			return "胴系統倍化";
		} else {
			return Integer.toString(slot);
		}
	}

	public String getSimpleName() {
		return MHNameUtil.toHankaku(name);
	}

	public String getNameSlo() {
		StringBuilder buf = new StringBuilder();

		buf.append(name);
		// The placeholder name 装備なし gets no slot suffix.
		if (!name.equals("装備なし")) {
			buf.append("[");
			buf.append(slot);
			buf.append("]");
		}

		return buf.toString();
	}

	public int getTotalTaisei() {
		return resistFire + resistWater + resistThunder + resistIce + resistDragon;
	}

	public int getTotalSlot() {
		return slot;
	}

	public String getSearchKey(SearchParam param) {
		// All doubling pieces share one key, so they group together whatever their slots or
		// skills. Other pieces key on slot plus points: slot 2 with points {3, 0} gives "2[3, 0]".
		if (isBaika()) {
			return "bai";
		} else {
			String totalSlot = String.valueOf(slot);
			String skillKey = Arrays.toString(getSkillPoint(param));
			return totalSlot + skillKey;
		}
	}
}
