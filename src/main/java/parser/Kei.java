/*
 * Models one skill tree: its skills sorted by point, its decorations sorted by slot and then by
 * points, and the best points reachable per decoration slot count. `initMaxSlot` fills those
 * maxima. `max` starts at zero, so `getMax`, `getMaxPoint` and `getTugiSkill` need it to run
 * first. `getTugiSkill` combines a result's current points with its empty slots to decide whether
 * the next skill up is reachable.
 */
package parser;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.TreeSet;

import rendavex.MHDecoResult;
import rendavex.MHResult;

public class Kei {
    // 系統のID
    public int id;
    // 系統の名前
    public String name;
    // スキルのTreeSet
    public TreeSet<Skill> skills = new TreeSet<Skill>(new SkillComp());
    // 検索で取扱う装飾品のみ保存、取扱わないものは不要
    public TreeSet<Deco> decos = new TreeSet<Deco>(new DecoComp());
    // マイナスポイントの装飾品
    public TreeSet<Deco> minulDecos = new TreeSet<Deco>(new DecoComp());
    // スロット数ごとの最大ポイント
    private int[] max = new int[4];

    /**
     * Skills with equal points compare as equal, so the `TreeSet` keeps only the first one added.
     */
    private class SkillComp implements Comparator<Skill>{
        @Override
        public int compare(Skill a, Skill b) {
            if(a.point > b.point) return 1;
            if(a.point < b.point) return -1;
            return 0;
        }
    }
    private class DecoComp implements Comparator<Deco>{
        @Override
        public int compare(Deco a, Deco b) {
            if(a.slot > b.slot) return 1;
            if(a.slot < b.slot) return -1;
            // Points are compared for this tree's `id` only.
            if(a.getPoint(id) > b.getPoint(id)) return 1;
            if(a.getPoint(id) < b.getPoint(id)) return -1;
            return a.name.compareTo(b.name);
        }
    }


    public Kei(int id, String name){
        this.id = id;
        this.name = name;
    }
    public void add(Skill skill){
        skills.add(skill);
    }
    public void add(Deco deco){
        decos.add(deco);
    }
    public void addMinusDeco(Deco deco){
        minulDecos.add(deco);
    }
    // 各スロット数からKeiの最大ポイントを取得
    public int getMax(int idx){
        return max[idx];
    }
    public void initMaxSlot(){
        for(int slot = 0 ; slot < 4 ; slot++){
            search(0, 0, 0, new DecoBlock(new ArrayList<Deco>(decos)), slot);
        }
    }
    /**
     * Depth-first search over decoration combinations with repetition, since recursion restarts at
     * `i`, while total slots stay within `slot`. Example: a 1-slot +1 and a 2-slot +3 with `slot`
     * 3 give 1+1+1=3 and 1+3=4, so `max[3]` becomes 4.
     */
    private void search(int idx, int slotCount, int pt, DecoBlock decos, int slot){
        for(int i = idx ; i < decos.size() ; i++){
            Deco deco = decos.get(i);
            int sl = slotCount + deco.slot;
            if(slot < sl ) continue;
            int nxtPoint = pt + deco.getPoint(id);
            if(max[slot] < nxtPoint){
                max[slot] = nxtPoint;
            }
            search(i, sl, nxtPoint, decos, slot);
        }
    }
    // 現在のポイントから到達可能な次のスキルを返す
    public Skill getTugiSkill(MHResult result, MHDecoResult decoResult){
        EmptySlot e = result.getEmptySlot();
        e.set(decoResult);
        int reqPoint = result.getPoint(id, decoResult);
        Skill tugiSkill = null;
        // Skills iterate in ascending point order, so this finds the lowest skill above the
        // current points.
        for(Skill skill : skills){
            if(skill.getRequirePoint() > reqPoint){
                tugiSkill = skill;
                break;
            }
        }
        // これより上のスキルがない場合は次のスキルはない
        if(tugiSkill == null) return null;
        // 次のスキルに達しうることが不可能ならば適応不可
        if(tugiSkill.getRequirePoint() - reqPoint > getMaxPoint(e)){
            return null;
        }
        return tugiSkill;
    }

    /**
     * 指定スキルより低い、ポイントが正のスキル一覧を求める
     * @param current 基準のスキル
     * @return 該当するスキル一覧
     */
    public List<Skill> getKaiSkills(Skill current){
        List<Skill> ret = new ArrayList<Skill>();
        for(Skill skill : skills){
            if(skill.point > 0 && skill.point < current.point){
                ret.add(skill);
            }
        }
        return ret;
    }
    // 空き装飾品スロットで得ることが出来るポイントを計算
    public int getMaxPoint(EmptySlot e){
        // Adds the best points for each kind of empty slot. The one-slot count is reduced by
        // `oneDeco`, and the `dou` term is multiplied by `baikaCount + 1`.
        return (e.dou * getMax(e.dou)) * (e.baikaCount + 1)
            + (getMax(1) * (e.aki[0] - e.oneDeco))
            + ( getMax(2) * e.aki[1] )
            + ( getMax(3) * e.aki[2] );
    }
    public DecoBlock getDecoBlock(){
        return new DecoBlock(new ArrayList<Deco>(decos));
    }
    // 達成済みか、達成不可能か達成 = 1 未達成可能 = 0 達成不可能 = -1
    public int checkSkill(int pt){
        // Returns on the first skill that decides the answer, in ascending order. Example: with
        // skills -10, 10 and 15, pt 12 gives 1 and pt -12 gives -1.
        for(Skill skill : skills){
            if(skill.point >= 0){
                if(pt >= skill.point) return 1;
            }
            else{
                if(pt <= skill.point) return -1;
            }
        }
        return 0;
    }
}
