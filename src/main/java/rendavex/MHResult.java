/*
 * MHResult holds one candidate set, a charm plus an equip array, and packs their IDs into the
 * single long that drives equality and hashing. It also counts null and AnyEquip/AnyCharm members.
 * Most methods loop over equips and charm to sum defense, resistances, slots, skill points or
 * materials. Several also take an MHDecoResult to add decoration points. Points from the dou piece
 * and from dou decorations are multiplied by the baika count plus one, so every method that mixes
 * those sources depends on getBaikaCount and on a dou piece being present.
 */
package rendavex;

import common.AnyCharm;
import common.AnyEquip;
import common.BukiEquip;
import common.MHConst;
import common.NullCharm;
import common.NullEquip;

import java.util.Comparator;
import java.util.HashMap;
import java.util.TreeMap;
import java.util.TreeSet;

import parser.Charm;
import parser.Deco;
import parser.EmptySlot;
import parser.Equip;
import parser.Item;
import parser.MHMaster;
import parser.Skill;

import ui.set.MysetAddInfo;

import util.MHNameUtil;
import util.MHSkillUtil;
import util.MHUIUtil;
import util.MHUtil;

public class MHResult {
	public Charm charm;
	/**
	 * Index 5 holds the BukiEquip in the default constructor, and the display methods read indexes
	 * 0 to 5 directly, so those methods need an array of at least six equips.
	 */
	private Equip[] equips;
	/**
	 * Packed key: the charm ID sits in the low bits and equip i is shifted left by 10 + 9*i.
	 * Distinct sets get distinct keys only while each equip ID fits in 9 bits and the charm ID
	 * fits in 10.
	 */
	public long ids;

	/**
	 * The default constructor sets this to 5 without checking the charm or weapon. The other
	 * constructors count the charm and each equip whose isNull is true.
	 */
	public int nullCount = 0;
	public int anyCount = 0;
	public SearchParam param;

	public MysetAddInfo mysetAddInfo = null;

	/**
	 * Cache for getTableData. It is built once, so later changes to equips or charm do not show in
	 * it.
	 */
	private Object[] tableData = null;

	/**
	 * Leaves ids at 0, so every default-built result equals every other one.
	 */
	public MHResult(SearchParam param) {
		this.charm = new NullCharm();
		this.equips = new Equip[] { new NullEquip(), new NullEquip(), new NullEquip(),
				new NullEquip(), new NullEquip(), new BukiEquip(0) };
		this.nullCount = 5;
		this.param = param;
	}

	/**
	 * The varargs array is stored by reference, not copied, so callers must not change it
	 * afterwards.
	 */
	public MHResult(SearchParam param, Charm charm, Equip... equips) {
		this.param = param;
		this.charm = charm;
		this.equips = equips;

		ids = this.charm.ID;
		for (int i = 0; i < equips.length; i++) {
			// The cast to long comes before the shift because shifts of 37 or more on an int would
			// wrap modulo 32. Example: with ID 3 at i = 1, the value 3 is shifted left by 19.
			ids = ids | ((long) equips[i].ID) << (5 * 2 + 9 * i);
		}

		if (this.charm.isNull()) {
			this.nullCount++;
		} else if (this.charm instanceof AnyCharm) {
			this.anyCount++;
		}

		for (Equip e : equips) {
			if (e.isNull())
				this.nullCount++;
			else if (e instanceof AnyEquip)
				this.anyCount++;
		}
	}

	public MHResult(SearchParam param, MysetAddInfo mysetAddInfo, Charm charm, Equip... equips) {
		this(param, charm, equips);
		this.mysetAddInfo = mysetAddInfo;
	}

	public Equip get(int index) {
		return this.equips[index];
	}

	public Charm getCharm() {
		return this.charm;
	}

	/**
	 * Shares the same charm and equips array. tableData is not carried over, so the copy rebuilds
	 * it on first use.
	 */
	public MHResult copy() {
		MHResult m = new MHResult(this.param, this.mysetAddInfo, this.charm, this.equips);
		m.ids = this.ids;
		return m;
	}

	@Override
	public boolean equals(Object obj) {
		// Only ids is compared; param and mysetAddInfo are ignored.
		if (!(obj instanceof MHResult))
			return false;
		if ((this.ids) == ((MHResult) obj).ids)
			return true;
		return false;
	}

	@Override
	public int hashCode() {
		return Long.hashCode(this.ids);
	}

