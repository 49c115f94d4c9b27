/*
 * Drives charm search through the window. Searching for a skill that armour alone cannot reach
 * makes the result panel use cTable, a CharmTable of charm-based sets. Before each test, show
 * polls every 50 ms until NumberCharmBlock reports that it is loaded. rndTable sets every combo
 * box placed directly in the south panel to one index, and tests that change it put it back to 0
 * so the next test starts from the first table.
 */
package thread;

import static common.MHTestData.edt;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Component;

import javax.swing.JComboBox;

import common.MHGlobal;
import common.MHTestData;

import oma.NumberCharmBlock;

import org.junit.Before;
import org.junit.Test;

import parser.Charm;
import parser.MHMaster;
import parser.Skill;

import rendavex.MHDecoSimurator;
import rendavex.MHResult;
import rendavex.MHResults;

import ui.charmsim.CharmTable;
import ui.sim.SimViews;

public class MHCharmThreadTest {

	@Before
	public void show() throws Exception {
		MHTestData.showTop();
		while (!NumberCharmBlock.getInstance().isLoaded()) {
			Thread.sleep(50);
		}
	}

	@Test
	public void charmSearchFindsCharmsThatReachTheSkill() throws Exception {
		// 防具だけでは届かないのでお守り検索になる
		MHTestData.search("攻撃力UP【大】");
		MHResults results = SimViews.resultEquipPanel.cTable.getResults();
		assertTrue(results.size() > 0);
		Skill skill = MHMaster.SKILL.get(MHTestData.skill(1, "攻撃力UP【大】"));
		for (MHResult result : results) {
			MHDecoSimurator decoSim = new MHDecoSimurator(result, false);
			decoSim.exec();
			// Each set must activate the skill with its first decoration result. get(0) throws if
			// the decoration search found nothing.
			assertTrue(result.isSkill(skill, decoSim.getResults().get(0)));
		}
	}

	/** 「検索」の下の乱数テーブルを選ぶ */
	private static void rndTable(final int index) throws Exception {
		edt(new Runnable() {
			public void run() {
				for (Component c : SimViews.opeSouthPanel.getComponents()) {
					if (c instanceof JComboBox) {
						((JComboBox) c).setSelectedIndex(index);
					}
				}
			}
		});
	}

	@Test
	public void secondCharmSearchShowsItsRows() throws Exception {
		MHTestData.search("攻撃力UP【大】");
		rndTable(12);
		MHTestData.search("攻撃力UP【大】");
		rndTable(0);
		final CharmTable table = SimViews.resultEquipPanel.cTable;
		edt(new Runnable() {
			public void run() {
				assertTrue(table.getRowCount() > 0);
				// The height must equal the row count times the row height, so the table must have
				// been resized to the rows of the second search.
				assertEquals(table.getRowCount() * table.getRowHeight(), table.getHeight());
			}
		});
	}

	@Test
	public void lastTableIsSearched() throws Exception {
		rndTable(17);
		MHTestData.search("攻撃力UP【大】");
		rndTable(0);
		assertTrue(SimViews.resultEquipPanel.cTable.getRowCount() > 0);
	}

	@Test
	public void registeredCharmShowsItsOdds() throws Exception {
		MHTestData.search("攻撃力UP【大】");
		final CharmTable table = SimViews.resultEquipPanel.cTable;
		int row = -1;
		for (int r = 0; r < table.getRowCount(); r++) {
			Charm c = table.getResults().get(r).getCharm();
			// Keeps the last row whose charm has one slot and a single tree at point 1. If no row
			// matches, row stays -1.
			if (c.slot == 1 && c.keis.length == 1 && c.keis[0][1] == 1) {
				row = r;
			}
		}
		final int select = row;
		edt(new Runnable() {
			public void run() {
				table.changeSelection(select, 0, false, false);
			}
		});
		MHTestData.rightClickMenu(table, "このお守りを登録する");
		MHTestData.tab(4);
		// 登録したお守りは先頭に入る
		Charm charm = MHMaster.ALLCHARM.get(0);
		assertEquals("攻撃", MHMaster.KEI_NAME.get(charm.keis[0][0]));
		assertEquals(1, charm.keis[0][1]);
		// 攻撃+1以上・スロット1以上のお守りが出るテーブルと、種類ごとの数
		assertEquals("1,2,3,4,5,6,7,8,9,10,11,13,14,15　風(29／65362),古(62／65362),光(194／65362)",
				MHGlobal.charmTable.getModel().getValueAt(0, 6));
		// The registered charm is removed and the list stored again, so later tests and the saved
		// file no longer hold it.
		MHMaster.ALLCHARM.remove(charm);
		MHMaster.ALLCHARM.store();
		MHTestData.tab(0);
	}
}
