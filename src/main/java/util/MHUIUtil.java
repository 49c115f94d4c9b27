/*
 * Shared Swing helpers for the search-condition and result screens. Small converters swap
 * selection values between the ごり押し and 除外 positions, and two checks scan the global
 * MHGlobal.PARAM.sibori index. addDetailMenu appends separators and bold labels describing an
 * equip or deco, including material names resolved through MHMaster.SOZAI. getEquipLine filters
 * MHMaster.ALLEQUIP by the search parameters and repeatedly takes heads of five per-block lists so
 * that equipment sharing a sort name lands on the same EquipLine row.
 */
package util;

import common.MHConst;
import common.MHGlobal;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.ButtonGroup;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JSeparator;

import rendavex.SearchParam;

import parser.Deco;
import parser.Equip;
import parser.EquipBlock;
import parser.MHMaster;

import ui.sibo.EquipLine;

/**
 * UI関連の共通メソッド
 */
public class MHUIUtil {

	/**
	 * 条件指定画面の「ごり押し」の状態をアルゴリズムに応じて、除外の方に変換する<br>
	 * 0と1を入れ替え、それ以外はそのまま返す
	 *
	 * @param buiJisuType ごり押し指定の際の選択値
	 * @return 除外指定の際の選択値
	 */
	public static int convertBuiToJyogaiPos(int buiJisuType) {

		// The two converters are inverses of each other, so a round trip returns the original
		// value.
		switch (buiJisuType) {

			case 0:
				return 1;

			case 1:
				return 0;
			default:
				return buiJisuType;
		}
	}

	/**
	 * 条件指定画面の「除外」の状態をアルゴリズムに応じて、ごり押しの方に変換する<br>
	 * 0と1を入れ替え、それ以外はそのまま返す
	 *
	 * @param jyogaiSiteiType 除外指定の際の選択値
	 * @return ごり押し指定の際の選択値
	 */
	public static int convertJyogaiPosToBui(int jyogaiSiteiType) {
		switch (jyogaiSiteiType) {

			case 0:
				return 1;

			case 1:
				return 0;
			default:
				return jyogaiSiteiType;
		}
	}

	/**
	 * 結果画面のテーブルから見た列番号をもとに、デフォルトに即してごり押しに変換する
	 */
	public static int convertTableColToBui(int col) {

		// Columns 1 and 2 both map to 1; any column outside 1 to 6, including 0, yields 0 just
		// like column 3.
		int buiPos = 0;

		switch (col) {
			case 1:
				buiPos = 1;
				break;

			case 2:
				buiPos = 1;
				break;

			case 3:
				buiPos = 0;
				break;

			case 4:
				buiPos = 2;
				break;

			case 5:
				buiPos = 3;
				break;

			case 6:
				buiPos = 4;
				break;
		}

		return buiPos;
	}

	/**
	 * 除外指定があるか判定する
	 *
	 * @return true:除外あり
	 */
	public static boolean isJyogaiSetting() {

		// Reads the shared global search parameters, so the answer follows whatever state PARAM
		// holds at call time; value 1 marks exclusion.
		for (int i : MHGlobal.PARAM.sibori.getIndex()) {
			if (i == 1) {
				return true;
			}
		}

		return false;
	}

	/**
	 * こだわり指定があるか判定する
	 *
	 * @return true：こだわり指定あり
	 */
	public static boolean isKoteiSetting() {

		// Same scan as isJyogaiSetting, but value 2 marks a こだわり setting.
		for (int i : MHGlobal.PARAM.sibori.getIndex()) {
			if (i == 2) {
				return true;
			}
		}

		return false;
	}

