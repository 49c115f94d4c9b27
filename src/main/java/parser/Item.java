/*
 * Base data for an item: its name, slot count, skill points stored as [skill index, points] pairs,
 * ranks, rarity and materials. Subclasses fill these from split CSV fields through `setKeis` and
 * `setSozai`. `setSozai` registers unseen material names in the shared `MHMaster.SOZAI` list and
 * stores their positions in it. The query methods look up points by skill index, and the string
 * methods render skills, materials and ranks for display.
 */
package parser;

import common.Rank;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

import rendavex.SearchParam;

import util.MHNameUtil;

public abstract class Item {
    /**
     * Negative so they can never equal a slot count or a list index. They appear as kind codes and
     * as the baika skill marker.
     */
    public static final int NULL_ITEM = -99;
    public static final int BAIKA_ITEM = -98;
    // 名前
    public String name;
    // 空きスロット数[空],[1],[2],[3]
    public int slot = 0;
    /*
     * スキルの配列を持つ配列
     * [0]=スキル idx
     * [1]=スキルポイント
     */
    public int[][] keis = new int[0][0];
    /*
     * スキルが倍加スキル(胴系統倍加Only)の場合は
     * 倍加スキルを持つ防具とみなす
     */
    public boolean baika = false;
    // 狩人ランク
    public Rank hunterRank = new Rank(99);
    // 村ランク
    public Rank villageRank = new Rank(99);
    // レア度
    public int rare = 0;
    /**
     * 素材
     * 0..Aランク素材
     * 1..Bランク素材
     */
    public int[][][] sozai = new int[2][0][0];
    // 全素材のインデックス
    public Set<Integer> allSozai = new TreeSet<Integer>();


    // データ列から系統とポイントを読み込む
    protected void setKeis(String[] datas, int start, int end){
        List<int[]> list = new ArrayList<int[]>();
        // Reads fields in name/point pairs from `start` to `end`. A pair whose name is blank or
        // "なし" is skipped.
        for(int j = start ; (j < end) && (j < datas.length) ; ){
            String kei   = datas[j++].trim();
            String point = datas[j++].trim();
            if(kei.equals("なし") || kei.length() == 0) continue;
            // A doubling skill is stored as the pair (-98, -98) and sets `baika`. The loop then
            // stops, so any later pairs in the row are ignored.
            if (kei.matches("胴系統倍加|胴系統倍化|胴系統複製")){
                list.add(new int[]{BAIKA_ITEM, BAIKA_ITEM});
                this.baika = true;
                break;
            }
            // Unknown names are logged and skipped, so every stored index is a position in
            // `MHMaster.KEI_NAME`. A non-numeric point throws `NumberFormatException`.
            if(MHMaster.KEI_NAME.indexOf(kei) < 0){
                System.out.println(name +"の["+ kei +"]は未登録");
                continue;
            }

            list.add(new int[]{MHMaster.KEI_NAME.indexOf(kei), Integer.parseInt(point)});
        }
        keis = list.toArray(new int[0][0]);
    }

    public List<String> getKeiList(){
        List<String> result = new ArrayList<String>();
        for(int j = 0 ; j < keis.length ; j++){
            int keiIdx = keis[j][0];

            // Display stops at the first marker entry.
            if( keiIdx == Item.BAIKA_ITEM ){
                result.add("　胴系統倍化");
                break;
            }

            if(keiIdx == Item.NULL_ITEM){
                result.add("　なし");
                break;
            }

            String keiName = MHMaster.KEI_NAME.get(keiIdx);
            int pt = keis[j][1];

            // A `checkSkill` result of 1 shows ◎, -1 shows ×, and 0 shows a blank. The name is
            // padded to five full-width characters, and non-negative points get a plus sign, so 0
            // prints as +0 and -3 as -3.
            int st = MHMaster.ALLKEI.get(keiIdx).checkSkill(pt);
            String matome = (st > 0) ? "◎" : ((st < 0) ? "×" : "　");
            StringBuilder sb = new StringBuilder();
            sb.append(matome).append(MHNameUtil.padRight(keiName, '　', 5));
            sb.append(" ");
            if(pt >= 0) sb.append("+");
            sb.append(pt);
            result.add(sb.toString());
        }
        return result;
    }

