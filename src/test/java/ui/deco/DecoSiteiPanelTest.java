/*
 * Checks the decoration tab (tab 3). Entering 攻撃 in the panel's first text field must leave one
 * row, and the クリア popup item on that field must restore the full count. back returns to tab 0
 * after the test.
 */
package ui.deco;

import static org.junit.Assert.assertEquals;

import common.MHGlobal;
import common.MHTestData;

import javax.swing.JTextField;

import org.junit.After;
import org.junit.Test;

public class DecoSiteiPanelTest {

	@After
	public void back() throws Exception {
		MHTestData.tab(0);
	}

	@Test
	public void clearingTheNameFilterShowsAllDecorationsAgain() throws Exception {
		MHTestData.showTop();
		MHTestData.tab(3);
		int all = MHGlobal.decoTable.getRowCount();
		JTextField name = MHTestData.textField(MHGlobal.decoSiteiPanel, 0);
		MHTestData.enter(name, "攻撃");
		assertEquals(1, MHGlobal.decoTable.getRowCount());
		MHTestData.rightClickMenu(name, "クリア");
		assertEquals(all, MHGlobal.decoTable.getRowCount());
	}
}
