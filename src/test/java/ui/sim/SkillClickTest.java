package ui.sim;

import static common.MHTestData.edt;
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

	/** 剣士で1つ目のスキルだけを選ぶ */
	private static void choose(final String skill) throws Exception {
		edt(new Runnable() {
			public void run() {
				OpeNorthPanel n = SimViews.opeNorthPanel;
				n.typePanel.setValue(1);
				MHGlobal.PARAM.type = 1;
				n.bslo[0].setSelectedIndex(0);
				for (int i = 0; i < n.box[0].length; i++) {
					n.box[0][i].setSelectedIndex(0);
				}
				n.box[0][0].setSelectedItem(skill);
			}
		});
	}

	@Test
	public void additionalSkillSearchListsSkillsThatStillFit() throws Exception {
		choose("攻撃力UP【小】");
		Component combo = ((Container) SimViews.opeNorthPanel.box[0][1]).getComponent(0);
		assertTrue(combo instanceof JComboBox);
		MHTestData.rightClickMenu(combo, "追加スキル検索（武器スロ指定推奨）");
		MHTestData.waitSearch();
		List<String> names = new ArrayList<String>();
		for (Skill skill : MHGlobal.sst.getSkillList()) {
			names.add(skill.name);
		}
		assertTrue(names.toString(), names.contains("攻撃力UP【中】"));
		assertTrue(names.toString(), names.contains("火耐性【小】"));
		assertFalse(names.toString(), names.contains("攻撃力UP【小】"));
		assertFalse(names.toString(), names.contains("攻撃力UP【大】"));
		assertFalse(names.toString(), names.contains("装填速度+1"));
	}

	@Test
	public void recentSkillsAreSavedAndLoaded() throws Exception {
		choose("砥石使用高速化");
		edt(new Runnable() {
			public void run() {
				SimViews.opeNorthPanel.search.doClick(0);
			}
		});
		MHTestData.waitSearch();
		MHSave.saveStatus();
		int[] rireki = MHProperties.getInstance().getKenRireki();
		assertEquals(MHTestData.skill(1, "砥石使用高速化"), rireki[0]);
	}
}
