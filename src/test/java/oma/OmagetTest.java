/*
 * Checks Omaget charm generation for the Mh3gHika table against random sequences traced by hand,
 * and checks its rank score. Each test builds a fresh Omaget and wraps the result of omaget(seed)
 * in NumberCharm to read the skills, points and slot. kei turns a tree name into its KEI_NAME
 * index. MHTestData.load runs first so that MHMaster is filled.
 */
package oma;

import static org.junit.Assert.assertEquals;

import common.MHTestData;

import oma.omatable.Mh3gHika;

import org.junit.BeforeClass;
import org.junit.Test;

import parser.MHMaster;

public class OmagetTest {

	@BeforeClass
	public static void load() {
		MHTestData.load();
	}

	/**
	 * A name missing from KEI_NAME gives -1, which the assertions would then compare against.
	 */
	private static int kei(String name) {
		return MHMaster.KEI_NAME.indexOf(name);
	}

	/**
	 * 光る御守り（第1・第2スキル表とも62行、第2スキルは35以上）、乱数34から
	 * 1. rnd(34)=5984、5984%62=32 → 回復量(1～6)
	 * 2. rnd=7376、1+7376%6=3 → 回復量+3
	 * 3. rnd=56279、%100=79 ≧ 35 → 第2スキルあり
	 *    rnd=35291、35291%62=13 → 特殊攻撃(-4～4)
	 *    rnd=1731、奇数 → プラス
	 *    rnd=43204、1+43204%4=1 → 特殊攻撃+1
	 * 4. 評価値 floor(3*10/6 + 1*10/4) = floor(7.5) = 7
	 * 5. rnd=21796、%100=96、SLO[7]={86,98,100} → 86以上98未満でスロット1
	 */
	@Test
	public void stateGivesTheCharmOfTheSteps() {
		NumberCharm charm = new NumberCharm(new Omaget(new Mh3gHika()).omaget(34));
		assertEquals(1, charm.getKbn());
		assertEquals(kei("回復量"), charm.getSkill1());
		assertEquals(3, charm.getPoint1());
		assertEquals(kei("特殊攻撃"), charm.getSkill2());
		assertEquals(1, charm.getPoint2());
		assertEquals(1, charm.getSlot());
	}

	/**
	 * 光る御守り、乱数248から
	 * 1. rnd(248)=43648、%62=0 → 気絶(1～8)、rnd=34577、1+34577%8=2 → 気絶+2
	 * 3. rnd=6793、%100=93 ≧ 35、rnd=19034、%62=0 → 気絶、rnd=16471 プラス、rnd=22924、1+22924%10=5
	 *    第1スキルと同じ系統なので第2スキルなし
	 * 4. 評価値 floor(2*10/8) = 2
	 * 5. rnd=47481、%100=81、SLO[2]={58,88,100} → スロット1
	 */
	@Test
	public void secondSkillOfTheSameTreeIsDropped() {
		NumberCharm charm = new NumberCharm(new Omaget(new Mh3gHika()).omaget(248));
		assertEquals(kei("気絶"), charm.getSkill1());
		assertEquals(2, charm.getPoint1());
		// When the second skill falls on the first skill's tree, only one tree is left and its
		// second point reads 0.
		assertEquals(1, charm.getKeis().length);
		assertEquals(0, charm.getPoint2());
		assertEquals(1, charm.getSlot());
	}

	@Test
	public void rankScoreCountsOnlyPlusSecondSkill() {
		Omaget omaget = new Omaget(new Mh3gHika());
		// 回復量(最大6)+3 と 特殊攻撃(最大4)+1：5 + 2.5
		assertEquals(7, omaget.getRankPoint(32, 3, 13, 1));
		// 特殊攻撃(最大4)+4 は10
		assertEquals(15, omaget.getRankPoint(32, 3, 13, 4));
		// マイナスの第2スキルは数えない
		assertEquals(5, omaget.getRankPoint(32, 3, 13, -4));
		// A second tree index of -1 with point 0 scores the first skill alone, the same 5.
		assertEquals(5, omaget.getRankPoint(32, 3, -1, 0));
	}
}
