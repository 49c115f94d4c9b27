/*
 * Loads the master data from CSV and conf text files into static lists and blocks that the rest of
 * the program reads, with init() fixing the load order. Skills are read first and set the skill
 * IDs, kei IDs and ken/gun name lists that every later step looks up. Decorations and equipment
 * are then built into blocks, and kei, compound-skill, category, charm and kei-category data are
 * derived from them. Names found in the saved ken/gun exclusion sets are copied into
 * MHGlobal.PARAM.sibori.outSet, column 5 for decorations and column 6 for charms. Read errors in
 * skill, decoration and equipment loading are printed and swallowed, so the lists can be left
 * partly filled.
 */
package parser;

import common.MHConst;
import common.MHFileReader;
import common.MHGlobal;
import common.MHSave;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

import oma.NumberCharmBlock;

/**
 * マスターデータ
 * <p>スキルリスト、防具リストを保持
 */
public class MHMaster {

	/** スキルリスト */
	public static List<Skill> SKILL = new ArrayList<Skill>();
	/** 計名リスト */
	public static List<String> KEI_NAME = new ArrayList<String>();
	/** 計からSKILL参照 */
	public static int[][][] KEI_SKILL;
	/** 装飾品 */
	public static List<Deco> DECO = new ArrayList<Deco>();
	/** 装飾品スロットブロック */
	public static DecoBlock ALLDECO;
	/** 防具ブロック */
	public static EquipBlock ALLEQUIP;
	/** 計ブロック */
	public static KeiBlock ALLKEI;
	/** 護石ブロック */
	public static CharmBlock ALLCHARM;

	/** 初期化時のテーブルID */
	public static int[] tableinit = {2, 5, 9, 26, 6, 4, 13, 18, 15, 1, 12, 3};
	public static int[] omakbns = {0, 1, 2};

	/** 剣計名リスト */
	public static List<String> KEI_KEN_NAME = new ArrayList<String>();
	/** 盾計名リスト */
	public static List<String> KEI_GUN_NAME = new ArrayList<String>();
	/** 剣スキルリスト */
	public static List<String> SKILL_KEN_NAME = new ArrayList<String>();
	/** 剣スキル→SKILL変換 */
	public static List<Integer> SKILL_KEN_INDEX = new ArrayList<Integer>();
	/** 盾スキルリスト */
	public static List<String> SKILL_GUN_NAME = new ArrayList<String>();
	/** 盾スキル→SKILL変換 */
	public static List<Integer> SKILL_GUN_INDEX = new ArrayList<Integer>();
	/** カテゴリスキル（剣） */
	public static LinkedHashMap<String, List<Skill>> KEN_CATEGORY_SKILL = new LinkedHashMap<String, List<Skill>>();
	/** カテゴリスキル（盾） */
	public static LinkedHashMap<String, List<Skill>> GUN_CATEGORY_SKILL = new LinkedHashMap<String, List<Skill>>();
	/** 素材リスト */
	public static List<String> SOZAI = new ArrayList<String>();
	/** 護石リスト */
	public static List<Charm> CHARM_LIST = new ArrayList<Charm>();
	/** 防具レアリティ */
	public static TreeSet<Integer> EQUIP_RARE_SET = new TreeSet<Integer>();
	/** 装飾品レアリティ */
	public static TreeSet<Integer> DECO_RARE_SET = new TreeSet<Integer>();

	/** 装備ロード時のエラー情報 */
	public static String OMALOAD_ERROR = "";
	/** 計カテゴリ */
	public static Map<String, Map<String, List<Kei>>> KEI_CATEGORY = new LinkedHashMap<String, Map<String, List<Kei>>>();
	/** 絞込対象の名前 */
	public static final List<String> FILTER_NAME_LIST = new ArrayList<String>();
	/** 絞込対象の正規表現 */
	public static final List<String> FILTER_REGEX_LIST = new ArrayList<String>();

	static {
		//絞り込み名＆正規表現リスト
		FILTER_NAME_LIST.add("全て");
		// The null pattern keeps FILTER_NAME_LIST and FILTER_REGEX_LIST aligned by index, with
		// entry 0 carrying no pattern.
		FILTER_REGEX_LIST.add(null);

		for (String s : MHFileReader.readFile("conf/SIBORI.txt")) {
			// The limit of 2 keeps any later commas inside the regex text; a line with no comma
			// leaves ss with one element, so ss[1] throws here inside the static initializer.
			String[] ss = s.split(",", 2);
			FILTER_NAME_LIST.add(ss[0]);
			FILTER_REGEX_LIST.add(ss[1]);
		}
	}

	/** 複合スキルマップ <key,set<value>> */
	public static final Map<Integer, Set<Integer>> FUKUGO_MAP = new LinkedHashMap<Integer, Set<Integer>>();
	public static final Map<Integer, Set<Integer>> FUKUGO_DISP_MAP = new LinkedHashMap<Integer, Set<Integer>>();

