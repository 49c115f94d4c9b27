/*
 * Holds the settings of one equipment search and answers whether a weapon, armor piece, charm,
 * decoration, skill or kei passes them. The searched skills live in three parallel arrays that
 * setSkills fills together. The equipment tests combine sex, type, rank and weapon slot filters
 * with the exclusions stored in sibori, while isSiboTarget defers to siboParam after the basic
 * checks. The factory methods make copies for filtering, skill checking and compound-skill
 * searches, and the compound ones rewrite the skill list from MHMaster.FUKUGO_MAP.
 */
package rendavex;

import common.AnyCharm;
import common.AnyEquip;
import common.BukiEquip;
import common.Rank;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Set;

import parser.Charm;
import parser.Deco;
import parser.Equip;
import parser.Kei;
import parser.MHMaster;
import parser.Sibori;
import parser.Skill;

import ui.sibo.SiboParam;

import util.MHSkillUtil;

public class SearchParam {
	/**
	 * 性別<br>
	 * 0:オールOK<br>
	 * 1:雄OK<br>
	 * 2:雌OK<br>
	 */
	public int			sex						= 1;

	/**
	 * タイプ<br>
	 * 0:オールOK<br>
	 * 1:剣士<br>
	 * 2:ガンナー<br>
	 */
	public int			type					= 1;

	/**
	 * 武器スロ<br>
	 * -1:スロ０のみ<br>
	 * 0~3 スロ<br>
	 */
	public int			buslo					= 3;

	/**
	 * オートサーチ<br>
	 */
	public int			autoSearch				= -2;

	/**
	 * ハンターランク<br>
	 */
	public Rank			hunterRank				= new Rank(99);

	/**
	 * 村ランク<br>
	 */
	public Rank			villageRank				= new Rank(99);

	/**
	 * スキルテーブル<br>
	 * 通常、0から開始<br>
	 */
	public int			table					= 0;

	/**
	 * 絞り込み
	 */
	public Sibori		sibori					= new Sibori();

	/**
	 * skills, keis and points are parallel: keis[i] and points[i] belong to skills[i].
	 */
	public int[]		skills					= new int[0];
	public int[]		keis					= new int[0];
	public int[]		points					= new int[0];

	//絞り込み中の装備をはずして探す。
	public boolean		isUseJyogai				= true;

	public int			ganba					= 9999;

	public SiboParam	siboParam				= null;

	public boolean		matome					= false;

	/**
	 * Sorts first, then looks up each skill's kei and required point in MHMaster.SKILL. Assigning
	 * skills directly would leave keis and points out of step.
	 */
	public void setSkills(int[] newSkills) {
		skills = MHSkillUtil.getSortedSkill(newSkills);
		int[] ks = new int[skills.length];
		int[] ps = new int[skills.length];

		for (int i = 0; i < skills.length; i++) {
			Skill s = MHMaster.SKILL.get(skills[i]);
			ps[i] = s.getRequirePoint();
			ks[i] = s.kei;
		}

		keis = ks;
		points = ps;
	}

