package ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.event.WindowEvent;
import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.util.concurrent.TimeUnit;

import javax.swing.SwingUtilities;

import org.junit.Test;

import parser.MHMaster;

public class MainTest {

	/** 子プロセス：Mainと同じく起動し、タブとデータを出力してからウィンドウを閉じる */
	public static void main(String[] args) throws Exception {
		Main.main(args);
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
				Main.top.dispatchEvent(new WindowEvent(Main.top, WindowEvent.WINDOW_CLOSING));
			}
		});
	}

	@Test
	public void startsWithSixTabsAndSavesOnClose() throws Exception {
		File init = new File("save/INIT.txt");
		File layout = new File("save/LAYOUT.txt");
		init.delete();
		layout.delete();

		Process p = new ProcessBuilder(new File(System.getProperty("java.home"), "bin/java").getPath(), "-Dfile.encoding=UTF-8", "-cp",
				System.getProperty("java.class.path"), MainTest.class.getName()).redirectErrorStream(true).start();
		StringBuilder out = new StringBuilder();
		BufferedReader br = new BufferedReader(new InputStreamReader(p.getInputStream(), "UTF-8"));
		for (String line; (line = br.readLine()) != null;) {
			out.append(line).append('\n');
		}
		assertTrue(p.waitFor(60, TimeUnit.SECONDS));
		assertEquals(out.toString(), 0, p.exitValue());
		assertTrue(out.toString(), out.toString().contains("tabs=検索,除外,固定,装飾品,お守り,マイセット\nequips=7\n"));
		assertFalse(out.toString(), out.toString().contains("Exception"));
		assertTrue(init.exists());
		assertTrue(layout.exists());
	}
}
