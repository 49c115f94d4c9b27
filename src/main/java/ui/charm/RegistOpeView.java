/*
 * Provides the input strip for editing one charm: a name combo, a slot combo, two read-only skill
 * fields each with a point combo, and close, clear and register buttons, all placed by absolute
 * coordinates. Exactly one skill field is current at a time and is shown with a white background
 * and black border. setSkill fills the current field and moves the highlight to the other field,
 * and pressing a field makes it current. Register builds a Charm from the inputs and passes it to
 * the delegate, close asks the delegate to close, and clear resets every input.
 */
package ui.charm;

import common.MHComboBox;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.Border;
import javax.swing.border.LineBorder;
import javax.swing.border.TitledBorder;

import parser.Charm;
import parser.MHMaster;

import ui.MHButton;

/**
 * お守り編集の入力部分です。
 */
public class RegistOpeView extends JPanel implements MouseListener, ActionListener {

	// 登録パネル
	private MHButton register;
	private MHButton close;
	private MHButton clear;
	private JPanel registPanel;
	private JLabel charmNameLabel;
	private JComboBox charmName;
	private JLabel charmSlotLabel;
	private JComboBox charmSlot;
	private JLabel charmSkillLabel1;
	private JTextField charmSkill1;
	private JLabel charmPointLabel1;
	private JComboBox charmPoint1;
	private JLabel charmSkillLabel2;
	private JTextField charmSkill2;
	private JLabel charmPointLabel2;
	private JComboBox charmPoint2;

	/**
	 * The inactive skill field uses the panel's own background and a blue border; the current
	 * field uses selectedBackground and selectedBorder.
	 */
	private Color defaultBackground;
	private Border defaultBorder;
	private Color selectedBackground;
	private Border selectedBorder;

	/**
	 * Slot counts offered; getCharm casts the selection straight to Integer.
	 */
	private static final Object[] charmSlotList = {0,1,2,3};
	/**
	 * Points run from 13 down to -10; the "" at index 13 means no points and is read as 0.
	 */
	private static final Object[] pointList = {13,12,11,10,9,8,7,6,5,4,3,2,1,"",-1,-2,-3,-4,-5,-6,-7,-8,-9,-10};

	// 初期状態のポイント位置({@link #pointList}の中のインデックス)
	private static final int DEFAULT_POINT_INDEX = 13;
	/**
	 * Order matters: clear and register reselect the first field, and selectNextSkill walks this
	 * list.
	 */
	private List<JTextField> skills = new ArrayList<JTextField>();
	private JTextField currentField;

	private RegistCharmDelegate delegate;

	
    /**
     * createComponent must run first because setLocation reads the sizes it sets.
     */
    public RegistOpeView(RegistCharmDelegate delegate) {
    	this.delegate = delegate;
    	createComponent();
    	setLocation();
    }