	/**
	 * ざっくりと装備パーツの検索対象か。
	 */
	public boolean isTarget(Equip eq) {
		// A weapon is judged only by its slot count and skips the exclusion, sex, type and rank
		// tests.
		if (eq instanceof BukiEquip) {
			BukiEquip b = (BukiEquip) eq;
			return isTarget(b);
		}

		if (!isNotJyogai(eq)) {
			return false;
		}

		// Null and Any placeholders pass once they are not excluded.
		if (eq.isNull() || eq instanceof AnyEquip) {
			return true;
		} else if (isSex(eq) && isType(eq) && isRare(eq)) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * ざっくりと装備パーツの絞り込み対象か。
	 */
	public boolean isSiboTarget(Equip eq) {
		if (eq instanceof BukiEquip) {
			BukiEquip b = (BukiEquip) eq;
			return isTarget(b);
		}

		// siboParam must be set before a non-weapon reaches the last line.
		if (!isSex(eq)) {
			return false;
		}

		if (!isType(eq)) {
			return false;
		}

		if (!isRare(eq)) {
			return false;
		}

		return siboParam.isTarget(eq);
	}

	public boolean isTarget(Charm c) {
		if (!isNotJyogai(c)) {
			return false;
		}

		if (c.isNull() || c instanceof AnyCharm) {
			return true;
		} else {
			// A charm without any searched kei passes only if it has a slot; a charm with one must
			// pass hasPlusSkill.
			if (!isSkill(c)) {
				if (c.slot == 0) {
					return false;
				}
			} else if (!hasPlusSkill(c)) {
				return false;
			}

			// An item passes if either the hunter rank or the village rank allows it.
			if (!hunterRank.isRank(c.hunterRank) && !villageRank.isRank(c.villageRank)) {
				return false;
			}
			return true;
		}
	}

	public boolean isSiboTarget(Charm c) {
		if (c.isNull()) {
			return false;
		}

		return siboParam.isTarget(c);
	}

	public boolean isSiboTarget(Deco d) {
		if (!isRare(d)) {
			return false;
		}

		return siboParam.isTarget(d);
	}

	public boolean isTarget(BukiEquip b) {
		return isBuslo(b);
	}

	public boolean isSex(Equip e) {
		// An equipment sex of 0 fits both. For example, with sex 1 an item of sex 0 or 1 passes
		// and one of sex 2 fails; any setting other than 0 to 2 lets everything pass.
		switch (sex) {
			case 0:
				return true;
			case 1:
				if (e.sex == 0 || e.sex == 1) {
					return true;
				} else {
					return false;
				}
			case 2:
				if (e.sex == 0 || e.sex == 2) {
					return true;
				} else {
					return false;
				}
		}
		return true;
	}

	public boolean isType(Equip e) {
		switch (type) {
			case 0:
				return true;
			case 1:
				if (e.type == 0 || e.type == 1) {
					return true;
				} else {
					return false;
				}
			case 2:
				if (e.type == 0 || e.type == 2) {
					return true;
				} else {
					return false;
				}
		}
		return true;
	}

	public boolean isRare(Equip e) {
		if (!hunterRank.isRank(e.hunterRank) && !villageRank.isRank(e.villageRank)) {
			return false;
		}

		return true;
	}

	public boolean isNotJyogai(Equip e) {
		if (!isUseJyogai) {
			return true;
		}

		int buiIndex = e.bui;
		// type 1 selects row 0 of sibori; every other type, including 0, selects row 1.
		int t = type == 1 ? 0 : 1;
		// Mode 0 means no filter, mode 1 rejects names in outSet, and any other mode accepts only
		// the fixed equipment name for that part.
		switch (sibori.index[t][buiIndex]) {
			case 0:
				return true;
			case 1:
				return !sibori.outSet[t][buiIndex].contains(e.name);
			default:
				return e.name.equals(sibori.fixEquip[t][buiIndex]) ? true : false;
		}
	}

	/**
	 * True only when the part is fixed (mode 2) and its name matches.
	 */
	public boolean isKotei(Equip e) {
		if (!isUseJyogai) {
			return false;
		}

		int buiIndex = e.bui;
		int t = type == 1 ? 0 : 1;
		if (sibori.index[t][buiIndex] != 2) {
			return false;
		}
		return e.name.equals(sibori.fixEquip[t][buiIndex]) ? true : false;
	}

	public boolean isNotJyogai(Charm c) {
		if (!isUseJyogai) {
			return true;
		}

		int t = type == 1 ? 0 : 1;
		// Charms use column 6 and are matched by save string; the fixed mode does not restrict
		// charms here.
		switch (sibori.index[t][6]) {
			case 0:
				return true;
			case 1:
				return !sibori.outSet[t][6].contains(c.getSaveString());
			case 2:
				return true;
		}
		return true;
	}

	public boolean isNotJyogai(Deco d) {
		if (!isUseJyogai) {
			return true;
		}

		int t = type == 1 ? 0 : 1;
		// Decorations use column 5 and are matched by name.
		switch (sibori.index[t][5]) {
			case 0:
				return true;
			case 1:
				return !sibori.outSet[t][5].contains(d.name);
			case 2:
				return true;
		}
		return true;
	}

	public boolean isSkill(Equip e) {
		return e.containsKei(keis);
	}

	public boolean isSkill(Charm c) {
		return c.containsKei(keis);
	}

	public boolean hasPlusSkill(Charm c) {
		return c.containsPlusKei(keis);
	}

	/**
	 * 武器の武器スロのチェック
	 */
	public boolean isBuslo(BukiEquip e) {
		// buslo -1 and buslo 0 both accept only weapons with no slots.
		if (buslo == -1) {
			if (e.slot == 0) {
				return true;
			} else {
				return false;
			}
		}

		if (e.slot == buslo) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * ざっくりと装飾品の検索対象か。
	 */
	public boolean isTarget(Deco d) {
		if (!isSkill(d)) {
			return false;
		}
		if (!isRare(d)) {
			return false;
		}
		if (!isNotJyogai(d)) {
			return false;
		}
		return true;
	}

	public boolean isSkill(Deco e) {
		return e.containsPlusKei(keis);
	}

	public boolean isRare(Deco e) {
		if (!hunterRank.isRank(e.hunterRank) && !villageRank.isRank(e.villageRank)) {
			return false;
		}

		return true;
	}

	/**
	 * 系統の属性チェック
	 */
	public boolean isType(Kei k) {
		// A kei with no skills or no decorations is rejected, and its type is taken from the first
		// skill.
		if (k.skills.isEmpty() || k.decos.isEmpty()) {
			return false;
		}

		int t = k.skills.first().type;

		switch (type) {
			case 0:
				return true;
			case 1:
				if (t == 0 || t == 1) {
					return true;
				} else {
					return false;
				}
			case 2:
				if (t == 0 || t == 2) {
					return true;
				} else {
					return false;
				}
		}
		return true;
	}

	/**
	 * 検索すべきポイントの配列を返す
	 * 
	 * @return 0:必要合計ポイント 1~:各必要系統ポイント
	 */
	public int[] getTargetPoints() {
		// Negative points are copied but not added to the total. For example, points {10,-10,15}
		// give {25,10,-10,15}.
		int[] targets = new int[points.length + 1];
		for (int i = 0; i < keis.length; i++) {
			targets[i + 1] = points[i];
			if (points[i] > 0) {
				targets[0] += points[i];
			}
		}
		return targets;
	}

	public boolean isNoSkill() {
		if (skills.length == 0) {
			return true;
		} else {
			return false;
		}
	}

	public int getPlusLength() {
		int count = 0;
		for (int i = 0; i < points.length; i++) {
			if (points[i] > 0) {
				count++;
			}
		}
		return count;
	}

	public boolean hasAutoGuard() {
		// If the name is absent, indexOf returns -1.
		int autoGuard = MHMaster.KEI_NAME.indexOf("自動防御");
		for (int i : keis) {
			if (i == autoGuard) {
				return true;
			}
		}
		return false;
	}

	public boolean isTarget(Skill skill) {
		for (int i = 0; i < skills.length; i++) {
			// Compares by reference against the instances held in MHMaster.SKILL.
			if (MHMaster.SKILL.get(skills[i]) == skill) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Only sex and type are carried over; the exclusions are turned off and everything else keeps
	 * its default.
	 */
	public SearchParam getFilterInstance() {
		SearchParam sp = new SearchParam();
		sp.sex = this.sex;
		sp.type = this.type;
		sp.isUseJyogai = false;
		return sp;
	}

	public SearchParam getSkillCheckInstance() {
		SearchParam sp = new SearchParam();
		sp.sex = this.sex;
		sp.type = this.type;
		// The default autoSearch of -2 becomes 3. Otherwise the auto-search value also becomes the
		// required weapon slot count. ganba is forced to 1, and matome and siboParam are not
		// carried over.
		if (this.autoSearch == -2) {
			sp.autoSearch = 3;
			sp.buslo = 3;
		} else {
			sp.autoSearch = this.autoSearch;
			sp.buslo = this.autoSearch;
		}
		// The Rank objects are shared with this instance, while the arrays below are copied so
		// in-place edits do not leak between the two.
		sp.hunterRank = this.hunterRank;
		sp.villageRank = this.villageRank;
		sp.sibori.set(this.sibori);
		sp.isUseJyogai = this.isUseJyogai;
		sp.skills = new int[skills.length];
		System.arraycopy(skills, 0, sp.skills, 0, skills.length);
		sp.keis = new int[keis.length];
		System.arraycopy(keis, 0, sp.keis, 0, keis.length);
		sp.points = new int[points.length];
		System.arraycopy(points, 0, sp.points, 0, points.length);
		sp.table = this.table;
		sp.ganba = 1;
		return sp;
	}

	/**
	 * Everything except siboParam is carried over.
	 */
	public SearchParam getCopyInstance() {
		SearchParam sp = new SearchParam();
		sp.sex = this.sex;
		sp.type = this.type;
		sp.buslo = this.buslo;
		sp.autoSearch = this.autoSearch;
		sp.hunterRank = this.hunterRank;
		sp.villageRank = this.villageRank;
		sp.sibori.set(this.sibori);
		sp.isUseJyogai = this.isUseJyogai;
		sp.skills = new int[skills.length];
		System.arraycopy(skills, 0, sp.skills, 0, skills.length);
		sp.keis = new int[keis.length];
		System.arraycopy(keis, 0, sp.keis, 0, keis.length);
		sp.points = new int[points.length];
		System.arraycopy(points, 0, sp.points, 0, points.length);
		sp.matome = this.matome;
		sp.table = this.table;
		sp.ganba = this.ganba;
		return sp;
	}

	public int[] getSkills() {
		return skills;
	}

	/**
	 * Each compound variant is inserted at the front, so for variants A then B the list is [B, A,
	 * plain copy].
	 */
	public List<SearchParam> getFukugoParams() {
		List<SearchParam> params = new ArrayList<SearchParam>();

		params.add(this.getCopyInstance());

		for (int[] skills : getFukugoSearchList()) {
			SearchParam copyInstance = getCopyInstance();
			copyInstance.setSkills(skills);
			params.add(0, copyInstance);
		}

		return params;
	}

	public List<Skill> getOtherSkills() {
		List<Skill> result = new ArrayList<Skill>();

		// type 1 uses the blademaster list; every other type, including 0, uses the gunner list.
		List<Integer> searchList = type == 1 ? MHMaster.SKILL_KEN_INDEX : MHMaster.SKILL_GUN_INDEX;
		for (Integer id : searchList) {
			Skill skill = MHMaster.SKILL.get(id);

			//マイナススキルは除く
			if (skill.point < 0) {
				continue;
			}

			boolean add = true;
			for (int i = 0; i < keis.length; i++) {
				// A skill is dropped when a searched kei already reaches its point. For example,
				// with 15 searched on its kei, a 10-point skill is dropped and a 20-point one is
				// kept.
				if (skill.kei == keis[i] && skill.point <= points[i]) {
					add = false;
					break;
				}
			}

			//検索スキルで満たされていないもの
			if (add) {
				result.add(skill);
			}
		}

		// When a searched skill is itself a compound, the skills it contains are removed from the
		// candidates.
		for (Integer fukugo : MHMaster.FUKUGO_MAP.keySet()) {
			for (int i : skills) {
				if (i == fukugo) {
					for (Integer 内包 : MHMaster.FUKUGO_MAP.get(fukugo)) {
						result.remove(MHMaster.SKILL.get(内包));
					}
				}
			}
		}

		return result;
	}

	/**
	 * For each compound, only the first searched skill it contains is replaced by the compound's
	 * id. For example, skills {a,b} and a compound F containing b give {a,F}; a compound
	 * containing none of the skills adds nothing.
	 */
	public List<int[]> getFukugoSearchList() {
		List<int[]> skillss = new ArrayList<int[]>();
		for (Integer fukugo : MHMaster.FUKUGO_MAP.keySet()) {
			Set<Integer> 内包 = MHMaster.FUKUGO_MAP.get(fukugo);
			for (int i = 0; i < skills.length; i++) {
				if (内包.contains(skills[i])) {
					int temp[] = new int[skills.length];
					System.arraycopy(skills, 0, temp, 0, skills.length);
					temp[i] = fukugo;
					skillss.add(temp);
					break;
				}
			}
		}
		return skillss;
	}

	/**
	 * Returns the first searched skill, in FUKUGO_MAP key order, that is a compound key, or null
	 * if there is none.
	 */
	public Skill getFukuSkill() {
		for (Integer fukugo : MHMaster.FUKUGO_MAP.keySet()) {
			for (int i : skills) {
				if (i == fukugo) {
					return MHMaster.SKILL.get(fukugo);
				}
			}
		}
		return null;
	}

	/**
	 * Sorts a copy, because keis must keep the same order as points.
	 */
	public int[] getSortedKeis() {
		int[] result = new int[keis.length];
		System.arraycopy(keis, 0, result, 0, keis.length);
		Arrays.sort(result);
		return result;
	}
}
