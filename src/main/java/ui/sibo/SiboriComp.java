package ui.sibo;

import java.util.Comparator;

import parser.Equip;

/**
 * Orders equipment by rarity, then sort name, then name.
 */
public class SiboriComp implements Comparator<Equip> {
	public int compare(Equip e1, Equip e2) {
		// Rarity is compared as a number first, so rare 2 sorts before rare 10.
		if (e1.rare > e2.rare) {
			return 1;
		} else if (e1.rare < e2.rare) {
			return -1;
		} else {
			int f = e1.sortName.compareTo(e2.sortName);
			if (f != 0) {
				return f;
			} else {
				return e1.name.compareTo(e2.name);
			}
		}
	}
}
