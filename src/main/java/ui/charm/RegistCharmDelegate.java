/*
 * Callback through which the charm editor hands over a built charm or asks to close.
 */
package ui.charm;

import parser.Charm;

public interface RegistCharmDelegate {

	/**
	 * newCharm is null when the editor had slot 0 and no valid skill.
	 */
	public void register(Charm newCharm);

	public void close();
}
