/*
 * Static helpers that apply fixed layout settings to panels of the set tab.
 */
package ui.set;

import java.awt.Dimension;

import javax.swing.border.EmptyBorder;

/**
 * 装備セットタブのサイズを設定します。
 *
 */
public class MysetSize {
	/** 計算結果部分の幅 */
	private static final int RESULT_X = 263;
	
	/** スキル部分の高さ */
	private static final int RESULT_SKILL_Y = 120;
	
	/**
	 * 装備セットタブの全体パネルのサイズを設定します。
	 */
	public static void setSize(MysetMainPanel mainPanel){
		mainPanel.setBorder(new EmptyBorder(0, 0, 0, 0));
	}
	
	/**
	 * 計算結果+スキル+個別防御の全体パネルのサイズを設定します。
	 */
	public static void setSize(MysetCenterRightPane crPane){
		crPane.setPreferredSize(new Dimension(RESULT_X, 0));
		// The divider sits 120 pixels in, and resize weight 0 sends any extra space to the second
		// component, keeping the first at that size.
		crPane.setDividerLocation(RESULT_SKILL_Y);
		crPane.setDividerSize(3);
		crPane.setResizeWeight(0);
		crPane.setBorder(new EmptyBorder(0, 0, 0, 0));
	}
}
