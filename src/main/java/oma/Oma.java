package oma;

/**
 * お守りの種類ごとの定義（スキル表、スロット表、分類名）
 */
public interface Oma {

	/** 種類の番号（NumberCharmBlock.OMASの添字） */
	public int getId();

	/** 第2スキルが付く乱数（100分率）の下限 */
	public int getSecondSkillBorder();

	/** 護石名と必要な値 {名前, 値} の高い順 */
	public Object[][] getBunrui();

	/** 第1スキル {系統名, 最小, 最大} */
	public Object[][] getSkill1Table();

	/** 第2スキル {系統名, 最小, 最大} */
	public Object[][] getSkill2Table();

	/** 評価値ごとのスロット数の境界 */
	public int[][] getSlotTable();
}
