/*
 * Reads one decoration from a comma-separated line: name, rarity, slot, hunter rank and village
 * rank, then four tokens of keis, then materials from the remaining tokens; getDetail formats it
 * for a one-line dump.
 */
package parser;

import common.Rank;

public class Deco extends Item {

	public Deco(String line) {

		int index = 0;
		String[] token = line.split(",");
		name = token[index++];
		rare = Integer.parseInt(token[index++]);
		slot = Integer.parseInt(token[index++]);
		hunterRank = new Rank(Integer.parseInt(token[index++]));
		villageRank = new Rank(Integer.parseInt(token[index++]));

		// 系統を取り出す
		setKeis(token, index, index + 4);

		// 素材を取り出す
		index = index + 4;
		setSozai(token, index);
	}

	public String getDetail(int kei) {
		StringBuilder buf = new StringBuilder();

		// Padding with spaces and then cutting to eight characters gives every name the same
		// width.
		buf.append((name + "[" + slot + "]" + " 　　　").substring(0, 8));
		buf.append(",レア度=");
		buf.append(rare);
		buf.append(",ランク=");
		buf.append(hunterRank);
		buf.append(",スロット=");
		buf.append(slot);
		buf.append(",");
		buf.append(toSkillString());

		return buf.toString();
	}
}
