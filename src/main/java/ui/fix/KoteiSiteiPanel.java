/*
 * Builds the fixed-equipment panel: a working Sibori copy is edited through SiboriCombos, and a
 * group of filters (name, preset condition, material, skill family, slot, rarity, hunter/village
 * rank) narrows the list in MHGlobal.koteiTable. Nearly every filter edit ends in update(), which
 * syncs the combos, builds a SearchParam in getFilterParam and refreshes the table and the three
 * total panes. init() copies MHGlobal.PARAM.sibori into the working copy. OK writes it back
 * through commit(), while Cancel switches tabs with commit disabled. The totals panes show
 * combined names with slots and resistances, skill points and materials for the chosen pieces.
 */
package ui.fix;

import common.MHComboBox;
import common.MHConst;
import common.MHGlobal;
import common.NullCharm;
import common.NullEquip;
import common.Rank;

import event.MHEventListener;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.text.MessageFormat;

import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.border.EmptyBorder;
import javax.swing.border.LineBorder;
import javax.swing.border.TitledBorder;

import rendavex.MHResult;
import rendavex.SearchParam;

import parser.Equip;
import parser.MHMaster;
import parser.Sibori;

import ui.MHButton;
import ui.Top;
import ui.deco.SiboriCombos;
import ui.sibo.SiboParam;
import ui.sim.SimViews;

import util.MHNameUtil;
import util.MHUIUtil;

public class KoteiSiteiPanel extends JPanel implements ActionListener {
	private static final long serialVersionUID = 1L;
	
	/**
	 * The panel and siboPanel use a null layout, so every child's size and position is set by hand
	 * in createComponent and setLocation.
	 */
	private static final Dimension panelDim = new Dimension(955, 208);
	private static final Dimension buttonDim = new Dimension(90, 25);
	private static final Dimension button2Dim = new Dimension(130, 25);
	
	/**
	 * One label per row. setLocation reads combos[0][i] and combos[1][i] for each index, so
	 * SiboriCombos must supply at least this many combos in both rows.
	 */
	private static final String[] buiLabelText = {"頭", "胴", "腕", "腰", "脚", "珠", "守"};
	private JLabel[] buiJLabel = new JLabel[buiLabelText.length];
	
	/**
	 * The index order is relied on by getFilterParam: 0 wraps the text in .*( ).*, 1 anchors the
	 * start, 2 anchors the end, and any other index uses the text as typed.
	 */
	private static final String[] sozaiComboLabel = {"を含む", "で始まる", "で終わる", "と一致"};
	/**
	 * Index 0 (blank) means no slot filter. getFilterParam casts any other selected item to
	 * Integer.
	 */
	private static final Object[] slotComboLabel = {" ", 0, 1, 2, 3};

	private MHButton ok, cancel, allDispOut;
	private JPanel siboPanel;
	public JTextField freeText;
	private JComboBox siteiComboBox;
	
	private JPanel gokeiEquipPanel;
	private JTextArea gokeiEquip;
	
	private JPanel gokeiPointPanel;
	private JTextArea gokeiPoint;
	
	private JPanel gokeiSozaiAPanel;
	private JTextArea gokeiSozaiA;

	public String[][] tempEquips;
	public int[][] tempIndex;
	
	/**
	 * Arguments {0}-{4} are piece names and {5}-{9} are resistances, passed in the order fire,
	 * water, thunder, ice, dragon. The template prints ice ({8}) on the first line and thunder
	 * ({7}) on the second. {10} is the total.
	 */
	public static final MessageFormat GOKEI_SOBI_FORMAT = new MessageFormat(
			"■合計\n{0}\n{1}\n{2}\n{3}\n{4}\n\n【耐性】\n火{5} 水{6} 氷{8}\n雷{7} 龍{9} 計{10}");
	public static final MessageFormat GOKEI_SKILL_FORMAT = new MessageFormat("【スキル】\n{0}");
	public static final MessageFormat GOKEI_SOZAIA_FORMAT = new MessageFormat("【合計素材】\n{0}");
	
