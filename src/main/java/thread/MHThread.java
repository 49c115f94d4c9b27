/*
 * Base for the search threads: run() calls runThread and catches any error. An OutOfMemoryError
 * clears the pool, shows a hint to lower ganba and restores the buttons. Any other Throwable is
 * only printed.
 */
package thread;

import common.MHGlobal;

import ui.sim.SimViews;

/**
 * スレッドの実行元ベース
 */
public abstract class MHThread extends Thread{

	public abstract void runThread();
	public abstract void cancel();
	public abstract boolean isRunning();

	@Override
	public final void run() {

		try{
			runThread();
		}catch(OutOfMemoryError e){

			// プールを消去
			MHGlobal.threadPool.clean();

			SimViews.opeCenterPanel.setMessage("OutOfMemoryError\n頑張り度を下げて下さい。\n又は、頑シミュ.bat内の説明を参考に利用メモリを増やして起動して下さい。",true);
			SimViews.opeNorthPanel.search.setVisible(true);
			SimViews.opeNorthPanel.tyudan.setVisible(false);

			e.printStackTrace();

		}catch(Throwable e){

			System.out.println("スレッドでエラー？");
			e.printStackTrace();

		}
	}
}
