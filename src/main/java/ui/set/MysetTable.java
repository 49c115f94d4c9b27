/*
 * Shows saved equipment sets in a table backed by MysetModel and links it to the set tab panes and
 * the search form. Selecting a row pushes that row's skills, details and name into the panes held
 * in MysetViews. add, up, down and del change the model, refire it and reselect the affected row.
 * A right click builds a popup whose actions copy the selected set's type, sex, slots, fixed or
 * excluded gear and skills into MHGlobal.PARAM and the SimViews panels. Column order and widths
 * are read from MHLayoutProperties when the table is built.
 */
package ui.set;

import common.AnyEquip;
import common.DecoMenuItem;
import common.MHGlobal;
import common.MHLayoutProperties;
import common.MHMyset;

import event.MHEventListener;

import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JSeparator;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.DefaultTableColumnModel;

import rendavex.MHDecoResult;
import rendavex.MHResult;
import rendavex.SearchParam;

import parser.Deco;
import parser.Equip;
import parser.MHMaster;
import parser.Skill;

import ui.ComboPanel;
import ui.sim.SimViews;

import util.MHUIUtil;

public class MysetTable extends JTable {

    private static final long serialVersionUID = 1L;

    /** セルの編集可否判定。 */
    @Override public boolean isCellEditable(final int row, final int column) {
        // Only column 4 can be edited, and a finished edit is carried on through editingStopped.
        if (column == 4) { return true; }
        return false;
    }

