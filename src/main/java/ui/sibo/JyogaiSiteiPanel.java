/*
 * Swing panel for choosing which equipment to exclude per body part, with filters that narrow the
 * table of candidates. The body-part combos from SiboriCombos edit a working Sibori copy: init
 * loads it from MHGlobal.PARAM.sibori, and OK copies it back through commit(). Every filter or
 * combo change goes through update(), which refreshes the combos, shows the skill-group combo that
 * matches PARAM.type, and rebuilds the exclusion table from getFilterParam(). clearAll raises
 * allupdating so that resetting many combos at once triggers one refresh instead of one per combo.
 */
package ui.sibo;

import common.MHComboBox;
import common.MHConst;
import common.MHGlobal;
import common.Rank;

import event.MHEventListener;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.util.Set;

import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.border.LineBorder;
import javax.swing.border.TitledBorder;

import rendavex.SearchParam;

import parser.MHMaster;
import parser.Sibori;

import ui.MHButton;
import ui.Top;
import ui.deco.SiboriCombos;
import ui.sim.SimViews;

import util.MHNameUtil;
import util.MHUIUtil;

/**
 * 除外指定パネル
 */
public class JyogaiSiteiPanel extends JPanel implements ActionListener {

	private static final long serialVersionUID = 1L;

	/**
	 * The panel uses a null layout, so every child gets an explicit pixel size in createComponent
	 * and a position in createComponent or setLocation().
	 */
	private static final Dimension panelDim = new Dimension(955, 208);
	private static final Dimension buttonDim = new Dimension(90, 25);
	private static final Dimension button2Dim = new Dimension(130, 25);
	/**
	 * The length of this array sets the number of rows laid out in setLocation(), which indexes
	 * combos.getCombos() by the same position.
	 */
	private static final String[] buiLabelText = { "頭", "胴", "腕", "腰", "脚", "珠", "守" };
	private JLabel[] buiJLabel = new JLabel[buiLabelText.length];

	private static final String[] sozaiComboLabel = { "を含む", "で始まる", "で終わる", "と一致" };
	/**
	 * Index 0 is a blank that means no slot filter; getFilterParam casts the selected item to
	 * Integer only when the index is above 0.
	 */
	public static final Object[] slotComboLabel = { " ", 0, 1, 2, 3 };

	private MHButton ok;
	private MHButton cancel;
	private MHButton allDispOut;
	private MHButton allDispCheck;
	private MHButton initButton;

	private JPanel siboPanel;
	public JTextField freeText;
	private JComboBox siteiComboBox;

	public Sibori sibori;
	public SiboriCombos combos;

	private JLabel sozaiLabel;
	private JLabel sozaiReiLabel;
	private JTextField sozaiText;
	private JComboBox sozaiCombo;
	private JLabel keiLabel;
	private JComboBox keiKenCombo;
	private JComboBox keiGunCombo;
	private JLabel slotLabel;
	private JComboBox slotCombo;
	private JLabel rareLabel;
	private JComboBox rareCombo;

	private JLabel hunterRankLabel;
	private JComboBox hunterRankCombo;
	private JLabel villegeRankLabel;
	private JComboBox villegeRankCombo;

	/**
	 * Cancel clears this only while it switches the tab, so any commit() call made during that
	 * switch leaves the global settings untouched.
	 */
	private boolean commit = true;
	/**
	 * Set by clearAll so ComboChangeListener skips its refresh while combos are reset one after
	 * another.
	 */
	boolean allupdating = false;

	/**
	 * setLocation() here is this class's no-argument overload, which positions the body-part rows
	 * and buttons; it is not Component.setLocation.
	 */
	public JyogaiSiteiPanel() {
		super(null);
		this.setPreferredSize(panelDim);
		createComponent();
		setLocation();
	}

	/**
	 * Copies the committed settings into the working copy before refreshing, so edits made after a
	 * cancel are discarded the next time this runs.
	 */
	public void init() {
		sibori.set(MHGlobal.PARAM.sibori);
		update();
		freeText.requestFocus();
	}

