/*
 * Models a weapon by its slot count alone, using that count as its ID.
 */
package common;

import parser.Equip;

/**
 * 武器（スロット数のみ）
 */
public class BukiEquip extends Equip {

	public BukiEquip(int slot) {
		super(slot);
		this.bui = 5;
		this.ID = slot;
	}
}
