/*
 * Builds the absolutely positioned control column for the simulator: skill combos, type and sex
 * selectors, weapon-slot and rank combos, and search, stop and manual buttons. Changes to most
 * choices are mirrored at once into the shared MHGlobal.PARAM. The search button turns the widgets
 * into a SearchParam through createSearchParam and first runs MHSimulator on a skill-check copy of
 * it. An empty result starts a charm thread. Otherwise a search thread and a watchdog thread are
 * registered in MHGlobal.threadPool and started, and the stop button cancels them. Saved
 * properties, when present, restore type, sex and ranks at construction.
 */
package ui.sim;

import common.MHComboBox;
import common.MHGlobal;
import common.MHProperties;
import common.Rank;

import java.awt.Dimension;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JToggleButton;

import rendavex.MHDecoResults;
import rendavex.MHResult;
import rendavex.MHResults;
import rendavex.SearchParam;
import rendavex.search.MHSimulator;

import parser.MHMaster;

import skill.MHSkillRireki;

import thread.MHCharmThread;
import thread.MHSimThread;
import thread.MHSimTotyuThread;

import ui.ComboPanel;
import ui.MHButton;
import ui.RadioPanel;

public class OpeNorthPanel extends JPanel implements ActionListener {
	
	private static final long serialVersionUID = 1L;
	
	public static String [] typeLabels = {"剣士", "ガンナー"};
	public static String [] sexLabels = {"男性","女性"};
	public JButton search;
	public JButton tyudan;
	public JToggleButton sibori;
	/**
	 * Row 0 holds combos listing SKILL_KEN_NAME, shown when type is 1; row 1 lists SKILL_GUN_NAME,
	 * shown when type is 2. The rows overlap on screen.
	 */
	public ComboPanel [][] box;
	public JComboBox [] bslo;
	public RadioPanel typePanel;
	public RadioPanel sexPanel;
	public JComboBox hunterRank;
	public JComboBox villageRank;
	private static JLabel rankLabel = new JLabel("進行度");
	private static JLabel bukiSloLabel = new JLabel("武器スロ・装飾品");

	/**
	 * In createSearchParam, combo index 0 maps to autoSearch -2, indexes 1 to 4 map to 3 down to
	 * 0, and index 5 maps to -1. setSelectedBslo maps back the other way.
	 */
	private static String[][] bukiSloName = {
		{"自動", "武器スロ３", "武器スロ２", "武器スロ１", "武器スロなし", "装飾品なし"}
	};
	
