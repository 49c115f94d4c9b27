/*
 * Builds the deco tab: a DecoTable in a scroll pane at the centre and a DecoSiteiPanel on top,
 * publishing both through MHGlobal so the table's click listener can reach the panel.
 */
package ui.deco;

import common.MHGlobal;

import java.awt.BorderLayout;

import javax.swing.JPanel;
import javax.swing.JScrollPane;

public class DecoTablePanel extends JPanel {

	private static final long serialVersionUID = 1L;
	private DecoModel dm;

	public DecoTablePanel(){
		super(new BorderLayout());

		dm = new DecoModel();
		MHGlobal.decoTable = new DecoTable(dm);
		add(new JScrollPane(MHGlobal.decoTable), BorderLayout.CENTER);

		MHGlobal.decoSiteiPanel = new DecoSiteiPanel();
		add(MHGlobal.decoSiteiPanel, BorderLayout.NORTH);

	}
}
