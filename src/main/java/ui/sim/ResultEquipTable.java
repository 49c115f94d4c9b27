/*
 * Shows search results as a sortable, filterable table of equipment sets, and runs a decoration
 * search for whichever row is selected, sending its output to SimViews.resultTamaPanel and timing
 * messages to SimViews.opeCenterPanel. A right-click menu narrows rows with stacked RowFilters,
 * expands a range equipment into concrete rows, writes equipment into the global exclude/fix
 * settings, or adds a myset. Filtering and expansion share one undo history made of filterFlags,
 * filter, bakFilter and bakResults, which updateTable and clear reset. Column order and widths are
 * restored from MHLayoutProperties when the table is built.
 */
package ui.sim;

import common.AnyEquip;
import common.EquipMenuItem;
import common.MHGlobal;
import common.MHLayoutProperties;
import common.MHMyset;

import event.MHEventListener;

import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.regex.Pattern;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JSeparator;
import javax.swing.JTable;
import javax.swing.RowFilter;
import javax.swing.SwingUtilities;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.DefaultTableColumnModel;
import javax.swing.table.TableModel;
import javax.swing.table.TableRowSorter;

import rendavex.MHDecoResult;
import rendavex.MHDecoResults;
import rendavex.MHDecoSimurator;
import rendavex.MHResult;
import rendavex.MHResults;
import rendavex.SearchParam;

import parser.Equip;
import parser.Equips;
import parser.MHMaster;

import util.MHUIUtil;

public class ResultEquipTable extends JTable {

	private static final long serialVersionUID = 1L;
	/**
	 * The row filter is always rebuilt as the AND of every entry in filter, so view rows and model
	 * rows can differ and must be converted.
	 */
	public TableRowSorter<TableModel> resultSorter;
	/**
	 * Result set currently in the model; getSelectedResult indexes it by model row.
	 */
	public MHResults results = null;
	/**
	 * Result sets replaced by an expansion, oldest first; index 0 is the set shown before the
	 * first expansion.
	 */
	public List<MHResults> bakResults = new ArrayList<MHResults>();
	/**
	 * Active filter conditions, all combined with AND.
	 */
	public List<RowFilter<Object,Object>> filter = new ArrayList<RowFilter<Object,Object>>();
	/**
	 * Filter lists saved whenever an expansion swapped the result set, popped together with
	 * bakResults.
	 */
	public List<List<RowFilter<Object,Object>>> bakFilter = new ArrayList<List<RowFilter<Object,Object>>>();
	/**
	 * Undo stack: true means the last step added one entry to filter, false means it swapped in an
	 * expanded result set after saving the previous filter list and results.
	 */
	public List<Boolean> filterFlags = new ArrayList<Boolean>();
	
	//各行選択前の珠調整かどうかを切り替えるフラグ。
	public boolean isStopTama = false;
	private ResultEquipModel tm;

