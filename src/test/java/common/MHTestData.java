/*
 * Shared helpers for the GUI tests. load wipes the save directory and initialises MHMaster once
 * per JVM, and showTop builds and shows the main window on top of that. The other methods drive
 * Swing components by their visible text, and every UI change goes through edt, which blocks on
 * SwingUtilities.invokeAndWait, so each helper returns only after the event thread has run it.
 * search chains choose, a click on 検索 and waitSearch. runMain starts ui.MainTest in a separate JVM
 * so tests can check what a fresh start reads back from the saved files.
 */
package common;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import javax.swing.AbstractButton;
import javax.swing.JCheckBox;
import javax.swing.JMenuItem;
import javax.swing.JTextField;
import javax.swing.MenuSelectionManager;
import javax.swing.SwingUtilities;

import parser.MHMaster;

import ui.Main;
import ui.Top;
import ui.sim.OpeNorthPanel;
import ui.sim.SimViews;

/**
 * テスト用：同梱データ（作業ディレクトリ）のマスターと画面を一度だけ用意する
 */
public class MHTestData {

	/**
	 * Once true, later load calls in the same JVM return at once, so files saved by earlier tests
	 * are not deleted again.
	 */
	private static boolean loaded = false;

	public static synchronized void load() {
		if (loaded) {
			return;
		}
		// 前回のテストの保存データを消してから読む
		File[] saves = new File("save").listFiles();
		// listFiles gives null when the save directory does not exist, and then nothing is
		// deleted.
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
		// The window is built only on the first call, and later tests reuse the same Top and its
		// static panels.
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

	/** タブを選ぶ */
	public static void tab(final int index) throws Exception {
		edt(new Runnable() {
			public void run() {
				Top.jtp.setSelectedIndex(index);
			}
		});
	}

	/** 検索などのスレッドが終わり、画面の更新が済むまで待つ */
	public static void waitSearch() throws Exception {
		// Sleeps 50 ms before each check, and stops only when the 検索 button is visible and
		// MHGlobal.threadPool reports nothing running.
		do {
			Thread.sleep(50);
		} while (!SimViews.opeNorthPanel.search.isVisible() || MHGlobal.threadPool.isRunningAny());
		// The empty task on the event thread lets the screen updates already queued by the
		// finished search run before the caller reads the panels.
		edt(new Runnable() {
			public void run() {
			}
		});
	}

	/** 剣士・武器スロ自動で、スキル選択をこのスキルだけにする */
	public static void choose(final String... skills) throws Exception {
		edt(new Runnable() {
			public void run() {
				OpeNorthPanel n = SimViews.opeNorthPanel;
				// Index 0 of bslo and of each box combo is the cleared choice. Passing more skills
				// than row 0 has combos throws ArrayIndexOutOfBoundsException.
				n.typePanel.setValue(1);
				MHGlobal.PARAM.type = 1;
				n.bslo[0].setSelectedIndex(0);
				for (int i = 0; i < n.box[0].length; i++) {
					n.box[0][i].setSelectedIndex(0);
				}
				for (int i = 0; i < skills.length; i++) {
					n.box[0][i].setSelectedItem(skills[i]);
				}
			}
		});
	}

	/** 剣士・ガンナーの除外・固定を消し、剣士に戻す */
	public static void clearSibori() throws Exception {
		edt(new Runnable() {
			public void run() {
				// PARAM.type is switched to 2 and then to 1, so the sibori of each type is cleared
				// and applied to the south panel, and the loop ends on the same type that the
				// panel is then set to.
				for (int t = 2; t >= 1; t--) {
					MHGlobal.PARAM.type = t;
					MHGlobal.PARAM.sibori.clear();
					SimViews.opeSouthPanel.setJyogaiKoteiSetting();
				}
				SimViews.opeNorthPanel.typePanel.setValue(1);
			}
		});
		// Runs after the event-thread task has returned, so the save sees the cleared settings.
		MHSave.save();
	}

	/** 「検索」の下に表示されている「除外・固定を使う」にチェックがあるか */
	public static boolean jyogaiShown() {
		// Only visible components placed directly in the south panel are checked, so a hidden
		// checkbox with the same text is skipped. The first match decides the result.
		for (Component c : SimViews.opeSouthPanel.getComponents()) {
			if (c.isVisible() && c instanceof JCheckBox && "除外・固定を使う".equals(((JCheckBox) c).getText())) {
				return ((JCheckBox) c).isSelected();
			}
		}
		throw new AssertionError("除外・固定を使うがない");
	}

	/** スキルを選んで「検索」を押し、終わるまで待つ */
	public static void search(String... skills) throws Exception {
		choose(skills);
		click(SimViews.opeNorthPanel, "検索");
		waitSearch();
	}

	/** 画面の中の文字のボタンを押す */
	public static void click(final Container c, final String text) throws Exception {
		edt(new Runnable() {
			public void run() {
				AbstractButton b = findButton(c, text);
				if (b == null) {
					throw new AssertionError("ボタンがない: " + text);
				}
				b.doClick(0);
			}
		});
	}

	/**
	 * Depth-first in component order. A button must be showing to match, so buttons on a tab that
	 * is not selected are never found.
	 */
	private static AbstractButton findButton(Container c, String text) {
		for (Component child : c.getComponents()) {
			if (child instanceof AbstractButton && child.isShowing() && text.equals(((AbstractButton) child).getText())) {
				return (AbstractButton) child;
			}
			if (child instanceof Container) {
				AbstractButton b = findButton((Container) child, text);
				if (b != null) {
					return b;
				}
			}
		}
		return null;
	}

	/** 画面の中のこの型の部品を順に集める */
	public static void find(Container c, Class<?> type, List<Component> out) {
		// Also depth-first in component order, but with no visibility check, so the index passed
		// to textField counts hidden fields too.
		for (Component child : c.getComponents()) {
			if (type.isInstance(child)) {
				out.add(child);
			}
			if (child instanceof Container) {
				find((Container) child, type, out);
			}
		}
	}

	/** 画面の中の index 番目の入力欄 */
	public static JTextField textField(Container c, int index) {
		List<Component> fields = new ArrayList<Component>();
		find(c, JTextField.class, fields);
		// Throws IndexOutOfBoundsException when the container holds no more than index text
		// fields.
		return (JTextField) fields.get(index);
	}

	/** 入力欄に文字を入れて Enter を押す */
	public static void enter(final JTextField f, final String text) throws Exception {
		edt(new Runnable() {
			public void run() {
				f.setText(text);
				// setText fires no key event, so each KeyListener is called directly with a
				// synthetic Enter release. Listeners that react to other events are not reached.
				for (KeyListener l : f.getKeyListeners()) {
					l.keyReleased(new KeyEvent(f, KeyEvent.KEY_RELEASED, 0, 0, KeyEvent.VK_ENTER, '\n'));
				}
			}
		});
	}

	/** 部品を右クリックし、出たメニューの項目を選ぶ */
	public static void rightClickMenu(final Component c, final String item) throws Exception {
		edt(new Runnable() {
			public void run() {
				// A right-button release at (5,5) with the popup-trigger flag set, so listeners
				// that open a popup on release see it.
				c.dispatchEvent(new MouseEvent(c, MouseEvent.MOUSE_RELEASED, 0, 0, 5, 5, 1, true, MouseEvent.BUTTON3));
				// Every window is searched because the popup may sit in its own window. findButton
				// needs the item to be showing, so the menu must already be open.
				for (Window w : Window.getWindows()) {
					AbstractButton mi = findButton(w, item);
					if (mi instanceof JMenuItem) {
						mi.doClick(0);
						// 項目を押したメニューは閉じる
						MenuSelectionManager.defaultManager().clearSelectedPath();
						return;
					}
				}
				throw new AssertionError("メニューがない: " + item);
			}
		});
	}

	/** 別のJVMで起動して閉じ（ui.MainTest.main）、その出力を返す */
	public static String runMain() throws Exception {
		// The child runs with the same java binary and class path, and UTF-8 output, which is
		// decoded with the same charset below.
		Process p = new ProcessBuilder(new File(System.getProperty("java.home"), "bin/java").getPath(),
				"-Dfile.encoding=UTF-8", "-cp", System.getProperty("java.class.path"), "ui.MainTest")
				.redirectErrorStream(true).start();
		StringBuilder out = new StringBuilder();
		BufferedReader br = new BufferedReader(new InputStreamReader(p.getInputStream(), "UTF-8"));
		// Stderr is merged into stdout, and the output is read to its end before waitFor is
		// called.
		for (String line; (line = br.readLine()) != null;) {
			out.append(line).append('\n');
		}
		// A child that has not exited within 60 seconds after closing its output, or that exits
		// with a non-zero code, fails with its whole output as the message.
		if (!p.waitFor(60, TimeUnit.SECONDS) || p.exitValue() != 0) {
			throw new AssertionError(out.toString());
		}
		return out.toString();
	}

	/** メニュー名からスキルIDを返す */
	public static int skill(int type, String menuName) {
		if (type == 1) {
			// The menu name's position in the name list is looked up in the index list to give the
			// skill ID. Any type other than 1 uses the gunner lists.
			return MHMaster.SKILL_KEN_INDEX.get(MHMaster.SKILL_KEN_NAME.indexOf(menuName));
		}
		return MHMaster.SKILL_GUN_INDEX.get(MHMaster.SKILL_GUN_NAME.indexOf(menuName));
	}
}
