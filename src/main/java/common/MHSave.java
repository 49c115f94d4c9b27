/*
 * Writes the filter state to text files under save/ and reads it back. save runs the four list
 * writers and then saveStatus inside one try, so a failure stops the remaining writers.
 * MHLayoutProperties is saved after the try and so runs either way. Each writer turns one
 * PARAM.sibori row (0 or 1) into a sorted, duplicate-free set, prefixes a bare "装備なし" with its
 * slot's BUI_NAME, and deletes the file when the set is empty. The load methods then return an
 * empty set for a missing file.
 */
package common;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.util.HashSet;
import java.util.Set;
import java.util.TreeSet;

public class MHSave {

    /**
     * Synchronized on the class, so two calls to save run one after another instead of writing the
     * same files at once.
     */
    public static synchronized void save() {
    	try {
            File dir = new File("save");
            if(!dir.exists()) dir.mkdir();

    		saveKenOutSet();
    		saveGunOutSet();

        	saveKenFixEquip();
        	saveGunFixEquip();

    		saveStatus();

    	} catch(Exception ex) {
    		ex.printStackTrace();
    	}

    	MHLayoutProperties.getInstance().save();
	}

	public static void saveKenOutSet() throws Exception {
		Set<String> outSet = new TreeSet<String>();
		for(int j = 0; j < 7; j++) {
			// Merges the seven slots' excluded names. When a slot holds the bare marker, it is
			// removed from the merged set and replaced by that slot's prefixed form. As a result
			// the file never holds the bare text, and two marked slots give two distinct lines.
			Set<String> outSet2 = MHGlobal.PARAM.sibori.outSet[0][j];
			outSet.addAll(outSet2);
			if(outSet2.contains("装備なし")) {
				outSet.remove("装備なし");
				outSet.add(MHConst.BUI_NAME[j] + "装備なし");
			}
		}
		if(outSet.isEmpty()) {
			new File("save/KEN_JYOGAI.txt").delete();
		} else {
			saveSet("save/KEN_JYOGAI.txt", outSet);
		}
	}

	public static void saveGunOutSet() throws Exception {
		Set<String> outSet = new TreeSet<String>();
		for(int j = 0; j < 7; j++) {
			Set<String> outSet2 = MHGlobal.PARAM.sibori.outSet[1][j];
			outSet.addAll(outSet2);
			if(outSet2.contains("装備なし")) {
				outSet.remove("装備なし");
				outSet.add(MHConst.BUI_NAME[j] + "装備なし");
			}
		}
		if(outSet.isEmpty()) {
			new File("save/GUN_JYOGAI.txt").delete();
		} else {
			saveSet("save/GUN_JYOGAI.txt", outSet);
		}
	}

	private static void saveSet(String fileName, Set<String> set) throws Exception {
        File file = new File(fileName);
        if(!file.exists()) file.createNewFile();
        // Truncates any existing file. Lines are MS932-encoded and written in the set's iteration
        // order, which is sorted for the TreeSets passed here.
        FileOutputStream fos = new FileOutputStream(file);
        OutputStreamWriter osw = new OutputStreamWriter(fos, "MS932");
        BufferedWriter bw = new BufferedWriter(osw);
        for(String value : set) {
        	bw.write(value);
        	bw.newLine();
        }
        bw.close();	// 内包している fos も同時に閉じてくれる
	}

	/**
	 * Returns lines exactly as stored, slot-prefixed markers included. A missing file gives an
	 * empty set, and a read error prints the trace and returns the lines read so far.
	 */
	public static Set<String> loadGunOutSet() {
		Set<String> set = new HashSet<String>();

		File file = new File("save/GUN_JYOGAI.txt");
		if(!file.exists()) return set;

        try {
            FileInputStream fis = new FileInputStream(file);
            InputStreamReader isr = new InputStreamReader(fis, "MS932");
            BufferedReader br = new BufferedReader(isr);

            for(String line; (line = br.readLine()) != null;) {
            	set.add(line);
            }
            fis.close();
            isr.close();
            fis.close();
        } catch(Exception ex) {
        	ex.printStackTrace();
        }

		return set;
	}
	public static Set<String> loadKenOutSet() {
		Set<String> set = new HashSet<String>();

		File file = new File("save/KEN_JYOGAI.txt");
		if(!file.exists()) return set;

        try {
            FileInputStream fis = new FileInputStream(file);
            InputStreamReader isr = new InputStreamReader(fis, "MS932");
            BufferedReader br = new BufferedReader(isr);

            for(String line; (line = br.readLine()) != null;) {
            	set.add(line);
            }
            fis.close();
            isr.close();
            fis.close();
        } catch(Exception ex) {
        	ex.printStackTrace();
        }

		return set;
	}

	public static void saveKenFixEquip() throws Exception {
		Set<String> set = new TreeSet<String>();
		for(int j = 0; j < 7; j++) {
			// A null name means the slot has no fixed equipment and adds nothing. Because the
			// result is a set, two slots fixed to the same name save only one line.
			String name = MHGlobal.PARAM.sibori.fixEquip[0][j];
			if("装備なし".equals(name)) {
				set.add(MHConst.BUI_NAME[j] + "装備なし");
			} else if(name != null) {
				set.add(name);
			}
		}
		if(set.isEmpty()) {
			new File("save/KEN_KOTEI.txt").delete();
		} else {
			saveSet("save/KEN_KOTEI.txt", set);
		}
	}
	public static void saveGunFixEquip() throws Exception {
		Set<String> set = new TreeSet<String>();
		for(int j = 0; j < 7; j++) {
			String name = MHGlobal.PARAM.sibori.fixEquip[1][j];
			if("装備なし".equals(name)) {
				set.add(MHConst.BUI_NAME[j] + "装備なし");
			} else if(name != null) {
				set.add(name);
			}
		}
		if(set.isEmpty()) {
			new File("save/GUN_KOTEI.txt").delete();
		} else {
			saveSet("save/GUN_KOTEI.txt", set);
		}
	}
	/**
	 * Unlike the excluded-set loaders, this returns a TreeSet, so lines come back sorted.
	 */
	public static Set<String> loadKenFixEquips() {
		Set<String> set = new TreeSet<String>();

		File file = new File("save/KEN_KOTEI.txt");
		if(!file.exists()) return set;

        try {
            FileInputStream fis = new FileInputStream(file);
            InputStreamReader isr = new InputStreamReader(fis, "MS932");
            BufferedReader br = new BufferedReader(isr);

            for(String line; (line = br.readLine()) != null;) {
            	set.add(line);
            }
            fis.close();
            isr.close();
            fis.close();
        } catch(Exception ex) {
        	ex.printStackTrace();
        }

		return set;
	}
	public static Set<String> loadGunFixEquips() {
		Set<String> set = new TreeSet<String>();

		File file = new File("save/GUN_KOTEI.txt");
		if(!file.exists()) return set;

        try {
            FileInputStream fis = new FileInputStream(file);
            InputStreamReader isr = new InputStreamReader(fis, "MS932");
            BufferedReader br = new BufferedReader(isr);

            for(String line; (line = br.readLine()) != null;) {
            	set.add(line);
            }
            fis.close();
            isr.close();
            fis.close();
        } catch(Exception ex) {
        	ex.printStackTrace();
        }

		return set;
	}

	/**
	 * PARAM の設定を save/INIT.txt として保存。
	 */
	public static void saveStatus() throws Exception {
		// Uses a fresh instance rather than the shared one, so the file gets only the nine keys
		// that save sets, all taken from PARAM.
		new MHProperties().save();
    }
}
