/*
 * Runs the main equipment simulation in the background and hands the result to the Swing thread.
 * execute clears the shared interim queue and runs the simulator once per weapon-slot value. It
 * stops at the first value that finds anything, then writes counts and timing to the message
 * panel. runThread cancels the interim-watch threads through the pool, then queues the table
 * update, save and button reset on the event thread. A cancel skips all of that.
 */
package thread;

import common.MHGlobal;
import common.MHSave;

import java.util.ArrayList;
import java.util.List;

import javax.swing.SwingUtilities;

import rendavex.MHResults;
import rendavex.SearchParam;
import rendavex.search.MHSimulator;

import parser.Skill;

import ui.sim.SimViews;

/**
 * シミュレータ<br>
 * ある程度重くても耐えられるようにスレッドにする。
 */
public class MHSimThread extends MHThread{

	private SearchParam param;
	private SearchParam checkParam = null;

	//使用するスキル
	private List<Skill> skillList = new ArrayList<Skill>();

	//シミュレータ
	private MHSimulator sim = null;

	//スレッド中断指定
	private volatile boolean tyudan = false;

	//スレッド起動中
	private volatile boolean running = false;

	/**
	 * コンストラクタ
	 * @param param
	 */
	public MHSimThread(SearchParam param){
		super();

		this.param = param;
	}

	/**
	 * 実行
	 */
	@Override
	public void runThread() {

		//スレッド起動中
		running = true;

		// 探索の実行
		final MHResults results = execute();

		// On cancel, running stays true, but isRunning also checks tyudan, so it still reports
		// false.
		if( tyudan || results == null){
			//中断命令があったのでお終い
			return ;
		}

		//残っているスレッドを中断
		MHGlobal.threadPool.cancelSimTotyuThreadAndWait();

		// テーブル反映
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {

				SimViews.resultEquipPanel.table.updateTable(results);

				//結果をセーブ
				MHSave.save();

				// 中断ボタン消す
				SimViews.opeNorthPanel.search.setVisible(true);
				SimViews.opeNorthPanel.tyudan.setVisible(false);

			}
		});

		// Cleared after queuing the update, so the table refresh may still be pending when
		// isRunning turns false.
		running = false;
	}

	/**
	 * 中断
	 */
	@Override
	public void cancel() {
		if (checkParam != null) {
			checkParam.ganba = 0;
		}
		tyudan = true;
	}

	/**
	 * 実行中か
	 */
	@Override
	public boolean isRunning() {
		// Counts as running only while not cancelled, so a watcher polling isRunning stops as soon
		// as cancel is called.
		if (tyudan == false && running == true) {
			return true;
		}
		return false;
	}

	/**
	 * 使用するスキルを取得
	 */
	public List<Skill> getSkillList(){
		return new ArrayList<Skill>(skillList);
	}

	// シミュレート実行
	private final MHResults execute() {

		MHGlobal.resQueue.clear();

		MHResults res = null;

		long t1 = System.currentTimeMillis();

		boolean totyuLimit = false;

		int orijinalAuto=param.autoSearch;

		int[] aslos ;
		//-2は武器スロ全パターンの自動検索
		if(orijinalAuto == -2){
			aslos=new int[5];
			aslos[0]=-1;//装飾品無し時
			aslos[1]=0;
			aslos[2]=1;
			aslos[3]=2;
			aslos[4]=3;
		}else{
			aslos=new int[1];
			aslos[0]=orijinalAuto;
		}

		for(int aslo : aslos){

			// A fresh copy on each pass keeps one attempt's buslo out of the next, and cancel
			// lowers ganba on the copy that is running now.
			checkParam = param.getCopyInstance();
			checkParam.buslo = aslo;
			sim = new MHSimulator(checkParam);

			res = sim.exec();

			// Stops at the first non-empty result. If buslo 0 finds nothing and 1 does, res holds
			// buslo 1 with auto set. If every attempt is empty, res is the last empty result.
			if(res.size()>0){
				res.setAuto(orijinalAuto == -2);
				res.setBslo(aslo);
				break;
			}

		}

		if(totyuLimit){
			SimViews.opeCenterPanel.setMessage("これ以上頑張れません。",true);
			SimViews.opeCenterPanel.addMessage("",true);
			SimViews.opeCenterPanel.addMessage("対象" + sim.対象, true);
			SimViews.opeCenterPanel.addMessage("探索" + sim.探索, true);
		}else if(tyudan){
			SimViews.opeCenterPanel.setMessage("中断しました。",true);
			SimViews.opeCenterPanel.addMessage("",true);
			SimViews.opeCenterPanel.addMessage("対象" + sim.対象, true);
			SimViews.opeCenterPanel.addMessage("探索" + sim.探索, true);

		}else{
			SimViews.opeCenterPanel.setMessage("対象" + sim.対象, true);
			SimViews.opeCenterPanel.addMessage("探索" + sim.探索, true);
		}

		long t3 = System.currentTimeMillis();
		SimViews.opeCenterPanel.addMessage("検索完了" + (t3 - t1) + "ミリ秒", true);
		SimViews.opeCenterPanel.addMessage("結果" + res.size() + "件", true);

		// The weapon-slot note appears only for -2 searches that found something.
		if(res.isAuto() && res.size()>0){
			if(res.isDecoSearch()){
				SimViews.opeCenterPanel.addMessage("自動検索【武器スロ"+ res.getDispBslo() + "】", true);
			}else{
				SimViews.opeCenterPanel.addMessage("自動検索【装飾品なし】", true);
			}
		}

		SimViews.opeCenterPanel.addMessage("", true);

		return res;
	}

}
