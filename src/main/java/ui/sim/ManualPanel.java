/*
 * Builds a panel that shows MHConst.MANUAL1 and MANUAL2 in two line-wrapped text areas. Each area
 * sits in its own scroll pane, so long text scrolls on its own. The areas are public, so code
 * outside can reach their text.
 */
package ui.sim;

import common.MHConst;

import java.awt.GridLayout;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

public class ManualPanel extends JPanel {

	private static final long serialVersionUID = 1L;
	public JTextArea firstMessageArea1 = new JTextArea(MHConst.MANUAL1);
	public JTextArea firstMessageArea2 = new JTextArea(MHConst.MANUAL2);
	
	public ManualPanel(){
		firstMessageArea1.setLineWrap(true);
		firstMessageArea1.setFont(MHConst.FONT_PLAIN_MANUAL);
		JScrollPane firstScPanel1 = new JScrollPane(firstMessageArea1);
		firstMessageArea2.setLineWrap(true);
		firstMessageArea2.setFont(MHConst.FONT_PLAIN_MANUAL);
		JScrollPane firstScPanel2 = new JScrollPane(firstMessageArea2);
		// A GridLayout built with no arguments puts both panes in one row with equal widths.
		setLayout(new GridLayout());
		add(firstScPanel1);
		add(firstScPanel2);
		
	}

}
