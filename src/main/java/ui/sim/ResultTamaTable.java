/*
 * Shows decoration results in a sortable table and drives the detail panels from the selection.
 * updateTable or addTable hand an MHDecoResults set to the model. Selecting a row pushes that
 * result to the skill and text panels held by SimViews. A right-click menu adds to the myset list
 * or puts a decoration into sibori, and the constructor orders and sizes the columns from the
 * layout properties.
 */
package ui.sim;

import common.DecoMenuItem;
import common.MHGlobal;
import common.MHLayoutProperties;
import common.MHMyset;

import event.MHEventListener;

import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;
import java.util.Set;

import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JSeparator;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.DefaultTableColumnModel;
import javax.swing.table.TableModel;
import javax.swing.table.TableRowSorter;

import rendavex.MHDecoResult;
import rendavex.MHDecoResults;
import rendavex.MHResult;

import parser.Deco;

import util.MHUIUtil;

public class ResultTamaTable extends JTable {
	private static final long serialVersionUID = 1L;

	public ResultTamaTable(ResultTamaModel model) {
		super(model);
		setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
		resultSorter = new TableRowSorter<TableModel>(model);
		setRowSorter(resultSorter);

		this.getSelectionModel().addListSelectionListener(new ListSelectionListener() {
			@Override
			public void valueChanged(ListSelectionEvent e) {
				try {
					// While isStopTama is true, selection changes leave the detail panels
					// untouched. Events fired mid-drag are also skipped, so the panels update once
					// for the final selection.
					if (isStopTama) return;
					if (e.getValueIsAdjusting()) {
						return;
					}
					if (getRowCount() <= 0) {
						SimViews.resultSkillPanel.updateSkillTable(new Object[0][0]);
						SimViews.resultTextPanel.clear();
						return;
					}
					if (getSelectedRow() < 0) return;

					MHDecoResult tResult = getSelectedTamaResult();
					MHResult result = tResult.getMHResult();

					SimViews.resultSkillPanel.updateSkillTable(tResult.getSkillTableData());
					SimViews.resultTextPanel.setResult(result, tResult);
				} catch (Exception ex) {
					ex.printStackTrace();
				}
			}
		});

		// Handles both mouse and menu actions. The myset item is created once and reused, while
		// decoration items are rebuilt on each right-click.
		class TamaTableClick extends MHEventListener {
			private JPopupMenu jpm;
			private JMenuItem myset = new JMenuItem("マイセットに追加する");

			public TamaTableClick() {
				myset.addActionListener(this);
			}

			@Override
			public void exMouseReleased(MouseEvent arg0) {
				if (!SwingUtilities.isRightMouseButton(arg0)) {
					return;
				}
				{
					// The menu works on the selected row, so a right-click with nothing selected,
					// including one on the header, shows nothing.
					if (getRowCount() <= 0 || getSelectedRow() < 0) return;
					jpm = new JPopupMenu();
					Set<Deco> decoSet = getSelectedTamaResult().getMargeDecos();
					jpm.add(myset);
					if (!decoSet.isEmpty()) {
						jpm.add(new JSeparator());
					}
					for (Deco deco : decoSet) {
						JMenu menu = new JMenu(deco.name);
						menu.add(new JLabel("　■" + deco.name + "■"));
						menu.add(new JSeparator());
						menu.add(new JSeparator());
						DecoMenuItem decoMenu = new DecoMenuItem(deco);
						decoMenu.addActionListener(this);
						menu.add(decoMenu);
						MHUIUtil.addDetailMenu(menu, deco);
						jpm.add(menu);
					}
					jpm.show(arg0.getComponent(), arg0.getX(), arg0.getY());
				}
			}

			@Override
			public void exActionPerformed(ActionEvent e) {
				Object obj = e.getSource();
				if (obj.equals(this.myset)) {
					MHMyset.addMyset();
				} else if (obj instanceof DecoMenuItem) {
					// Unless isJyogaiSelected is true, sibori is cleared before the decoration's
					// name is added to out set 5 and index slot 5 is set to 1.
					if (!SimViews.opeSouthPanel.isJyogaiSelected()) {
						MHGlobal.PARAM.sibori.clear();
					}
					DecoMenuItem jmi = (DecoMenuItem) obj;
					MHGlobal.PARAM.sibori.getOutSets()[5].add(jmi.getDeco().name);
					MHGlobal.PARAM.sibori.getIndex()[5] = 1;
					SimViews.opeSouthPanel.setJyogaiKoteiSetting();
				}
			}
		}

		TamaTableClick mouseListener = new TamaTableClick();
		addMouseListener(mouseListener);
		getTableHeader().addMouseListener(mouseListener);

		// layout
		DefaultTableColumnModel columnModel = (DefaultTableColumnModel) this.getColumnModel();
		MHLayoutProperties layoutProperties = MHLayoutProperties.getInstance();

		// 列移動
		int columnCount = columnModel.getColumnCount();
		// 現在の並び
		int[] currentColArray = new int[columnCount];
		for (int i = 0; i < currentColArray.length; i++) {
			currentColArray[i] = i;
		}
		// 目標の並び
		int[] tama_order = layoutProperties.getTama_order();
		// 表示位置iに置くべき列を順に移動する
		for (int i = 0; i < columnCount; i++) {
			// Example: with tama_order {2,0,1,3,4}, at i=0 the walk shifts 0 and 1 right and
			// writes 2 in front until it meets 2 at j=2. moveColumn(2, 0) then makes the same
			// shift in the view, so currentColArray keeps matching the view order.
			int wantedIndex = tama_order[i];
			// 現在の並びを1つずつずらしながら目的の列を探す
			int tmpTarget = wantedIndex;
			for (int j = i; j < columnCount; j++) {
				int tmpSwap = tmpTarget;
				tmpTarget = currentColArray[j];
				currentColArray[j] = tmpSwap;
				if (tmpTarget == wantedIndex) {
					columnModel.moveColumn(j, i);
					break;
				}
			}
		}

		// 列のサイズ
		int[] tama_w = layoutProperties.getTama_width();
		// As i covers every view position, modelIndex also takes each index once, and the column
		// at view position modelIndex gets tama_w[modelIndex].
		for (int i = 0; i < columnCount; i++) {
			int modelIndex = convertColumnIndexToModel(i);
			columnModel.getColumn(modelIndex).setPreferredWidth(tama_w[modelIndex]);
		}

	}

	public void updateTable(MHDecoResults results) {
		this.results = results;
		ResultTamaModel model = (ResultTamaModel) this.getModel();
		model.setData(results);
		// Clearing the sort keys shows a new result set in model order.
		resultSorter.setSortKeys(null);
		model.fireTableDataChanged();
	}

	public void addTable(MHDecoResults addResults) {
		// Requires a prior updateTable. The merged set goes through setData, and the current sort
		// keys are kept.
		this.results.add(addResults);
		ResultTamaModel model = (ResultTamaModel) this.getModel();
		model.setData(this.results);
		model.fireTableDataChanged();
	}

	// 選択された行の結果
	public MHDecoResult getSelectedTamaResult() {
		// The sorter may reorder rows, so the view row is converted to a model row before indexing
		// results. With no selection, getSelectedRow is -1, which the callers check first.
		int convertedRow = super.convertRowIndexToModel(getSelectedRow());
		return results.get(convertedRow);
	}

	private TableRowSorter<TableModel> resultSorter;
	public MHDecoResults results = null;
	public boolean isStopTama = false;
}
