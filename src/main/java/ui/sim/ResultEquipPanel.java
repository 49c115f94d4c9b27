/*
 * Scroll pane whose viewport shows either the result table, which is shown first, or a charm
 * table. Both tables are built once in the constructor and kept in public fields.
 */
package ui.sim;

import javax.swing.JScrollPane;

import ui.charmsim.CharmModel;
import ui.charmsim.CharmTable;

/**
 * 計算結果テーブルとお守りテーブルを切り替えて表示するスクロールパネル
 */
public class ResultEquipPanel extends JScrollPane {
	private static final long serialVersionUID = 1L;

	public ResultEquipTable table;
	public CharmTable cTable;

	public ResultEquipPanel() {

		ResultEquipModel m = new ResultEquipModel();
		table = new ResultEquipTable(m);
		setViewportView(table);

		CharmModel cM = new CharmModel();
		cTable = new CharmTable(cM);
	}

	public void resultTableOn() {
		setViewportView(table);
	}

	public void charmTableOn() {
		// Skips replacing the view when the charm table is already showing.
		if (getViewport().getView() != cTable) setViewportView(cTable);
	}
}
