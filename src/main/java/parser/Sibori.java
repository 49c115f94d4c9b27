/*
 * Holds the equipment filter state as two rows: row 0 is used when MHGlobal.PARAM.type is 1, and
 * row 1 for any other value. Each row has seven columns, one per part, holding an index, a set of
 * excluded names and a fixed equipment name. The public getters and addOut, removeOut and clear
 * pick the row from PARAM.type at call time, so changing the type redirects them. Copying makes
 * new sets, so a copy and its source do not share exclusion sets.
 */
package parser;

import common.MHGlobal;

import java.util.Set;
import java.util.TreeSet;

/**
 * 絞り込み装備クラス
 */
public class Sibori {

	/**
	 * 防具間の絞り込みインデックス
	 * <table border="1">
	 * <tr><th>index</th><th>部位</th></tr>
	 * <tr><td>0</td><td>頭</td></tr>
	 * <tr><td>1</td><td>体</td></tr>
	 * <tr><td>2</td><td>腕</td></tr>
	 * <tr><td>3</td><td>腰</td></tr>
	 * <tr><td>4</td><td>脚</td></tr>
	 * <tr><td>5</td><td>装</td></tr>
	 * <tr><td>6</td><td>護</td></tr>
	 * </table>
	 */
	public int[][] index = new int[2][7];
	/** 既出の防具リスト */
	public Set<String>[][] outSet = new TreeSet[2][7];
	/** 部位指定の防具 */
	public String[][] fixEquip = new String[2][7];


	public Sibori() {
		init();
	}

	/**
	 * set overwrites all 2x7 cells, so init is not needed here, but every set in the source must
	 * be non-null.
	 */
	public Sibori(Sibori s) {
		set(s);
	}

	public void init() {
		for (int i = 0; i < 2; i++) {
			for (int j = 0; j < 7; j++) {
				outSet[i][j] = new TreeSet<String>();
				fixEquip[i][j] = null;
				index[i][j] = 0;
			}
		}
	}

	/** 現在のタイプの絞り込みをリセット */
	public void clear() {
		int[] inds = getIndex();
		Set[] outs = getOutSets();
		String[] fixes = getFixEquips();

		for (int i=0; i<7; i++) {
			// getOutSets and getFixEquips return the row arrays themselves, so these assignments
			// replace entries inside this object.
			outs[i] = new TreeSet<String>();
			fixes[i] = null;
			inds[i] = 0;
		}
	}

	/** コピー */
	public void set(Sibori s) {
		for (int i=0; i<2; i++) {
			for (int j=0; j<7; j++) {
				index[i][j] = s.index[i][j];
				outSet[i][j] = new TreeSet(s.outSet[i][j]);
				fixEquip[i][j] = s.fixEquip[i][j];
			}
		}
	}

	public int[] getIndex() {
		return getIndex(MHGlobal.PARAM.type);
	}

	public Set<String>[] getOutSets() {
		return getOutSets(MHGlobal.PARAM.type);
	}

	public String[] getFixEquips() {
		return getFixEquips(MHGlobal.PARAM.type);
	}

	/** 防具を除外リストに入れる */
	public void addOut(int part, String equipName) {
		getOutSets()[part].add(equipName);
	}

	/** 固定防具を設定 */
	public void setFix(int part, String equipName) {
		// This uses the same row rule as the getters, choosing the row directly.
		int index = MHGlobal.PARAM.type == 1 ? 0 : 1;
		fixEquip[index][part] = equipName;
	}

	/** 防具を除外リストから外す */
	public void removeOut(int part, String equipName) {
		getOutSets()[part].remove(equipName);
	}

	/** 装備なしを除外する */
	public void removeNashi() {
		// Only parts 0 to 4 are armor; the decoration and charm columns 5 and 6 are left as they
		// are.
		for (int part = 0; part < 5; part++) {
			addOut(part, "装備なし");
		}
	}

	private int[] getIndex(int type) {
		return type == 1 ? index[0] : index[1];
	}

	private Set<String>[] getOutSets(int type) {
		return type == 1 ? outSet[0] : outSet[1];
	}

	private String[] getFixEquips(int type) {
		return type == 1 ? fixEquip[0] : fixEquip[1];
	}

}
