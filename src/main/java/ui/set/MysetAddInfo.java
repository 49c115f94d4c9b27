package ui.set;

import common.MHConst;

/**
 * 装備セット用の情報クラスです。
 *
 */
public class MysetAddInfo {
	
	/** タイプ */
	public int type;
	
	/** 性別 */
	public int sex;
	
	/** セット名 */
	public String name;
	
	/** メモ */
	public String memo;
	
	/**
	 * データをメモリに保持するクラスを生成します。
	 * @param type タイプ
	 * @param sex 性別
	 * @param name セット名
	 * @param memo メモ書き
	 */
	public MysetAddInfo(int type, int sex, String name, String memo){
		this.type = type;
		this.sex = sex;
		this.name = name;
		this.memo = memo;
	}
	
	public String getTypeString(){
		// Returns only the first character of the type name; type must be a valid index into
		// MHConst.TYPE_NAME.
		return MHConst.TYPE_NAME[this.type].substring(0, 1);
	}
	
	public String getSexString(){
		// Same rule as getTypeString, using sex as the index into MHConst.SEX_NAME.
		return MHConst.SEX_NAME[this.sex].substring(0, 1);
	}
}
