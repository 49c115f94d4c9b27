/*
 * Shows status messages in a line-wrapped text area inside this scroll pane. Text is always
 * written on the Swing event thread through invokeLater, and appending also moves the caret and
 * view to the start of the newest line. The one-argument setters drop their message while any
 * thread in MHGlobal.threadPool is running. The two-argument forms skip that check and obey only
 * their flag.
 */
package ui.sim;

import common.MHConst;
import common.MHGlobal;

import java.awt.Rectangle;
import java.awt.Toolkit;

import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;
import javax.swing.text.Element;

public class OpeCenterPanel extends JScrollPane {

	private static final long serialVersionUID = 1L;
	
	private JTextArea messageArea = new JTextArea("ご利用ありがとうございます <(_ _)>\n頑張って作りました。お暇な人は使ってやって下さい。");

	public OpeCenterPanel(){
		messageArea.setLineWrap(true);
		messageArea.setVisible(true);
		messageArea.setFont(MHConst.FONT_PLAIN_MANUAL);
		messageArea.addMouseListener(new SkillClick());
		setViewportView(messageArea);
	}
	
	/**
	 * While a pooled thread runs, mes is discarded without any notice.
	 */
	public void addMessage(String mes){
		if( !MHGlobal.threadPool.isRunningAny()){
			addMessage(mes, true);
		}
	}
	
	/**
	 * Adds a newline before mes unless the area is empty, so no blank first line appears. A false
	 * addFlg makes the call do nothing.
	 */
	public void addMessage(final String mes, boolean addFlg){
		if(!addFlg){ return; }
		SwingUtilities.invokeLater(new Runnable(){
			public void run(){
				if(messageArea.getText().length()==0){
					messageArea.setText(mes);
				}else{
					String text = messageArea.getText();
					messageArea.setText(text+"\n"+mes);
				}
				Document document = messageArea.getDocument();
				Element rootElement  =  document.getDefaultRootElement();
				int         max;
				try {  
				max = messageArea.getLineCount();
				int gyo = Math.min( rootElement.getElementCount(), max );
				max = Math.max( 1, gyo );  //最小は１行目
				} catch( NumberFormatException e ){
					e.printStackTrace();  
					Toolkit.getDefaultToolkit().beep();
					return;
				}
				try {
					// The target is the first character of the newest line. With three lines, max
					// is 3 and element 2 is used.
					Element aRow = rootElement.getElement(max-1);
					Rectangle newVis = messageArea.modelToView(aRow.getStartOffset());
					// Making the rectangle as tall as the visible area lets scrolling bring that
					// line as high as the content allows.
					newVis.setSize(10, getViewport().getViewRect().height);
					// Queued as a separate event, so it runs after this one finishes.
					SwingUtilities.invokeLater( new ScrollRectToVisibleMethod(newVis) );
					messageArea.setCaretPosition(aRow.getStartOffset());
				} catch (BadLocationException e){
					e.printStackTrace();  
					Toolkit.getDefaultToolkit().beep();
				}
			}
		});
		
	}
	
	private class ScrollRectToVisibleMethod implements Runnable{
		private Rectangle  rect;
	
		public ScrollRectToVisibleMethod(Rectangle  rect){
			this.rect  =  rect;
		}
	
		public void run(){
			messageArea.scrollRectToVisible(rect);
		}
	}
	
	public void setMessage(String mes){
		if( !MHGlobal.threadPool.isRunningAny()){
			setMessage(mes, true);
		}
	}
	
	public void setMessage(final String mes, boolean addFlg){
		if(!addFlg){ return; }
		SwingUtilities.invokeLater(new Runnable(){
			public void run(){
				messageArea.setText(mes);
			}
		});
	}
	
	public String getMessage(){
		return messageArea.getText();
	}
	
	/**
	 * Goes through the one-argument setMessage, so clearing is skipped while a pool thread runs.
	 */
	public void cleanMessage(){
		setMessage("");
	}
}