	/** マスター初期化 */
	public static void init() {
		// The order matters: initKei reads SKILL and ALLDECO, the compound steps look names up in
		// the skill lists and ALLKEI, and initKeiCategory looks kei up by name in ALLKEI.
		initSkill();
		initDeco();
		initEquips();
		initKei();
		initFukugoSkill();
		initFukugoDispSkill();
		initCategorySkill();
		initCharmList();
		initCharm();
		NumberCharmBlock.getInstance();
		initKeiCategory();
	}

	/** スキル初期化 */
	public static void initSkill() {
		try {
			//計スキル一時リスト
			List keiSkillList = new ArrayList();
			//ソート前スキルリスト
			List<String> ls = MHFileReader.readFile("MH3SKILL.csv");
			//プラススキルリスト
			List<String> plus = new ArrayList<String>();
			//マイナススキルリスト
			List<String> minus = new ArrayList<String>();

			//ソート機能
			for (String s : ls) {
				// Column 2 holds the points, with an optional leading plus sign stripped. Values
				// above zero go to plus, and zero or below go to minus, each keeping file order.
				// For example, rows with +10, -10, +15 end up ordered +10, +15, -10.
				String temp = s.split(",")[2].trim();
				if (temp.startsWith("+")) {
					temp = temp.substring(1);
				}
				if (Integer.parseInt(temp) > 0) {
					plus.add(s);
				} else {
					minus.add(s);
				}
			}

			// The list index i used below becomes the skill ID, so IDs follow this plus-first
			// order rather than file order.
			ls.clear();
			//プラス > マイナスの順
			ls.addAll(plus);
			ls.addAll(minus);

			for (int i = 0; i < ls.size(); i++) {
				String s = ls.get(i);
				String[] ss = s.split(",");
				String name = ss[0].trim();
				String keiName = ss[1].trim();
				String temp = ss[2].trim();
				if (temp.startsWith("+")) {
					temp = temp.substring(1);
				}
				int point = Integer.parseInt(temp);
				int type = Integer.parseInt(ss[3]);

				// Kei IDs are handed out in the order a kei name first appears. The type of that
				// first skill alone decides whether the kei joins the ken list, the gun list, or
				// both for type 0.
				if (!KEI_NAME.contains(keiName)) {
					KEI_NAME.add(keiName);

					//剣盾
					if (type == 0 || type == 1) {KEI_KEN_NAME.add(keiName);}
					if (type == 0 || type == 2) {KEI_GUN_NAME.add(keiName);}

					//KEI_SKILLの初期化
					keiSkillList.add(new int[][]{{point, i}});
				} else {
					//計ID
					int keiID = KEI_NAME.indexOf(keiName);
					//スキル配列
					int[][] ia = (int[][])keiSkillList.get(keiID);
					//一時スキル配列
					int[][] newia = new int[ia.length + 1][2];
					// The kei's array grows by one {point, skillID} pair. For example, a kei with
					// skills at i=3 (+10) and i=40 (-10) ends up as {{10,3},{-10,40}}.
					System.arraycopy(ia, 0, newia, 0, ia.length);
					newia[ia.length] = new int[]{point, i};
					keiSkillList.set(keiID, newia);
				}

				Skill skill = new Skill(i, name, KEI_NAME.indexOf(keiName), point, type);
				SKILL.add(skill);
				// SKILL_KEN_INDEX and SKILL_GUN_INDEX map positions in the matching name lists
				// back to SKILL IDs; minus skills are listed under their "-"-prefixed menu name.
				if (skill.type == 0 || skill.type == 1) {SKILL_KEN_NAME.add(skill.getMenuName());SKILL_KEN_INDEX.add(i);}
				if (skill.type == 0 || skill.type == 2) {SKILL_GUN_NAME.add(skill.getMenuName());SKILL_GUN_INDEX.add(i);}
			}

			// The result is indexed by kei ID, the same index as KEI_NAME.
			KEI_SKILL = (int[][][])keiSkillList.toArray(new int[0][0][0]);
		} catch (Exception e) {
			// On any exception the lists keep whatever entries were added before the failure.
			System.out.println("スキルが上手く読めなかったよ");
			e.printStackTrace();
		}
	}

	/** 装飾品読み込み */
	public static void initDeco() {
		try {
			//装飾品ファイルを読み込む
			for (String s : MHFileReader.readFile("MH3DECO.csv")) {
				DECO.add(new Deco(s));
			}
			//装飾品スロットブロックを作る
			ALLDECO = new DecoBlock(DECO);

			//保存データから既出データを出す
			Set kenout = MHSave.loadKenOutSet();
			Set gunout = MHSave.loadGunOutSet();
			for (Deco d : DECO) {
				//あったら既出リストに入れる
				if (kenout.contains(d.name)) MHGlobal.PARAM.sibori.outSet[0][5].add(d.name);
				if (gunout.contains(d.name)) MHGlobal.PARAM.sibori.outSet[1][5].add(d.name);

				// The TreeSet keeps each rarity once, in ascending order.
				DECO_RARE_SET.add(d.rare);
			}
		} catch (Exception e) {
			System.out.println("装飾品が上手く読めなかったよ");
			e.printStackTrace();
		}
	}