	/**
	 * Working copy edited by the combos. It reaches MHGlobal.PARAM.sibori only through commit().
	 */
	public Sibori sibori;
	public SiboriCombos combos;
		
	private JLabel sozaiLabel, sozaiReiLabel;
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
	 * Cancel clears this flag while the tab changes, so any commit() reached during that switch
	 * leaves the global Sibori untouched.
	 */
	private boolean commit = true;
	
	/**
	 * Set by clearAll so ComboChangeListener skips update() for each of the many setSelectedIndex
	 * calls. The caller then runs update() once.
	 */
	boolean allupdating = false;
	
	public KoteiSiteiPanel() {
		super(null);
		setPreferredSize(panelDim);
		
		createComponent();
		
		setLocation();
	}
	
	/**
	 * Loads the global selection into the working copy before refreshing, so discarded edits from
	 * a previous visit are overwritten.
	 */
	public void init() {
		sibori.set(MHGlobal.PARAM.sibori);
		update();
		
		dispTotalSozai();
		freeText.requestFocus();
	}
	
	/**
	 * sibori and combos must exist before setLocation runs, because setLocation lays out the
	 * combos returned by this.combos.getCombos().
	 */
	public void createComponent() {
		sibori = new Sibori();
		combos = new SiboriCombos(sibori);
		combos.addThis(this);
		
		for(int i = 0; i < buiJLabel.length; i++) {
			buiJLabel[i] = new JLabel(buiLabelText[i]);
			buiJLabel[i].setSize(new Dimension(25, 25));
			add(buiJLabel[i]);
		}
		
		ok = new MHButton("ＯＫ");
		ok.setSize(buttonDim);
		ok.addActionListener(this);
		add(ok);
		
		cancel = new MHButton("キャンセル");
		cancel.setSize(buttonDim);
		cancel.addActionListener(this);
		add(cancel);
		
		allDispOut = new MHButton("初期化");
		allDispOut.setSize(button2Dim);
		allDispOut.addActionListener(this);
		add(allDispOut);
		
		
		// filter (sibori) panel
		TitledBorder border = new TitledBorder("表示を絞り込む");
		// The panel's right-click handler has no targets, so its popup offers only "clear all".
		siboPanel = new JPanel(null);
		siboPanel.setSize(new Dimension(430, 183));
		siboPanel.setBorder(border);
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
		
		JLabel freeMemo = new JLabel("例)レウス");
		freeMemo.setSize(new Dimension(70, 20));
		freeMemo.setFont(MHConst.FONT_PLAIN);
		freeMemo.addMouseListener(new MigiClick(freeText));
		siboPanel.add(freeMemo);
		
		// The selected index is used directly as an index into MHMaster.FILTER_REGEX_LIST, so both
		// lists must stay in the same order.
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
		// Index 0 is a blank (trimmed to "" in getFilterParam) and index 1 is a fixed entry, which
		// shifts the master names to start at index 2.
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
		// One extra slot holds the leading "" entry for no rarity filter. The remaining entries
		// follow EQUIP_RARE_SET's iteration order.
		Object[] rl = new Object[MHMaster.EQUIP_RARE_SET.size() + 1];
		int idx = 0; rl[idx++] = "";
		for(Integer n : MHMaster.EQUIP_RARE_SET) {
			rl[idx++] = n;
		}
		rareCombo = new MHComboBox(rl);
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
		
		// guiX/guiY act as a layout cursor. The first column places freeLabel at y=20, freeText at
		// 40 (20+20), siteiLabel at 69 (40+25+4) and siteiComboBox at 89. The second column then
		// starts at x=160 (10+140+10).
		int guiX = 10;
		int guiY = 20;
		
		freeLabel.setLocation(guiX, guiY);
		freeMemo.setLocation(guiX + freeLabel.getWidth() + 15, guiY);
		guiY += freeLabel.getHeight();
		
		freeText.setLocation(guiX, guiY);
		guiY += freeText.getHeight() + 4;
		
		siteiLabel.setLocation(guiX, guiY);
		guiY += siteiLabel.getHeight();
		
		siteiComboBox.setLocation(guiX, guiY);
		
		guiX += siteiComboBox.getWidth() + 10;
		guiY = 20;
		
		sozaiLabel.setLocation(guiX, guiY);
		sozaiReiLabel.setLocation(guiX + sozaiLabel.getWidth() + 15, guiY);
		guiY += sozaiLabel.getHeight();
		
		sozaiText.setLocation(guiX, guiY);
		sozaiCombo.setLocation(guiX + sozaiText.getWidth() + 3, guiY);
		guiY += sozaiCombo.getHeight() + 4;
		
		keiLabel.setLocation(guiX, guiY);
		guiY += keiLabel.getHeight();
		
		// Both skill-family combos share one position. updateDispSetting shows only one of them,
		// depending on MHGlobal.PARAM.type.
		keiKenCombo.setLocation(guiX, guiY);
		keiGunCombo.setLocation(guiX, guiY);
		guiX += keiKenCombo.getWidth() + 10;
		
		// Subtracting keiLabel's height puts the slot and rarity labels on the same row as the
		// skill-family label (y=69), with their combos at 89.
		slotLabel.setLocation(guiX, guiY - keiLabel.getHeight());
		slotCombo.setLocation(guiX, guiY);
		guiX += slotCombo.getWidth() + 10;
		
		rareLabel.setLocation(guiX, guiY - keiLabel.getHeight());
		rareCombo.setLocation(guiX, guiY);
		
		// The third row returns to x=10 at y=118 (89+25+4). The rank combos land at y=138 and end
		// at 163, inside the 183-pixel siboPanel.
		guiX = 10;
		guiY += rareCombo.getHeight() + 4;
		
		hunterRankLabel.setLocation(guiX, guiY);
		guiY += hunterRankLabel.getHeight();
		
		hunterRankCombo.setLocation(guiX, guiY);
		guiX += hunterRankCombo.getWidth() + 10;

		villegeRankLabel.setLocation(guiX, guiY - hunterRankLabel.getHeight());
		villegeRankCombo.setLocation(guiX, guiY);
		
		// setSize is needed because the parent has no layout manager. The preferred size only
		// sizes the scroll pane inside this panel's own default layout.
		gokeiEquipPanel = new JPanel();
		gokeiEquipPanel.setSize(new Dimension(120, 186));
		gokeiEquipPanel.setPreferredSize(new Dimension(120, 186));
		gokeiEquipPanel.setBorder(new EmptyBorder(0, 0, 0, 0));
		
		gokeiEquip = new JTextArea();
		gokeiEquip.setLineWrap(true);
		gokeiEquip.setFont(MHConst.FONT_PLAIN_MINI);
		
		JScrollPane jsp = new JScrollPane();
		jsp.setPreferredSize(new Dimension(120, 181));
		jsp.setBorder(new LineBorder(Color.BLACK));
		jsp.setViewportView(gokeiEquip);
		
		gokeiEquipPanel.add(jsp);
		add(gokeiEquipPanel);
		
		gokeiPointPanel = new JPanel();
		gokeiPointPanel.setSize(new Dimension(105, 186));
		gokeiPointPanel.setPreferredSize(new Dimension(105, 186));
		gokeiPointPanel.setBorder(new EmptyBorder(0, 0, 0, 0));
		
		gokeiPoint = new JTextArea();
		gokeiPoint.setLineWrap(true);
		gokeiPoint.setFont(MHConst.FONT_PLAIN_MINI);
		
		JScrollPane jsp2 = new JScrollPane();
		jsp2.setPreferredSize(new Dimension(105, 181));
		jsp2.setBorder(new LineBorder(Color.BLACK));
		jsp2.setViewportView(gokeiPoint);
		
		gokeiPointPanel.add(jsp2);
		add(gokeiPointPanel);
		
		gokeiSozaiAPanel = new JPanel();
		gokeiSozaiAPanel.setSize(new Dimension(100, 186));
		gokeiSozaiAPanel.setPreferredSize(new Dimension(100, 186));
		gokeiSozaiAPanel.setBorder(new EmptyBorder(0, 0, 0, 0));

		gokeiSozaiA = new JTextArea();
		gokeiSozaiA.setLineWrap(true);
		gokeiSozaiA.setFont(MHConst.FONT_PLAIN_MINI);
		
		JScrollPane jsp3 = new JScrollPane();
		jsp3.setPreferredSize(new Dimension(100, 181));
		jsp3.setBorder(new LineBorder(Color.BLACK));
		jsp3.setViewportView(gokeiSozaiA);
		
		gokeiSozaiAPanel.add(jsp3);
		add(gokeiSozaiAPanel);
    }
	
