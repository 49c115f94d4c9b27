/*
 * Searches for armor sets that reach every target skill value. For each parameter set from
 * getFukugoParams, exec first builds the decoration tables and the per-skill weights 法, then the
 * seven part candidate lists, then the bounds. searchB walks the parts depth first and prunes with
 * totals that assume the best decorations in every slot. searchP then checks each complete set by
 * filling its real slots with decorations. Sets that pass NasiCheck are expanded into MHResult
 * objects until param.ganba results exist.
 */
package rendavex.search;

import common.MHGlobal;
import common.NullCharm;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import rendavex.MHResult;
import rendavex.MHResults;
import rendavex.MHTama;
import rendavex.SearchParam;

import parser.Charm;
import parser.CharmBlock;
import parser.DecoBlock;
import parser.Equip;
import parser.EquipBlock;
import parser.MHMaster;

import util.MHUtil;

public class MHSimulator {
	private static final boolean TIMEDEBUG = false;
	private long time_save = 0, time_init = 0, time_b = 0, time_p = 0, time_nashi = 0;

	/**
	 * Used as a skill's decoration value when its own slot-3 decorations give it zero points, so
	 * the other skills' weights are not multiplied by zero.
	 */
	private static final int NO_DECO_WEIGHT = 10;

	private SearchParam param;
	private SearchParam resultParam; //表示用パラメーター

	private MHResults results = new MHResults();
	private List<Charm> charms;

	//目標値-----------------------------------------------
	/** 目標値 */
	private int[] 目;
	private int[] 法;
	private int[] 目計;
	private int[] 目法;
	private int[] 目法計;

	//初期化-----------------------------------------------
	private int BODY_INDEX;

	/** 装備 */
	private List<SearchItems> equips;
	/** 装飾品 [0=通常][1-3=倍加] */
	private List<List<SearchItems>> decos;


	//検索計算用-------------------------------------------
	/** 最大法値計 部位ごと */
	private List<int[]> 最大法計;
	/** 必須法値計 項目→部位 */
	private List<int[]> 必須法計;
	/** 必須法値計 項目 最大計 */
	private int[] 全部位法計;
	/** 空きスロット構成ごとの装飾品の最大法値計 Key=SimulatorUtil.akiConKey */
	private int[][] 珠最大;



	/**
	 * B…ベース検索
	 */
	private int[][] totalPointB;
	/**
	 * Chosen candidate for each part in search order, with the body first; searchP and save read
	 * it once all seven parts are set.
	 */
	private SearchItem[] patternB;
	/**
	 * P…ベースで決めた部位について改めて珠を盛り込み検索（スロットが余っても無視する）
	 */
	private int[][] totalPointP;
	/**
	 * Decoration lists for the current set's slot groups: the body slot comes first, then larger
	 * slots before smaller ones; 珠Pidx is the last index used, or -1 when there are none.
	 */
	private SearchItems[] 珠P;
	/**
	 * For each slot group, the weighted total that must be reached after filling it: 目法計 minus the
	 * most that the still-empty slots could add.
	 */
	private int[][] 珠P必須;
	private int 珠Pidx;


	private NasiCheck check;


	long[] cnt = new long[20];

	private int 結果数 = 0;

	public boolean dame = false;

	private SearchItem douP;
	private int baiP;
	private int[] sloP;



	/**
	 * 装備で検索
	 */
	public MHSimulator(SearchParam param) {
		this(param,null);
	}
	/**
	 * charmsの中で検索
	 */
	public MHSimulator(SearchParam param, List<Charm> charms) {
		this.param = param;
		this.charms = charms;
	}

	/**
	 * Decoration tables and 法 come first because init装備 reads decos.get(0) and 法. When a part has
	 * no candidates, the bound tables are not built and exec drops the set through isそもそもダメ.
	 */
	private void init() {
		equips = new ArrayList<>();
		decos = new ArrayList<>();
		if(resultParam.buslo==-1 || resultParam.keis.length==0) {
			//装飾品なし
			init珠目法装飾品なし();
		} else {
			init珠目法();
		}
		init装備();

		//候補のない部位があれば計算項目を準備しない
		for (SearchItems e : equips) {
			if(e==null || e.isEmpty()) {
				return;
			}
		}

		//計算項目の準備
		init必須();
		init必須P();
	}

