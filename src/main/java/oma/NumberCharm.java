/*
 * Packs one charm into a single int and reads it back: the table kind from bit 26 up, two 7-bit
 * skill numbers each followed by a 5-bit sign-and-magnitude point value, then a 2-bit slot count.
 * getKeis turns the decoded skills into rows. The dominance checks, toCharm and
 * getOmaSearchTargetCharm all build on those rows. getName ranks the charm through the OMAS table
 * for its kind, and cnt tallies how often the same code was drawn.
 */
package oma;

import common.DummyCharm;

import java.util.ArrayList;
import java.util.List;

import rendavex.SearchParam;

import oma.omatable.Mh3gFuka;
import oma.omatable.Mh3gFuru;
import oma.omatable.Mh3gHika;
import oma.omatable.Mh3gNazo;

import parser.Charm;

import util.MHSkillUtil;

/***
 * omaコードのビット構成(上位から)
 * 
 * 種別 (bit26～)
 * スキルの種類 7bit スキルのポイント 5bit(符号を1bit、絶対値を4bit)
 * スキルの種類 7bit スキルのポイント 5bit(符号を1bit、絶対値を4bit)
 * スロット 2bit
 * 
 * スキルの種類が127ならスキルなし
 */
public class NumberCharm {
	private int oma;
	private int cnt;

	public NumberCharm(int oma) {
		this.oma = oma;
		this.cnt = 1;
	}

	public int getOma() {
		return oma;
	}

	public int getCnt() {
		return cnt;
	}

	public NumberCharm plusCnt() {
		cnt++;
		return this;
	}

	public int getKbn() {
		return oma >>> 26;
	}

	public int getSkill1() {
		return (oma & 0x03ffffff) >>> 19;
	}

	public int getPoint1() {
		// Bits 14 to 18 hold the point: bit 4 of the field is the sign and the low four bits the
		// magnitude, so 0b10011 (19) decodes to -3 and 0b00011 to 3.
		int point = (oma & 0x0007ffff) >>> 14;
		return point >> 4 > 0 ? (-1) * (point & 0x0f) : point & 0x0f;
	}

	public int getSkill2() {
		return (oma & 0x00003fff) >>> 7;
	}

	public int getPoint2() {
		int point = (oma & 0x0000007f) >>> 2;
		return point >> 4 > 0 ? (-1) * (point & 0x0f) : point & 0x0f;
	}

	public int getSlot() {
		return oma & 0x3;
	}

	public String getName() {
		try {
			Oma oma = OMAS[getKbn()];
			Omaget omaget = new Omaget(oma);
			Object[][] bunrui = oma.getBunrui();

			// Each slot adds two to the skill score. The first bunrui row whose threshold the
			// total reaches gives the name. An empty name comes back when no row matches or on any
			// failure, such as a kind past the end of OMAS.
			int totalPoint = omaget.getRankPoint(getSkill1(), getPoint1(),
					getSkill2(), getPoint2()) + getSlot() * 2;
			for (int i = 0; i < bunrui.length; i++) {
				if (totalPoint >= (Integer) bunrui[i][1]) {
					return (String) bunrui[i][0];
				}
			}
			return "";
		} catch (Exception ex) {
			return "";
		}
	}

	public boolean isSkill1() {
		if (getSkill1() != 0x7f) {
			return true;
		} else {
			return false;
		}
	}

	public boolean isSkill2() {
		if (getSkill2() != 0x7f) {
			return true;
		} else {
			return false;
		}
	}

	public int[][] getKeis() {
		int i = 0;
		if (isSkill1()) {
			i++;
		}
		if (isSkill2()) {
			i++;
		}
		if (i == 1) {
			return new int[][] { { getSkill1(), getPoint1() } };
		} else if (i == 2) {
			return new int[][] { { getSkill1(), getPoint1() },
					{ getSkill2(), getPoint2() } };
		} else {
			return new int[][] {};
		}
	}

	/**
	 * True when this charm is no better than other. Its slots must not exceed other's, and each of
	 * its skills must be at or below other's points, with a missing skill counting 0. Also, other
	 * must have no negative skill that this lacks: {A:3} against {A:5, B:-2} fails, since B is 0
	 * here against -2 there.
	 */
	public boolean isKai(NumberCharm other) {
		if (getSlot() > other.getSlot()) {
			return false;
		}
		int[][] keis1 = getKeis();
		int[][] keis2 = other.getKeis();
		for (int[] kei : keis1) {
			int skill = kei[0];
			int point = kei[1];
			int point2 = 0;
			for (int[] kei2 : keis2) {
				if (skill == kei2[0]) {
					point2 = kei2[1];
					break;
				}
			}
			if (point > point2) {
				return false;
			}
		}
		for (int[] kei : keis2) {
			int skill = kei[0];
			int point = kei[1];
			int point2 = 0;
			for (int[] kei2 : keis1) {
				if (kei2[0] == skill) {
					point2 = kei2[1];
					break;
				}
			}
			if (point2 > point) {
				return false;
			}
		}
		return true;
	}

	/**
	 * Same as isKai without the second pass, so {A:3} with 1 slot against {A:5, B:-2} with 2 slots
	 * returns true.
	 */
	public boolean isKaiRakkan(NumberCharm other) {
		if (getSlot() > other.getSlot()) {
			return false;
		}
		int[][] keis1 = getKeis();
		int[][] keis2 = other.getKeis();
		for (int[] kei : keis1) {
			int skill = kei[0];
			int point = kei[1];
			int point2 = 0;
			for (int[] kei2 : keis2) {
				if (skill == kei2[0]) {
					point2 = kei2[1];
					break;
				}
			}
			if (point > point2) {
				return false;
			}
		}
		return true;
	}

	public Charm toCharm() {
		return new Charm("", getSlot(), getKeis());
	}

	public Charm getOmaSearchTargetCharm(SearchParam searchParam) {
		if (!isSkill1()) {
			return toCharm();
		}
		int[][] keis = getKeis();

		List<Integer> skills = new ArrayList<Integer>();
		for (int skill : searchParam.keis) {
			for (int[] kei : keis) {
				if (kei[0] == skill)
					skills.add(kei[0]);
			}
		}
		// When both skills are wanted, the whole charm is the target. When one is wanted with zero
		// or negative points, null tells the caller to skip this charm. Otherwise only the wanted
		// rows are kept with the slots.
		if (skills.size() == 2) {
			return toCharm();
		} else if (skills.size() == 1) {
			if (MHSkillUtil.getPoint(skills.get(0), keis) <= 0) {
				return null;
			}
		}

		List<int[]> pointList = new ArrayList<int[]>();
		for (int[] kei : keis) {
			if (skills.contains(kei[0])) {
				pointList.add(kei);
			}
		}

		return new DummyCharm(getSlot(), pointList.toArray(new int[][] {}));
	}

	public static final Oma[] OMAS = { new Mh3gNazo(), new Mh3gHika(),
		new Mh3gFuru(), new Mh3gFuka() };
}
