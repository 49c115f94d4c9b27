/*
 * Shows charms from a CharmModel in a table with six fixed-width columns, a checkbox renderer on
 * column 0, and a background that switches colour every nine rows. When a selection in column 0
 * settles, the listener toggles that row's checkbox and keeps the slot-6 out-set of the Sibori
 * held by MHGlobal.charmSiteiPanel in step with it. It then mirrors whether that set is empty into
 * the Sibori index array and the matching combo box. updateTable reloads the model from
 * MHMaster.ALLCHARM.subset(p).
 */
package ui.charm;

import common.MHConst;
import common.MHGlobal;

import java.awt.Color;
import java.awt.Component;
import java.util.Set;

import javax.swing.JCheckBox;
import javax.swing.JTable;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

import rendavex.SearchParam;

import parser.Charm;
import parser.MHMaster;
import parser.Sibori;

import ui.sibo.CheckRenderer;

public class CharmTable extends JTable{


	private static final long serialVersionUID = 1L;

	// テーブルの背景色
	private Color COLOR_FIRST = Color.WHITE;
	/**
	 * Colour for the odd nine-row bands; even bands use COLOR_FIRST.
	 */
	private Color COLOR_SECOND = new Color(0xE0FFFF);

	// 列の幅
	private int[] SIZE = {100,25,100,30,100,30};


	/**
	 * Min and max width are both SIZE[i], so the first six columns cannot be resized; the model
	 * needs at least six columns or getColumn throws.
	 */
	public CharmTable(CharmModel model){
		super(model);

		// セルの設定
		TableColumnModel columnModel = getColumnModel();
		for ( int i=0; i<SIZE.length; i++ ) {
			TableColumn column = columnModel.getColumn(i);
			column.setMinWidth(SIZE[i]);
			column.setMaxWidth(SIZE[i]);
		}
		columnModel.getColumn(0).setCellRenderer(new CheckRenderer());

		// リスナー登録
		this.getSelectionModel().addListSelectionListener(new CheckListener());
		getTableHeader().setReorderingAllowed(false);	//列の入れ替えに関する設定
		getTableHeader().setResizingAllowed(false);	//列幅の入れ替えに関する設定
	}


	@Override
	public Component prepareRenderer(TableCellRenderer tcr, int row, int col) {
		Component comp = super.prepareRenderer(tcr, row, col);
		// Selection colour wins. Otherwise row/9 picks the band: rows 0–8 give 0 (white), rows
		// 9–17 give 1 (second colour), and rows 18–26 give 2, which is white again.
		if ( isRowSelected(row) ) {
			comp.setBackground(this.getSelectionBackground());
		} else if( row/9 % 2 == 1) {
			// 9行ごとに背景色を交互に切り替える
			comp.setBackground( COLOR_SECOND);
		} else {
			comp.setBackground( COLOR_FIRST);
		}
		// An unchecked checkbox cell is painted JYOGAI_COLOR, overriding both the band and the
		// selection colour.
		if ( comp instanceof JCheckBox ) {
			comp.setFont(MHConst.FONT_PLAIN);
			if ( !((JCheckBox)comp).isSelected())
				comp.setBackground(MHConst.JYOGAI_COLOR);
		}
		return comp;
	}

	public Charm getSelectedCharm() {
		int row = getSelectedRow();
		// Returns null when no row is selected.
		if ( row < 0 )
			return null;
		return ((CharmModel)getModel()).getValue(row);
	}

	/**
	 * Replaces the model rows with the subset matching p and fires a full data change so the table
	 * redraws.
	 */
	public void updateTable(SearchParam p) {
		CharmModel model = (CharmModel) getModel();
		model.setData(MHMaster.ALLCHARM.subset(p),p);
		model.fireTableDataChanged();
	}

	private class CheckListener implements ListSelectionListener {

		@Override
		public void valueChanged(ListSelectionEvent e) {
			try{
				// Skips intermediate events so a single click toggles the checkbox only once.
				if ( e.getValueIsAdjusting() )
					return;

				// Runs on every settled selection change, even when no row ends up selected or the
				// column is not 0.
				MHGlobal.charmSiteiPanel.dispButton();

				// 選択されたセルを取得
				int row = getSelectedRow();
				if ( row < 0 )
					return;
				int col = getSelectedColumn();
				// Only clicks on the checkbox column toggle anything.
				if ( col!=0 )
					return;
				CharmModel model = (CharmModel) getModel();
				Object obj = model.getValueAt(row, col);
				if ( !(obj instanceof JCheckBox) )
					return;

				JCheckBox cellComp = (JCheckBox) obj;
				if ( cellComp != null ) {
					// 選択状態反転
					cellComp.setSelected(!cellComp.isSelected());
					Charm charm = model.getValue(row);
					Sibori sibori = MHGlobal.charmSiteiPanel.sibori;
					Set<String> set = sibori.getOutSets()[6];
					// A checked charm is removed from the out-set and an unchecked one is added;
					// entries are keyed by getSaveString().
					if ( cellComp.isSelected() )
						set.remove(charm.getSaveString());
					else
						set.add(charm.getSaveString());
					// The index is 0 while the set is empty and 1 once any charm is excluded. The
					// same value goes into sibori.getIndex()[6] and combo 6 so the two stay in
					// step.
					int index = set.isEmpty()?0:1;
					sibori.getIndex()[6]=index;
					MHGlobal.charmSiteiPanel.combos.getParamCombos()[6].setSelectedIndex(index);
				}
				// Redraws the table so the flipped checkbox and its colour show.
				model.fireTableDataChanged();
			} catch(Exception e2) {
				e2.printStackTrace();
			}
		}
	}

}