	public Object[] getTableData() {
		// Column order here is fixed and differs from getMysetTableData, so the table model must
		// match it.
		if (tableData == null) {
			tableData = new Object[] { getTotalDifence(), equips[5].getDispSlot(),
					equips[0].name, equips[1].name, equips[2].name, equips[3].name,
					equips[4].name, charm.getDispName2(), getFire(), getWater(), getIce(),
					getThunder(), getDragon(), getTotalTaisei(), getTotalSlot(),
					getBeforeDifence() };
		}
		return tableData;
	}

	public Object[] getMysetTableData(MHDecoResult decoResult) {
		// mysetAddInfo must be set, which only the four-argument constructor does; otherwise this
		// throws NullPointerException. The row is rebuilt on every call.
		return new Object[] { mysetAddInfo.getTypeString(), mysetAddInfo.getSexString(),
				getTotalDifence(), equips[5].getDispSlot(), mysetAddInfo.name,
				getMysetSkill(decoResult), getFire(), getWater(), getIce(), getThunder(),
				getDragon(), getTotalTaisei(), getTotalSlot(), getBeforeDifence(),
				equips[0].name, equips[1].name, equips[2].name, equips[3].name, equips[4].name,
				charm.getDispName2(), decoResult.toString() };
	}

	/** 防具の防御力の合計を返します */
	public int getTotalDifence() {
		int sum = 0;
		for (Equip e : equips) {
			sum += e.defense;
		}
		return sum;
	}

	/** 防具の変化前の防御力の合計を返します */
	public int getBeforeDifence() {
		int sum = 0;
		for (Equip e : equips) {
			sum += e.beforDefense;
		}
		return sum;
	}

	/** 防具、護石のスロットの合計値を返します */
	public int getTotalSlot() {
		int sum = 0;
		for (Equip e : equips) {
			sum += e.getTotalSlot();
		}
		// The charm's slots count toward the total, unlike in the defense and resistance sums.
		sum += this.charm.slot;
		return sum;
	}

	/** 防具群の中から胴だけ返します */
	public Equip getDou() {
		for (Equip e : equips) {
			if (e.isDou()) {
				return e;
			}
		}
		// Returns null when no equip reports isDou. getSkillPoints dereferences the result, so it
		// needs a dou piece.
		return null;
	}

	/** 欲しいスキルポイントと実際のスキルを比較した結果を返します */
	public int[] getResultTarget(SearchParam param) {
		// Each entry is target minus achieved for one kei. For example, a target of 10 with 7
		// achieved gives 3, so a positive entry means points are still missing.
		int[] sum = new int[param.keis.length];
		for (Equip e : equips) {
			sum = MHUtil.plus(sum, e.getSkillPoint(param));
		}
		sum = MHUtil.plus(sum, charm.getSkillPoint(param));

		int[] base = new int[param.keis.length];
		// Target points are read from index 1, so getTargetPoints must hold at least keis.length +
		// 1 entries.
		System.arraycopy(param.getTargetPoints(), 1, base, 0, base.length);

		return MHUtil.minus(base, sum);
	}

	/** 胴系統倍化の防具の個数を返します */
	public int getBaikaCount() {
		int sum = 0;
		for (Equip e : equips) {
			if (e.isBaika()) {
				sum++;
			}
		}
		return sum;
	}

	public int[] getResultTargetWithDouTama(SearchParam param, Deco[] other) {
		int[] sum = new int[param.keis.length];

		for (Equip e : equips) {
			sum = MHUtil.plus(sum, e.getSkillPoint(param));
		}
		sum = MHUtil.plus(sum, charm.getSkillPoint(param));

		// The dou piece is already counted once in the equip loop. With baika 2 it is added twice
		// more, for three in total, and each deco in other is also added three times.
		int baika = getBaikaCount();
		for (int i = 0; i < baika; i++) {
			sum = MHUtil.plus(sum, getDou().getSkillPoint(param));
		}
		for (int i = 0; i < baika + 1; i++) {
			for (Deco d : other) {
				sum = MHUtil.plus(sum, d.getSkillPoint(param));
			}
		}

		int[] base = new int[param.keis.length];
		System.arraycopy(param.getTargetPoints(), 1, base, 0, base.length);

		return MHUtil.minus(base, sum);
	}

	public boolean isOkWithDouTama(SearchParam param, Deco[] other) {
		int[] target = getResultTargetWithDouTama(param, other);
		// Succeeds only when no entry is positive, meaning every target is met or exceeded.
		for (int t : target) {
			if (t > 0) {
				return false;
			}
		}
		return true;
	}

