/*
 * Shows skill totals in a four-column table of two name and value pairs. Each updateSkillTable
 * call replaces the table model with a new one holding the given rows, then reapplies the fixed
 * column widths.
 */
package ui.set;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.DefaultTableColumnModel;
import javax.swing.table.DefaultTableModel;

/**
 * スキルの表示を行います。
 *
 */
public class MysetSkillPane extends JScrollPane {

	private static final long serialVersionUID = 1L;
	
	public JTable skillResultTable;
	public JPanel skillResultTablePanel;
	
	private static String[] skillTableName =
			new String[] { "スキル系統", "値", "スキル系統", "値" };
	private static int[] skillTableSize = new int[] { 95, 28, 95, 27 };

	private static String[][] skillTableData = new String[0][];
	
	/**
	 * スキル表示のパネルを作成します。
	 */
	public MysetSkillPane(){
		super();
		DefaultTableModel tableModel = new DefaultTableModel(skillTableData,
				skillTableName) {

			private static final long serialVersionUID = 1L;
			public Class<?> getColumnClass(int columnIndex) {
				// This model is replaced at once by updateSkillTable, so these column classes
				// never take effect.
				return (columnIndex == 0) ? Integer.class : String.class;
			}
		};
		skillResultTable = new JTable(tableModel);
		updateSkillTable(skillTableData);
		
		this.setViewportView(skillResultTable);
	}
	
	/**
	 * スキル検索結果テーブルを更新します。
	 */
	public void updateSkillTable(Object[][] data) {
		DefaultTableModel tableModel = new DefaultTableModel(data, skillTableName) {
			
			private static final long serialVersionUID = 1L;
			
			/* 数値を右寄せにするため。 */
			public Class<?> getColumnClass(int columnIndex) {
				int c = columnIndex;
				return (c == 1 || c == 3) ? Integer.class : String.class;
			}
		};
		skillResultTable.setModel(tableModel);
		// Widths are reapplied on each call because setModel rebuilds the columns from the new
		// model; max width equals preferred, so the columns cannot be widened.
		DefaultTableColumnModel tableColumnModel =
				(DefaultTableColumnModel) skillResultTable.getColumnModel();
		for (int i = 0; i < skillTableSize.length; i++) {
			tableColumnModel.getColumn(i).setPreferredWidth(skillTableSize[i]);
			tableColumnModel.getColumn(i).setMaxWidth(skillTableSize[i]);
		}
	}
}
