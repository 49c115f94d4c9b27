/*
 * Row of radio buttons in one group whose value is the 1-based index of the selected button.
 * Action and mouse listeners added to the panel are attached to every button, and the first button
 * starts selected.
 */
package ui;

import common.MHConst;

import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseListener;

import javax.swing.ButtonGroup;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

/**
 * 横並びのラジオボタン（値は1から）
 */
public class RadioPanel extends JPanel {

	private static final long serialVersionUID = 1L;

	private JRadioButton[] buttons;

	public RadioPanel(String[] labels) {
		super(new FlowLayout(FlowLayout.LEFT, 0, 0));
		ButtonGroup group = new ButtonGroup();
		// labels must be non-empty, because button 0 is selected below.
		buttons = new JRadioButton[labels.length];
		for (int i = 0; i < labels.length; i++) {
			buttons[i] = new JRadioButton(labels[i]);
			buttons[i].setFont(MHConst.FONT_PLAIN);
			group.add(buttons[i]);
			add(buttons[i]);
		}
		buttons[0].setSelected(true);
		setSize(new Dimension(130, 25));
	}

	public void addActionListener(ActionListener l) {
		for (JRadioButton button : buttons) {
			button.addActionListener(l);
		}
	}

	/** 右クリックはボタンの上で起きるのでそちらにも渡す */
	@Override
	public synchronized void addMouseListener(MouseListener l) {
		super.addMouseListener(l);
		for (JRadioButton button : buttons) {
			button.addMouseListener(l);
		}
	}

	/** 選択中の値（1から） */
	public int getValue() {
		for (int i = 0; i < buttons.length; i++) {
			if (buttons[i].isSelected()) {
				return i + 1;
			}
		}
		// Falls back to 1 when no button is selected, for example after
		// ButtonGroup.clearSelection.
		return 1;
	}

	/** 値（1から）を選択する。イベントは起きない */
	public void setValue(int value) {
		// A value of 3 selects buttons[2]; 0, or any value above the button count, is out of
		// range.
		buttons[value - 1].setSelected(true);
	}

	/** このパネルのボタンのイベントか */
	public boolean isToggleEvent(ActionEvent e) {
		for (JRadioButton button : buttons) {
			// Compares by identity, so a listener shared among panels can tell which panel fired.
			if (e.getSource() == button) {
				return true;
			}
		}
		return false;
	}
}