	public String toString(SearchParam searchParam, MHDecoResult decoResult) {
		// Resistances are passed in the order fire, water, thunder, ice, dragon, which differs
		// from the table rows. The slot column shows total slots minus those used by decoResult.
		return MHConst.RESULT_FORMAT.format(
				new Object[] { MHConst.SEX_NAME[searchParam.sex],
						MHConst.TYPE_NAME[searchParam.type],
						equips[5].getDispSlot(),
						getTotalSlot() - decoResult.getSlot(),
						equips[0].name, equips[0].getDispSlot(),
						equips[1].name, equips[1].getDispSlot(),
						equips[2].name, equips[2].getDispSlot(),
						equips[3].name, equips[3].getDispSlot(),
						equips[4].name, equips[4].getDispSlot(),
						decoResult.toString(),
						getBeforeDifence(),
						getTotalDifence(),
						getFire(),
						getWater(),
						getThunder(),
						getIce(),
						getDragon(), getTotalTaisei(),
						getSkillString(decoResult),
						charm.getDispName(),
						charm.slot });
	}

	public String toSimpleString(SearchParam searchParam, MHDecoResult decoResult) {
		// substring(0, 1) keeps only the first character of each name and throws on an empty name.
		return MHConst.RESULT_SIMPLE_FORMAT.format(new Object[] { MHConst.SEX_NAME[searchParam.sex].substring(0, 1),
				MHConst.TYPE_NAME[searchParam.type].substring(0, 1),
				equips[5].getDispSlot(),
				getSimpleSkillString(decoResult),
				equips[0].getSimpleName(),
				equips[1].getSimpleName(), equips[2].getSimpleName(), equips[3].getSimpleName(),
				equips[4].getSimpleName(), decoResult.toSimpleString(), charm.getSimpleName() });
	}

	public TreeSet<Skill> getSkillList(MHDecoResult decoResult) {
		TreeSet<Skill> set = new TreeSet<Skill>(new Comparator<Skill>() {
			@Override
			public int compare(Skill s1, Skill s2) {
				// Skills with positive points sort before those with negative points, then by id,
				// then by name. A skill equal on all three is dropped as a duplicate.
				if (s1.point > 0 && s2.point < 0) {
					return -1;
				}
				if (s1.point < 0 && s2.point > 0) {
					return 1;
				}
				if (s1.id < s2.id) {
					return -1;
				} else if (s1.id > s2.id) {
					return 1;
				} else {
					return s1.name.compareTo(s2.name);
				}
			}
		});

		int[][] skillPoints = this.getSkillPoints(decoResult);

		for (int[] point : skillPoints) {
			Skill skill = MHSkillUtil.getSkill(point[0], point[1]);

			// getSkill may return null when no skill applies to a kei total, and such entries are
			// skipped.
			if (skill != null)
				set.add(skill);
		}
		return set;
	}

	/**
	 * Merges kei-to-points totals in this order: equips (dou once), charm, other decos, the dou's
	 * keis again times baika, then dou decos times baika + 1. For example, with baika 1 a dou kei
	 * of +2 totals 2 + 2 = 4. Row order follows HashMap iteration and is unspecified.
	 */
	public int[][] getSkillPoints(MHDecoResult decoResult) {
		HashMap<Integer, Integer> map = new HashMap<Integer, Integer>();
		for (Equip e : equips) {
			for (int[] point : e.keis) {
				Integer key = point[0];
				Integer value = point[1];
				if (map.containsKey(key)) {
					Integer sum = map.get(key);
					sum += value;
					map.put(key, sum);
				} else {
					map.put(key, value);
				}
			}
		}
		for (int[] point : charm.keis) {
			Integer key = point[0];
			Integer value = point[1];
			if (map.containsKey(key)) {
				Integer sum = map.get(key);
				sum += value;
				map.put(key, sum);
			} else {
				map.put(key, value);
			}
		}
		for (Deco d : decoResult.getOtherDecos()) {
			for (int[] point : d.keis) {
				Integer key = point[0];
				Integer value = point[1];
				if (map.containsKey(key)) {
					Integer sum = map.get(key);
					sum += value;
					map.put(key, sum);
				} else {
					map.put(key, value);
				}
			}
		}

		int baika = getBaikaCount();

		for (int[] point : getDou().keis) {
			Integer key = point[0];
			Integer value = point[1] * baika;
			if (map.containsKey(key)) {
				Integer sum = map.get(key);
				sum += value;
				map.put(key, sum);
			} else {
				map.put(key, value);
			}
		}

		for (Deco d : decoResult.getDouDecos()) {
			for (int[] point : d.keis) {
				Integer key = point[0];
				Integer value = point[1] * (baika + 1);
				if (map.containsKey(key)) {
					Integer sum = map.get(key);
					sum += value;
					map.put(key, sum);
				} else {
					map.put(key, value);
				}
			}
		}

		// Each row is {kei, total}.
		int[][] result = new int[map.keySet().size()][2];
		int count = 0;
		for (Integer key : map.keySet()) {
			result[count] = new int[] { key, map.get(key) };
			count++;
		}

		return result;
	}