    /** コンストラクタ。 */
    public MysetTable(MysetModel model) {
        super(model);
        setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
        //選択変更リスナの登録
        getSelectionModel().addListSelectionListener(new ListSelectionListener() {
            public void valueChanged(final ListSelectionEvent e) {
                try {
                    // Wait until the selection settles, and skip when the table is empty, nothing
                    // is selected or MHMyset.nameLock is set, so the panes are not reloaded while
                    // that flag holds.
                    if (e.getValueIsAdjusting()) { return; }
                    if (getRowCount() <= 0) { return; }
                    if (getSelectedRow() < 0) { return; }
                    if (MHMyset.nameLock) { return; }
                    MHDecoResult dResult = getSelectedResult();
                    if (MysetViews.mysetSkillPane != null) {
                        // Skills are built on the result before its table data is read.
                        dResult.createSkills();
                        MysetViews.mysetSkillPane.updateSkillTable(dResult.getSkillTableData());
                    }
                    MHResult result = dResult.getMHResult();
                    if (MysetViews.mysetDetailPane != null) {
                        // The detail pane takes a search parameter, and only the type and sex
                        // saved with the set are copied into a fresh one.
                        SearchParam param = new SearchParam();
                        param.type = result.mysetAddInfo.type;
                        param.sex  = result.mysetAddInfo.sex;
                        MysetViews.mysetDetailPane.setResult(param, result, dResult);
                    }
                    if (MysetViews.mysetOpePanel != null) {
                        MHMyset.setNameTableToText();
                    }
                } catch (Exception ex) { ex.printStackTrace(); }
            }
        });
        //マウスイベントの登録
        TableClick click = new TableClick();
        // The same listener serves the body and the header, and its popup acts on the current
        // selection, not on the cell under the pointer.
        addMouseListener(click);
        getTableHeader().addMouseListener(click);
        //テーブルのレイアウト情報読み込み
        DefaultTableColumnModel tcm = (DefaultTableColumnModel)getColumnModel();
        MHLayoutProperties mhl = MHLayoutProperties.getInstance();

        int count = tcm.getColumnCount();
        int[] orgOrder = new int[count];
        for (int i = 0; i < count; i++) { orgOrder[i] = i; }
        // orgOrder mirrors which model index is shown at each position. For each target position
        // i, the saved index is searched from j = i on, and the entries in between are shifted
        // right exactly as moveColumn(j, i) shifts them. Example with three columns and order
        // {2,0,1}: i=0 finds 2 at j=2 and orgOrder becomes {2,0,1}, then i=1 and i=2 find their
        // index in place and their moves change nothing. order must be a permutation of
        // 0..count-1.
        int[] order = mhl.getMyset_order();
        for (int i = 0; i < count; i++) {
            int find = order[i];
            int next = find;
            for (int j = i; j < count; j++) {
                int now = next; next = orgOrder[j]; orgOrder[j] = now;
                if (next == find) { tcm.moveColumn(j, i); break; }
            }
        }
        int[] width = mhl.getMyset_width();
        for (int i = 0; i < count; i++) {
            // Each display position maps to a distinct model index, so every entry of width up to
            // count-1 is read once.
            int conv = convertColumnIndexToModel(i);
            tcm.getColumn(conv).setPreferredWidth(width[conv]);
        }
    }
    /** 行の追加。 */
    public void add(MHDecoResult result) {
        MysetModel model = (MysetModel)getModel();
        model.add(result);
        // The whole table is refired after each model change, and add also saves the set list
        // through MHMyset.
        model.fireTableDataChanged();
        MHMyset.save();
    }
    /** 行の上移動。 */
    public void up() {
        int idx = getSelectedRow();
        if (idx<0) return;
        MysetModel model = (MysetModel)getModel();
        model.up(idx);
        model.fireTableDataChanged();
        // Selection follows the row upward and stays on row 0 at the top, with column 4 as the
        // focused cell.
        if (idx == 0) { changeSelection(idx, 4, false, false); }
        else          { changeSelection(idx-1, 4, false, false); }
    }
    /** 行の下移動。 */
    public void down() {
        int idx = getSelectedRow();
        if (idx<0) return;
        MysetModel model = (MysetModel)getModel();
        model.down(idx);
        model.fireTableDataChanged();
        // Selection follows the row down, held at the last row.
        if (idx >= (model.getRowCount()-1)) { changeSelection(model.getRowCount()-1, 4, false, false); }
        else                                { changeSelection(idx+1, 4, false, false); }
    }
    /** 行の削除。 */
    public void del () {
        int idx = getSelectedRow();
        if (idx<0) return;
        MysetModel model = (MysetModel)getModel();
        model.del(idx);
        model.fireTableDataChanged();
        // After deletion, the row that took the removed row's place is selected, or the new last
        // row when the last one was removed.
        if (idx > (model.getRowCount()-1)) { changeSelection(model.getRowCount()-1, 4, false, false); }
        else                               { changeSelection(idx, 4, false, false); }
    }
    /** 選択されたMHDecoResultオブジェクトを返します。 */
    public MHDecoResult getSelectedResult() {
        int idx = getSelectedRow();
        // Returns null when no row is selected.
        if (idx<0) return null;
        MysetModel model = (MysetModel)getModel();
        return model.getData(idx);
    }

// ================================================= 内部クラス =================================================
    /** マウスクリックを取得する内部クラスです。 */
    private class TableClick extends MHEventListener {
        private JPopupMenu jpm;
        private JMenuItem setOut, setFix, setAllFix, setParam, setAllFixParam;

        /**
         * selectedEquip, bui and the index fields are captured when the popup is built and read
         * later by exActionPerformed, so an action applies to the cell chosen when the menu was
         * opened.
         */
        private String selectedEquip = "";
        private int dispRowIndex;
        private int dispColIndex;
        private int dataColIndex;
        /**
         * bui stays -1 until an equipment column has been right-clicked, and setOut and setFix,
         * the items that read it, are added only in that case.
         */
        private int bui = -1;

