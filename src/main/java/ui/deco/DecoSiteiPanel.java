/*
 * Builds a Swing panel that chooses which decorations the decoration table shows. It holds
 * per-part direction combos backed by a pending Sibori table, plus a bordered sub-panel of name,
 * display-filter, material, skill-group, slot, rarity and rank filters. The filter widgets'
 * listeners call update(), which refreshes the direction combos, shows the sword or gun skill
 * combo according to MHGlobal.PARAM.type, and passes the SearchParam built by getFilterParam() to
 * MHGlobal.decoTable. The Sibori edited here is copied into MHGlobal.PARAM.sibori only when OK
 * calls commit(), while init() goes the other way and reloads the pending table from the global
 * one.
 */
package ui.deco;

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
import ui.sibo.SiboParam;
import ui.sim.SimViews;

import util.MHNameUtil;

/**
 * 表示するデコの条件設定パネル
 * 
 */
public class DecoSiteiPanel extends JPanel implements
		ActionListener {

	private static final long serialVersionUID = 1L;

	/** このパネルの大きさ */
	private static final Dimension panelDim = new Dimension(955, 208);
	/** ボタンの大きさ */
	private static final Dimension buttonDim = new Dimension(90, 25);
	/** 大きめボタンの大きさ */
	private static final Dimension button2Dim = new Dimension(130, 25);

	/** 部位ラベルテキスト */
	private static final String[] buiLabelText = { "頭", "胴", "腕", "腰", "脚", "珠", "守" };

	/** 部位ラベル */
	private JLabel[] buiJLabel;

	/** サーチコンボテキスト */
	private static final String[] sozaiComboLabel = { "を含む", "で始まる", "で終わる", "と一致" };

	/** スロ指定用コンボボックスデータ */
	private static final Object[] slotComboLabel = { " ", 1, 2, 3 };

	/** OK ボタン */
	private MHButton ok;
	/** キャンセルボタン */
	private MHButton cancel;
	/** 一括除外ボタン */
	private MHButton allDispOut;
	/** 一括表示ボタン */
	private MHButton allDispCheck;
	/** 初期化ボタン */
	private MHButton initButton;

	/** 絞込パネル */
	private JPanel siboPanel;
	/** 自由記述絞込 */
	private JTextField freeText;
	/** 表示条件絞込 */
	private JComboBox siteiComboBox;	
	/** 部位方向性絞り込み条件設定表 */
	public Sibori sibori;
	/** 部位方向性絞り込み条件設定コンボ表 */
	public SiboriCombos combos;

	/** 素材指定ラベル */
	private JLabel sozaiLabel;
	/** 素材指定例示ラベル */
	private JLabel sozaiReiLabel;
	/** 素材指定テキストフィールド */
	private JTextField sozaiText;
	/** 素材指定絞込 */
	private JComboBox sozaiCombo;

	/** スキル系統ラベル */
	private JLabel keiLabel;
	/** スキル系統絞り込み用コンボ(剣系統) */
	private JComboBox keiKenCombo;
	/** スキル系統絞り込み用コンボ(銃系統) */
	private JComboBox keiGunCombo;

	/** スロット数ラベル */
	private JLabel slotLabel;
	/** スロット数絞り込み用コンボ */
	private JComboBox slotCombo;
	/** レアテキスト */
	private JLabel rareLabel;
	/** レア絞り込み用コンボ */
	private JComboBox rareCombo;

	/** 港★ラベル */
	private JLabel hunterRankLabel;
	/** 港★絞り込み用コンボ */
	private JComboBox hunterRankCombo;
	/** 村★ラベル */
	private JLabel villegeRankLabel;
	/** 村★絞り込み用コンボ */
	private JComboBox villegeRankCombo;

	/** 現在状態をコミットするか？ */
	private boolean commit = true;
	/** 更新中か？（一括更新中フラグ） */
	boolean allupdating = false;

	/**
	 * コンストラクタ
	 */
	public DecoSiteiPanel() {
		// Passing null removes the layout manager, so every child needs an explicit size and
		// location; createComponent and setLocation supply them.
		super(null);
		this.setPreferredSize(panelDim);
		// 部位名ラベル生成
		buiJLabel = new JLabel[buiLabelText.length];
		// buiJLabel must already be allocated because createComponent fills it, and setLocation
		// must run afterwards because it reads the sizes set during creation and the combos built
		// from the new Sibori table.
		this.createComponent();
		this.setLocation();
	}

	/**
	 * 絞り込み表の内容からテーブルを初期化する。
	 */
	public void init() {
		
		// 絞込表セット
		sibori.set(MHGlobal.PARAM.sibori);
		
		// コンボ・テーブル更新
		update();
		// フォーカス設定
		freeText.requestFocus();
	}

	/**
	 * 各コンポーネント生成
	 */
	public void createComponent() {

		// 部位方向性絞り込み条件設定表を生成（これはcommitする前のデータ）
		sibori = new Sibori();
		// 部位方向性絞り込み条件コンボ表を生成
		combos = new SiboriCombos(sibori);

		// 方向性コンボ設定
		combos.addThis(this);

		// 部位コンポーネントとラベル
		for (int i = 0; i < buiLabelText.length; i++) {
			buiJLabel[i] = new JLabel(buiLabelText[i]);
			buiJLabel[i].setSize(new Dimension(25, 25));
			this.add(buiJLabel[i]);
		}

		// OKボタン
		ok = new MHButton("ＯＫ");
		ok.setSize(buttonDim);
		// OK, cancel and the three bulk buttons all use this panel as their listener, and
		// actionPerformed tells them apart by comparing the event source.
		ok.addActionListener(this);
		this.add(ok);

		// キャンセルボタン
		cancel = new MHButton("キャンセル");
		cancel.setSize(buttonDim);
		cancel.addActionListener(this);
		this.add(cancel);

		// 一括除外ボタン
		allDispOut = new MHButton("表示を全て除外");
		allDispOut.setSize(button2Dim);
		allDispOut.addActionListener(this);
		this.add(allDispOut);

		// 一括表示ボタン
		allDispCheck = new MHButton("表示を全て対象");
		allDispCheck.setSize(button2Dim);
		allDispCheck.addActionListener(this);
		this.add(allDispCheck);

		// 初期化ボタン
		initButton = new MHButton("初期化");
		initButton.setSize(button2Dim);
		initButton.addActionListener(this);
		this.add(initButton);

		// 表示絞り込みパネル
		TitledBorder border = new TitledBorder("表示を絞り込む");
		siboPanel = new JPanel(null);
		siboPanel.setSize(new Dimension(430, 183));

		siboPanel.setBorder(border);
		// This listener has no target, so right-clicking empty space in the sub-panel offers only
		// the clear-all item.
		siboPanel.addMouseListener(new MigiClick());
		this.add(siboPanel);

		// 名前絞込
		freeText = new JTextField();
		freeText.setBorder(new LineBorder(Color.BLACK));
		freeText.setSize(new Dimension(140, 25));
		freeText.addKeyListener(new TextKeyListener());
		// The field and its label share one target, so right-clicking either one clears this
		// field.
		freeText.addMouseListener(new MigiClick(freeText));
		siboPanel.add(freeText);

		// 装飾品名指定ラベル
		JLabel freeTextLabel = new JLabel("装飾品名指定");
		freeTextLabel.setSize(new Dimension(135, 20));
		freeTextLabel.addMouseListener(new MigiClick(freeText));
		siboPanel.add(freeTextLabel);

		// 表示条件絞込
		siteiComboBox = new MHComboBox(MHMaster.FILTER_NAME_LIST.toArray());
		siteiComboBox.setSize(new Dimension(140, 25));
		siteiComboBox.setMaximumRowCount(25);
		siteiComboBox.addActionListener(new ComboChangeListener());
		siteiComboBox.addMouseListener(new MigiClick(siteiComboBox));
		siboPanel.add(siteiComboBox);

		// 表示条件ラベル
		JLabel siteiLabel = new JLabel("表示条件を選択");
		siteiLabel.setSize(new Dimension(140, 20));
		siteiLabel.addMouseListener(new MigiClick(siteiComboBox));
		siboPanel.add(siteiLabel);

		// 素材コンボ
		sozaiLabel = new JLabel("素材名指定");
		sozaiText = new JTextField();
		// getFilterParam uses this combo's index to wrap the material text: 0 matches it anywhere,
		// 1 at the start, 2 at the end, and 3 uses it as typed.
		sozaiCombo = new MHComboBox(sozaiComboLabel);
		sozaiReiLabel = new JLabel("例）煌黒龍|煉黒龍");

		// 素材名絞込
		sozaiText.setBorder(new LineBorder(Color.BLACK));
		sozaiText.setSize(new Dimension(140, 25));
		sozaiText.addKeyListener(new TextKeyListener());
		sozaiText.addMouseListener(new MigiClick(sozaiText, sozaiCombo));
		siboPanel.add(sozaiText);

		// コンボ
		sozaiCombo.setSize(new Dimension(80, 25));
		sozaiCombo.addActionListener(new ComboChangeListener());
		sozaiCombo.addMouseListener(new MigiClick(sozaiText, sozaiCombo));
		siboPanel.add(sozaiCombo);

		// 素材指定ラベル
		sozaiLabel.setSize(new Dimension(65, 20));
		sozaiLabel.addMouseListener(new MigiClick(sozaiText, sozaiCombo));
		siboPanel.add(sozaiLabel);

		// 素材指定例示ラベル
		sozaiReiLabel.setSize(new Dimension(110, 20));
		sozaiReiLabel.setFont(MHConst.FONT_PLAIN);
		sozaiReiLabel.addMouseListener(new MigiClick(sozaiText, sozaiCombo));
		siboPanel.add(sozaiReiLabel);

		// スキル絞込
		keiLabel = new JLabel("スキル系統");
		keiKenCombo = new MHComboBox(MHMaster.KEI_KEN_NAME
				.toArray(new String[0]));
		keiGunCombo = new MHComboBox(MHMaster.KEI_GUN_NAME
				.toArray(new String[0]));
		// The blank first entry means no skill-group filter; getFilterParam trims the selected
		// item, so it becomes an empty string.
		keiKenCombo.insertItemAt(" ", 0);
		keiKenCombo.setSelectedIndex(0);
		keiKenCombo.setSize(new Dimension(100, 25));
		keiKenCombo.setMaximumRowCount(25);
		keiKenCombo.addActionListener(new ComboChangeListener());
		keiKenCombo.addMouseListener(new MigiClick(keiKenCombo, keiGunCombo));
		siboPanel.add(keiKenCombo);

		keiGunCombo.insertItemAt(" ", 0);
		// In the gun combo a fixed entry sits at index 1, ahead of the master names, which shift
		// down by two.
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

		// スロコン
		slotCombo = new MHComboBox(slotComboLabel);
		slotLabel = new JLabel("スロ");
		slotCombo.setSize(new Dimension(50, 25));
		slotCombo.addActionListener(new ComboChangeListener());
		slotCombo.addMouseListener(new MigiClick(slotCombo));
		siboPanel.add(slotCombo);

		slotLabel.setSize(new Dimension(50, 20));
		slotLabel.addMouseListener(new MigiClick(slotCombo));
		siboPanel.add(slotLabel);

		// レアコン
		rareLabel = new JLabel("レア");
		// The array gets one extra slot for a leading empty entry that means any rarity, followed
		// by each value of DECO_RARE_SET in iteration order; a set of 10 rarities gives 11 items.
		Object[] rareItems = new Object[MHMaster.DECO_RARE_SET.size() + 1];
		int rareIndex = 0;
		rareItems[rareIndex++] = "";
		for (Integer integer : MHMaster.DECO_RARE_SET) {
			rareItems[rareIndex++] = integer;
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

		// 港★コン
		hunterRankLabel = new JLabel("港☆");
		// In getFilterParam index 0 means no rank filter, and any other choice is turned into a
		// Rank by Rank.convertShiboListToRank.
		hunterRankCombo = new MHComboBox(Rank.revHunterRankName);
		hunterRankCombo.setSize(new Dimension(65, 25));
		hunterRankCombo.addActionListener(new ComboChangeListener());
		hunterRankCombo.addMouseListener(new MigiClick(hunterRankCombo));
		// The visible row count equals the list length, so the whole rank list opens without
		// scrolling.
		hunterRankCombo.setMaximumRowCount(Rank.revHunterRankName.length);
		siboPanel.add(hunterRankCombo);

		hunterRankLabel.setSize(new Dimension(65, 20));
		hunterRankLabel.addMouseListener(new MigiClick(hunterRankCombo));
		siboPanel.add(hunterRankLabel);

		// 村★コン
		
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

		// 各コンポーネントの場所を指定

		int col1X = 10;
		int row1Y = 20;
		freeTextLabel.setLocation(col1X, row1Y);
		int freeTextY = row1Y + freeTextLabel.getHeight();
		freeText.setLocation(col1X, freeTextY);

		int siteiLabelY = freeTextY + (freeText.getHeight() + 4);
		siteiLabel.setLocation(col1X, siteiLabelY);

		int siteiComboY = siteiLabelY + siteiLabel.getHeight();
		siteiComboBox.setLocation(col1X, siteiComboY);

		// The second column starts after the 140-wide filter combo, at 10 + 140 + 10 = 160.
		int col2X = 10 + siteiComboBox.getWidth() + 10;
		int sozaiRowY = 20;
		sozaiLabel.setLocation(col2X, sozaiRowY);
		sozaiReiLabel.setLocation(col2X + sozaiLabel.getWidth() + 15, sozaiRowY);

		int sozaiTextY = sozaiRowY + sozaiLabel.getHeight();
		sozaiText.setLocation(col2X, sozaiTextY);
		sozaiCombo.setLocation(col2X + sozaiText.getWidth() + 3, sozaiTextY);

		// The skill row follows the material row: material field at 20 + 20 = 40, skill label at
		// 40 + 25 + 4 = 69, skill combos at 89.
		int keiRowY = sozaiTextY + sozaiCombo.getHeight() + 4;
		keiLabel.setLocation(col2X, keiRowY);

		int keiComboY = keiRowY + keiLabel.getHeight();
		keiKenCombo.setLocation(col2X, keiComboY);
		// Both skill combos share one spot, and updateDispSetting keeps only the one that matches
		// the weapon type visible.
		keiGunCombo.setLocation(col2X, keiComboY);

		// The slot column starts at 160 + 100 + 10 = 270, and the rarity column at 270 + 50 + 10 =
		// 330.
		int col3X = col2X + keiKenCombo.getWidth() + 10;
		slotLabel.setLocation(col3X, keiRowY);

		slotCombo.setLocation(col3X, keiComboY);

		int col4X = col3X + slotCombo.getWidth() + 10;
		rareLabel.setLocation(col4X, keiRowY);
		rareCombo.setLocation(col4X, keiComboY);

		// The rank row goes under the first column: labels at 89 + 25 + 4 = 118, combos at 138,
		// with the village pair at x 10 + 65 + 10 = 85.
		int rankRowY = keiComboY + rareCombo.getHeight() + 4;
		int rankKeiY = rankRowY + hunterRankLabel.getHeight();
		hunterRankLabel.setLocation(col1X, rankRowY);
		hunterRankCombo.setLocation(col1X, rankKeiY);
		villegeRankLabel.setLocation(col1X + hunterRankCombo.getWidth() + 10, rankRowY);
		villegeRankCombo.setLocation(col1X + hunterRankCombo.getWidth() + 10, rankKeiY);
	}

	/**
	 * 各コンポーネントの場所を指定
	 */
	public void setLocation() {

		int leftMargin = 5;
		int gap = 1;

		// 部位とコンボの場所を指定
		int startX = leftMargin;
		// Each part row places its label and both of its direction combos at the same y, then
		// moves down by the combo height plus 1; with 25-high combos, seven rows end at y 182,
		// where the buttons go.
		int rowY = 0;
		JComboBox[][] combos = this.combos.getCombos();
		for (int index = 0; index < buiJLabel.length; index++) {
			buiJLabel[index].setLocation(startX, rowY);
			combos[0][index].setLocation(buiJLabel[index].getWidth(), rowY);
			combos[1][index].setLocation(buiJLabel[index].getWidth(), rowY);
			rowY += combos[0][index].getHeight() + gap;
		}

		// OKボタンの場所を指定
		int okX = 0;
		// The buttons sit on one row: OK at 0, cancel at 90, the bulk buttons at 90 + 90 + 5 = 185
		// and 315, and initialise at 445.
		ok.setLocation(okX, rowY);
		// キャンセルボタンの場所を指定
		int cancelX = okX + ok.getWidth();
		cancel.setLocation(cancelX, rowY);
		// 一括除外ボタンの場所を指定
		int allDispX = cancelX + cancel.getWidth() + 5;
		allDispOut.setLocation(allDispX, rowY);
		// 一括表示ボタンの場所を指定
		allDispCheck.setLocation(allDispX + allDispOut.getWidth(), rowY);
		// 初期化ボタンの場所を指定
		initButton.setLocation(allDispX + allDispOut.getWidth()
				+ allDispCheck.getWidth(), rowY);

		// 絞り込みパネルの場所を指定
		siboPanel.setLocation(allDispX - 2, 0);
	}

	/**
	 * コンボリストを変更し、スキルテーブルを更新する.
	 * 
	 */
	public void update() {
		// コンボを更新
		combos.update(sibori);
		// コンポーネントの表示
		updateDispSetting();
		// テーブル更新
		MHGlobal.decoTable.updateTable(getFilterParam());
	}

	/**
	 * 剣・銃の種別に応じてスキル系統コンボの表示を切り替える
	 */
	private void updateDispSetting() {
		keiKenCombo.setVisible(MHGlobal.PARAM.type == 1);
		keiGunCombo.setVisible(MHGlobal.PARAM.type != 1);
	}

	/**
	 * 設定された絞込条件からフィルタ用のパラメータを生成する。
	 * 
	 * @return フィルター用パラメータ
	 */
	public SearchParam getFilterParam() {

		// フリー絞込
		String freeName = MHNameUtil.toZenAlpha(freeText.getText().trim());
		// The name text is trimmed and passed through toZenAlpha; when MHNameUtil.isNoKigo accepts
		// it, it is wrapped as .*text.* for a substring match, otherwise it is used as a regular
		// expression as typed.
		String namePattern;
		if (MHNameUtil.isNoKigo(freeName)) {
			namePattern = new StringBuilder(".*").append(freeName).append(".*")
					.toString();
		} else {
			namePattern = freeName;
		}

		// 不正正規表現のチェック
		try {
			"".matches(namePattern);
		} catch (Exception e) {
			// Matching an empty string compiles the pattern and throws on invalid syntax; the
			// pattern is then replaced with the fixed string "@" so filtering can still run.
			namePattern = "@";
		}

		// 表示条件絞込
		String siboRegex = MHMaster.FILTER_REGEX_LIST.get(siteiComboBox
				.getSelectedIndex());

		// 素材名絞り込み
		String sozaiPattern = "";
		// An empty material text leaves the pattern as "", meaning no material filter.
		String sozaiName = MHNameUtil.toZenAlpha(sozaiText.getText().trim());
		if (sozaiName.length() != 0) {
			switch (sozaiCombo.getSelectedIndex()) {
			case 0:
				// The parentheses keep alternation inside the wrapping: with "A|B" and index 1 the
				// pattern is ^(A|B).*, so both choices must start the name.
				sozaiPattern = new StringBuilder(".*(").append(sozaiName)
						.append(").*").toString();
				break;
			case 1:
				sozaiPattern = new StringBuilder("^(").append(sozaiName).append(
						").*").toString();
				break;
			case 2:
				sozaiPattern = new StringBuilder(".*(").append(sozaiName)
						.append(")$").toString();
				break;
			default:
				sozaiPattern = sozaiName;
				break;
			}
			// 不正正規表現のチェック
			try {
				"".matches(sozaiPattern);
			} catch (Exception e) {
				sozaiPattern = "@";
			}
		}

		// スキルの絞込
		JComboBox keiCombo = MHGlobal.PARAM.type == 1 ? keiKenCombo
				: keiGunCombo;
		// The combo is picked by the same type test as updateDispSetting, so the value always
		// comes from the combo on screen; every item in both combos is a String.
		String keiName = ((String) keiCombo.getSelectedItem()).trim();

		// デコレーション向けパラメータ
		// スロ絞込
		int slotValue = -1;
		// -1 means no slot filter.
		if (slotCombo.getSelectedIndex() > 0) {
			slotValue = (Integer) slotCombo.getSelectedItem();
		}
		// レア絞込
		int rareValue = -1;
		if (rareCombo.getSelectedIndex() > 0) {
			rareValue = (Integer) rareCombo.getSelectedItem();
		}
		
		// 港★絞込
		Rank hunterRank = null;
		// A null rank means no filter on hunter rank; the same holds for village rank below.
		if (hunterRankCombo.getSelectedIndex() > 0) {
			hunterRank = Rank.convertShiboListToRank(hunterRankCombo);
		}

		// 村★絞込
		Rank villageRank = null;
		if (villegeRankCombo.getSelectedIndex() > 0) {
			villageRank = Rank.convertShiboListToRank(villegeRankCombo);
		}

		// フィルター用パラメータ取得
		SearchParam filterInstance = MHGlobal.PARAM.getFilterInstance();

		// 絞り込み条件設定
		filterInstance.siboParam = new SiboParam(namePattern, siboRegex,  sozaiPattern, keiName, slotValue, rareValue, hunterRank, villageRank);
		// 絞り込み表設定
		filterInstance.sibori = this.sibori;

		// The returned parameter carries this panel's uncommitted Sibori, so the table reflects
		// pending direction edits before OK is pressed.
		return filterInstance;
	}

	/**
	 * イベントに対するアクションを実行する。
	 */
	@Override
	public void actionPerformed(ActionEvent e) {
		// Any exception from a button is printed and swallowed, leaving the panel as it was at the
		// point of failure.
		try {
			if (e.getSource() == ok) {
				// The pending table is committed before the tab switch, so the global table is
				// already updated when the first tab is shown.
				this.commit();
				Top.jtp.setSelectedIndex(0);
				SimViews.opeSouthPanel.setJyogaiKoteiSetting();
			} else if (e.getSource() == cancel) {
				// commit stays false only while the tab switch runs, so any commit() call made
				// during that switch copies nothing; it is set back to true afterwards.
				commit = false;
				Top.jtp.setSelectedIndex(0);
				commit = true;
			} else if (e.getSource() == allDispOut) {
				// Index 5 matches the sixth part row in buiJLabel, and the exclusion set and
				// parameter combo are read from that same position.
				Set set = sibori.getOutSets()[5];
				DecoModel dm = (DecoModel) MHGlobal.decoTable.getModel();
				JComboBox jc = combos.getParamCombos()[5];
				// Every item the table currently shows is added to the exclusion set, and the
				// combo moves to index 1 only when something was shown; an empty table leaves both
				// unchanged.
				if (!dm.getItemSet().isEmpty()) {
					set.addAll(dm.getItemSet());
					jc.setSelectedIndex(1);
				}
				this.update();
			} else if (e.getSource() == allDispCheck) {
				Set set = sibori.getOutSets()[5];
				DecoModel dm = (DecoModel) MHGlobal.decoTable.getModel();
				JComboBox jc = combos.getParamCombos()[5];
				// Only the items currently shown are removed, so exclusions for items filtered out
				// of view remain, and the combo goes back to index 0 only when the set ends up
				// empty.
				set.removeAll(dm.getItemSet());
				if (set.isEmpty()) {
					jc.setSelectedIndex(0);
				}
				this.update();
			} else if (e.getSource() == initButton) {
				// The filter widgets are reset first with refreshes suppressed, then the pending
				// table and its combos are cleared, so the single update at the end rebuilds
				// everything once.
				this.clearAll();
				sibori.clear();
				combos.clear();
				this.update();
			}
		} catch (Exception e2) {
			e2.printStackTrace();
		}
	}

	/**
	 * 方向性絞り込み条件設定表をコミットする
	 */
	public void commit() {
		// When the flag is true the pending table is copied into the global one with set,
		// otherwise nothing happens.
		if (commit)
			MHGlobal.PARAM.sibori.set(sibori);
	}

	/**
	 * すべての絞込条件をクリアする。
	 * 
	 */
	private void clearAll() {
		// While the flag is true, ComboChangeListener skips its refresh for each reset combo, so
		// callers must call update afterwards, as actionPerformed and the clear-all menu item do.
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
	 * コンボボックスの変更イベントを処理するクラス
	 */
	private class ComboChangeListener extends MHEventListener {
		@Override
		public void exActionPerformed(ActionEvent e) {
			// Combo changes made by clearAll are ignored here to avoid one table refresh per reset
			// combo.
			if (allupdating)
				return;
			update();
		}
	}

	/**
	 * マウス右クリックを処理するクラス。
	 */
	private class MigiClick extends MHEventListener {

		/**
		 * A new popup is built on each right-click, so whether the clear item appears always
		 * follows the current target count.
		 */
		private JPopupMenu jpm;

		private JMenuItem clear, allClear;
		/** 対象となるコンポーネント */
		private JComponent[] target;

		/**
		 * 対象となるコンポーネントなしで生成する。
		 */
		public MigiClick() {
			// The no-target form produces a popup that offers only clear-all.
			this(new JComponent[] {});
		}

		/**
		 * コンストラクタ
		 * 
		 * @param target
		 *            対象となるコンポーネント
		 */
		public MigiClick(JComponent... target) {
			super();
			this.target = target;
			clear = new JMenuItem("クリア");
			clear.addActionListener(this);

			allClear = new JMenuItem("全てクリア");
			allClear.addActionListener(this);
		}

		@Override
		public void exMouseReleased(MouseEvent e) {
			if (SwingUtilities.isRightMouseButton(e)) {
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
			// A cleared text field triggers update directly, while a combo reset to index 0 relies
			// on that combo's own ComboChangeListener for the refresh.
			if (e.getSource().equals(clear)) {
				if (target.length == 0)
					return;
				for (JComponent j : target) {
					if (j instanceof JTextField) {
						((JTextField) j).setText("");
						update();
					} else if (j instanceof JComboBox) {
						((JComboBox) j).setSelectedIndex(0);
					}
				}
			} else if (e.getSource().equals(allClear)) {
				// clearAll suppresses the combo refreshes, so update runs once here afterwards.
				clearAll();
				update();
			}
		}
	}

	/**
	 * テキストボックス入力を処理するクラス。
	 */
	private class TextKeyListener implements KeyListener {
		/** このイベントは処理しない */
		@Override
		public void keyPressed(KeyEvent e) {
		}

		/** このイベントは処理しない */
		@Override
		public void keyTyped(KeyEvent e) {
		}

		@Override
		public void keyReleased(KeyEvent e) {
			try {
				int k = e.getKeyCode();
				// Only Enter, Delete, Backspace, V and X (covering paste and cut shortcuts)
				// refresh the table, so ordinary typing takes effect only after one of these keys
				// is released.
				if (k == KeyEvent.VK_ENTER || k == KeyEvent.VK_DELETE
						|| k == KeyEvent.VK_BACK_SPACE || k == KeyEvent.VK_V
						|| k == KeyEvent.VK_X)
					update();
			} catch (Exception e2) {
				// Failures during the refresh are printed and ignored, so the text field stays
				// usable.
				e2.printStackTrace();
			}
		}
	}
}
