/*
 * Runs a charm search in the background and fills the charm result table. It first simulates once
 * with every candidate from getKainuki, and if that finds nothing it reports the counts and stops.
 * Otherwise it tests single charms taken from the middle of the sorted candidate block, pruning
 * with removeJyoui after a success and removeKai after a failure. It keeps one result per charm
 * and drops earlier ones that the new charm isKai of. The survivors are sorted by OmaCompare,
 * shown and saved. cancel() sets tyudan, which the loop checks on each pass.
 */
package thread;

import common.MHGlobal;
import common.MHSave;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import rendavex.MHResults;
import rendavex.SearchParam;
import rendavex.search.MHSimulator;

import oma.NumberCharmBlock;

import parser.Charm;
import parser.CharmBlock;
import parser.Skill;

import ui.sim.SimViews;

/**
 * シミュレータ＠お守り合成用<br>
 * ある程度重くても耐えられるようにスレッドにする。
 */
public class MHCharmThread extends MHThread{

	private SearchParam param;
	/**
	 * Stays null until runThread copies param, so a cancel before that point only sets tyudan.
	 */
	private SearchParam checkParam = null;

	//使用するスキル
	private List<Skill> skillList = new ArrayList<Skill>();

	//結果
	private MHResults results;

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
	public MHCharmThread(SearchParam param){
		this.param = param;
	}

	/**
	 * 実行
	 */
	@Override
	public void runThread() {

		//スレッド起動中
		running = true;

		long t1 = System.currentTimeMillis();

		results = new MHResults();
		// Starts from an empty result set so the table clears before the search runs.
		results.resetComparater();

		//テーブルをクリア
		SimViews.resultEquipPanel.cTable.clearSelection();
		SimViews.resultEquipPanel.cTable.updateTable(results);

		//お守りテーブルを表示
		SimViews.resultEquipPanel.charmTableOn();

		// パラメータをコピー
		checkParam = param.getCopyInstance();

		SimViews.opeCenterPanel.addMessage("■お守り検索開始", true);

		// 探索の実行
		long sim数 = 0;

		// This candidate list is used only for the one combined existence check.
		CharmBlock kainuki = NumberCharmBlock.getInstance().subsetForOmaSearch(param).getKainuki();
		List<Charm> charmList = kainuki.getCharms();

		long size = charmList.size();

		sim = new MHSimulator(checkParam, charmList);

		// sim数 counts simulator runs: one for the combined run, then one per loop pass.
		sim数++;

		MHResults oma結果 = sim.exec();

		// No result with all candidates together means no single candidate can succeed, so the
		// per-charm loop is skipped.
		if(oma結果.size() == 0){

			//一度も倒せなかったときは処理終了

			SimViews.resultEquipPanel.cTable.updateTable(oma結果);

			MHSave.save();

			// 中断ボタン消す
			SimViews.opeNorthPanel.search.setVisible(true);
			SimViews.opeNorthPanel.tyudan.setVisible(false);

			long t3  = System.currentTimeMillis();

			SimViews.opeCenterPanel.addMessage("対象"+ size, true);
			SimViews.opeCenterPanel.addMessage("探索" + sim数, true);
			SimViews.opeCenterPanel.addMessage("完了：" + (t3-t1) + "ミリ秒", true);
			SimViews.opeCenterPanel.addMessage("結果" + 0 + "件", true);

			// Reset on this early path as well, since isRunning reports this field directly.
			running = false;

			//結果なし
			return ;
		}

		//倒せる奴があった。

		//-----------------------------------
		//ここにくるということは、倒せるお守りはある。
		//-----------------------------------

		//出現しうるお守りを取得
		CharmBlock charmBlock = NumberCharmBlock.getInstance().subsetForOmaSearch(param).getSortedTyofukuNuki();
		// From here size reports the deduplicated block's count in the final messages.
		size = charmBlock.size();
		List<Charm> tyofukuNukiCharmList = charmBlock.getCharms();

		//お守り毎のMHResultsを格納するマップ
		Map<Charm, MHResults> oma別MHResultMap = new HashMap<Charm, MHResults> ();

		// 倒せる→完上位のお守りを引数に指定して再実行
		while(tyofukuNukiCharmList.size() > 0 && !tyudan){

			// Index size/2 takes the middle entry: index 4 of 9 charms, or index 1 of 2.
			Charm 探索玉 = tyofukuNukiCharmList.get(tyofukuNukiCharmList.size()/2);

			//-----------------------------------
			//ここでリストを単一化
			//-----------------------------------

			List<Charm> singleList = new ArrayList<Charm>();
			singleList.add(探索玉);

			sim = new MHSimulator(checkParam, singleList);

			MHResults singleResults = sim.exec();

			sim数++;

			if(singleResults.size() > 0){
				//倒せたので、探索玉が isKai となる既存の結果を削除
				List<Charm> removeList = new ArrayList<Charm>();
				// Keys are gathered first and removed afterwards, because removing from a HashMap
				// while iterating its keySet throws ConcurrentModificationException.
				for(Charm charm : oma別MHResultMap.keySet() ){
					if(探索玉.isKai(charm)){
						removeList.add(charm);
					}
				}

				for(Charm charm : removeList){
					oma別MHResultMap.remove(charm);
				}

				//結果を登録し、上位のお守りを削除
				oma別MHResultMap.put(singleResults.get(0).getCharm(), singleResults);

				charmBlock.removeJyoui(探索玉);

			}else{
				//倒せないスキルツリーは下位も全部だめなので削除
				charmBlock.removeKai(探索玉);
			}

			//探索したリスト（ブロック）からは削除
			charmBlock.remove(探索玉);

		}


		//結果をコメント付きにする。
		for(Charm charm : oma別MHResultMap.keySet()){
			// Comments are set on the kept charms before they are sorted and displayed.
			charm.initComment();
		}

		//ソートして結果に加える。

		Map<Charm, MHResults> tmpMap = new TreeMap<Charm, MHResults>(new OmaCompare());

		// Reordered by OmaCompare, so the table lists the most slots first.
		tmpMap.putAll(oma別MHResultMap);

		for(MHResults results : tmpMap.values()){
			// Each shown result's param takes the global ganba value.
			results.get(0).param.ganba = MHGlobal.PARAM.ganba;

			this.results.add(results);
		}

		SimViews.resultEquipPanel.cTable.updateTable(this.results);

		//選択状態にする。
		if(SimViews.resultEquipPanel.cTable.getRowCount() > 0)
			SimViews.resultEquipPanel.cTable.changeSelection(0, 0, false, false);

		//セーブ
		MHSave.save();

		long t2  = System.currentTimeMillis();

		//中断
		if(tyudan){
			SimViews.opeCenterPanel.addMessage("中断しました。", true);
		}

		SimViews.opeCenterPanel.addMessage("対象"+ size, true);
		SimViews.opeCenterPanel.addMessage("探索" + sim数, true);
		SimViews.opeCenterPanel.addMessage("完了：" + (t2-t1) + "ミリ秒", true);
		SimViews.opeCenterPanel.addMessage("結果" + results.size() + "件", true);

		//ボタンなど
		SimViews.opeNorthPanel.search.setVisible(true);
		SimViews.opeNorthPanel.tyudan.setVisible(false);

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
		return running;
	}

