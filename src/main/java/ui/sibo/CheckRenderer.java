/*
 * Renders each table cell by returning the cell value itself as the component, so a row's stored
 * JCheckBox or JLabel is painted directly.
 */
package ui.sibo;

import java.awt.Component;

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

public class CheckRenderer extends DefaultTableCellRenderer {

	private static final long serialVersionUID = 1L;

	@Override
	public Component getTableCellRendererComponent(JTable table, Object obj,
			boolean isSelected, boolean hasFocus, int row, int column) {
		if(obj instanceof JCheckBox){
			return (JCheckBox) obj;
		}else{
			// A null value passes this cast and is returned as null.
			return (JLabel) obj;
		}
	}

}
