/*
 * Empty JSplitPane subclass whose size and divider MysetSize sets.
 */
package ui.set;

import javax.swing.JSplitPane;

/**
 * 装備セットタブの右側のJSplitPaneです。
 *
 */
public class MysetCenterRightPane extends JSplitPane {

	private static final long serialVersionUID = 1L;

}
