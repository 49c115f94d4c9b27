/*
 * GUI-level JUnit tests for the skill simulator, each starting from the top window shown by
 * MHTestData. One runs the right-click additional-skill search from a skill combo and checks the
 * resulting skill list. The other searches a skill, saves status and checks it appears in the
 * stored recent list.
 */
package ui.sim;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import common.MHGlobal;
import common.MHProperties;
import common.MHSave;
import common.MHTestData;

import java.awt.Component;
import java.awt.Container;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JComboBox;

import org.junit.Before;
import org.junit.Test;

import parser.Skill;

public class SkillClickTest {

	@Before
	public void show() throws Exception {
		MHTestData.showTop();
	}

	@Test
	public void additionalSkillSearchListsSkillsThatStillFit() throws Exception {
		MHTestData.choose("攻撃力UP【小】");
		// The combo is the first child of box cell [0][1] in the north panel, so the instanceof
		// check confirms the layout before right-clicking.
		Component combo = ((Container) SimViews.opeNorthPanel.box[0][1]).getComponent(0);
		assertTrue(combo instanceof JComboBox);
		MHTestData.rightClickMenu(combo, "追加スキル検索（武器スロ指定推奨）");
		// The skill list is read only after waitSearch returns.
		MHTestData.waitSearch();
		List<String> names = new ArrayList<String>();
		for (Skill skill : MHGlobal.sst.getSkillList()) {
			names.add(skill.name);
		}
		assertTrue(names.toString(), names.contains("攻撃力UP【中】"));
		assertTrue(names.toString(), names.contains("火耐性【小】"));
		// The already chosen skill must not be offered again.
		assertFalse(names.toString(), names.contains("攻撃力UP【小】"));
		assertFalse(names.toString(), names.contains("攻撃力UP【大】"));
		assertFalse(names.toString(), names.contains("装填速度+1"));
	}

	@Test
	public void recentSkillsAreSavedAndLoaded() throws Exception {
		MHTestData.search("砥石使用高速化");
		MHSave.saveStatus();
		int[] rireki = MHProperties.getInstance().getKenRireki();
		// Element 0 of the saved history must equal the value MHTestData.skill(1, ...) gives for
		// the searched skill.
		assertEquals(MHTestData.skill(1, "砥石使用高速化"), rireki[0]);
	}
}
