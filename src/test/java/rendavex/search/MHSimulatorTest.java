/*
 * Runs MHSimulator directly, without the window, on parameters built by param, and checks the
 * armour sets it returns. Each result is passed to MHDecoSimurator, and the first decoration
 * result is the one used to test skill activation and point totals. The tests cover reaching a
 * skill, getting no sets for an unreachable skill, a minus skill that acts as a floor on points,
 * the body-doubling piece, and the order of the results.
 */
package rendavex.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import common.MHTestData;

import org.junit.BeforeClass;
import org.junit.Test;

import parser.MHMaster;
import parser.Skill;

import rendavex.MHDecoResults;
import rendavex.MHDecoSimurator;
import rendavex.MHResult;
import rendavex.MHResults;
import rendavex.SearchParam;

public class MHSimulatorTest {

	@BeforeClass
	public static void load() {
		MHTestData.load();
	}

	/**
	 * Weapon slots are 3 unless a test changes buslo afterwards. Skill names are mapped to IDs
	 * through MHTestData.skill for the given type.
	 */
	private static SearchParam param(int type, String... skills) {
		SearchParam param = new SearchParam();
		param.type = type;
		param.buslo = 3;
		int[] ids = new int[skills.length];
		for (int i = 0; i < ids.length; i++) {
			ids[i] = MHTestData.skill(type, skills[i]);
		}
		param.setSkills(ids);
		return param;
	}

	/** 各組み合わせの最初の装飾品で、系統のポイントの最小値 */
	private static int minPoint(SearchParam param, String kei) {
		// With no results the method returns Integer.MAX_VALUE, so a check with <= fails and a
		// check with > passes.
		int min = Integer.MAX_VALUE;
		for (MHResult result : new MHSimulator(param).exec()) {
			MHDecoSimurator decoSim = new MHDecoSimurator(result, false);
			decoSim.exec();
			min = Math.min(min, result.getPoint(MHMaster.KEI_NAME.indexOf(kei), decoSim.getResults().get(0)));
		}
		return min;
	}

	/** 見つかった装備はどれも、装飾品を入れるとスキルが発動する */
	private static void assertReached(int type, String name) {
		SearchParam param = param(type, name);
		Skill skill = MHMaster.SKILL.get(param.skills[0]);
		MHResults results = new MHSimulator(param).exec();
		assertTrue(results.size() > 0);
		for (MHResult result : results) {
			MHDecoSimurator decoSim = new MHDecoSimurator(result, false);
			decoSim.exec();
			MHDecoResults decos = decoSim.getResults();
			assertTrue(decos.size() > 0);
			assertTrue(result.isSkill(skill, decos.get(0)));
		}
	}

	@Test
	public void kenAndGunSkillsAreReached() {
		assertReached(1, "攻撃力UP【中】");
		assertReached(2, "装填速度+1");
	}

	@Test
	public void unreachableSkillGivesNoSet() {
		assertEquals(0, new MHSimulator(param(1, "攻撃力UP【大】")).exec().size());
	}

	@Test
	public void minusSkillKeepsPointsAboveIt() {
		// 指定しなければ防御力DOWN【小】が付く組み合わせもある
		assertTrue(minPoint(param(1, "攻撃力UP【中】"), "防御") <= -10);
		assertTrue(new MHSimulator(param(1, "攻撃力UP【中】", "-防御力DOWN【小】")).exec().size() > 0);
		// Once the minus skill is named, every set must stay above -10, the level the search
		// without it reached.
		assertTrue(minPoint(param(1, "攻撃力UP【中】", "-防御力DOWN【小】"), "防御") > -10);
	}

	@Test
	public void baikaPieceDoublesBodyPoints() {
		SearchParam param = param(1, "攻撃力UP【小】");
		param.buslo = -1;
		boolean baika = false;
		for (MHResult result : new MHSimulator(param).exec()) {
			// Piece index 3 is tested for doubling and index 1 for the body. If no result has such
			// a piece, the final assertTrue fails.
			if (result.get(3).isBaika()) {
				baika = true;
				// レウスメイルの攻撃+2が倍になり、他の3部位と合わせて10
				assertEquals("レウスメイル", result.get(1).name);
				assertEquals(10, result.getPoint(MHMaster.KEI_NAME.indexOf("攻撃")));
			}
		}
		assertTrue(baika);
	}

	@Test
	public void resultsWithMoreEmptyPartsThenMoreDefenceComeFirst() {
		MHResults results = new MHSimulator(param(1, "攻撃力UP【小】")).exec();
		MHResult before = null;
		for (MHResult result : results) {
			if (before != null) {
				// Results must run from the most nullCount to the least, with equal nullCount
				// ordered by total defence from high to low. The check after the loop makes sure
				// nullCount really varies, so the order is actually tested.
				assertTrue(before.nullCount >= result.nullCount);
				assertTrue(before.nullCount > result.nullCount || before.getTotalDifence() >= result.getTotalDifence());
			}
			before = result;
		}
		assertTrue(results.get(0).nullCount > results.get(results.size() - 1).nullCount);
	}
}
