/*
 * Represents any armor piece of one body part with a given slot count in grouped searches, and
 * slot 0 is a placeholder that doubles body skills.
 */
package common;

import parser.Equip;
import parser.Item;

/**
 * まとめ検索用の「スロットNの装備（何でも）」
 */
public class AnyEquip extends Equip {

	/** 実装備のIDと重ならないID（MHResult.idsの9bitの上端） */
	private static final int ANY_ID = 508;

	public AnyEquip(int bui, int slot) {
		super(slot);
		this.bui = bui;
		// Slot counts 0 to 3 give IDs 508 to 511 for every body part.
		this.ID = ANY_ID + slot;
		if (slot == 0) {
			// スロット0は胴系統倍化の装備
			this.name = "胴系統倍化";
			this.keis = new int[][] { { Item.BAIKA_ITEM, Item.BAIKA_ITEM } };
			this.baika = true;
		}
	}

	@Override
	public boolean isAny() {
		return true;
	}

	/**
	 * 名前から部位のまとめ装備を返す。まとめ装備でなければnull
	 */
	public static AnyEquip getAnyEquip(String name, int bui) {
		// Scans the four entries built for that part, so bui must be 0 to 4.
		for (AnyEquip equip : MHConst.ANY_EQUIP[bui]) {
			if (equip.name.equals(name)) {
				return equip;
			}
		}
		return null;
	}
}
