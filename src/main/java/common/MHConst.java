/*
 * Holds the constants the program shares: body-part names, armor file names, placeholder equipment
 * for grouped searches, result text formats, help text, colors and fonts. The ANY_EQUIP table is
 * filled by a static block when the class loads, and AnyEquip.getAnyEquip later reads it back.
 * RESULT_FORMAT needs at least 26 arguments. Head and body use indices 4 to 7 but appear in
 * reverse order, the skill text is index 23, and the charm name and slots are 24 and 25.
 * RESULT_SIMPLE_FORMAT uses indices 0 to 10, with index 9 printed last.
 */
package common;

import java.awt.Color;
import java.awt.Font;
import java.text.MessageFormat;

/**
 * 定数
 */
public class MHConst {

	/** 部位名（添字は部位番号：0胴 1頭 2腕 3腰 4脚 5装飾品 6お守り） */
	public static final String[] BUI_NAME = { "胴", "頭", "腕", "腰", "脚", "装飾品", "お守り" };

	/** 防具ファイル（部位番号順：胴 頭 腕 腰 脚） */
	public static final String[] EQUIP_FILES = { "MH3EQUIP_BODY.csv", "MH3EQUIP_HEAD.csv", "MH3EQUIP_ARM.csv",
			"MH3EQUIP_WST.csv", "MH3EQUIP_LEG.csv" };

	/** まとめ装備 [部位][スロット数]（スロット0は胴系統倍化） */
	public static final AnyEquip[][] ANY_EQUIP = new AnyEquip[5][4];
	static {
		// Fills all 5 by 4 cells, so each part gets slot counts 0 to 3, and the slot 0 entry of
		// each part becomes the body-doubling placeholder.
		for (int bui = 0; bui < ANY_EQUIP.length; bui++) {
			for (int slot = 0; slot < ANY_EQUIP[bui].length; slot++) {
				ANY_EQUIP[bui][slot] = new AnyEquip(bui, slot);
			}
		}
	}

	/** まとめお守りの名前（添字はスロット数） */
	public static final String[] ANY_CHARM_NAME = { "スロ0お守り", "スロ1お守り", "スロ2お守り", "スロ3お守り" };

	/** タイプ名（0両方 1剣士 2ガンナー） */
	public static final String[] TYPE_NAME = { "共通", "剣士", "ガンナー" };
	/** 性別名（0両方 1男性 2女性） */
	public static final String[] SEX_NAME = { "共通", "男性", "女性" };

	/** 結果の文章 */
	public static final MessageFormat RESULT_FORMAT = new MessageFormat(
			"【{1}／{0}】武器スロ{2}　空きスロ{3}\n"
			+ "頭　：{4}［{5}］\n"
			+ "胴　：{6}［{7}］\n"
			+ "腕　：{8}［{9}］\n"
			+ "腰　：{10}［{11}］\n"
			+ "脚　：{12}［{13}］\n"
			+ "お守り：{24}［{25}］\n"
			+ "装飾品：{14}\n"
			+ "防御力：{15}→{16}\n"
			+ "耐性：火{17} 水{18} 雷{19} 氷{20} 龍{21} 計{22}\n"
			+ "【スキル】\n{23}");

	/** 結果の文章（省略版） */
	public static final MessageFormat RESULT_SIMPLE_FORMAT = new MessageFormat(
			"{1}{0} 武器ｽﾛ{2} {3}\n{4},{5},{6},{7},{8},{10}\n{9}");

	/** 使い方（検索） */
	public static final String MANUAL1 = "【使い方】\n"
			+ "１．上のスキル選択で、発動させたいスキルを選びます（８つまで）。\n"
			+ "２．剣士／ガンナー、男性／女性、武器スロ・装飾品、進行度（港☆・村☆）を選びます。"
			+ "武器スロの「自動」は、装飾品なし、武器スロなし、１、２、３の順に結果が出るまで検索します。\n"
			+ "３．「検索」で、スキルが発動する防具の組み合わせを探します。検索中は「中断」で止められます。\n"
			+ "４．結果の行を選ぶと装飾品の組み合わせが、装飾品の行を選ぶとスキル系統の合計と結果の文章が表示されます。\n"
			+ "５．防具で発動できないときは、お守り検索になり、発動に足りるお守りを乱数テーブルから探して表示します。\n\n"
			+ "【左下の設定】\n"
			+ "・除外・固定を使う：除外、固定、装飾品、お守りのタブの設定を検索に使います。\n"
			+ "・まとめ装備検索：スキルに関係しない防具をスロット数ごとにまとめます。\n"
			+ "・乱数テーブル：お守り検索で探すテーブルです。\n"
			+ "・頑張り度：結果の件数の上限です。\n\n"
			+ "「使い方」ボタンで、この説明と結果の表示を切り替えます。";

	/** 使い方（右クリックと各タブ） */
	public static final String MANUAL2 = "【右クリック】\n"
			+ "・スキル選択：クリア、最近使ったスキル、カテゴリ別、追加スキル検索（今の条件でさらに発動できるスキルを探します）。\n"
			+ "・検索結果：その防具のみ表示、除外して表示、数値の列は以上で絞り込み、１つ戻る、全て表示する、"
			+ "まとめ装備の展開、除外装備に追加、固定装備に設定、マイセットに追加。\n"
			+ "・結果の文章：コピー、省略版コピー、合計素材をコピー。\n\n"
			+ "【タブ】\n"
			+ "・除外：チェックを外した防具は検索に使いません。\n"
			+ "・固定：部位ごとに必ず使う防具を選びます。合計の耐性、スキル、素材も表示します。\n"
			+ "・装飾品：チェックを外した装飾品は検索に使いません。\n"
			+ "・お守り：持っているお守りを「お守り登録」で登録し、↑↓削除並替で整理します。チェックを外すと検索に使いません。\n"
			+ "・マイセット：結果から追加した装備セットです。名前とメモを書け、右クリックで検索条件に戻せます。\n"
			+ "各タブの「ＯＫ」で設定を決めて検索に戻り、「キャンセル」で変更を取り消します。\n"
			+ "設定、除外、固定、お守り、マイセットは save フォルダに保存されます。";

	/** 除外の背景色 */
	public static final Color JYOGAI_COLOR = new Color(0xD3D3D3);
	/** 固定の背景色 */
	public static final Color KOTEI_COLOR = new Color(0xFFE4B5);

	/**
	 * Twelve-point dialog fonts for ordinary and bold text.
	 */
	public static final Font FONT_PLAIN = new Font(Font.DIALOG, Font.PLAIN, 12);
	public static final Font FONT_BOLD = new Font(Font.DIALOG, Font.BOLD, 12);
	/**
	 * Same settings as FONT_PLAIN, but a separate constant for the manual text.
	 */
	public static final Font FONT_PLAIN_MANUAL = new Font(Font.DIALOG, Font.PLAIN, 12);
	/** 結果の文章は全角空白で揃えるので等幅 */
	public static final Font FONT_PLAIN_RESULT = new Font(Font.MONOSPACED, Font.PLAIN, 12);
	/**
	 * Smaller ten-point variant of the plain font.
	 */
	public static final Font FONT_PLAIN_MINI = new Font(Font.DIALOG, Font.PLAIN, 10);
}
