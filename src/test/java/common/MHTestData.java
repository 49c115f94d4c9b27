package common;

import java.io.File;

import parser.MHMaster;

/**
 * テスト用：同梱データ（作業ディレクトリ）のマスターを一度だけ読み込む
 */
public class MHTestData {

	private static boolean loaded = false;

	public static synchronized void load() {
		if (loaded) {
			return;
		}
		// 前回のテストの保存データを消してから読む
		File[] saves = new File("save").listFiles();
		if (saves != null) {
			for (File f : saves) {
				f.delete();
			}
		}
		MHMaster.init();
		loaded = true;
	}

	/** メニュー名からスキルIDを返す */
	public static int skill(int type, String menuName) {
		if (type == 1) {
			return MHMaster.SKILL_KEN_INDEX.get(MHMaster.SKILL_KEN_NAME.indexOf(menuName));
		}
		return MHMaster.SKILL_GUN_INDEX.get(MHMaster.SKILL_GUN_NAME.indexOf(menuName));
	}
}
