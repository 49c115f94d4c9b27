/*
 * Shows charm search results in a table with fixed-width columns. On each completed row selection
 * it runs a decoration search for the selected result, pushes the output into the decoration
 * result table in SimViews, and logs elapsed time and result count to the operation panel. A
 * right-click popup can register the selected charm, or the charm of every result, into
 * MHMaster.ALLCHARM and store it, or add a my-set. The selection listener reads static SimViews
 * panels, so those must exist before any selection fires.
 */
package ui.charmsim;

import common.MHMyset;

import event.MHEventListener;

import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JSeparator;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

import rendavex.MHDecoResult;
import rendavex.MHDecoResults;
import rendavex.MHDecoSimurator;
import rendavex.MHResult;
import rendavex.MHResults;
import rendavex.SearchParam;

import parser.Charm;
import parser.MHMaster;

import ui.sim.SimViews;

/**
 * お守りの重複結果表示
 *
 */
public class CharmTable extends JTable
{
	private static final long serialVersionUID = 1L;

	/**
	 * コンストラクタです。
	 *
	 * @param model
	 *            テーブルモデル
	 */
	public CharmTable(CharmModel model)
	{
		super(model);

		// Fetched here and used after the listener is installed to fix the column widths.
		TableColumnModel columns = this.getColumnModel();
		this.getSelectionModel().addListSelectionListener(
				new ListSelectionListener()
				{
					@Override
					public void valueChanged(ListSelectionEvent e)
					{
						// Any exception from the search or the table updates is printed and
						// swallowed, so it never propagates out of the selection event.
						try
						{
							// タマもステータステーブル更新中は無視
							if (SimViews.resultEquipPanel
									.table.isStopTama)
							{
								// While the equipment result table has isStopTama set, selection
								// changes are ignored, so the decoration table is not rebuilt
								// mid-update.
								return;
							}

							// 選択セルが完了しているか？
							if (e.getValueIsAdjusting())
							{
								// Only the final event of a selection gesture starts a search;
								// intermediate adjusting events stop here.
								return;
							}

							// テーブルのサイズが０以下は無視
							if (getRowCount() <= 0)
							{
								// With an empty table, the decoration table is cleared by handing
								// it an MHDecoResults built on a fresh SearchParam.
								MHDecoResults decoResults =
										new MHDecoResults(
												new MHResult(
														new SearchParam()));

								SimViews.resultTamaPanel
										.table
										.updateTable(decoResults);
								return;
							}

							// テーブルの押下行が０以下の場合無視
							if (getSelectedRow() < 0)
							{
								return;
							}

							// 時間計測
							final long startTime = System.currentTimeMillis();

							// 検索結果を取得し、シミュレータ生成
							final MHResult result = getSelectedResult();
							// それに対してデコ検索を実施
							final MHResults results = ((CharmModel) getModel()).getResults();
							// The search combines the selected result with the isDecoSearch flag
							// of the whole result list.
							MHDecoSimurator decoSimurator =
									new MHDecoSimurator(result, results.isDecoSearch());
							decoSimurator.exec();
							MHDecoResults decoResults = decoSimurator.getResults();
							// When nothing is found, a single placeholder entry built from the
							// same result is shown, so the decoration table still gets a row.
							if (decoResults.size() == 0)
							{
								// 検索結果が無ければダミーを追加しておく
								decoResults = new MHDecoResults(result);
								decoResults.add(new MHDecoResult(result));
							}
							SimViews.resultTamaPanel.table.updateTable(decoResults);
							// 選択行を一番上にする。
							if (SimViews.resultTamaPanel.table.getRowCount() > 0)
							{
								// Guarded by the row count so that row 0 exists before it is
								// selected.
								SimViews.resultTamaPanel.table.changeSelection(0, 0, false, false);
							}

							// 時間計測
							final long endTime = System.currentTimeMillis();
							// isDame adds an extra notice ahead of the timing line.
							if (decoSimurator.isDame())
							{
								SimViews.opeCenterPanel
										.addMessage("これ以上頑張れません。");
							}

							// The elapsed time covers the search and the decoration table update,
							// in milliseconds.
							SimViews.opeCenterPanel.addMessage("装飾品検索"
									+ (endTime - startTime) + "ミリ秒");
							// The count is read from the decoration table after updateTable, so it
							// includes the placeholder row when one was added.
							SimViews.opeCenterPanel.addMessage("結果"
									+ SimViews.resultTamaPanel.table.results.size() + "件");

						}
						catch (Exception exception)
						{
							exception.printStackTrace();
						}
					}
				});

		// One TableClick serves both the body and the header, so a right-click on either opens the
		// same popup.
		final TableClick tableClick = new TableClick();
		this.addMouseListener(tableClick);
		this.getTableHeader().addMouseListener(tableClick);

		// SIZE is assigned by its field initializer before this constructor body runs. It has five
		// entries, so only columns 0 to 4 get equal min and max widths, and the comment column is
		// left unconstrained.
		for (int i = 0; i < SIZE.length; i++)
		{
			TableColumn column = columns.getColumn(i);
			column.setMinWidth(SIZE[i]);
			column.setMaxWidth(SIZE[i]);
		}

		// カラムヘッダは変更禁止
		this.getTableHeader().setReorderingAllowed(false);
		// With reordering and resizing off, view columns stay in model order and the fixed widths
		// hold.
		this.getTableHeader().setResizingAllowed(false);
	}

