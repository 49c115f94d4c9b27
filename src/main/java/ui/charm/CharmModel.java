/*
 * Table model that turns a CharmBlock of search results into cached row arrays for a Swing table.
 * setData must run before rows are drawn: it stores the results and builds one Object[] per charm,
 * and getValueAt only reads from that cache. The first column is a checkbox that is ticked when
 * the charm is not in the exclusion set, so ticked means included. getItemSet returns the sorted
 * save strings of every current result.
 */
package ui.charm;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

import javax.swing.JCheckBox;
import javax.swing.table.AbstractTableModel;

import rendavex.SearchParam;

import parser.Charm;
import parser.CharmBlock;
import parser.MHMaster;

public class CharmModel extends AbstractTableModel{
	
	private static final long serialVersionUID = 1L;
	private CharmBlock results = new CharmBlock();
	private Object[][] data = null;
	
	public static final ColumnContext[] columnArray = new ColumnContext[]{
		new ColumnContext("お守り",JCheckBox.class),
		new ColumnContext("ｽﾛ",Integer.class),
		new ColumnContext("スキル系統",String.class),
		new ColumnContext("値",Integer.class),
		new ColumnContext("スキル系統",String.class),
		new ColumnContext("値",Integer.class),
		new ColumnContext("乱数テーブル／存在数",String.class)
	};

	public Class<?> getColumnClass(int columnIndex){
		return columnArray[columnIndex].columnClass;
	}
	
	public String getColumnName(int columnIndex){
		return columnArray[columnIndex].columnName;
	}
	
	public int getColumnCount() {
		return columnArray.length;
	}
	
	public int getRowCount() {
		return results.size();
	}
	
	public Object getValueAt(int rowIndex, int columnIndex) {
		return data[rowIndex][columnIndex];
	}

	public Charm getValue(int index){
		return results.get(index);
	}
	
	public void setData(CharmBlock results_,SearchParam param){
		results = results_;
		// Index 6 of the out sets is the same exclusion set the panel's "表示を全て除外" and "表示を全て対象"
		// buttons edit.
		Set<String> checkedSet = param.sibori.getOutSets()[6];
		List<Object[]> dest = new ArrayList<Object[]>();

		for (Charm charm : results){
			Object[] obj = new Object[columnArray.length];
			int i = 0;
			JCheckBox checkbox = new JCheckBox(charm.name);
			// A charm whose save string is in the exclusion set gets an unticked box.
			checkbox.setSelected(!checkedSet.contains(charm.getSaveString()));
			obj[i++] = checkbox;
			obj[i++] = charm.slot;
			// Each skill pair fills two columns starting at index 2. For example, keis
			// {{a,3},{b,-1}} gives columns 2 to 5 as " name(a)", 3, " name(b)", -1. Fewer pairs
			// leave the later columns null.
			if(param.siboParam.isSelectKei()){
				int[][] select = charm.getSiboKeis(param.siboParam.kei);
				for(int j=0;j<select.length;j++){
					int[] kei = select[j];
					obj[i++] = " "+MHMaster.KEI_NAME.get(kei[0]);
					obj[i++] = kei[1];
				}
			}else{
				for(int j=0;j<charm.keis.length;j++){
					int[] kei = charm.keis[j];
					obj[i++] = " "+MHMaster.KEI_NAME.get(kei[0]);
					obj[i++] = kei[1];
				}
			}
			// The comment is always written to the last column by index, whatever count i reached.
			obj[columnArray.length-1] = charm.getComment();
			dest.add(obj);
		}
		// Rows keep the order of results, so row n and getValue(n) refer to the same charm.
		data = dest.toArray(new Object[0][0]);
	}
	
	public Set<String> getItemSet(){
		Set<String> set = new TreeSet<String>();
		for(Charm charm : results){
			set.add(charm.getSaveString());
		}
		return set;
	}
		
	private static class ColumnContext{
		public final String columnName;
		public final Class<?> columnClass;
		public ColumnContext(String columnName,Class<?> columnClass){
			this.columnName = columnName;
			this.columnClass = columnClass;
		}
	}

}