	public int getFire() {
		int sum = 0;
		for (Equip e : equips) {
			sum += e.resistFire;
		}
		return sum;
	}

	public int getWater() {
		int sum = 0;
		for (Equip e : equips) {
			sum += e.resistWater;
		}
		return sum;
	}

	public int getThunder() {
		int sum = 0;
		for (Equip e : equips) {
			sum += e.resistThunder;
		}
		return sum;
	}

	public int getIce() {
		int sum = 0;
		for (Equip e : equips) {
			sum += e.resistIce;
		}
		return sum;
	}

	public int getDragon() {
		int sum = 0;
		for (Equip e : equips) {
			sum += e.resistDragon;
		}
		return sum;
	}

	public int getTotalTaisei() {
		// Plain sum of the five resistance totals, each computed by its own pass over the equips.
		return getFire() + getWater() + getThunder() + getIce() + getDragon();
	}

	public String getSkillString(MHDecoResult decoResult) {
		StringBuilder builder = new StringBuilder();
		for (Skill skill : getSkillList(decoResult)) {
			builder.append(skill.getResultName());
			// Each skill ends with CRLF, including the last one.
			builder.append("\r\n");
		}
		return builder.toString();
	}

	public String getSimpleSkillString(MHDecoResult decoResult) {
		StringBuilder builder = new StringBuilder();
		for (Skill skill : getSkillList(decoResult)) {
			builder.append(skill.toSimpleName());
			builder.append(",");
		}

		// Removes the trailing comma left by the loop.
		if (builder.length() != 0)
			builder.delete(builder.length() - 1, builder.length());

		return builder.toString();
	}

	public String getMysetSkill(MHDecoResult decoResult) {
		StringBuilder builder = new StringBuilder();
		for (Skill skill : getSkillList(decoResult)) {
			builder.append(skill.getMenuName());
			// A full-width space separates names, and the delete below removes the single trailing
			// one.
			builder.append("　");
		}

		if (builder.length() != 0)
			builder.delete(builder.length() - 1, builder.length());

		return builder.toString();
	}

	/**
	 * point[0] is the dou piece's points and point[1] holds the others plus the charm. For
	 * example, with require 10, dou 2, dou-deco 1, baika 1 and others 3, the sum is (2+1)*2 + 3 =
	 * 9, so this returns 1 point still needed.
	 */
	public int getAtoPoint(Skill skill, MHDecoResult result) {
		int baika = this.getBaikaCount();
		int[] point = this.getPoints(skill.kei);
		int douPoint = result.getDouPoint(skill);
		int point2 = result.getPoint(skill);
		int sum = (point[0] + douPoint) * (baika + 1) + point[1] + point2;
		return skill.getRequirePoint() - sum;
	}

	public int[] getAkiSlot(MHDecoResult decoResult) {
		// getAllSlot builds a fresh array, so changing it here affects no shared state.
		int[] slots = this.getAllSlot();

		// Dou decorations are taken only from the dou's own slot count at index 0.
		for (Deco d : decoResult.getDouDecos()) {
			slots[0] -= d.slot;
		}

		for (Deco d : decoResult.getOtherDecos()) {
			// A one-slot deco only increments slots[4]. A two-slot deco uses a two-slot piece, or
			// else a three-slot piece whose leftover is counted in slots[1]. A three-slot deco
			// needs a three-slot piece. Other sizes are ignored.
			switch (d.slot) {
			case 1:
				slots[4]++;
				break;
			case 2:
				if (slots[2] >= 1) {
					slots[2]--;
				} else if (slots[3] >= 1) {
					slots[3]--;
					slots[1]++;
				} else {
					// null tells the caller the decorations do not fit.
					return null;
				}
				break;
			case 3:
				if (slots[3] >= 1) {
					slots[3]--;
				} else {
					return null;
				}
				break;
			default:
				break;
			}
		}

		return slots;
	}

