/*
 * Holds one decoration combination, split into body (dou) decorations and other decorations,
 * evaluated against a shared MHResult. It counts slots, renders the combination as text and
 * compares combinations by per-name counts. It also merges two combinations and totals crafting
 * materials on top of the MHResult's own material map. createSkills fills the cached skill set,
 * skill string, plus/minus counts, non-target skill list and point table. getHokaString,
 * getSkillString, getSkillTableData and the plus/minus getters therefore depend on createSkills
 * being called first; before that call, hoka is null and getHokaString throws
 * NullPointerException.
 */
package rendavex;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

import parser.Deco;
import parser.MHMaster;
import parser.Skill;

import util.MHNameUtil;
import util.MHSkillUtil;
import util.MHUIUtil;

/**
 * 装飾品の組み合わせを持つクラス
 */
public class MHDecoResult {
	/**
	 * Supplies skill points, search parameters and the base material map; getMargeInstance shares
	 * it rather than calling copy().
	 */
	private MHResult mhr;
	/** 胴装飾 */
	private Deco[] douDecos;
	/** 装飾玉 */
	private Deco[] otherDecos;
	/** スキルポイント一覧のテーブルデータ */
	private String[][] tabledata = null;
	/** スキル一覧 */
	private Set<Skill> skills = null;
	/** スキル一覧文字列 */
	private String skillString = null;
	/** プラススキル数 */
	private int plusSkill = 0;
	/** マイナススキル数 */
	private int minusSkill = 0;
	/** 狩で必須のパラメータ外のスキルマスタ */
	private List<Skill> hoka = null;

	/**
	 * 初期コンストラクタ
	 * @param mhr MHResult
	 */
	public MHDecoResult(MHResult mhr) {
		// Empty arrays rather than null, so the loops and isEmpty work with no null checks.
		this.mhr = mhr;
		douDecos = new Deco[0];
		otherDecos = new Deco[0];
	}
	
	/**
	 * コンストラクタ
	 * @param douDecos 胴装飾
	 * @param otherDecos 装飾玉
	 * @param mhr MHResult
	 */
	public MHDecoResult(Deco[] douDecos, Deco[] otherDecos, MHResult mhr) {
		this.mhr = mhr;
		this.douDecos = douDecos;
		this.otherDecos = otherDecos;
	}
	
	/**
	 * コピー
	 * @return 全く同じ内容のインスタンスを返す
	 */
	public MHDecoResult copy() {
		// The new instance gets the same deco array references and mhr.copy(), and createSkills
		// runs at once so its cached fields are already filled.
		MHDecoResult mhd = new MHDecoResult(douDecos, otherDecos, mhr.copy());
		mhd.createSkills();
		return mhd;
	}
	
	/**
	 * すべてのスロット数を算出する
	 * @return 合計スロット数
	 */
	public int getSlot(){
		// Sums each deco's slot size; for example, two decos of 1 and 2 slots give 3.
		int slot = 0;
		for(Deco d : this.douDecos){
			slot += d.slot;
		}
		for(Deco d : this.otherDecos){
			slot += d.slot;
		}
		return slot;
	}
	
	@Override
	public String toString(){
		if(this.isEmpty()){
			return "なし";
		}else{
			// The counts come from HashMaps, so the order of names in the text is not fixed; for
			// example, two A in the body and one B elsewhere give "A×2（胴）、B".
			Map<String, Integer> dou_map = this.getDouNameCountMap();
			Map<String, Integer> other_map = this.getOtherNameCountMap();
			StringBuilder b = new StringBuilder();
			for(String key : dou_map.keySet()){
				if(b.length() > 0){
					b.append("、");
				}
				b.append(key);
				Integer val = dou_map.get(key);
				// A count is appended only when it is greater than 1, so single decos show the
				// bare name.
				if(val.intValue() > 1){
					b.append("×");
					b.append(val);
				}
				b.append("（胴）");
			}
			for(String key : other_map.keySet()){
				if(b.length() > 0){
					b.append("、");
				}
				b.append(key);
				Integer val = other_map.get(key);
				if(val.intValue() > 1){
					b.append("×");
					b.append(val);
				}
			}
			return b.toString();
		}
	}
	