    private void createComponent() {
    	// With a null layout nothing is positioned automatically; every component relies on its
    	// explicit size plus setLocation.
    	this.setLayout(null);

    	//_/_/_/_/_/_/_/_/_/_/_/_/_/_/_/_/_/_/_/_/_/_/_/_/_/_/_/_/_/_/_/_/_/_/_/_/_/_/_/_/_/_/_/_/_/_
    	// back
    	setPreferredSize(new Dimension(900,130));
    	// 背景色等
    	defaultBackground = getBackground();
    	defaultBorder = new LineBorder(Color.BLUE);
    	selectedBackground = Color.WHITE;
    	selectedBorder = new LineBorder(Color.BLACK);

    	//_/_/_/_/_/_/_/_/_/_/_/_/_/_/_/_/_/_/_/_/_/_/_/_/_/_/_/_/_/_/_/_/_/_/_/_/_/_/_/_/_/_/_/_/_/_
    	// 登録パネル
    	TitledBorder border = new TitledBorder("お守りを編集する");
    	// The button row is placed just below this panel using its height, so changing this size
    	// moves the buttons.
    	registPanel = new JPanel(null);
    	registPanel.setSize(new Dimension(500,90));
    	registPanel.setBorder(border);
    	add(registPanel);

    	charmNameLabel = new JLabel("お守り");
    	charmNameLabel.setSize(new Dimension(135,20));
    	registPanel.add(charmNameLabel);

    	charmSlotLabel = new JLabel("スロ");
    	charmSlotLabel.setSize(new Dimension(135,20));
    	registPanel.add(charmSlotLabel);

    	charmSkillLabel1 = new JLabel("スキル系統１");
    	charmSkillLabel1.setSize(new Dimension(135,20));
    	registPanel.add(charmSkillLabel1);

    	charmPointLabel1 = new JLabel("値１");
    	charmPointLabel1.setSize(new Dimension(135,20));
    	registPanel.add(charmPointLabel1);

    	charmSkillLabel2 = new JLabel("スキル系統２");
    	charmSkillLabel2.setSize(new Dimension(135,20));
    	registPanel.add(charmSkillLabel2);

    	charmPointLabel2 = new JLabel("値２");
    	charmPointLabel2.setSize(new Dimension(135,20));
    	registPanel.add(charmPointLabel2);

        List<Charm> list = MHMaster.CHARM_LIST;
    	Object dataSet[] = new Object[list.size()];
    	for ( int i=0; i<dataSet.length; i++ )
    		dataSet[i] = list.get(i).name;
    	charmName = new MHComboBox(dataSet);
    	// Selecting index 0 requires CHARM_LIST to have at least one entry; JComboBox rejects it
    	// on an empty list.
    	charmName.setSelectedIndex(0);
    	charmName.setSize(new Dimension(100,25));
    	charmName.setMaximumRowCount(list.size());
    	registPanel.add(charmName);

    	charmSlot = new MHComboBox(charmSlotList);
    	charmSlot.setSize(new Dimension(50,25));
    	charmSlot.setMaximumRowCount(charmSlotList.length);
    	registPanel.add(charmSlot);

    	charmSkill1 = new JTextField();
    	charmSkill1.setSize(new Dimension(100,25));
    	// Skill field 1 starts as the current field, matching currentField below.
    	charmSkill1.setBackground(selectedBackground);
    	charmSkill1.setBorder(selectedBorder);
    	// Not editable, so text comes only from setSkill or clear.
    	charmSkill1.setEditable(false);
    	charmSkill1.addMouseListener(this);
    	registPanel.add(charmSkill1);

    	charmPoint1 = new MHComboBox(pointList);
    	charmPoint1.setSize(new Dimension(50,25));
    	charmPoint1.setSelectedIndex(DEFAULT_POINT_INDEX);
    	charmPoint1.setMaximumRowCount(pointList.length);
    	registPanel.add(charmPoint1);

    	charmSkill2 = new JTextField();
    	charmSkill2.setSize(new Dimension(100,26));
    	charmSkill2.setBackground(defaultBackground);
    	charmSkill2.setBorder(defaultBorder);
    	charmSkill2.setEditable(false);
    	charmSkill2.addMouseListener(this);
    	registPanel.add(charmSkill2);

    	charmPoint2 = new MHComboBox(pointList);
    	charmPoint2.setSize(new Dimension(50,25));
    	charmPoint2.setSelectedIndex(DEFAULT_POINT_INDEX);
    	charmPoint2.setMaximumRowCount(pointList.length);
    	registPanel.add(charmPoint2);

    	skills.add(charmSkill1);
    	skills.add(charmSkill2);
    	currentField = charmSkill1;

    	//_/_/_/_/_/_/_/_/_/_/_/_/_/_/_/_/_/_/_/_/_/_/_/_/_/_/_/_/_/_/_/_/_/_/_/_/_/_/_/_/_/_/_/_/_/_
    	// ボタン
    	register = new MHButton("登録");
    	register.setSize(new Dimension(130,25));
    	register.addActionListener(this);
    	add(register);

    	close = new MHButton("閉じる");
    	close.setSize(new Dimension(130,25));
    	close.addActionListener(this);
    	add(close);

    	clear = new MHButton("クリア");
    	clear.setSize(new Dimension(130,25));
    	clear.addActionListener(this);
    	add(clear);
    }

    /**
     * Labels sit in one row at y=20 and controls 20 px lower at y=40, each column starting 3 px
     * after the previous control. The x positions are name 10, slot 113, skill1 166, point1 269,
     * skill2 322 and point2 425, ending at 475 inside the 500-wide panel.
     */
    private void setLocation() {
    	//_/_/_/_/_/_/_/_/_/_/_/_/_/_/_/_/_/_/_/_/_/_/_/_/_/_/_/_/_/_/_/_/_/_/_/_/_/_/_/_/_/_/_/_/_/_
    	// 登録パネル
    	int x = 10;
    	int y = 20;
    	charmNameLabel.setLocation(x,y);
    	y += charmNameLabel.getHeight();
    	charmName.setLocation(x,y);
    	x += charmName.getWidth() + 3;

    	// The label is raised by one label height so it lines up with the label row.
    	charmSlotLabel.setLocation(x,y-charmNameLabel.getHeight());
    	charmSlot.setLocation(x,y);
    	x += charmSlot.getWidth() + 3;

    	charmSkillLabel1.setLocation(x,y-charmNameLabel.getHeight());
    	charmSkill1.setLocation(x,y);
    	x += charmSkill1.getWidth() + 3;

    	charmPointLabel1.setLocation(x,y-charmNameLabel.getHeight());
    	charmPoint1.setLocation(x,y);
    	x += charmPoint1.getWidth() + 3;

    	charmSkillLabel2.setLocation(x,y-charmNameLabel.getHeight());
    	charmSkill2.setLocation(x,y);
    	x += charmSkill2.getWidth() + 3;

    	charmPointLabel2.setLocation(x,y-charmNameLabel.getHeight());
    	charmPoint2.setLocation(x,y);

    	//_/_/_/_/_/_/_/_/_/_/_/_/_/_/_/_/_/_/_/_/_/_/_/_/_/_/_/_/_/_/_/_/_/_/_/_/_/_/_/_/_/_/_/_/_/_
    	// ボタン
    	x = 3;
    	// The buttons go 1 px below the 90-high panel, at y=91. Close is at x=3, clear at 136, and
    	// register is right-aligned at 500-130-3 = 367.
    	y = registPanel.getHeight() + 1;
    	close.setLocation(x,y);
    	x += close.getWidth() + 3;
    	clear.setLocation(x,y);

    	x = registPanel.getWidth() - register.getWidth() - 3;
    	register.setLocation(x, y);
	}


