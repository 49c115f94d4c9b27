/*
 * Shows decorations as a table whose first column is a fixed 100-pixel label column and whose
 * other columns are check boxes. Clicking a check cell flips that box and mirrors the change into
 * slot 5 of the deco panel's Sibori exclusion set and into the matching combo. updateTable reloads
 * the rows from MHMaster.ALLDECO filtered by a SearchParam. prepareRenderer paints unchecked boxes
 * in the exclusion color, using default colors captured once at construction.
 */
package ui.deco;

import common.MHConst;
import common.MHGlobal;

import java.awt.Color;
import java.awt.Component;
import java.util.Set;

import javax.swing.JCheckBox;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

import rendavex.SearchParam;

import parser.MHMaster;
import parser.Sibori;

import ui.sibo.CheckRenderer;

public class DecoTable extends JTable {

	private static final long serialVersionUID = 1L;
	private Color nfColor, nbColor;

	public DecoTable(DecoModel dm) {
		super(dm);

		addMouseListener(new DecoMigiClick(this));

		TableColumnModel tcm = this.getColumnModel();
		TableColumn column = tcm.getColumn(0);
		column.setMinWidth(100);
		column.setMaxWidth(100);
		for(int i = 1; i<tcm.getColumnCount(); i++)
			tcm.getColumn(i).setCellRenderer(new CheckRenderer());
		ListSelectionModel listSelectionModel = this.getSelectionModel();
		listSelectionModel.addListSelectionListener(new CheckListener());

		this.getTableHeader().setReorderingAllowed(false);
		this.getTableHeader().setResizingAllowed(false);

		setColor();
	}

	/**
	 * Captures the table's default colors once, so checked boxes can be painted with them after
	 * unchecked ones were given the exclusion background.
	 */
	private void setColor() {
		nfColor = getForeground();
		nbColor = getBackground();
	}

	@Override
	public Component prepareRenderer(TableCellRenderer r, int row, int column) {
		Component c = super.prepareRenderer(r, row, column);
		// Unchecked means excluded and gets JYOGAI_COLOR. Both branches set foreground and
		// background, so neither state keeps the other's colors.
		if (c instanceof JCheckBox) {
			if(((JCheckBox)c).isSelected()){
				c.setForeground(nfColor);
				c.setBackground(nbColor);
			}
			else{
				c.setForeground(nfColor);
				c.setBackground(MHConst.JYOGAI_COLOR);
			}
		} else {
			//チェックボックス以外のセルは太字・黒で表示
			c.setFont(MHConst.FONT_BOLD);
			c.setForeground(Color.BLACK);
		}
		return c;
	}

	public void updateTable(SearchParam sp){

		DecoModel dm = (DecoModel) this.getModel();
		// Replaces the model's data with the decorations matching sp, then fires a full data
		// change so every row repaints.
		dm.setData(MHMaster.ALLDECO.subset(sp).getDecoMap(), sp);
		dm.fireTableDataChanged();
	}

	private class CheckListener implements ListSelectionListener {
		public void valueChanged(ListSelectionEvent e) {
		    try {
				// Skips events fired while the selection is still changing, so one click toggles a
				// box once.
				if (e.getValueIsAdjusting()){
					return;
				}

				int row = getSelectedRow();
				if (row < 0){
					return;
				}
				int column = getSelectedColumn();
				// Column 0 holds the label, so only columns 1 and up can toggle.
				if(column == 0)	return;
				AbstractTableModel dm = (AbstractTableModel) DecoTable.this.getModel();
				Object obj = dm.getValueAt(row, column);

				if (!(obj instanceof JCheckBox))
					return;

				JCheckBox cb = (JCheckBox) obj;

				if (cb != null){
					// The model hands back the check box object itself, so flipping it here
					// changes what the table shows on the next repaint.
					cb.setSelected(!cb.isSelected());
					Sibori sibori = MHGlobal.decoSiteiPanel.sibori;
					Set<String> out = sibori.getOutSets()[5];

					// Checked means included, so its text leaves the out set; unchecking adds it
					// back.
					if(cb.isSelected()) out.remove(cb.getText());
					else				out.add(cb.getText());

					// Index 0 when nothing is excluded, else 1. Unchecking one box in an empty set
					// gives size 1, so index 1. The same index goes into Sibori and the visible
					// combo at position 5.
					int index = (out.isEmpty())? 0 : 1;
					sibori.getIndex()[5] = index;
					MHGlobal.decoSiteiPanel.combos.getParamCombos()[5].setSelectedIndex(index);
				}
				dm.fireTableDataChanged();
			} catch (Exception e1) {
				e1.printStackTrace();
			}
		}
	}
}
