/*
 * Supplies one fixed set of charm tables through the Oma interface: a one-row first-skill table,
 * an empty second-skill table, per-row slot-count percentages and two classification names with
 * their values. Each getter returns the stored array itself, so a caller that changes an element
 * changes it for every user.
 */
package oma.omatable;

import oma.Oma;

/**
 * MH3Gの謎の御守りの定義
 */
public class Mh3gNazo implements Oma {

	public static final Object[][] SKILL1 = { { "自動防御", 10, 10 }, };

	/**
	 * Empty, so any loop over the second-skill table runs zero times.
	 */
	public static final Object[][] SKILL2 = new Object[][] {};

	// 御守りのスロット数の割合
	public static int[][] SLO = new int[][] { { 100, }, { 22, 72, 92, }, { 41, 76, 96, }, { 49, 78, 96, },
			{ 59, 81, 96, }, { 63, 83, 97, }, { 6, 86, 98, }, { 76, 89, 98, }, { 76, 91, 99, }, { 86, 94, 99, },
			{ 88, 98, 100, }, { 90, 98, 100, }, { 93, 99, 100, }, { 97, 99, 100, }, { 98, 100, 100, }, { 98, 100, 100, },
			{ 99, 100, 100, }, { 100, 100, 100, }, { 100, 100, 100, }, { 100, 100, 100, }, { 100, 100, 100, }, };

	/** 護石の分類名と対応する値 */
	private Object[][] BUNRUI = { { "闘士の護石", 8 }, { "兵士の護石", 0 } };

	@Override
	public int getId() {
		return 0;
	}

	@Override
	public int getSecondSkillBorder() {
		return 100;
	}

	@Override
	public Object[][] getBunrui() {
		return BUNRUI;
	}

	@Override
	public Object[][] getSkill1Table() {
		return SKILL1;
	}

	@Override
	public Object[][] getSkill2Table() {
		return SKILL2;
	}

	@Override
	public int[][] getSlotTable() {
		return SLO;
	}

}
