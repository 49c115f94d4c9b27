/*
 * Holds the fixed sizes, borders and split settings for each simulator pane, with one static
 * overload per pane type, plus the main window's bounds read from MHLayoutProperties.
 * SimViews.setSize calls each pane overload once during its static setup. The split panes take
 * their divider locations from the layout properties, while the fixed minimum and preferred sizes
 * come from the constants here.
 */
package ui.sim;

import common.MHLayoutProperties;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Frame;

import javax.swing.border.EmptyBorder;
import javax.swing.border.LineBorder;

import ui.Top;

/**
 * 各UIクラスに対するサイズ設定の変更を行う
 */
public class Size {
    /**
     * Width of the operation column, shared by the sim panel, the operation panel and its north
     * and south parts.
     */
    private static final int OPERATION_X = 131;
    /**
     * Minimum height of the sim and operation panels, also used as the north panel's preferred
     * height.
     */
    private static final int OPERATION_MIN_Y = 370;

    /**
     * South panel height, set as both preferred and minimum so the BorderLayout south area keeps
     * it.
     */
    private static final int OPERATION_SOUTH_Y = 93;
    private static MHLayoutProperties layout = MHLayoutProperties.getInstance();

    /**
     * Applies size, then location, then maximizes only when the stored state says so; otherwise
     * the stored bounds stay as set.
     */
    public static void setSize(Top top) {
        top.setSize(new Dimension(layout.getWidth(), layout.getHeight()));
        top.setLocation(layout.getLeft(), layout.getTop());
        if (layout.isMaximized()) {
            top.setExtendedState(Frame.MAXIMIZED_BOTH);
        }
    }

    public static void setSize(SimPanel simPanel) {
        simPanel.setMinimumSize(new Dimension(OPERATION_X, OPERATION_MIN_Y));
        simPanel.setBorder(new EmptyBorder(0, 0, 0, 0));
    }

    public static void setSize(OperationPanel operationPanel) {
        operationPanel.setMinimumSize(new Dimension(OPERATION_X, OPERATION_MIN_Y));
        // A one-pixel empty right border separates the operation column from the main area.
        operationPanel.setBorder(new EmptyBorder(0, 0, 0, 1));
    }

    public static void setSize(MainPanel mainPanel) {
        mainPanel.setBorder(new EmptyBorder(0, 0, 0, 0));
    }

    public static void setSize(ManualPanel manualPanel) {
        manualPanel.setBorder(new EmptyBorder(0, 0, 0, 0));
    }

    public static void setSize(ResultPane resultPane) {
        resultPane.setMinimumSize(new Dimension(0, 0));
        resultPane.setDividerLocation(layout.getBorder1());
        resultPane.setDividerSize(3);
        // Weight 1.0 gives all extra width to the left equipment table, so the detail side keeps
        // its width when the window grows.
        resultPane.setResizeWeight(1.0);
        resultPane.setBorder(new EmptyBorder(0, 0, 0, 0));
    }

    public static void setSize(OpeNorthPanel opeNorthPanel) {
        opeNorthPanel.setPreferredSize(new Dimension(OPERATION_X, OPERATION_MIN_Y));
        opeNorthPanel.setMinimumSize(new Dimension(OPERATION_X, OPERATION_MIN_Y));
        opeNorthPanel.setBorder(new EmptyBorder(0, 0, 0, 0));
    }

    public static void setSize(OpeCenterPanel opeCenterPanel) {
        opeCenterPanel.setMinimumSize(new Dimension(0, 0));
        opeCenterPanel.setBorder(new EmptyBorder(0, 0, 0, 0));
    }

    public static void setSize(OpeSouthPanel opeSouthPanel) {
        opeSouthPanel.setPreferredSize(new Dimension(OPERATION_X, OPERATION_SOUTH_Y));
        opeSouthPanel.setMinimumSize(new Dimension(OPERATION_X, OPERATION_SOUTH_Y));
        opeSouthPanel.setBorder(new EmptyBorder(0, 0, 0, 0));
    }

    public static void setSize(ResultEquipPanel resultEquipPanel) {
        resultEquipPanel.setMinimumSize(new Dimension(0, 0));
        resultEquipPanel.setBorder(new LineBorder(Color.GRAY));
    }

    public static void setSize(DetailResultPane detailResultPane) {
        // The detail side cannot shrink below 33 pixels wide.
        detailResultPane.setMinimumSize(new Dimension(33, 0));
        detailResultPane.setDividerLocation(layout.getBorder2());
        detailResultPane.setDividerSize(3);
        // Weight 1.0 gives extra height to the decoration table on top.
        detailResultPane.setResizeWeight(1.0);
        detailResultPane.setBorder(new EmptyBorder(0, 0, 0, 0));
    }

    public static void setSize(DetailDetailResultPane detailDetailResultPane) {
        detailDetailResultPane.setMinimumSize(new Dimension(0, 52));
        detailDetailResultPane.setDividerLocation(layout.getBorder3());
        detailDetailResultPane.setDividerSize(3);
        // Weight 0.0 gives extra height to the bottom text pane, so the skill panel keeps its
        // height.
        detailDetailResultPane.setResizeWeight(0.0);
        detailDetailResultPane.setBorder(new EmptyBorder(0, 0, 0, 0));
    }

    public static void setSize(ResultTamaPanel resultTamaPanel) {
        resultTamaPanel.setMinimumSize(new Dimension(0, 50));
        resultTamaPanel.setBorder(new LineBorder(Color.GRAY));
    }

    public static void setSize(ResultSkillPanel resultSkillPanel) {
        resultSkillPanel.setMinimumSize(new Dimension(0, 32));
        resultSkillPanel.setBorder(new EmptyBorder(0, 0, 0, 0));
    }

    public static void setSize(ResultTextPanel resultTextPanel) {
        resultTextPanel.setMinimumSize(new Dimension(0, 20));
        // A grey line border frames the text area, matching the equipment and decoration tables.
        resultTextPanel.setBorder(new LineBorder(Color.GRAY));
    }

}
