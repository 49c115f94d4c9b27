/*
 * Split pane that adds no behaviour to JSplitPane.
 */
package ui.sim;

import javax.swing.JSplitPane;

public class ResultPane extends JSplitPane{

	private static final long serialVersionUID = 1L;

}