	public int[] getAllSlot() {
		// Index 0 holds the dou's slot count, and indexes 1 to 4 count non-dou pieces and the
		// charm by their slot number. A slot value above 4 would throw.
		int[] slots = new int[5];
		for (Equip e : equips) {
			if (e.isDou()) {
				slots[0] = e.slot;
			} else if (e.slot > 0) {
				slots[e.slot]++;
			}
		}
		if (this.charm.slot > 0) {
			slots[charm.slot]++;
		}
		return slots;
	}

	public int[] getPoints(int kei) {
		int[] point = new int[2];
		for (Equip e : equips) {
			if (e.isDou()) {
				// Dou points go to point[0] unmultiplied, so callers such as getAtoPoint apply the
				// baika factor themselves.
				point[0] += e.getPoint(kei);
			} else {
				point[1] += e.getPoint(kei);
			}
		}
		point[1] += charm.getPoint(kei);
		return point;
	}

	public EmptySlot getEmptySlot() {
		EmptySlot emptySlot = new EmptySlot();
		emptySlot.baikaCount = this.getBaikaCount();
		for (Equip e : equips) {
			// The dou's slots are kept apart only when at least one baika piece exists; otherwise
			// they are added like any other piece. The non-short-circuit & evaluates both sides,
			// with no side effects here.
			if (e.isDou() & emptySlot.baikaCount > 0) {
				emptySlot.dou = e.slot;
			} else if (e.slot > 0) {
				emptySlot.add(e.slot);
			}
		}
		// The charm slot is added even when it is 0, unlike the equips, which are filtered by slot
		// > 0.
		emptySlot.add(charm.slot);
		return emptySlot;
	}

	public boolean isSkill(Skill skill) {
		// Uses equips and charm only, with dou points multiplied by baika + 1.
		return (skill.getRequirePoint() <= this.getPoint(skill.kei)) ? true : false;
	}

	public int getPoint(int kei) {
		int sum = 0;
		int baika = this.getBaikaCount();
		for (Equip e : equips) {
			if (e.isDou()) {
				sum += (e.getPoint(kei) * (baika + 1));
			} else {
				sum += e.getPoint(kei);
			}
		}
		sum += charm.getPoint(kei);
		return sum;
	}

	public boolean isSkill(Skill skill, MHDecoResult decoResult) {
		return (skill.getRequirePoint() <= this.getPoint(skill.kei, decoResult)) ? true : false;
	}

	public int getPoint(int kei, MHDecoResult decoResult) {
		int sum = 0;
		int baika = this.getBaikaCount();
		for (Equip e : equips) {
			if (e.isDou()) {
				sum += (e.getPoint(kei) * (baika + 1));
			} else {
				sum += e.getPoint(kei);
			}
		}
		sum += charm.getPoint(kei);

		// Dou decorations get the same baika + 1 factor as the dou piece itself.
		for (Deco d : decoResult.getDouDecos()) {
			sum += d.getPoint(kei) * (baika + 1);
		}

		for (Deco d : decoResult.getOtherDecos()) {
			sum += d.getPoint(kei);
		}

		return sum;
	}

	public int getZanSkillPoint(Skill skill, MHDecoResult decoResult) {
		// A positive result means points still missing, and zero or negative means the skill is
		// reached.
		return skill.getRequirePoint() - this.getPoint(skill.kei, decoResult);
	}

