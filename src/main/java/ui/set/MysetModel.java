/*
 * Table model for the saved equipment sets. It keeps a list of results and a parallel
 * two-dimensional array of cell values built from it; each mutating method edits the list and then
 * calls setData to rebuild every row. Columns come from the fixed columnArray, and edits to the
 * set-name cell are written back to the result by commitValue.
 */
package ui.set;

import java.util.ArrayList;
import java.util.List;

import javax.swing.table.AbstractTableModel;

import rendavex.MHDecoResult;

public class MysetModel extends AbstractTableModel {

	private static final long serialVersionUID = 1L;
	/**
	 * The list is the source of truth; data is derived from it and must be rebuilt after each list
	 * change or rows show stale values.
	 */
	private List<MHDecoResult> results = new ArrayList<MHDecoResult>();
	/** テーブルデータ */
	private Object[][] data = null;

	private static class ColumnContext {
		public final String columnName;
		public final Class<?> columnClass;

		public ColumnContext(String columnName, Class<?> columnClass) {
			this.columnName = columnName;
			this.columnClass = columnClass;
		}
	}

	/**
	 * Column order must match the arrays returned by getMysetTableData; index 4 is the set name
	 * read by commitValue.
	 */
	public static final ColumnContext[] columnArray = {
		new ColumnContext("タ", String.class), //"タ"
		new ColumnContext("性", String.class), //"性"
		new ColumnContext("防", Integer.class), //"防"
		new ColumnContext("武", Integer.class), //"武"
		new ColumnContext("セット名", String.class),
		new ColumnContext("スキル", String.class),
		new ColumnContext("火", Integer.class), //"火"
		new ColumnContext("水", Integer.class), //"水"
		new ColumnContext("氷", Integer.class), //"氷"
		new ColumnContext("雷", Integer.class), //"雷"
		new ColumnContext("龍", Integer.class), //"龍",
		new ColumnContext("計", Integer.class), //"計"
		new ColumnContext("ｽﾛ", Integer.class),
		new ColumnContext("強化前", Integer.class),
		new ColumnContext("頭", String.class),
		new ColumnContext("胴", String.class),
		new ColumnContext("腕", String.class),
		new ColumnContext("腰", String.class),
		new ColumnContext("脚", String.class),
		new ColumnContext("お守り", String.class),
		new ColumnContext("装飾品", String.class)
	};

	@Override
	public Class<?> getColumnClass(int column) {
		return columnArray[column].columnClass;
	}

	@Override
	public String getColumnName(int column) {
		return columnArray[column].columnName;
	}

	@Override
	public int getColumnCount() {
		return columnArray.length;
	}

	@Override
	public int getRowCount() {
		return results.size();
	}

	public Object getValueAt(int row, int col) {
		return data[row][col];
	}

	public void setData(List<MHDecoResult> results) {
		this.results = results;
		List<Object[]> dataList = new ArrayList<Object[]>();
		for (MHDecoResult mhd : results) {
			Object[] rowData = mhd.getMHResult().getMysetTableData(mhd);
			dataList.add(rowData);
		}
		data = dataList.toArray(new Object[0][0]);
	}
	
	public void add(MHDecoResult mhr){
		// New sets go to the top, row 0.
		this.results.add(0, mhr);
		setData(this.results);
	}
	
	public void up(int row){
		if(row == 0) return;
		// For row 2, the element removed from index 2 is inserted at index 1, swapping it with the
		// row above.
		results.add(row-1, results.remove(row));
		setData(this.results);
	}
	
	public void down(int row){
		// The last row, and any larger index, stays in place.
		if(row >= results.size()-1) return;
		results.add(row+1, results.remove(row));
		setData(this.results);
	}
	
	public void del(int row){
		// Indexes past the end are ignored.
		if(row > results.size()-1) return;
		results.remove(row);
		setData(this.results);
	}

	public MHDecoResult getData(int rowIndex){
		return results.get(rowIndex);
	}
	public List<MHDecoResult> getAllData(){
		// Returns the backing list itself, not a copy.
		return results;
	}
	
	public void setValueAt(Object value, int row, int col) {
		// Edits change only the derived array; commitValue must run to keep a name edit, and a
		// later setData overwrites uncommitted cells.
		data[row][col] = value;
	}

	/**
	 * セット名の変更をサポートします。
	 */
	public void commitValue(int row){
		// Requires the row's result to have a non-null mysetAddInfo.
		results.get(row).getMHResult().mysetAddInfo.name = (String)data[row][4];
	}
	
}
