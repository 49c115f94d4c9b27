/*
 * Watches a running MHSimThread and streams its interim results into the result table. It first
 * waits up to 0.3 s, and if the simulation is still running it clears the table. It then polls
 * MHGlobal.resQueue, appending each non-empty batch on the event thread while keeping the selected
 * row. The status line shows the row count. The loop ends on cancel or once the watched thread
 * stops running, and then the table model's fix() is called.
 */
package thread;

import common.MHGlobal;

import javax.swing.SwingUtilities;

import rendavex.MHResults;

import ui.sim.ResultEquipModel;
import ui.sim.SimViews;

/**
 * シミュレータ・途中経過監視スレッド
 */
public class MHSimTotyuThread extends MHThread{

	//スレッド中断指定
	private volatile boolean tyudan = false;

	//スレッド起動中
	private volatile boolean running = false;

	private MHSimThread mhst = null;

	public MHSimTotyuThread(MHSimThread mhst){
		this.mhst = mhst;
	}

	/**
	 * 処理
	 */
	@Override
	public void runThread() {

		//スレッド起動中
		running = true;

		//0.3秒待つ
		for(int i=0;i<3;i++){
			// Three 100 ms sleeps; if the simulation ends sooner, the table is left uncleared.
			if (tyudan || mhst.isRunning()==false) {
				break;
			}
			try{
				sleep(100);
			}catch(InterruptedException e){}
		}

		if (!tyudan && mhst.isRunning()==true) {
			//最初に結果をクリア
			final MHResults res = new MHResults();// 結果
			res.resetComparater();
			SwingUtilities.invokeLater(new Runnable() {
				public void run() {
					SimViews.resultEquipPanel.table.updateTable(res);
				}
			});
		}


		// ループ
		while(!tyudan && mhst.isRunning()==true){

			// getResult swaps out the queue's collection, so each batch is appended once.
			final MHResults totyuResults = MHGlobal.resQueue.getResult();

			if(totyuResults.size() > 0){

				// Read on this thread before the append is queued; -1 (no selection) becomes row
				// 0.
				final int idx = SimViews.resultEquipPanel.table.getSelectedRow();

				if(SimViews.resultEquipPanel.table.getRowCount() > 0)
					SimViews.resultEquipPanel.table.isStopTama = true;

				// テーブル反映
				SwingUtilities.invokeLater(new Runnable() {
					public void run() {

						SimViews.resultEquipPanel.table.addTable(totyuResults);

						if(SimViews.resultEquipPanel.table.getRowCount() > 0)
							SimViews.resultEquipPanel.table.changeSelection((idx<0?0:idx), 0, false, false);
					}
				});

				SimViews.resultEquipPanel.table.isStopTama = false;

				if(tyudan || mhst.isRunning()==false){
					break;
				}
			}

			SimViews.opeCenterPanel.setMessage("検索中... " + SimViews.resultEquipPanel.table.getRowCount() + "件",!tyudan);

			//結果があったときは最大1秒待つ
			for(int i=0;i<10;i++){
				if (tyudan || mhst.isRunning()==false) {
					break;
				}
				try{
					sleep(100);
					if(totyuResults.size()==0){
						break;
					}
				}catch(InterruptedException e){

				}
			}
		}

		((ResultEquipModel)SimViews.resultEquipPanel.table.getModel()).fix();

		running=false;
	}

	/**
	 * 中断処理
	 */
	@Override
	public void cancel() {
		// Results already queued are dropped along with the stop.
		this.tyudan = true;
		MHGlobal.resQueue.clear();
	}

	/**
	 * 実行中か確認
	 */
	@Override
	public boolean isRunning() {
		return running;
	}

}
