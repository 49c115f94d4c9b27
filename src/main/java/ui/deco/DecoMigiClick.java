/*
 * On a right-click over a decoration table cell that holds a checkbox, looks up the decoration
 * named by the checkbox text in MHMaster.ALLDECO and shows a freshly built popup with its name and
 * the detail items from MHUIUtil. Any other mouse release only requests focus for the table.
 */
package ui.deco;

import event.MHEventListener;

import java.awt.event.MouseEvent;

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPopupMenu;
import javax.swing.JTable;
import javax.swing.SwingUtilities;

import parser.Deco;
import parser.MHMaster;

import util.MHUIUtil;

/**
 * 装飾品Tableの右クリック
 *
 */
public class DecoMigiClick extends MHEventListener
{
	/**
	 * 対象のテーブル
	 */
	private JTable table;

	/**
	 * コンテキストメニュー
	 */
	private JPopupMenu jpm = new JPopupMenu();

	/**
	 * コンストラクタです。
	 *
	 * @param table 対象のテーブル
	 */
	public DecoMigiClick(JTable table)
	{
		this.table = table;
	}

	/**
	 * マウスを離す
	 */
	@Override
	public void exMouseReleased(MouseEvent mouseevent)
	{
		if (SwingUtilities.isRightMouseButton(mouseevent))
		{
			final int col = this.table.columnAtPoint(mouseevent.getPoint());
			final int row = this.table.rowAtPoint(mouseevent.getPoint());
			final int column = this.table.convertColumnIndexToModel(col);
			// A click outside any cell gives -1 and is ignored.
			if (row < 0 || column < 0)
			{
				return;
			}

			// 右クリックした場合は詳細メニューの表示
			final Object value = this.table.getValueAt(row, column);
			// Only checkbox cells name a decoration, so name labels and empty-slot labels stop
			// here.
			if (!(value instanceof JCheckBox))
			{
				return;
			}
			final String name = ((JCheckBox) value).getText();

			final Deco deco = MHMaster.ALLDECO.get(name);
			if (null == deco)
			{
				return;
			}

			// 詳細取得
			this.jpm = new JPopupMenu();
			this.jpm.add(new JLabel("　■" + deco.name + "■"));
			MHUIUtil.addDetailMenu(this.jpm, deco);
			this.jpm.show(mouseevent.getComponent(), mouseevent.getX(), mouseevent.getY());
			// Returning here keeps a right-click from also requesting focus below.
			return;
		}
		// フォーカスのみ対応
		this.table.requestFocus(false);
	}
}
