/*
 * A list of Equip objects searched as one candidate. It carries the arrays the search compares:
 * raw skill points, their totals, and maxima that add the decoration table's maxima for the item's
 * slot size, each also weighted by 法. Built from a point array, it has slot 0 and zero decoration
 * maxima. Built from an Equip, it keeps a reference to the weighted maximum array of the table for
 * its slot count, so that array must already exist.
 */
package rendavex.search;

import java.util.ArrayList;
import java.util.List;

import rendavex.SearchParam;

import parser.Equip;

/**
 *  検索のための固定値をすべてそろえておくクラス
 *
 */
public class SearchItem extends ArrayList<Equip>{

	/** スキルポイント値 */
	public int[] points;
	/** スキルポイント値計 */
	public int[] points計;
	/** スキルポイント最大値 */
	public int[] pointsMax;
	/** スキルポイント最大値計 */
	public int[] pointsMax計;

	/** スキルポイント法値（スキルポイントに法を掛け算したもの） **/
	public int[] points法;
	/**
	 * points法 summed by getTotalArraysTanpin; searchP adds these exact values.
	 */
	public int[] points法計;
	/**
	 * points法計 plus the weighted decoration maximum; searchB and the bounds use it.
	 */
	public int[] points法Max計;

	/** スロット数 */
	public int slot;
	/** null */
	private boolean isNull;
	/** 倍加 */
	private boolean isBaika;

	private int[] deco_pointsMax計; // 自身のスロットサイズに対応する価値
	private int[] deco_points法Max計; // 自身のスロットサイズに対応する価値

	public SearchItem(int[] p) {
		slot = 0;
		points = p;
		points計 = SimulatorUtil.getTotalArraysTanpin(points);
		pointsMax = points;
		pointsMax計 = points計;

		deco_pointsMax計 = new int[points計.length];
		deco_points法Max計 = new int[points計.length];
	}

	/**
	 *  装備用
	 */
	public SearchItem(Equip e, SearchParam param, List<SearchItems> mama) {
		points = e.getSkillPoint(param);
		points計 = SimulatorUtil.getTotalArraysTanpin(points);
		slot = e.slot;

		SearchItems mamaItems = mama.get(e.slot); //スロット数に対応する装飾品

		this.deco_pointsMax計 = mamaItems.pointsMax計;
		this.deco_points法Max計 = mamaItems.points法Max計;

		pointsMax計 = new int[deco_pointsMax計.length];
		for(int i=0; i<pointsMax計.length; i++) {
			pointsMax計[i] = points計[i] + this.deco_pointsMax計[i];
		}
		this.add(e);
	}

	@Override
	public boolean add(Equip e) {
		isBaika = e.isBaika();
		// A null equipment empties the list and keeps only itself, and later adds are ignored;
		// isBaika follows the last equip passed in.
		if(e.isNull()) {
			this.clear();
			isNull = true;
			//なしの枠は1つでOKにしておく
			super.add(e);
		}
		if(isNull) {
			return true;
		}
		return super.add(e);
	}

	public boolean isNull() {
		return isNull;
	}
	public boolean isBaika() {
		return isBaika;
	}

	/**
	 * 最大値計を作り直す
	 */
	public void create計() {
		for(int i=0; i<pointsMax計.length; i++) {
			pointsMax計[i] = points計[i] + this.deco_pointsMax計[i];
		}
	}

	/**
	 * 法値
	 */
	public void create法計(int[] hou) {
		points法 = new int[points.length];
		for (int i = 0; i < hou.length; i++) {
			points法[i] = points[i] * hou[i];
		}
		points法計 = SimulatorUtil.getTotalArraysTanpin(points法);
		points法Max計 = new int[deco_points法Max計.length];
		for(int i=0; i<points法Max計.length; i++) {
			points法Max計[i] = points法計[i] + this.deco_points法Max計[i];
		}
	}
}
