/*
 * Covers the charm tab (tab 4). The tests register a charm in its dialog and have the next search
 * use it, filter the charm table by name, store charms and reload them in a child JVM, and sort a
 * CharmBlock. Every charm a test adds is recorded in added. After each test, removeAdded deletes
 * those charms from ALLCHARM, stores the list and returns to tab 0.
 */
package ui.charm;

import static common.MHTestData.edt;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import common.MHGlobal;
import common.MHTestData;

import java.awt.Component;
import java.awt.Window;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JTextField;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import parser.Charm;
import parser.CharmBlock;
import parser.MHMaster;

import ui.sim.SimViews;

public class CharmSiteiPanelTest {

	private List<Charm> added = new ArrayList<Charm>();

	@Before
	public void show() throws Exception {
		MHTestData.showTop();
	}

	@After
	public void removeAdded() throws Exception {
		for (Charm charm : added) {
			MHMaster.ALLCHARM.remove(charm);
		}
		MHMaster.ALLCHARM.store();
		MHTestData.tab(0);
	}

	@Test
	public void charmRegisteredInDialogIsUsedBySearch() throws Exception {
		// 防具だけでは攻撃力UP【大】に届かず、お守り検索になる
		MHTestData.search("攻撃力UP【大】");
		// Before registration the viewport shows cTable, which marks a charm search.
		assertEquals(SimViews.resultEquipPanel.cTable, SimViews.resultEquipPanel.getViewport().getView());

		MHTestData.tab(4);
		MHTestData.click(MHGlobal.charmSiteiPanel, "お守り登録");
		JDialog dialog = null;
		// The last showing JDialog in getWindows order is taken as the dialog. If none is showing,
		// dialog stays null and find throws.
		for (Window w : Window.getWindows()) {
			if (w instanceof JDialog && w.isShowing()) {
				dialog = (JDialog) w;
			}
		}
		final List<Component> combos = new ArrayList<Component>();
		MHTestData.find(dialog, JComboBox.class, combos);
		final List<Component> fields = new ArrayList<Component>();
		MHTestData.find(dialog, JTextField.class, fields);
		edt(new Runnable() {
			public void run() {
				// お守り名、スロ、値１、値２ の順
				((JComboBox) combos.get(0)).setSelectedItem("騎士の護石");
				((JComboBox) combos.get(1)).setSelectedItem(0);
				((JTextField) fields.get(0)).setText("攻撃");
				((JComboBox) combos.get(2)).setSelectedItem(4);
			}
		});
		// The new charm is expected at index 0 of ALLCHARM, which the line after the close relies
		// on.
		MHTestData.click(dialog, "登録");
		MHTestData.click(dialog, "閉じる");
		Charm charm = MHMaster.ALLCHARM.get(0);
		added.add(charm);
		assertEquals("騎士の護石,0,攻撃,4", charm.getSaveString());
		MHTestData.click(MHGlobal.charmSiteiPanel, "ＯＫ");

		MHTestData.search("攻撃力UP【大】");
		// With the charm, armour reaches the skill and the viewport switches to the plain result
		// table. Model column 7 holds the charm text.
		assertEquals(SimViews.resultEquipPanel.table, SimViews.resultEquipPanel.getViewport().getView());
		assertTrue(SimViews.resultEquipPanel.table.getRowCount() > 0);
		assertEquals("騎士の護石 (ｽﾛｯﾄ 0, 攻撃+4)", SimViews.resultEquipPanel.table.getModel().getValueAt(0, 7));
	}

	@Test
	public void clearingTheNameFilterShowsAllCharmsAgain() throws Exception {
		Charm first = new Charm("騎士の護石,1,体力,3");
		Charm second = new Charm("城塞の護石,2,研ぎ師,4");
		added.add(first);
		added.add(second);
		MHMaster.ALLCHARM.add(first);
		MHMaster.ALLCHARM.add(second);
		MHTestData.tab(4);
		// all is counted after both charms are added, so clearing the filter must bring both back.
		// The filter 騎士 must leave exactly one row.
		int all = MHGlobal.charmTable.getRowCount();
		JTextField name = MHTestData.textField(MHGlobal.charmSiteiPanel, 0);
		MHTestData.enter(name, "騎士");
		assertEquals(1, MHGlobal.charmTable.getRowCount());
		MHTestData.rightClickMenu(name, "クリア");
		assertEquals(all, MHGlobal.charmTable.getRowCount());
	}

	@Test
	public void charmsAreStoredAndLoadedInOrder() throws Exception {
		Charm first = new Charm("騎士の護石,1,体力,3");
		Charm second = new Charm("城塞の護石,2,研ぎ師,4,攻撃,-2");
		added.add(first);
		added.add(second);
		// The expected output lists first before second, the reverse of the order of these add
		// calls.
		MHMaster.ALLCHARM.add(second);
		MHMaster.ALLCHARM.add(first);
		MHMaster.ALLCHARM.store();
		String out = MHTestData.runMain();
		assertTrue(out, out.contains("charm=騎士の護石,1,体力,3\ncharm=城塞の護石,2,研ぎ師,4,攻撃,-2\n"));
	}

	@Test
	public void sortPutsSkillsByTreeThenPointsThenSlots() {
		// A new CharmBlock is used, so the sort is checked without touching ALLCHARM.
		CharmBlock block = new CharmBlock();
		String[] charms = { "兵士の護石,3", "騎士の護石,1,攻撃,3", "騎士の護石,2,防御,5", "騎士の護石,0,攻撃,5",
				"騎士の護石,3,攻撃,3", "城塞の護石,0,攻撃,3,防御,2" };
		for (String s : charms) {
			block.getCharms().add(new Charm(s));
		}
		block.sort();
		List<String> sorted = new ArrayList<String>();
		for (Charm c : block) {
			sorted.add(c.getSaveString());
		}
		// 攻撃（系統の番号が小さい）が先、ポイントの大きい順、同じなら系統2つのもの、スロットの多い順、スキルなしは最後
		assertEquals("[騎士の護石,0,攻撃,5, 城塞の護石,0,攻撃,3,防御,2, 騎士の護石,3,攻撃,3, 騎士の護石,1,攻撃,3, "
				+ "騎士の護石,2,防御,5, 兵士の護石,3]", sorted.toString());
	}
}