    /**
	 * 防具のスキルポイントを配列で取得する
	 * @param param 検索条件
	 * @return 検索対象の系統ごとのポイント
	 */
    public int[] getSkillPoint(SearchParam param){
		int[] points = new int[param.keis.length];
		for(int k = 0 ; k < points.length ; k++){
			// Results follow the order of `param.keis`; a skill the item lacks gives 0.
			points[k] = this.getPoint(param.keis[k]);
		}
		return points;
    }

	/**
	 * 防具のスキルポイントを取得する
	 * @param keiIdx 系統のインデックス
	 * @return ポイント、持たない場合は0
	 */
	public int getPoint(int keiIdx) {
        for(int i = 0 ; i < keis.length ; i++){
            if(keis[i][0] == keiIdx){
                return keis[i][1];
            }
        }
        return 0;
    }
    /**
     * True if any target index is present, whatever its sign. `containsPlusKei` below counts only
     * zero or positive points.
     */
    public boolean containsKei(int[] targets){
        for(int i = 0 ; i < targets.length ; i++){
            for(int j = 0 ; j < keis.length ; j++){
                if(targets[i] == keis[j][0]){
                    return true;
                }
            }
        }
        return false;
    }
    public boolean containsPlusKei(int[] targets){
        for(int i = 0 ; i < targets.length ; i++){
            for(int j = 0 ; j < keis.length ; j++){
                if(targets[i] == keis[j][0] && keis[j][1] >= 0){
                    return true;
                }
            }
        }
        return false;
    }
    public int[] getTargetPoints(int[] targets){
        // Aligned with `targets`; an absent skill leaves 0.
        int[] ret = new int[targets.length];
        for(int i = 0 ; i < targets.length ; i++){
            for(int j = 0 ; j < keis.length ; j++){
                if(targets[i] == keis[j][0]){
                    ret[i] = keis[j][1];
                    break;
                }
            }
        }
        return ret;
    }
    // 登録されている素材のインデックス列を読んで、登録する
    protected void setSozai(String[] datas, int offset){
        // The eight fields after `offset` (up to four name/count pairs) are rank A materials, and
        // the rest to the end are rank B/C. `allSozai` is rebuilt from both groups' indices.
        sozai = new int[2][0][0];
        // ランクA素材
        sozai[0] = setSozai(datas, offset, offset + 8);
        // BC素材
        sozai[1] = setSozai(datas, offset + 8, datas.length);
        allSozai.clear();
        for(int[][] all : sozai){
            for(int[] a : all){
                allSozai.add(a[0]);
            }
        }
    }
    // データ列から素材のインデックスと個数の配列を返す
    private int[][] setSozai(String[] datas, int start, int end){
        List<int[]> list = new ArrayList<int[]>();
        // Stopping one field before the end guarantees a count field can follow a name.
        for(int i = start ; (i < end) && i < datas.length-1 ; ){
            // Names are converted to full-width letters before lookup, so half-width variants map
            // to the same entry.
            String zairyou = MHNameUtil.toZenAlpha(datas[i++].trim());
            if(zairyou.length() == 0) continue;
            String kosu = datas[i++].trim();
            if(!MHMaster.SOZAI.contains(zairyou)){
                MHMaster.SOZAI.add(zairyou);
            }
            list.add(new int[]{MHMaster.SOZAI.indexOf(zairyou), Integer.parseInt(kosu)});
        }
        return list.toArray(new int[0][0]);
    }
	// ランクA素材の素材配列を返す
	public int[][] getSozaiA(){
	    // An empty group returns a new `int[0][2]` instead of the stored array.
	    if(sozai[0].length == 0) return new int[0][2];
		return sozai[0];
	}

