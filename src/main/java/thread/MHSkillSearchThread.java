/*
 * Finds which extra skills could still be added to the current search. It first checks the base
 * skill set, optionally across every candidate charm from getKainuki, and stops if nothing is
 * found. Then, for each skill from param.getOtherSkills, it puts that skill's id in one extra slot
 * and reruns the simulator, recording skills that give any result. getSkillList returns a copy of
 * those skills. cancel lowers ganba, and tyudan is checked before each skill.
 */
package thread;

import java.util.ArrayList;
import java.util.List;

import rendavex.SearchParam;
import rendavex.search.MHSimulator;

import oma.NumberCharmBlock;

import parser.Charm;
import parser.Skill;

import ui.sim.SimViews;

/**
 * ＠追加スキル探索用
 */
public class MHSkillSearchThread extends MHThread{

	private SearchParam param;
	private SearchParam checkParam = null;

	//使用するスキル
	private List<Skill> skillList = new ArrayList<Skill>();

	//スレッド中断指定
	private volatile boolean tyudan = false;

	//スレッド起動中
	private volatile boolean running = false;


	/**
	 * When true, each run gets the charm candidates built for the current checkParam; otherwise
	 * the single-argument simulator is used.
	 */
	private boolean allCharm;

	/**
	 * コンストラクタ
	 * @param param
	 */
	public MHSkillSearchThread(SearchParam param, boolean allCharm){
		this.param = param;
		this.allCharm = allCharm;
	}

	/**
	 * 処理
	 */
	@Override
	public void runThread() {

		//スレッド起動中
		running = true;

		// 追加スキルを初期化
		skillList = new ArrayList<Skill>();

		long t1 = System.currentTimeMillis();

		SimViews.opeCenterPanel.setMessage("■追加スキル検索開始", true);

		// スキル確認用パラメータを取得
		checkParam = param.getSkillCheckInstance();

		MHSimulator sim=null;

		List<Charm> charmList = null;

		if(allCharm){
			charmList = NumberCharmBlock.getInstance().subsetForOmaSearch(checkParam).getKainuki().getCharms();
			sim = new MHSimulator(checkParam,charmList);
		}else{
			sim = new MHSimulator(checkParam);
		}

		if(sim.exec().size() == 0){
			long t2 = System.currentTimeMillis();
			SimViews.opeCenterPanel.addMessage("■完了：" + (t2-t1) + "ミリ秒", true);
			SimViews.opeCenterPanel.addMessage("", true);

			// 中断ボタン消す
			SimViews.opeNorthPanel.search.setVisible(true);
			SimViews.opeNorthPanel.tyudan.setVisible(false);
			//スレッド終了
			running = false;
			return ;
		}

		// This local shadows the field: the loop reads candidates from it, while this.skillList
		// collects the hits.
		List<Skill> skillList = param.getOtherSkills();

		int[] currentSkills = checkParam.getSkills();
		// One slot is added at the end: base {10,22} becomes {10,22,x}, with x replaced on each
		// pass, so only one candidate is tested at a time.
		int[] tmpSkills = new int[currentSkills.length+1];
		int endIndex=tmpSkills.length-1;

		System.arraycopy(currentSkills, 0, tmpSkills, 0, currentSkills.length);

		for (Skill skill : skillList) {

			// A cancel returns before the remaining skills; this path leaves the button visibility
			// unchanged.
			if(tyudan){

				long t2 = System.currentTimeMillis();

				SimViews.opeCenterPanel.addMessage("■中断：" + (t2-t1) + "ミリ秒", true);
				SimViews.opeCenterPanel.addMessage("", true);

				running = false;

				return;
			}

			tmpSkills[endIndex]=skill.id;

			checkParam.setSkills(tmpSkills);

			//探索処理
			if(allCharm){
				// Rebuilt for each skill because the candidate subset is derived from checkParam,
				// whose skills just changed.
				charmList = NumberCharmBlock.getInstance().subsetForOmaSearch(checkParam).getKainuki().getCharms();
				sim = new MHSimulator(checkParam,charmList);
			}else{
				sim = new MHSimulator(checkParam);
			}

			if(sim.exec().size() > 0){

				SimViews.opeCenterPanel.addMessage(skill.name, true);

				this.skillList.add(skill);
			}
		}

		long t2 = System.currentTimeMillis();

		SimViews.opeCenterPanel.addMessage("■完了：" + (t2-t1) + "ミリ秒", true);
		SimViews.opeCenterPanel.addMessage("", true);

		// 中断ボタン消す
		SimViews.opeNorthPanel.search.setVisible(true);
		SimViews.opeNorthPanel.tyudan.setVisible(false);

		//スレッド終了
		running = false;
	}


	/**
	 * 中断処理
	 */
	@Override
	public void cancel() {
		if(checkParam!=null)
			checkParam.ganba = 0;
		this.tyudan=true;
	}

	/**
	 * 実行中の判定
	 */
	@Override
	public boolean isRunning() {
		return running;
	}

	/**
	 * 使用可能なスキルを取得
	 */
	public List<Skill> getSkillList(){
		return new ArrayList<Skill>(skillList);
	}


}
