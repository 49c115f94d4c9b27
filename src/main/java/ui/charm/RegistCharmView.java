/*
 * Builds the charm editor: a RegistOpeView input strip on top and, below it, a tabbed pane of
 * RegistSkillTables. There is one tab per MHMaster.KEI_CATEGORY entry plus a final "全て" tab that
 * pages through every KEI_NAME. Pressing a skill cell in any table sends that cell's string to
 * view.setSkill, which fills the currently highlighted skill field. The tab remembered in
 * MHLayoutProperties is reselected when it exists.
 */
package ui.charm;

import common.MHLayoutProperties;

import java.awt.BorderLayout;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;

import parser.Kei;
import parser.MHMaster;

/**
 * お守り編集のビューです。
 */
public class RegistCharmView extends JPanel {

	private RegistOpeView view;
	private JTabbedPane tab;

	public RegistCharmView(final RegistCharmDelegate delegate) {
        super(new BorderLayout());

		view = new RegistOpeView(delegate);
		add(view, BorderLayout.NORTH);


		tab = new JTabbedPane();
		add(tab, BorderLayout.CENTER);
		// Tabs follow the key iteration order of KEI_CATEGORY.
		for(String keyName : MHMaster.KEI_CATEGORY.keySet() ) {
			final RegistSkillModel model = new RegistSkillModel();
			model.setData(MHMaster.KEI_CATEGORY.get(keyName));
			final RegistSkillTable table = new RegistSkillTable(model);
			table.addMouseListener(new MouseListener() {
				@Override
				public void mouseReleased(MouseEvent arg0) {
				}

				@Override
				public void mousePressed(MouseEvent arg0) {
					int col = table.getSelectedColumn();
					// Column 0 holds the category or page label rather than a skill, so presses
					// there are ignored.
					if ( col == 0 )
						return ;
					int row = table.getSelectedRow();
					// When nothing is selected, row is -1 and the model returns "" for negative
					// indices.
					Object obj = model.getValueAt(row, col);
					// Padding cells are empty strings, so they also pass this check and set the
					// field to blank.
					if ( obj instanceof String )
						view.setSkill((String) obj);
				}

				@Override
				public void mouseExited(MouseEvent arg0) {
				}

				@Override
				public void mouseEntered(MouseEvent arg0) {
				}

				@Override
				public void mouseClicked(MouseEvent arg0) {
				}
			});
			// Each table is wrapped in its own scroll pane.
			tab.addTab(keyName, new JScrollPane(table));
		}
		final RegistSkillModel allModel = new RegistSkillModel();
		allModel.setData(getAllTabData());
		final RegistSkillTable allTable = new RegistSkillTable(allModel);
		allTable.addMouseListener(new MouseListener() {
			@Override
			public void mouseReleased(MouseEvent arg0) {
			}

			@Override
			public void mousePressed(MouseEvent arg0) {
				int col = allTable.getSelectedColumn();
				if ( col == 0 )
					return ;
				int row = allTable.getSelectedRow();
				Object obj = allModel.getValueAt(row, col);
				if ( obj instanceof String )
					view.setSkill((String) obj);
			}

			@Override
			public void mouseExited(MouseEvent arg0) {
			}

			@Override
			public void mouseEntered(MouseEvent arg0) {
			}

			@Override
			public void mouseClicked(MouseEvent arg0) {
			}
		});
		// The all-skills tab is always added last, after the category tabs.
		tab.addTab("全て", new JScrollPane(allTable));
		int selectIndex = MHLayoutProperties.getInstance().getRegistCharmViewSelectedTab();
		// A stored index beyond the tab count is ignored, leaving the first tab selected.
		if ( tab.getTabCount() > selectIndex )
			tab.setSelectedIndex(selectIndex);
	}


	/**
	 * Splits KEI_NAME into pages of RegistSkillModel.LINE entries keyed "1", "2" and so on. Each
	 * Kei carries its list index. For example, 25 names give page "1" with 10, page "2" with 10
	 * and page "3" with 5.
	 */
	private Map<String, List<Kei>> getAllTabData() {
		// LinkedHashMap keeps the pages in numeric order for the tab's rows.
		Map<String, List<Kei>> data = new LinkedHashMap<String, List<Kei>>();
		int page = 0;
		List<Kei> list = new ArrayList<Kei>();
		for ( int i=0; i<MHMaster.KEI_NAME.size(); i++ ) {
			list.add(new Kei(i, MHMaster.KEI_NAME.get(i)));
			if ( list.size() >= RegistSkillModel.LINE ) {
				data.put( Integer.toString(++page), list );
				list = new ArrayList<Kei>();
			}
		}
		// Adds the final partial page; with an exact multiple of LINE the list is empty here and
		// is skipped.
		if ( !list.isEmpty() )
			data.put( Integer.toString(++page), list );

		return data;
	}

	/**
	 * 現在選択中のタブ位置を取得。
	 */
	public int getSelectedIndex() {
		return this.tab.getSelectedIndex();
	}

}
