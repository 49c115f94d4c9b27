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

	private static SearchParam param(int type, String skill) {
		SearchParam param = new SearchParam();
		param.type = type;
		param.buslo = 3;
		param.setSkills(new int[] { MHTestData.skill(type, skill) });
		return param;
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
}
