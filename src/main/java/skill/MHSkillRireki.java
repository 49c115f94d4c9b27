/*
 * Keeps recently chosen skills, most recent first, as one history list per group in a single
 * shared instance. The constructor builds list 0 from the saved ids of getKenRireki and list 1
 * from getGunRireki, looking each id up in MHMaster.SKILL. The bushu argument of every method
 * picks one of those lists. addSkill edits the live list in place, and getSortedSkills returns an
 * id-ordered copy.
 */
package skill;

import common.MHProperties;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.TreeSet;

import parser.MHMaster;
import parser.Skill;

/**
 * スキル履歴<br>
 * 自分で選択したスキルを記憶しておくクラス
 */
public class MHSkillRireki {

	/**
	 * Created during class initialization, so the constructor's property reads happen the first
	 * time the class is used.
	 */
	private static MHSkillRireki instance = new MHSkillRireki();
	public static MHSkillRireki getInstance(){return instance;}

	public static final int REKI_COUNT=15;

	/**
	 * The outer index is bushu, and only 0 and 1 are filled, so any other bushu makes getSkills
	 * throw IndexOutOfBoundsException.
	 */
	private List<List<Skill>> skills = new ArrayList<List<Skill>>();

	private MHSkillRireki(){

		MHProperties props = MHProperties.getInstance();

		List<Skill> kenRirekiList = new ArrayList<Skill>();
		for(int id : props.getKenRireki()){
			kenRirekiList.add(MHMaster.SKILL.get(id));
		}
		skills.add(kenRirekiList);

		List<Skill> gunRirekiList = new ArrayList<Skill>();
		for(int id : props.getGunRireki()){
			gunRirekiList.add(MHMaster.SKILL.get(id));
		}
		skills.add(gunRirekiList);

	}

	/**
	 * スキル履歴を追加する
	 * @param bushu
	 * @param skill
	 */
	public void addSkill(int bushu, Skill skill){

		// This is the stored list itself, so every change below changes the history directly.
		List<Skill> rirekiList = getSkills(bushu);

		//既にあるものは先頭に移動
		for(int i = 0 ;i < rirekiList.size();i++){
			Skill s = rirekiList.get(i);
			// An existing skill is only moved to the front and the size stays the same, so no
			// trimming is needed: adding C to [A,B,C] gives [C,A,B].
			if(s.equals(skill)){
				rirekiList.remove(i);
				rirekiList.add(0,skill);
				return;
			}
		}

		//１５個以上あれば一番古いものを削除
		if(rirekiList.size() >= REKI_COUNT)
			rirekiList.remove(rirekiList.size()-1);

		//先頭に登録する。
		rirekiList.add(0,skill);
	}

	/**
	 * スキル履歴を取得する
	 * @param bushu
	 * @return
	 */
	public List<Skill> getSkills(int bushu){
		return skills.get(bushu);
	}

	/**
	 * idでソートされたスキル履歴を取得する。
	 * @param bushu
	 * @return
	 */
	public List<Skill> getSortedSkills(int bushu){

		//ソートする
		TreeSet<Skill> tmpSet = new TreeSet<Skill>(new Comparator<Skill>(){
			public int compare(Skill skill1, Skill skill2) {

				// Equal ids compare as 0, so the TreeSet keeps just one skill per id.
				if (skill1.id > skill2.id)
					return 1;
				else if (skill1.id < skill2.id)
					return -1 ;
				else
					return 0;

		    }
		});

		//履歴をセットに追加する。
		tmpSet.addAll(getSkills(bushu));

		// The set iterates in ascending id order, so history ids 7,2,5 come back as 2,5,7.
		List<Skill> tmp = new ArrayList<Skill>();
		for(Skill tmpSkill: tmpSet){
			tmp.add(tmpSkill);
		}

		return tmp;

	}

	/**
	 * ダンプ
	 * @param bushu
	 */
	public void dump(int bushu){
		for(Skill s : getSkills(bushu)){
			System.out.print("["+s.name+"]");
		}
		System.out.println();
	}

}
