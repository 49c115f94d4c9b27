/*
 * Holds a rank number and converts it to and from combo-box indexes. hunterRankName (ranks 0..8,
 * with "---" last for 0) and villageRankName (ranks 1..10) list ranks in descending order. The rev
 * arrays list them in ascending order after a leading "", so their index equals the rank.
 */
package common;

import java.util.ArrayList;
import java.util.List;

import javax.swing.JComboBox;

public class Rank {
    private static final String[] _hunterRankName = {"港☆8","港☆7","港☆6","港☆5","港☆4","港☆3","港☆2","港☆1"};
    public static final String[] villageRankName = {"村緊急","村☆9","村☆8","村☆7","村☆6","村☆5","村☆4","村☆3","村☆2","村☆1"};

    public static final String[] hunterRankName;
    static {
        List list = new ArrayList();
        for(String s : _hunterRankName) list.add(s);
        list.add("---");
        hunterRankName = (String[])list.toArray(new String[0]);
    }

    public static String[] revHunterRankName;
    static {
        List list = new ArrayList();
        for(String s : _hunterRankName) list.add(0, s);
        list.add(0, "");
        revHunterRankName = (String[])list.toArray(new String[0]);
    }

    public static String[] revVillageRankName;
    static {
        List list = new ArrayList();
        for(String s : villageRankName) list.add(0, s);
        list.add(0, "");
        revVillageRankName = (String[])list.toArray(new String[0]);
    }

    private int rank;

    public Rank(int rank) {

        this.rank = rank;
    }
    /**
     * Takes a Rank rather than an Object, so it overloads Object.equals, and collections do not
     * call it.
     */
    public boolean equals(Rank r) {
        if(this.rank == r.rank) {
            return true;
        }
        return false;
    }
    public boolean isRank(Rank r) {
        if(this.rank >= r.rank) {
            return true;
        }
        return false;
    }
    public static Rank convertSearchListToHunterRank(JComboBox cmb) {
        int index = cmb.getSelectedIndex();
        // rank = 9 - index - 1, so index 0 (港☆8) gives 8 and index 8 ("---") gives 0;
        // getHunterRankListIndex reverses this.
        return new Rank(hunterRankName.length - index - 1);
    }
    public static Rank convertSearchListToVillageRank(JComboBox cmb) {
        int index = cmb.getSelectedIndex();
        // rank = 10 - index, so index 0 (村緊急) gives 10 and index 9 (村☆1) gives 1.
        return new Rank(villageRankName.length - index);
    }
    public int getHunterRankListIndex() {
        return hunterRankName.length - rank - 1;
    }
    public int getVillageRankListIndex() {
        return villageRankName.length - rank;
    }
    public static Rank convertShiboListToRank(JComboBox cmb) {
        int index = cmb.getSelectedIndex();
        // Index 0, the "" entry in the rev layout, means no rank and yields null; any other index
        // is used as the rank itself.
        if(index == 0) return null;
        return new Rank(index);
    }
    public int get() {
    	return this.rank;
    }
    public String getHunterRankName() {
    	return hunterRankName[getHunterRankListIndex()];
    }
    public String getVillageRankName() {
    	return villageRankName[getVillageRankListIndex()];
    }

    /**
     * 99以上（対応不可能）かどうかを判定
     */
    public boolean isImpossible() {
    	if(rank >= 99) return true;
    	return false;
    }
    @Override
    public String toString() {
        return rank + "";
    }
}