	public String toSimpleString(){
		if(this.isEmpty()){
			return "";
		}else{
			// Builds on toString: it strips 珠 and maps ×, 、, （ and ） to ASCII marks, so "A×2（胴）"
			// becomes "A*2[胴]" before the half-width conversion.
			String r = this.toString();
			r = r.replaceAll("珠", "");
			r = r.replaceAll("×", "*");
			r = r.replaceAll("、", ",");
			r = r.replaceAll("（", "[");
			r = r.replaceAll("）", "]");
			return MHNameUtil.toHankaku(r.toString());
		}
	}
	
	/**
	 * 胴装飾の名前 装飾品の個数 マップを取得します
	 * @return 名前 個数 マップ
	 */
	private Map<String, Integer> getDouNameCountMap(){
		Map<String, Integer> result = new HashMap<>();
		for(Deco d : this.douDecos){
			String name = d.name;
			if(result.containsKey(name)){
				result.put(name, result.get(name) + 1);
			}else{
				result.put(name, 1);
			}
		}
		return result;
	}
	
	/**
	 * 装飾玉の名前 装飾品の個数 マップを取得します
	 * @return 名前 個数 マップ
	 */
	private Map<String, Integer> getOtherNameCountMap(){
		Map<String, Integer> result = new HashMap<>();
		for(Deco d : this.otherDecos){
			String name = d.name;
			if(result.containsKey(name)){
				result.put(name, result.get(name) + 1);
			}else{
				result.put(name, 1);
			}
		}
		return result;
	}
	
	/**
	 * 全部の名前 装飾品の個数 マップを取得します
	 * @return 名前 個数 マップ
	 */
	public Map<String, Integer> getAllNamesCountMap(){
		// Body and other decos go into one map, so a name found in both arrays has its counts
		// summed.
		Map<String, Integer> result = new HashMap<>();
		for(Deco d : this.douDecos){
			String name = d.name;
			if(result.containsKey(name)){
				result.put(name, result.get(name) + 1);
			}else{
				result.put(name, 1);
			}
		}
		for(Deco d : this.otherDecos){
			String name = d.name;
			if(result.containsKey(name)){
				result.put(name, result.get(name) + 1);
			}else{
				result.put(name, 1);
			}
		}
		return result;
	}
	
	/**
	 * 判定対象の装飾品をすべて自分が含んでいるかを判定します
	 * @param mhr 判定対象
	 * @return 判定対象の装飾品をすべて同数以上含んでいる場合はtrue
	 */
	public boolean isKai(MHDecoResult mhr){
		// True when this combination holds every deco of mhr at least as many times; {A:2,B:1}
		// covers {A:1} but not {C:1}.
		return isKai(this.getAllNamesCountMap(), mhr.getAllNamesCountMap());
	}

	/**
	 * lessMapの各装飾品がallMapに同数以上含まれているかを判定します
	 * @param allMap 全体
	 * @param lessMap 部分
	 * @return すべて含まれている場合は true
	 */
	public static boolean isKai(Map<String, Integer> allMap, Map<String, Integer> lessMap){
		// An empty lessMap passes every check, so the result is true.
		for(String key : lessMap.keySet()){
			if(!allMap.containsKey(key)){
				return false;
			}
			Integer v1 = allMap.get(key);
			Integer v2 = lessMap.get(key);
			if(v1.intValue() < v2.intValue()){
				return false;
			}
		}
		return true;
	}
	
	/**
	 * @return dou DecoArray
	 */
	public Deco[] getDouDecos() {
		return douDecos;
	}

	/**
	 * @return other DecoArray
	 */
	public Deco[] getOtherDecos() {
		return otherDecos;
	}
	
	/**
	 * @return otherとdouのDecoArray
	 */
	public Deco[] getAllDecos() {
		// Body decos come first, then the other decos.
		Deco[] arr = new Deco[douDecos.length + otherDecos.length];
		System.arraycopy(douDecos, 0, arr, 0, douDecos.length);
		System.arraycopy(otherDecos, 0, arr, douDecos.length, otherDecos.length);
		return arr;
	}
	
