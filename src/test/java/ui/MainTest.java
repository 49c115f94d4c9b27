/*
 * main is the entry point that runMain starts in a separate JVM. It launches the application as
 * Main does and waits for the window. It then prints the tab titles, the size of ALLEQUIP.get(0),
 * the 除外・固定を使う state after switching types, every charm and every myset, and finally sends
 * WINDOW_CLOSING. Tests in several classes search this printed text, so the line formats are part
 * of what they assert.
 */
package ui;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import common.MHTestData;

import java.awt.event.WindowEvent;
import java.io.File;

import javax.swing.AbstractButton;
import javax.swing.SwingUtilities;

import org.junit.Test;

import parser.Charm;
import parser.MHMaster;

import rendavex.MHDecoResult;

import ui.set.MysetViews;
import ui.sim.SimViews;

public class MainTest {

	/** 子プロセス：Mainと同じく起動し、タブと読み込んだデータを出力してからウィンドウを閉じる */
	public static void main(String[] args) throws Exception {
		Main.main(args);
		// Polls every 100 ms until Main has created Top and it is showing.
		while (Main.top == null || !Main.top.isShowing()) {
			Thread.sleep(100);
		}
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				StringBuilder sb = new StringBuilder("tabs=");
				for (int i = 0; i < Top.jtp.getTabCount(); i++) {
					sb.append(Top.jtp.getTitleAt(i)).append(i < Top.jtp.getTabCount() - 1 ? "," : "");
				}
				System.out.println(sb);
				System.out.println("equips=" + MHMaster.ALLEQUIP.get(0).size());
				// ガンナー、剣士の順に切り替えたときの「除外・固定を使う」
				StringBuilder jyogai = new StringBuilder("jyogai=");
				for (int t = 2; t >= 1; t--) {
					((AbstractButton) SimViews.opeNorthPanel.typePanel.getComponent(t - 1)).doClick(0);
					jyogai.append(MHTestData.jyogaiShown()).append(t == 2 ? "," : "");
				}
				System.out.println(jyogai);
				for (Charm charm : MHMaster.ALLCHARM) {
					System.out.println("charm=" + charm.getSaveString());
				}
				for (MHDecoResult r : MysetViews.mysetListPane.model.getAllData()) {
					System.out.println("myset=" + r.getMHResult().mysetAddInfo.name + "," + r.getMHResult().mysetAddInfo.memo
							+ "," + r.getMHResult().get(1).name + "," + r.getMHResult().charm.getSaveMysetString() + "," + r);
				}
				// Closing goes through the normal window-closing path, and the test below expects
				// INIT.txt and LAYOUT.txt to exist afterwards.
				Main.top.dispatchEvent(new WindowEvent(Main.top, WindowEvent.WINDOW_CLOSING));
			}
		});
	}

	@Test
	public void startsWithSixTabsAndSavesOnClose() throws Exception {
		File init = new File("save/INIT.txt");
		File layout = new File("save/LAYOUT.txt");
		// Both files are deleted first, so their existence after the run shows that the child
		// wrote them.
		init.delete();
		layout.delete();
		String out = MHTestData.runMain();
		assertTrue(out, out.contains("tabs=検索,除外,固定,装飾品,お守り,マイセット\nequips=7\n"));
		assertFalse(out, out.contains("Exception"));
		assertTrue(init.exists());
		assertTrue(layout.exists());
	}
}