	public String getKeiString() {
		StringBuilder builder = new StringBuilder();

		// Builds an MHDecoResult from this set, so the totals include whatever decorations it
		// holds.
		int[][] skillPoints = this.getSkillPoints(new MHDecoResult(this));

		TreeSet<Object[]> set = new TreeSet<Object[]>(new Comparator<Object[]>() {

			@Override
			public int compare(Object[] o1, Object[] o2) {
				String checkMark1 = (String) o1[0];
				String checkMark2 = (String) o2[0];
				String keiName1 = (String) o1[1];
				String keiName2 = (String) o2[1];
				Integer skillPoint1 = (Integer) o1[2];
				Integer skillPoint2 = (Integer) o2[2];

				int abs1 = Math.abs(skillPoint1.intValue());
				int abs2 = Math.abs(skillPoint2.intValue());

				// Rows with equal marks sort by larger absolute points, then higher signed points,
				// then name. Rows equal on all three are merged.
				if (checkMark1.equals(checkMark2)) {
					if (abs1 > abs2) {
						return -1;
					} else if (abs1 < abs2) {
						return 1;
					} else {
						if (skillPoint1 > skillPoint2) {
							return -1;
						} else if (skillPoint1 < skillPoint2) {
							return 1;
						} else {
							return keiName1.compareTo(keiName2);
						}
					}
				} else {
					// Rows marked ◎ sort first, then ×, then the blank mark.
					if (checkMark1.startsWith("◎")) {
						return -1;
					} else if (checkMark2.startsWith("◎")) {
						return 1;
					} else if (checkMark1.startsWith("×")) {
						return -1;
					} else if (checkMark2.startsWith("×")) {
						return 1;
					} else {
						// Reached only if a mark other than the three built below appears.
						return -1;
					}
				}
			}
		});

		for (int i = 0; i < skillPoints.length; i++) {
			int kei = skillPoints[i][0];
			// 系統-98と-99は表示しない
			if (kei == Item.BAIKA_ITEM || kei == Item.NULL_ITEM) {
				continue;
			}
			String keiName = MHMaster.KEI_NAME.get(kei);
			int point = skillPoints[i][1];
			int check = MHMaster.ALLKEI.get(kei).checkSkill(point);
			// checkSkill's sign picks the mark: positive gives ◎, negative gives ×, and zero gives
			// a full-width space.
			String checkStr = (check > 0) ? "◎" : (check < 0) ? "×" : "　";
			set.add(new Object[] { checkStr, keiName, point });
		}

		if (set.isEmpty()) {
			return "なし";
		}

		for (Object[] obj : set) {
			String checkStr = (String) obj[0];
			String keiName = (String) obj[1];
			Integer point = (Integer) obj[2];
			builder.append(checkStr);
			// Names are padded to five characters with full-width spaces so the point column lines
			// up.
			builder.append(MHNameUtil.padRight(keiName, '　', 5));
			builder.append(" ");
			if (point >= 0) {
				builder.append("+");
			}
			builder.append(point);
			builder.append("\n");
		}

		// Drops the final newline.
		if (builder.length() > 0) {
			builder.delete(builder.length() - 1, builder.length());
		}

		return builder.toString();
	}

	public TreeMap<String, Integer> getSozaiAMap() {
		// The comparator gives plain natural String order. Materials from different IDs that map
		// to the same name are merged into one entry.
		TreeMap<String, Integer> map = new TreeMap<>(new Comparator<String>() {
			@Override
			public int compare(String arg0, String arg1) {
				return arg0.compareTo(arg1);
			}
		});

		for (Equip equip : equips) {
			for (int[] b : equip.getSozaiA()) {
				String name = MHMaster.SOZAI.get(b[0]);
				int value = b[1];
				if (map.containsKey(name)) {
					map.put(name, map.get(name) + value);
				} else {
					map.put(name, value);
				}
			}
		}

		return map;
	}

	public String getSozaiAString() {
		return MHUIUtil.formatSozai(getSozaiAMap());
	}

	public String getSozaiBString() {
		// Same aggregation as getSozaiAMap, applied to getSozaiB and formatted straight away.
		TreeMap<String, Integer> map = new TreeMap<>(new Comparator<String>() {
			@Override
			public int compare(String arg0, String arg1) {
				return arg0.compareTo(arg1);
			}
		});

		for (Equip equip : equips) {
			for (int[] b : equip.getSozaiB()) {
				String name = MHMaster.SOZAI.get(b[0]);
				int value = b[1];
				if (map.containsKey(name)) {
					map.put(name, map.get(name) + value);
				} else {
					map.put(name, value);
				}
			}
		}

		return MHUIUtil.formatSozai(map);
	}

	public boolean isExistsSozaiB() {
		for (Equip equip : equips) {
			if (equip.getSozaiB().length > 0) {
				return true;
			}
		}
		return false;
	}

	public boolean isEmpty() {
		// Only the equips are checked; the charm does not affect the result.
		for (Equip equip : equips) {
			if (!equip.isNull()) {
				return false;
			}
		}
		return true;
	}

	public Equip[] getEquips() {
		// Returns the internal array itself, so changes made through it also change ids-based
		// identity assumptions and the cached table data.
		return this.equips;
	}
}