	public void createComponent() {
		sibori = new Sibori();
		combos = new SiboriCombos(sibori);
		combos.addThis(this);

		for (int i = 0; i < buiJLabel.length; i++) {
			buiJLabel[i] = new JLabel(buiLabelText[i]);
			buiJLabel[i].setSize(new Dimension(25, 25));
			this.add(buiJLabel[i]);
		}
		ok = new MHButton("ＯＫ");
		ok.setSize(buttonDim);
		ok.addActionListener(this);
		add(ok);
		cancel = new MHButton("キャンセル");
		cancel.setSize(buttonDim);
		cancel.addActionListener(this);
		add(cancel);

		allDispOut = new MHButton("表示を全て除外");
		allDispOut.setSize(button2Dim);
		allDispOut.addActionListener(this);
		add(allDispOut);
		allDispCheck = new MHButton("表示を全て対象");
		allDispCheck.setSize(button2Dim);
		allDispCheck.addActionListener(this);
		add(allDispCheck);
		initButton = new MHButton("初期化");
		initButton.setSize(button2Dim);
		initButton.addActionListener(this);
		add(initButton);

		TitledBorder border = new TitledBorder("表示を絞り込む");
		siboPanel = new JPanel(null);
		siboPanel.setSize(new Dimension(430, 183));
		siboPanel.setBorder(border);
		// No targets are given, so a right-click on the bare panel offers only the clear-all item.
		siboPanel.addMouseListener(new MigiClick());
		add(siboPanel);

		freeText = new JTextField();
		freeText.setBorder(new LineBorder(Color.BLACK));
		freeText.setSize(new Dimension(140, 25));
		freeText.addKeyListener(new TextKeyListener());
		freeText.addMouseListener(new MigiClick(freeText));
		siboPanel.add(freeText);
		JLabel freeLabel = new JLabel("装備名指定");
		freeLabel.setSize(new Dimension(65, 20));
		freeLabel.addMouseListener(new MigiClick(freeText));
		siboPanel.add(freeLabel);
		JLabel freeReiLabel = new JLabel("例)レウス");
		freeReiLabel.setSize(new Dimension(70, 20));
		freeReiLabel.setFont(MHConst.FONT_PLAIN);
		freeReiLabel.addMouseListener(new MigiClick(freeText));
		siboPanel.add(freeReiLabel);

		// getFilterParam uses this combo's selected index to look up MHMaster.FILTER_REGEX_LIST,
		// so the two lists must stay in the same order and length.
		siteiComboBox = new MHComboBox(MHMaster.FILTER_NAME_LIST.toArray());
		siteiComboBox.setSize(new Dimension(140, 25));
		siteiComboBox.setMaximumRowCount(25);
		siteiComboBox.addActionListener(new ComboChangeListener());
		siteiComboBox.addMouseListener(new MigiClick(siteiComboBox));
		siboPanel.add(siteiComboBox);
		JLabel siteiLabel = new JLabel("表示条件を選択");
		siteiLabel.setSize(new Dimension(140, 20));
		siteiLabel.addMouseListener(new MigiClick(siteiComboBox));
		siboPanel.add(siteiLabel);

		sozaiLabel = new JLabel("素材名指定");
		sozaiText = new JTextField();
		sozaiCombo = new MHComboBox(sozaiComboLabel);
		sozaiReiLabel = new JLabel("例）煌黒龍|煉黒龍");
		sozaiText.setBorder(new LineBorder(Color.BLACK));
		sozaiText.setSize(new Dimension(140, 25));
		sozaiText.addKeyListener(new TextKeyListener());
		sozaiText.addMouseListener(new MigiClick(sozaiText, sozaiCombo));
		siboPanel.add(sozaiText);
		sozaiCombo.setSize(new Dimension(80, 25));
		sozaiCombo.addActionListener(new ComboChangeListener());
		sozaiCombo.addMouseListener(new MigiClick(sozaiText, sozaiCombo));
		siboPanel.add(sozaiCombo);
		sozaiLabel.setSize(new Dimension(65, 20));
		sozaiLabel.addMouseListener(new MigiClick(sozaiText, sozaiCombo));
		siboPanel.add(sozaiLabel);
		sozaiReiLabel.setSize(new Dimension(110, 20));
		sozaiReiLabel.setFont(MHConst.FONT_PLAIN);
		sozaiReiLabel.addMouseListener(new MigiClick(sozaiText, sozaiCombo));
		siboPanel.add(sozaiReiLabel);

		keiLabel = new JLabel("スキル系統");
		keiKenCombo = new MHComboBox(MHMaster.KEI_KEN_NAME.toArray(new String[0]));
		keiGunCombo = new MHComboBox(MHMaster.KEI_GUN_NAME.toArray(new String[0]));
		// Inserting at 0 and 1 shifts every master name down by two; index 0 is a blank that
		// getFilterParam trims to an empty string.
		keiKenCombo.insertItemAt(" ", 0);
		keiKenCombo.insertItemAt("胴系統倍化", 1);
		keiKenCombo.setSelectedIndex(0);
		keiKenCombo.setSize(new Dimension(100, 25));
		keiKenCombo.setMaximumRowCount(25);
		keiKenCombo.addActionListener(new ComboChangeListener());
		keiKenCombo.addMouseListener(new MigiClick(keiKenCombo, keiGunCombo));
		siboPanel.add(keiKenCombo);
		keiGunCombo.insertItemAt(" ", 0);
		keiGunCombo.insertItemAt("胴系統倍化", 1);
		keiGunCombo.setSelectedIndex(0);
		keiGunCombo.setSize(new Dimension(100, 25));
		keiGunCombo.setMaximumRowCount(25);
		keiGunCombo.addActionListener(new ComboChangeListener());
		keiGunCombo.addMouseListener(new MigiClick(keiKenCombo, keiGunCombo));
		siboPanel.add(keiGunCombo);
		keiLabel.setSize(new Dimension(100, 20));
		keiLabel.addMouseListener(new MigiClick(keiKenCombo, keiGunCombo));
		siboPanel.add(keiLabel);

		slotCombo = new MHComboBox(slotComboLabel);
		slotLabel = new JLabel("スロ");
		slotCombo.setSize(new Dimension(50, 25));
		slotCombo.addActionListener(new ComboChangeListener());
		slotCombo.addMouseListener(new MigiClick(slotCombo));
		siboPanel.add(slotCombo);
		slotLabel.setSize(new Dimension(50, 20));
		slotLabel.addMouseListener(new MigiClick(slotCombo));
		siboPanel.add(slotLabel);

		rareLabel = new JLabel("レア");
		// One slot is reserved for a leading empty string, so index 0 means no rarity filter and
		// the set's values start at index 1.
		Object[] rareItems = new Object[MHMaster.EQUIP_RARE_SET.size() + 1];
		int i = 0;
		rareItems[i++] = "";
		for (Integer integer : MHMaster.EQUIP_RARE_SET) {
			rareItems[i++] = integer;
		}
		rareCombo = new MHComboBox(rareItems);
		rareCombo.setSize(new Dimension(50, 25));
		rareCombo.setMaximumRowCount(25);
		rareCombo.addActionListener(new ComboChangeListener());
		rareCombo.addMouseListener(new MigiClick(rareCombo));
		siboPanel.add(rareCombo);
		rareLabel.setSize(new Dimension(50, 20));
		rareLabel.addMouseListener(new MigiClick(rareCombo));
		siboPanel.add(rareLabel);

		hunterRankLabel = new JLabel("港☆");
		// getFilterParam treats index 0 of both rank combos as no rank filter.
		hunterRankCombo = new MHComboBox(Rank.revHunterRankName);
		hunterRankCombo.setSize(new Dimension(65, 25));
		hunterRankCombo.addActionListener(new ComboChangeListener());
		hunterRankCombo.addMouseListener(new MigiClick(hunterRankCombo));
		hunterRankCombo.setMaximumRowCount(Rank.revHunterRankName.length);
		siboPanel.add(hunterRankCombo);
		hunterRankLabel.setSize(new Dimension(65, 20));
		hunterRankLabel.addMouseListener(new MigiClick(hunterRankCombo));
		siboPanel.add(hunterRankLabel);

		villegeRankLabel = new JLabel("村☆");
		villegeRankCombo = new MHComboBox(Rank.revVillageRankName);
		villegeRankCombo.setSize(new Dimension(65, 25));
		villegeRankCombo.addActionListener(new ComboChangeListener());
		villegeRankCombo.addMouseListener(new MigiClick(villegeRankCombo));
		villegeRankCombo.setMaximumRowCount(Rank.revVillageRankName.length);
		siboPanel.add(villegeRankCombo);
		villegeRankLabel.setSize(new Dimension(65, 20));
		villegeRankLabel.addMouseListener(new MigiClick(villegeRankCombo));
		siboPanel.add(villegeRankLabel);

		// lay out
		int left = 10;
		// Left column, with each row below the previous by its height plus a 4 px gap: label at y
		// 20, text field at 40, condition label at 69, condition combo at 89.
		int top = 20;
		freeLabel.setLocation(left, top);
		freeReiLabel.setLocation(left + freeLabel.getWidth() + 15, top);
		top += freeLabel.getHeight();
		freeText.setLocation(left, top);
		top += freeText.getHeight() + 4;
		siteiLabel.setLocation(left, top);
		top += siteiLabel.getHeight();
		siteiComboBox.setLocation(left, top);

		// Second column starts at 10 + 140 + 10 = 160.
		left = 10 + siteiComboBox.getWidth() + 10;
		top = 20;
		sozaiLabel.setLocation(left, top);
		sozaiReiLabel.setLocation(left + sozaiLabel.getWidth() + 15, top);
		top += sozaiLabel.getHeight();
		sozaiText.setLocation(left, top);
		sozaiCombo.setLocation(left + sozaiText.getWidth() + 3, top);

		top += sozaiCombo.getHeight() + 4;
		keiLabel.setLocation(left, top);
		top += keiLabel.getHeight();
		// The two skill-group combos share one spot; updateDispSetting keeps only one of them
		// visible.
		keiKenCombo.setLocation(left, top);
		keiGunCombo.setLocation(left, top);
		left += keiKenCombo.getWidth() + 10;
		// Slot and rarity labels sit on the skill label's row, found by subtracting the label
		// height back from top.
		slotLabel.setLocation(left, top - keiLabel.getHeight());
		slotCombo.setLocation(left, top);
		left += slotCombo.getWidth() + 10;
		rareLabel.setLocation(left, top - keiLabel.getHeight());
		rareCombo.setLocation(left, top);

		left = 10;
		// Rank row: top = 89 + 25 + 4 = 118 for the labels and 138 for the combos, so the combos
		// end at 163, inside the 183 px panel.
		top = top + rareCombo.getHeight() + 4;
		hunterRankLabel.setLocation(left, top);
		top += hunterRankLabel.getHeight();
		hunterRankCombo.setLocation(left, top);
		left += hunterRankCombo.getWidth() + 10;
		villegeRankLabel.setLocation(left, top - hunterRankLabel.getHeight());
		villegeRankCombo.setLocation(left, top);
	}

