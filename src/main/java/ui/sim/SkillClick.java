/*
 * Builds a right-click skill menu and applies the chosen skill. On each right-button release the
 * popup is rebuilt from scratch with recent skills, category skills for the current weapon type,
 * and results of the last additional-skill search held in MHGlobal.sst. Each rebuild refills the
 * item lists that exActionPerformed checks to tell which kind of item fired. A chosen skill name
 * goes to the bound combo if there is one, or else to the first empty combo of the current type.
 * The two search items start a new search thread whose results fill the next popup.
 */
package ui.sim;

import common.MHGlobal;

import event.MHEventListener;

import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JSeparator;
import javax.swing.SwingUtilities;

import rendavex.SearchParam;

import parser.MHMaster;
import parser.Skill;

import skill.MHSkillRireki;

import thread.MHSkillSearchThread;

import ui.ComboPanel;

public class SkillClick extends MHEventListener {
	private JPopupMenu jpm;
	private JMenuItem clear;
	private JMenu reki;
	private List<JMenuItem> rekiSkillList;
	private JMenu category;
	private List<JMenuItem> catSkillList;
	/** 1つのメニューあたりに表示するスキルの限度 */
	private final static int ORIKAESI = 16;
	private JMenuItem searchSkill;
	private JMenuItem searchSkillWithAllCharm;
	private JMenu add;
	private List<JMenuItem> addSkillList = new ArrayList<>();
	private JMenuItem clearAll;
	private ComboPanel combo = null;

	/**
	 * With a bound combo, the popup also offers a single clear, and selections replace that
	 * combo's value instead of filling an empty slot.
	 */
	public SkillClick(ComboPanel cp) {
		this();
		combo = cp;
	}

	public SkillClick() {
		clear = new JMenuItem("クリア");
		clear.addActionListener(this);
		searchSkill = new JMenuItem("追加スキル検索（武器スロ指定推奨）");
		searchSkill.addActionListener(this);
		searchSkillWithAllCharm = new JMenuItem("追加スキル検索【全お守り】");
		searchSkillWithAllCharm.addActionListener(this);
		clearAll = new JMenuItem("スキル選択を全てクリア");
		clearAll.addActionListener(this);
	}

	@Override
	public void exMouseReleased(MouseEvent e) {
		if (SwingUtilities.isRightMouseButton(e)) {
			jpm = new JPopupMenu();
			if (combo != null) {
				jpm.add(clear);
				jpm.add(new JSeparator());
			}

			setReki();

			catSkillList = new ArrayList<>();
			category = new JMenu("カテゴリ別");
			// A type value of 1 selects the KEN category map, and any other value selects the GUN
			// map.
			Map<String, List<Skill>> map = (MHGlobal.PARAM.type == 1) ? MHMaster.KEN_CATEGORY_SKILL : MHMaster.GUN_CATEGORY_SKILL;
			for (String key : map.keySet()) {
				List<Skill> list = map.get(key);
				JMenu menu = new JMenu(key);
				category.add(menu);
				JMenu parent = null;
				int size = list.size();
				for (int i=0; i<size; i++) {
					Skill skill = list.get(i);
					if (i%15 == 0) {
						parent = menu;
						if (i+ORIKAESI < size) {
							menu = new JMenu("more");
							parent.add(menu);
						}
					}
					JMenuItem item = new JMenuItem(skill.getMenuName());
					item.addActionListener(this);
					parent.add(item);
					catSkillList.add(item);
				}
			}
			if (!catSkillList.isEmpty()) {
				jpm.add(category);
			}

			List<Skill> list;
			if (MHGlobal.sst != null && !(list = MHGlobal.sst.getSkillList()).isEmpty()) {
				add = new JMenu("追加スキル検索結果");
				jpm.add(add);
				addSkillList = new ArrayList<>();
				JMenu menu = add;
				JMenu parent = null;
				int size = list.size();
				// Every 16 items a "more" submenu is nested, but only if more than 16 items
				// remain. For example, with 20 results items 0–15 go directly under the results
				// menu and items 16–19 go into its "more" submenu.
				for (int i=0; i<size; i++) {
					Skill skill = list.get(i);
					if (i%ORIKAESI == 0) {
						parent = menu;
						if (i+ORIKAESI < size) {
							menu = new JMenu("more");
							parent.add(menu);
						}
					}
					JMenuItem item = new JMenuItem(skill.getMenuName());
					item.addActionListener(this);
					parent.add(item);
					addSkillList.add(item);
				}
			}

			// The separator is added only when the clear item or some skill menu came before it,
			// so an otherwise empty popup does not start with a separator.
			if (jpm.getComponents().length > 0) {
				jpm.add(new JSeparator());
			}
			jpm.add(searchSkill);
			jpm.add(searchSkillWithAllCharm);
			jpm.add(new JSeparator());
			jpm.add(clearAll);
			jpm.show(e.getComponent(), e.getX(), e.getY());
		}
	}

