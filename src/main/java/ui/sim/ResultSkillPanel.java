/*
 * Lists skill totals in a scroll pane whose table has two pairs of columns, each a skill group
 * name and its value. The constructor fills the table through updateSkillTable, and callers invoke
 * it again for each new data set. Every call swaps in a new model and then re-applies the widths,
 * because Swing rebuilds the columns whenever the model changes.
 */
package ui.sim;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.DefaultTableColumnModel;
import javax.swing.table.DefaultTableModel;

public class ResultSkillPanel extends JScrollPane {
	private static final long serialVersionUID = 1L;
	public JTable skillResultTable;
	public JPanel skillResultTablePanel;

	public ResultSkillPanel() {
		DefaultTableModel model = new DefaultTableModel(skillTableData, skillTableName) {
			private static final long serialVersionUID = 1L;

			@Override
			public Class<?> getColumnClass(int columnIndex) {
				return columnIndex == 0 ? Integer.class : String.class;
			}
		};
		skillResultTable = new JTable(model);
		updateSkillTable(skillTableData);
		setViewportView(skillResultTable);
	}

	/**
	 * Columns 1 and 3 are typed Integer so the values render as numbers. Preferred and max widths
	 * are set equal so that no column grows past its set size.
	 */
	public synchronized void updateSkillTable(Object[][] data) {
		DefaultTableModel model = new DefaultTableModel(data, skillTableName) {
			private static final long serialVersionUID = 1L;

			@Override
			public Class<?> getColumnClass(int columnIndex) {
				return columnIndex == 1 || columnIndex == 3 ? Integer.class : String.class;
			}
		};
		skillResultTable.setModel(model);
		DefaultTableColumnModel columnModel = (DefaultTableColumnModel) skillResultTable.getColumnModel();
		for (int i = 0; i < skillTableSize.length; i++) {
			columnModel.getColumn(i).setPreferredWidth(skillTableSize[i]);
			columnModel.getColumn(i).setMaxWidth(skillTableSize[i]);
		}
	}

	private static String[] skillTableName = { "スキル系統", "値", "スキル系統", "値" };
	private static int[] skillTableSize = { 95, 28, 95, 27 };
	private static String[][] skillTableData = {};
}