	/**
	 * Stacks one row per body part, each combo height plus 1 px apart; the combos from both arrays
	 * share each row's position. The buttons go below the last row, and the filter panel starts 2
	 * px left of the third button.
	 */
	public void setLocation() {
		int basicx = 5;
		int space = 1;
		int y = 0;
		JComboBox[][] s = combos.getCombos();
		for (int x = 0; x < buiJLabel.length; x++) {
			buiJLabel[x].setLocation(basicx, y);
			s[0][x].setLocation(buiJLabel[x].getWidth(), y);
			s[1][x].setLocation(buiJLabel[x].getWidth(), y);
			y += s[0][x].getHeight() + space;
		}
		int x = 0;
		ok.setLocation(x, y);
		x = ok.getWidth();
		cancel.setLocation(x, y);
		x += cancel.getWidth() + 5;
		allDispOut.setLocation(x, y);
		allDispCheck.setLocation(x + allDispOut.getWidth(), y);
		initButton.setLocation(x + allDispOut.getWidth() + allDispCheck.getWidth(), y);
		siboPanel.setLocation(x - 2, 0);
	}

	/**
	 * Order matters: the combos are synced from the working copy first, then visibility is set,
	 * then the table is rebuilt from the current filter values.
	 */
	public void update() {
		combos.update(sibori);
		updateDispSetting();
		MHGlobal.jyogaiTable.updateTable(getFilterParam());
	}

