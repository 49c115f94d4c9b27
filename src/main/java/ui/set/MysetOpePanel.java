/*
 * Edit panel for the selected saved set, with a name field, a memo area and up, down and delete
 * buttons placed by absolute coordinates. Buttons delegate to the list table and then save all
 * sets. Each text change in name or memo is pushed through MHMyset and saved at once, so every
 * keystroke triggers a save. Exceptions from these handlers are printed, not rethrown.
 */
package ui.set;

import common.MHMyset;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.border.LineBorder;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * セット名やメモの編集、並べ替えと削除ができるパネルです。
 *
 */
public class MysetOpePanel extends JPanel implements ActionListener {

	private static final long serialVersionUID = 1L;

	public JLabel setNameLabel = new JLabel("セット名");
	public JTextField name = new JTextField();
	
	public JLabel memoLabel = new JLabel("メモ");
	public JTextArea memo = new JTextArea(20, 5);
	
	public JButton down = new JButton("↓");
	public JButton up = new JButton("↑");
	public JButton del = new JButton("削除");

	/**
	 * パネルを新規作成します。
	 */
	public MysetOpePanel() {
		super();
		// With a null layout every component needs an explicit size and location; createComponents
		// must run first because setLocations reads the widths and heights it sets.
		this.setLayout(null);
		// Height 88 fits the buttons, which end at y 84 (59 + 25).
		setPreferredSize(new Dimension(0,88));  
		createComponents();
		setLocations();
	}

	/**
	 * パネルにコンポーネントを追加します。
	 */
	private void createComponents() {
		//セット名ラベル
		setNameLabel.setSize(100, 20);
		this.add(setNameLabel);
		
		//セット名
		name.setSize(183, 20);
		name.setBorder(new LineBorder(Color.BLACK));
		name.getDocument().addDocumentListener(new NameChangeListener());
		this.add(name);
		
		//メモラベル
		memoLabel.setSize(100, 20);
		this.add(memoLabel);
		
		//メモ
		memo.setSize(305, 64);
		memo.setLineWrap(true);
		memo.setBorder(new LineBorder(Color.BLACK));
		memo.getDocument().addDocumentListener(new MemoChangeListener());
		this.add(memo);
		
		//↓ボタン
		down.setMargin(new Insets(0, 0, 0, 0));
		down.setSize(25, 25);
		down.addActionListener(this);
		this.add(down);
		
		//↑ボタン
		up.setMargin(new Insets(0, 0, 0, 0));
		up.setSize(25, 25);
		up.addActionListener(this);
		this.add(up);
				
		//削除ボタン
		del.setMargin(new Insets(0, 0, 0, 0));
		del.setSize(50, 25);
		del.addActionListener(this);
		this.add(del);
	}	
	
	/**
	 * コンポーネントの位置を決定します。
	 */
	private void setLocations(){
		int x, y, dx;
		x = 3;
		y = 0;
		dx = 5;
		
		// Left column: label at (3,0), field at (3,20), then buttons at y 59 with down at x 3, up
		// at x 33 and delete at x 135.
		setNameLabel.setLocation(x, y);
		y += setNameLabel.getHeight();
		name.setLocation(x, y);
		y += 39;
		down.setLocation(x, y);
		x += down.getWidth() + dx;
		up.setLocation(x, y);
		x += 97 + dx;
		del.setLocation(x, y);
		y = 0;
		x = 3;
		// The memo column starts at x 191 (3 + 183 + 5), right of the name field.
		x += name.getWidth()+dx;
		memoLabel.setLocation(x, y);
		y += memoLabel.getHeight();
		memo.setLocation(x, y);
	}
	
	/**
	 *  ボタンを押した時の処理を
	 *  各コンポーネントに委譲するメソッドです。
	 */
	public void actionPerformed(ActionEvent e) {
		
		try {
			if (e.getSource().equals(up)) {
				MysetViews.mysetListPane.table.up();
				
			} else if (e.getSource().equals(down)) {
				MysetViews.mysetListPane.table.down();
				
			} else if (e.getSource().equals(del)) {
				MysetViews.mysetListPane.table.del();
				
			}
			// Save runs after any button press, whichever of the three it was.
			MHMyset.save();
			
		} catch(Exception ex){
			ex.printStackTrace();
		}
	}
	
	/** セット名の変更通知 */
	private class NameChangeListener implements DocumentListener {
		private void textChange(){
			// Sends the current name text to the table through MHMyset, then persists all sets.
			MHMyset.setNameTextToTable();
			MHMyset.save();
		}
		
		public void changedUpdate(DocumentEvent e) {
			try {
				textChange();
			} catch(Exception ex){
				ex.printStackTrace();
			}
		}
		public void insertUpdate(DocumentEvent e) {
			try {
				textChange();
			} catch(Exception ex){
				ex.printStackTrace();
			}
		}
		public void removeUpdate(DocumentEvent e) {
			try {
				textChange();
			} catch(Exception ex){
				ex.printStackTrace();
			}
		}
	}
	
	/** メモの変更通知 */
	private class MemoChangeListener implements DocumentListener {
		private void textChange(){
			// Passes the full memo text on each change, so the stored memo always matches the
			// area.
			MHMyset.setMysetMemo(memo.getText());
			MHMyset.save();
		}
		
		public void changedUpdate(DocumentEvent e) {
			try {
				textChange();
			} catch(Exception ex){
				ex.printStackTrace();
			}
		}
		public void insertUpdate(DocumentEvent e) {
			try {
				textChange();
			} catch(Exception ex){
				ex.printStackTrace();
			}
		}
		public void removeUpdate(DocumentEvent e) {
			try {
				textChange();
			} catch(Exception ex){
				ex.printStackTrace();
			}
		}
	}
}
