/*
 * Builds a small panel with two jyogai check boxes, a matome check box, a table combo box and a
 * ganba text field, all placed by hand with no layout manager. Only one jyogai box is visible at a
 * time, chosen by MHGlobal.PARAM.type (1 or 2), and a tick on it is undone unless MHUIUtil reports
 * a jyogai or kotei setting. The matome state is copied into MHGlobal.PARAM on each change. The
 * table index and ganba text are only read through getters or the public field. Matome and table
 * start from MHProperties when an instance exists.
 */
package ui.sim;

import common.MHGlobal;
import common.MHProperties;

import event.MHEventListener;

import java.awt.Dimension;
import java.awt.event.ActionEvent;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

import util.MHUIUtil;

/**
 * 各操作パネルの左下のセット
 */
public class OpeSouthPanel extends JPanel {
private static final long serialVersionUID = 1L;

//	Check box of jyogai
private JCheckBox[] jyogai = new JCheckBox[2];

/**
 * Set while a jyogai listener runs, and the listener returns at once if it is already set; being
 * static, it is shared by every panel instance.
 */
private static boolean updating = false;

private JCheckBox matome;

/**
 * The position of each entry is the table number used elsewhere: index 0 is all tables and the
 * last entry turns charm search off, so inserting or reordering entries shifts every stored or
 * passed index.
 */
private static final String[] TABLE = {
	"全テーブル", "T1 [5400]", "T2 [5400]", "T3 [5400]", "T4 [5400]", "T5 [5400]", "T6 [5400]", "T7 [5400]", "T8 [5400]",
	"T9 [5400]", "T10 [5400]", "T11 [200]", "T12 [54]", "T13 [5400]", "T14 [5400]", "T15 [200]", "T16 [54]", "T17 [54]",
	"お守り検索なし"
};
private JComboBox table;

private static JLabel ganbaLabel;
public JTextField ganba;



public OpeSouthPanel() {
	// With a null layout nothing is sized or placed automatically, so every child gets an explicit
	// setSize here and a position in setLocation().
	setLayout(null);

	addMouseListener(new SkillClick());

	for (int i = 0; i < jyogai.length; i++) {
		jyogai[i] = new JCheckBox("除外・固定を使う");
		jyogai[i].setSize(new Dimension(130, 20));
		jyogai[i].addActionListener(new MHEventListener() {
			public void exActionPerformed(ActionEvent event) {
				if (updating) return;
				updating = true;
				JCheckBox b = (JCheckBox) event.getSource();
				// A tick is only allowed to stay while a jyogai or kotei setting exists; otherwise
				// the box is cleared again.
				if (b.isSelected() && !MHUIUtil.isJyogaiSetting() && !MHUIUtil.isKoteiSetting())
					b.setSelected(false);
				updating = false;
			}
		});
		jyogai[i].addMouseListener(new SkillClick());

		add(jyogai[i]);
	}

	matome = new JCheckBox("まとめ装備検索");
	matome.setSize(new Dimension(130, 20));
	matome.addActionListener(new MHEventListener() {
		public void exActionPerformed(ActionEvent event) {
			MHGlobal.PARAM.matome = matome.isSelected();
		}
	});
	matome.addMouseListener(new SkillClick());
	add(matome);

	table = new JComboBox(TABLE);
	table.setSize(new Dimension(130, 25));
	table.addMouseListener(new SkillClick());
	// Makes the list tall enough for all 19 entries, so no scrollbar appears.
	table.setMaximumRowCount(TABLE.length);
	add(table);

	ganbaLabel = new JLabel(" 頑張り度");
	ganbaLabel.setSize(new Dimension(60, 25));
	add(ganbaLabel);

	ganba = new JTextField(Integer.toString(9999));
	ganba.addMouseListener(new SkillClick());
	add(ganba);
	ganba.setSize(new Dimension(71, 25));

	// Must run after every setSize above, because the positions are computed from the components'
	// heights and widths.
	setLocation();

	MHProperties p = MHProperties.getInstance();
	if (p != null) {
		matome.setSelected(p.isMatome());
		MHGlobal.PARAM.matome = p.isMatome();

		// The stored index goes to both the combo and PARAM; setSelectedIndex throws for an index
		// below -1 or at 19 or above.
		table.setSelectedIndex(p.getTable());
		MHGlobal.PARAM.table = p.getTable();
	}
}

/**
 * Stacks the components top to bottom. With the sizes set above, jyogai is at y 0, matome at 20,
 * the combo at 42 (20 + 20 + 2), and the label at 69 (42 + 25 + 2), with ganba beside it at x 60.
 */
private void setLocation() {
	int y = 0;

	jyogai[0].setLocation(0, y);
	// Both jyogai boxes share one spot, and setComboVisible later decides which one shows.
	jyogai[1].setLocation(0, y);
	jyogai[1].setVisible(false);

	y += jyogai[0].getHeight();

	y += 0;
	matome.setLocation(0, y);

	y += matome.getHeight();

	y += 2;
	table.setLocation(0, y);

	y += table.getHeight();

	y += 2;
	ganbaLabel.setLocation(0, y);
	ganba.setLocation(0 + ganbaLabel.getWidth(), y);
}

/**
 * Applies the same veto as the listener, but to the box for the current type, and then refreshes
 * which box is visible.
 */
public void updateJyogaiKoteiCombo() {
	JCheckBox b = getJyogaiCombo();
	if (b.isSelected() && !MHUIUtil.isJyogaiSetting() && !MHUIUtil.isKoteiSetting())
		b.setSelected(false);
	setComboVisible();
}

public void setJyogaiKoteiSetting() {
	// The box is ticked exactly when a jyogai or kotei setting exists.
	getJyogaiCombo().setSelected(MHUIUtil.isJyogaiSetting() || MHUIUtil.isKoteiSetting());
	setComboVisible();
}

private JCheckBox getJyogaiCombo() {
	// Type 1 gives jyogai[0] and type 2 gives jyogai[1]; any other type throws
	// ArrayIndexOutOfBoundsException.
	return jyogai[MHGlobal.PARAM.type - 1];
}

public void setComboVisible() {
	jyogai[0].setVisible(MHGlobal.PARAM.type == 1);
	jyogai[1].setVisible(MHGlobal.PARAM.type == 2);
}

public boolean isJyogaiSelected() {
	return getJyogaiCombo().isSelected();
}

public boolean isMatomeSelected() {
	return matome.isSelected();
}

/**
 * Returns the index into TABLE, or -1 when nothing is selected.
 */
public int getRndTable() {
	return table.getSelectedIndex();
}
}
