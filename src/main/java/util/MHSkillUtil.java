/*
 * Picks skills from MHMaster.SKILL by skill-point totals and turns lists of skill ids into a tidy,
 * display-ready order. getSkill works within one kei: it returns the highest threshold a positive
 * total reaches, or the lowest a negative total reaches. getSortedSkill drops ids suppressed
 * through MHMaster.FUKUGO_MAP and keeps one skill per kei. It then sorts the survivors and returns
 * their positions in MHMaster.SKILL. toString joins skill names, and getPoint reads a point from
 * an [id, point] table.
 */
package util;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.TreeSet;

import parser.MHMaster;
import parser.Skill;

/**
 * スキル関連のユーティリティクラス
 */
public class MHSkillUtil {

	/**
	 * 指定されたパラメータに合致するスキルを取得する
	 *
	 * @param kei   スキル系統
	 * @param point スキルポイント
	 * @return 指定パラメータに合致するスキル
	 */
	public static Skill getSkill(int kei, int point) {

		// Skills of the requested kei are split by sign, and a skill with point 0 lands in the
		// minus list.
		List<Skill> plusSkillList = new ArrayList<>();
		List<Skill> minusSkillList = new ArrayList<>();

		for (Skill skill : MHMaster.SKILL) {

			if (skill.kei != kei) {
				continue;
			}

			if (skill.point > 0) {
				plusSkillList.add(skill);
			} else {
				minusSkillList.add(skill);
			}
		}

		Skill skill = null;
		// For a positive total, the largest threshold not above it wins: with thresholds 10 and
		// 15, point 12 gives the 10 skill, and point 5 gives null; point 0 also returns null.
		if (point > 0) {
			for (Skill s : plusSkillList) {
				if (point >= s.point) {
					if (skill == null) {
						skill = s;
					} else if (s.point > skill.point) {
						skill = s;
					}
				}
			}

		} else if (point < 0) {
			// For a negative total, the smallest threshold still at or above it wins: with
			// thresholds -10 and -15, point -12 gives the -10 skill.
			for (Skill s : minusSkillList) {
				if (point <= s.point) {
					if (skill == null) {
						skill = s;
					} else if (s.point < skill.point) {
						skill = s;
					}
				}
			}
		}

		return skill;
	}

	/**
	 * スキルのソート・チェイン（最大ポイントのみ）、符合（発動させないもの）を行う
	 *
	 * @param skillIds ソート対象のスキルID
	 * @return 結果のスキルID
	 */
	public static int[] getSortedSkill(int[] skillIds) {

		// The TreeSet drops duplicate ids and iterates them in ascending order.
		Set<Integer> set = new TreeSet<>();

		for (int id : skillIds) {
			set.add(id);
		}

		// 符合
		for (Integer key : MHMaster.FUKUGO_MAP.keySet()) {
			if (set.contains(key)) {
				for (Integer fukuId : MHMaster.FUKUGO_MAP.get(key)) {
					set.remove(fukuId);
				}
			}
		}

		// チェイン
		Map<Integer, Skill> temp = new TreeMap<>();
		// Ids index MHMaster.SKILL directly; per kei only the higher point survives, and on equal
		// points the lower id stays.
		for (Integer id : set) {
			Skill skill = MHMaster.SKILL.get(id);

			if (temp.containsKey(skill.kei)) {
				Skill duplicate = temp.get(skill.kei);
				if (duplicate.point < skill.point) {
					temp.put(skill.kei, skill);
				}
			} else {
				temp.put(skill.kei, skill);
			}
		}

		// Order is point descending, then kei ascending, then name; since temp holds one skill per
		// kei, no two entries compare equal here.
		Set<Skill> sortSet = new TreeSet<>(new Comparator<Skill>() {

			@Override
			public int compare(Skill o1, Skill o2) {

				if (o1.point < o2.point) {
					return 1;
				} else if (o1.point > o2.point) {
					return -1;
				}

				if (o1.kei > o2.kei) {
					return 1;
				} else if (o1.kei < o2.kei) {
					return -1;
				}

				return o1.name.compareTo(o2.name);
			}
		});
		for (Skill skill : temp.values()) {
			sortSet.add(skill);
		}

		int[] sortedIds = new int[sortSet.size()];

		int i = 0;
		for (Skill skill : sortSet) {
			sortedIds[i++] = MHMaster.SKILL.indexOf(skill);
		}

		return sortedIds;
	}

	/**
	 * スキルの一覧を、見やすい文字列に整形する
	 *
	 * @param skillSet 整形対象
	 * @return スキルの文字列表現
	 */
	public static String toString(Set<Skill> skillSet) {

		// An empty set yields "なし"; otherwise every name, the last included, is followed by a
		// comma.
		if (skillSet.isEmpty()) {
			return "なし";
		}

		StringBuilder builder = new StringBuilder();

		for (Skill skill : skillSet) {
			builder.append(skill.name);
			builder.append(",");
		}

		return builder.toString();
	}

	/**
	 * スキルIDの二次元配列をもとに、指定されたスキルIDのポイントを取得する
	 *
	 * @param skillId                スキルID
	 * @param skillArrayFor2dimArray 対象スキルの定義配列
	 * @return スキルポイント
	 */
	public static int getPoint(int skillId, int[][] skillArrayFor2dimArray) {

		// Each row is read as [skill id, point]; the first matching row wins and an absent id
		// yields 0.
		for (int i = 0; i < skillArrayFor2dimArray.length; i++) {
			if (skillArrayFor2dimArray[i][0] == skillId) {
				return skillArrayFor2dimArray[i][1];
			}
		}

		return 0;
	}
}
