/*
 * Empty panel subclass; SimViews gives it a BorderLayout and fills it.
 */
package ui.sim;

import javax.swing.JPanel;

/**
 * シミュレーターの表示を行うパネル
 */
public class SimPanel extends JPanel {
    private static final long serialVersionUID = 1L;
}
