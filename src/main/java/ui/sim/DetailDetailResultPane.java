/*
 * Declares a split pane subclass that adds nothing to JSplitPane.
 */
package ui.sim;

import javax.swing.JSplitPane;

public class DetailDetailResultPane extends JSplitPane {
	
	private static final long serialVersionUID = 1L;

}
