/*
 * Empty JPanel for the set tab; MysetSize only clears its border.
 */
package ui.set;

import javax.swing.JPanel;

/**
 * 装備セットタブのメインパネルです。
 *
 */
public class MysetMainPanel extends JPanel {

	private static final long serialVersionUID = 1L;
	
	public MysetMainPanel(){
		super();
	}
}
