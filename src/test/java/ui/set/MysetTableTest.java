/*
 * Tests the myset tab (tab 5). Sets found by a search are added through the result table's popup,
 * then checked after a restart in a child JVM or sent back to the search tab. added counts the
 * sets a test has added. removeAdded deletes that many by selecting row 0 each time, then returns
 * to tab 0 and clears exclusion and fixing for both types.
 */
package ui.set;

import static common.MHTestData.edt;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import common.MHGlobal;
import common.MHTestData;

import javax.swing.JTable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import ui.Top;
import ui.sim.OpeNorthPanel;
import ui.sim.SimViews;

public class MysetTableTest {

	private int added = 0;

	@Before
	public void show() throws Exception {
		MHTestData.showTop();
	}

	@After
	public void removeAdded() throws Exception {
		edt(new Runnable() {
			public void run() {
				for (; added > 0; added--) {
					// Row 0 is deleted each time, which removes the right sets only while the
					// added sets are the top rows.
					MysetViews.mysetListPane.table.changeSelection(0, 4, false, false);
					MysetViews.mysetListPane.table.del();
				}
				Top.jtp.setSelectedIndex(0);
			}
		});
		MHTestData.clearSibori();
	}

	/** 検索結果の先頭の行をマイセットに追加する */
	private void addFirstResult() throws Exception {
		final JTable table = SimViews.resultEquipPanel.table;
		edt(new Runnable() {
			public void run() {
				table.changeSelection(0, 0, false, false);
			}
		});
		MHTestData.rightClickMenu(table, "マイセットに追加する");
		// Incremented only after the menu item was clicked, because a missing item throws before
		// this line.
		added++;
	}

	@Test
	public void addedSetsComeBackAfterRestart() throws Exception {
		MHTestData.search("攻撃力UP【中】");
		addFirstResult();
		edt(new Runnable() {
			public void run() {
				Top.jtp.setSelectedIndex(5);
				// Row 0 is the most recently added set, as the expected output below shows. The
				// memo holds a line break to check that it survives saving and reloading.
				MysetViews.mysetListPane.table.changeSelection(0, 4, false, false);
				MysetViews.mysetOpePanel.name.setText("テストセット");
				MysetViews.mysetOpePanel.memo.setText("一行目\n二行目");
			}
		});
		// まとめ装備の結果（スロ2などの装備）も追加する
		MHTestData.tab(0);
		// The button is clicked before the search and again after it. The result added comes from
		// the search in between.
		MHTestData.click(SimViews.opeSouthPanel, "まとめ装備検索");
		MHTestData.search("砥石使用高速化");
		MHTestData.click(SimViews.opeSouthPanel, "まとめ装備検索");
		addFirstResult();

		String out = MHTestData.runMain();
		assertTrue(out, out.contains("myset=新しいセット,,スロ2,なし,研磨珠【１】×2（胴）、研磨珠【１】×6\n"
				+ "myset=テストセット,一行目\n二行目,"));
	}

	@Test
	public void skillsOfSetGoToSearchTab() throws Exception {
		MHTestData.search("攻撃力UP【中】");
		addFirstResult();
		edt(new Runnable() {
			public void run() {
				// 剣士は除外があるが使わず、ガンナーは除外を使う
				MHGlobal.PARAM.sibori.getOutSets()[1].add("ボーンヘルム");
				MHGlobal.PARAM.sibori.getIndex()[1] = 1;
				OpeNorthPanel n = SimViews.opeNorthPanel;
				n.typePanel.setValue(2);
				MHGlobal.PARAM.type = 2;
				n.box[0][0].setSelectedIndex(0);
				MHGlobal.PARAM.sibori.getOutSets()[1].add("ハンターキャップ");
				MHGlobal.PARAM.sibori.getIndex()[1] = 1;
				SimViews.opeSouthPanel.setJyogaiKoteiSetting();
				Top.jtp.setSelectedIndex(5);
				MysetViews.mysetListPane.table.changeSelection(0, 4, false, false);
			}
		});
		MHTestData.rightClickMenu(MysetViews.mysetListPane.table, "スキルを検索条件に設定");
		OpeNorthPanel n = SimViews.opeNorthPanel;
		// The popup must switch the type back to swordsman in both the panel and PARAM.type.
		assertEquals(1, n.typePanel.getValue());
		assertEquals(1, MHGlobal.PARAM.type);
		// 攻撃力UP【中】と火耐性【小】が付くセットで、武器スロはなし
		assertEquals(MHTestData.skill(1, "攻撃力UP【中】"), (int) parser.MHMaster.SKILL_KEN_INDEX.get(n.box[0][0].getSelectedIndex() - 1));
		assertEquals(MHTestData.skill(1, "火耐性【小】"), (int) parser.MHMaster.SKILL_KEN_INDEX.get(n.box[0][1].getSelectedIndex() - 1));
		assertEquals(0, n.box[0][2].getSelectedIndex());
		assertEquals("武器スロなし", n.bslo[0].getSelectedItem());
		// 表示される「除外・固定を使う」は剣士のもの
		assertFalse(SimViews.opeSouthPanel.isJyogaiSelected());
		assertFalse(MHTestData.jyogaiShown());
	}
}
