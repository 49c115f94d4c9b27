/*
 * Shows the text form of one selected result in a wrapping text area and attaches a right-click
 * popup to it. setResult stores the result, its search parameters and the decoration result in
 * fields that the popup listener reads later; the copy items rebuild the text from those fields
 * rather than reading the area. When a decoration result is present and a row is selected in the
 * decoration table of SimViews, the popup also lists the five equipment positions and each merged
 * decoration. Those items write exclusion or fixed settings into MHGlobal.PARAM.sibori, or replace
 * the rows of the equipment result table with expanded results.
 */
package ui.sim;

import common.AnyEquip;
import common.DecoMenuItem;
import common.EquipMenuItem;
import common.MHConst;
import common.MHGlobal;
import common.MHMyset;

import event.MHEventListener;

import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.StringSelection;
import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Set;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;

import rendavex.MHDecoResult;
import rendavex.MHResult;
import rendavex.MHResults;
import rendavex.SearchParam;

import parser.Deco;
import parser.Equip;
import parser.Equips;
import parser.MHMaster;

import util.MHUIUtil;

/** 計算結果文字列を表示するパネル */
public class ResultTextPanel extends JScrollPane {
    private static final long serialVersionUID = 1L;

    /** 計算結果のテキストを表示するエリア */
    private JTextArea resultMessageArea = new JTextArea();

    /**
     * Search parameters taken from the last result passed to setResult; used together with mhr and
     * mhd to regenerate the copy text.
     */
    private SearchParam param;
    /**
     * Last result shown; while null, both copy items put an empty string on the clipboard.
     */
    private MHResult mhr;
    /**
     * Decoration result shown with mhr; while null, a right click opens no popup at all.
     */
    private MHDecoResult mhd;

    public ResultTextPanel() {
        resultMessageArea.setLineWrap(true);
        resultMessageArea.setFont(MHConst.FONT_PLAIN_RESULT);
        // The listener receives this same text area so its copy items can test whether any text is
        // shown.
        resultMessageArea.addMouseListener(new ResultClick(resultMessageArea));

        setViewportView(resultMessageArea);
    }

    /**
     * mhr must be non-null because its param is read first; mhd may be null, which disables the
     * popup. Moving the caret to 0 brings the view back to the top of the new text.
     */
    public void setResult(MHResult mhr, MHDecoResult mhd) {
        this.param = mhr.param;
        this.mhr = mhr;
        this.mhd = mhd;

        StringBuilder sb = new StringBuilder();
        sb.append(mhr.toString(param, mhd));
        resultMessageArea.setText(sb.toString());
        resultMessageArea.setCaretPosition(0);
    }

    /**
     * Empties only the text and leaves the stored fields. The blank text still makes both copy
     * items put an empty string on the clipboard.
     */
    public void clear() {
        resultMessageArea.setText("");
    }

    /** マウス右クリック(ポップアップ)のリスナークラス */
    private class ResultClick extends MHEventListener {
        /**
         * A new popup is built on every right click that has a decoration result, so its contents
         * follow the current selection.
         */
        private JPopupMenu jpm;

        /** コピー */
        private JMenuItem copy;

        /** 省略版をコピー */
        private JMenuItem simpleCopy;

        /** 合計素材をコピー */
        private JMenuItem sozaiCopy;

        /** マイセットに追加する */
        private JMenuItem myset;

        /**
         * The same area as the outer field, passed in through the constructor.
         */
        private JTextArea resultMessageArea;

        // すべての展開
        private JMenuItem[] allTenkai;
        // おりかえし
        private static final int ORIKAESI = 16;

        /**
         * The fixed items are created once here and reused by each popup build. The five expand
         * items match equipment positions 0 to 4, so getTenkaiIndex can map a clicked item back to
         * its position.
         */
        public ResultClick(JTextArea resultMessageArea) {
            this.resultMessageArea = resultMessageArea;

            copy = new JMenuItem("コピー");
            copy.addActionListener(this);
            simpleCopy = new JMenuItem("省略版コピー");
            simpleCopy.addActionListener(this);
            sozaiCopy = new JMenuItem("合計素材をコピー");
            sozaiCopy.addActionListener(this);
            myset = new JMenuItem("マイセットに追加する");
            myset.addActionListener(this);

            // すべての展開
            allTenkai = new JMenuItem[5];
            for (int i = 0; i < allTenkai.length; i++) {
                allTenkai[i] = new JMenuItem("展開する");
                allTenkai[i].addActionListener(this);
            }
        }