	/**
	 * Rows are stacked by combo height plus 1. Both combo rows of a row share the same spot at x =
	 * label width. Buttons go below the rows: with 90-wide buttons, cancel sits at x=90 and
	 * allDispOut at 185. siboPanel goes at 183, and the totals panes at 613, 734 and 840 (each
	 * previous x + width + 1), shifted up 5 pixels.
	 */
	public void setLocation() {
		int x = 5;
		int y = 0;
		int space = 1;
		
		JComboBox[][] combos = this.combos.getCombos();
		
		for(int i = 0; i < buiJLabel.length; i++) {
			buiJLabel[i].setLocation(x, y);
			combos[0][i].setLocation(buiJLabel[i].getWidth(), y);
			combos[1][i].setLocation(buiJLabel[i].getWidth(), y);
			y += combos[0][i].getHeight() + space;
		}
		
		x = 0;
		ok.setLocation(x, y);
		x += ok.getWidth();
		cancel.setLocation(x, y);
		x += cancel.getWidth() + 5;
		allDispOut.setLocation(x, y);
		siboPanel.setLocation(x-2, 0);
		x += siboPanel.getWidth();
		y = -5;
		space = 1;
		gokeiEquipPanel.setLocation(x, y);
		x += gokeiEquipPanel.getWidth() + space;
		gokeiPointPanel.setLocation(x, y);
		x += gokeiPointPanel.getWidth() + space;
		gokeiSozaiAPanel.setLocation(x, y);
	}
	