	// ランクBC素材の素材配列を返す
	public int[][] getSozaiB(){
	    if(sozai[1].length == 0) return new int[0][2];
		return sozai[1];
	}

	public String getSozaiAString(){
		if(sozai[0].length == 0) return "";
		return getSozaiString(getSozaiA(), "【素材A】\n");
	}

	public String getSozaiBString(){
		if(sozai[1].length == 0) return "";
		return getSozaiString(getSozaiB(), "【素材B】\n");
	}

    /**
     * 素材配列を受取り、素材配列の文字列化を返す
     * @param sozais 素材のインデックスと個数の配列
     * @param ranks 先頭に付ける見出し
     * @return 素材一覧の文字列
     */
    public static String getSozaiString(int[][] sozais, String ranks){
		// Output is the heading, then one "name count" line per material. The final delete removes
		// only the trailing newline.
		StringBuilder sb = new StringBuilder(ranks);
		for(int[] s : sozais){
			String sozaiName = MHMaster.SOZAI.get(s[0]);
			sb.append(sozaiName);
			sb.append(" ");
			sb.append(s[1]);
			sb.append("\n");
		}
		if(sb.length() > 0){
			sb.delete(sb.length()-1, sb.length());
		}
		return sb.toString();
    }
    // スキルのStringRepを返す
    public String toSkillString(){
        StringBuilder sb = new StringBuilder();
        // Because the slot count is written first, every skill gets a leading comma. Example: slot
        // 2 with one skill at 3 points gives "2,<name>=3".
        sb.append(slot);
        for(int[] kei : keis){
            if(sb.length() > 0){
				sb.append(",");
            }
			sb.append(kei[0] == BAIKA_ITEM ? "胴系統倍化" : MHMaster.KEI_NAME.get(kei[0]));
			sb.append("=").append(kei[1]);
        }
		return sb.toString();
	}

    /**
     * ランクの文字列化を返す
     * @return ランクの文字列
     */
	public String getRankString(){
        StringBuilder sb = new StringBuilder();
        // A rank marked impossible is left out, parts are joined with ／, and the result always
        // ends with a full-width space.
        if(!hunterRank.isImpossible()){
            sb.append(MHNameUtil.toHankaku(hunterRank.getHunterRankName()));
        }
        if(!villageRank.isImpossible()){
            if(sb.length() > 0) sb.append("／");
			sb.append(MHNameUtil.toHankaku(villageRank.getVillageRankName()));
        }
		if(isEvent()){
			if(sb.length() > 0) sb.append("／");
			sb.append("イベント");
		}

        sb.append("　");
        return sb.toString();
    }

	/**
	 * イベント装備か判定する
	 * @return イベント装備ならtrue
	 */
	private boolean isEvent(){
		// With no "イベント" filter entry, nothing counts as an event item.
		int eventIdx = MHMaster.FILTER_NAME_LIST.indexOf("イベント");
		if(eventIdx < 0) return false;
		String eventRegex = MHMaster.FILTER_REGEX_LIST.get(eventIdx);
		String sozaiRegex = null;
		// The filter may read "nameRegex@materialRegex". A match on the name, or on any material
		// of either group, marks an event item.
		if(eventRegex.contains("@")){
			String[] strs = eventRegex.split("@");
			eventRegex = strs[0];
			sozaiRegex = strs[1];
		}

		// 装備名によるイベント装備
		if(this.name.matches(eventRegex)) return true;

		// 素材で判定
		if(sozaiRegex != null){
            for(int[][] all : sozai){
                for(int[] a : all){
					String sozaiName = MHMaster.SOZAI.get(a[0]);
					if(sozaiName.matches(sozaiRegex)) return true;
				}
			}
		}

		return false;
	}
}
