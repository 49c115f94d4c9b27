/*
 * Installs MHHandler for uncaught exceptions, loads master data on the main thread, then builds
 * and shows the window on the Swing event thread.
 */
package ui;

import event.MHHandler;

import javax.swing.SwingUtilities;

import parser.MHMaster;

/**
 * 起動
 */
public class Main {

	/** メインウィンドウ */
	public static Top top;

	public static void main(String[] args) {
		Thread.setDefaultUncaughtExceptionHandler(new MHHandler());
		// 画面はマスターデータを読んでから作る
		MHMaster.init();
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				top = new Top();
				top.setVisible(true);
			}
		});
	}
}
