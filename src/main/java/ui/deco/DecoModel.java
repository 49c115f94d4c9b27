/*
 * Turns a map from skill-line id to sorted decoration sets into a seven-column grid. Column 0
 * holds the skill-line name and the next columns hold one checkbox per decoration in set order,
 * with remaining slots filled by a shared empty label. setData builds the grid and replaces the
 * map together, getValueAt reads the grid and getRowCount reads the map, so the two stay in step.
 * Initial checkbox state comes from the exclusion set at index 5 of param.sibori.getOutSets().
 */
package ui.deco;

import common.MHConst;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.TreeMap;
import java.util.TreeSet;

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.table.AbstractTableModel;

import rendavex.SearchParam;

import parser.Deco;
import parser.MHMaster;

/**
 * 装飾品用のテーブルモデル
 *
 */
public class DecoModel extends AbstractTableModel
{
	private static final long	serialVersionUID	= 1L;

	/**
	 * 検索結果
	 */
	private TreeMap<Integer, TreeSet<Deco>> results = new TreeMap<Integer, TreeSet<Deco>>();


	/**
	 * デコレーション一覧
	 */
	private Object[][] data = null;

	/**
	 * カラム名
	 */
	public static final ColumnContext[] columnArray = new ColumnContext[]
	{
		 new ColumnContext("スキル系統", JLabel.class)
		,new ColumnContext("装飾品１", JCheckBox.class)
		,new ColumnContext("装飾品２", JCheckBox.class)
		,new ColumnContext("装飾品３", JCheckBox.class)
		,new ColumnContext("装飾品４", JCheckBox.class)
		,new ColumnContext("装飾品５", JCheckBox.class)
		,new ColumnContext("装飾品６", JCheckBox.class)
	};

	/**
	 * nullのラベル
	 *
	 */
	private static final JLabel nullLabel = new JLabel();

	@Override
	public Class<?> getColumnClass(int col)
	{
		return DecoModel.columnArray[col].columnClass;
	}

	@Override
	public String getColumnName(int col)
	{
		return DecoModel.columnArray[col].columnName;
	}

	@Override
	public int getColumnCount()
	{
		return DecoModel.columnArray.length;
	}
	@Override
	public int getRowCount()
	{
		// The map holds one entry per row because setData builds exactly one row per key.
		return this.results.size();
	}

	@Override
	public Object getValueAt(int row, int col)
	{
		// Cells hold Swing components themselves (JLabel or JCheckBox), not plain values.
		return this.data[row][col];
	}

	/**
	 * 指定の検索結果を設定
	 * (temp合は検索結果を設定のみ)
	 *
	 * @param results
	 */
	@SuppressWarnings("unchecked")
	public void setData(TreeMap<Integer, TreeSet<Deco>> results, SearchParam param)
	{
		// The map is stored by reference, not copied.
		this.results = results;

		// 除外リスト
		final Set<String> list = param.sibori.getOutSets()[5];

		final List<Object[]> listData = new ArrayList<Object[]>();

		// 除外リストに含まれない装飾品をチェック状態にする
		// スキル系統の値をキーにして評価
		for (final Integer trIndex : results.keySet())
		{
			// Seven slots leave room for six decorations, so each set must hold at most six.
			Object[] objects = new Object[DecoModel.columnArray.length];
			objects[0] = MHMaster.KEI_NAME.get(trIndex);
			for (int i = 1; i < objects.length; i++)
			{
				// Every empty slot reuses the single static nullLabel.
				objects[i] = nullLabel;
			}
			// The index starts at 1 to skip the name column; decorations fill left to right in
			// TreeSet order.
			int i = 1;
			for (final Deco deco : results.get(trIndex))
			{
				final JCheckBox jcb = new JCheckBox(deco.name);
				jcb.setFont(MHConst.FONT_PLAIN);
				// A decoration whose name is in the exclusion set starts unchecked, and every
				// other one starts checked.
				jcb.setSelected(!list.contains(deco.name));
				objects[i++] = jcb;
			}
			listData.add(objects);
		}
		// The zero-length prototype only fixes the element type; toArray returns an Object[][]
		// with one entry per row.
		this.data = listData.toArray(new Object[0][0]);
	}

	/**
	 * 装飾品名の一覧を取得
	 *
	 */
	public Set<String> getItemSet()
	{
		// The TreeSet keeps each name once, even if it appears under several skill lines, and
		// returns the names sorted.
		Set<String> itemSet = new TreeSet<String>();
		for (final TreeSet<Deco> set : this.results.values())
		{
			for (final Deco deco : set)
			{
				itemSet.add(deco.name);
			}
		}
		return itemSet;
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
