/*
 * Keeps startup settings in save/INIT.txt as key=value pairs. load fills the typed fields that the
 * getters return, and writes the "out" values straight into MHGlobal.PARAM.sibori.index. save goes
 * the other way, taking every value from MHGlobal.PARAM and MHSkillRireki rather than from these
 * fields, so the getters change only on the next load.
 */
package common;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

import parser.Skill;

import skill.MHSkillRireki;

import util.MHUIUtil;

public class MHProperties extends Properties {

    /**
     * Shared object. getInstance reruns load on each call, and if the file is missing the values
     * from the previous load stay.
     */
    private static MHProperties instance = new MHProperties();

    private static final String TYPE = "type";
    private static final String SEX = "sex";
    private static final String HUNTER_RANK = "hunterRank";
    private static final String VILLAGE_RANK = "villageRank";
    private static final String OUT = "out";
    private static final String KEN_RIREKI = "ken_rireki";
    private static final String GUN_RIREKI = "gun_rireki";
    private static final String MATOME = "matome";
    private static final String TABLE = "table";

    /**
     * Defaults, kept until a load supplies a parseable value.
     */
    private int type = 1;
    private int sex = 1;
    private int hunterRank = 8;
    private int villageRank = 10;
    private int[] kenRireki = new int[0];
    private int[] gunRireki = new int[0];
    private boolean matome = false;
    private int table = 0;

    public static MHProperties getInstance() {
        instance.load();
        return instance;
    }

