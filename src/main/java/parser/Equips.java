/*
 * Keeps the equipment of one part. It is built either from a CSV, with an empty entry first and
 * then one item per line, or as four weapon entries for slot counts 0–3. `subset` filters by
 * `SearchParam` in one of three modes: narrowing, grouping (`matome`) or plain target filtering.
 * In grouping mode, untracked items are folded into shared per-slot `AnyEquip` entries that carry
 * the highest defense seen. `getAnyEquip` lists the concrete items behind such an entry.
 * `getPointList` turns each entry into a kind code followed by its points for the searched skills.
 */
package parser;

import common.AnyEquip;
import common.BukiEquip;
import common.MHConst;
import common.MHFileReader;
import common.NullEquip;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.TreeSet;

import rendavex.SearchParam;

public class Equips extends ArrayList<Equip>{
    /* まとめ装備用　スロット数ごとの防御力最大値 */
    private int[] anyEquipDefense = new int[4];
    private boolean isBuki = false;
    public Equips(List<Equip> list){
        super(list);
    }

    public Equips(){}
    public Equips(int type){
        for(int i = 0 ; i <= 3 ; i++){
            this.add(new BukiEquip(i));
        }
        // Weapon lists are never grouped in `subset`.
        this.isBuki = true;
    }
    public Equips(String csv){
        String line = null;
        try{
            // Added before reading, so the list starts with an empty entry even if the file fails.
            // On an exception, the lines already parsed stay, and `line` holds the text that
            // failed.
            this.add(new NullEquip());

            List<String> lines = MHFileReader.readFile(csv);
            for(int i = 0 ; i < lines.size() ; i++){
                line = lines.get(i);
                this.add(new Equip(line));
            }
        }
		catch(Exception e){
			System.out.println(csv +"が上手く読めなかったよ"+ line);
			e.printStackTrace();
        }
    }
    public Equips subset(SearchParam param){
        Equips result = new Equips();
        // Narrowing mode takes precedence over grouping and plain filtering.
        if(param.siboParam != null){
            for(Equip equip: this){
                if(param.isSiboTarget(equip)){
                    result.add(equip);
                }
            }
            return result;
        }
        // まとめ計算の場合
        if(!isBuki && param.matome){
            for(Equip equip : this){
                // まとめ対象
                if(param.isTarget(equip)){
                    if(equip.isNull() || param.isSkill(equip)){
                        result.add(equip);
                    }
                    // 固定装備の場合装備品をそのまま渡す
                    else if(param.isKotei(equip)){
                        result.add(equip);
                    }
                    // それ以外はスロット数ごとのまとめ装備に置き換える
                    else{

                        int slotIdx = equip.slot;
                        // This is a shared object from `MHConst.ANY_EQUIP`, so setting its
                        // `defense` changes it for every list that holds it.
                        AnyEquip anyEquip = MHConst.ANY_EQUIP[equip.bui][slotIdx];
                        // 倍化チェック
                        if(slotIdx == 0 && !equip.isBaika()) continue;
                        // 防御が低い防具は無視
                        if(result.anyEquipDefense[slotIdx] == 0){
                            result.add(anyEquip);
                            anyEquip.defense = equip.defense;
                            result.anyEquipDefense[slotIdx] = equip.defense;
                        }
                        else if(result.anyEquipDefense[slotIdx] < equip.defense){
                            anyEquip.defense = equip.defense;
                            result.anyEquipDefense[slotIdx] = equip.defense;
                        }
                    }
                }
            }
            return result;
        }
        for(Equip equip: this){
            if(param.isTarget(equip)){
                result.add(equip);
            }
        }
        return result;
    }

    public Equips getAnyEquip(SearchParam param, AnyEquip anyEquip){
        Equips result = new Equips();
        // Orders by defense descending, then total resistance descending, then name. The `TreeSet`
        // treats a zero comparison as a duplicate, so items equal in all three keep only one.
        TreeSet<Equip> set = new TreeSet<Equip>(new Comparator<Equip>(){
			@Override
			public int compare(Equip o1, Equip o2) {
                if(o1.defense > o2.defense) return -1;
                if(o1.defense < o2.defense) return 1;
                if(o1.getTotalTaisei() > o2.getTotalTaisei()) return -1;
                if(o1.getTotalTaisei() < o2.getTotalTaisei()) return 1;
	            return o1.name.compareTo(o2.name);
            }
        });
        for(Equip equip: this){
            // 取り扱い対象外は除外
            if(!param.isTarget(equip)) continue;
            // 空装備は除外
            if(equip.isNull()) continue;
            // 取り扱いスキルを持つ装備も除外
            if(param.isSkill(equip)) {
                continue;
            }
            // 固定装備も除外
            if(param.isKotei(equip)) continue;

            // A baika `AnyEquip` collects every baika item regardless of slot count.
            if(anyEquip.isBaika()){
                // 倍化の場合は倍化防具に限定
                if(equip.isBaika()){
                    set.add(equip);
                }
            }
            else{
                // それ以外は対応スロットの防具に限定
                if(anyEquip.slot == equip.slot){
                    set.add(equip);
                }
            }
        }

        result.addAll(set);
        return result;
    }

    /**
     * 装備リストの各装備に対応するポイントを渡す
     * [インデックス][ポイント一覧]
     * @param param 検索条件
     * @return 先頭にスロット情報を持つポイント一覧
     */
    public int[][] getPointList(SearchParam param){
        // Column 0 is the kind code and the remaining columns follow `param.keis`. Example: a
        // 2-slot item with points 3 and 0 for two searched skills gives {2, 3, 0}. An empty entry
        // starts with -99 and a baika item with -98.
        int[][] pList = new int[size()][param.keis.length+1];
        for(int i = 0 ; i < pList.length ; i++){
            Equip equip = get(i);

            // 空装備は専用の値
            if(equip.isNull()){
                pList[i][0] = Item.NULL_ITEM;
            }
            // 倍化防具も専用の値で区別する
            else if(equip.isBaika()){
                pList[i][0] = Item.BAIKA_ITEM;
            }
            // 通常は空きスロット数
            else{
                pList[i][0] = equip.slot;
            }
			int[] points = equip.getSkillPoint(param);
            int offset = 1;
            System.arraycopy(points, 0, pList[i], offset, points.length);
        }
        return pList;
    }
    /**
     * Linear scan. Returns the first entry with that name, or null.
     */
    public Equip get(String name){
        for(Equip equip: this){
            if(equip.name.equals(name)){
                return equip;
            }
        }
        return null;
    }
}