	private void setReki() {
		// The type panel value is shifted down by one to index the history.
		List<Skill> list = MHSkillRireki.getInstance().getSortedSkills(SimViews.opeNorthPanel.typePanel.getValue()-1);
		rekiSkillList = new ArrayList<JMenuItem>();
		if (!list.isEmpty()) {
			reki = new JMenu("最近使ったスキル");
			for (Skill s : list) {
				JMenuItem item = new JMenuItem(s.getMenuName());
				item.addActionListener(this);
				reki.add(item);
				rekiSkillList.add(item);
			}
			jpm.add(reki);
		}
	}

	@Override
	public void exActionPerformed(ActionEvent e) {
		try {
			if (e.getSource().equals(clear)) {
				if (combo != null) {
					combo.setSelectedIndex(0);
				}
			} else if (rekiSkillList.contains(e.getSource())) {
				setSkill(((JMenuItem)e.getSource()).getText());
			} else if (catSkillList.contains(e.getSource())) {
				setSkill(((JMenuItem)e.getSource()).getText());
			} else if (e.getSource().equals(searchSkill) || e.getSource().equals(searchSkillWithAllCharm)) {
				// Any running search is cancelled first so that the new thread is the only one
				// writing MHGlobal.sst.
				MHGlobal.threadPool.cancelAny();
				SearchParam param = SimViews.opeNorthPanel.createSearchParam();
				// The boolean is true only for the all-charms item.
				MHGlobal.sst = new MHSkillSearchThread(param, e.getSource().equals(searchSkillWithAllCharm));
				MHGlobal.threadPool.add(MHGlobal.sst);
				MHGlobal.sst.start();
				SimViews.opeNorthPanel.tyudan.setVisible(true);
				SimViews.opeNorthPanel.search.setVisible(false);
			} else if (e.getSource().equals(clearAll)) {
				// A type value of 1 maps to box[0] and anything else to box[1], the same mapping
				// setSkill uses.
				int type = (SimViews.opeNorthPanel.typePanel.getValue() == 1) ? 0 : 1;
				for (ComboPanel cp : SimViews.opeNorthPanel.box[type]) {
					cp.setSelectedIndex(0);
				}
			} else if (addSkillList.contains(e.getSource())) {
				setSkill(((JMenuItem)e.getSource()).getText());
			}
		} catch (Throwable t) {
			t.printStackTrace();
		}
	}

	private void setSkill(String str) {
		if (combo == null) {
			int type = (SimViews.opeNorthPanel.typePanel.getValue() == 1) ? 0 : 1;
			ComboPanel[] arr = SimViews.opeNorthPanel.box[type];
			// The skill goes into the first combo still at index 0. If every combo already holds a
			// skill, nothing changes.
			for (int i=0; i<arr.length; i++) {
				if (arr[i].getSelectedIndex() == 0) {
					arr[i].setSelectedItem(str);
					return;
				}
			}
		} else {
			combo.setSelectedItem(str);
		}
	}
}