	/**
	 * 指定した装備の詳細情報を指定メニューに追加する
	 *
	 * @param parentMenu 詳細情報を追加したい親Menu
	 * @param equip      対象装備
	 */
	public static void addDetailMenu(JComponent parentMenu, Equip equip) {

		// Nothing is added for a null equip or one whose isNull() is true.
		if (equip == null || equip.isNull()) {
			return;
		}

		parentMenu.add(new JSeparator());
		parentMenu.add(new JSeparator());

		parentMenu.add(createLabel("【詳細情報】　" + equip.getRankString()));
		// The defense after the arrow is shown as 0 when isAny() is true.
		parentMenu.add(createLabel(String.format("　レア:%d スロ:%d 防:%d→%d ", //
				equip.rare, equip.slot, equip.beforDefense, equip.isAny() ? 0 : equip.defense)));
		parentMenu.add(createLabel(String.format("　火%d 水%d 氷%d 雷%d 龍%d 計%d ", //
				equip.resistFire, equip.resistWater, equip.resistIce, equip.resistThunder, equip.resistDragon,
				equip.getTotalTaisei())));

		parentMenu.add(new JSeparator());
		parentMenu.add(createLabel("【スキル系統】"));
		for (String skillKei : equip.getKeiList()) {
			parentMenu.add(createLabel(skillKei));
		}

		// Material rows are [material id, count]; the name is padded with full-width spaces to
		// width 8 and the count right-aligned to two digits.
		int[][] sozaiA = equip.getSozaiA();
		int sozaiACount = sozaiA.length;
		if (sozaiACount > 0) {
			parentMenu.add(new JSeparator());
			parentMenu.add(createLabel("【素材】"));
			for (int i = 0; i < sozaiACount; i++) {
				StringBuilder builder = new StringBuilder();
				if (i < sozaiACount) {
					int[] sozai = sozaiA[i];
					String sozaiName = MHMaster.SOZAI.get(sozai[0]);
					builder.append("　");
					builder.append(MHNameUtil.padRight(sozaiName, '　', 8));
					builder.append(" ×");
					builder.append(String.format("%2d", sozai[1]));
				}
				parentMenu.add(createLabel(builder.toString()));
			}
		}

		// The second material list gets its own separators and heading in the same row format.
		int[][] sozaiB = equip.getSozaiB();
		int sozaiBCount = sozaiB.length;
		if (sozaiBCount > 0) {
			parentMenu.add(new JSeparator());
			parentMenu.add(createLabel("【素材】"));
			for (int i = 0; i < sozaiBCount; i++) {
				StringBuilder builder = new StringBuilder();
				if (i < sozaiBCount) {
					int[] sozai = sozaiB[i];
					String sozaiName = MHMaster.SOZAI.get(sozai[0]);
					builder.append("　");
					builder.append(MHNameUtil.padRight(sozaiName, '　', 8));
					builder.append(" ×");
					builder.append(String.format("%2d", sozai[1]));
				}
				parentMenu.add(createLabel(builder.toString()));
			}
		}
	}

	/**
	 * 指定した装飾品の詳細情報を指定メニューに追加する
	 *
	 * @param parentMenu 詳細情報を追加したい親Menu
	 * @param deco       対象装飾品
	 */
	public static void addDetailMenu(JComponent parentMenu, Deco deco) {

		// Unlike the equip overload, only null is rejected here.
		if (deco == null) {
			return;
		}

		parentMenu.add(new JSeparator());
		parentMenu.add(new JSeparator());

		parentMenu.add(createLabel("【詳細情報】　" + deco.getRankString()));
		parentMenu.add(createLabel(String.format("　スロ:%d レア:%d", deco.slot, deco.rare)));

		parentMenu.add(new JSeparator());
		parentMenu.add(createLabel("【スキル系統】"));
		for (String skillKei : deco.getKeiList()) {
			parentMenu.add(createLabel(skillKei));
		}

		int[][] sozaiA = deco.getSozaiA();
		int sozaiACount = sozaiA.length;
		if (sozaiACount > 0) {
			parentMenu.add(new JSeparator());
			parentMenu.add(createLabel("【素材】"));
			for (int i = 0; i < sozaiACount; i++) {
				StringBuilder builder = new StringBuilder();
				if (i < sozaiACount) {
					int[] sozai = sozaiA[i];
					String sozaiName = MHMaster.SOZAI.get(sozai[0]);
					builder.append("　");
					builder.append(MHNameUtil.padRight(sozaiName, '　', 8));
					builder.append(" ×");
					builder.append(String.format("%2d　", sozai[1]));
				}
				parentMenu.add(createLabel(builder.toString()));
			}
		}

		int[][] sozaiB = deco.getSozaiB();
		int sozaiBCount = sozaiB.length;
		if (sozaiBCount > 0) {
			parentMenu.add(new JSeparator());
			parentMenu.add(createLabel("【素材】"));
			for (int i = 0; i < sozaiBCount; i++) {
				StringBuilder builder = new StringBuilder();
				if (i < sozaiBCount) {
					int[] sozai = sozaiB[i];
					String sozaiName = MHMaster.SOZAI.get(sozai[0]);
					builder.append("　");
					builder.append(MHNameUtil.padRight(sozaiName, '　', 8));
					builder.append(" ×");
					builder.append(String.format("%2d", sozai[1]));
				}
				parentMenu.add(createLabel(builder.toString()));
			}
		}
	}

	/**
	 * 素材名→必要数を見やすい文字列に整形する
	 *
	 * @param sozaiMap 整形元のデータ
	 * @return 整形結果
	 */
	public static String formatSozai(Map<String, Integer> sozaiMap) {

		StringBuilder builder = new StringBuilder();

		// Each entry becomes one line, "name count", in the map's iteration order; the trailing
		// newline is removed, and an empty map gives "なし".
		for (String name : sozaiMap.keySet()) {
			builder.append(name);
			builder.append(" ");
			builder.append(sozaiMap.get(name));
			builder.append("\n");
		}

		if (builder.length() > 0) {
			builder.delete(builder.length() - 1, builder.length());
		} else {
			builder.append("なし");
		}

		return builder.toString();
	}