	/**
	 * 使用するスキルを取得
	 */
	public List<Skill> getSkillList(){
		return new ArrayList<Skill>(skillList);
	}

	/**
	 * Sorts by slot descending, then a charm with empty keis first, then fewer keis entries, then
	 * keis[0][0] ascending and keis[0][1] ascending, then the same for keis[1] when present. For
	 * example, a slot-3 charm sorts before a slot-1 charm.
	 */
	private class OmaCompare implements Comparator<Charm>{
		public int compare(Charm o1, Charm o2) {
			if(o1.slot > o2.slot){
				return -1;
			}else if(o1.slot < o2.slot){
				return 1;
			}else{
				if(o1.keis.length==0)return -1;
				if(o2.keis.length==0)return 1;

				if(o1.keis.length < o2.keis.length)
					return -1;
				else if(o1.keis.length > o2.keis.length)
					return 1;
				else{
					if(o1.keis[0][0] < o2.keis[0][0])
						return -1;
					else if(o1.keis[0][0] > o2.keis[0][0])
						return 1;

					if(o1.keis[0][1] > o2.keis[0][1] )
						return 1;
					else if(o1.keis[0][1] < o2.keis[0][1] )
						return -1;

					if(o1.keis.length >= 2){
						if(o1.keis[1][0] < o2.keis[1][0] )
							return -1;
						else if(o1.keis[1][0] > o2.keis[1][0] )
							return 1;

						if(o1.keis[1][1] > o2.keis[1][1] )
							return 1;
						else if(o1.keis[1][1] < o2.keis[1][1] )
							return -1;
					}

					return -1;
				}
			}
		}
	}

}