	public OpeNorthPanel(){
		
		
		// With no layout manager, each child is placed by explicit setSize and setLocation calls.
		// setLocation runs last because it reads the heights of children that are already sized.
		setLayout(null);
		addMouseListener(new SkillClick());
		
		typePanel = new RadioPanel( typeLabels );
		typePanel.addActionListener(this);
		typePanel.addMouseListener(new SkillClick());
		add(typePanel);
	
		sexPanel = new RadioPanel( sexLabels );
		sexPanel.addActionListener(this);
		sexPanel.addMouseListener(new SkillClick());
		add(sexPanel);
		
		// Each option list starts with a placeholder at index 0, so combo index i maps to skill
		// list entry i-1 in createSearchParam.
		box = new ComboPanel[2][8];
		String [] weponSkill = new String[ MHMaster.SKILL_KEN_NAME.size()+1];
		weponSkill[0] = "スキル選択";
		System.arraycopy(MHMaster.SKILL_KEN_NAME.toArray(new String [0]), 0, weponSkill, 1, MHMaster.SKILL_KEN_NAME.size());
		for(int i=0; i<box[0].length; i++){
			box[0][i] = new ComboPanel(weponSkill);
			box[0][i].addActionListener(this);
			box[0][i].addMouseListener(new SkillClick(box[0][i]));
			add(box[0][i]);
		}
		
		weponSkill = new String[ MHMaster.SKILL_GUN_NAME.size()+1];
		weponSkill[0] = "スキル選択";
		System.arraycopy(MHMaster.SKILL_GUN_NAME.toArray(new String [0]), 0, weponSkill, 1, MHMaster.SKILL_GUN_NAME.size());
		for(int i=0; i<box[1].length; i++){
			box[1][i] = new ComboPanel(weponSkill);
			box[1][i].addActionListener(this);
			box[1][i].addMouseListener(new SkillClick(box[1][i]));
			add(box[1][i]);
			box[1][i].setVisible(false);
		}
		
		add(bukiSloLabel);
		bukiSloLabel.setSize( new Dimension(130, 25) );
		
		bslo = new JComboBox[2];
		
		for(int i=0; i<bslo.length; i++){
			bslo[i] = new MHComboBox(bukiSloName[0]);
			bslo[i].setSize( new Dimension(130, 25) );
			bslo[i].addMouseListener(new SkillClick());
			add(bslo[i]);
		}
		
		bslo[1].setVisible(false);
		
		add(rankLabel);
		rankLabel.setSize( new Dimension(100, 25) );
		
		hunterRank = new MHComboBox( Rank.hunterRankName );
		hunterRank.setSize( new Dimension(65, 25) );
		hunterRank.addActionListener(this);
		hunterRank.addMouseListener(new SkillClick());
		hunterRank.setMaximumRowCount( Rank.hunterRankName.length );
		
		add(hunterRank);
		
		villageRank = new MHComboBox( Rank.villageRankName );
		villageRank.setSize( new Dimension(65, 25) );
		villageRank.addActionListener(this);
		villageRank.addMouseListener(new SkillClick());
		villageRank.setMaximumRowCount( Rank.villageRankName.length );
		
		add(villageRank);
		
		search = new MHButton("検索");
		search.addActionListener(this);
		search.addMouseListener(new SkillClick());
		add(search);
		search.setVisible(true);
		
		tyudan = new MHButton("中断");
		tyudan.addActionListener(this);
		tyudan.addMouseListener(new SkillClick());
		add(tyudan);
		tyudan.setVisible(false);
		
		sibori = new JToggleButton("使い方");
		sibori.addActionListener(this);
		sibori.addMouseListener(new SkillClick());
		add(sibori);
		sibori.setSize( new Dimension(65, 25) );
		sibori.setMargin(new Insets(0,0,0,0));
		sibori.setVisible(true);
		sibori.setSelected(true);
		
		// Loaded properties are written into both the widgets and MHGlobal.PARAM, so the shared
		// param matches the screen before any event fires.
		MHProperties prop = MHProperties.getInstance();
		
		if(prop != null){
			typePanel.setValue(prop.getType());
			sexPanel.setValue(prop.getSex());
			MHGlobal.PARAM.sex = prop.getSex();
			MHGlobal.PARAM.type = prop.getType();
			for(int i=0; i<box[0].length; i++){
				box[0][i].setVisible(MHGlobal.PARAM.type == 1);
				box[1][i].setVisible(MHGlobal.PARAM.type == 2);
			}
			
			MHGlobal.PARAM.hunterRank = new Rank( prop.getHunterRank() );
			hunterRank.setSelectedIndex( MHGlobal.PARAM.hunterRank.getHunterRankListIndex() );
			
			MHGlobal.PARAM.villageRank = new Rank(prop.getVillageRank());
			villageRank.setSelectedIndex( MHGlobal.PARAM.villageRank.getVillageRankListIndex() );

			bslo[0].setVisible(MHGlobal.PARAM.type == 1);
			bslo[1].setVisible(MHGlobal.PARAM.type == 2);

		}
		
		setLocation();
	}
	
	/**
	 * Stacks widgets from y=0 down: each skill row adds its height plus 1. The -5 terms pull later
	 * widgets up to overlap slightly; for example, the 25-pixel rank label advances y by only 20.
	 */
	private void setLocation(){
		int y = 0;
		for(int i=0; i<box[0].length; i++){
			box[0][i].setLocation( 0, y );
			box[1][i].setLocation( 0, y );
			y += box[0][i].getHeight()+1;
		}
		
		typePanel.setLocation(0, y);
		y += typePanel.getHeight()+1;
		
		sexPanel.setLocation(0, y);
		y += sexPanel.getHeight()+1-5;
		
		bukiSloLabel.setLocation( 0, y );
		y += bukiSloLabel.getHeight() - 5;
		
		bslo[0].setLocation( 0, y);
		bslo[1].setLocation( 0, y);
		y += bslo[0].getHeight() - 5;
		
		rankLabel.setLocation( 0, y );
		y += rankLabel.getHeight() - 5;
		
		hunterRank.setLocation( 0, y);
		villageRank.setLocation( 0+hunterRank.getWidth(), y);
		
		// Search and stop share one spot, and the code always toggles their visibility together.
		y+= 30;
		search.setLocation( 0, y);
		tyudan.setLocation( 0, y);
		sibori.setLocation( 0+search.getWidth(), y);
	}
	
