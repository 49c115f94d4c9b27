/*
 * Read-only table model over a list of EquipLine rows: each cell is read from a row's object array
 * by column index, and column names and classes come from the fixed columnArray. getItemSet
 * collects the distinct checkbox names found under the table columns for one part. setData swaps
 * in a new row list but fires no table event itself.
 */
package ui.sibo;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

import javax.swing.JCheckBox;
import javax.swing.table.AbstractTableModel;

public class JyogaiModel extends AbstractTableModel {

	List<EquipLine> lines = new ArrayList<>();

	@Override
	public int getRowCount() {
		return lines.size();
	}

	@Override
	public Object getValueAt(int rowIndex, int columnIndex) {
		// columnIndex goes straight into the row array, so every row needs at least seven slots:
		// rarity followed by six checkbox columns.
		return lines.get(rowIndex).get()[columnIndex];
	}

	@Override
	public boolean isCellEditable(int rowIndex, int columnIndex) {
		// No cell is editable.
		return false;
	}

	@Override
	public Class<?> getColumnClass(int columnIndex) {
		return columnArray[columnIndex].columnClass;
	}

	@Override
	public int getColumnCount() {
		return columnArray.length;
	}

	@Override
	public String getColumnName(int column) {
		return columnArray[column].columnName;
	}

	private static class ColumnContext {
		public final String columnName;
		public final Class<?> columnClass;

		public ColumnContext(String columnName, Class<?> columnClass) {
			this.columnName = columnName;
			this.columnClass = columnClass;
		}
	}

	public static final ColumnContext[] columnArray = {
			new ColumnContext("レア", Integer.class),
			new ColumnContext("頭１", JCheckBox.class),
			new ColumnContext("頭２", JCheckBox.class),
			new ColumnContext("胴", JCheckBox.class),
			new ColumnContext("腕", JCheckBox.class),
			new ColumnContext("腰", JCheckBox.class),
			new ColumnContext("脚", JCheckBox.class),
	};

	/**
	 * columnIndexに対応した防具の名前のセットを返す
	 */
	public Set<String> getItemSet(int columnIndex) {
		// TreeSet drops repeated names and returns them in sorted order.
		Set<String> set = new TreeSet<>();

		int[] targetColumn = null;
		// Maps a part index to table columns: 0 to column 3, 1 to both head columns 1 and 2, 2 to
		// 4 to columns 4 to 6; column 0 holds rarity and is never scanned. For example, index 1
		// scans columns 1 and 2, so a name found in both is kept once, and any other index yields
		// an empty set.
		switch (columnIndex) {
		case 0:
			targetColumn = new int[] { 3 };
			break;
		case 1:
			targetColumn = new int[] { 1, 2 };
			break;
		case 2:
			targetColumn = new int[] { 4 };
			break;
		case 3:
			targetColumn = new int[] { 5 };
			break;
		case 4:
			targetColumn = new int[] { 6 };
			break;
		default:
			targetColumn = new int[] {};
		}

		int rowCount = getRowCount();
		for (int i = 0; i < rowCount; i++) {
			for (int j = 0; j < targetColumn.length; j++) {
				Object obj = getValueAt(i, targetColumn[j]);
				// Empty slots hold a JLabel and are skipped.
				if (obj instanceof JCheckBox) {
					JCheckBox jcb = (JCheckBox) obj;
					set.add(jcb.getText());
				}
			}
		}

		return set;
	}

	public void setData(List<EquipLine> lines) {
		this.lines = lines;
	}
}
