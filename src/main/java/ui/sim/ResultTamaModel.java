/*
 * Table model for decoration results. setData stores an MHDecoResults object and caches its
 * getTableData rows, getValueAt reads that cache, and the column names and types come from the
 * fixed columnArray.
 */
package ui.sim;

import javax.swing.table.AbstractTableModel;

import rendavex.MHDecoResults;

public class ResultTamaModel extends AbstractTableModel {
	private static final long serialVersionUID = 1L;

	public Class<?> getColumnClass(int columnIndex) {
		return columnArray[columnIndex].columnClass;
	}

	public String getColumnName(int columnIndex) {
		return columnArray[columnIndex].columnName;
	}

	public int getColumnCount() {
		return columnArray.length;
	}

	public int getRowCount() {
		// The row count comes from results while cells come from data, so the two are refreshed
		// together. Until setData is first called, the table is empty.
		return results == null ? 0 : results.size();
	}

	public Object getValueAt(int rowIndex, int columnIndex) {
		return data[rowIndex][columnIndex];
	}

	public void setData(MHDecoResults results) {
		this.results = results;
		this.data = results.getTableData();
	}

	/**
	 * Needs a prior setData, since it merges into the stored results and then rebuilds the cache
	 * from the merged object.
	 */
	public void addData(MHDecoResults results) {
		this.results.add(results);
		this.data = this.results.getTableData();
	}

	public static final ColumnContext[] columnArray = {
			new ColumnContext("+", Integer.class),
			new ColumnContext("-", Integer.class),
			new ColumnContext("他のスキル", String.class),
			new ColumnContext("空", Integer.class),
			new ColumnContext("装飾品", String.class)
	};

	private MHDecoResults results = null;
	private Object[][] data = null;

	private static class ColumnContext {
		public final String columnName;
		public final Class<?> columnClass;
		public ColumnContext(String columnName, Class<?> columnClass) {
			this.columnName = columnName;
			this.columnClass = columnClass;
		}
	}
}
