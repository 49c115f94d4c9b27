/*
 * Finds decoration combinations that supply the points still needed for one skill. The constructor
 * computes those points and the free slots after the fixed selected decos. exec first lists
 * body-deco patterns with their remaining points in two parallel lists. It then fills the other
 * slots for each pattern and merges every result with selected. workTamaPattern is replaced on
 * each search call, so exec reads it right after each call.
 */
package rendavex;

import java.util.ArrayList;
import java.util.List;

import parser.Deco;
import parser.DecoBlock;
import parser.EmptySlot;
import parser.Skill;

import util.MHArraysUtil;

/**
 * 装飾品データとマスタを参照して、目的に適した装飾品の組合せパターンを返します
 */
public class MHDecoSearch {
	private MHResult mhr;
	private DecoBlock db;
	private Skill skill;
	private MHDecoResult selected;
	/**
	 * Points still needed after selected; exec returns an empty result when this is zero or less.
	 */
	private int targetPoint;
	/**
	 * Free slots with the selected decos already placed; each branch of search works on a new
	 * instance derived from it.
	 */
	private EmptySlot akiSlo;
	private List<Deco[]> workDouPattern;
	private List<Integer> workDouPoint;
	private List<Deco[]> workTamaPattern;
	
	/**
	 * @param mhr 確定パターン
	 * @param db ユーザの装飾品配列データ
	 * @param skill 検索対象のスキル
	 * @param selected 指定スキルに影響しない装飾品パターン
	 */
	public MHDecoSearch(MHResult mhr, DecoBlock db, Skill skill, MHDecoResult selected) {
		this.mhr = mhr;
		this.db = db;
		this.skill = skill;
		this.selected = selected;
		// 必要ポイントを測定
		this.targetPoint = mhr.getAtoPoint(skill, selected);
		// 空きスロットを初期化
		this.akiSlo = mhr.getEmptySlot();
		// 確定装飾品をセット
		this.akiSlo.set(selected);
	}
	
	public MHDecoResults exec() {
		MHDecoResults results = new MHDecoResults(this.mhr);
		// 必要ポイントが0なら何もやることはない
		if(this.targetPoint <= 0){
			return results;
		}
		// 胴装飾について調査する
		this.searchDouPattern();
		// 胴装飾パターンごとに装飾玉を調査する
		int count = this.workDouPoint.size();
		for(int i=0; i<count; i++){
			// 胴装飾適用後の残り必要ポイント
			int point = this.workDouPoint.get(i);
			// 胴装飾パターン
			Deco[] douPattern = this.workDouPattern.get(i);
			// 装飾玉探索
			this.search(point);
			// 結果を合成して、土台に加える
			for(Deco[] tamaPattern : this.workTamaPattern){
				// selected's decos come first in the merge, and the merged results have not run
				// createSkills.
				results.add(this.selected.getMargeInstance(new MHDecoResult(douPattern, tamaPattern, this.mhr)));
			}
		}
		return results;
	}
	
	/**
	 * ユーザの胴装飾から対象スキルポイント（マイナスの場合はプラス）のパターンを調べる
	 */
	public void searchDouPattern(){
		this.workDouPoint = new ArrayList<>();
		this.workDouPattern = new ArrayList<>();
		// 胴装飾なしのパターンを登録
		this.workDouPoint.add(this.targetPoint);
		// The empty body pattern is always the first entry and keeps the full target, so the
		// option of no body deco is always tried.
		this.workDouPattern.add(new Deco[0]);
		// 胴が空いていない場合は何もしないで終わり
		if(this.akiSlo.baikaCount == 0){
			return;
		}
		this.searchDouPattern(new Deco[0], 0, this.akiSlo.dou, this.targetPoint);
	}
	
