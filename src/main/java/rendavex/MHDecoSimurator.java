/*
 * Finds combinations that activate all the required skills of an MHResult and collects them,
 * stopping after a result cap. The constructor narrows the master Kei list to this search's
 * parameters and resolves the required skills. exec starts a depth-first search, in which
 * MHDecoSearch expands candidates one skill at a time. save groups finished results by skill
 * string and keeps a running count, which isGanba checks against the cap. getResults merges the
 * groups into one sorted list.
 */
package rendavex;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.TreeMap;
import java.util.TreeSet;

import parser.DecoBlock;
import parser.Kei;
import parser.KeiBlock;
import parser.MHMaster;
import parser.Skill;

public class MHDecoSimurator {

	private MHResult mhr;
	private KeiBlock keiBlock;
	//判定用スキル
	private List<Skill> searchSkill = new ArrayList<Skill>();
	/**
	 * Results are grouped by getSkillString, so candidates that activate the same skills are
	 * cleaned up together.
	 */
	private TreeMap<String, MHDecoResults> resultMap = new TreeMap<String, MHDecoResults>();
	/**
	 * Total of results across all groups after cleanup; it is compared with mhr.param.ganba to
	 * stop the search.
	 */
	private int resultCount = 0;
	//中断フラグ
	private boolean dame = false;
	private boolean isDecoSearch;

	public MHDecoSimurator(MHResult mhr, boolean isDecoSearch) {
		this.mhr = mhr;
		this.isDecoSearch = isDecoSearch;

		keiBlock = MHMaster.ALLKEI.subset(mhr.param);
		// keiBlock must be initialised before exec, because search and getTugiSkill read from it.
		keiBlock.init();
		searchSkill = new ArrayList<Skill>();
		for (int i1 : mhr.param.getSkills()) {
			searchSkill.add(MHMaster.SKILL.get(i1));
		}
	}

	/**
	 * Only the first required skill that is not yet active starts a search, and the method then
	 * returns without saving the base result.
	 */
	public void exec() {

		//未発動の判定用スキルがあれば、最初の一つから探索する
		boolean isLv1Lv2Search = false;
		for (Skill skill : searchSkill) {
			if (mhr.isSkill(skill)) {
				continue;
			}
			isLv1Lv2Search = true;
			List<Skill> skillList = new ArrayList<Skill>();
			skillList.add(skill);
			this.search(new MHDecoResult(mhr), skillList);
			break;
		}
		if (isLv1Lv2Search) {
			return;
		}
		//判定用スキルが全て発動済みの場合はそのまま保存

		save(new MHDecoResult(mhr));

		// All required skills are already active here; each Kei may propose one further skill
		// through getTugiSkill.
		if (isDecoSearch) {
			MHDecoResult mhdr = new MHDecoResult(mhr);
			List<Skill> skillList = new ArrayList<Skill>();
			for(Kei kei:keiBlock) {
				Skill skill = kei.getTugiSkill(mhr, mhdr);
				if (skill != null) {
					skillList.add(skill);
				}
			}
			if (!skillList.isEmpty()) {
				search(mhdr, skillList);
			}
		}
	}