	public MHResults exec() {
		results = new MHResults();

		for(SearchParam resultParam : param.getFukugoParams()) {
			this.resultParam = resultParam;
			
			init();
			if(isそもそもダメ()) {
				//計算不要の場合
				continue;
			}

			check = new NasiCheck();

			patternB = new SearchItem[equips.size()];
			totalPointB = new int[equips.size()][目計.length];
			totalPointP = new int[equips.size()+8][目.length];
			珠P = new SearchItems[equips.size()];
			珠P必須 = new int[equips.size()][0];
			
			searchB(0,SimulatorUtil.isTarget(totalPointB[0], 目計));

			// 対象 adds the full cross-product size of the candidates, while 探索 counts only the
			// candidates actually visited.
			long 対象の件数 = 1;
			for (SearchItems items : equips) {
				対象の件数 *= items.size();
			}

			対象 += 対象の件数;
		}

		return results;
	}

	public long 対象 = 0;
	public long 探索 = 0;
	/**
	 * 目標値に対して与えた配列の point 配列が達するindexの計算（アクセラレータ）
	 */
	private int searchB(int index,int target) {
		if(結果数 >= param.ganba) {
			return 0;
		}
		// Candidate array that this part's SearchItems keeps for the target code derived from the
		// previous total.
		final SearchItem[] 今回の選択肢 = equips.get(index).points法Index計[target];
		final int[] 目必須 = 必須法計.get(index);

		for (int aIndex = 0; aIndex < 今回の選択肢.length; aIndex++) {
			final SearchItem a = 今回の選択肢[aIndex];
			patternB[index] = a;
			探索++;

			//枝切り
			if(結果数 >= param.ganba) {
				return 0;
			}

			cnt[0]++;

			if (a.isNull()){
				if(index==0) totalPointB[index] = a.points法Max計;
				else MHUtil.plus(totalPointB[index],totalPointB[index-1],a.points法Max計);

				if(!SimulatorUtil.次行く(totalPointB[index],目必須)) {
					//次の部位へ
				} else {
					cnt[1]++;
					continue;
				}
			} else if (a.isBaika()) {
				//倍加の際は、胴のポイントで計算する
				MHUtil.plus(totalPointB[index],totalPointB[index-1],patternB[BODY_INDEX].points法Max計);
				if(!SimulatorUtil.次行く(totalPointB[index],目必須)) {
					;//次の部位へ
				} else {
					cnt[2]++;
					continue;
				}
			} else {
				//そのほかのスキルポイント
				if(index==0) totalPointB[index] = a.points法Max計;
				else MHUtil.plus(totalPointB[index],totalPointB[index-1],a.points法Max計);

				//ダメな場合は、もう打ち切る
				if(SimulatorUtil.打ち切る(totalPointB[index],目必須,target)) {
					cnt[3]++;
					return 7;
				} else if(!SimulatorUtil.次行く(totalPointB[index],目必須)) {
					;//次の部位へ
				} else {
					cnt[4]++;
					continue;
				}
			}


			int next = 0;
			if(index == 6) {
				boolean isHit = searchP();
				next = index;
				if(isHit) {
					//ヒットした場合は、なしでない部位まで戻る
					while(next>0 && patternB[next].isNull()) {
						next--;
					}
				}
			} else {
				next = searchB(index+1, SimulatorUtil.isTarget(totalPointB[index], 目計));
			}
			// Each level deeper than the returned index passes that index up. After a hit, the
			// search therefore resumes with the next candidate of the last non-null part; a
			// returned 7 never unwinds.
			if(index > next) {
				return next;
			}
		}
		return 7;
	}

