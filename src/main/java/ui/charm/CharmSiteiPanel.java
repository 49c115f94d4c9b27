/*
 * Panel with absolute positioning for editing the charm filter, the charm exclusion settings and
 * the registered charm list. It keeps a working Sibori that init loads from MHGlobal.PARAM.sibori
 * and that commit writes back, so changes reach the global settings only through OK. Every change
 * to the text, combos or exclusion set goes through update(), which refreshes the combos, builds a
 * SearchParam, refills the shared charm table and then re-enables the buttons. The up, down,
 * delete, sort and register actions change MHMaster.ALLCHARM, store it, update the view and
 * reselect the index the list returned. New charms come from a dialog holding a RegistCharmView,
 * which is given this panel as its delegate.
 */
package ui.charm;

import common.MHComboBox;
import common.MHGlobal;
import common.MHLayoutProperties;

import event.MHEventListener;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.util.List;
import java.util.Set;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.border.LineBorder;
import javax.swing.border.TitledBorder;

import rendavex.SearchParam;

import parser.Charm;
import parser.MHMaster;
import parser.Sibori;

import ui.MHButton;
import ui.Top;
import ui.deco.SiboriCombos;
import ui.sibo.SiboParam;
import ui.sim.SimViews;

import util.MHNameUtil;

public class CharmSiteiPanel extends JPanel implements ActionListener,RegistCharmDelegate{
	
	private static final long serialVersionUID = 1L;
	private static final Dimension panelDim = new Dimension(955,208);
	private static final Dimension buttonDim = new Dimension(90,25);
	private static final Dimension button2Dim = new Dimension(130,25);
	private static final String[] buiLabelText = {"頭","胴","腕","腰","脚","珠","守"};
	private JLabel[] buiJLabel = new JLabel[buiLabelText.length];
	/**
	 * Index 0 is the blank entry meaning no slot filter; getFilterParam only reads a slot when the
	 * index is above 0.
	 */
	private static final Object[] slotComboLabel = {" ",0,1,2,3};
	private MHButton ok;
	private MHButton cancel;
	private MHButton allDispOut;
	private MHButton allDispCheck;
	private MHButton initButton;
	
	
	private JPanel siboPanel;
	private JTextField freeText;
	private JLabel keiLabel;
	private JComboBox keiKenCombo;
	private JComboBox keiGunCombo;
	private JLabel slotLabel;
	private JComboBox slotCombo;
	
	private JPanel registPanel;
	public JButton regist = new JButton("お守り登録");
	public JButton down = new JButton("↓");
	public JButton up = new JButton("↑");
	public JButton del = new JButton("削除");
	public JButton sort = new JButton("並替");
	
	
	
	public Sibori sibori;
	public  SiboriCombos combos;
	private RegistCharmView registCharmView;
	private JDialog dialog;
	
	/**
	 * Cancel clears this flag around its tab switch, so any commit() made during that switch
	 * leaves the global settings unchanged.
	 */
	private boolean commit = true;
	
	/**
	 * createComponent must run before setLocation, because setLocation positions the components
	 * and combos created there.
	 */
	public CharmSiteiPanel(){
		super(null);
		setPreferredSize(panelDim);
		createComponent();
		setLocation();
	}
	
	/**
	 * Copies the global settings into the working Sibori before refreshing, which discards any
	 * edits that were not committed.
	 */
	public void init(){
		sibori.set(MHGlobal.PARAM.sibori);
		update();
		freeText.requestFocus();
	}
	
