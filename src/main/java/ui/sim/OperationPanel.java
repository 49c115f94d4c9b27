/*
 * Adds nothing to JPanel beyond a serialization version id.
 */
package ui.sim;

import javax.swing.JPanel;

/**
 * 各種操作パネルの基底クラス
 */
public class OperationPanel extends JPanel {
	private static final long serialVersionUID = 1L;
}
