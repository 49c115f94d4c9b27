/*
 * Shows one saved equipment set's calculation result as text and offers a right-click menu over
 * it. setResult stores the search parameters and both result objects in fields and renders the
 * text. The inner ResultClick listener reads those fields to copy full, shortened or material text
 * to the system clipboard, or to add an equipment piece or decoration to the global exclusion or
 * fixed settings. Before changing those settings, setType pushes the set's stored type and sex
 * into the simulator's global parameters and panels.
 */
package ui.set;

import common.DecoMenuItem;
import common.EquipMenuItem;
import common.MHConst;
import common.MHGlobal;

import event.MHEventListener;

import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.StringSelection;
import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;
import java.util.Set;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;

import rendavex.MHDecoResult;
import rendavex.MHResult;
import rendavex.SearchParam;

import parser.Deco;
import parser.Equip;

import ui.ComboPanel;
import ui.sim.SimViews;

import util.MHUIUtil;

/**
 * この装備セットの計算結果を表示します。
 *
 */
public class MysetDetailPane extends JScrollPane {

	private static final long serialVersionUID = 1L;
	
	/** 計算結果を表示します。 */
	private JTextArea resultMessageArea = new JTextArea();

	/**
	 * These three fields hold the values from the last setResult call and are read by the popup
	 * and copy actions; before any setResult they stay null and the popup does not open.
	 */
	private SearchParam param; // コピーする内容確認用
	private MHResult mhr;
	private MHDecoResult mhd;
	
	/**
	 *  計算結果を表示するコンポーネントを作成します。
	 */
	public MysetDetailPane() {
		
		resultMessageArea.setLineWrap(true);
		resultMessageArea.setFont(MHConst.FONT_PLAIN_RESULT);
		
		// The listener gets the same text area so the copy actions can check whether it currently
		// shows anything.
		resultMessageArea
				.addMouseListener(new ResultClick(resultMessageArea));
		
		this.setViewportView(resultMessageArea);
	}
	
	/**
	 * 結果を表示します。
	 */
	public void setResult(SearchParam param, MHResult mhr, MHDecoResult mhd) {
		this.param = param;
		this.mhr = mhr;
		this.mhd = mhd;
		StringBuilder sb = new StringBuilder();

		// The shown text is the same string the full copy action later rebuilds from the same
		// fields.
		sb.append(mhr.toString(param, mhd));
		resultMessageArea.setText(sb.toString());
		// Moving the caret to the start scrolls the view back to the top for each new result.
		resultMessageArea.setCaretPosition(0);
	}
	
	/**
	 * セットのタイプと性別をシミュレーターのグローバル情報に反映します。
	 */
	private void setType(){
		MysetAddInfo mai = mhr.mysetAddInfo;
		// A set without added info leaves the simulator's type and sex unchanged; the exclusion or
		// fix that follows is still applied.
		if(mai == null) return;
		
		SimViews.opeNorthPanel.typePanel.setValue(mai.type);
		SimViews.opeNorthPanel.sexPanel.setValue(mai.sex);
		MHGlobal.PARAM.sex = mai.sex;
		MHGlobal.PARAM.type = mai.type;
		
		ComboPanel[][] box = SimViews.opeNorthPanel.box;
		// Type 1 shows the first row of combo panels and slot combo, type 2 the second; any other
		// type hides both rows.
		for(int i=0; i<box[0].length; i++){
			box[0][i].setVisible(MHGlobal.PARAM.type == 1);
			box[1][i].setVisible(MHGlobal.PARAM.type == 2);
		}
		
		JComboBox[] bslo = SimViews.opeNorthPanel.bslo;
		bslo[0].setVisible(MHGlobal.PARAM.type == 1);
		bslo[1].setVisible(MHGlobal.PARAM.type == 2);
		SimViews.opeSouthPanel.setComboVisible();
	}
	
	/**
	 * 計算結果のJTextAreaに対する右クリックメニューの処理です。
	 *
	 */
	private class ResultClick extends MHEventListener {
		/**
		 * The popup is rebuilt on every right-button release, while the three copy items are
		 * created once here and reused.
		 */
		private JPopupMenu jpm;
		private JTextArea resultMessageArea;
		private JMenuItem copy;
		private JMenuItem simpleCopy;
		private JMenuItem sozaiCopy;
		
		/**
		 * 計算結果(JTextArea)がセットされます。
		 * @param resultMessageArea 計算結果
		 */
		public ResultClick(JTextArea resultMessageArea) {
			this.resultMessageArea = resultMessageArea;
			copy = new JMenuItem("コピー");
			copy.addActionListener(this);
			simpleCopy = new JMenuItem("省略版コピー");
			simpleCopy.addActionListener(this);
			sozaiCopy = new JMenuItem("合計素材をコピー");
			sozaiCopy.addActionListener(this);
		}
		
