/*
 * Scroll pane holding the saved-set table; on creation it loads stored sets into the model and
 * selects the first row's name cell when any exist.
 */
package ui.set;

import common.MHMyset;

import javax.swing.JScrollPane;

/**
 * 装備セットの一覧を表示します。
 *
 */
public class MysetListPane extends JScrollPane {

	private static final long serialVersionUID = 1L;

	public MysetModel model;
	public MysetTable table;

	public MysetListPane(){
		super();
		model = new MysetModel();
		table = new MysetTable(model);

		model.setData(MHMyset.load());
		if(model.getRowCount() > 0){
			table.changeSelection(0, 4, false, false);
		}
		
		this.setViewportView(table);
	}
}
