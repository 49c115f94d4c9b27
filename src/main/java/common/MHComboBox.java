/*
 * Combo box built from an item array, with the shared plain font applied.
 */
package common;

import javax.swing.JComboBox;

/**
 * 共通のコンボボックス
 */
public class MHComboBox extends JComboBox {

	private static final long serialVersionUID = 1L;

	public MHComboBox(Object[] items) {
		super(items);
		setFont(MHConst.FONT_PLAIN);
	}
}
