package common;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.awt.event.MouseEvent;
import java.io.File;

import javax.swing.JMenuItem;
import javax.swing.SwingUtilities;

import parser.MHMaster;

import ui.Main;
import ui.Top;
import ui.sim.SimViews;

/**
 * テスト用：同梱データ（作業ディレクトリ）のマスターと画面を一度だけ用意する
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

	/** Mainと同じ画面を作って表示する */
	public static synchronized void showTop() throws Exception {
		load();
		if (Main.top == null) {
			edt(new Runnable() {
				public void run() {
					Main.top = new Top();
					Main.top.setVisible(true);
				}
			});
		}
	}

	/** 画面の操作をイベントスレッドで行う */
	public static void edt(Runnable r) throws Exception {
		SwingUtilities.invokeAndWait(r);
	}

	/** 検索などのスレッドが終わり、画面の更新が済むまで待つ */
	public static void waitSearch() throws Exception {
		do {
			Thread.sleep(50);
		} while (!SimViews.opeNorthPanel.search.isVisible() || MHGlobal.threadPool.isRunningAny());
		edt(new Runnable() {
			public void run() {
			}
		});
	}

	/** 部品を右クリックし、出たメニューの項目を選ぶ */
	public static void rightClickMenu(final Component c, final String item) throws Exception {
		edt(new Runnable() {
			public void run() {
				c.dispatchEvent(new MouseEvent(c, MouseEvent.MOUSE_RELEASED, 0, 0, 5, 5, 1, true, MouseEvent.BUTTON3));
				for (Window w : Window.getWindows()) {
					JMenuItem mi = findItem(w, item);
					if (mi != null) {
						mi.doClick(0);
						return;
					}
				}
				throw new AssertionError("メニューがない: " + item);
			}
		});
	}

	private static JMenuItem findItem(Container c, String item) {
		for (Component child : c.getComponents()) {
			if (child instanceof JMenuItem && child.isShowing() && item.equals(((JMenuItem) child).getText())) {
				return (JMenuItem) child;
			}
			if (child instanceof Container) {
				JMenuItem mi = findItem((Container) child, item);
				if (mi != null) {
					return mi;
				}
			}
		}
		return null;
	}

	/** メニュー名からスキルIDを返す */
	public static int skill(int type, String menuName) {
		if (type == 1) {
			return MHMaster.SKILL_KEN_INDEX.get(MHMaster.SKILL_KEN_NAME.indexOf(menuName));
		}
		return MHMaster.SKILL_GUN_INDEX.get(MHMaster.SKILL_GUN_NAME.indexOf(menuName));
	}
}
