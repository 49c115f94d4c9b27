/*
 * Shows a right-click popup on a filter combo that has its fixed equipment, item 2, selected. The
 * popup holds the equipment's name and its detail menu, looked up by the part derived from the
 * combo's exclusion position.
 */
package ui.deco;

import event.MHEventListener;

import java.awt.event.MouseEvent;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPopupMenu;
import javax.swing.SwingUtilities;

import parser.Equip;
import parser.MHMaster;

import util.MHUIUtil;

public class SiboriMigiClick extends MHEventListener {

	private JPopupMenu jpm;
	private int bui;

	public SiboriMigiClick(int type, int jyogaiPos){
		jpm = new JPopupMenu();
		bui = MHUIUtil.convertJyogaiPosToBui(jyogaiPos);
		
	}

	@Override
	public void exMouseReleased(MouseEvent mouseevent) {

		JComboBox source = (JComboBox) mouseevent.getSource();
        if (SwingUtilities.isRightMouseButton(mouseevent)){

        	// A fresh popup on each release, so entries from an earlier click never carry over.
        	jpm = new JPopupMenu();
        	if(source != null && source.getSelectedIndex() == 2){
        		String choice = (String)source.getItemAt(2);
        		// The item 2 name is looked up among the equipment for this part, and the popup
        		// shows only when that entry is not a null equipment.
        		Equip eq = MHMaster.ALLEQUIP.get(bui).get(choice);
            	if(!eq.isNull()){
        			jpm.add(new JLabel("　■" + choice + "■"));
    				MHUIUtil.addDetailMenu(jpm, eq);
            		jpm.show(mouseevent.getComponent(), mouseevent.getX(), mouseevent.getY());
            	}
        	}
		}
    }
}
