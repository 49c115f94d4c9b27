/*
 * Empty JSplitPane subclass used as the split pane of the set tab.
 */
package ui.set;

import javax.swing.JSplitPane;

/**
 * 装備セットタブのJSplitPaneです。
 *
 */
public class MysetCenterPane extends JSplitPane {

	private static final long serialVersionUID = 1L;

}