	/**
	 * Order matters: combos must reflect sibori before the filter is read. dispTotalSozai is
	 * called on the panel held in MHGlobal.koteiSiteiPanel.
	 */
	public void update() {
		combos.update(sibori);
		updateDispSetting();
		MHGlobal.koteiTable.updateTable(getFilterParam());
		MHGlobal.koteiSiteiPanel.dispTotalSozai();
	}
	
	private void updateDispSetting() {
		// A type of 1 shows the ken combo; any other value shows the gun combo. getFilterParam
		// reads whichever is visible by the same test.
		keiKenCombo.setVisible(MHGlobal.PARAM.type == 1);
		keiGunCombo.setVisible(! (MHGlobal.PARAM.type == 1));
	}
	
	public SearchParam getFilterParam() {
		// Plain text (as judged by isNoKigo) is wrapped so it matches anywhere; text with symbols
		// is kept as a user regex. Either way it is test-compiled by matching against "". On any
		// exception the word becomes "@".
		String freeWord = MHNameUtil.toZenAlpha(freeText.getText().trim());
		if(MHNameUtil.isNoKigo(freeWord)) {
			freeWord = ".*" + freeWord + ".*";
		}
		
		try {
			"".matches(freeWord);
		} catch(Exception e) {
			freeWord = "@";
		}
		
		String siboRegex = MHMaster.FILTER_REGEX_LIST.get(siteiComboBox.getSelectedIndex());
		String sozaiV = "";
		String sozai = MHNameUtil.toZenAlpha(sozaiText.getText().trim());
		// Empty material text leaves sozaiV as "", which is passed on as is. For example,
		// "煌黒龍|煉黒龍" with "starts with" becomes "^(煌黒龍|煉黒龍).*". The parentheses keep the
		// alternation inside the anchors.
		if(!(sozai.length() == 0)) {
			switch(sozaiCombo.getSelectedIndex()) {
				case 0:
					sozaiV = ".*(" + sozai + ").*";
					break;
				case 1:
					sozaiV = "^(" + sozai + ").*";
					break;
				case 2:
					sozaiV = ".*(" + sozai + ")$";
					break;
				default:
					sozaiV = sozai;
					break;
			}
			try {
				"".matches(sozaiV);
			} catch(Exception e) {
				sozaiV = "@";
			}
		}
		
		// Items in both combos are Strings. Trimming turns the blank index-0 entry into "".
		String kei = (String)(MHGlobal.PARAM.type == 1 ? keiKenCombo : keiGunCombo).getSelectedItem();
		kei = kei.trim();
		
		// -1 marks the slot and rarity filters as unset. Index 0 is always the blank entry.
		int slot = -1;
		if(slotCombo.getSelectedIndex() > 0) {
			slot = (Integer)slotCombo.getSelectedItem();
		}
		
		int rare = -1;
		if(rareCombo.getSelectedIndex() > 0) {
			rare = (Integer)rareCombo.getSelectedItem();
		}
		
		// null marks an unset rank filter.
		Rank hunterRank = null;
		if(hunterRankCombo.getSelectedIndex() > 0) {
			hunterRank = Rank.convertShiboListToRank(hunterRankCombo);
		}
		Rank villageRank = null;
		if(villegeRankCombo.getSelectedIndex() > 0) {
			villageRank = Rank.convertShiboListToRank(villegeRankCombo);
		}
		
		// The returned parameter carries a reference to the working sibori, not the global one, so
		// the table reflects uncommitted edits.
		SearchParam ret = MHGlobal.PARAM.getFilterInstance();
		ret.siboParam = new SiboParam(
				freeWord, siboRegex,
				sozaiV, kei, slot, rare,
				hunterRank, villageRank
		);
		
		ret.sibori = sibori;

		return ret;
	}

	
	/**
	 * Exceptions from any button are printed rather than rethrown, so a failing action leaves the
	 * panel usable.
	 */
	public void actionPerformed(ActionEvent e) {
		try {
			if(e.getSource() == ok) {
				// Commit happens before the tab switch, so the first tab sees the new selection.
				commit();
				Top.jtp.setSelectedIndex(0);
				SimViews.opeSouthPanel.setJyogaiKoteiSetting();
			} else if(e.getSource() == cancel) {
				// The flag is cleared before and restored after the switch, so only commits
				// triggered during this switch are suppressed.
				commit = false;
				Top.jtp.setSelectedIndex(0);
				commit = true;
			} else if(e.getSource() == allDispOut) {
				// Filters are reset with events suppressed, then the fixed selection and combos
				// are cleared and the table refreshed. The totals panes are emptied afterwards,
				// whatever update() wrote.
				clearAll();
				sibori.clear();
				combos.clear();
				update();
				gokeiEquip.setText("");
				gokeiPoint.setText("");
				gokeiSozaiA.setText("");
			}
		} catch(Exception ex) {
			ex.printStackTrace();
		}
	}
	
