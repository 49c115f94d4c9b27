/*
 * Builds the kotei tab: a KoteiTable in a scroll pane at the centre and a KoteiSiteiPanel on top,
 * published through MHGlobal for the table's click listener and the combo listeners.
 */
package ui.fix;

import common.MHGlobal;

import java.awt.BorderLayout;

import javax.swing.JPanel;
import javax.swing.JScrollPane;

import ui.sibo.JyogaiModel;

public class KoteiTablePanel extends JPanel {

	private static final long serialVersionUID = 1L;
	private JyogaiModel dm;

	public KoteiTablePanel(){
		super(new BorderLayout());

		dm = new JyogaiModel();
		MHGlobal.koteiTable = new KoteiTable(dm);
		add(new JScrollPane(MHGlobal.koteiTable), BorderLayout.CENTER);

		MHGlobal.koteiSiteiPanel = new KoteiSiteiPanel();
		add(MHGlobal.koteiSiteiPanel, BorderLayout.NORTH);
	}
}