	private void updateDispSetting() {
		// Type 1 shows the ken list; any other type shows the gun list.
		keiKenCombo.setVisible(MHGlobal.PARAM.type == 1);
		keiGunCombo.setVisible(MHGlobal.PARAM.type != 1);
	}

	/**
	 * Builds a fresh filter from the panel inputs and stores it in the shared filter instance.
	 * Text with no symbols is wrapped as ".*text.*" for a contains match; otherwise it is used as
	 * a regex as typed.
	 */
	public SearchParam getFilterParam() {
		String text = MHNameUtil.toZenAlpha(freeText.getText().trim());
		String nameRegex;
		if (MHNameUtil.isNoKigo(text)) {
			nameRegex = new StringBuilder(".*").append(text).append(".*").toString();
		} else {
			nameRegex = text;
		}
		// 正規表現として有効か確認する
		try {
			"".matches(nameRegex);
		} catch (Exception e) {
			// Matching against the empty string forces the pattern to compile; a pattern that
			// fails to compile is replaced by "@" rather than aborting the refresh.
			nameRegex = "@";
		}

		String siboRegex = MHMaster.FILTER_REGEX_LIST.get(siteiComboBox.getSelectedIndex());
		String sozaiRegex = "";
		String sozai = MHNameUtil.toZenAlpha(sozaiText.getText().trim());
		if (sozai.length() != 0) {
			// The group keeps an alternation together. For example, 煌黒龍|煉黒龍 with index 1 becomes
			// ^(煌黒龍|煉黒龍).*, so both names must start the material name. An empty material field
			// leaves the regex as "".
			switch (sozaiCombo.getSelectedIndex()) {
			case 0:// 含む
				sozaiRegex = new StringBuilder(".*(").append(sozai).append(").*").toString();
				break;
			case 1:// で始まる
				sozaiRegex = new StringBuilder("^(").append(sozai).append(").*").toString();
				break;
			case 2:// で終わる
				sozaiRegex = new StringBuilder(".*(").append(sozai).append(")$").toString();
				break;
			default:// 完全一致
				sozaiRegex = sozai;
				break;
			}
			try {
				"".matches(sozaiRegex);
			} catch (Exception e) {
				sozaiRegex = "@";
			}
		}
		// Reads whichever skill-group combo matches the current type; the blank entry trims to "".
		String kei = ((String) (MHGlobal.PARAM.type == 1 ? keiKenCombo : keiGunCombo).getSelectedItem()).trim();
		// -1 means no slot or rarity filter, and null means no rank filter.
		int slot = -1;
		if (slotCombo.getSelectedIndex() > 0) {
			slot = (Integer) slotCombo.getSelectedItem();
		}
		int rare = -1;
		if (rareCombo.getSelectedIndex() > 0) {
			rare = (Integer) rareCombo.getSelectedItem();
		}
		Rank hunterRank = null;
		if (hunterRankCombo.getSelectedIndex() > 0) {
			hunterRank = Rank.convertShiboListToRank(hunterRankCombo);
		}
		Rank villageRank = null;
		if (villegeRankCombo.getSelectedIndex() > 0) {
			villageRank = Rank.convertShiboListToRank(villegeRankCombo);
		}

		// The filter carries the working Sibori, not the committed one, so the table reflects
		// uncommitted exclusions.
		SearchParam filterInstance = MHGlobal.PARAM.getFilterInstance();
		filterInstance.siboParam = new SiboParam(nameRegex, siboRegex, sozaiRegex, kei, slot, rare, hunterRank,
				villageRank);
		filterInstance.sibori = sibori;
		return filterInstance;
	}