	@Override
	public void mouseClicked(MouseEvent arg0) {
	}


	@Override
	public void mouseEntered(MouseEvent arg0) {
	}


	@Override
	public void mouseExited(MouseEvent arg0) {
	}


	@Override
	public void mousePressed(MouseEvent arg0) {
		// Only the two skill fields react; they are the only components this listener is attached
		// to.
		if ( skills.contains(arg0.getSource()) )
			selectSkill((JTextField)arg0.getSource());
	}


	@Override
	public void mouseReleased(MouseEvent arg0) {
	}


	@Override
	public void actionPerformed(ActionEvent e) {
		if ( register == e.getSource() ) {
			// getCharm may return null, and the result is passed on unchanged.
			Charm charm = getCharm();
			delegate.register(charm);
			// The inputs keep their values; only the highlight goes back to field 1.
			selectSkill(charmSkill1);
		} else if ( close == e.getSource() ) {
			delegate.close();
		} else if ( clear == e.getSource() ) {
			clear();
		}
	}


	/**
	 * Builds a Charm from the inputs. Each skill text is looked up in KEI_NAME and kept as {index,
	 * point} only when it is found and the point is nonzero. For example, a listed skill at index
	 * 5 with point 3 gives {5,3}, while text not in KEI_NAME gives -1 and is dropped.
	 */
	private Charm getCharm() {
		String name = (String) charmName.getSelectedItem();
		int slot = (Integer) charmSlot.getSelectedItem();
		List<int[]> keis = new ArrayList<int[]>();

		String string = charmSkill1.getText();
		int index = MHMaster.KEI_NAME.indexOf(string);
		Object obj = charmPoint1.getSelectedItem();
		// The "" choice is not an Integer and becomes 0, which excludes that skill.
		int point = (obj instanceof Integer)?(Integer) obj:0;
		if ( index >= 0 && point != 0 )
			keis.add(new int[]{index,point});

		string = charmSkill2.getText();
		index = MHMaster.KEI_NAME.indexOf(string);
		obj = charmPoint2.getSelectedItem();
		point = (obj instanceof Integer)?(Integer) obj:0;
		if ( index >= 0 && point != 0 )
			keis.add(new int[]{index,point});


		// With slot 0 and no usable skill there is nothing to register, so null is returned.
		if ( slot == 0 && keis.isEmpty() ) {
			return null;
		} else {
			Charm charm = new Charm(slot);
			charm.name = name;
			// Skills keep field order: field 1's pair comes first when both are present.
			charm.setKeis(keis.toArray(new int[0][0]));
			charm.initComment();
			return charm;
		}
	}


	/**
	 * Fills the current field and then moves the highlight to the other one. Successive picks
	 * therefore alternate: field 1, then field 2, then field 1 again.
	 */
	public void setSkill(String string) {
		currentField.setText(string);
		selectNextSkill(currentField);
	}


	/**
	 * Highlights the given field, dims all others and makes it current. It is used when a field is
	 * pressed, after register and on clear.
	 */
	private void selectSkill(JTextField field) {
		for ( JTextField tmp : skills ) {
			if ( field == tmp ) {
				tmp.setBackground(selectedBackground);
				tmp.setBorder(selectedBorder);
				currentField = tmp;
			} else {
				tmp.setBackground(defaultBackground);
				tmp.setBorder(defaultBorder);
			}
		}
	}

	/**
	 * Highlights every field except the given one and leaves currentField on the last of them;
	 * with two fields that is simply the other field.
	 */
	private void selectNextSkill(JTextField field) {
		for ( JTextField tmp : skills ) {
			if ( field != tmp ) {
				tmp.setBackground(selectedBackground);
				tmp.setBorder(selectedBorder);
				currentField = tmp;
			} else {
				tmp.setBackground(defaultBackground);
				tmp.setBorder(defaultBorder);
			}
		}
	}


	private void clear() {
		charmName.setSelectedIndex(0);
		charmSlot.setSelectedIndex(0);
		charmSkill1.setText("");
		// DEFAULT_POINT_INDEX selects "", so both point combos go back to no points.
		charmPoint1.setSelectedIndex(DEFAULT_POINT_INDEX);
		charmSkill2.setText("");
		charmPoint2.setSelectedIndex(DEFAULT_POINT_INDEX);
		selectSkill(charmSkill1);
	}

}