	/**
	 * For each skill, the candidates come from the deco block of that skill's Kei. A candidate
	 * that still lacks a required skill is searched further for that skill only. A complete
	 * candidate is saved and then extended with the skills that each Kei proposes next.
	 */
	private void search(MHDecoResult mhdr, List<Skill> skillList) {
		//中断処理
		if (this.isGanba()) {
			this.dame = true;
			return;
		}

		for (Skill skill : skillList) {
			DecoBlock dBlock = keiBlock.get(skill.kei).getDecoBlock();
			MHDecoSearch ds = new MHDecoSearch(mhr, dBlock, skill, mhdr);
			MHDecoResults decoList = ds.exec();
			for (MHDecoResult mhdr2 : decoList) {

				List<Skill> skillList2 = new ArrayList<Skill>();
				for (Skill skill2 : searchSkill) {
					if (!mhr.isSkill(skill2, mhdr2)) {
						skillList2.add(skill2);
						// The break keeps only the first missing skill, so required skills are met
						// in searchSkill order.
						break;
					}
				}
				//未発動のスキルが無い場合保存
				if (skillList2.isEmpty()) {
					this.save(mhdr2);

					//終了条件
					if (this.isGanba()) {
						this.dame = true;
						return;
					}

					List<Skill> skillList3 = new ArrayList<Skill>();
					for(Kei kei:keiBlock) {
						Skill skill3 = kei.getTugiSkill(mhr, mhdr2);
						if (skill3 != null) {
							skillList3.add(skill3);
						}
					}
					if (!skillList3.isEmpty()) {
						search(mhdr2, skillList3);
					}
				} else {
					search(mhdr2, skillList2);
				}
				// When the cap is reached deep in the recursion, this check makes each caller
				// return in turn.
				if (this.isGanba()) {
					this.dame = true;
					return;
				}
			}
		}
	}

	/**
	 * For example, a group of 3 results gets one more, but cleanup leaves 3, so resultCount stays
	 * the same. If cleanup drops two, the count falls by 1.
	 */
	public void save(MHDecoResult result) {
		//スキル文字列ごとに結果を保存し、重複を除いた件数を数える
		result.createSkills();
		String key = result.getSkillString();
		if (resultMap.containsKey(key)) {
			MHDecoResults mhdr = resultMap.get(key);
			int beforeSize = mhdr.size();
			mhdr.add(result);
			MHDecoResults mhdr2 = mhdr.getCleanResults();
			int afterSize = mhdr2.size();
			resultMap.put(key, mhdr2);
			resultCount += afterSize - beforeSize;
		} else {
			MHDecoResults mhdr = new MHDecoResults(mhr);
			mhdr.add(result);
			resultMap.put(key, mhdr);
			resultCount++;
		}
	}

	public MHDecoResults getResults() {

		// Results are ordered by fewer minus skills, then more plus skills, then getHokaString,
		// then larger slot, then larger size, then toString. The TreeSet drops any two results
		// that compare equal.
		TreeSet<MHDecoResult> sorted = new TreeSet<MHDecoResult>(new Comparator<MHDecoResult>() {
			public int compare(MHDecoResult r1, MHDecoResult r2) {

				//マイナススキルの少ない順
				if (r1.getMinusSkill() > r2.getMinusSkill()) {
					return 1;
				} else if (r1.getMinusSkill() < r2.getMinusSkill()) {
					return -1;
				}
				//プラススキルの多い順
				if (r1.getPlusSkill() < r2.getPlusSkill()) {
					return 1;
				} else if (r1.getPlusSkill() > r2.getPlusSkill()) {
					return -1;
				}
				int rp = r1.getHokaString().compareTo(r2.getHokaString());
				if (rp > 0) {
					return 1;
				} else if (rp < 0) {
					return -1;
				}

				if (r1.getSlot() < r2.getSlot()) {
					return 1;
				} else if (r1.getSlot() > r2.getSlot()) {
					return -1;
				}

				if (r1.size() < r2.size()) {
					return 1;
				} else if (r1.size() > r2.size()) {
					return -1;
				}

				return r1.toString().compareTo(r2.toString());
			}
		});

		for (MHDecoResults mhdrs : resultMap.values()) {
			for (MHDecoResult mhdr : mhdrs) {
				sorted.add(mhdr);
			}
		}
		MHDecoResults mhdrs = new MHDecoResults(this.mhr);
		for (MHDecoResult mhdr : sorted) {
			mhdrs.add(mhdr);
		}

		return mhdrs;
	}

	/**
	 * With ganba at 0 or below, this is true at once, so search returns at its first check.
	 */
	private boolean isGanba() {
		if (resultCount >= mhr.param.ganba) {
			return true;
		}
		return false;
	}

	/**
	 * Returns true only if the cap cut a search short.
	 */
	public boolean isDame() {
		return dame;
	}
}