	/**
	 * 全部位が決定した状態で、珠を盛り込んで目標に到達するか検索する
	 */
	private boolean searchP() {
		cnt[19]++;

		//倍加は胴を基準にする
		douP = patternB[0];
		baiP = 0;

		sloP = new int[4];

		totalPointP[0] = new int[目法計.length];
		for (int i=1; i<patternB.length; i++) {
			SearchItem b = patternB[i];
			探索++;

			if (b.isBaika()) {
				baiP++;
			} else {
				// The other parts add their exact weighted points rather than their maxima, and
				// each adds one slot group of its size.
				sloP[b.slot]++;
				for(int j=0; j<totalPointP[0].length; j++) {
					totalPointP[0][j] += b.points法計[j];
				}
			}
		}

		//倍加の数だけ胴のポイントを加算
		int bai = baiP + 1;
		for(int i=0; i<totalPointP[0].length; i++) {
			totalPointP[0][i] += douP.points法計[i]*bai;
		}

		///////////////////////
		//珠Pセット　スロットの大きいもの順
		珠Pidx = -1;

		//胴にスロットがあれば倍加分の珠を入れる
		if(douP.slot>0) {
			// The body slot draws from the table for baiP (0 is normal, 1 to 3 are multiplied by 2
			// to 4), so its decorations count as often as the body does.
			珠P[++珠Pidx] = decos.get(baiP).get(douP.slot);
			珠P必須[珠Pidx] = MHUtil.minus(目法計, 珠最大[SimulatorUtil.akiConKey(sloP)]);
		}

		// Slot groups are queued largest first, and each requirement is computed after that group
		// is removed from sloP.
		while(sloP[1]>0||sloP[2]>0||sloP[3]>0) {
			if(sloP[3]>0) {
				sloP[3]--;
				珠P[++珠Pidx] = decos.get(0).get(3);
				珠P必須[珠Pidx] = MHUtil.minus(目法計, 珠最大[SimulatorUtil.akiConKey(sloP)]);
			} else if(sloP[2]>0) {
				sloP[2]--;
				珠P[++珠Pidx] = decos.get(0).get(2);
				珠P必須[珠Pidx] = MHUtil.minus(目法計, 珠最大[SimulatorUtil.akiConKey(sloP)]);
			} else if(sloP[1]>0) {
				sloP[1]--;
				珠P[++珠Pidx] = decos.get(0).get(1);
				珠P必須[珠Pidx] = MHUtil.minus(目法計, 珠最大[SimulatorUtil.akiConKey(sloP)]);
			}
		}

		// Code 0 means the target is already met, so the set is saved without any decorations.
		int test = SimulatorUtil.isTarget(totalPointP[0],目法計);
		if(test == 0) {
			cnt[14]++;
			save();
			return true;
		}

		return searchP(0, test);
	}

	/**
	 * 珠Pの各スロットに珠を当てはめていく
	 */
	private boolean searchP(int index,int target) {
		if(結果数 >= param.ganba) {
			return false;
		}
		int p2index = index + 1;
		final SearchItem[] 今回の選択肢 = 珠P[index].points法Index計[target];

		for (SearchItem a : 今回の選択肢) {
			//枝切り
			if(結果数 >= param.ganba) {
				return false;
			}

			totalPointP[p2index] = MHUtil.plus(totalPointP[index], a.points法計);

			//ダメな場合は、もう打ち切る
			if(SimulatorUtil.打ち切る(totalPointP[p2index],珠P必須[index],target)) {
				break;
			} else if(!SimulatorUtil.次行く(totalPointP[p2index],珠P必須[index])) {
				;//次の部位へ
			} else {
				continue;
			}

			int next = SimulatorUtil.isTarget(totalPointP[p2index], 目法計);
			if(next == 0) {
				//目標に到達したらそれを記録する
				save();
				return true;
			} else {
				if(index<珠Pidx) {
					//まだ珠を入れるスロットがあるときのみitr
					if(searchP(p2index, next)) {
						return true;
					}
				}
			}
		}
		return false;
	}



	private void save() {
		cnt[18]++;
		// A false result means an earlier saved pattern already covers this one.
		if(!check.checkAndSave(patternB)) {
			return;
		}
		// A SearchItem may hold several Equip objects, so every combination of them becomes a
		// result. MHResult takes them by part: c is the charm at index 2, then head d, body a, arm
		// e, waist f, leg g and weapon b.
		for (Equip a : patternB[0]) {
		for (Equip b : patternB[1]) {
		for (Equip c : patternB[2]) {
		for (Equip d : patternB[3]) {
		for (Equip e : patternB[4]) {
		for (Equip f : patternB[5]) {
		for (Equip g : patternB[6]) {
			MHResult result = new MHResult(resultParam, (Charm) c, d, a, e, f, g, b);
			results.add(result);
			MHGlobal.resQueue.add(result);
			結果数 = results.size();
			if(結果数 >= param.ganba) {
				dame=true;
				return;
			}
		}
		}
		}
		}
		}
		}
		}
	}