	public void commit() {
		if(commit) {
			MHGlobal.PARAM.sibori.set(sibori);
		}
	}
	
	/**
	 * Every filter returns to index 0 or empty text. The flag keeps each change from triggering
	 * its own update().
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
	 * Only the five armor positions (0-4) are totalled. A piece counts only when sibori names one
	 * and its mapped param combo (via convertBuiToJyogaiPos) has index 2 selected; otherwise a
	 * NullEquip fills the spot. A NullCharm is used throughout.
	 */
	public void dispTotalSozai() {
		Equip[] equip = new Equip[5];
		for(int i = 0; i < 5; i++) {
			String shiboEquipName = sibori.getFixEquips()[i];
			int jbi = MHUIUtil.convertBuiToJyogaiPos(i);
			if(shiboEquipName != null && (combos.getParamCombos())[jbi].getSelectedIndex() == 2) {
				equip[i] = MHMaster.ALLEQUIP.get(i).get(shiboEquipName);
			} else {
				equip[i] = new NullEquip();
			}
		}
		
		MHResult r = new MHResult(MHGlobal.PARAM, new NullCharm(), equip);
		// An empty result blanks each pane instead of printing headers with zero values.
		if(r.isEmpty()) {
			gokeiEquip.setText("");
		} else {
			// Names are passed as index 1, 0, 2, 3, 4, so {0} shows equip[1] first.
			gokeiEquip.setText(
					GOKEI_SOBI_FORMAT.format(
							new Object[]{
									equip[1].getNameSlo(),
									equip[0].getNameSlo(),
									equip[2].getNameSlo(),
									equip[3].getNameSlo(),
									equip[4].getNameSlo(),
									
									minusPad(r.getFire()),
									minusPad(r.getWater()),
									minusPad(r.getThunder()),
									minusPad(r.getIce()),
									minusPad(r.getDragon()),
									
									minusPad(r.getTotalTaisei())
							}
					)
			);
		}
		
		if(r.isEmpty()) {
			gokeiPoint.setText("");
		} else {
			gokeiPoint.setText(
					GOKEI_SKILL_FORMAT.format(
							new Object[]{
									r.getKeiString()
							}
					)
			);
			// Moving the caret to 0 scrolls the pane back to the top after the text is replaced.
			gokeiPoint.setCaretPosition(0);
		}

		if(r.isEmpty()) {
			gokeiSozaiA.setText("");
		} else {
			gokeiSozaiA.setText(
					MHNameUtil.toHankaku(GOKEI_SOZAIA_FORMAT.format(
							new Object[]{
									r.getSozaiAString()
							}
					))
			);
			gokeiSozaiA.setCaretPosition(0);
		}
	}
	
