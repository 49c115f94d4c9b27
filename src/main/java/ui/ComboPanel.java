/*
 * Wraps a combo box in a panel and forwards selection and listener registration to it, so callers
 * can treat the panel as the combo box.
 */
package ui;

import common.MHComboBox;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ActionListener;
import java.awt.event.MouseListener;

import javax.swing.JComboBox;
import javax.swing.JPanel;

/**
 * スキル選択のコンボボックスを載せたパネル
 */
public class ComboPanel extends JPanel {

	private static final long serialVersionUID = 1L;

	private JComboBox combo;

	public ComboPanel(String[] items) {
		super(new BorderLayout());
		combo = new MHComboBox(items);
		// Shows up to 25 entries before the drop-down list scrolls.
		combo.setMaximumRowCount(25);
		add(combo, BorderLayout.CENTER);
		// Sets the bounds directly to 130 by 25 instead of sizing from the content.
		setSize(new Dimension(130, 25));
	}

	public void addActionListener(ActionListener l) {
		// Only the combo box's action events reach the listener; the panel adds none of its own.
		combo.addActionListener(l);
	}

	/** 右クリックはコンボボックスの上で起きるのでそちらにも渡す */
	@Override
	public synchronized void addMouseListener(MouseListener l) {
		super.addMouseListener(l);
		combo.addMouseListener(l);
	}

	public int getSelectedIndex() {
		return combo.getSelectedIndex();
	}

	public void setSelectedIndex(int index) {
		combo.setSelectedIndex(index);
	}

	public void setSelectedItem(Object item) {
		combo.setSelectedItem(item);
	}
}
