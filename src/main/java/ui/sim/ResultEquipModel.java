/*
 * Supplies the result table with fixed columns from columnArray and with cells from a
 * two-dimensional array built by MHResults.getTableData. setData replaces the held results, while
 * addData merges new ones in through MHResults.add. Both then rebuild the whole array from the
 * full result set. These methods and fix are synchronized on the model. fix drops the results
 * reference and asks for garbage collection.
 */
package ui.sim;

import javax.swing.table.AbstractTableModel;

import rendavex.MHResults;

/**
 * 計算結果を表すテーブルのモデル
 * /// (Model)  ＋ (TableHeader)  = 計算結果表示テーブル ///
 */
public class ResultEquipModel extends AbstractTableModel {
private static final long serialVersionUID = 1L;

private MHResults results;		// 検索で見つかった装備セット全て
private Object[][] data;



public ResultEquipModel() {
	super();
	results = new MHResults();
	// Starts with zero rows but the full column width, so getRowCount is 0 until results arrive.
	data = new Object[0][columnArray.length];
}

// カラムクラス用
private static class ColumnContext {
	// カラム名
	public final String columnName;
	// カラムオブジェクトのクラス
	public final Class<?> columnClass;
	
	// カラムの情報を作成するコンストラクタ
	public ColumnContext(final String columnName, final Class<?> columnClass) {
		this.columnName = columnName;
		this.columnClass = columnClass;
	}
}

// テーブルに出すカラムをまとめて配列に
public static final ColumnContext[] columnArray = {
	// 防
	new ColumnContext("防", Integer.class),				// 0 防御
	// 武
	new ColumnContext("武", Integer.class),				// 1 武器
	// 頭
	new ColumnContext("頭", String.class),				// 2 頭
	// 胴
	new ColumnContext("胴", String.class),				// 3 胴
	// 腕
	new ColumnContext("腕", String.class),				// 4 腕
	// 腰
	new ColumnContext("腰", String.class),				// 5 腰
	// 脚
	new ColumnContext("脚", String.class),				// 6 脚
	// お守り
	new ColumnContext("お守り", String.class),			// 7 お守り
	// 火
	new ColumnContext("火", Integer.class),				// 8 火
	// 水
	new ColumnContext("水", Integer.class),				// 9 水
	// 氷
	new ColumnContext("氷", Integer.class),				// 10 氷
	// 雷
	new ColumnContext("雷", Integer.class),				// 11 雷
	// 龍
	new ColumnContext("龍", Integer.class),				// 12 龍
	// 耐性計
	new ColumnContext("耐性計", Integer.class),			// 13 耐性計
	// ｽﾛ
	new ColumnContext("ｽﾛ", Integer.class),				// 14 ｽﾛ
	// 強化前
	new ColumnContext("強化前", Integer.class),			// 15 強化前
};



// ### テーブルモデルの基本 ###

public Class<?> getColumnClass(int colIndex) {
	// JTable uses this class to choose a renderer and comparator, for example right-aligned
	// numbers for the Integer columns.
	return columnArray[colIndex].columnClass;
}	

public String getColumnName(int colIndex) {
	return columnArray[colIndex].columnName;
}

public int getColumnCount() {
	return columnArray.length;
}

public int getRowCount() {
	return data.length;
}

public Object getValueAt(int rowIndex, int colIndex) {
	// No bounds check: JTable only asks for indexes below getRowCount and getColumnCount.
	return data[rowIndex][colIndex];
}



// ### クリア＋追加 ###

public synchronized void setData(final MHResults newResults) {
	this.results  = newResults;
	this.data = this.results.getTableData();
}

public synchronized void addData(final MHResults newResults) {
	// The array is rebuilt from the merged set, not just from the new part, so each call costs
	// time in proportion to all results so far.
	this.results.add(newResults);
	this.data = this.results.getTableData();
}



// ### 解析終了後 不要になったデータの破棄 ###

public synchronized void fix() {
	// Only results is released; data is kept, so the table still shows its last rows.
	results = null;
	System.gc();
}
}