	public Set<Deco> getMargeDecos() {
		// The set is ordered and deduplicated by name, so it keeps one deco per name, the first
		// one added.
		Set<Deco> set = new TreeSet<>(new Comparator<Deco>(){
			@Override
			public int compare(Deco o1, Deco o2) {
				return o1.name.compareTo(o2.name);
			}			
		});
		for(Deco d : douDecos) {
			set.add(d);
		}
		for(Deco d : otherDecos) {
			set.add(d);
		}
		return set;
	}
	
	/**
	 * 胴装飾で得られるポイントを返します
	 * @param k 計算するスキル
	 * @return 装飾品ポイント
	 */
	public int getDouPoint(Skill k){
		// Adds each body deco's points for the skill's kei; getPoint does the same over the other
		// decos only.
		int i = 0;
		for(Deco d : this.douDecos){
			i = i + d.getPoint(k.kei);
		}
		return i;
	}
	
	/**
	 * 装飾玉で得られるポイントを返します
	 * @param k 計算するスキル
	 * @return 装飾品ポイント
	 */
	public int getPoint(Skill k){
		int i = 0;
		for(Deco d : this.otherDecos){
			i = i + d.getPoint(k.kei);
		}
		return i;
	}
	
	public MHDecoResult getMargeInstance(MHDecoResult mhd){
		// Concatenates the arrays with this instance's decos first and keeps this.mhr; the new
		// instance has not run createSkills.
		Deco[] newDouDecos = new Deco[this.douDecos.length + mhd.douDecos.length];
		System.arraycopy(this.douDecos, 0, newDouDecos, 0, this.douDecos.length);
		System.arraycopy(mhd.douDecos, 0, newDouDecos, this.douDecos.length, mhd.douDecos.length);
		Deco[] newOtherDecos = new Deco[this.otherDecos.length + mhd.otherDecos.length];
		System.arraycopy(this.otherDecos, 0, newOtherDecos, 0, this.otherDecos.length);
		System.arraycopy(mhd.otherDecos, 0, newOtherDecos, this.otherDecos.length, mhd.otherDecos.length);
		MHDecoResult newMHD = new MHDecoResult(newDouDecos, newOtherDecos, this.mhr);
		return newMHD;
	}

	/**
	 * @return 空か否か(装飾品がなしの場合)
	 */
	public boolean isEmpty(){
		if(this.douDecos.length == 0 && this.otherDecos.length == 0){
			return true;
		}else{
			return false;
		}
	}
	
	/**
	 * @return 装飾品の合計個数
	 */
	public int size(){
		return this.douDecos.length + this.otherDecos.length;
	}
	
	/**
	 * スキル関連を作成する
	 */
	public void createSkills() {
		// 得られるスキルの種類と総計ポイントを取得
		int[][] arr = this.mhr.getSkillPoints(this);
		
		// スキル表記の作成
		this.skills = this.getSkillSet();
		this.skillString = MHSkillUtil.toString(this.skills);
		this.plusSkill = 0;
		this.minusSkill = 0;
		// hoka collects skills for which mhr.param.isTarget is false; every skill counts as either
		// minus or plus.
		this.hoka = new ArrayList<>();
		for(Skill s: this.skills){
			if(!this.mhr.param.isTarget(s)) {
				this.hoka.add(s);
			}
			if(s.isMinus()){ 
				this.minusSkill ++; 
			} else {
				this.plusSkill++;
			}
		}
		
		// ポイントの降順にソート
		Arrays.sort(arr, new Comparator<int[]>() {
			@Override
			public int compare(int[] o1, int[] o2) {
				if(o1[1] < o2[1]){
					return 1;
				} else if(o1[1] > o2[1]){
					return -1;
				} else {
					return 0;
				}
			}
		});
		// 名前とポイントのセットにする
		List<String[]> set = new ArrayList<>();
		for(int i=0; i<arr.length; i++){
			// Rows hold a kei index at 0 and points at 1; rows with a negative index are skipped.
			if(arr[i][0] >= 0){
				set.add(new String[] {MHMaster.KEI_NAME.get(arr[i][0]), Integer.toString(arr[i][1])});
			}
		}
		// 二つずつのセットにする
		this.tabledata = new String[(set.size()+1)/2][4];
		for(int i=0; i<this.tabledata.length; i++){
			this.tabledata[i][0] = set.get(i*2)[0];
			this.tabledata[i][1] = set.get(i*2)[1];
			if(i*2+1 < set.size()){
				this.tabledata[i][2] = set.get(i*2+1)[0];
				this.tabledata[i][3] = set.get(i*2+1)[1];
			}
		}
	}
	
