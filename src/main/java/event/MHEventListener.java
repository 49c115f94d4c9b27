/*
 * Adapts mouse and action events to overridable hooks. Each final listener method forwards its
 * event to the matching ex* method and catches any Exception, printing its stack trace so the
 * exception does not propagate out of the listener. Every hook has an empty default, so a subclass
 * overrides only the events it handles and cannot bypass the catch wrapper.
 */
package event;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

/**
 * ダミー実装付きMouseListener
 */
public abstract class MHEventListener implements MouseListener, ActionListener {
	@Override
	public final void mouseClicked(MouseEvent e) {
		// The try/catch is the only reason the listener methods are final; overriding the ex* hook
		// keeps this protection.
		try {
			exMouseClicked(e);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	public void exMouseClicked(MouseEvent e) {
	}

	@Override
	public final void mouseEntered(MouseEvent e) {
		try {
			exMouseEntered(e);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	public void exMouseEntered(MouseEvent e) {
	}

	@Override
	public final void mouseExited(MouseEvent e) {
		try {
			exMouseExited(e);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	public void exMouseExited(MouseEvent e) {
	}

	@Override
	public final void mousePressed(MouseEvent e) {
		try {
			exMousePressed(e);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	public void exMousePressed(MouseEvent e) {
	}

	@Override
	public final void mouseReleased(MouseEvent e) {
		try {
			exMouseReleased(e);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	public void exMouseReleased(MouseEvent e) {
	}

	@Override
	public final void actionPerformed(ActionEvent e) {
		try {
			exActionPerformed(e);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	public void exActionPerformed(ActionEvent e) {
	}
}
