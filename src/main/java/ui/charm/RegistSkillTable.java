/*
 * Shows a RegistSkillModel with single-cell selection, a minimum width of 80 for each of the
 * eleven columns, and column 0 drawn in header colours as a row label. RegistCharmView reads the
 * selected row and column on mouse press to pick a skill.
 */
package ui.charm;

import java.awt.Component;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

public class RegistSkillTable extends JTable {

	// 列の幅
	private int[] SIZE = {80,80,80,80,80,80,80,80,80,80,80};

	public RegistSkillTable(RegistSkillModel model) {
		super(model);
		// Cell selection lets a click address one cell, so getSelectedRow and getSelectedColumn
		// identify the pressed skill.
		this.setSelectionMode(ListSelectionModel.SINGLE_INTERVAL_SELECTION);
		this.setCellSelectionEnabled(true);
		this.setRowSelectionAllowed(true);

		// セルの設定
		TableColumnModel columnModel = getColumnModel();
		// Only the minimum is set, so columns can still grow; the model must supply at least
		// eleven columns.
		for ( int i=0; i<SIZE.length; i++ ) {
			TableColumn column = columnModel.getColumn(i);
			column.setMinWidth(SIZE[i]);
		}
		columnModel.getColumn(0).setCellRenderer(new RowHeaderRenderer(getTableHeader()));


	}


	/**
	 * Copies the header's colours and font once, when it is built, and ignores isSelected, so
	 * column 0 never shows the selection colour.
	 */
	class RowHeaderRenderer extends JLabel implements TableCellRenderer {
		public RowHeaderRenderer(JTableHeader header) {
		    setOpaque(true);
		    setHorizontalAlignment(CENTER);
		    setForeground(header.getForeground());
		    setBackground(header.getBackground());
		    setFont(header.getFont());
		  }

		@Override
		public Component getTableCellRendererComponent(JTable table,
				Object value, boolean isSelected, boolean hasFocus, int row,
				int column) {
			// The value must be a String or null; any other type makes this cast throw.
			setText((String) value);
			return this;
		}
	}
}
