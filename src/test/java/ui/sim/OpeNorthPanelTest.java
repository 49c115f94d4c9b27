/*
 * Runs the 攻撃力UP【中】 search through the window and checks the panels that show its output. These
 * are the result table and its message, the decoration and skill tables filled when a row is
 * selected, and the copy items in the text panel's menu. showTop runs before each test so that the
 * static SimViews panels exist.
 */
package ui.sim;

import static common.MHTestData.edt;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import common.MHTestData;

import java.awt.Toolkit;
import java.awt.datatransfer.DataFlavor;

import javax.swing.JTable;

import org.junit.Before;
import org.junit.Test;

import parser.MHMaster;
import parser.Skill;

import rendavex.MHResult;

public class OpeNorthPanelTest {

	@Before
	public void show() throws Exception {
		MHTestData.showTop();
	}

	@Test
	public void searchFillsResultTableWithAutoWeaponSlot() throws Exception {
		MHTestData.search("攻撃力UP【中】");
		JTable table = SimViews.resultEquipPanel.table;
		assertTrue(table.getRowCount() > 0);
		// 装飾品なしでは足りず、武器スロなしで見つかる
		for (int r = 0; r < table.getRowCount(); r++) {
			// Model column 1 holds the weapon slot count as a string, and every row must show 0.
			assertEquals("0", table.getModel().getValueAt(r, 1));
		}
		assertTrue(SimViews.opeCenterPanel.getMessage().contains("自動検索【武器スロ0】"));
	}

	@Test
	public void selectedResultGetsDecorationsThatReachTheSkill() throws Exception {
		MHTestData.search("攻撃力UP【中】");
		edt(new Runnable() {
			public void run() {
				// Row 2 must exist, so the search must return at least three sets.
				SimViews.resultEquipPanel.table.changeSelection(2, 0, false, false);
			}
		});
		// Read after the event-thread task has returned, so the selection has already taken
		// effect.
		MHResult result = SimViews.resultEquipPanel.table.getSelectedResult();
		Skill skill = MHMaster.SKILL.get(MHTestData.skill(1, "攻撃力UP【中】"));
		assertTrue(SimViews.resultTamaPanel.table.getRowCount() > 0);
		assertTrue(result.isSkill(skill, SimViews.resultTamaPanel.table.getSelectedTamaResult()));
		assertTrue(SimViews.resultSkillPanel.skillResultTable.getRowCount() > 0);
	}

	@Test
	public void copyPutsResultTextOnClipboard() throws Exception {
		MHTestData.search("攻撃力UP【中】");
		JTable table = SimViews.resultEquipPanel.table;
		// The head column (model column 2) of the first sorted row is read, so that it can be
		// found in the copied text.
		String head = (String) table.getModel().getValueAt(table.convertRowIndexToModel(0), 2);
		MHTestData.rightClickMenu(SimViews.resultTextPanel.getViewport().getView(), "コピー");
		String text = (String) Toolkit.getDefaultToolkit().getSystemClipboard().getData(DataFlavor.stringFlavor);
		assertTrue(text, text.startsWith("【剣士／男性】武器スロ0"));
		assertTrue(text, text.contains("頭　：" + head));
		assertTrue(text, text.contains("攻撃力UP【中】"));

		MHTestData.rightClickMenu(SimViews.resultTextPanel.getViewport().getView(), "省略版コピー");
		text = (String) Toolkit.getDefaultToolkit().getSystemClipboard().getData(DataFlavor.stringFlavor);
		assertTrue(text, text.startsWith("剣男 武器ｽﾛ0 攻撃力UP【中】"));
	}
}