	/**
	 * 狩で必須スキル以外のスキル名一覧を取得します
	 * @return スキル名一覧 （null不可）
	 */
	public String getHokaString() {
		StringBuilder sb = new StringBuilder();
		// Joins the menu names with a full-width space; an empty hoka gives "".
		for (Skill s:this.hoka) {
			if(sb.length() != 0) {
				sb.append("　");
			}
			sb.append(s.getMenuName());
		}
		return sb.toString();
	}
	
	public Set<Skill> getSkillSet() {
		// Recomputed from mhr on every call, unlike the skills field cached by createSkills.
		return this.mhr.getSkillList(this);
	}
	
	public String getSkillString() {
		return this.skillString;
	}
	
	public String[][] getSkillTableData() {
		return this.tabledata;
	}
	
	/**
	 * 素材Aの名前と個数のマップを取得します
	 * @return 装飾品を構成する素材Aと装飾玉素材Aの 素材名 個数 マップ
	 */
	public Map<String, Integer> getSozaiAMap(){
		// Starts from the map returned by mhr.getSozaiAMap() and adds each deco's material-A
		// amounts under its material name; X:2 plus a deco needing X:1 gives X:3.
		Map<String, Integer> map = this.mhr.getSozaiAMap();
		Deco[] decos = this.getAllDecos();
		for(Deco d : decos){
			for(int[] sozai : d.getSozaiA()){
				String name = MHMaster.SOZAI.get(sozai[0]);
				int num = sozai[1];
				if(map.containsKey(name)){
					map.put(name, map.get(name) + num); 
				}else{
					map.put(name, num);
				}
			}
		}
		return map;
	}
	
	/**
	 * 素材Bの名前と個数のマップを取得します
	 * @return 装飾品を構成する素材Aと装飾玉素材Bの 素材名 個数 マップ
	 */
	public Map<String, Integer> getSozaiBMap(){
		// Uses the same material-A base as getSozaiAMap, then adds each deco's material-B amounts.
		Map<String, Integer> map = this.mhr.getSozaiAMap();
		Deco[] decos = this.getAllDecos();
		for(Deco d : decos){
			for(int[] sozai : d.getSozaiB()){
				String name = MHMaster.SOZAI.get(sozai[0]);
				int num = sozai[1];
				if(map.containsKey(name)){
					map.put(name, map.get(name) + num); 
				}else{
					map.put(name, num);
				}
			}
		}
		return map;
	}
	
	/**
	 * 装飾素材の文字列を取得します
	 * @return 装飾素材を構成する文字列
	 */
	public String getSozaiString(){
		StringBuilder b = new StringBuilder();
		// The material-B section is nested inside the material-A check, so it appears only when
		// the material-A section does.
		if(this.isDecoSozaiA()){
			b.append("【合計素材１】\n");
			b.append(MHUIUtil.formatSozai2(this.getSozaiAMap()));
			b.append("\n--------------------");

			if(this.isDecoSozaiB()){
				b.append("\n【合計素材２】\n");
				b.append(MHUIUtil.formatSozai2(this.getSozaiBMap()));
				b.append("\n--------------------");
			}
		}
		return b.toString();
	}
	
	/**
	 * 素材Aが必要か否か
	 * @return 必要な場合はtrue
	 */
	public boolean isDecoSozaiA(){
		// Checks only the MHResult's base map, not the decos' own material-A lists.
		return !this.mhr.getSozaiAMap().isEmpty();
	}
	
	/**
	 * 素材Bが必要か否か
	 * @return 必要な場合はtrue
	 */
	public boolean isDecoSozaiB(){
		// Returns true at the first deco with any material-B entry.
		for(Deco d : this.getAllDecos()){
			if(d.getSozaiB().length != 0){
				return true;
			}
		}
		return false;
	}

	/**
	 * @return plusSkill
	 */
	public int getPlusSkill() {
		return plusSkill;
	}

	/**
	 * @return minusSkill
	 */
	public int getMinusSkill() {
		return minusSkill;
	}
	
	public MHResult getMHResult() {
		return this.mhr;
	}
}
