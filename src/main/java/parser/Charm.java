/*
 * Holds a charm's name, slot count and skill pairs of id and points, and keeps a copy ordered by
 * skill id beside the original order. The constructors and getLoadMysetString build charms from
 * text, while the getters render them back into display, save and comparison strings. isKai and
 * isKaiRakkan test whether one charm is no better than another. getComment returns a loading
 * message until initComment replaces it with numbers and counts built from the charm's encoded
 * integer.
 */
package parser;

import common.AnyCharm;
import common.DummyCharm;
import common.MHConst;
import common.NullCharm;
import common.Rank;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

import rendavex.SearchParam;

import oma.NumberCharm;
import oma.NumberCharmBlock;
import oma.OmaUtil;

import util.MHNameUtil;

/**
 * 護石情報。
 * 
 * <pre>
 * 護石名,スロットサイズ,スキル,値,スキル,値
 * </pre>
 */
public class Charm extends Equip {

	/** スキルID順に並べた系統 */
	private int[][] sortedKeis;

	/** 乱数条件と1発当選率のメッセージ */
	private String oddsString = "読み込み中...";

	/**
	 * Builds a charm with no skills; its name is made from the slot count, for example slot 2
	 * gives "スロ2".
	 */
	public Charm(int slot) {
		this.name = "スロ" + slot;
		this.slot = slot;
		setKeis(new int[0][0]);
		this.hunterRank = new Rank(0);
		this.villageRank = new Rank(0);
	}

	public Charm(String str) {
		// Splitting on both ',' and '=' accepts "name,slot,skill,value,..." and "skill=value"
		// forms; after name and slot, indices 2 to 6 go to the inherited parser.
		final String[] items = str.split("[,=]");
		int p = 0;
		this.name = items[p++].trim();
		this.slot = Integer.parseInt(items[p++]);
		setKeis(items, p, p + 4);
		this.hunterRank = new Rank(0);
		this.villageRank = new Rank(0);
	}

	public Charm(String name, int slo, int[][] keis) {
		this.name = name;
		this.slot = slo;
		setKeis(keis);
		this.hunterRank = new Rank(0);
		this.villageRank = new Rank(0);
	}

	public int[][] getSortedKeis() {
		return sortedKeis;
	}

	public int getPluskeicount() {
		int cnt = 0;
		for (int[] kei : sortedKeis)
			if (kei[1] > 0)
				cnt++;
		return cnt;
	}

	/**
	 * 系統を設定し、スキルID順に並べたものも保持する。
	 */
	public void setKeis(int[][] keis) {
		this.keis = keis;
		// Swaps only when the first id is not below the second. For example {{5,3},{2,4}} gives
		// {{2,4},{5,3}}. A swap keeps just the first two entries; otherwise sortedKeis is the same
		// array as keis.
		if (keis.length >= 2 && keis[0][0] >= keis[1][0]) {
			sortedKeis = new int[][] { { keis[1][0], keis[1][1] }, { keis[0][0], keis[0][1] }, };
		} else {
			sortedKeis = keis;
		}
	}

	public int getOtherPoint(int typeId) {
		// With fewer than two skills there is no other skill, so 0. If typeId matches neither
		// entry, the first entry's points are returned.
		if (keis.length < 2)
			return 0;
		return (keis[0][0] == typeId) ? keis[1][1] : keis[0][1];
	}

	public int[][] getSiboKeis(int typeId) {
		// If typeId is absent, idx stays 0 and the swap changes nothing. arraycopy copies row
		// references, so only the new outer array is reordered and keis keeps its order.
		int idx = 0;
		for (int i = 0; i < keis.length; i++)
			if (keis[i][0] == typeId) {
				idx = i;
				break;
			}
		int[][] siboKeis = new int[keis.length][2];
		System.arraycopy(keis, 0, siboKeis, 0, keis.length);
		int[] work = siboKeis[0];
		siboKeis[0] = siboKeis[idx];
		siboKeis[idx] = work;
		return siboKeis;
	}

	public String getDispName() {
		StringBuilder sb = new StringBuilder();
		for (int[] kei : keis) {
			if (sb.length() > 0) {
				sb.append(",");
			}
			sb.append(MHMaster.KEI_NAME.get(kei[0]));
			// Positive points get an explicit '+', negatives carry their own '-', and zero prints
			// as "0"; for example 5 and -2 render "+5" and "-2".
			if (kei[1] > 0) {
				sb.append("+");
			}
			sb.append(kei[1]);
		}
		if (sb.length() > 0) {
			return name + "(" + sb + ")";
		}
		return name;
	}

	public String getDispName2() {
		StringBuilder sb = new StringBuilder();
		for (int[] kei : keis) {
			sb.append(", ");
			sb.append(MHMaster.KEI_NAME.get(kei[0]));
			if (kei[1] > 0) {
				sb.append("+");
			}
			sb.append(kei[1]);
		}
		if (sb.length() > 0) {
			return name + " (ｽﾛｯﾄ " + slot + sb + ")";
		}
		return name + " (ｽﾛｯﾄ " + slot + ")";
	}