	/**
	 * 定義する
	 * 目（目標値）
	 * 法（枚数の掛け算）
	 */
	private void init珠目法() {

		DecoBlock arg = MHMaster.ALLDECO.subset(resultParam);
		if(arg.isEmpty()) {
			init珠目法装飾品なし();
			return;
		}


		MHTama 珠加工 = new MHTama(arg.getPointList(resultParam));
		珠加工.exec();
		int[][][] 加工済み512パターン珠集計値 = 珠加工.getResult2();

		List<SearchItems> magaLi = new ArrayList<>();
		for (int[][] a : 加工済み512パターン珠集計値) {
			SearchItems temp = new SearchItems();
			for (int[] b : a) {
				temp.add(new SearchItem(b));
			}
			magaLi.add(temp);
		}
		decos.add(magaLi);

		//倍加用の珠
		for (int i = 1; i <= 3; i++) {
			// Tables multiplied by i+1 (2 to 4), used for the body slot when doubling parts repeat
			// the body.
			int[][][] 倍加 = SimulatorUtil.baika(加工済み512パターン珠集計値, i+1);
			List<SearchItems> kakuLi = new ArrayList<>();
			for (int[][] a : 倍加) {
				SearchItems temp = new SearchItems();
				for (int[] b : a) {
					temp.add(new SearchItem(b));
				}
				kakuLi.add(temp);
			}
			decos.add(kakuLi);
		}

		for (List<SearchItems> a : decos) {
			for (SearchItems b : a) {
				b.create計();
			}
		}

		//目作成
		目 = resultParam.points;

		//法作成
		{
			// Entry 1<<i is the target code for skill i alone in the slot-3 table, and the first
			// candidate's points for that skill become newhou.
			SearchItem[][] tes = decos.get(0).get(3).pointsIndex計;
			法 = new int[目.length];
			Arrays.fill(法, 1);
			for (int i = 0; i < 法.length; i++) {
				int newhou = tes[1<<i][0].points[i]; //その属性のみを対象にした珠のポイント
				//0の場合は既定の重みを使う
				if(newhou==0) newhou = NO_DECO_WEIGHT;

				//今回考えている属性以外のすべての数に掛けていく
				for (int j = 0; j < 法.length; j++) {
					if(i==j)continue;
					法[j] *= newhou;
				}
			}
		}
		// Example with decoration values 4 and 6 for two skills: 法 goes from [1,1] to [6,4], and
		// wari reduces it to [3,2]. A full slot-3 decoration then weighs 12 for either skill.
		法=LogicUtilHou.wari(法);

		for (List<SearchItems> a : decos) {
			for (SearchItems b : a) {
				b.create法計(法);
				b.pointsIndex計 = null; //計算が終わったので明示的に開放
			}
		}

	}

	private void init珠目法装飾品なし() {
		//null_point
		SearchItem null_point = new SearchItem(new int[resultParam.points.length]);
		SearchItems null_point_ItemList = new SearchItems();
		null_point_ItemList.add(null_point);

		List<SearchItems> magaLi = new ArrayList<>();
		magaLi.add(null_point_ItemList);
		magaLi.add(null_point_ItemList);
		magaLi.add(null_point_ItemList);
		magaLi.add(null_point_ItemList);

		//通常と倍加すべて同じリスト
		decos.add(magaLi);
		decos.add(magaLi);
		decos.add(magaLi);
		decos.add(magaLi);

		for (List<SearchItems> a : decos) {
			for (SearchItems b : a) {
				b.create計();
			}
		}

		//目作成
		目 = resultParam.points;

		//法作成
		{
			法 = new int[目.length];
			for (int i = 0; i < 法.length; i++) {
				法[i] = 1;
			}
		}

		for (List<SearchItems> a : decos) {
			for (SearchItems b : a) {
				b.create法計(法);
			}
		}
	}