	/**
	 * Any exception from a button action is printed and swallowed, so the panel stays usable.
	 */
	public void actionPerformed(ActionEvent event) {
		try {
			if (event.getSource() == ok) {
				commit();
				// OK commits, switches to the first tab, then refreshes the exclusion and fixed
				// settings shown there.
				Top.jtp.setSelectedIndex(0);
				SimViews.opeSouthPanel.setJyogaiKoteiSetting();
			} else if (event.getSource() == cancel) {
				commit = false;
				Top.jtp.setSelectedIndex(0);
				commit = true;
			} else if (event.getSource() == allDispOut) {
				// For each of body-part indices 0 to 4, every item the table currently shows for
				// that part is added to its exclusion set, and its combo is set to index 1. Parts
				// with nothing shown are left unchanged. convertBuiToJyogaiPos maps a part index
				// to its combo position.
				Set[] outSets = sibori.getOutSets();
				JyogaiModel model = (JyogaiModel) MHGlobal.jyogaiTable.getModel();
				JComboBox[] paramCombos = combos.getParamCombos();
				for (int i = 0; i < 5; i++) {
					int u = MHUIUtil.convertBuiToJyogaiPos(i);
					Set itemSet = model.getItemSet(i);
					if (!itemSet.isEmpty()) {
						outSets[i].addAll(itemSet);
						paramCombos[u].setSelectedIndex(1);
					}
				}
				update();
			} else if (event.getSource() == allDispCheck) {
				Set[] outSets = sibori.getOutSets();
				// The fallback indices come from the committed settings, not the working copy.
				int[] index = MHGlobal.PARAM.sibori.getIndex();
				JyogaiModel model = (JyogaiModel) MHGlobal.jyogaiTable.getModel();
				JComboBox[] paramCombos = combos.getParamCombos();
				for (int i = 0; i < 5; i++) {
					int u = MHUIUtil.convertBuiToJyogaiPos(i);
					Set itemSet = model.getItemSet(i);
					outSets[i].removeAll(itemSet);
					// A combo is reset only once its part has no exclusions left: it returns to
					// the committed index, except that a committed index of 1 becomes 0.
					if (outSets[i].isEmpty()) {
						if (index[i] == 1) {
							paramCombos[u].setSelectedIndex(0);
						} else {
							paramCombos[u].setSelectedIndex(index[i]);
						}
					}
				}
				update();
			} else if (event.getSource() == initButton) {
				// Clears the filter inputs without per-combo refreshes, then empties the working
				// selections and their combos, and refreshes once.
				clearAll();
				sibori.clear();
				combos.clear();
				update();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Copies the working selections into the global parameters unless cancel has cleared the flag.
	 */
	public void commit() {
		if (commit) {
			MHGlobal.PARAM.sibori.set(sibori);
		}
	}

	/**
	 * Makes no refresh call of its own; each caller runs update() once afterward.
	 */
	private void clearAll() {
		allupdating = true;
		freeText.setText("");
		siteiComboBox.setSelectedIndex(0);
		sozaiText.setText("");
		sozaiCombo.setSelectedIndex(0);
		keiKenCombo.setSelectedIndex(0);
		keiGunCombo.setSelectedIndex(0);
		slotCombo.setSelectedIndex(0);
		rareCombo.setSelectedIndex(0);
		hunterRankCombo.setSelectedIndex(0);
		villegeRankCombo.setSelectedIndex(0);
		allupdating = false;
	}

	/**
	 * Any filter combo change re-filters the table, except during a clearAll reset.
	 */
	private class ComboChangeListener extends MHEventListener {
		public void exActionPerformed(ActionEvent e) {
			if (allupdating) {
				return;
			}
			update();
		}
	}

	/**
	 * Right-click menu for a filter. Its clear item resets only the given target components; its
	 * clear-all item resets every filter input.
	 */
	private class MigiClick extends MHEventListener {
		private JPopupMenu jpm;
		private JMenuItem clear;
		private JMenuItem allClear;
		private JComponent[] target;

		public MigiClick() {
			this(new JComponent[0]);
		}

		public MigiClick(JComponent... target) {
			this.target = target;
			clear = new JMenuItem("クリア");
			clear.addActionListener(this);
			allClear = new JMenuItem("全てクリア");
			allClear.addActionListener(this);
		}

		@Override
		public void exMouseReleased(MouseEvent e) {
			if (SwingUtilities.isRightMouseButton(e)) {
				// The menu is rebuilt on each right-button release, but the two menu items are
				// created once and reused.
				jpm = new JPopupMenu();
				if (target.length > 0) {
					jpm.add(clear);
				}
				jpm.add(allClear);
				jpm.show(e.getComponent(), e.getX(), e.getY());
			}
		}

		@Override
		public void exActionPerformed(ActionEvent e) {
			// Text fields get an explicit update() after being emptied; combos are reset by index
			// and rely on their own action listener to refresh.
			if (e.getSource().equals(clear)) {
				if (target.length == 0) {
					return;
				}
				for (JComponent each : target) {
					if (each instanceof JTextField) {
						((JTextField) each).setText("");
						update();
					} else if (each instanceof JComboBox) {
						((JComboBox) each).setSelectedIndex(0);
					}
				}
			} else if (e.getSource().equals(allClear)) {
				clearAll();
				update();
			}
		}
	}

	/**
	 * Re-filters only on the release of Enter, Delete, Backspace, X or V (for example after a cut
	 * or paste); releases of other keys leave the table as it is until one of these occurs.
	 */
	private class TextKeyListener implements KeyListener {
		@Override
		public void keyPressed(KeyEvent e) {
		}

		@Override
		public void keyTyped(KeyEvent e) {
		}

		@Override
		public void keyReleased(KeyEvent e) {
			try {
				int code = e.getKeyCode();
				if (code == KeyEvent.VK_ENTER || code == KeyEvent.VK_DELETE || code == KeyEvent.VK_BACK_SPACE || code == KeyEvent.VK_X || code == KeyEvent.VK_V) {
					update();
				}
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
	}
}