	/**
	 * Left-pads with spaces to width 3 by keeping the last three characters. 5 gives "  5" and -12
	 * gives "-12".
	 */
	public static String minusPad(int i) {
		String ret = "  " + i;
		return ret.substring(ret.length() - 3);
	}
	
	/**
	 * Right-click popup. "Clear" resets only the given target components; "clear all" resets every
	 * filter.
	 */
	private class MigiClick extends MHEventListener {
		private JPopupMenu jpm;
		private JMenuItem clear, allClear;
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
			// A new popup is built on each right release. The clear item is added only when there
			// are targets.
			if(SwingUtilities.isRightMouseButton(e)) {
				jpm = new JPopupMenu();
				if(target.length > 0) jpm.add(clear);
				jpm.add(allClear);
				jpm.show(e.getComponent(), e.getX(), e.getY());
			}
		}
		
		@Override
		public void exActionPerformed(ActionEvent e) {
			// Text fields call update() directly. Combos are only reset here, and the refresh
			// comes from the ComboChangeListener each target combo carries.
			if(e.getSource().equals(clear)) {
				if(target.length == 0) return;
				for(JComponent t : target) {
					if(t instanceof JTextField) {
						((JTextField)t).setText("");
						update();
					} else if(t instanceof JComboBox) {
						((JComboBox)t).setSelectedIndex(0);
					}
				}
			} else if(e.getSource().equals(allClear)) {
				// clearAll suppresses the per-combo refreshes, so a single update() follows.
				clearAll();
				update();
			}
		}
	}
	
	
	/**
	 * Typing characters does not refilter. Only Enter, Delete, Backspace, V or X do. Modifiers are
	 * not checked, so releasing a plain V or X also triggers update().
	 */
	private class TextKeyListener implements KeyListener {

		public void keyPressed(KeyEvent e) { }

		public void keyTyped(KeyEvent e) { }

		public void keyReleased(KeyEvent e) {
			try {
				int key = e.getKeyCode();
				if((key == KeyEvent.VK_ENTER) || (key == KeyEvent.VK_DELETE) || (key == KeyEvent.VK_BACK_SPACE) || (key == KeyEvent.VK_V) || (key == KeyEvent.VK_X)) {
					update();
				}
			} catch(Exception ex) {
				ex.printStackTrace();
			}
		}
	}
	
	/**
	 * Shared by every filter combo. It is skipped while clearAll is resetting them and prints any
	 * exception from update().
	 */
	private class ComboChangeListener extends MHEventListener {
		@Override
		public void exActionPerformed(ActionEvent e) {
			try {
				if(allupdating) return;
				update();
			} catch(Exception ex) {
				ex.printStackTrace();
			}
		}
	}

}