	/** 装備読み込み */
	public static void initEquips() {
		try {
			ALLEQUIP = new EquipBlock(MHConst.EQUIP_FILES);
		} catch (Exception e) {
			System.out.println("防具が上手く読めなかったよ");
			e.printStackTrace();
		}
	}

	/** 計作成 */
	public static void initKei() {
		ALLKEI = new KeiBlock();

		// Each Kei gets the same index as its KEI_NAME entry, so ALLKEI.get(sk.kei) and d.keis IDs
		// land on the right kei.
		for (int i = 0; i < KEI_NAME.size(); i++) {
			ALLKEI.add(new Kei(i, KEI_NAME.get(i)));
		}

		for (Skill sk : SKILL) {
			ALLKEI.get(sk.kei).add(sk);
		}

		for (Deco d : ALLDECO) {
			// Each t is a {keiID, points} pair. Positive points attach the decoration through add,
			// and zero or negative points attach it through addMinusDeco.
			for (int[] t : d.keis) {
				try {
					if (t[1] > 0) {
						ALLKEI.get(t[0]).add(d);
					} else {
						ALLKEI.get(t[0]).addMinusDeco(d);
					}
				} catch (RuntimeException e) {
					// A RuntimeException while attaching prints the decoration and skips only that
					// pair.
					System.out.println(d);
				}
			}
		}
	}

	/** 複合スキル */
	private static void initFukugoSkill() {
		// Without the file, FUKUGO_MAP stays empty and no skill counts as compound.
		if (!new File("conf/FUKUGO.txt").exists()) {
			return;
		}

		for (String s : MHFileReader.readFile("conf/FUKUGO.txt")) {
			String[] ss = s.split(",");
			if (ss.length < 2) {
				continue;
			}

			int main = -1;
			Set<Integer> sub = new HashSet<Integer>();
			// The first name is the main skill and the rest are its subs. Names are looked up in
			// the ken menu names first, then the gun menu names. Unknown names are skipped, and if
			// the first one is unknown, main stays -1 and the line is dropped.
			for (int i = 0; i < ss.length; i++) {
				String name = ss[i];

				Skill skill = null;
				if (SKILL_KEN_NAME.contains(name)) {
					skill = SKILL.get(SKILL_KEN_INDEX.get(SKILL_KEN_NAME.indexOf(name)));
				} else if (SKILL_GUN_NAME.contains(name)) {
					skill = SKILL.get(SKILL_GUN_INDEX.get(SKILL_GUN_NAME.indexOf(name)));
				} else {
					continue;
				}

				if (i == 0) {
					main = skill.id;
				} else {
					sub.add(skill.id);
					// Besides each listed sub, this also adds every skill that the sub's kei
					// returns from getKaiSkills.
					for (Skill kaiSkill : ALLKEI.get(skill.kei).getKaiSkills(skill)) {
						sub.add(kaiSkill.id);
					}
				}
			}

			if (main >= 0 && !sub.isEmpty()) {
				// A later line with the same main skill replaces the earlier entry.
				FUKUGO_MAP.put(main, sub);
			}
		}
	}

	/** 複合スキル（結果表示用：下位スキルは含めない）*/
	private static void initFukugoDispSkill() {
		if (!new File("conf/FUKUGO.txt").exists()) {
			return;
		}

		for (String s : MHFileReader.readFile("conf/FUKUGO.txt")) {
			String[] ss = s.split(",");
			if (ss.length < 2) {
				continue;
			}

			int main = -1;
			Set<Integer> sub = new HashSet<Integer>();
			for (int i = 0; i < ss.length; i++) {
				String name = ss[i];

				Skill skill = null;
				if (SKILL_KEN_NAME.contains(name)) {
					skill = SKILL.get(SKILL_KEN_INDEX.get(SKILL_KEN_NAME.indexOf(name)));
				} else if (SKILL_GUN_NAME.contains(name)) {
					skill = SKILL.get(SKILL_GUN_INDEX.get(SKILL_GUN_NAME.indexOf(name)));
				} else {
					continue;
				}

				if (i == 0) {
					main = skill.id;
				} else {
					// Only the listed sub skills are kept here; getFukugoName reads this map for
					// display.
					sub.add(skill.id);
				}
			}

			if (main >= 0 && !sub.isEmpty()) {
				FUKUGO_DISP_MAP.put(main, sub);
			}
		}
	}