	@Override
	public String getSimpleName() {
		StringBuilder sb = new StringBuilder();
		for (int[] kei : keis) {
			sb.append(",");
			sb.append(MHMaster.KEI_NAME.get(kei[0]));
			if (kei[1] > 0) {
				sb.append("+");
			}
			sb.append(kei[1]);
		}
		String s;
		if (sb.length() > 0) {
			s = "護石(ｽﾛｯﾄ" + slot + MHNameUtil.toHankaku(sb.toString()) + ")";
		} else {
			s = "護石(ｽﾛｯﾄ" + slot + ")";
		}
		return MHNameUtil.toHankaku(s);
	}

	@Override
	public String getNameSlo() {
		StringBuilder sb = new StringBuilder();
		sb.append(name);
		// The "装備なし" entry is shown without a slot bracket.
		if (!name.equals("装備なし")) {
			sb.append("[");
			sb.append(slot);
			sb.append("]");
		}
		return sb.toString();
	}

	public String getSaveMysetString() {
		if (isNull()) {
			return name;
		}
		if (isAny()) {
			return name;
		}
		return getString(";");
	}

	public String getSaveString() {
		return getString(",");
	}

	public String getString(String sep) {
		StringBuilder sb = new StringBuilder();
		sb.append(name);
		sb.append(sep);
		sb.append(slot);
		for (int[] kei : keis) {
			sb.append(sep);
			// When baika is set, each skill name is replaced by the fixed label while its points
			// are still written.
			sb.append(this.baika ? "胴系統倍化" : MHMaster.KEI_NAME.get(kei[0]));
			sb.append(sep);
			sb.append(kei[1]);
		}
		return sb.toString();
	}

	/**
	 * 保存テキストを読み込む。
	 * 
	 * @param saveStr
	 *            保存テキスト
	 * @return 読み込んだ護石
	 */
	public static Charm getLoadMysetString(String saveStr) {
		// "なし" and the names in ANY_CHARM_NAME map to the special charm types before any
		// splitting. A string with fewer than two fields also gives an empty charm, and a slot
		// that does not parse becomes 0.
		if ("なし".equals(saveStr)) {
			return new NullCharm();
		}
		for (int i = 0; i < MHConst.ANY_CHARM_NAME.length; i++) {
			if (MHConst.ANY_CHARM_NAME[i].equals(saveStr)) {
				return new AnyCharm(i);
			}
		}

		final String[] items = saveStr.split("[,;=]");
		if (items.length < 2) {
			return new NullCharm();
		}
		int slot;
		try {
			slot = Integer.parseInt(items[1]);
		} catch (Exception e) {
			slot = 0;
		}
		final Charm ret = new Charm(slot);
		ret.name = items[0];
		List<int[]> keis = new ArrayList<int[]>();
		for (int p = 2; p < items.length; p += 2) {
			// Pairs are read until a "なし" or blank skill name; a point that is not an integer
			// makes parseInt throw.
			if (items[p].equals("なし") || items[p].trim().length() == 0) {
				break;
			}
			final int id = MHMaster.KEI_NAME.indexOf(items[p]);
			final int point = Integer.parseInt(items[p + 1].trim());
			keis.add(new int[] { id, point });
		}
		ret.setKeis(keis.toArray(new int[0][0]));
		return ret;
	}

	public String getComment() {
		return oddsString;
	}

	public void initComment() {
		// Until this runs, getComment returns the loading message.
		this.oddsString = getAnyString();
	}

	/**
	 * 条件は未指定で当選率のみ返却する。
	 * 
	 * @return 該当する番号と種類ごとの当選数の文字列
	 */
	private String getAnyString() {
		if ((slot == 0) && keis.length == 0) {
			return "-";
		}
		if (isJidoBogyo()) {
			return "【イベント入手】";
		}

		// The charm is encoded by getInt and the odds matrix is looked up for it. Row 0 is skipped
		// and rows are read from last to first. For each row, the positive column counts are
		// summed and the column indexes are collected.
		NumberCharm work = new NumberCharm(getInt());
		int[][] o = NumberCharmBlock.getInstance().getOddsCount2(work);

		// 種類ごとの当選数と、当選する番号を集める。
		StringBuilder nanaOut = new StringBuilder();
		Set<Integer> nanaNo = new TreeSet<Integer>();
		for (int i = o.length - 1; i >= 1; i--) {
			int lineCnt = 0;
			for (int j = 0; j < o[i].length; j++) {
				if (o[i][j] > 0) {
					lineCnt += o[i][j];
					nanaNo.add(j);
				}
			}
			if (lineCnt > 0) {
				if (nanaOut.length() > 0) {
					nanaOut.append(",");
				}
				// Row i takes the character at index i, so rows 1 to 3 give '光', '古' and '風'. For
				// example, row 2 = {0,3,0,1} prints "古(4／65362)" and adds numbers 2 and 4.
				nanaOut.append("な光古風".charAt(i));
				nanaOut.append("(");
				nanaOut.append(lineCnt + "／65362)");
			}
		}

		StringBuilder nanaOut2 = new StringBuilder();
		for (int no : nanaNo) {
			if (nanaOut2.length() > 0) {
				nanaOut2.append(",");
			}
			// The TreeSet yields the indexes sorted and without duplicates, and one is added so
			// numbering starts at 1.
			nanaOut2.append(no + 1);
		}

		// 編集して返却する。
		StringBuilder ret = new StringBuilder();
		ret.append("");
		ret.append(nanaOut2);
		// The full-width space is appended in every case, even when no numbers were collected.
		if (nanaOut2.length() >= 0) {
			ret.append("　");
		}
		ret.append(nanaOut);
		return ret.toString();
	}