	public ResultEquipTable(ResultEquipModel tm){
		super(tm);
		this.setAutoResizeMode(AUTO_RESIZE_OFF);
		this.tm = tm;
		resultSorter = new TableRowSorter<TableModel>(tm);
		this.setRowSorter(resultSorter);

		//行選択時の処理
		getSelectionModel().addListSelectionListener(new ListSelectionListener(){

			//選択行変更時の処理。タマ調整のテーブルモデルを更新する。
			@Override
			public void valueChanged(ListSelectionEvent event) {
				// Exceptions from the search are printed and swallowed, so one failure leaves the
				// listener attached and the table usable.
				try {
					//更新保留フラグが立っていた場合は処理せずreturn。
					if(isStopTama == true){
						return;
					}
					//連続クリックしたときの対処
					if(event.getValueIsAdjusting()){
						return;
					}
					//行数が0の時は空のタマシミュレーターを表示する
					if(getRowCount()<=0){
						// With no rows, the decoration table is reset with a result built from a
						// default SearchParam.
						MHDecoResults decoResults = new MHDecoResults(new MHResult(new SearchParam()));
						SimViews.resultTamaPanel.table.updateTable(decoResults);
						return;
					}
					//選択行が無い場合は処理しない
					if(getSelectedRow() < 0){
						return;
					}
					//時間計測開始
					long start = System.currentTimeMillis();

					//選択行の検索結果を取得
					MHResult selectedResult = getSelectedResult();
					//検索実行
					MHDecoSimurator decoSimurator = new MHDecoSimurator(selectedResult ,results.isDecoSearch());
					// The search runs on the selected row and is told whether the current results
					// came from a decoration search.
					decoSimurator.exec();

					//結果を取得
					MHDecoResults tamaResults = decoSimurator.getResults();
					// An empty search still yields one row built from the selected result, so the
					// decoration table is never empty and row 0 can be selected below.
					if(tamaResults.size() == 0){
						tamaResults = new MHDecoResults(selectedResult);
						MHDecoResult decoResult = new MHDecoResult(selectedResult);
						tamaResults.add(decoResult);
					}
					//装飾品テーブルモデルを更新
					SimViews.resultTamaPanel.table.updateTable(tamaResults);
					//第一行を選択して表示を最初に戻す
					SimViews.resultTamaPanel.table.changeSelection(0, 0, false, false);

					//時間計測終了
					long end = System.currentTimeMillis();
					String msg = "";

					//シミュレーターが打ち切られた場合はメッセージを出す
					if(decoSimurator.isDame()){
						msg = "\u3053\u308c\u4ee5\u4e0a\u9811\u5f35\u308c\u307e\u305b\u3093\u3002";
						SimViews.opeCenterPanel.addMessage(msg);
					}

					//処理時間・検索結果の件数をメッセージ表示
					msg = "\u88c5\u98fe\u54c1\u691c\u7d22" + (end-start) + "\u30df\u30ea\u79d2";
					// The elapsed time covers the search and the decoration table refresh, in
					// milliseconds.
					SimViews.opeCenterPanel.addMessage(msg);
					msg = "\u7d50\u679c"+ SimViews.resultTamaPanel.table.results.size() +"\u4ef6";
					SimViews.opeCenterPanel.addMessage(msg);

				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});

		//右クリック処理
		TableClick click = new TableClick();
		// The header gets the same listener, so right-clicking it opens a menu based on the
		// current cell selection.
		this.addMouseListener(click);
		this.getTableHeader().addMouseListener(click);

		//レイアウト設定からテーブルの表示状態を取得し、列を並び替える。
		DefaultTableColumnModel columnModel = (DefaultTableColumnModel)this.getColumnModel();
		//レイアウト設定を取得する。
		MHLayoutProperties layout = MHLayoutProperties.getInstance();
		// col_model mirrors which model column sits at each view position while columns are moved,
		// so the loop below tracks moveColumn without querying the column model.
		int col_length = columnModel.getColumnCount();
		int[] col_model = new int[col_length];
		for(int i=0; i<col_length;i++){
			col_model[i] = i;
		}
		// The layout arrays need at least one entry per column; if order[i] is not found from
		// position i onward, no move happens for that position.
		int[] order = layout.getResult_order();
		// For each target position i, the inner loop finds order[i] from i onward and shifts the
		// entries it passes one step right, as moveColumn(j, i) does. Example with order {2,0,1}:
		// i=0 finds 2 at j=2, col_model becomes {2,0,1} and column 2 moves to 0; i=1 finds 0 at
		// j=1, a no-op move; i=2 likewise.
		for(int i=0; i< col_length; i++){
			int model_col, next_swap;
			model_col = order[i];
			next_swap = model_col;
			for(int j = i; j< col_length; j++){
				int tmp_swap = next_swap;
				next_swap = col_model[j];
				col_model[j] = tmp_swap;
				if(next_swap == model_col) {
					columnModel.moveColumn(j, i);
					break;
				}
			}
		}
		//カラム幅をセットする。
		int[] col_width = layout.getResult_width();

		// Every view position is visited once, and since the view-to-model mapping is a
		// permutation, each column receives exactly one width from the stored array.
		for(int col=0;col<col_length; col++){
			int colModel = this.convertColumnIndexToModel(col);
			columnModel.getColumn(colModel).setPreferredWidth(col_width[colModel]);
		}
	}

	//テーブルモデルをセットし、テーブルを更新する。
	public void updateTable(MHResults newResults){

		// Clearing first means the listener sees no selected row, so no decoration search runs
		// against the set being discarded.
		this.clearSelection();
		if(results!=null){
			// The previous MHResults is emptied before being dropped.
			results.clear();
			results = null;
			// メモリ上できるだけ負担にならないようにするためのおまじない。
			System.gc();
		}
		results = newResults;
		tm.setData(newResults);
		// A new set also drops sorting, all row filters and the whole undo history, since they
		// refer to the old rows.
		clear();
		fireTableDataChanged();
		// Selecting row 0 fires the selection listener, which runs the decoration search for that
		// row.
		if(this.getRowCount()>0){
			this.changeSelection(0,0,false,false);
		}
	}

	/**
	 * Appends rows through the model without touching filters, sorting, undo history or the
	 * results field.
	 */
	public void addTable(MHResults results){
		tm.addData(results);
		fireTableDataChanged();
	}

	/**
	 * Replaces the model data but leaves the undo stacks and the results field alone; undo and
	 * expansion set those themselves before calling this.
	 */
	public void changeTable(MHResults results){
		tm.setData(results);
		fireTableDataChanged();
	}

	//テーブルを更新する
	private void fireTableDataChanged() {
		// 画面更新はイベントディスパッチスレッドで
		if (SwingUtilities.isEventDispatchThread()) { tm.fireTableDataChanged(); return; }
		// Off the event dispatch thread the refresh is queued, so the view may update after this
		// method returns.
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				tm.fireTableDataChanged();
			}
		});
	}

	//選択行のモデルデータを戻す。
	public MHResult getSelectedResult(){
		// The view row is mapped through the sorter because filtering and sorting reorder rows; a
		// row must be selected.
		int index = this.convertRowIndexToModel(this.getSelectedRow());
		return results.get(index);
	}

	public void clear(){
		// The sorter's filter and sort keys are removed along with the lists, so no filter built
		// from discarded entries stays active.
		resultSorter.setRowFilter(null);
		resultSorter.setSortKeys(null);
		filter.clear();
		bakFilter.clear();
		bakResults.clear();
		filterFlags.clear();
	}


	//右クリックされた場合の処理
	private class TableClick extends MHEventListener{
		/**
		 * Rebuilt on every right-click, so it holds only the items fitting the selected cell.
		 */
		private JPopupMenu jpm;
		//現在の絞込条件に対し、固定表示を追加する。
		private JMenuItem dispFix;
		//現在の絞込条件に対し、除外表示を追加する。
		private JMenuItem dispOut;
		//一つ前の状態に戻す
		private JMenuItem ret;
		//絞込を全て解除する
		private JMenuItem all;
		//除外装備に追加する。
		private JMenuItem setOut;
		//固定装備に設定する。
		private JMenuItem setFix;
		//マイセットに追加する。
		private JMenuItem myset;
		//絞込む（数値カラム用）
		private JMenuItem number;
		//数値カラム名用マップ
		private Map<Integer,String> numName;
		//選択数値保持
		private int selectedNumber = 0;
		//範囲表示の装備をすべて展開する
		private JMenuItem allTenkai;

		//選択されている装備名を保持（メニューの表示に使う。）
		private String selectedEquip = "";
		//選択された行、列
		private int dispRowIndex;
		private int dispColIndex;
		/**
		 * Model column of the selected cell; used as the filter column and to pick the body part.
		 */
		private int dataColIndex;

		/**
		 * Items per menu level before the rest move into a nested "more" submenu.
		 */
		private static final int ORIKAESI = 16;

		public TableClick(){
			dispFix = new JMenuItem("\u56fa\u5b9a\u8868\u793a\u3059\u308b");
			dispFix.addActionListener(this);
			dispOut = new JMenuItem("\u9664\u5916\u8868\u793a\u3059\u308b");
			dispOut.addActionListener(this);
			ret = new JMenuItem("\uff11\u3064\u623b\u308b");
			ret.addActionListener(this);
			all = new JMenuItem("\u5168\u3066\u8868\u793a\u3059\u308b");
			all.addActionListener(this);
			setOut = new JMenuItem("\u9664\u5916\u88c5\u5099\u306b\u8ffd\u52a0\u3059\u308b");
			setOut.addActionListener(this);
			setFix = new JMenuItem("\u56fa\u5b9a\u88c5\u5099\u306b\u8a2d\u5b9a\u3059\u308b");
			setFix.addActionListener(this);
			myset = new JMenuItem("\u30de\u30a4\u30bb\u30c3\u30c8\u306b\u8ffd\u52a0\u3059\u308b");
			myset.addActionListener(this);
			allTenkai = new JMenuItem("\u5c55\u958b\u3059\u308b");
			allTenkai.addActionListener(this);
			number = new JMenuItem("\u7d5e\u308a\u8fbc\u3080");
			number.addActionListener(this);
			// Keys are the numeric model columns that reach the number-filter menu; the value
			// supplies that item's label.
			numName = new TreeMap<Integer,String>();
			numName.put(0, "\u6700\u7d42\u9632\u5fa1\u529b");
			numName.put(8, "\u706b\u8010\u6027");
			numName.put(9, "\u6c34\u8010\u6027");
			numName.put(10, "\u6c37\u8010\u6027");
			numName.put(11, "\u96f7\u8010\u6027");
			numName.put(12, "\u9f8d\u8010\u6027");
			numName.put(13, "\u8010\u6027\u8a08");
			numName.put(15, "\u5f37\u5316\u524d\u9632\u5fa1\u529b");
		}

		@Override
		public void exMouseReleased(MouseEvent me) {

			//右クリック時のみ反応
			if(SwingUtilities.isRightMouseButton(me)){

				jpm = new JPopupMenu();
				// The selected column is used, not the click point, so the menu reflects the cell
				// selected by the click.
				dataColIndex = convertColumnIndexToModel(getSelectedColumn());
				//装備列以外が選択された場合
				if(getSelectedRow() < 0 || dataColIndex < 2 || dataColIndex > 6){
					// Column 0 with a selected row, or columns 8 to 13 and 15, fall through to the
					// number menu; every other case gets the short undo/reset/myset menu.
					if(getSelectedRow() < 0 || dataColIndex != 0){
						if((!(dataColIndex >= 8) || dataColIndex > 13) && dataColIndex != 15){
							if(!filterFlags.isEmpty()){
								jpm.add(ret);
							}
							jpm.add(all);
							if(getRowCount()>0&&getSelectedRow()>=0){
								jpm.add(new JSeparator());
								jpm.add(myset);
							}
							jpm.pack();
							jpm.show(me.getComponent(), me.getX(), me.getY());
							return;
						}
					}
					//dispRowIndex：テーブルの表示順のレコード番号
					//dispColIndex：テーブルの表示順のカラム番号
					dispRowIndex = getSelectedRow();
					dispColIndex = getSelectedColumn();
					// Covers a number column reached with no selected row.
					if(dispRowIndex < 0 || dispColIndex < 0){
						return;
					}
					// numberFilter compares Number values, so the cell is read as an Integer.
					selectedNumber = (Integer) getValueAt(dispRowIndex, dispColIndex);
					number.setText("\u7d5e\u308a\u8fbc\u3080\uff08" + numName.get(dataColIndex) + " " + selectedNumber + " \u4ee5\u4e0a\uff09");
					jpm.add(number);
					if(!filterFlags.isEmpty()){
						jpm.add(ret);
					}
					jpm.add(all);
					if(getRowCount()>0&&getSelectedRow()>=0){
						jpm.add(new JSeparator());
						jpm.add(myset);
					}
					jpm.pack();
					jpm.show(me.getComponent(), me.getX(), me.getY());
					return;
				}else{
					//dispRowIndex：テーブルの表示順のレコード番号
					//dispColIndex：テーブルの表示順のカラム番号
					dispRowIndex = getSelectedRow();
					dispColIndex = getSelectedColumn();
					if(dispRowIndex < 0 || dispColIndex < 0){
						return;
					}

					//装備名の表示
					selectedEquip = getValueAt(dispRowIndex, dispColIndex).toString();
					jpm.add(new JLabel("\u3000\u25a0" + selectedEquip + "\u25a0"));
					jpm.add(new JSeparator());
					jpm.add(new JSeparator());
					//フィルタリング
					jpm.add(dispOut);
					jpm.add(dispFix);
					// The undo item appears only while there is a step to undo.
					if(!filterFlags.isEmpty()){
						jpm.add(ret);
					}

					jpm.add(all);
					//選択された列の部位を取得
					int bui = MHUIUtil.convertTableColToBui(dataColIndex);
					//選択行の該当装備を取得
					MHResult selectedResult = getSelectedResult();
					int pos = MHUIUtil.convertBuiToJyogaiPos(bui);
					Equip selectedAequip = selectedResult.get(pos);
					//範囲表示の装備の場合、展開メニューを作る。
					if(selectedAequip.isAny()){
						jpm.add(new JSeparator());
						jpm.add(myset);
						jpm.add(new JSeparator());
						jpm.add(allTenkai);
						jpm.add(new JSeparator());
						//展開後の装備を取得
						Equips variableEquips = MHMaster.ALLEQUIP.get(bui).getAnyEquip(selectedResult.param, (AnyEquip)selectedAequip);

						//展開後の装備の単品メニューを作る
						JComponent jc = jpm;
						JComponent subJc = null;
						int size = variableEquips.size();

						// Each level holds ORIKAESI items plus, when more remain, a "more" submenu
						// added ahead of them. With 40 items: jpm gets more#1 and items 0-15,
						// more#1 gets more#2 and items 16-31, more#2 gets items 32-39.
						for(int i=0; i<size; i++){
							Equip v_equip = variableEquips.get(i);
							//16個ごとに次の階層のサブメニューを作成する。
							if(i%ORIKAESI==0){
								subJc = jc;
								//次の階層のサブメニューの追加
								if(i+ORIKAESI<size){
									jc = new JMenu("more");
									subJc.add(jc);
								}
							}
							JMenu eachMenu = new JMenu(v_equip.name);
							eachMenu.add(new JLabel("\u3000\u25a0" + v_equip.name + "\u25a0"));
							eachMenu.add(new JSeparator());
							//フィルタリング
							eachMenu.add(new JSeparator());
							// Each concrete item gets its own exclude, fix and single-expand
							// entries, handled in exActionPerformed through EquipMenuItem.
							EquipMenuItem out = new EquipMenuItem(v_equip, EquipMenuItem.Syori.JYOGAI);
							out.addActionListener(this);
							eachMenu.add(out);
							EquipMenuItem fix = new EquipMenuItem(v_equip, EquipMenuItem.Syori.KOTEI);
							fix.addActionListener(this);
							eachMenu.add(fix);
							eachMenu.add(new JSeparator());
							//装備の個別展開
							EquipMenuItem tenkai = new EquipMenuItem(v_equip, EquipMenuItem.Syori.TENKAI);
							tenkai.addActionListener(this);
							eachMenu.add(tenkai);
							//各種検索リンクを追加
							MHUIUtil.addDetailMenu(eachMenu, v_equip);
							subJc.add(eachMenu);
						}
					}else{
						jpm.add(new JSeparator());
						jpm.add(setOut);
						jpm.add(setFix);
						jpm.add(new JSeparator());
						jpm.add(myset);
						//各種検索リンクを追加
						MHUIUtil.addDetailMenu(jpm, selectedAequip);
					}
					jpm.pack();
					jpm.show(me.getComponent(), me.getX(), me.getY());
				}
			}
		}

		@Override
		public void exActionPerformed(ActionEvent ae) {
			//固定表示
			if(ae.getSource().equals(dispFix)){
				// ^, $ and Pattern.quote make the name match the whole cell literally, so regex
				// characters in a name, or a name contained in a longer one, cause no false
				// matches.
				filter.add(RowFilter.regexFilter("^"+Pattern.quote(selectedEquip)+"$",dataColIndex));
				resultSorter.setRowFilter(RowFilter.andFilter(filter));
				//同時に表示を戻す用の元フラグも保存しておく
				filterFlags.add(true);
				// If the filter hid the selected row, row 0 is selected so the decoration panel
				// follows the visible rows.
				if((getRowCount()>0)&&getSelectedRow()<0){
					changeSelection(0,0,false,false);
				}
			}
			//除外表示
			else if(ae.getSource().equals(dispOut)){
				filter.add(RowFilter.notFilter(RowFilter.regexFilter("^"+Pattern.quote(selectedEquip)+"$",dataColIndex)));
				resultSorter.setRowFilter(RowFilter.andFilter(filter));
				filterFlags.add(true);
				if((getRowCount()>0)&&getSelectedRow()<0){
					changeSelection(0,0,false,false);
				}
			}
			else if(ae.getSource().equals(number)){
				List<RowFilter<Object, Object>> filters = new ArrayList<RowFilter<Object,Object>>(2);
				// EQUAL or AFTER keeps values at least selectedNumber: with 120, rows holding 120
				// or 130 stay and 119 is hidden.
				filters.add(RowFilter.numberFilter(RowFilter.ComparisonType.EQUAL, selectedNumber, dataColIndex));
				filters.add(RowFilter.numberFilter(RowFilter.ComparisonType.AFTER, selectedNumber, dataColIndex));
				RowFilter<Object, Object> numFilter = RowFilter.orFilter(filters);
				filter.add(numFilter);
				resultSorter.setRowFilter(RowFilter.andFilter(filter));
				filterFlags.add(true);
				if((getRowCount()>0)&&getSelectedRow()<0){
					changeSelection(0,0,false,false);
				}
			}
			else if(ae.getSource().equals(ret)){
				// A true flag drops the newest filter; a false flag restores the filter list and
				// result set saved by the last expansion. The item is only offered while
				// filterFlags is non-empty.
				if(filterFlags.remove(filterFlags.size()-1)){
					filter.remove(filter.size()-1);
					resultSorter.setRowFilter(RowFilter.andFilter(filter));
				}else{
					filter = bakFilter.remove(bakFilter.size()-1);
					resultSorter.setRowFilter(RowFilter.andFilter(filter));
					results = bakResults.remove(bakResults.size()-1);
					changeTable(results);
				}
				if((getRowCount()>0)&&getSelectedRow()<0){
					changeSelection(0,0,false,false);
				}
			}else if(ae.getSource().equals(all)){
				filter = new ArrayList<RowFilter<Object,Object>>();
				bakFilter.clear();
				resultSorter.setRowFilter(null);
				if(!bakResults.isEmpty()){
					// bakResults index 0 is the set from before the first expansion, so all
					// expansions are undone at once.
					results = bakResults.get(0);
					bakResults.clear();
					changeTable(results);
				}
				filterFlags.clear();
				if((getRowCount()>0)&&getSelectedRow()<0){
					changeSelection(0,0,false,false);
				}
			}
			//除外装備設定
			else if(ae.getSource().equals(setOut)){
				//除外・固定指定が選択されていない場合は絞込条件をクリアする。
				if(!SimViews.opeSouthPanel.isJyogaiSelected()){
					// Unless the south panel already has exclude/fix selected, earlier conditions
					// are cleared so this entry starts a fresh set.
					MHGlobal.PARAM.sibori.clear();
				}
				//除外装備に設定する
				//右クリックされた列の装備を除外設定。
				int bui = getBui(dataColIndex);
				// Index value 1 marks the part as excluded and 2, in setFix, as fixed; the south
				// panel is then refreshed from the global parameters.
				MHGlobal.PARAM.sibori.getOutSets()[bui].add(selectedEquip);
				MHGlobal.PARAM.sibori.getIndex()[bui] = 1;
				SimViews.opeSouthPanel.setJyogaiKoteiSetting();
			}
			else if(ae.getSource().equals(setFix)){
				//除外・固定指定が選択されていない場合は絞込条件をクリアする。
				if(!SimViews.opeSouthPanel.isJyogaiSelected()){
					MHGlobal.PARAM.sibori.clear();
				}

				//右クリックされた列の装備を固定設定。
				int bui = getBui(dataColIndex);
				MHGlobal.PARAM.sibori.setFix(bui, selectedEquip);
				MHGlobal.PARAM.sibori.getIndex()[bui] = 2;
				SimViews.opeSouthPanel.setJyogaiKoteiSetting();
			}
			//マイセット追加
			else if(ae.getSource().equals(myset)){
				MHMyset.addMyset();
			}
			else if(ae.getSource().equals(allTenkai)){

				//選択された列の部位を取得
				int bui = MHUIUtil.convertTableColToBui(dataColIndex);
				//選択行の該当装備を取得
				MHResult selectedResult = getSelectedResult();
				int pos = MHUIUtil.convertBuiToJyogaiPos(bui);
				Equip selectedAequip = selectedResult.get(pos);

				MHResults newRes = new MHResults();
				// One slot per equipment position; slot pos is filled with each expanded item in
				// turn.
				Equip[] equips = new Equip[6];
				for(int i = 0; i< 6 ;i++){
					if(i != pos){
						equips[i] = selectedResult.get(i);
					}
				}
				Equips exArray = MHMaster.ALLEQUIP.get(bui).getAnyEquip(selectedResult.param, (AnyEquip) selectedAequip);
				Iterator<Equip> itr = exArray.iterator();
				while(itr.hasNext()){
					equips[pos] = itr.next();
					// equips is overwritten on each pass, so each row gets its own copy of the
					// array.
					Equip[] copy = new Equip[6];
					System.arraycopy(equips, 0, copy, 0, equips.length);
					newRes.add(new MHResult(selectedResult.param,selectedResult.charm, copy));
				}
				// The current filter list and result set are saved and replaced by an empty list
				// and the expanded rows; the false flag lets one undo restore both.
				resultSorter.setRowFilter(null);
				bakFilter.add(filter);
				filter = new ArrayList<RowFilter<Object,Object>>();
				bakResults.add(results);
				results = newRes;
				filterFlags.add(false);
				changeTable(newRes);
				if((getRowCount()>0)&&getSelectedRow()<0){
					changeSelection(0,0,false,false);
				}
				return;
			}else{
				// Items from the expansion submenus carry their own equipment, so exclude and fix
				// use its bui and name instead of the selected column.
				if(ae.getSource() instanceof EquipMenuItem){
					EquipMenuItem menuItem = (EquipMenuItem) ae.getSource();
					Equip jyogai = menuItem.getAequip();
					// 除外装備
					if(menuItem.isJyogai()){
						//除外・固定指定が選択されていない場合は絞込条件をクリアする。
						if(!SimViews.opeSouthPanel.isJyogaiSelected()){
							MHGlobal.PARAM.sibori.clear();
						}
						//除外装備に設定する
						//選択された装備を除外設定。
						int bui = jyogai.bui;
						MHGlobal.PARAM.sibori.getOutSets()[bui].add(jyogai.name);
						MHGlobal.PARAM.sibori.getIndex()[bui] = 1;
						SimViews.opeSouthPanel.setJyogaiKoteiSetting();
					}
					// 固定装備
					else if(menuItem.isKotei()){
						//除外・固定指定が選択されていない場合は絞込条件をクリアする。
						if(!SimViews.opeSouthPanel.isJyogaiSelected()){
							MHGlobal.PARAM.sibori.clear();
						}

						//選択された装備を固定設定。
						int bui = jyogai.bui;
						MHGlobal.PARAM.sibori.getFixEquips()[bui] = jyogai.name;
						MHGlobal.PARAM.sibori.getIndex()[bui] = 2;
						SimViews.opeSouthPanel.setJyogaiKoteiSetting();
					}
					//個別展開の場合
					else if(menuItem.isTenkai()){

						//選択された列の部位を取得
						int bui = MHUIUtil.convertTableColToBui(dataColIndex);
						//選択行の該当装備の位置を取得
						MHResult selectedResult = getSelectedResult();
						int pos = MHUIUtil.convertBuiToJyogaiPos(bui);

						// Builds a one-row result with the chosen concrete equipment in slot pos
						// and the other slots copied from the selected row, then records it as an
						// undoable step like allTenkai.
						MHResults newRes = new MHResults();
						Equip[] equips = new Equip[6];
						for(int i = 0; i< 6 ;i++){
							if(i == pos){
								equips[i] = jyogai;
							}else{
								equips[i] = selectedResult.get(i);
							}
						}
						newRes.add(new MHResult(selectedResult.param,selectedResult.charm, equips));
						resultSorter.setRowFilter(null);
						bakFilter.add(filter);
						filter = new ArrayList<RowFilter<Object,Object>>();
						bakResults.add(results);
						results = newRes;
						filterFlags.add(false);
						changeTable(newRes);
						if((getRowCount()>0)&&getSelectedRow()<0){
							changeSelection(0,0,false,false);
						}
						return;
					}
				}
			}
		}


		/**
		 * Maps equipment model columns 2 to 6 to the part index used by sibori; column 2 gives 1,
		 * column 3 gives 0, any other column also gives 0.
		 */
		private int getBui(int column){
			switch (column) {
			case 2:
				//頭列選択時
				return 1;
			case 3:
				//胴列選択時
				return 0;
			case 4:
				//腕列選択時
				return 2;
			case 5:
				//腰列選択時
				return 3;
			case 6:
				//脚列選択時
				return 4;
			default:
				return 0;
			}
		}
	}
}