	/**
	 * 胴装飾のパターンを再帰的に調べる
	 * @param parent 前提とする配列
	 * @param index 装飾品の走査開始場所
	 * @param slot 胴の空きスロット数
	 * @param point 必要とするスキルポイント
	 */
	public void searchDouPattern(Deco[] parent, int index, int slot, int point) {
		// nowarr is a buffer whose last cell is overwritten on each loop pass, so it is copied
		// before being stored.
		Deco[] nowarr = new Deco[parent.length + 1];
		System.arraycopy(parent, 0, nowarr, 0, parent.length);
		int size = this.db.size();
		// 配列すべてを検索する
		for (int i=index; i<size; i++) {
			Deco d = this.db.get(i);
			nowarr[nowarr.length-1] = d;
			// 現在のパターンを配列に適用して空きを確保する
			int nowslot = slot - d.slot;
			// 自分の空きを超える場合は無視
			if(nowslot < 0) {
				continue;
			}
			// 装飾結果を複製して次の場所へ行く
			Deco[] c_nowarr = MHArraysUtil.copyOf(nowarr, nowarr.length);
			// 次に必要なポイントを求める
			int nowpoint = point - d.getPoint(this.skill.kei) * (this.akiSlo.baikaCount + 1);
			// Every body pattern that fits is stored, even one short of the target, because the
			// other slots may cover the rest.
			this.workDouPattern.add(c_nowarr);
			this.workDouPoint.add(nowpoint);
			if(nowslot == 0 || nowpoint <= 0) {
				// ポイントが0以下か、空きがないなら終わり
				continue;
			} else {
				// 次の装飾も検索する
				this.searchDouPattern(c_nowarr, index, nowslot, nowpoint);
			}
		}
	}
	
	/**
	 * ユーザの装飾玉から対象スキルポイント（マイナスの場合はプラス）のパターンを調べる
	 */
	public void search(int point) {
		// 以前の情報を削除
		this.workTamaPattern = new ArrayList<>();
		// もう対象のポイントが存在しない（既に満ちている場合）は空配列のみが適用され
		if(point <= 0){
			// When the target is already met, a single empty pattern is stored, so exec still
			// emits that body pattern on its own.
			this.workTamaPattern.add(new Deco[0]);
			return;
		}
		this.search(new Deco[0], 0, this.akiSlo, point);
	}
	
	
	/**
	 * ユーザの装飾品一覧から対象スキルポイント（マイナスの場合はプラス）のパターンを調べる
	 * @param parent 前提とする配列
	 * @param index 装飾品の走査開始場所
	 * @param slot 空きスロットの情報（走査ごとに装飾品をセットし、スロット情報も変化する）
	 * @param point 必要とするスキルポイント
	 */
	public void search(Deco[] parent, int index, EmptySlot slot, int point) {
		Deco[] nowarr = new Deco[parent.length + 1];
		System.arraycopy(parent, 0, nowarr, 0, parent.length);
		
		int size = this.db.size();
		// 配列すべてを検索する
		for (int i=index; i<size; i++) {
			Deco d = this.db.get(i);
			nowarr[nowarr.length-1] = d;
			// 現在のパターンを配列に適用して空きを確保する
			EmptySlot nowslot = slot.getAddDecoInstance(d);
			// 自分の空きを超える場合は無視
			int state = nowslot.getAkiState();
			if(state < 0) {
				continue;
			}
			// 次に必要なポイントを求める
			int nowpoint = point - d.getPoint(this.skill.kei);
			// Unlike the body search, only patterns that reach the target are stored.
			if(nowpoint <= 0) {
				// 装飾結果を作って終わり
				Deco[] c_nowarr = MHArraysUtil.copyOf(nowarr, nowarr.length);
				this.workTamaPattern.add(c_nowarr);
			} else if(state == 0 || nowpoint <= 0) {
				// ポイントが0以下か、空きがないなら終わり
				continue;
			} else {
				// 同じ場所について次の装飾も検索する
				this.search(nowarr, i, nowslot, nowpoint);
			}
		}
	}
}
