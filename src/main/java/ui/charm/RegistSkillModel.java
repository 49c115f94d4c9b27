/*
 * Lays out grouped skill names as table rows of LINE names each. Column 0 shows the group key on
 * the group's first row and is blank on continuation rows. The model is read-only, and setData
 * replaces all rows at once.
 */
package ui.charm;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.swing.JCheckBox;
import javax.swing.table.AbstractTableModel;

import parser.Kei;

public class RegistSkillModel extends AbstractTableModel {

	/**
	 * Rows hold this many names, so columnArray needs 1+LINE entries; currently 11.
	 */
	public static final int LINE = 10;

	/**
	 * Starts with no rows until setData is called.
	 */
	private Object[][] data = new Kei[][]{};

	public static final ColumnContext[] columnArray = { new ColumnContext("分類",JCheckBox.class)
			, new ColumnContext("１",String.class)
			, new ColumnContext("２",String.class)
			, new ColumnContext("３",String.class)
			, new ColumnContext("４",String.class)
			, new ColumnContext("５",String.class)
			, new ColumnContext("６",String.class)
			, new ColumnContext("７",String.class)
			, new ColumnContext("８",String.class)
			, new ColumnContext("９",String.class)
			, new ColumnContext("１０",String.class)
	};

	@Override
	public Class<?> getColumnClass(int col) {
		return columnArray[col].columnClass;
	}
	@Override
	public String getColumnName(int col) {
		return columnArray[col].columnName;
	}
	@Override
	public int getColumnCount() {
		return columnArray.length;
	}
	@Override
	public int getRowCount() {
		return data.length;
	}
	@Override
	public Object getValueAt(int row, int col) {
		// Negative indices, such as -1 when nothing is selected, return "" instead of throwing.
		if ( row >= 0 && col >= 0 )
			return data[row][col];
		else
			return "";
	}


	/**
	 * Each group is cut into chunks of LINE. For example, group "A" with 23 skills gives three
	 * rows: "A" with 10 names, "" with 10 names, and "" with 3 names plus 7 "" pads. A group with
	 * an empty list adds no row.
	 */
	public void setData(Map<String, List<Kei>> source) {
		List<Object[]> result = new ArrayList<Object[]>();
		for ( String tb : source.keySet() ) {
			List<Kei> skills = source.get(tb);
			for ( int i=0; i<skills.size(); i+=LINE ) {
				int to = i+LINE;
				if ( to > skills.size() )
					to = skills.size();
				List<Kei> subList = skills.subList(i, to);

				Object[] tmp = new Object[1+LINE];
				tmp[0] = (i==0)?tb:"";
				for ( int j=1; j<tmp.length; j++ ) {
					// When j exceeds the chunk size, the cell is padded with "".
					tmp[j] = (subList.size()<j)?"":subList.get(j-1).name;
				}
				result.add(tmp);
			}
		}
		// Fires no table event, so a caller changing data after the table exists must fire the
		// change itself.
		data = result.toArray(new Object[][]{});
	}




	/**
	 * Pairs a header label with the class reported for that column.
	 */
	private static class ColumnContext {
		public final String columnName;
		public final Class<?> columnClass;
		public ColumnContext(String columnName, Class<?> columnClass) {
			this.columnName = columnName;
			this.columnClass = columnClass;
		}
	}

}