	/**
	 * Dispatches on the event source, running only the first matching branch. Any exception is
	 * printed and swallowed.
	 */
	@Override
	public void actionPerformed(ActionEvent e) {
		try {
			// Selecting the manual toggle shows the manual card; deselecting it shows the result
			// card.
			if(e.getSource().equals(sibori)){
				SimViews.mainPanel.dispManual(sibori.isSelected());
				return;
			}
			
			if(sexPanel.isToggleEvent(e)){

				MHGlobal.PARAM.sex = sexPanel.getValue();
				SimViews.opeSouthPanel.updateJyogaiKoteiCombo();
				
			}else if(typePanel.isToggleEvent(e)){
				// Switching type swaps the visible skill row and slot combo. Choices in the hidden
				// row are kept but ignored by createSearchParam.
				MHGlobal.PARAM.type = typePanel.getValue();
				for(int i=0; i<box[0].length; i++){
					box[0][i].setVisible(MHGlobal.PARAM.type == 1);
					box[1][i].setVisible(MHGlobal.PARAM.type == 2);
				}
				bslo[0].setVisible(MHGlobal.PARAM.type == 1);
				bslo[1].setVisible(MHGlobal.PARAM.type == 2);
				SimViews.opeSouthPanel.updateJyogaiKoteiCombo();
				
			}else if( e.getSource().equals(hunterRank) ){			//ハンターランク関係
				MHGlobal.PARAM.hunterRank = Rank.convertSearchListToHunterRank(hunterRank);
				
			}else if( e.getSource().equals(villageRank) ){		//村ランク関係
				MHGlobal.PARAM.villageRank = Rank.convertSearchListToVillageRank(villageRank);
				
			}else if(e.getSource().equals(search)){
				// A search deselects the manual toggle, shows the results and cancels running pool
				// threads before building the new param.
				sibori.setSelected(false);
				SimViews.mainPanel.dispManual(sibori.isSelected());
				MHGlobal.threadPool.cancelAny();

				// createSearchParam copies sibori from the old MHGlobal.PARAM, so it must run
				// before PARAM is replaced on the next line.
				SearchParam param = createSearchParam();
				
				MHGlobal.PARAM = param;
				long start = System.currentTimeMillis();
				
				// A simulator pass on the skill-check copy picks the path: no results leads to the
				// charm thread, and any results lead to the full search.
				SearchParam skillCheckParam = param.getSkillCheckInstance();
				MHSimulator sim = new MHSimulator( skillCheckParam );
				
				MHResults result = sim.exec();
				
				// With zero results, the table gets an empty decoration result, timing and a zero
				// count are shown, and stop stays visible while the charm thread runs.
				if(result.size() == 0){
					MHDecoResults decoResults = new MHDecoResults(new MHResult(new SearchParam()));
					SimViews.resultTamaPanel.table.updateTable(decoResults);
					long end = System.currentTimeMillis();
					// These two-argument calls skip the isRunningAny check that the one-argument
					// forms make.
					SimViews.opeCenterPanel.setMessage("検索完了" + (end-start)+"ミリ秒", true);
					SimViews.opeCenterPanel.addMessage("結果0件", true);
					tyudan.setVisible(true);
					search.setVisible(false);
					
					MHCharmThread charmThread = new MHCharmThread( skillCheckParam );
					MHGlobal.threadPool.add(charmThread);
					charmThread.start();					
					return;
				}

				tyudan.setVisible(true);
				search.setVisible(false);

				SimViews.resultEquipPanel.resultTableOn();
				

				
				SimViews.opeCenterPanel.setMessage("検索中...", true);
				
				// The watchdog wraps the search thread. Both join the pool before starting, so the
				// stop button's cancelAny reaches them.
				MHSimThread searchThread = new MHSimThread(param);

				MHSimTotyuThread watchDogThread = new MHSimTotyuThread(searchThread);
				
				MHGlobal.threadPool.add(searchThread);
				MHGlobal.threadPool.add(watchDogThread);
				
				searchThread.start();
				watchDogThread.start();
				
				
			}else if(e.getSource().equals(tyudan)){	// 中断
				MHGlobal.threadPool.cancelAny();
				tyudan.setVisible(false);
				search.setVisible(true);
				return;
			}
			
		} catch (Exception ex) {
			ex.printStackTrace();
			return;
		}
		
		
	}

