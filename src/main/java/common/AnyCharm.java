/*
 * Represents any charm with a given slot count in grouped searches; slot must be 0 to 3 to match
 * ANY_CHARM_NAME.
 */
package common;

import parser.Charm;

/**
 * まとめ検索用の「スロットNのお守り（何でも）」
 */
public class AnyCharm extends Charm {

	/** 登録お守りのIDと重ならないID（MHResult.idsの10bitの上端） */
	private static final int ANY_ID = 1020;

	public AnyCharm(int slot) {
		super(slot);
		this.name = MHConst.ANY_CHARM_NAME[slot];
		// Slot counts 0 to 3 give IDs 1020 to 1023.
		this.ID = ANY_ID + slot;
	}

	@Override
	public boolean isAny() {
		return true;
	}
}
