/*
 * Builds a CharmTable and a CharmSiteiPanel, publishes both through MHGlobal, and places them in a
 * border layout. A java.util.Timer then polls every 500 ms on its own thread until
 * NumberCharmBlock reports it is loaded. On that tick it cancels itself and calls
 * charmSiteiPanel.update() once.
 */
package ui.charm;

import common.MHGlobal;

import java.awt.BorderLayout;
import java.util.Timer;
import java.util.TimerTask;

import javax.swing.JPanel;
import javax.swing.JScrollPane;

import oma.NumberCharmBlock;

/**
 * お守り検索条件入力テーブルの貼り付け先
 */
public class CharmTablePanel extends JPanel {

	private static final long serialVersionUID = 1L;

	private CharmModel model;

	public  CharmTablePanel() {
		super(new BorderLayout());
		model = new CharmModel();
		MHGlobal.charmTable = new CharmTable(model);
		add(new JScrollPane(MHGlobal.charmTable), BorderLayout.CENTER);
		MHGlobal.charmSiteiPanel = new CharmSiteiPanel();
		add(MHGlobal.charmSiteiPanel, BorderLayout.NORTH);

		// 初期化待ち用のタイマー
		Timer timer = new Timer();
		timer.schedule(new InitUpdate(timer), 0, 500);
	}

	// 初期化待ち用のタイマータスク
	class InitUpdate extends TimerTask {

		private Timer t;

		public InitUpdate(Timer t) {
			this.t = t;
		}

		@Override
		public void run() {
			// While loading is not finished, the task returns and tries again on the next 500 ms
			// tick.
			if ( !NumberCharmBlock.getInstance().isLoaded() )
				return ;
			// Cancelling first stops further ticks, so update runs only once.
			t.cancel();
			MHGlobal.charmSiteiPanel.update();
		}

	}

}