    /**
     * システムパラメータをsave/INIT.txtから読み込みます。
     *
     * @return 読み込めた場合 true
     */
    public boolean load() {
        File f = new File("save/INIT.txt");
        if(!f.exists()) return false;
        try {
            try (FileInputStream in = new FileInputStream(f)) { load(in); }

            // Each parse has its own catch, so a missing key (null) or a bad number keeps the old
            // value without stopping the load.
            try { type = Integer.parseInt(getProperty(TYPE)); } catch(Exception ex) {}
            try { sex = Integer.parseInt(getProperty(SEX)); } catch(Exception ex) {}
            try { hunterRank = Integer.parseInt(getProperty(HUNTER_RANK)); } catch(Exception ex) {}
            try { villageRank = Integer.parseInt(getProperty(VILLAGE_RANK)); } catch(Exception ex) {}

            String value;
            // The first half of the values fills row 0 and the second half fills row 1, with each
            // position mapped to a column by convertJyogaiPosToBui. For example, 14 values give 7
            // per row, and an odd last value is ignored. A non-number here reaches the outer
            // catch, so later keys stay unread and load returns false.
            if((value = getProperty(OUT)) != null) {
                String[] split = value.split(",");
                int index = 0;
                for(int r = 0; r < 2; r++) {
                	for(int i = 0; i < split.length / 2; i++) {
                		int bui = MHUIUtil.convertJyogaiPosToBui(i);
                		MHGlobal.PARAM.sibori.index[r][bui] = Integer.parseInt(split[index++]);
                	}
                }
            }
            // Non-numeric entries are skipped, and reading stops once REKI_COUNT ids are kept. An
            // absent key or an empty value yields an empty array. The gun_rireki block below
            // follows the same rules.
            if((value = getProperty(KEN_RIREKI)) != null) {
                String[] split = value.split(",");
                List list = new ArrayList();
                for(String s : split) {
					try { list.add(Integer.parseInt(s)); } catch(Exception ex) {}
	                if(list.size() >= MHSkillRireki.REKI_COUNT) break;
                }
                kenRireki = new int[list.size()];
                for(int i = 0; i < kenRireki.length; i++) {
                	kenRireki[i] = (Integer)list.get(i);
                }
            } else {
            	kenRireki = new int[0];
            }
            if((value = getProperty(GUN_RIREKI)) != null) {
                String[] split = value.split(",");
                List list = new ArrayList();
                for(String s : split) {
					try { list.add(Integer.parseInt(s)); } catch(Exception ex) {}
	                if(list.size() >= MHSkillRireki.REKI_COUNT) break;
				}
                gunRireki = new int[list.size()];
                for(int i = 0; i < gunRireki.length; i++) {
                	gunRireki[i] = (Integer)list.get(i);
                }
            } else {
            	gunRireki = new int[0];
            }
            if((value = getProperty(MATOME)) != null) {
            	// Only the exact text "1" is true; an absent key keeps the current flag.
            	matome = value.equals("1");
            }
            if((value = getProperty(TABLE)) != null) {
            	// A bad number here also reaches the outer catch, after the earlier fields are
            	// already set.
            	table = Integer.parseInt(value);
            }

            return true;
        } catch(Exception ex) {
            ex.printStackTrace();
        }
        return false;
    }
    public void save() {
        File dir = new File("save");
        if(!dir.exists()) dir.mkdir();

        setProperty(TYPE, Integer.toString(MHGlobal.PARAM.type));
        setProperty(SEX, Integer.toString(MHGlobal.PARAM.sex));
        setProperty(HUNTER_RANK, Integer.toString(MHGlobal.PARAM.hunterRank.get()));
        setProperty(VILLAGE_RANK, Integer.toString(MHGlobal.PARAM.villageRank.get()));
        int[][] shiboIndex = MHGlobal.PARAM.sibori.index;
        // Each row is written as positions 1, 0, 2, 3, 4, 5, 6, fourteen values in all, which load
        // splits back into two halves.
        setProperty(OUT,
        		shiboIndex[0][1] + "," + shiboIndex[0][0] + "," + shiboIndex[0][2] + "," + shiboIndex[0][3] + "," + shiboIndex[0][4] + "," + shiboIndex[0][5] + "," + shiboIndex[0][6] + "," +
        		shiboIndex[1][1] + "," + shiboIndex[1][0] + "," + shiboIndex[1][2] + "," + shiboIndex[1][3] + "," + shiboIndex[1][4] + "," + shiboIndex[1][5] + "," + shiboIndex[1][6]);

        // Ids from MHSkillRireki list 0 go under ken_rireki and list 1 under gun_rireki. An empty
        // list writes an empty value, which load reads as an empty array.
        List rirekiList = MHSkillRireki.getInstance().getSkills(0);
        StringBuilder rirekiLabel = new StringBuilder();
        for(int i = 0; i < rirekiList.size(); i++) {
        	if(i > 0) rirekiLabel.append(",");
        	rirekiLabel.append(((Skill)rirekiList.get(i)).id);
		}
        setProperty(KEN_RIREKI, rirekiLabel.toString());

        List rirekiList2 = MHSkillRireki.getInstance().getSkills(1);
        StringBuilder rirekiLabel2 = new StringBuilder();
        for(int i = 0; i < rirekiList2.size(); i++) {
        	if(i > 0) rirekiLabel2.append(",");
        	rirekiLabel2.append(((Skill)rirekiList2.get(i)).id);
		}
        setProperty(GUN_RIREKI, rirekiLabel2.toString());

        setProperty(MATOME, MHGlobal.PARAM.matome ? "1" : "0");
        setProperty(TABLE, MHGlobal.PARAM.table + "");

        try {
            // A write failure is printed and swallowed, so callers get no sign that the file was
            // not saved.
            try (FileOutputStream out = new FileOutputStream("save/INIT.txt")) { store(out, null); }
        } catch(Exception ex) {
            System.out.println("保存失敗！");
            ex.printStackTrace();
        }
    }
	public int getType() {
		return type;
	}
	public int getSex() {
		return sex;
	}
	/**
	 * Returns the field array itself, not a copy.
	 */
	public int[] getKenRireki() {
		return kenRireki;
	}
	public int[] getGunRireki() {
		return gunRireki;
	}
	public boolean isMatome() {
		return matome;
	}
	public int getTable() {
		return table;
	}
	public int getHunterRank() {
		return hunterRank;
	}
	public int getVillageRank() {
		return villageRank;
	}
}
