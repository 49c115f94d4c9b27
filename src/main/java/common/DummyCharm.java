/*
 * Charm with an empty name, built only from a slot count and skill pairs for charm searches.
 */
package common;

import parser.Charm;

/**
 * お守り検索用に、検索スキルの系統だけを持たせたお守り
 */
public class DummyCharm extends Charm {

	public DummyCharm(int slot, int[][] keis) {
		super("", slot, keis);
	}
}