		/**
		 * 右クリックでコピーと除外・固定のメニューを表示します。
		 */
		@Override
		public void exMouseReleased(MouseEvent e) {
			if (!SwingUtilities.isRightMouseButton(e))
				return;

			// No menu appears until a result with decorations has been set.
			if (mhd == null) return;
			
			jpm = new JPopupMenu();
			jpm.add(copy);
			jpm.add(simpleCopy);
			// The total-materials item is added only when mhd.isDecoSozaiA() returns true.
			if(mhd.isDecoSozaiA()){
				jpm.add(new JSeparator());
				jpm.add(sozaiCopy);
			}
			
			jpm.add(new JSeparator());
			jpm.add(new JSeparator());
			// This local result comes from mhd, so the equipment menus follow the decoration
			// result rather than the mhr field.
			MHResult mhr = mhd.getMHResult();
			
			// 各装備の除外・固定メニュー
			for(int i=0; i<5; i++){
				Equip e1 = mhr.get(i);
				JMenu menu = new JMenu(e1.name);
				menu.add(new JLabel("　■"+e1.name+"■"));
				menu.add(new JSeparator());
				menu.add(new JSeparator());
				EquipMenuItem jcmi2 = new EquipMenuItem(
						e1, EquipMenuItem.Syori.JYOGAI);
				jcmi2.addActionListener(this);
				menu.add(jcmi2);
				jcmi2 = new EquipMenuItem(e1, EquipMenuItem.Syori.KOTEI);
				jcmi2.addActionListener(this);
				menu.add(jcmi2);
				MHUIUtil.addDetailMenu(menu, e1);
				
				jpm.add(menu);
			}
			
			// 装飾品の除外メニュー
			Set<Deco> margeSet = mhd.getMargeDecos();

			// The separator is added only when there are decorations to list below it.
			if(!margeSet.isEmpty()){
				jpm.add(new JSeparator());
			}
			
			for(Deco deco : margeSet){
				JMenu menu = new JMenu(deco.name);
				menu.add(new JLabel("　■"+deco.name+"■"));
				menu.add(new JSeparator());
				menu.add(new JSeparator());
				DecoMenuItem jcmi = new DecoMenuItem(deco);
				jcmi.addActionListener(this);
				menu.add(jcmi);
				MHUIUtil.addDetailMenu(menu, deco);

				jpm.add(menu);
			}

			jpm.show(e.getComponent(), e.getX(), e.getY());
		}
		
		/**
		 * メニューの選択を処理します。
		 */
		@Override
		public void exActionPerformed(ActionEvent e) {
			if (e.getSource().equals(copy)) {
				Clipboard clip = Toolkit.getDefaultToolkit().getSystemClipboard();
				// Both copy items put an empty string on the clipboard when no result is set or
				// the area holds only whitespace, so old clipboard text is replaced either way.
				if (mhr == null) {
					clip.setContents(new StringSelection(""), null);
				} else {
					if (resultMessageArea.getText().trim().length() == 0) {
						clip.setContents(new StringSelection(""), null);

					} else {
						// The text is regenerated from the stored fields, not read back from the
						// area.
						String str = mhr.toString(param, mhd);
						clip.setContents(new StringSelection(str), null);
					}
				}
				
			} else if (e.getSource().equals(simpleCopy)) {
				Clipboard clip = Toolkit.getDefaultToolkit().getSystemClipboard();
				if (mhr == null) {
					clip.setContents(new StringSelection(""), null);
				} else {
					if (resultMessageArea.getText().trim().length() == 0) {
						clip.setContents(new StringSelection(""), null);

					} else {
						String str = mhr.toSimpleString(param, mhd);
						clip.setContents(new StringSelection(str), null);
					}
				}
				
			} else if(e.getSource() instanceof EquipMenuItem) {
				// 装備の除外・固定を設定
				setType();
				
				EquipMenuItem jcmi = (EquipMenuItem) e.getSource();
				Equip eq = jcmi.getAequip();
				// Exclusion adds the name to that slot's set and marks the slot mode 1; fixing
				// stores a single name and marks mode 2, replacing any piece fixed earlier for
				// that slot.
				if(jcmi.isJyogai()){
					MHGlobal.PARAM.sibori.getOutSets()[eq.bui].add(eq.name);
					MHGlobal.PARAM.sibori.getIndex()[eq.bui] = 1;
				} else {
					MHGlobal.PARAM.sibori.getFixEquips()[eq.bui] = eq.name;
					MHGlobal.PARAM.sibori.getIndex()[eq.bui] = 2;
				}
				SimViews.opeSouthPanel.setJyogaiKoteiSetting();
				
			} else if(e.getSource() instanceof DecoMenuItem) {
				// 装飾品を除外
				setType();
				
				DecoMenuItem jcmi = (DecoMenuItem) e.getSource();
				// Decorations use index 5 in the same arrays, after the five equipment slots used
				// above.
				MHGlobal.PARAM.sibori.getOutSets()[5].add(jcmi.getDeco().name);
				MHGlobal.PARAM.sibori.getIndex()[5] = 1;
				
				SimViews.opeSouthPanel.setJyogaiKoteiSetting();
				
			} else if(e.getSource().equals(sozaiCopy)) {
				
				// Assumes mhd is set, which holds here because the menu containing this item only
				// opens when mhd is non-null.
				String sozai = mhd.getSozaiString();
				Clipboard clip = Toolkit.getDefaultToolkit().getSystemClipboard();
				clip.setContents(new StringSelection(sozai), null);
			}
		}
	}
}