	/** カテゴリスキル */
	private static void initCategorySkill() {
		for (String s : MHFileReader.readFile("conf/CATEGORY.txt")) {
			String[] ss = s.split(",");
			if (ss.length < 2) {
				continue;
			}

			String cate = ss[0];
			for (int i = 1; i < ss.length; i++) {
				String skillName = ss[i];
				// Each name is also tried with the "-" prefix, so the category file can name a
				// minus skill by its base name.
				String minusSkillName = Skill.getMinusName(skillName);

				int idx;
				// The assignments short-circuit: idx keeps the first match, trying the plain name
				// before the minus name.
				if ((idx = SKILL_KEN_NAME.indexOf(skillName)) >= 0 || (idx = SKILL_KEN_NAME.indexOf(minusSkillName)) >= 0) {
					Skill skill = SKILL.get(SKILL_KEN_INDEX.get(idx));

					List<Skill> list;
					if (KEN_CATEGORY_SKILL.keySet().contains(cate)) {
						list = KEN_CATEGORY_SKILL.get(cate);
					} else {
						list = new ArrayList<Skill>();
					}
					list.add(skill);

					KEN_CATEGORY_SKILL.put(cate, list);
				}

				// A type 0 skill is in both name lists, so it lands in both the ken and the gun
				// category maps.
				if ((idx = SKILL_GUN_NAME.indexOf(skillName)) >= 0 || (idx =  SKILL_GUN_NAME.indexOf(minusSkillName)) >= 0) {
					Skill skill = SKILL.get(SKILL_GUN_INDEX.get(idx));

					List<Skill> list;
					if (GUN_CATEGORY_SKILL.keySet().contains(cate)) {
						list = GUN_CATEGORY_SKILL.get(cate);
					} else {
						list = new ArrayList<Skill>();
					}
					list.add(skill);

					GUN_CATEGORY_SKILL.put(cate, list);
				}
			}
		}
	}

	/** 護石リスト */
	private static void initCharmList() {
		for (String s : MHFileReader.readFile("MH3CHARM.csv")) {
			String[] ss = s.split(",");
			if (ss.length < 2) {
				continue;
			}

			// Only the name and rarity columns are read; lines with fewer than two fields are
			// skipped.
			Charm charm = new Charm(0);
			charm.name = ss[0];
			charm.rare = Integer.parseInt(ss[1]);
			CHARM_LIST.add(charm);
		}
	}

	/** 護石 */
	private static void initCharm() {
		List<String> l;

		// With no saved charm file, ALLCHARM is built from an empty list.
		if (new File("save/CHARM.csv").exists()) {
			l = MHFileReader.readFile("save/CHARM.csv");
		} else {
			l = new ArrayList<String>();
		}

		List<Charm> llc = new ArrayList<Charm>();

		for (String s : l) {
			llc.add(new Charm(s));
		}

		ALLCHARM = new CharmBlock(llc);

		for (int i = 0; i<ALLCHARM.size(); i++) {
			Charm c = ALLCHARM.get(i);
			// A charm's ID is its position in ALLCHARM.
			c.ID = i;

			// Both saved sets are loaded again for every charm, and charms are matched by their
			// save string in column 6.
			Set kenout = MHSave.loadKenOutSet();
			Set gunout = MHSave.loadGunOutSet();
			//あったら既出リストに入れる
			if (kenout.contains(c.getSaveString())) MHGlobal.PARAM.sibori.outSet[0][6].add(c.getSaveString());
			if (gunout.contains(c.getSaveString())) MHGlobal.PARAM.sibori.outSet[1][6].add(c.getSaveString());
		}
	}

	/** 計カテゴリ */
	private static void initKeiCategory() {
		for (String s : MHFileReader.readFile("conf/KEI.txt")) {
			String[] ss = s.split(",");
			// Each line reads category, sub-name, then kei names; lines with fewer than three
			// fields are skipped.
			if (ss.length < 3) {
				continue;
			}

			String cate = ss[0];
			Map<String, List<Kei>> cateMap = KEI_CATEGORY.get(cate);
			if (cateMap == null) {
				cateMap = new LinkedHashMap<String, List<Kei>>();
				KEI_CATEGORY.put(cate, cateMap);
			}

			List<Kei> keis = new ArrayList<Kei>();
			for (int i = 2; i < ss.length; i++) {
				String keiName = ss[i];

				// Kei are looked up by name, and unknown names are dropped, so a sub-name can map
				// to an empty list.
				Kei kei = MHMaster.ALLKEI.get(keiName);
				if (kei != null) {
					keis.add(kei);
				}
			}
			// A repeated sub-name within a category replaces the earlier list.
			cateMap.put(ss[1], keis);

			KEI_CATEGORY.put(cate, cateMap);
		}
	}
}
