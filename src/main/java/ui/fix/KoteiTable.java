/*
 * Lists equipment lines in a table with a narrow first column and check box columns. Clicking a
 * box fixes that equipment for its part in the kotei panel's Sibori, or clears the fix if it was
 * already checked. It then updates the matching combo's item 2 and selection and redisplays the
 * material totals. updateTable rebuilds the rows with one new ButtonGroup per part, and checked
 * boxes are painted with KOTEI_COLOR.
 */
package ui.fix;

import common.MHConst;
import common.MHGlobal;

import java.awt.Component;
import java.util.List;

import javax.swing.ButtonGroup;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

import rendavex.SearchParam;

import parser.Sibori;

import ui.sibo.CheckRenderer;
import ui.sibo.EquipMigiClick;
import ui.sibo.JyogaiModel;
import ui.sibo.SiboriSet;

import util.MHUIUtil;

public class KoteiTable extends JTable {

	private static final long serialVersionUID = 1L;
  	/**
  	 * Five groups, one per part, recreated by each updateTable. It stays null until the first
  	 * updateTable call.
  	 */
  	public ButtonGroup[] buttonGroup;

	public KoteiTable(JyogaiModel dm){
		super(dm);

		addMouseListener(new EquipMigiClick(this));
		
		TableColumnModel tcm = this.getColumnModel();

		TableColumn column = tcm.getColumn(0);
		column.setMinWidth(0);
		column.setMaxWidth(25);
		for(int i = 1; i < tcm.getColumnCount(); i++)
			tcm.getColumn(i).setCellRenderer(new CheckRenderer());
		ListSelectionModel listSelectionModel = this.getSelectionModel();
		listSelectionModel.addListSelectionListener(new CheckListener());
		this.getTableHeader().setReorderingAllowed(false);
		this.getTableHeader().setResizingAllowed(false);
	}

	public Component prepareRenderer(TableCellRenderer r, int row, int column) {
		Component c = super.prepareRenderer(r, row, column);
		if (c instanceof JCheckBox) {
			JCheckBox cb = (JCheckBox) c;
			if(cb.isSelected()){
				c.setForeground(this.getForeground());
				c.setBackground(MHConst.KOTEI_COLOR);
			}
			else{
				c.setForeground(this.getForeground());
				c.setBackground(this.getBackground());
			}
		}
		return c;
	}

	private class CheckListener implements ListSelectionListener {

		public void valueChanged(ListSelectionEvent e) {
		    try {
				if (e.getValueIsAdjusting()) return;

				int row = getSelectedRow();
				if (row < 0) return;
				int column = getSelectedColumn();
				if(column == 0) return;
				JyogaiModel dm = (JyogaiModel) KoteiTable.this.getModel();
				Object obj = dm.getValueAt(row, column);

				if (!(obj instanceof JCheckBox))
					return;

				JCheckBox cb = (JCheckBox) obj;

				if (cb != null){

					int bui = getBui(column);
					// Swaps parts 0 and 1 to find the combo position, and other parts map to
					// themselves. For example, column 3 gives part 0 and combo 1.
					int jyogaiPos = (bui == 0)? 1 : ((bui == 1)? 0 : bui);
					JComboBox combo = MHGlobal.koteiSiteiPanel.combos.getParamCombos()[jyogaiPos];
					Sibori sibori = MHGlobal.koteiSiteiPanel.sibori;

					// Clicking an already fixed box unfixes it. It removes the combo's item 2 and
					// restores index 1 if the global PARAM Sibori's index for this part is 1, else
					// 0.
					if(cb.isSelected()){
						buttonGroup[bui].clearSelection();
						sibori.setFix(bui, null);
						int i = MHGlobal.PARAM.sibori.getIndex()[bui];
						
						for(int n = 2; n < combo.getItemCount(); n++)
							combo.removeItemAt(n);
						sibori.getIndex()[bui] = (i == 1)? 1 : 0;
					}else{
						// Fixes the clicked equipment: its name becomes the fix and combo item 2,
						// and the index becomes 2.
						cb.setSelected(true);
						sibori.setFix(bui, cb.getText());

						for(int n = 2; n < combo.getItemCount(); n++)
							combo.removeItemAt(n);
						combo.addItem(cb.getText());
						sibori.getIndex()[bui] = 2;
					}
					// Runs after setFix so the combo's action listener, when it fires, sees the
					// current fixed name.
					combo.setSelectedIndex(sibori.getIndex()[bui]);
					MHGlobal.koteiSiteiPanel.dispTotalSozai();
				}
				dm.fireTableDataChanged();
			} catch (Exception e1) {
				e1.printStackTrace();
			}
		}
	}
	
	/**
	 * Columns 1 and 2 both map to part 1, column 3 to part 0, and columns 4 to 6 to parts 2 to 4.
	 * Any other column falls back to part 0.
	 */
	private static int getBui(int column){
    	switch(column){
		case 3:
			return 0;
		case 1:
		case 2:
			return 1;
		case 4:
			return 2;
		case 5:
			return 3;
		case 6:
			return 4;
    	}
    	return 0;
	}

	  public void updateTable(SearchParam sp){

	    // New groups keep buttons of the previous rows out of the groups used by the new rows.
	    buttonGroup = new ButtonGroup[5];
	    for(int i = 0; i < buttonGroup.length; i++)
	    	buttonGroup[i] = new ButtonGroup();
	    List<ui.sibo.EquipLine> allLine = MHUIUtil.getEquipLine(sp, buttonGroup);
		JyogaiModel dm = (JyogaiModel) KoteiTable.this.getModel();
		dm.setData(allLine);

		dm.fireTableDataChanged();
	}

	/**
	 * Zero-pads to two digits so text sorting matches number order: 7 gives "07" and 12 gives
	 * "12".
	 */
	public static String toSortRare(int rare){
		return (rare >= 10)? Integer.toString(rare) : ("0" + Integer.toString(rare));
	}

	/**
	 * True as soon as any set is non-empty. An empty array gives false.
	 */
	public static boolean isNotNull(SiboriSet[] sibSet){
		boolean notNull = false;
		for(int i = 0; i < sibSet.length; i++)
			if(!sibSet[i].isEmpty()) { notNull = true; break; }
		return notNull;
	}
}
