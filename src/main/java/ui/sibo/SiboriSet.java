/*
 * A sorted equipment set ordered by SiboriComp. Equips that tie on rarity, sort name and name are
 * treated as duplicates.
 */
package ui.sibo;

import java.util.Collection;
import java.util.TreeSet;

import parser.Equip;

public class SiboriSet extends TreeSet<Equip> {
	private static final long serialVersionUID = 1L;

	public SiboriSet() {
		super(new SiboriComp());
	}

	public SiboriSet(Collection<Equip> c) {
		super(new SiboriComp());
		addAll(c);
	}

}