        /**
         * The menu items are made once and shared by every popup, while a new JPopupMenu is built
         * on each right click.
         */
        public TableClick() {
            //ポップアップメニューの作成
            setOut      = new JMenuItem("除外装備に追加する");
            setOut.addActionListener(this);
            setFix      = new JMenuItem("固定装備に設定する");
            setFix.addActionListener(this);
            setAllFix   = new JMenuItem("セットを固定装備に設定");
            setAllFix.addActionListener(this);
            setParam    = new JMenuItem("スキルを検索条件に設定");
            setParam.addActionListener(this);
            setAllFixParam   = new JMenuItem("装備・スキルを検索条件に設定");
            setAllFixParam.addActionListener(this);
        }
        @Override
        public void exMouseReleased(MouseEvent e) {
            //右クリックならポップアップメニュー表示
            if (SwingUtilities.isRightMouseButton(e)){
                jpm = new JPopupMenu();
                dataColIndex = convertColumnIndexToModel(getSelectedColumn());
                //頭～足まで
                if (getSelectedRow() >= 0 && dataColIndex >= 14 && dataColIndex <= 18) {
                    dispRowIndex = getSelectedRow();
                    dispColIndex = getSelectedColumn();
                    if (dispRowIndex<0 || dispColIndex<0) { return; }
                    selectedEquip = getValueAt(dispRowIndex, dispColIndex).toString();
                    bui = MHUIUtil.convertTableColToBui(dataColIndex - 12);
                    //装備名表示
                    jpm.add(new JLabel("　■" + selectedEquip + "■"));
                    jpm.add(new JSeparator());
                    jpm.add(new JSeparator());
                    //除外装備追加可能判定
                    if (AnyEquip.getAnyEquip(selectedEquip, bui) == null) {
                        jpm.add(setOut);
                        jpm.add(setFix);
                        jpm.add(new JSeparator());
                    }
                    jpm.add(setAllFix);
                    jpm.add(setParam);
                    jpm.add(setAllFixParam);
                    //詳細表示
                    Equip equip = MHMaster.ALLEQUIP.get(bui).get(selectedEquip);
                    MHUIUtil.addDetailMenu(jpm, equip);
                }
                //防具スロ～お守りまで
                else if (dataColIndex == 20) {
                    jpm.add(setAllFix);
                    jpm.add(setParam);
                    jpm.add(setAllFixParam);

                    Set<Deco> decoSet = getSelectedResult().getMargeDecos();
                    if (!decoSet.isEmpty()) { jpm.add(new JSeparator()); }
                    for (Deco deco: decoSet) {
                        JMenu jmi = new JMenu(deco.name);
                        jmi.add(new JLabel("　■" + deco.name + "■"));
                        jmi.add(new JSeparator());
                        jmi.add(new JSeparator());
                        //除外装備に設定
                        DecoMenuItem dmi = new DecoMenuItem(deco);
                        dmi.addActionListener(this);
                        jmi.add(dmi);
                        //詳細表示
                        MHUIUtil.addDetailMenu(jmi, deco);
                        jpm.add(jmi);
                    }
                }
                //アクセまで（マーカーなど）
                else if (dataColIndex >= 0) {
                    jpm.add(setAllFix);
                    jpm.add(setParam);
                    jpm.add(setAllFixParam);
                }
                jpm.show(e.getComponent(), e.getX(), e.getY());
            }
        }
        @Override
        public void exActionPerformed(ActionEvent ae) {
            //除外設定に追加
            if (ae.getSource().equals(setOut)) {
                // Each action first copies the set's type and sex, so the form is switched before
                // slots, gear or skills are written. Here index 1 is paired with the exclusion
                // set, and below, 2 is paired with the fixed item.
                setType();
                MHGlobal.PARAM.sibori.getOutSets()[bui].add(selectedEquip);
                MHGlobal.PARAM.sibori.getIndex()[bui] = 1;
                SimViews.opeSouthPanel.setJyogaiKoteiSetting();
            }
            //固定装備のみ設定
            else if (ae.getSource().equals(setFix)) {
                setType();
                MHGlobal.PARAM.sibori.getFixEquips()[bui] = selectedEquip;
                MHGlobal.PARAM.sibori.getIndex()[bui] = 2;
                SimViews.opeSouthPanel.setJyogaiKoteiSetting();
            }
            //装備のみ設定
            else if (ae.getSource().equals(setAllFix)) {
                setType();
                setAllFix();
                SimViews.opeSouthPanel.setJyogaiKoteiSetting();
            }
            //スキルのみ設定
            else if (ae.getSource().equals(setParam)) {
                // Setting skills alone leaves the gear untouched, so the exclude/fix display is
                // not refreshed.
                setType();
                setSlo();
                setSkill();
            }
            //装備・スキル設定
            else if (ae.getSource().equals(setAllFixParam)) {
                setType();
                setSlo();
                setAllFix();
                setSkill();
                SimViews.opeSouthPanel.setJyogaiKoteiSetting();
            }
            else if (ae.getSource() instanceof DecoMenuItem) {
                setType();
                DecoMenuItem dmi = (DecoMenuItem)ae.getSource();
                // Decorations use position 5 of the exclusion and index arrays.
                MHGlobal.PARAM.sibori.getOutSets()[5].add(dmi.getDeco().name);
                MHGlobal.PARAM.sibori.getIndex()[5] = 1;
                SimViews.opeSouthPanel.setJyogaiKoteiSetting();
            }
        }
    }
    /** 種別・性別の設定。 */
    private void setType() {
        // Returns without change when the set has no saved type info.
        MysetAddInfo info = getSelectedResult().getMHResult().mysetAddInfo;
        if (info == null) { return; }
        SimViews.opeNorthPanel.typePanel.setValue(info.type);
        SimViews.opeNorthPanel.sexPanel.setValue(info.sex);
        MHGlobal.PARAM.sex  = info.sex;
        MHGlobal.PARAM.type = info.type;

        ComboPanel[][] box = SimViews.opeNorthPanel.box;
        // Type 1 shows combo row 0 and slot box 0, and type 2 shows row 1 and box 1. setSkill
        // picks its row by the same rule.
        for (int i=0; i<box[0].length; i++) {
            box[0][i].setVisible(MHGlobal.PARAM.type == 1);
            box[1][i].setVisible(MHGlobal.PARAM.type == 2);
        }
        JComboBox[] bslo = SimViews.opeNorthPanel.bslo;
        bslo[0].setVisible(MHGlobal.PARAM.type == 1);
        bslo[1].setVisible(MHGlobal.PARAM.type == 2);
        SimViews.opeSouthPanel.setComboVisible();
    }
    /** スロット数のセット。 */
    private void setSlo() {
        MHDecoResult dResult = getSelectedResult();
        MHResult result = dResult.getMHResult();
        // The slot count of result entry 5 is applied, then replaced with -1 when the deco result
        // is empty.
        SimViews.opeNorthPanel.setSelectedBslo(result.get(5).slot);
        if (dResult.isEmpty()) {
            SimViews.opeNorthPanel.setSelectedBslo(-1);
        } else {
            SimViews.opeNorthPanel.setSelectedBslo(result.get(5).slot);
        }
    }
    /** セット装備の固定設定。 */
    private void setAllFix() {
        MHResult result = getSelectedResult().getMHResult();
        // i is the position in sibori's arrays and bui the matching entry of the result. Pieces
        // for which isAny holds are left as they are.
        for (int i = 0; i < 5; i++) {
            int bui = MHUIUtil.convertBuiToJyogaiPos(i);
            if (!result.get(bui).isAny()) {
                MHGlobal.PARAM.sibori.setFix(i, result.get(bui).name);
                MHGlobal.PARAM.sibori.getIndex()[i] = 2;
            }
        }
    }
    /** スキルの設定。 */
    private void setSkill() {
        MHDecoResult dResult = getSelectedResult();
        Set<Skill> skillSet = dResult.getSkillSet();
        List<String> skillList = new ArrayList<String>();
        // Skills for which isMinus holds are skipped, and the rest keep the set's iteration order.
        for (Skill s: skillSet) {
            if (!s.isMinus()) {
                skillList.add(s.getMenuName());
            }
        }
        // A set of type 1 fills combo row 0, and any other type fills row 1. When there are more
        // combos than skills, the rest reset to index 0, and skills past the last combo are not
        // placed.
        int type = dResult.getMHResult().mysetAddInfo.type == 1 ? 0 : 1;
        ComboPanel[] cpl = SimViews.opeNorthPanel.box[type];
        for (int j = 0; j < cpl.length; j++) {
            if (j < skillList.size()) {
                cpl[j].setSelectedItem(skillList.get(j));
            } else {
                cpl[j].setSelectedIndex(0);
            }
        }
    }

    @Override
    public void editingStopped(ChangeEvent e) {
        // super stores the edited cell first. commitValue then applies it for the row, and the
        // operation panel's name field is synced to the stored name.
        super.editingStopped(e);
        int idx = getSelectedRow();
        if (idx<0) return;
        MysetModel model = (MysetModel)getModel();
        model.commitValue(idx);
        MysetViews.mysetOpePanel.name.setText(getSelectedResult().getMHResult().mysetAddInfo.name);
    }
}
