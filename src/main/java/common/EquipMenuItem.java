/*
 * Menu item that pairs one piece of equipment with one action: exclude, fix or expand. The action
 * picks the label, and a shared handler branches on isJyogai, isKotei and isTenkai.
 */
package common;

import javax.swing.JMenuItem;

import parser.Equip;

/**
 * 装備に対する処理（除外・固定・展開）のメニュー
 */
public class EquipMenuItem extends JMenuItem {

	private static final long serialVersionUID = 1L;

	public enum Syori {
		JYOGAI, KOTEI, TENKAI
	}

	private Equip aequip;
	private Syori syori;

	public EquipMenuItem(Equip aequip, Syori syori) {
		super(syori == Syori.JYOGAI ? "除外装備に追加する" : syori == Syori.KOTEI ? "固定装備に設定する" : "この装備で展開する");
		this.aequip = aequip;
		this.syori = syori;
	}

	public Equip getAequip() {
		return aequip;
	}

	public boolean isJyogai() {
		return syori == Syori.JYOGAI;
	}

	public boolean isKotei() {
		return syori == Syori.KOTEI;
	}

	public boolean isTenkai() {
		return syori == Syori.TENKAI;
	}
}
