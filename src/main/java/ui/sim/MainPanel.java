/*
 * Switches the panel between cards named "manual" and "result". dispManual casts the layout, so
 * any layout other than CardLayout makes it throw ClassCastException.
 */
package ui.sim;

import java.awt.CardLayout;

import javax.swing.JPanel;

public class MainPanel extends JPanel {

	private static final long serialVersionUID = 1L;
	
	public void dispManual(boolean disp){
		String dispManualStr = "manual";
		if(!disp){
			dispManualStr="result";
		}
		CardLayout layout = (CardLayout)getLayout();
		layout.show(this,dispManualStr);
	}

}
