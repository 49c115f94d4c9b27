/*
 * Tracks free armour slots while decorations are placed. dou is the body's free slot total, aki
 * counts free slots of size 1 to 3, and oneDeco counts slot-1 decorations, which can fill any
 * leftover capacity. set(MHDecoResult) seeds the state and reports whether it fits, set(Deco) and
 * getAddDecoInstance add one more decoration, and getAkiState reports whether the slot-1
 * decorations still fit.
 */
package parser;

import rendavex.MHDecoResult;

import util.MHArraysUtil;

/**
 * 装飾品を配置する空きスロットの状態
 *
 */
public class EmptySlot {
	/** 胴の空きスロ */
	public int dou;
	/**
	 * index0はスロ1、index1はスロ2、index2はスロ3に対応。
	 */
	public int[] aki = new int[3];
	/** スロ1デコの使用数 */
	public int oneDeco;
	/** 倍化スロの数 */
	public int baikaCount;

	public EmptySlot() {
	}

	public void add(int slot) {
		if (slot > 0) {
			aki[slot - 1]++;
		}
	}



	/**
	 * 枠付きデコを入れて配置可能になった状態にする
	 * つまりは開始段階の設定
	 *
	 * @param result
	 */
	public boolean set(MHDecoResult result) {

		// 大スロットをセット
		for (Deco temp : result.getDouDecos()) {
			// Body decorations use only the body's slots; dou below zero means they do not fit.
			dou -= temp.slot;
		}

		if (dou < 0) {
			return false;
		}

		// 小スロットをセット
		for (Deco deco : result.getOtherDecos()) {
			switch (deco.slot) {
			case 1:
				// スロ1は単品で載せる
				oneDeco++;
				break;
			case 2:
				// スロ2はスロ2に優先的に載せて、スロ3by2も可能
				if (aki[1] > 0) {
					aki[1]--;
				} else if (aki[2] > 0) {
					// A size-2 decoration in a size-3 slot leaves one size-1 slot free.
					aki[2]--;
					aki[0]++;
				} else {
					return false;
				}
				break;
			case 3:
				// スロ3はスロ3優先で
				if (aki[2] > 0) {
					aki[2]--;
				} else {
					return false;
				}
				break;
			}
		}

		return isOneDecoOK();
	}

	public void set(Deco deco) {

		switch (deco.slot) {
		case 1:
			// スロ1
			oneDeco++;
			break;
		case 2:
			// スロ2はスロ2に優先的に載せて、スロ3by2も可能
			if (aki[1] > 0) {
				aki[1]--;
			} else if (aki[2] > 0) {
				aki[2]--;
				aki[0]++;
			} else {
				// ありえないとは思うが。
				aki[1]--;
			}
			break;
		case 3:
			// スロ3はスロ3優先で
			if (aki[2] > 0) {
				aki[2]--;
			} else {
				aki[2]--;
			}
			break;
		}
	}


	private boolean isOneDecoOK() {
		// Slot-1 decorations can use any leftover capacity. Example: dou 1 with aki {1, 1, 0}
		// gives 1 + 1 + 2 = 4, so up to four of them fit.
		if (oneDeco <= dou + aki[0] + aki[1] * 2 + aki[2] * 3) {
			return true;
		}
		return false;
	}

	public int getAkiState() {
		// Negative counts come from set(Deco) placing a decoration with no slot of its size left,
		// and mark the state as not fitting.
		if (aki[1] < 0 || aki[2] < 0) {
			return -1;
		}

		// Unlike isOneDecoOK, dou is not counted here.
		int totalAki = aki[0] + aki[1] * 2 + aki[2] * 3;
		if (totalAki < oneDeco) {
			return -1;
		} else if (totalAki > oneDeco) {
			return 1;
		} else {
			return 0;
		}
	}

	public EmptySlot getAddDecoInstance(Deco deco) {
		// Works on a copy, so this state stays unchanged.
		EmptySlot slot = this.clone();
		slot.set(deco);
		return slot;
	}

	@Override
	public EmptySlot clone() {
		EmptySlot clone = new EmptySlot();
		clone.dou = dou;
		clone.aki = MHArraysUtil.copyOf(aki, aki.length);
		clone.oneDeco = oneDeco;
		clone.baikaCount = baikaCount;

		return clone;
	}
}
