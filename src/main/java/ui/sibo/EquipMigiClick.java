/*
 * On a right-click over the table, looks up the piece named by the clicked checkbox in the master
 * equipment map for that column's part, then shows a popup with the piece's name and its detail
 * menu.
 */
package ui.sibo;

import event.MHEventListener;

import java.awt.event.MouseEvent;

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPopupMenu;
import javax.swing.JTable;
import javax.swing.SwingUtilities;

import parser.Equip;
import parser.MHMaster;

import util.MHUIUtil;

public class EquipMigiClick extends MHEventListener {

	private JPopupMenu jpm = new JPopupMenu();
	private JTable table;

	public EquipMigiClick(JTable table) {
		this.table = table;
	}

	@Override
	public void exMouseReleased(MouseEvent e) {
		if (SwingUtilities.isRightMouseButton(e)) {
			int column = table.columnAtPoint(e.getPoint());
			int row = table.rowAtPoint(e.getPoint());
			int bui = MHUIUtil
					.convertTableColToBui(table.convertColumnIndexToModel(column));
			// columnAtPoint and rowAtPoint return -1 when the point falls outside the table.
			if (row < 0 || column < 0){
				return;
			}
			Object value = table.getValueAt(row, column);
			// Empty slots hold a JLabel and the rarity column holds a number, so clicks there stop
			// here.
			if (!(value instanceof JCheckBox)) {
				return;
			}
			JCheckBox jcb = (JCheckBox) value;
			String equipName = jcb.getText();
			Equip target = MHMaster.ALLEQUIP.get(bui).get(equipName);
			if (target == null || target.isNull()) {
				return;
			}
			// A new menu is built for each click, so entries from earlier clicks do not pile up.
			jpm = new JPopupMenu();
			jpm.add(new JLabel("　■" + target.name + "■"));
			MHUIUtil.addDetailMenu(jpm, target);

			jpm.show(e.getComponent(), e.getX(), e.getY());
		}
	}

}
