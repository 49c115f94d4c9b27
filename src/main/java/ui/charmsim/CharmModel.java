/*
 * Adapts an MHResults list to a six-column Swing table with one row per result, showing its
 * charm's slot count, up to two skill-line name/value pairs and a comment string. Column names and
 * classes come from the static columnArray, indexed by model column. Each getValueAt reads the
 * held results directly, so whatever setData or addData leaves in that list is what the table
 * shows. Neither method fires a change event, so callers must fire one.
 */
package ui.charmsim;

import javax.swing.table.AbstractTableModel;

import rendavex.MHResult;
import rendavex.MHResults;

import parser.Charm;
import parser.MHMaster;

/**
 * お守りの重複結果表示モデル
 *
 */
public class CharmModel extends AbstractTableModel
{
	private static final long serialVersionUID = 1L;

	/**
	 * 検索結果
	 */
	private MHResults results = new MHResults();

	/**
	 * カラム名
	 */
	public static final ColumnContext[] columnArray = new ColumnContext[]
	{
		 new ColumnContext("ｽﾛ", Integer.class)
		,new ColumnContext("スキル系統", String.class)
		,new ColumnContext("値", Integer.class)
		,new ColumnContext("スキル系統", String.class)
		,new ColumnContext("値", Integer.class)
		,new ColumnContext("乱数テーブル／存在数", String.class)
	};

	@Override
	public Class<?> getColumnClass(int col)
	{
		return columnArray[col].columnClass;
	}

	@Override
	public String getColumnName(int col)
	{
		return columnArray[col].columnName;
	}

	@Override
	public int getColumnCount()
	{
		return columnArray.length;
	}
	@Override
	public int getRowCount()
	{
		return this.results.size();
	}

	/**
	 * Every cell is read fresh from the charm of the row's result, so no per-row state is cached
	 * here.
	 */
	@Override
	public Object getValueAt(int row, int col)
	{
		// お守り
		final Charm charm = this.results.get(row).getCharm();

		switch (col)
		{
			case 0:
				return charm.slot;

			case 1:
				// keis is indexed as [pair][0 = skill-line id, 1 = value]; a charm with no pairs
				// leaves columns 1 and 2 null, which shows as blank.
				if (charm.keis.length < 1)
				{
					return null;
				}
				// The skill-line id is turned into its name through MHMaster.KEI_NAME and prefixed
				// with one space.
				return " " + MHMaster.KEI_NAME.get(charm.keis[0][0]);

			case 2:
				if (charm.keis.length < 1)
				{
					return null;
				}
				return charm.keis[0][1];

			// Columns 3 and 4 need a second pair, so a charm with exactly one pair fills columns 1
			// and 2 and leaves these blank.
			case 3:
				if (charm.keis.length < 2)
				{
					return null;
				}
				return " " + MHMaster.KEI_NAME.get(charm.keis[1][0]);

			case 4:
				if (charm.keis.length < 2)
				{
					return null;
				}
				return charm.keis[1][1];

			case 5:
				return charm.getComment();
		}
		// Any column index outside 0 to 5 also yields null.
		return null;
	}

	/**
	 * 選択角セルの値を返却
	 *
	 * @param index
	 */
	public MHResult getValue(int index)
	{
		return this.results.get(index);
	}

	/**
	 * 指定の検索結果を設定
	 * (temp合は検索結果を設定のみ)
	 *
	 * @param results
	 */
	public void setData(MHResults results)
	{
		// Only the reference is kept, so later changes to the passed list appear in the table.
		this.results = results;
	}

	/**
	 * リザルトの追加
	 * @param results
	 */
	public void addData(MHResults results)
	{
		this.results.add(results);
	}

	/**
	 * @return the results
	 */
	public MHResults getResults()
	{
		// Returns the held list itself; CharmTable reads its isDecoSearch flag from it.
		return this.results;
	}

	/**
	 * カラム設定保持コンテキスト
	 *
	 */
	private static class ColumnContext
	{
		/**
		 * ヘッダー名
		 */
		public final String	columnName;

		/**
		 * カラムクラス
		 */
		public final Class<?> columnClass;

		/**
		 * ヘッダー名、カラムクラス指定のコンストラクタ
		 * @param columnName
		 * @param columnClass
		 */
		public ColumnContext(String columnName, Class<?> columnClass)
		{
			this.columnName = columnName;
			this.columnClass = columnClass;
		}
	}
}