	/**
	 * 素材名→必要数を見やすい文字列に整形する（差分用）
	 *
	 * @param sozaiMap 整形元のデータ
	 * @return 整形結果
	 */
	public static String formatSozai2(Map<String, Integer> sozaiMap) {

		StringBuilder builder = new StringBuilder();

		// Same layout as formatSozai, with "×" joining the name and count.
		for (String name : sozaiMap.keySet()) {
			builder.append(name);
			builder.append("×");
			builder.append(sozaiMap.get(name));
			builder.append("\n");
		}

		if (builder.length() > 0) {
			builder.delete(builder.length() - 1, builder.length());
		} else {
			builder.append("なし");
		}

		return builder.toString();
	}

	/**
	 * 太字サイズのラベルを作成する
	 *
	 * @param text 表示文字列
	 * @return JLabel
	 */
	public static JLabel createLabel(String text) {
		// Delegates to createBoldLabel, so every label in the detail menus is bold.
		return createBoldLabel(text);
	}

	/**
	 * 通常サイズのラベルを作成する
	 *
	 * @param text 表示文字列
	 * @return JLabel
	 */
	public static JLabel createPlainLabel(String text) {

		JLabel label = new JLabel(text);
		label.setFont(MHConst.FONT_PLAIN);

		return label;
	}

	/**
	 * 太字サイズのラベルを作成する
	 *
	 * @param text 表示文字列
	 * @return JLabel
	 */
	public static JLabel createBoldLabel(String text) {

		JLabel label = new JLabel(text);
		label.setFont(MHConst.FONT_BOLD);

		return label;
	}

	/**
	 * 検索対象の条件から、マッチした装備を行に整形し、チェックボックスのグループと一緒に返す
	 */
	public static List<EquipLine> getEquipLine(SearchParam param, ButtonGroup[] checkGroups) {

		List<EquipLine> lineList = new ArrayList<>();

		// The blocks are copied into new lists because the loop below removes entries as they are
		// placed.
		EquipBlock ava = MHMaster.ALLEQUIP.subset(param);
		List<List<Equip>> list2 = new ArrayList<>();

		// Block 1 goes first because list2 position 0 feeds two row slots; list2 positions 1 to 4
		// feed slots 2 to 5.
		list2.add(new ArrayList<>(ava.get(1)));
		list2.add(new ArrayList<>(ava.get(0)));
		list2.add(new ArrayList<>(ava.get(2)));
		list2.add(new ArrayList<>(ava.get(3)));
		list2.add(new ArrayList<>(ava.get(4)));

		// Each pass builds one row, and at least one list head is always removed, so the loop
		// ends. rankNameList is never empty, and every name in it is the head of some list.
		while (!isEmpty(list2)) {
			// For every sort name found at a list head, the next loop records the deepest column
			// at which it first appears across all lists.
			Map<String, Integer> map = new HashMap<>();
			for (List<Equip> blockArray : list2) {
				if (blockArray.isEmpty()) {
					continue;
				}

				map.put(blockArray.get(0).getSortName(), 0);
			}

			for (String rankName : map.keySet()) {
				int maxCol = 0;
				for (List<Equip> blockArray : list2) {
					// Only the first occurrence per list counts, hence the break.
					for (int col = 0; col < blockArray.size(); col++) {
						Equip equip = blockArray.get(col);
						if (rankName.equals(equip.getSortName())) {
							if (maxCol < col) {
								maxCol = col;
							}
							break;
						}
					}
				}
				map.put(rankName, maxCol);
			}

			// Names with the smallest depth form this row. Example: if A heads every list it
			// appears in (depth 0) and B sits at column 2 in another list, only A items are placed
			// now and B waits.
			int min = Integer.MAX_VALUE;
			for (int i : map.values()) {
				if (i < min) {
					min = i;
				}
			}

			List<String> rankNameList = new ArrayList<>();
			for (String blockName : map.keySet()) {
				if (min == map.get(blockName)) {
					rankNameList.add(blockName);
				}
			}

			Equip[] lineEquip = new Equip[6];
			List<Equip> kubiList = list2.get(0);
			// Up to two consecutive heads of the first list can fill slots 0 and 1 when their sort
			// names match.
			for (int i = 0; i < 2; i++) {
				if (!kubiList.isEmpty()) {
					Equip equip = kubiList.get(0);
					if (rankNameList.contains(equip.getSortName())) {
						lineEquip[i] = equip;
						kubiList.remove(equip);
					}
				}
			}

			// Each other list contributes at most its head; slots whose head does not match stay
			// null.
			for (int i = 1; i < list2.size(); i++) {
				List<Equip> blockArray = list2.get(i);
				if (!blockArray.isEmpty()) {
					Equip equip = blockArray.get(0);
					if (rankNameList.contains(equip.getSortName())) {
						lineEquip[i + 1] = equip;
						blockArray.remove(equip);
					}
				}
			}

			// Every row receives the same checkGroups array.
			lineList.add(new EquipLine(param.sibori, checkGroups, lineEquip));
		}

		return lineList;
	}

	/**
	 * True only when every block list is empty.
	 */
	private static boolean isEmpty(List<List<Equip>> orign) {
		for (List<Equip> arr : orign) {
			if (!arr.isEmpty()) {
				return false;
			}
		}
		return true;
	}

}
