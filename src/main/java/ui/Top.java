/*
 * Builds the main window with six tabs. A change listener commits the condition panel of the tab
 * being left and initializes the one being entered. Start-up then loads skill history, applies
 * saved exclusion and fixed settings for both types, and shows the selected my-set. Closing the
 * window runs MHSave.save before the process exits.
 */
package ui;

import common.MHConst;
import common.MHGlobal;
import common.MHMyset;
import common.MHSave;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JFrame;
import javax.swing.JTabbedPane;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import skill.MHSkillRireki;

import ui.charm.CharmTablePanel;
import ui.deco.DecoTablePanel;
import ui.fix.KoteiTablePanel;
import ui.set.MysetViews;
import ui.sibo.JyogaiTablePanel;
import ui.sim.SimViews;
import ui.sim.Size;

/**
 * メインウィンドウ
 */
public class Top extends JFrame {

	private static final long serialVersionUID = 1L;

	/** タブ（0検索 1除外 2固定 3装飾品 4お守り 5マイセット） */
	public static JTabbedPane jtp = new JTabbedPane();

	/** 直前に選択していたタブ */
	private int beforeTab = 0;

	public Top() {
		super("MH3G スキルシミュレータ");
		jtp.addTab("検索", SimViews.simView);
		jtp.addTab("除外", new JyogaiTablePanel());
		jtp.addTab("固定", new KoteiTablePanel());
		jtp.addTab("装飾品", new DecoTablePanel());
		jtp.addTab("お守り", new CharmTablePanel());
		jtp.addTab("マイセット", MysetViews.mysetMainPane);
		jtp.setFont(MHConst.FONT_PLAIN);
		add(jtp);

		// 絞り込みタブは、入るときに現在の条件を写し、出るときに確定する
		jtp.addChangeListener(new ChangeListener() {
			public void stateChanged(ChangeEvent e) {
				// beforeTab changes only in this listener, so the commit goes to the tab just
				// left. Tabs 0 and 5 have no condition panel, so both switches skip them.
				switch (beforeTab) {
				case 1: MHGlobal.jyogaiSiteiPanel.commit(); break;
				case 2: MHGlobal.koteiSiteiPanel.commit(); break;
				case 3: MHGlobal.decoSiteiPanel.commit(); break;
				case 4: MHGlobal.charmSiteiPanel.commit(); break;
				}
				// Commit runs before init, so a panel's changes are stored before the next panel
				// reads the shared state.
				beforeTab = jtp.getSelectedIndex();
				switch (beforeTab) {
				case 1: MHGlobal.jyogaiSiteiPanel.init(); break;
				case 2: MHGlobal.koteiSiteiPanel.init(); break;
				case 3: MHGlobal.decoSiteiPanel.init(); break;
				case 4: MHGlobal.charmSiteiPanel.init(); break;
				}
			}
		});

		// 「使い方」の状態に合わせて説明か結果を表示する
		SimViews.mainPanel.dispManual(SimViews.opeNorthPanel.sibori.isSelected());
		// スキル履歴も起動時に読む（INIT.txtを読むと除外・固定の選択も読み直すため、後からは読まない）
		MHSkillRireki.getInstance();
		// 保存していた除外・固定があれば、剣士・ガンナーそれぞれで使い、今の種別のものを表示する
		int type = MHGlobal.PARAM.type;
		for (int t = 1; t <= 2; t++) {
			MHGlobal.PARAM.type = t;
			SimViews.opeSouthPanel.setJyogaiKoteiSetting();
		}
		MHGlobal.PARAM.type = type;
		// Runs after the type is restored, so the combo boxes shown match the current type.
		SimViews.opeSouthPanel.setComboVisible();
		// 最初から選ばれているマイセットの名前とメモを表示する（一覧の作成時には入力欄がまだない）
		MHMyset.setNameTableToText();
		Size.setSize(this);

		// 閉じるときに設定を保存して終了
		setDefaultCloseOperation(JFrame.DO_NOTHING_ON_CLOSE);
		addWindowListener(new WindowAdapter() {
			@Override
			public void windowClosing(WindowEvent e) {
				MHSave.save();
				System.exit(0);
			}
		});
	}
}