	/**
	 * Every component gets an explicit size here because the panels use a null layout and the
	 * sizes drive the positions computed later.
	 */
	public void createComponent(){
		final MHLayoutProperties layoutProp = MHLayoutProperties.getInstance();
		registCharmView = new RegistCharmView(this);
		dialog = new JDialog();
		dialog.setTitle("お守り登録");
		dialog.setSize(layoutProp.getRegistCharmViewWidth(),layoutProp.getRegistCharmViewHeight());
		dialog.setLocation(layoutProp.getRegistCharmViewLeft(),layoutProp.getRegistCharmViewTop());
		dialog.add(registCharmView);
		
		sibori = new Sibori();
		combos = new SiboriCombos(sibori);
		combos.addThis(this);
		
		for(int i=0;i<buiJLabel.length;i++){
			buiJLabel[i] = new JLabel(buiLabelText[i]);
			buiJLabel[i].setSize(new Dimension(25,25));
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
		
		
		
		{
			TitledBorder tb = new TitledBorder("表示を絞り込む");
			siboPanel = new JPanel(null);
			siboPanel.setSize(new Dimension(430,183));
			siboPanel.setBorder(tb);
			siboPanel.addMouseListener(new MigiClick());
			add(siboPanel);
			
			
			freeText = new JTextField();
			freeText.setBorder(new LineBorder(Color.BLACK));
			freeText.setSize(new Dimension(140,25));
			freeText.addKeyListener(new TextKeyListener());
			freeText.addMouseListener(new MigiClick(freeText));
			siboPanel.add(freeText);
			JLabel freeTextLabel = new JLabel("お守り名指定");
			freeTextLabel.setSize(new Dimension(135,20));
			freeTextLabel.addMouseListener(new MigiClick(freeText));
			siboPanel.add(freeTextLabel);
			
			final String[] keiNames_ = MHMaster.ALLKEI.getCharmKeiNameArray();
			
			keiKenCombo = new MHComboBox(keiNames_);
			keiGunCombo = new MHComboBox(keiNames_);
			// A blank item at index 0 means no skill filter. It becomes "" after the trim in
			// getFilterParam.
			keiKenCombo.insertItemAt(" ", 0);
			keiKenCombo.setSelectedIndex(0);
			keiKenCombo.setSize(new Dimension(100,25));
			keiKenCombo.setMaximumRowCount(25);
			keiKenCombo.addActionListener(new ComboChangeListener());
			keiKenCombo.addMouseListener(new MigiClick(keiKenCombo,keiGunCombo));
			siboPanel.add(keiKenCombo);
			
			keiGunCombo.insertItemAt(" ", 0);
			keiGunCombo.setSelectedIndex(0);
			keiGunCombo.setSize(new Dimension(100,25));
			keiGunCombo.setMaximumRowCount(25);
			keiGunCombo.addActionListener(new ComboChangeListener());
			keiGunCombo.addMouseListener(new MigiClick(keiKenCombo,keiGunCombo));
			siboPanel.add(keiGunCombo);
			keiLabel = new JLabel("スキル系統");
			keiLabel.setSize(new Dimension(100,20));
			keiLabel.addMouseListener(new MigiClick(keiKenCombo,keiGunCombo));
			siboPanel.add(keiLabel);
			
			
			slotCombo = new MHComboBox(slotComboLabel);
			slotLabel = new JLabel("スロ");
			slotCombo.setSize(new Dimension(50,25));
			slotCombo.addActionListener(new ComboChangeListener());
			slotCombo.addMouseListener(new MigiClick(slotCombo));
			siboPanel.add(slotCombo);
			slotLabel.setSize(new Dimension(50,20));
			slotLabel.addMouseListener(new MigiClick(slotCombo));
			siboPanel.add(slotLabel);

			
			// Worked positions: the text column is at x=10. The skill column starts at
			// 10+10+140=160, where both skill combos overlap and only one is visible at a time.
			// The slot column starts at 160+100+10=270, and its label sits 20 above the combo,
			// level with keiLabel at y=20.
			int x,y=0;
			x = 10;y = 20;
			freeTextLabel.setLocation(x,y);
			y += freeTextLabel.getHeight();
			freeText.setLocation(x,y);
			y += freeText.getHeight() + 4;	
			int x_ = x;x=10;y=20;
			x += x_ + freeText.getWidth();
			keiLabel.setLocation(x,y);
			y += keiLabel.getHeight();
			keiKenCombo.setLocation(x,y);
			keiGunCombo.setLocation(x,y);
			x += keiKenCombo.getWidth() + 10;
			slotLabel.setLocation(x,y-20);
			slotCombo.setLocation(x,y);
			x += slotCombo.getWidth();
		}
		
		{
			TitledBorder tb = new TitledBorder("お守りを編集する");
			registPanel = new JPanel(null);
			registPanel.setSize(new Dimension(327,183));
			registPanel.setBorder(tb);
			add(registPanel);
			

			final List<Charm> list = MHMaster.CHARM_LIST;
			final Object[] objs = new Object[list.size()];
			for(int i=0;i<objs.length;i++){
				objs[i] = list.get(i).name;
			}
			regist.setMargin(new Insets(0,0,0,0));
			regist.setSize(130,25);
			regist.addActionListener(this);
			registPanel.add(regist);
			down.setMargin(new Insets(0,0,0,0));
			down.setSize(25,25);
			down.addActionListener(this);
			registPanel.add(down);
			up.setMargin(new Insets(0,0,0,0));
			up.setSize(25,25);
			up.addActionListener(this);
			registPanel.add(up);
			del.setMargin(new Insets(0,0,0,0));
			del.setSize(50,25);
			del.addActionListener(this);
			registPanel.add(del);
			sort.setMargin(new Insets(0,0,0,0));
			sort.setSize(50,25);
			sort.addActionListener(this);
			registPanel.add(sort);
			
			int x,y;
			// Bottom row at y=148: up at x=10, down at 38, delete at 72, sort at 131.
			x = 10;y = 148;
			up.setLocation(x,y);
			x += up.getWidth() +3;
			down.setLocation(x,y);
			x += down.getWidth() +9;
			del.setLocation(x,y);
			x += del.getWidth() +9;
			sort.setLocation(x,y);
			regist.setLocation(10,20);
		}
		
	}
	
	/**
	 * Stacks seven rows, each holding a label and two overlapping combos, one pixel apart, then
	 * lays the button row below them.
	 */
	public void setLocation(){
		int x,y;
		x = 5;y = 0;
		int space = 1;
		JComboBox[][] comboArray = combos.getCombos();
		for(int i=0;i<buiJLabel.length;i++){
			buiJLabel[i].setLocation(x,y);
			comboArray[0][i].setLocation(buiJLabel[i].getWidth(),y);
			comboArray[1][i].setLocation(buiJLabel[i].getWidth(),y);
			y += comboArray[0][i].getHeight()+space;
		}
		x = 0;
		ok.setLocation(x,y);
		x += ok.getWidth();
		cancel.setLocation(x,y);
		x += cancel.getWidth() + 5;
		allDispOut.setLocation(x,y);
		x += allDispOut.getWidth() + 0;
		allDispCheck.setLocation(x,y);
		x += allDispCheck.getWidth() + 0;
		initButton.setLocation(x,y);
		
		// With buttons at 0, 90, 185, 315 and 445, the filter panel lands at 445-130-130-2=183 and
		// the edit panel at 183+430=613, which fits within the 955-pixel width.
		siboPanel.setLocation(x-allDispCheck.getWidth()-allDispOut.getWidth()-2,0);
		registPanel.setLocation(x-allDispCheck.getWidth()-allDispOut.getWidth()-2+siboPanel.getWidth(),0);
	}
	
	
	/**
	 * The order matters: dispButton reads the table's selection and row count, so it must run
	 * after the table is refilled.
	 */
	public void update(){
		combos.update(sibori);
		updateDispSetting();
		MHGlobal.charmTable.updateTable(getFilterParam());
		dispButton();
	}
	
	private void updateDispSetting(){
		// getFilterParam reads whichever combo is shown here, so the hidden combo's selection is
		// ignored.
		keiKenCombo.setVisible(MHGlobal.PARAM.type == 1);
		keiGunCombo.setVisible(MHGlobal.PARAM.type != 1);
	}
	
	/**お守り表に渡す絞り込み条件の作成
	 * @return お守り表に渡すSearchParam
	 */
	public SearchParam getFilterParam(){
		// Input with no symbols (checked by isNoKigo) is wrapped as .*text.* for a substring
		// match; any other input is used as a regex. The trial match compiles that regex, and an
		// invalid one such as "[" is replaced by the fixed pattern "@".
		String text1 = MHNameUtil.toZenAlpha(freeText.getText().trim());
		String text_ = "";
		if(MHNameUtil.isNoKigo(text1)){
			text_ = ".*"+text1+".*";
		}else{
			text_ = text1;
		}
		try {
			"".matches(text_);
		} catch (Exception e) {
			text_ = "@";
		}
		String text2 = "";
		String kei = ((String)((MHGlobal.PARAM.type == 1) ? keiKenCombo : keiGunCombo).getSelectedItem()).trim();
		int slot = -1;
		if(slotCombo.getSelectedIndex()>0){
			slot = (Integer)slotCombo.getSelectedItem();
		}
		// r holds a reference to this panel's working Sibori, not a copy, so exclusion edits made
		// here show in the next table refresh.
		SearchParam r = MHGlobal.PARAM.getFilterInstance();
		r.siboParam = new SiboParam(text_,text2,"",kei,slot,-1,null,null);
		r.sibori = sibori;
		return r;
	}
	
	
	/**
	 * Dispatches on the event source, and most branches return at once. Any exception is printed
	 * and swallowed, so a failed action leaves the panel as it stood.
	 */
	public void actionPerformed(ActionEvent e){
		try {
			if(e.getSource()==ok){
				// Commits before leaving the tab, so setJyogaiKoteiSetting sees the new global
				// settings.
				commit();
				Top.jtp.setSelectedIndex(0);
				SimViews.opeSouthPanel.setJyogaiKoteiSetting();
				return;
			}
			if(e.getSource()==cancel){
				commit=false;
				Top.jtp.setSelectedIndex(0);
				commit=true;
				return;
			}
			
			// Adds every row now shown to the exclusion set and moves the matching combo to index
			// 1. An empty table changes nothing but the refresh.
			if(e.getSource()==allDispOut){
				Set<String> set = sibori.getOutSets()[6];
				CharmModel model = (CharmModel)MHGlobal.charmTable.getModel();
				JComboBox selectat = combos.getParamCombos()[6];
				if(!model.getItemSet().isEmpty()){
					set.addAll(model.getItemSet());
					selectat.setSelectedIndex(1);
				}
				
				update();
				return;
			}
			
			// The combo returns to index 0 only once no exclusions are left, including any not
			// visible under the current filter.
			if(e.getSource()==allDispCheck){
				Set<String> set = sibori.getOutSets()[6];
				CharmModel model = (CharmModel)MHGlobal.charmTable.getModel();
				JComboBox selectat = combos.getParamCombos()[6];
				set.removeAll(model.getItemSet());
				if(set.isEmpty()){
					selectat.setSelectedIndex(0);
				}
				update();
				return;
			}
			
			// clearAll suppresses combo-driven refreshes, so this whole reset ends in a single
			// update.
			if(e.getSource()==initButton){
				clearAll();
				sibori.clear();
				combos.clear();
				update();
				return;
			}
			if(e.getSource()==up){
				Charm sel = MHGlobal.charmTable.getSelectedCharm();
				if(sel == null)return;
				// up returns the charm's new index. The list is stored before the refresh, and a
				// negative index skips reselection.
				int index = MHMaster.ALLCHARM.up(sel);
				MHMaster.ALLCHARM.store();
				update();
				if(index >= 0)MHGlobal.charmTable.changeSelection(index, 1, false, false);
				return;
			}
			if(e.getSource()==down){
				Charm sel = MHGlobal.charmTable.getSelectedCharm();
				if(sel == null)return;
				int index = MHMaster.ALLCHARM.down(sel);
				MHMaster.ALLCHARM.store();
				update();
				if(index >= 0)MHGlobal.charmTable.changeSelection(index, 1, false, false);
				return;
			}
			if(e.getSource()==del){
				Charm sel = MHGlobal.charmTable.getSelectedCharm();
				if(sel != null){
					int index = MHMaster.ALLCHARM.remove(sel);
					MHMaster.ALLCHARM.store();
					update();
					if(index >= 0)MHGlobal.charmTable.changeSelection(index, 1, false, false);
				}else{
					return;
				}
			}
			if(e.getSource()==regist){
				dialog.setVisible(true);
				return;
			}
			if(e.getSource()==sort){
				
				MHMaster.ALLCHARM.sort();
				MHMaster.ALLCHARM.store();
				update();
				if(MHMaster.ALLCHARM.size()>0)MHGlobal.charmTable.changeSelection(0, 1, false, false);
				return;
			}
		} catch (Exception e2) {
			e2.printStackTrace();
		}
	}
	/**
	 * up, down and sort are disabled whenever the filter hides any registered charm, so reordering
	 * is offered only over the full list. For example, with 10 charms and 4 shown rows, only
	 * delete can be enabled, and only if a row is selected. up needs a selection above row 0; down
	 * needs one above the last row.
	 */
	public void dispButton(){
		CharmTable table = MHGlobal.charmTable;
		int index = table.getSelectedRow();
		int len = table.getRowCount();
		if(index < 0 || MHMaster.ALLCHARM.size() > len ){
			up.setEnabled(false);
			down.setEnabled(false);
		}else{
			up.setEnabled(index > 0);
			down.setEnabled(index >= 0 && index < len - 1);
		}
		
		del.setEnabled(index >= 0);
		if(MHMaster.ALLCHARM.size() > len){
			sort.setEnabled(false);
		}else{
			sort.setEnabled(table.getRowCount()>0);
		}
	}

	public void commit(){
		if(commit)MHGlobal.PARAM.sibori.set(sibori);
	}
	
	/**
	 * Set by clearAll so ComboChangeListener skips the refreshes fired while three combos are
	 * reset; the caller then refreshes once.
	 */
	boolean allupdating = false;
	private void clearAll(){
		allupdating = true;
		freeText.setText("");
		keiKenCombo.setSelectedIndex(0);
		keiGunCombo.setSelectedIndex(0);
		slotCombo.setSelectedIndex(0);
		allupdating = false;
	}
	
	private class ComboChangeListener extends MHEventListener{
		public void exActionPerformed(ActionEvent e){
			if(allupdating)return;
			update();
		}
	}
	
	/**
	 * Typed characters do not refresh until one of these keys is released. V and X also cover the
	 * key releases of Ctrl+V and Ctrl+X.
	 */
	private class TextKeyListener implements KeyListener{
		public void keyPressed(KeyEvent e){}
		public void keyTyped(KeyEvent e){}
		public void keyReleased(KeyEvent ev){
			try {
				switch (ev.getKeyCode()){
				case KeyEvent.VK_ENTER:
				case KeyEvent.VK_DELETE:
				case KeyEvent.VK_BACK_SPACE:
				case KeyEvent.VK_V:
				case KeyEvent.VK_X:
					update();break;
				default:break;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * Right-click menu. "クリア" appears only when target components were given and resets just
	 * those. "全てクリア" resets every filter field, then refreshes once.
	 */
	private class MigiClick extends MHEventListener{
		private JPopupMenu jpm;		
		private JMenuItem clear;
		private JMenuItem allClear;
		private JComponent[] target;
		public MigiClick(){
			this(new JComponent[0]);
		}
		public MigiClick(JComponent... tbox){
			this.target = tbox;
			clear = new JMenuItem("クリア");
			clear.addActionListener(this);
			allClear = new JMenuItem("全てクリア");
			allClear.addActionListener(this);
		}

		public void exMouseReleased(MouseEvent e){
			if(SwingUtilities.isRightMouseButton(e)){
				// A new popup is built on each right-button release, so the menu always reflects
				// this listener's targets.
				jpm = new JPopupMenu();
				if(target.length > 0)jpm.add(clear);
				jpm.add(allClear);
				jpm.show(e.getComponent(), e.getX(), e.getY());
			}
		}
		public void exActionPerformed(ActionEvent e){
			if(e.getSource().equals(clear)){
				if(target.length == 0)return;
				for(JComponent item : target){
					if(item instanceof JTextField){
						((JTextField)item).setText("");
						update();
					}else if (item instanceof JComboBox){
						((JComboBox)item).setSelectedIndex(0);						
					}
				}
				return;
			}
			if(e.getSource().equals(allClear)){
				clearAll();
				update();
				return;
			}
		}
	}
	
	/**
	 * A null charm is ignored. Otherwise the charm is added and stored, the table refreshes, and
	 * the index returned by add is selected if it is not negative.
	 */
	private void regist(Charm charm){
		if(charm == null)return;
		int index = MHMaster.ALLCHARM.add(charm);
		MHMaster.ALLCHARM.store();
		update();
		if(index >= 0)MHGlobal.charmTable.changeSelection(index, 1, false, false);
	}
	
	/**
	 * These getters report the dialog's current tab and geometry, the counterparts of the layout
	 * properties read in createComponent.
	 */
	public int getRegistCharmViewSelectedTab(){
		return registCharmView.getSelectedIndex();
	}
	
	public int getRegistCharmViewWidth(){
		return dialog.getWidth();
	}
	public int getRegistCharmViewHeight(){
		return dialog.getHeight();
	}
	public int getRegistCharmViewTop(){
		return dialog.getY();
	}
	public int getRegistCharmViewLeft(){
		return dialog.getX();
	}
	
	public void close() {
		dialog.setVisible(false);
	}
	/**
	 * Delegate entry point for adding a charm, passed on to regist.
	 */
	public void register(Charm charm) {
		regist(charm);
	}
}