	/**
	 * Reads the controls into a new SearchParam and records the chosen skills in MHSkillRireki. It
	 * also takes isUseJyogai, matome, table and ganba from opeSouthPanel.
	 */
	public SearchParam createSearchParam(){
		SearchParam param = new SearchParam();
		
		param.type	= typePanel.getValue();
		param.sex	= sexPanel.getValue();
		
		int slo=0;
		// Any type other than 1 reads the second slot combo.
		if( param.type == 1 ){
			slo = bslo[0].getSelectedIndex();
		}else{
			slo = bslo[1].getSelectedIndex();
		}
		
		// For example, index 2 gives autoSearch 2 and index 0 gives -2. An index outside 0 to 5,
		// such as -1 when nothing is selected, leaves the SearchParam default.
		switch(slo){
		case 0:
			param.autoSearch = -2;
			break;
		case 1:
			param.autoSearch = 3;
			break;
		case 2:
			param.autoSearch = 2;
			break;
		case 3:
			param.autoSearch = 1;
			break;
		case 4:
			param.autoSearch = 0;
			break;
		case 5:
			param.autoSearch = -1;
			break;
		default:
			break;
		}
		
		param.hunterRank	= Rank.convertSearchListToHunterRank(hunterRank);
		param.villageRank	= Rank.convertSearchListToVillageRank(villageRank);

		List<Integer> skillIds=null;
		ComboPanel[] cboxes=null;
		List index;
		if(param.type == 1){
			cboxes = box[0];
			index = MHMaster.SKILL_KEN_INDEX;
		}else{
			cboxes = box[1];
			index = MHMaster.SKILL_GUN_INDEX;
		}
		
		skillIds = new ArrayList<Integer>();
		// Combos left at index 0 are skipped, and duplicates are kept. For example, index 3 in a
		// type-1 combo adds SKILL_KEN_INDEX.get(2).
		for( ComboPanel c : cboxes ){
			int i = c.getSelectedIndex();
			if(i>0){	// 先頭はスキル選択
				skillIds.add((Integer)index.get(i-1));
			}
		}
		
		int [] skillNames = new int[skillIds.size()];
		for( int i=0; i<skillNames.length; i++){
			skillNames[i] = skillIds.get(i);
		}
		
		param.setSkills( skillNames );

		MHSkillRireki rireki = MHSkillRireki.getInstance();

		// Skills are added last to first, so the first combo's skill goes in last. Subtracting 1
		// turns type 1 or 2 into 0 or 1.
		for(int i = skillNames.length-1; i>=0 ; i--){
			int skillId = skillNames[i];
			rireki.addSkill(param.type-1 , MHMaster.SKILL.get(skillId));
		}

		// sibori comes from no widget here; it is carried over from the current global param.
		param.sibori = MHGlobal.PARAM.sibori;
		
		param.isUseJyogai = SimViews.opeSouthPanel.isJyogaiSelected();

		param.matome = SimViews.opeSouthPanel.isMatomeSelected();
		
		param.table = SimViews.opeSouthPanel.getRndTable();

		// A non-numeric or empty ganba field falls back to 9999, and the field is rewritten to
		// show that value.
		try{
			param.ganba = Integer.parseInt(SimViews.opeSouthPanel.ganba.getText());
		}catch(Exception ex){
			param.ganba = 9999;
			SimViews.opeSouthPanel.ganba.setText(Integer.toString(9999));
		}

		return param;
	}
	
	/**
	 * Chooses by the radio panel's current value, not PARAM.type; any value other than 1 gives the
	 * second combo.
	 */
	public JComboBox getBsloCombo(){
		JComboBox box;
		if(typePanel.getValue() == 1){
			box = bslo[0];
		}else{
			box = bslo[1];
		}
		return box;
	}

	/**
	 * Reverses the mapping in createSearchParam: val 3 selects index 1, and val -1 selects index
	 * 5. Unrecognised values fall back to index 0.
	 */
	public void setSelectedBslo(int val){

		JComboBox box = getBsloCombo();

		int selected;
		switch(val){
		case -2:
			selected=0;
			break;
		case -1:
			selected = 5;
			break;
		case 0:
			selected = 4;
			break;
		case 1:
			selected = 3;
			break;
		case 2:
			selected = 2;
			break;
		case 3:
			selected = 1;
			break;
		default:
			selected = 0;
			break;
		}
		
		box.setSelectedIndex(selected);
	}
	
}
