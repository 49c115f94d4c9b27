/*
 * Static state shared across the screen: the current search parameters, the pool used to cancel
 * searches together, the queue of partial results and the last skill-add search thread. The table
 * and condition-panel fields are null until they are assigned. Top's tab listener calls commit and
 * init on the four condition panels, so those panels must be set before the user switches tabs.
 */
package common;

import rendavex.SearchParam;

import thread.MHResultQueue;
import thread.MHSkillSearchThread;
import thread.MHThreadPool;

import ui.charm.CharmSiteiPanel;
import ui.charm.CharmTable;
import ui.deco.DecoSiteiPanel;
import ui.deco.DecoTable;
import ui.fix.KoteiSiteiPanel;
import ui.fix.KoteiTable;
import ui.sibo.JyogaiSiteiPanel;
import ui.sibo.JyogaiTable;

/**
 * 画面全体で共有する状態
 */
public class MHGlobal {

	/** 現在の検索条件（絞り込みを含む） */
	public static SearchParam PARAM = new SearchParam();

	/** 実行中のスレッド */
	public static MHThreadPool threadPool = new MHThreadPool();

	/** 検索途中の結果 */
	public static MHResultQueue resQueue = new MHResultQueue();

	/** 最後に起動した追加スキル検索 */
	public static MHSkillSearchThread sst;

	// 各タブのテーブルと条件パネル（各TablePanelが設定する）
	public static CharmTable charmTable;
	public static CharmSiteiPanel charmSiteiPanel;
	public static KoteiTable koteiTable;
	public static KoteiSiteiPanel koteiSiteiPanel;
	public static JyogaiTable jyogaiTable;
	public static JyogaiSiteiPanel jyogaiSiteiPanel;
	public static DecoTable decoTable;
	public static DecoSiteiPanel decoSiteiPanel;
}
