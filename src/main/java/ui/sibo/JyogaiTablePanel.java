/*
 * Places a JyogaiTable in a scroll pane at the center and a JyogaiSiteiPanel above it. Both are
 * published through MHGlobal so the table's listener can reach the panel when a click arrives.
 */
package ui.sibo;

import common.MHGlobal;

import java.awt.BorderLayout;

import javax.swing.JPanel;
import javax.swing.JScrollPane;

public class JyogaiTablePanel extends JPanel {
	private static final long serialVersionUID = 1L;

	private JyogaiModel model;

	public JyogaiTablePanel() {
		super(new BorderLayout());

		model = new JyogaiModel();
		MHGlobal.jyogaiTable = new JyogaiTable(this.model);
		add(new JScrollPane(MHGlobal.jyogaiTable), BorderLayout.CENTER);
		MHGlobal.jyogaiSiteiPanel = new JyogaiSiteiPanel();
		add(MHGlobal.jyogaiSiteiPanel, BorderLayout.NORTH);
	}
}
