/*
 * Keeps skill trees keyed by id in a `TreeMap`, so iteration and the name arrays follow ascending
 * id. `subset` makes new `Kei` objects holding all skills but only the decorations that pass the
 * rarity and exclusion checks. Trees of the wrong type are skipped. Minus decorations and maxima
 * are not copied, so `init` must run on a subset before its `getMax` values mean anything.
 */
package parser;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.TreeMap;

import rendavex.SearchParam;

public class KeiBlock implements Iterable<Kei>{
    private TreeMap<Integer, Kei> keis = new TreeMap<Integer, Kei>();

    @Override
    public Iterator<Kei> iterator() {
        return keis.values().iterator();
    }

    public KeiBlock subset(SearchParam param){
        KeiBlock block = new KeiBlock();
        for(Kei kei : keis.values()){
            // Type不一致の場合はすっ飛ばす
            if(!param.isType(kei)) continue;
            // 必要な情報だけ取り出して整理する
            Kei newKei = new Kei(kei.id, kei.name);
            for(Skill skill : kei.skills){
                newKei.add(skill);
            }
            for(Deco deco : kei.decos){
                if(!param.isRare(deco) || !param.isNotJyogai(deco)) continue;
                newKei.add(deco);
            }
            block.add(newKei);
        }
        return block;
    }
    public void add(Kei kei){
        // An existing tree with the same id is replaced.
        keis.put(kei.id, kei);
    }
    public Kei get(int id){
        return keis.get(id);
    }
    public Kei get(String keiName){
		// Ids are positions in `MHMaster.KEI_NAME`. An unknown name gives null.
		int id = MHMaster.KEI_NAME.indexOf(keiName);
		if(id < 0) return null;
        return keis.get(id);
    }

    public void init(){
        for(Kei kei : keis.values()){
            kei.initMaxSlot();
        }
    }

    // すべての系統配列を返す
    public String[] getKeiNameArray(){
        String[] names = new String[keis.size()];
        int i = 0;
        for(Kei kei : keis.values()){
            names[i++] = kei.name;
        }
        return names;
    }

    // 護石用にすべての系統名の配列を返す
    public String[] getCharmKeiNameArray(){
        // Builds the same ascending-id name list as `getKeiNameArray`.
        List<String> list = new ArrayList<String>();
        for(Kei kei : keis.values()){
            list.add(kei.name);
        }
        return list.toArray(new String[0]);
    }
}
