/*
 * Holds a 2×7 grid of filter combos, one row per type and one column per exclusion position, each
 * wired to SiboriComboChange and SiboriMigiClick. update copies a Sibori's indexes and fixed names
 * into them and shows only the row for the current PARAM.type: type 1 uses row 0, any other type
 * row 1. getParamCombos and clear work on that same row.
 */
package ui.deco;

import common.MHComboBox;
import common.MHGlobal;

import java.awt.Dimension;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JComboBox;
import javax.swing.JComponent;

import parser.Sibori;

import util.MHUIUtil;

public class SiboriCombos{

	private static final Dimension comboDim = new Dimension(155,25);

	private JComboBox[][] combos;

	public SiboriCombos(Sibori sibori){
		combos = new JComboBox[2][7];

		List<String> optionList = new ArrayList<String>();
		optionList.add("全て");
		// Items 0 and 1 are shared by every combo. Item 2, a fixed equipment name, is appended
		// later by update or by KoteiTable.
		optionList.add("除外設定を使う");
		for(int i = 0; i < combos.length; i++)
			for(int j = 0; j < combos[i].length; j++){
				combos[i][j] = new MHComboBox(optionList.toArray());
				combos[i][j].setSize(comboDim);
				combos[i][j].addActionListener(new SiboriComboChange(i, j, sibori));
				combos[i][j].addMouseListener(new SiboriMigiClick(i,j));
			}
	}

	public void addThis(JComponent par){
		for(int i = 0; i < combos.length; i++)
			for(int j = 0; j < combos[i].length; j++)
				par.add(combos[i][j]);
	}
	
	public void update(Sibori sibori){
		int[][] index = sibori.index;
		String[][] coEquip = sibori.fixEquip;
		
		int type = (MHGlobal.PARAM.type == 1)? 0 : 1;
		
		for(int i = 0; i < combos.length; i++)
			for(int j = 0; j < combos[i].length; j++){
				// Column j is an exclusion position, while Sibori arrays are indexed by part,
				// hence the conversion.
				int bui = MHUIUtil.convertJyogaiPosToBui(j);
				String co = coEquip[i][bui];
				JComboBox combo = combos[i][j];
				
				int ind = index[i][bui];
				if(co != null){
					// Drops any earlier fixed name before appending the current one, so the fixed
					// equipment stays at item 2.
					for(int k = 2; k < combo.getItemCount(); k++)
						combo.removeItemAt(k);
					combo.addItem(co);
				}
				
				// A stored index of 2 with no fixed name would exceed the item count of 2, so the
				// selection is left as it is.
				if(ind < combo.getItemCount())
					combo.setSelectedIndex(ind);
				combo.setVisible(i == type);
			}
	}

	public void clear(){
		for(JComboBox c: getParamCombos()){
			// Selecting 0 fires SiboriComboChange, which writes 0 back into the Sibori index for
			// that slot.
			for(int i = 2; i < c.getItemCount(); i++)
				c.removeItemAt(i);
			c.setSelectedIndex(0);
		}
	}

	public JComboBox[][] getCombos(){
		return combos;
	}

	public JComboBox[] getParamCombos(){
		int x = (MHGlobal.PARAM.type == 1)? 0 : 1;
		return combos[x];
	}
}
