/*
 * Builds the set tab once, as static panels shared with the rest of the program: the operation
 * panel on top, the set list in the center and, on the right, a vertical split with the skill
 * totals above the set details.
 */
package ui.set;

import java.awt.BorderLayout;

import javax.swing.JPanel;
import javax.swing.JSplitPane;

public class MysetViews extends JPanel {

    private static final long serialVersionUID = 1L;

                               // メインパネル
    public static MysetMainPanel        mysetMainPane          = new MysetMainPanel(); // 作成セット
        /**
         * Static fields initialize in the order written, so code run while one pane is built sees
         * the panes listed after it as null.
         */
        public static MysetCenterRightPane  mysetCenterRightPane   = new MysetCenterRightPane(); // 検索結果パネル
        public static MysetOpePanel         mysetOpePanel          = new MysetOpePanel(); // 操作パネル
            public static MysetDetailPane   mysetDetailPane        = new MysetDetailPane(); // セット詳細パネル
            public static MysetSkillPane    mysetSkillPane         = new MysetSkillPane(); // スキル合計パネル
        public static MysetListPane         mysetListPane          = new MysetListPane(); // セット一覧

    /** 静的初期化子（作成セットタブ）。 */
    static {
        mysetMainPane.setLayout(new BorderLayout());
        mysetMainPane.add(mysetOpePanel, BorderLayout.NORTH);
        mysetMainPane.add(mysetListPane, BorderLayout.CENTER);
        mysetMainPane.add(mysetCenterRightPane, BorderLayout.EAST);
        // In a vertical split, the left component is the top one and the right component is the
        // bottom one.
        mysetCenterRightPane.setOrientation(JSplitPane.VERTICAL_SPLIT);
        mysetCenterRightPane.setLeftComponent(mysetSkillPane);
        mysetCenterRightPane.setRightComponent(mysetDetailPane);
        setSize();
    }

    public static void setSize() {
        // Sizes are applied after the panes are placed, both from the initializer and on any later
        // call.
        MysetSize.setSize(mysetMainPane);
        MysetSize.setSize(mysetCenterRightPane);
    }
}