	/**
	 * カラムのサイズ
	 */
	private int[] SIZE =
	{
		 25, 80, 30,80,30
	};

	/**
	 * 選択セルの検索結果を取得
	 */
	public MHResult getSelectedResult()
	{
		// 選択行を取得し、その値を設定
		final int row = this.getSelectedRow();
		// The selected view row is passed to the model unconverted.
		return ((CharmModel) getModel()).getValue(row);
	}

	/**
	 * 検索結果全部を取得
	 */
	public MHResults getResults()
	{
		return ((CharmModel) getModel()).getResults();
	}

	/**
	 * 指定の検索結果を設定
	 * (temp合は検索結果を設定のみ)
	 *
	 * @param results 検索結果
	 */
	public void updateTable(MHResults results)
	{
		CharmModel model = (CharmModel) this.getModel();
		model.setData(results);
		// Firing a data change makes the JTable re-read the row count and every cell after the
		// list is replaced.
		model.fireTableDataChanged();
	}
	/**
	 * 指定の検索結果を追加
	 *
	 * @param results 検索結果
	 */
	public synchronized void addTable(MHResults results)
	{
		CharmModel model = (CharmModel) this.getModel();
		// Synchronized on this table instance, so two calls to addTable cannot run at once.
		model.addData(results);
		model.fireTableDataChanged();
	}

	/**
	 * マウスクリック時の動作
	 *
	 */
	private class TableClick extends MHEventListener
	{
		/**
		 * ポップアップ条件設定画面
		 *
		 */
		private JPopupMenu jpm;

		/**
		 * おまもりの登録
		 *
		 */
		private JMenuItem regist = new JMenuItem("このお守りを登録する");

		/**
		 * おまもりの登録（全て）
		 *
		 */
		private JMenuItem registAll;


		/**
		 * マイセットに追加
		 *
		 */
		private JMenuItem	myset;

		/**
		 * コンストラクタです。
		 */
		public TableClick()
		{
			// All three items share this listener, and exActionPerformed tells them apart by event
			// source.
			this.regist.addActionListener(this);

			this.registAll = new JMenuItem("結果のお守りを全て登録する");
			this.registAll.addActionListener(this);

			this.myset = new JMenuItem("マイセットに追加する");
			this.myset.addActionListener(this);

			this.jpm = new JPopupMenu();
			this.jpm.add(this.regist);
			this.jpm.add(this.registAll);
			this.jpm.add(new JSeparator());
			this.jpm.add(this.myset);
		}

		/**
		 * マウスを離す
		 */
		@Override
		public void exMouseReleased(MouseEvent mouseevent)
		{
			if (SwingUtilities.isRightMouseButton(mouseevent))
			{
				// The popup opens at the click point on whichever component was clicked, body or
				// header.
				this.jpm.show(mouseevent.getComponent(), mouseevent.getX(), mouseevent.getY());
			}
		}

		/**
		 * イベント時
		 */
		@Override
		public void exActionPerformed(ActionEvent e)
		{
			// おまもり登録
			if (e.getSource().equals(this.regist))
			{
				// If there is no selected result or it has no charm, nothing is registered.
				final MHResult result = CharmTable.this.getSelectedResult();
				if (null == result)
				{
					return;
				}
				final Charm charm = result.getCharm();
				if (null == charm)
				{
					return;
				}

				MHMaster.ALLCHARM.add(charm);
				// store is called right after the single add.
				MHMaster.ALLCHARM.store();
			}
			// おまもり全登録
			else if (e.getSource().equals(this.registAll))
			{
				final MHResults results = CharmTable.this.getResults();
				if (null == results)
				{
					return;
				}

				List<Charm> charmList = new ArrayList<Charm>();
				for (final MHResult result : results)
				{
					final Charm charm = result.getCharm();
					if (null == charm)
					{
						continue;
					}
					// Inserting each charm at index 0 reverses the order, so the last result's
					// charm is added to ALLCHARM first.
					charmList.add(0, charm);
				}

				for (final Charm charm : charmList)
				{

					MHMaster.ALLCHARM.add(charm);
				}
				// store runs once after all adds rather than once per charm.
				MHMaster.ALLCHARM.store();
			}
			// マイセット追加
			else if (e.getSource().equals(this.myset))
			{
				MHMyset.addMyset();
			}
		}
	}
}
