/*
 * Handles a change in one filter combo, identified by type and part. It stores the chosen index in
 * sibori.index, falling back to 0 when the chosen option has nothing behind it, and refreshes the
 * material totals when tab 2 is showing.
 */
package ui.deco;

import common.MHGlobal;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JComboBox;

import parser.Sibori;

import ui.Top;

import util.MHUIUtil;

public class SiboriComboChange implements ActionListener {

	private int type, bui;
	private Sibori sibori;
	/**
	 * Shared by all instances. setSelectedIndex below fires this listener again, and the flag
	 * stops that re-entry.
	 */
	private static boolean updating = false;

	public SiboriComboChange(int type, int jyogaiPos, Sibori sibori){
		this.type = type;
		bui = MHUIUtil.convertJyogaiPosToBui(jyogaiPos);
		this.sibori = sibori;
	}

	public void actionPerformed(ActionEvent e) {
		if (updating) return;
		updating = true;

		JComboBox combo = (JComboBox)e.getSource();
		int index = combo.getSelectedIndex();
		// Index 1 needs a non-empty exclusion set and index 2 needs a fixed equipment name. For
		// example, choosing 2 with a null fixEquip entry stores 0.
		if(index == 1 && sibori.outSet[type][bui].isEmpty())
			index = 0;
		else if (index == 2 && sibori.fixEquip[type][bui] == null)
			index = 0;

		combo.setSelectedIndex(index);
		sibori.index[type][bui] = index;
		if(Top.jtp.getSelectedIndex() == 2)	{
			MHGlobal.koteiSiteiPanel.dispTotalSozai();
		}
		updating = false;
	}
}
