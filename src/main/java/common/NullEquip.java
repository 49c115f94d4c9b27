/*
 * Represents an empty equipment slot, named 装備なし, whose isNull reports true.
 */
package common;

import parser.Equip;

public class NullEquip extends Equip {

    public NullEquip() {
    	super(0);
    	this.name = "装備なし";
    }

    @Override
    public boolean isNull() {
        return true;
    }
}
