/*
 * A table of equipment rows whose cells from column 1 on are check boxes for choosing exclusions.
 * A click in one of those cells flips the box and then syncs MHGlobal.jyogaiSiteiPanel: its sibori
 * out-set for that column's part and that part's combo. The constructor records the table's
 * default colors last, after setup. prepareRenderer then uses them to give unchecked boxes the
 * exclusion background. updateTable swaps in new rows, and toSortRare and isNotNull are static
 * helpers.
 */
package ui.sibo;

import common.MHConst;
import common.MHGlobal;

import java.awt.Color;
import java.awt.Component;
import java.util.List;
import java.util.Set;

import javax.swing.JCheckBox;
import javax.swing.JTable;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

import rendavex.SearchParam;

import parser.Sibori;

import util.MHUIUtil;

public class JyogaiTable extends JTable {
	private static final long serialVersionUID = 1L;

	private Color nfColor;
	private Color nbColor;

	public JyogaiTable(JyogaiModel jyogaiModel) {
		super(jyogaiModel);

		addMouseListener(new EquipMigiClick(this));

		TableColumnModel tableColumnModel = getColumnModel();
		// Column 0 keeps its default renderer and is capped at 25 pixels wide.
		TableColumn column = tableColumnModel.getColumn(0);
		column.setMinWidth(0);
		column.setMaxWidth(25);

		// Every column from index 1 on gets a CheckRenderer, which matches the listener ignoring
		// column 0.
		for (int i = 1; i < tableColumnModel.getColumnCount(); i++) {
			column = tableColumnModel.getColumn(i);
			column.setCellRenderer(new CheckRenderer());
		}

		getSelectionModel().addListSelectionListener(new CheckListener());
		getTableHeader().setReorderingAllowed(false);
		getTableHeader().setResizingAllowed(false);

		// Runs after setup so nfColor and nbColor hold the defaults that prepareRenderer restores.
		setColor();
	}

	private void setColor() {
		nfColor = getForeground();
		nbColor = getBackground();
	}

	/**
	 * Paints unchecked (excluded) cells with the exclusion color.
	 */
	public Component prepareRenderer(TableCellRenderer renderer, int row,
			int column) {
		Component c = super.prepareRenderer(renderer, row, column);

		// Both branches set both colors, so a color from one cell never carries over to the next
		// cell painted with the same component.
		if (c instanceof JCheckBox) {
			if (((JCheckBox) c).isSelected()) {
				c.setForeground(nfColor);
				c.setBackground(nbColor);
			} else {
				c.setForeground(nfColor);
				c.setBackground(MHConst.JYOGAI_COLOR);
			}
		}

		return c;
	}

	public void updateTable(SearchParam sp) {
		List rowData = MHUIUtil.getEquipLine(sp, null);
		// Replaces the model's rows with the lines built for sp. It then fires a full data change
		// so every row is painted again.
		JyogaiModel dm = (JyogaiModel) getModel();
		dm.setData(rowData);
		dm.fireTableDataChanged();
	}

	/**
	 * Pads rarities below 10 with a leading zero for sorting.
	 */
	public static String toSortRare(int rare) {
		// A rarity of 7 becomes "07" and 12 stays "12", so the strings sort like the numbers up to
		// 99.
		if (rare >= 10) {
			return Integer.toString(rare);
		}
		return "0" + rare;
	}

	/**
	 * @return true if any of the sets is not empty
	 */
	public static boolean isNotNull(SiboriSet[] sets) {
		for (int i = 0; i < sets.length; i++) {
			if (!sets[i].isEmpty()) {
				return true;
			}
		}

		return false;
	}

	/**
	 * Toggles the clicked check box and syncs the exclusion sets and combos.
	 */
	private class CheckListener implements ListSelectionListener {

		public void valueChanged(ListSelectionEvent e) {
			try {

				// Skips events while a drag is in progress, cleared selections (row -1) and the
				// narrow column 0.
				if (e.getValueIsAdjusting())
					return;

				int row = getSelectedRow();
				if (row < 0)
					return;

				int col = getSelectedColumn();
				if (col == 0)
					return;

				JyogaiModel dm = (JyogaiModel) getModel();
				Object obj = dm.getValueAt(row, col);
				if (!(obj instanceof JCheckBox))
					return;
				JCheckBox cb = (JCheckBox) obj;
				if (cb != null) {
					// Flips the box held in the model itself.
					cb.setSelected(!cb.isSelected());
					int bui = MHUIUtil.convertTableColToBui(col);
					int jyogaiIdx = MHUIUtil.convertBuiToJyogaiPos(bui);

					Sibori sibori = MHGlobal.jyogaiSiteiPanel.sibori;
					// The out-set for this part holds the texts of unchecked boxes: checking
					// removes the text and unchecking adds it.
					Set dispSet = sibori.getOutSets()[bui];
					if (cb.isSelected()) {
						dispSet.remove(cb.getText());
					} else {
						dispSet.add(cb.getText());
					}

					// 0 when nothing is excluded and 1 otherwise. It is written to both sibori's
					// index and the matching combo so the two stay in agreement.
					int selectIdx = dispSet.isEmpty() ? 0 : 1;
					sibori.getIndex()[bui] = selectIdx;
					MHGlobal.jyogaiSiteiPanel.combos.getParamCombos()[jyogaiIdx]
							.setSelectedIndex(selectIdx);
				}
				// Fired even when nothing was toggled, which makes prepareRenderer recolor the
				// cells.
				dm.fireTableDataChanged();

			} catch (Exception e2) {
				e2.printStackTrace();
			}
		}
	}
}