	/**
	 * 装備と護石の検索候補を作る
	 */
	private void init装備() {

		CharmBlock 護石Muni = null;
		if(charms!=null) {
			護石Muni = new CharmBlock();
			護石Muni.getCharms().addAll(charms);
		} else {
			護石Muni = MHMaster.ALLCHARM.subset(resultParam);
			護石Muni.add(new NullCharm());
		}

		SearchItems 護石items = new SearchItems(護石Muni,resultParam,decos.get(0));

		EquipBlock 装備Muni = MHMaster.ALLEQUIP.subset(resultParam);
		// Block index 0 is body, 1 head, 2 arm, 3 waist, 4 leg and 5 weapon. Each item takes its
		// decoration maximum from decos.get(0) for its slot size.
		SearchItems headItems = new SearchItems(装備Muni.get(1),resultParam,decos.get(0));
		SearchItems bodyItems = new SearchItems(装備Muni.get(0),resultParam,decos.get(0));
		SearchItems armItems = new SearchItems(装備Muni.get(2),resultParam,decos.get(0));
		SearchItems wstItems = new SearchItems(装備Muni.get(3),resultParam,decos.get(0));
		SearchItems legItems = new SearchItems(装備Muni.get(4),resultParam,decos.get(0));
		SearchItems bukiItems = new SearchItems(装備Muni.get(5),resultParam,decos.get(0));

		//検索順：胴→武器→護石→頭→腕→腰→脚
		equips.add(bodyItems);
		equips.add(bukiItems);
		equips.add(護石items);
		equips.add(headItems);
		equips.add(armItems);
		equips.add(wstItems);
		equips.add(legItems);

		//倍加の基準となる胴の位置
		BODY_INDEX = equips.indexOf(bodyItems);

		//法値の生成
		for (SearchItems a : equips) {
			a.create法計(法);
		}
	}

	/***
	 * 枝切り用の最大法値計と必須法値計を部位ごとに準備する
	 */
	private void init必須() {
		//目標値×法
		目法 = new int[目.length];
		for (int i = 0; i < 目.length; i++) {
			目法[i] = 目[i] * 法[i];
		}

		目計 = SimulatorUtil.getTotalArraysTanpin(目);
		目法計 = SimulatorUtil.getTotalArraysTanpin(目法);

		//部位ごとの最大ポイント
		{
			//倍加の基準
			SearchItems maxPointItems = equips.get(BODY_INDEX);
			最大法計 = new ArrayList<>();
			for (SearchItems a : equips) {
				if(a.existsBaika) {
					最大法計.add(MHUtil.getMax(maxPointItems.points法Max計, a.points法Max計));
				} else {
					最大法計.add(a.points法Max計);
				}
			}
		}

		{
			//後ろの部位から最大値を引いていく
			List<int[]> muryou = new ArrayList<>();
			// muryou[k] is the target minus the maxima of the last k parts. Its final entry,
			// 全部位法計, has a positive value only if even all the maxima together fall short.
			muryou.add(目法計);
			for(int i=最大法計.size()-1; i>=0; i--) {
				muryou.add(MHUtil.minus(muryou.get(muryou.size()-1), 最大法計.get(i)));
			}
			全部位法計 = muryou.get(muryou.size()-1);

			// The list is reversed so that 必須法計.get(i) is the target minus the maxima of the parts
			// after i. E.g. a target of 10 with later maxima summing to 7 requires 3 from parts 0
			// to i, and the last part must meet the full target.
			必須法計 = new ArrayList<>();
			for (int i = muryou.size()-2; i >= 0; i--) {//最後に加工したものはここから除く
				必須法計.add(muryou.get(i));
			}
		}
	}


	/**
	 * 空きスロット構成ごとの装飾品の最大法値計
	 */
	private void init必須P() {
		int 装飾品種類数 = 3;
		int 最大スロット = 7;

		珠最大 = new int[385][0];
		珠最大[0] = new int[目計.length];//装飾品なし
		int[][] アキコン = SimulatorUtil.getAkiCon(装飾品種類数,最大スロット-1);
		for(int[] i:アキコン) {
			int key = SimulatorUtil.akiConKey(i);
		    int[] result = new int[目計.length];
		    for(int j = 1;j < i.length;j++) {
		      SearchItems temp = decos.get(0).get(j);
		      for(int k = 0;k < result.length;k++) {
		        // Each entry is the sum, over slot sizes 1 to 3, of that size's slot count times
		        // the maximum of that size's table; e.g. two 3-slots and one 1-slot give 2×max3 +
		        // max1.
		        result[k] += temp.points法Max計[k] * i[j];
		      }
		    }
		    珠最大[key] = result;
		}
	}

	/**
	 * 候補のない部位があるか、全部位の最大でも目標に届かない場合はtrue
	 */
	private boolean isそもそもダメ() {
		for(SearchItems a : equips) {
			if(a==null || a.isEmpty()) {
				return true;
			}
		}
		for (int a : 全部位法計) {
			if(a>0) {
				return true;
			}
		}
		return false;
	}


}
