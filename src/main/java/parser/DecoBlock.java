/*
 * A list of decorations that can be filtered by a SearchParam, turned into a slot-plus-points
 * table, looked up by name, and grouped by skill kei. getDecoMap builds a fresh map on each call,
 * while dump2 fills and prints the mapmap field, which keeps its entries between calls.
 */
package parser;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.TreeMap;
import java.util.TreeSet;

import rendavex.SearchParam;

/**
 * 装飾品のまとまりを保持するクラス
 *
 */
public class DecoBlock extends ArrayList<Deco> {

	private TreeMap<Integer, TreeSet<Deco>> mapmap = new TreeMap<Integer, TreeSet<Deco>>();

	public DecoBlock() {
		super();
	}

	public DecoBlock(List<Deco> decos) {
		super(decos);
	}

	public DecoBlock subset(SearchParam param) {

		DecoBlock block = new DecoBlock();

		// As in CharmBlock.subset, a set siboParam makes isSiboTarget the only test.
		if (param.siboParam != null) {
			for (Deco temp : this) {
				if (param.isSiboTarget(temp)) {
					block.add(temp);
				}
			}
			return block;
		}

		for (Deco temp : this) {
			if (param.isTarget(temp)) {
				block.add(temp);
			}
		}

		return block;
	}

	public int[][] getPointList(SearchParam param) {
		// Column 0 holds the slot size; unlike charms, decorations have no empty marker.
		int[][] pointList = new int[this.size()][param.keis.length + 1];

		for (int i = 0; i < pointList.length; i++) {
			Deco temp = this.get(i);

			pointList[i][0] = temp.slot;
			int[] skillPoint = temp.getSkillPoint(param);
			System.arraycopy(skillPoint, 0, pointList[i], 1,
					skillPoint.length);
		}

		return pointList;
	}

	public Deco get(String name) {
		// Linear search by exact name; returns the first match, or null when none matches.
		for (Deco temp : this) {
			if (temp.name.equals(name)) {
				return temp;
			}
		}
		return null;
	}

	/**
	 * 装飾品を保持するツリーマップを返す
	 * スキル系統の数だけキーが存在し
	 * 特定のスキル系統について、スロット、ポイントが高い順、名前でソートした装飾品を保持する。
	 *
	 * ただし、このクラスで保持する装飾品が変化した場合は使用できない
	 *
	 * @return
	 */
	public TreeMap<Integer, TreeSet<Deco>> getDecoMap() {

		// Only keis with positive points index a decoration, so one with +2 in kei 7 and -1 in kei
		// 9 appears under key 7 only. Each set is ordered by DecoComp for its key.
		TreeMap<Integer, TreeSet<Deco>> mapmap = new TreeMap<Integer, TreeSet<Deco>>();

		for (Deco deco : this) {
			for (int[] kei : deco.keis) {

				if (kei[1] > 0) {

					if (mapmap.containsKey(kei[0])) {
						TreeSet<Deco> set = mapmap.get(kei[0]);
						set.add(deco);
					} else {
						TreeSet<Deco> set = new TreeSet<Deco>(new DecoComp(
								kei[0]));
						set.add(deco);
						mapmap.put(kei[0], set);
					}
				}
			}
		}
		return mapmap;
	}

	public void dump2() {
		for (Deco deco : this) {
			for (int[] kei : deco.keis) {
				if (kei[1] > 0) {

					if (mapmap.containsKey(kei[0])) {
						TreeSet<Deco> set = mapmap.get(kei[0]);
						set.add(deco);
					} else {
						TreeSet<Deco> set = new TreeSet<Deco>(
								new DecoComp(kei[0]));
						set.add(deco);
						mapmap.put(kei[0], set);
					}
				}
			}
		}

		for (Integer temp : mapmap.keySet()) {
			for (Deco deco : mapmap.get(temp)) {
				System.out.print(deco.getDetail(temp) + "　");
			}
			System.out.println();
		}
	}

	/**
	 * Orders by slot ascending, then by points in the given kei, highest first, then by name.
	 * Decorations equal in slot, points and name compare 0, so a TreeSet keeps only the first.
	 */
	private class DecoComp implements Comparator<Deco> {
		private int kei;

		public DecoComp(int kei) {
			this.kei = kei;
		}

		@Override
		public int compare(Deco deco1, Deco deco2) {

			if (deco1.slot > deco2.slot) {
				return 1;
			} else if (deco1.slot < deco2.slot) {
				return -1;
			}

			int point = deco1.getPoint(kei);
			int point2 = deco2.getPoint(kei);
			if (point > point2) {
				return -1;
			} else if (point < point2) {
				return 1;
			}

			return deco1.name.compareTo(deco2.name);
		}
	}
}
