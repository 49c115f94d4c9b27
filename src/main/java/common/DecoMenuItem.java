/*
 * Menu item that carries one decoration so the handler can read it back with getDeco.
 */
package common;

import javax.swing.JMenuItem;

import parser.Deco;

/**
 * 装飾品を除外するメニュー
 */
public class DecoMenuItem extends JMenuItem {

	private static final long serialVersionUID = 1L;

	private Deco deco;

	public DecoMenuItem(Deco deco) {
		super("除外装飾品に追加する");
		this.deco = deco;
	}

	public Deco getDeco() {
		return deco;
	}
}