        @Override
        public void exMouseReleased(MouseEvent me) {
            // Only the right button opens the menu, and the menu is shown at the click point
            // inside the clicked component.
            if (SwingUtilities.isRightMouseButton(me)) {
                // 装飾品付きじゃないと動かない
                if (mhd == null) {
                    return;
                }

                jpm = new JPopupMenu();

                jpm.add(copy);
                jpm.add(simpleCopy);
                // 装備含め詳細な結果が表示されているならメニューアイテムを追加する
                if (SimViews.resultTamaPanel.table.getRowCount() <= 0) {
                    // With an empty decoration table the popup holds only the two copy items.
                    jpm.show(me.getComponent(), me.getX(), me.getY());
                    return;
                }
                // 玉テーブルで何も選択していない場合もreturn
                int rowNo = SimViews.resultTamaPanel.table.getSelectedRow();
                if (rowNo < 0) {
                    jpm.show(me.getComponent(), me.getX(), me.getY());
                    return;
                }

                // The material copy item appears only when the decoration result reports
                // isDecoSozaiA.
                if (mhd.isDecoSozaiA()) {
                    jpm.add(new JSeparator());
                    jpm.add(sozaiCopy);
                }

                /* 「マイセットに追加」の前にセパレータを入れる */
                jpm.add(new JSeparator());
                jpm.add(myset);
                jpm.add(new JSeparator());

                // The equipment menus are built from the result held by mhd, not from mhr.
                MHResult result = mhd.getMHResult();
                /* 展開系ポップアップの表示 */
                jpm.add(new JSeparator());
                // 頭から
                for (int i = 0; i < 5; i++) {
                    // Position i runs from 0 to 4 and also selects allTenkai[i], so each expand
                    // item sits in the menu of the same position.
                    Equip equip = result.get(i);
                    // An isAny entry gets a menu listing every concrete piece it can expand to,
                    // plus its own expand-all item. Any other entry gets a plain exclusion and fix
                    // menu for the piece itself.
                    if (equip.isAny()) {
                        // 万能装備の場合は展開メニューを作る
                        JMenu m = new JMenu(equip.name);
                        jpm.add(m);

                        m.add(allTenkai[i]);
                        m.add(new JSeparator());

                        // 展開できる装備として表示
                        int bui = MHUIUtil.convertJyogaiPosToBui(i);
                        // The candidates come from the master data of the slot converted from
                        // position i, with the result's search parameters and the AnyEquip entry
                        // passed in.
                        Equips anys = MHMaster.ALLEQUIP.get(bui).getAnyEquip(result.param, (AnyEquip) equip);
                        // おりかえしが必要かどうかcheck
                        JComponent base = m;
                        JComponent ew = null;
                        int size = anys.size();
                        for (int j = 0; j < size; j++) {
                            Equip e2 = anys.get(j);
                            // ORIKAESI個ごとに折り返し、残りはmoreメニューに入れる
                            if (j % ORIKAESI == 0) {
                                ew = base;
                                if ((j + ORIKAESI) < size) {
                                    base = new JMenu("more");
                                    ew.add(base);
                                }
                            }
                            JMenu eachMenu = new JMenu(e2.name);
                            eachMenu.add(new JLabel("　■" + e2.name + "■"));
                            eachMenu.add(new JSeparator());
                            eachMenu.add(new JSeparator());
                            // 除外の設定
                            EquipMenuItem mi = new EquipMenuItem(e2, EquipMenuItem.Syori.JYOGAI);
                            mi.addActionListener(this);
                            eachMenu.add(mi);
                            // 固定の設定
                            mi = new EquipMenuItem(e2, EquipMenuItem.Syori.KOTEI);
                            mi.addActionListener(this);
                            eachMenu.add(mi);

                            eachMenu.add(new JSeparator());
                            // 必ず固定して展開するmenu
                            mi = new EquipMenuItem(e2, EquipMenuItem.Syori.TENKAI);
                            mi.addActionListener(this);
                            eachMenu.add(mi);

                            // 詳細アイテムの追加
                            MHUIUtil.addDetailMenu(eachMenu, e2);

                            ew.add(eachMenu);
                        }
                    } else {
                        JMenu m = new JMenu(equip.name);
                        m.add(new JLabel("　■" + equip.name + "■"));
                        m.add(new JSeparator());

                        // separator
                        m.add(new JSeparator());
                        // 除外の設定
                        EquipMenuItem mi = new EquipMenuItem(equip, EquipMenuItem.Syori.JYOGAI);
                        mi.addActionListener(this);
                        m.add(mi);
                        // 固定の設定
                        mi = new EquipMenuItem(equip, EquipMenuItem.Syori.KOTEI);
                        mi.addActionListener(this);
                        m.add(mi);

                        MHUIUtil.addDetailMenu(m, equip);

                        jpm.add(m);
                    }
                }

                /* 護石・装飾品 */
                Set<Deco> decos = mhd.getMargeDecos();
                if (!decos.isEmpty()) {
                    jpm.add(new JSeparator());
                }
                for (Deco deco : decos) {
                    JMenu m = new JMenu(deco.name);
                    m.add(new JLabel("　■" + deco.name + "■"));
                    m.add(new JSeparator());

                    // separator
                    m.add(new JSeparator());
                    // 除外の設定
                    DecoMenuItem mi = new DecoMenuItem(deco);
                    mi.addActionListener(this);
                    m.add(mi);
                    MHUIUtil.addDetailMenu(m, deco);

                    jpm.add(m);
                }
                jpm.show(me.getComponent(), me.getX(), me.getY());
            }
        }

