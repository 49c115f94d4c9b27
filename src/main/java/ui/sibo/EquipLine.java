/*
 * Builds one table row from a group of equipment pieces: slot 0 holds a rarity number, and each
 * later slot holds a checkbox for one piece or a shared blank label where no piece is given. Rows
 * are ordered by the highest piece ID they contain.
 */
package ui.sibo;

import common.MHConst;

import javax.swing.ButtonGroup;
import javax.swing.JCheckBox;
import javax.swing.JLabel;

import parser.Equip;
import parser.Sibori;

import util.MHUIUtil;

public class EquipLine implements Comparable<EquipLine>{

	private Object[] checks;
	private int maxId;
	/**
	 * One label instance fills every empty slot of every row.
	 */
	private static final JLabel nullLabel = new JLabel();

	public EquipLine(Sibori sibori, ButtonGroup[] bg, Equip... equips) {
		checks = new Object[equips.length + 1];
		int rare = 0;
		for (int i = 0; i < equips.length; i++) {
			Equip equip = equips[i];

			if (equip == null) {
				this.checks[i + 1] = nullLabel;
			} else {
				JCheckBox jcb = new JCheckBox(equip.name);
				this.checks[i + 1] = jcb;
				jcb.setFont(MHConst.FONT_PLAIN);
				// rare ends up as the rarity of the last non-null piece, or 0 if every piece is
				// null.
				rare = equip.rare;

				// Without button groups, a box starts checked unless its name is in the excluded
				// set for its part; with groups, it joins its column's group and is checked only
				// when it is that part's fixed piece.
				if (bg == null) {
					jcb.setSelected(!sibori.getOutSets()[equip.bui]
							.contains(equip.name));
				} else {
					int column = MHUIUtil.convertTableColToBui(i+1);
					bg[column].add(jcb);
					String target = sibori.getFixEquips()[equip.bui];
					boolean isChecked = equip.name.equals(target);
					jcb.setSelected(isChecked);
				}
			}
		}
		this.checks[0] = rare;
		// Stays -1 when every piece is null, so such rows sort first.
		maxId = -1;
		for (Equip eq : equips) {
			if (eq != null && eq.ID > maxId) {
				maxId = eq.ID;
			}
		}

	}

	public Object[] get() {
		return checks;
	}

	@Override
	public int compareTo(EquipLine arg0) {
		if (maxId > arg0.maxId) {
			return 1;
		} else if (maxId < arg0.maxId) {
			return -1;
		} else {
			return 0;
		}
	}

}
