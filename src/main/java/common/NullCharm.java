/*
 * Represents an empty charm: isNull reports true, and every display name returns a fixed "none"
 * label.
 */
package common;

import parser.Charm;

public class NullCharm extends Charm {

    public NullCharm() {
    	super(0);
    	this.name = "なし";
    }

    @Override
    public boolean isNull() {
        return true;
    }

    @Override
    public String getDispName() {
		return "なし";
	}
    @Override
    public String getDispName2() {
		return "なし";
	}
    @Override
	public String getSimpleName() {
		return "護石なし";
	}
}
