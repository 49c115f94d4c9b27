/*
 * Button with the shared plain font, no margin and a 65 by 25 size.
 */
package ui;

import common.MHConst;

import java.awt.Dimension;
import java.awt.Insets;

import javax.swing.JButton;

/**
 * 共通のボタン（配置先がnullレイアウトなので自分で大きさを決める）
 */
public class MHButton extends JButton {

	private static final long serialVersionUID = 1L;

	public MHButton(String text) {
		super(text);
		setFont(MHConst.FONT_PLAIN);
		// A zero margin leaves the full width for the label.
		setMargin(new Insets(0, 0, 0, 0));
		setSize(new Dimension(65, 25));
	}
}
