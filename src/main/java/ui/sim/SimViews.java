/*
 * Builds the whole simulator screen once as public static singletons that other classes reach
 * directly; for example, the result text popup reads the decoration and equipment result tables.
 * The static fields are created in declaration order, and then the static block links them. The
 * operation panel goes on the west, and a card panel in the centre holds the result and manual
 * views. The result view is split into nested panes that end in the text panel. The block finishes
 * with setSize, so every pane gets its sizes and borders the first time SimViews is used.
 */
package ui.sim;

import java.awt.BorderLayout;
import java.awt.CardLayout;

import javax.swing.JPanel;
import javax.swing.JSplitPane;

/**
 * シミュレーションの表示に関するインスタンスをstatic読み込みします。
 */
public class SimViews extends JPanel {
    private static final long serialVersionUID = 1L;

    /**
     * シミュレーターの表示を行うパネル
     */
    public static SimPanel simView = new SimPanel();

    /**
     * 操作系画面全体を表示するパネル
     */
    public static OperationPanel operationPanel = new OperationPanel();

    // 計算結果やマニュアルを切り替えて表示するパネル
    public static MainPanel mainPanel = new MainPanel();

    /**
     * Uses the card names result and manual, given when the cards are added below, as the keys for
     * switching.
     */
    public static CardLayout mainCard = new CardLayout();

    // resultPanel
    public static ResultPane resultPanel = new ResultPane();

    /** マニュアルを表示するパネルを宣言 */
    public static ManualPanel manualPanel = new ManualPanel();

    // OperationPanelの上部
    public static OpeNorthPanel opeNorthPanel = new OpeNorthPanel();
    // OperationPanelの中央部の操作画面パネル
    public static OpeCenterPanel opeCenterPanel = new OpeCenterPanel();
    // OperationPanelの下部
    public static OpeSouthPanel opeSouthPanel = new OpeSouthPanel();

    // ResultEquipPanel
    public static ResultEquipPanel resultEquipPanel = new ResultEquipPanel();

    public static DetailResultPane detailResultPane = new DetailResultPane();

    public static DetailDetailResultPane detailDetailResultPane = new DetailDetailResultPane();

    /** 装飾品の数を書き込むパネル */
    public static ResultTamaPanel resultTamaPanel = new ResultTamaPanel();

    /** スキル名書き込みパネル */
    public static ResultSkillPanel resultSkillPanel = new ResultSkillPanel();

    /** テキスト化結果を表示するパネル */
    public static ResultTextPanel resultTextPanel = new ResultTextPanel();

    /*
     * 各種設定まとめ
     */
    static {
        // Runs after every static field above exists, because field initializers run before this
        // block in textual order.
        simView.setLayout(new BorderLayout());
        /* 接続設定 */
        // 左端にoperationPanelを繋ぐ
        simView.add(operationPanel, BorderLayout.WEST);
        // シミュレーションパネルの右にはmainPanelが接続されて下さい。
        simView.add(mainPanel, BorderLayout.CENTER);

        /* 操作パネルの接続設定 */
        operationPanel.setLayout(new BorderLayout());
        operationPanel.add(opeNorthPanel, BorderLayout.NORTH);
        operationPanel.add(opeCenterPanel, BorderLayout.CENTER);
        operationPanel.add(opeSouthPanel, BorderLayout.SOUTH);

        /* mainPanelの接続設定 */
        // resultPanelとマニュアルパネルをカードとして貼り付ける
        mainPanel.setLayout(mainCard);
        // The first card added, result, is the one shown at start.
        mainPanel.add(resultPanel, "result");
        mainPanel.add(manualPanel, "manual");

        /* resultPanelのパーツ詰め機能 */
        // 左右に分割して下さい。
        resultPanel.setOrientation(JSplitPane.HORIZONTAL_SPLIT);
        resultPanel.setLeftComponent(resultEquipPanel);
        // resultPanelのleftComponentはresultEquipPanelが制御して下さい。

        resultPanel.setRightComponent(detailResultPane);

        // 上下に分割して下さい。
        detailResultPane.setOrientation(JSplitPane.VERTICAL_SPLIT);
        // In a vertical split the left component is drawn on top, so the decoration table sits
        // above the skill and text panes.
        detailResultPane.setLeftComponent(resultTamaPanel);
        // detailResultPaneのleftComponentはresultTamaPanelが制御して下さい。

        // さらにdetailResultPaneのrightComponentはdetailDetailResultPaneが制御して下さい。
        detailResultPane.setRightComponent(detailDetailResultPane);

        detailDetailResultPane.setOrientation(JSplitPane.VERTICAL_SPLIT);
        // Final nesting is the equipment table beside the decoration table, and below the
        // decoration table the skill panel sits above the text panel.
        detailDetailResultPane.setLeftComponent(resultSkillPanel);
        // detailDetailResultPaneのleftComponentはresultSkillPanelが制御して下さい。

        detailDetailResultPane.setRightComponent(resultTextPanel);

        // detailDetailResultPaneのrightComponentはresultTextPanelが制御して下さい。

        setSize();
    }

    // Viewのサイズ設定
    public static void setSize() {
        Size.setSize(simView);
        Size.setSize(operationPanel);
        Size.setSize(mainPanel);
        Size.setSize(manualPanel);
        Size.setSize(resultPanel);
        Size.setSize(opeNorthPanel);
        Size.setSize(opeCenterPanel);
        Size.setSize(opeSouthPanel);
        Size.setSize(resultEquipPanel);
        Size.setSize(detailResultPane);
        Size.setSize(detailDetailResultPane);
        Size.setSize(resultTamaPanel);
        Size.setSize(resultSkillPanel);
        Size.setSize(resultTextPanel);
    }

}
