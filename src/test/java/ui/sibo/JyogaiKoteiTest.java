/*
 * Tests the exclusion tab (1) and the fixed tab (2). A piece is picked in the tab's table and
 * confirmed with ＯＫ, and then the next search, saving and reloading, a restart in a child JVM and
 * the tab's text filters are checked. Each test starts from the shown window and ends on tab 0
 * after clearSibori, so exclusions and fixed pieces do not carry over to the next test.
 */
package ui.sibo;

import static common.MHTestData.edt;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import common.MHConst;
import common.MHGlobal;
import common.MHProperties;
import common.MHSave;
import common.MHTestData;

import java.awt.Container;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JTable;
import javax.swing.JTextField;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import parser.EquipBlock;
import parser.Sibori;

import ui.Top;
import ui.sim.SimViews;

public class JyogaiKoteiTest {

	@Before
	public void show() throws Exception {
		MHTestData.showTop();
	}

	@After
	public void reset() throws Exception {
		MHTestData.tab(0);
		MHTestData.clearSibori();
	}

	/** タブに入り、表の防具のチェックを押して「ＯＫ」で戻る */
	private static void setInTab(final int tab, final JTable table, Container panel, final String name) throws Exception {
		// The cells hold JCheckBox values. The first cell, from column 1 on, whose checkbox text
		// equals name is selected, and that selection is how the piece is picked.
		edt(new Runnable() {
			public void run() {
				Top.jtp.setSelectedIndex(tab);
				for (int r = 0; r < table.getRowCount(); r++) {
					for (int c = 1; c < table.getColumnCount(); c++) {
						Object v = table.getValueAt(r, c);
						if (v instanceof JCheckBox && name.equals(((JCheckBox) v).getText())) {
							// The selection is cleared first, so changeSelection without toggle
							// leaves only this cell selected.
							table.clearSelection();
							table.changeSelection(r, c, false, false);
							return;
						}
					}
				}
				throw new AssertionError("表にない: " + name);
			}
		});
		MHTestData.click(panel, "ＯＫ");
	}

	/** 検索結果の胴の列 */
	private static String body(int row) {
		JTable table = SimViews.resultEquipPanel.table;
		// The view row is converted to its model index because the view may be sorted. Model
		// column 3 is the body.
		return (String) table.getModel().getValueAt(table.convertRowIndexToModel(row), 3);
	}

	@Test
	public void excludedPieceIsLeftOutOfNextSearch() throws Exception {
		setInTab(1, MHGlobal.jyogaiTable, MHGlobal.jyogaiSiteiPanel, "レウスメイル");
		// After ＯＫ the window must be back on tab 0 with the exclusion checkbox turned on.
		assertEquals(0, Top.jtp.getSelectedIndex());
		assertTrue(SimViews.opeSouthPanel.isJyogaiSelected());
		MHTestData.search("攻撃力UP【中】");
		assertTrue(SimViews.resultEquipPanel.table.getRowCount() > 0);
		for (int r = 0; r < SimViews.resultEquipPanel.table.getRowCount(); r++) {
			assertFalse("レウスメイル".equals(body(r)));
		}
	}

	@Test
	public void fixedPieceIsInEveryResultOfNextSearch() throws Exception {
		setInTab(2, MHGlobal.koteiTable, MHGlobal.koteiSiteiPanel, "ボーンメイル");
		MHTestData.search("攻撃力UP【中】");
		assertTrue(SimViews.resultEquipPanel.table.getRowCount() > 0);
		for (int r = 0; r < SimViews.resultEquipPanel.table.getRowCount(); r++) {
			assertEquals("ボーンメイル", body(r));
		}
	}

	@Test
	public void exclusionAndFixAreSavedAndLoaded() throws Exception {
		setInTab(1, MHGlobal.jyogaiTable, MHGlobal.jyogaiSiteiPanel, "レウスメイル");
		setInTab(2, MHGlobal.koteiTable, MHGlobal.koteiSiteiPanel, "ボーンヘルム");
		MHSave.save();
		// Clearing first means the assertions see only what is read back from the save.
		MHGlobal.PARAM.sibori.clear();
		// 起動時と同じく、防具と設定を読み直す
		new EquipBlock(MHConst.EQUIP_FILES);
		MHProperties.getInstance();
		Sibori sibori = MHGlobal.PARAM.sibori;
		assertTrue(sibori.getOutSets()[0].contains("レウスメイル"));
		assertEquals(1, sibori.getIndex()[0]);
		assertEquals("ボーンヘルム", sibori.getFixEquips()[1]);
		assertEquals(2, sibori.getIndex()[1]);
	}

	@Test
	public void eachTypesSavedExclusionIsUsedAfterRestart() throws Exception {
		setInTab(1, MHGlobal.jyogaiTable, MHGlobal.jyogaiSiteiPanel, "ボーンヘルム");
		// Switching type between the two picks gives each type its own exclusion. The child JVM
		// must then report the checkbox on for both types.
		MHTestData.click(SimViews.opeNorthPanel, "ガンナー");
		setInTab(1, MHGlobal.jyogaiTable, MHGlobal.jyogaiSiteiPanel, "ハンターキャップ");
		MHTestData.click(SimViews.opeNorthPanel, "剣士");
		MHSave.save();
		String out = MHTestData.runMain();
		assertTrue(out, out.contains("jyogai=true,true\n"));
	}

	@Test
	public void invalidMaterialPatternShowsNoPieceLikeAnInvalidName() throws Exception {
		MHTestData.tab(1);
		JTextField name = MHTestData.textField(MHGlobal.jyogaiSiteiPanel, 0);
		JTextField sozai = MHTestData.textField(MHGlobal.jyogaiSiteiPanel, 1);
		int all = MHGlobal.jyogaiTable.getRowCount();
		// An unbalanced ( must drop rows when typed in the name field, and the material field must
		// give the same count. Entering an empty string in each field restores all rows.
		MHTestData.enter(name, "(");
		int invalid = MHGlobal.jyogaiTable.getRowCount();
		assertTrue(invalid < all);
		MHTestData.enter(name, "");
		MHTestData.enter(sozai, "(");
		assertEquals(invalid, MHGlobal.jyogaiTable.getRowCount());
		MHTestData.enter(sozai, "");
		assertEquals(all, MHGlobal.jyogaiTable.getRowCount());
	}

	@Test
	public void fixedChoiceWithoutFixedPieceFallsBackToAll() throws Exception {
		edt(new Runnable() {
			public void run() {
				Top.jtp.setSelectedIndex(1);
				// 頭の選択肢に以前の固定装備が残っていても、固定装備がなければ「全て」に戻る
				JComboBox head = MHGlobal.jyogaiSiteiPanel.combos.getParamCombos()[0];
				// The appended item gives the head combo a choice naming a piece while nothing is
				// fixed, so selecting it must fall back to index 0.
				head.addItem("レウスヘルム");
				head.setSelectedIndex(2);
				assertEquals(0, head.getSelectedIndex());
				assertEquals(0, MHGlobal.jyogaiSiteiPanel.sibori.getIndex()[1]);
			}
		});
		// キャンセル leaves the tab without applying this choice.
		MHTestData.click(MHGlobal.jyogaiSiteiPanel, "キャンセル");
	}
}