	public boolean isJidoBogyo() {
		if (slot > 0) {
			return false;
		}
		if (keis.length != 1) {
			return false;
		}
		return MHMaster.KEI_NAME.get(keis[0][0]).equals("自動防御");
	}

	public boolean isKai(Charm ad) {
		// Each of this charm's skills must have points no higher than the same skill on ad, with a
		// missing skill counting as 0.
		if (slot > ad.slot) {
			return false;
		}

		// 自身の各スキルの値がad以下であるか確認する。
		for (int[] kei : keis) {
			int srcTypeId = kei[0];
			int srcPoint = kei[1];
			int dstPoint = 0;
			for (int[] kei2 : ad.keis) {
				if (srcTypeId == kei2[0]) {
					dstPoint = kei2[1];
					break;
				}
			}
			if (srcPoint > dstPoint) {
				return false;
			}
		}

		// adの各スキルについても、自身の値の方が大きければfalseとする。
		for (int[] kei : ad.keis) {
			int dstTypeId = kei[0];
			int dstPoint = kei[1];
			int srcPoint = 0;
			for (int[] kei2 : keis) {
				if (kei2[0] == dstTypeId) {
					srcPoint = kei2[1];
					break;
				}
			}
			if (srcPoint > dstPoint) {
				return false;
			}
		}

		return true;
	}

	/**
	 * Like isKai but without the second pass, so ad's negative skills missing here are ignored.
	 */
	public boolean isKaiRakkan(Charm charm) {
		if (slot > charm.slot) {
			return false;
		}
		for (int[] kei1 : this.keis) {
			int kType = kei1[0];
			int kPoint = kei1[1];
			int lPoint = 0;
			for (int[] kei2 : charm.keis) {
				if (kType == kei2[0]) {
					lPoint = kei2[1];
					break;
				}
			}
			if (kPoint > lPoint) {
				return false;
			}
		}
		return true;
	}

	public String getCompareString() {
		int[] k1 = (sortedKeis.length > 0) ? sortedKeis[0] : new int[] { -1, -1 };
		int[] k2 = (sortedKeis.length > 1) ? sortedKeis[1] : new int[] { -1, -1 };
		StringBuilder sb = new StringBuilder();
		// Each value is offset by 200 and concatenated without a separator, and a missing entry
		// counts as -1, giving 199. For example, {{12,5}} with slot 2 gives "2122051991992".
		sb.append(k1[0] + 200);
		sb.append(k1[1] + 200);
		sb.append(k2[0] + 200);
		sb.append(k2[1] + 200);
		sb.append(slot);
		return sb.toString();
	}

	/**
	 * 検索条件のスキルを含む範囲で比較対象の護石を返す。 該当スキルが2つなら自身を、1つでその値が0以下ならnullを、
	 * それ以外は該当スキルのみを持つ護石を返す。
	 * 
	 * @param param
	 *            検索条件
	 * @return 比較対象の護石
	 */
	public Charm getOmaSearchTargetCharm(SearchParam param) {
		if (this.keis.length == 0) {
			return this;
		}

		List<Integer> skills = new ArrayList<Integer>();
		// An id that appears twice in param.keis adds the skill twice, which changes the size
		// checks below.
		for (int id : param.keis) {
			for (int[] kei : this.keis) {
				if (kei[0] == id) {
					skills.add(kei[0]);
				}
			}
		}
		if (skills.size() == 2) {
			return this;
		}
		if (skills.size() == 1) {
			int baseType = skills.get(0);
			int powerInBase = getPoint(baseType);
			if (powerInBase <= 0) {
				return null;
			}
		}

		// With no matching skills, the result is a skill-less DummyCharm with the same slot; with
		// one positive match, it keeps only that entry.
		List<int[]> pointList = new ArrayList<int[]>();
		for (int[] kei : this.keis) {
			if (skills.contains(kei[0])) {
				pointList.add(kei);
			}
		}
		return new DummyCharm(this.slot, pointList.toArray(new int[0][0]));
	}

	public int getInt() {
		int kbn = OmaUtil.getKbn(this.name);
		// A negative classification falls back to 7. Absent skills are passed as id -1 with 0
		// points.
		if (kbn < 0)
			kbn = 7;
		return OmaUtil.toInt(kbn,
				(this.keis.length > 0) ? this.keis[0][0] : -1, // スキル1
				(this.keis.length > 0) ? this.keis[0][1] : 0, // 発動値1
				(this.keis.length > 1) ? this.keis[1][0] : -1, // スキル2
				(this.keis.length > 1) ? this.keis[1][1] : 0, // 発動値2
				this.slot);
	}
}