        /**
         * Dispatches on the event source, and the first matching branch wins.
         */
        @Override
        public void exActionPerformed(ActionEvent ae) {
            if (ae.getSource().equals(copy)) {
                Clipboard clipboard = Toolkit.getDefaultToolkit().getSystemClipboard();

                // 空文字コピー
                if (mhr == null || resultMessageArea.getText().trim().length() == 0) {
                    clipboard.setContents(new StringSelection(""), null);
                    return;
                }

                // The text is regenerated from the stored result, not taken from the editable
                // area, so anything typed into the area is not copied.
                String text = mhr.toString(param, mhd);
                clipboard.setContents(new StringSelection(text), null);
            } else if (ae.getSource().equals(simpleCopy)) {
                Clipboard clipboard = Toolkit.getDefaultToolkit().getSystemClipboard();

                // 空文字コピー
                if (mhr == null || resultMessageArea.getText().trim().length() == 0) {
                    clipboard.setContents(new StringSelection(""), null);
                    return;
                }

                // Same checks as the full copy; toSimpleString gives the shortened form of the
                // same result.
                String text = mhr.toSimpleString(param, mhd);
                clipboard.setContents(new StringSelection(text), null);
            } else if (ae.getSource().equals(myset)) {
                MHMyset.addMyset();
            } else if (ae.getSource() instanceof DecoMenuItem) {
                // 護石・装飾品
                if (!SimViews.opeSouthPanel.isJyogaiSelected()) {
                    MHGlobal.PARAM.sibori.clear();
                }

                DecoMenuItem mi = (DecoMenuItem) ae.getSource();
                // 除外の設定
                MHGlobal.PARAM.sibori.getOutSets()[5].add(mi.getDeco().name);
                MHGlobal.PARAM.sibori.getIndex()[5] = 1;
                SimViews.opeSouthPanel.setJyogaiKoteiSetting();
            } else if (ae.getSource().equals(sozaiCopy)) {
                // 素材をコピー 文字列生成はMHDecoResultに委譲
                String toString = mhd.getSozaiString();
                Toolkit.getDefaultToolkit().getSystemClipboard().setContents(new StringSelection(toString), null);
            } else if (getTenkaiIndex(ae.getSource()) >= 0) {
                // すべての展開系
                int jyogaiNo = getTenkaiIndex(ae.getSource());
                int index = MHUIUtil.convertJyogaiPosToBui(jyogaiNo);
                Equip bkup = mhr.get(jyogaiNo);
                MHResults ev = new MHResults();

                Equip[] ne = new Equip[6];
                for (int i = 0; i < ne.length; i++) {
                    if (i != jyogaiNo) {
                        ne[i] = mhr.get(i);
                    }
                }
                for (Equip e : MHMaster.ALLEQUIP.get(index).getAnyEquip(mhr.param, (AnyEquip) bkup)) {
                    ne[jyogaiNo] = e;
                    Equip[] v = new Equip[6];
                    // Each result needs its own copy because ne is overwritten on the next pass;
                    // sharing ne would leave every result holding the last candidate.
                    System.arraycopy(ne, 0, v, 0, ne.length);
                    ev.add(new MHResult(mhr.param, mhr.charm, v));
                }
                // Removes the row filter and pushes the current filter and results onto bakFilter
                // and bakResults. It then starts an empty filter, records FALSE in filterFlags and
                // shows ev. The TENKAI branch repeats this sequence, so in both cases the three
                // lists grow by one entry together.
                SimViews.resultEquipPanel.table.resultSorter.setRowFilter(null);
                SimViews.resultEquipPanel.table.bakFilter.add(SimViews.resultEquipPanel.table.filter);
                SimViews.resultEquipPanel.table.filter = new ArrayList<>();
                SimViews.resultEquipPanel.table.bakResults.add(SimViews.resultEquipPanel.table.results);
                SimViews.resultEquipPanel.table.results = ev;
                SimViews.resultEquipPanel.table.filterFlags.add(Boolean.FALSE);
                SimViews.resultEquipPanel.table.changeTable(ev);
                // 行が1行以上あり、なおかつ何も行を選択していない場合、先頭行を選択する
                if (SimViews.resultEquipPanel.table.getRowCount() > 0
                        && SimViews.resultEquipPanel.table.getSelectedRow() < 0) {
                    SimViews.resultEquipPanel.table.changeSelection(0, 0, false, false);
                }
            } else if (ae.getSource() instanceof EquipMenuItem) {
                // サブメニュー：各装備の除外、固定 単品で動くメソッド
                EquipMenuItem mi = (EquipMenuItem) ae.getSource();
                Equip equip = mi.getAequip();
                if (mi.isJyogai()) {
                    // 除外の設定
                    if (!SimViews.opeSouthPanel.isJyogaiSelected()) {
                        MHGlobal.PARAM.sibori.clear();
                    }
                    MHGlobal.PARAM.sibori.getOutSets()[equip.bui].add(equip.name);
                    // Index 1 goes with the out set, which can collect several names. The fix
                    // branch stores 2 and a single name, so a later fix on the same slot replaces
                    // the earlier one.
                    MHGlobal.PARAM.sibori.getIndex()[equip.bui] = 1;
                    SimViews.opeSouthPanel.setJyogaiKoteiSetting();
                } else if (mi.isKotei()) {
                    // 絞り込み、固定機能
                    if (!SimViews.opeSouthPanel.isJyogaiSelected()) {
                        MHGlobal.PARAM.sibori.clear();
                    }
                    MHGlobal.PARAM.sibori.getFixEquips()[equip.bui] = equip.name;
                    MHGlobal.PARAM.sibori.getIndex()[equip.bui] = 2;
                    SimViews.opeSouthPanel.setJyogaiKoteiSetting();
                } else if (mi.isTenkai()) {
                    // 必ず固定して展開する 装備ポップアップから飛んでくる
                    int jyogaiIndex = MHUIUtil.convertJyogaiPosToBui(equip.bui);
                    MHResults ev = new MHResults();

                    Equip[] ne = new Equip[6];
                    for (int i = 0; i < ne.length; i++) {
                        if (i == jyogaiIndex) {
                            ne[i] = equip;
                        } else {
                            ne[i] = mhr.get(i);
                        }
                    }
                    // Unlike expand-all, a single result is shown, with the chosen piece in its
                    // slot.
                    ev.add(new MHResult(mhr.param, mhr.charm, ne));
                    SimViews.resultEquipPanel.table.resultSorter.setRowFilter(null);
                    SimViews.resultEquipPanel.table.bakFilter.add(SimViews.resultEquipPanel.table.filter);
                    SimViews.resultEquipPanel.table.filter = new ArrayList<>();
                    SimViews.resultEquipPanel.table.bakResults.add(SimViews.resultEquipPanel.table.results);
                    SimViews.resultEquipPanel.table.results = ev;
                    SimViews.resultEquipPanel.table.filterFlags.add(Boolean.FALSE);
                    SimViews.resultEquipPanel.table.changeTable(ev);
                    // 行が1行以上あり、なおかつ何も行を選択していない場合、先頭行を選択する
                    if (SimViews.resultEquipPanel.table.getRowCount() > 0
                            && SimViews.resultEquipPanel.table.getSelectedRow() < 0) {
                        SimViews.resultEquipPanel.table.changeSelection(0, 0, false, false);
                    }
                }
            }
        }

        /**
         * すべての展開メニューのうちsourceと一致するもののインデックスを返す。一致しなければ-1
         */
        public int getTenkaiIndex(Object source) {
            for (int i = 0; i < allTenkai.length; i++) {
                // Compared by equals against the five shared items; the index returned is also
                // used as the position passed to mhr.get.
                if (allTenkai[i].equals(source)) {
                    return i;
                }
            }
            return -1;
        }
    };
}
