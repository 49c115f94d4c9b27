/*
 * Holds an ordered, mutable list of charms and derives from it the reduced lists a search works
 * on. subset and subsetForOmaSearch filter by a SearchParam, while getSortedTyofukuNuki and
 * getKainuki sort the charms, merge those their comparator rates equal, and drop those another
 * charm outranks through isKai. getPointList turns a block into an int table of slot plus skill
 * points per charm. add, remove, up and down edit the list in place, with add and remove resetting
 * each charm's ID to its index, and store writes the list to save/CHARM.csv.
 */
package parser;

import common.AnyCharm;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

import rendavex.SearchParam;

/**
 * 護石一覧を保持するクラス。
 *
 */
public class CharmBlock implements Iterable<Charm> {

	/** 護石一覧 */
	private List<Charm> charms;

	/** 装備問わずスロ系の検索ブロックが存在しているか */
	private boolean[] anyEquipDefense = new boolean[4];

	public CharmBlock() {
		charms = new ArrayList<Charm>();
	}

	public CharmBlock(int size) {
		charms = new ArrayList<Charm>(size);
	}

	/**
	 * Copies the given list into a new ArrayList, so later edits to this block do not change the
	 * caller's list; the Charm objects themselves are shared.
	 */
	public CharmBlock(List<Charm> charms) {
		this.charms = new ArrayList<Charm>(charms);
	}

	/**
	 * 引数の検索対象条件に複合する護石のみ
	 * 抽出し、新しいブロックにして返す。
	 *
	 * @param param
	 * @return
	 */
	public CharmBlock subset(SearchParam param) {
		// Three modes are checked in order. When param.siboParam is set, only isSiboTarget decides
		// membership and the method returns early, so matome never applies to it; otherwise matome
		// selects grouping, and the last branch filters by isTarget alone.
		CharmBlock newBlock = new CharmBlock();
		if (param.siboParam != null) {
			if (param.siboParam.isSelectKei()) {

				// CharmKeiComp never returns 0, so the TreeSet keeps every candidate and only
				// sorts them: highest points in the selected kei first.
				Set<Charm> set = new TreeSet<Charm>(new CharmKeiComp(param.siboParam.kei));
				for (Charm temp : this.charms) {
					if (param.isSiboTarget(temp)) {
						set.add(temp);
					}
				}
				newBlock.charms.addAll(set);

				return newBlock;

			} else {
				// Without a selected kei the matching charms keep this block's order.
				for (Charm temp : this.charms) {
					if (param.isSiboTarget(temp)) {
						newBlock.charms.add(temp);
					}
				}
				return newBlock;
			}
		}

		// In matome mode a target charm that is empty or carries a searched skill is kept as is.
		// Any other target charm matters only for its slots, so it is replaced by one shared
		// AnyCharm per slot size. Example: three such charms with slots 2, 2 and 3 yield just
		// AnyCharm(2) and AnyCharm(3).
		if (param.matome) {
			for (Charm temp : this.charms) {
				if (param.isTarget(temp)) {
					if (temp.isNull() || param.isSkill(temp)) {
						// 装備なし or 対象スキルを含む護石ならばそのまま取り込み
						newBlock.charms.add(temp);
					} else {
						// スロ護石投入で代用
						int slot = temp.slot;
						Charm tempCharm = new AnyCharm(slot);
						// A charm with no slots and no searched skill adds nothing and is left
						// out.
						if (slot != 0) {
							// The flags live on newBlock, so each call starts with none set. The
							// slot must be 1 to 3 here, since the flags array has four entries.
							if (!newBlock.anyEquipDefense[slot]) {
								// まだ対象スロが取り込まれてなければ取り込み
								newBlock.charms.add(tempCharm);
								newBlock.anyEquipDefense[slot] = true;
							} else {
								// 取り込み済みの場合は何もしない
							}
						}
					}
				}
			}
		} else {
			for (Charm temp : this.charms) {
				if (param.isTarget(temp)) {
					newBlock.charms.add(temp);
				}
			}
		}
		return newBlock;
	}

	public CharmBlock subsetForOmaSearch(SearchParam param) {
		// Each target charm is mapped to its getOmaSearchTargetCharm form, and only the first form
		// with a given getCompareString value is kept. Charms that become alike for this search
		// therefore appear once, in list order.
		CharmBlock block = new CharmBlock();
		Set<String> set = new HashSet<String>();

		for (Charm charm : charms) {
			if (param.isTarget(charm)) {
				Charm omaCharm = charm.getOmaSearchTargetCharm(param);
				String compareString = omaCharm.getCompareString();
				if (set.contains(compareString)) {
					continue;
				}
				set.add(compareString);
				block.getCharms().add(omaCharm);
			}
		}

		return block;
	}

	/**
	 * 重複と不要護石を省いてソートした（本当の）テーブルを返す。
	 * @return
	 */
	public CharmBlock getSortedTyofukuNuki() {

		// TreeSet.addAll keeps only the first of any charms this comparator rates 0, taken in list
		// order. The order is: more slots first, then higher getPluskeicount, then fewer entries
		// from getSortedKeis, then higher points in the first and second sorted kei, then lower
		// kei IDs. Example: two charms with slot 1 and the same single kei at the same points
		// compare 0, and only the earlier survives.
		Set<Charm> charmSet = new TreeSet<Charm>(new Comparator<Charm>() {
			@Override
			public int compare(Charm c1, Charm c2) {

				int[][] keis = c1.getSortedKeis();
				int[][] keis2 = c2.getSortedKeis();

				// まずスロで差別化
				if (c1.slot > c2.slot) {
					return -1;
				} else if (c1.slot < c2.slot) {
					return 1;
				}

				// スキルポイントの数が多い順に
				int count = c1.getPluskeicount();
				int count2 = c2.getPluskeicount();

				if (count > count2) {
					return -1;
				} else if (count < count2) {
					return 1;
				}

				// 系統数を判定
				if (keis.length < keis2.length) {
					return -1;
				} else if (keis.length > keis2.length) {
					return 1;
				} else if (keis.length == 0) {
					// Equal slots, equal count and no keis on either side mark the two charms as
					// duplicates.
					return 0;
				}

				// ここまできたら系統数は同じなので、
				// 1番目の系統の保有ポイントで比較
				if (keis[0][1] > keis2[0][1]) {
					return -1;
				} else if (keis[0][1] < keis2[0][1]) {
					return 1;
				}

				// Both arrays have the same length at this point, so keis2[1] is in range whenever
				// keis[1] is.
				if (keis.length > 1) {
					// 2つ以上系統がある場合は面倒くさい

					// 次に2番目の系統の保有ポイントで比較
					if (keis[1][1] > keis2[1][1]) {
						return -1;
					} else if (keis[1][1] < keis2[1][1]) {
						return 1;
					}

					// 次に1番目の系統IDで比較
					if (keis[0][0] < keis2[0][0]) {
						return -1;
					} else if (keis[0][0] > keis2[0][0]) {
						return 1;
					}

					// 次に2番目の系統IDで比較
					if (keis[1][0] < keis2[1][0]) {
						return -1;
					} else if (keis[1][0] > keis2[1][0]) {
						return 1;
					}
				} else {
					// 系統1つなのでここまでくれば比較終わり

					// 1番目の系統IDで比較
					if (keis[0][0] < keis2[0][0]) {
						return -1;
					} else if (keis[0][0] > keis2[0][0]) {
						return 1;
					}
				}

				// ここまで同じなら重複とみなす
				return 0;
			}
		});
		// The result is a new block over a copied list; this block's own order is left unchanged.
		charmSet.addAll(charms);

		List<Charm> list = new ArrayList<Charm>(charmSet);
		CharmBlock block = new CharmBlock(list);
		return block;
	}

	/**
	 * 重複と不要護石を省いてソートした（本当の）テーブルを返す。
	 * これに加え、スキルが常に上回る護石は邪魔なのでここで突き放す
	 * @return
	 */
	public CharmBlock getKainuki() {
		// Starts from the deduplicated, sorted copy. For each charm it removes every later charm
		// that isKai of it, so a charm can only be removed by one ranked before it. The pass is
		// quadratic in the list size.
		CharmBlock nuki = this.getSortedTyofukuNuki();
		List<Charm> charms = nuki.charms;

		for (int i = 0; i < charms.size() - 1; i++) {
			Charm charm1 = charms.get(i);
			// j advances only when nothing was removed, because a removal shifts the next charm
			// into index j; the outer bound is read again after each pass as the list shrinks.
			for (int j = i + 1; j < charms.size();) {
				Charm charm2 = charms.get(j);

				if (charm2.isKai(charm1)) {
					charms.remove(j);
				} else {
					j++;
				}
			}
		}

		return nuki;
	}

	public void removeKai(Charm charm) {
		// Removes every entry for which entry.isKai(charm) holds and keeps the rest in order; the
		// index moves on only when nothing was removed.
		for (int i = 0; i < charms.size();) {
			Charm other = charms.get(i);

			if (other.isKai(charm)) {
				charms.remove(i);
			} else {
				i++;
			}
		}
	}

	// 自分『上位互換』の護石を消去（自分を含む）
	public void removeJyoui(Charm charm) {
		// The test is the reverse of removeKai: an entry is removed when charm.isKai(entry) holds.
		for (int i = 0; i < charms.size();) {

			Charm other = charms.get(i);

			if (charm.isKai(other)) {
				charms.remove(i);
			} else {
				i++;
			}
		}
	}

	public int[][] getPointList(SearchParam param) {
		// Returns one row per charm. Column 0 holds the slot count, or Item.NULL_ITEM for an empty
		// charm so the two can be told apart. The remaining columns receive getSkillPoint(param),
		// which must have at most param.keis.length values or arraycopy throws. Example: with two
		// keis, a slot 2 charm whose getSkillPoint gives {3, 0} becomes the row {2, 3, 0}.
		int[][] pointList = new int[charms.size()][param.keis.length + 1];

		for (int i = 0; i < pointList.length; i++) {
			Charm temp = charms.get(i);
			if (temp.isNull()) {
				// 空切断用だけどこれでよいかな
				pointList[i][0] = Item.NULL_ITEM;
			} else {
				pointList[i][0] = temp.slot;
			}
			int[] skillPoint = temp.getSkillPoint(param);
			System.arraycopy(skillPoint, 0, pointList[i], 1, skillPoint.length);
		}
		return pointList;
	}

	public Charm get(int index) {
		return charms.get(index);
	}

	/**
	 * Returns the live list, so edits through it change this block and do not renumber IDs.
	 */
	public List<Charm> getCharms() {
		return charms;
	}

	public int size() {
		return charms.size();
	}

	/**
	 * A block holding only isNull charms counts as empty, so this can be true while size() is
	 * above 0.
	 */
	public boolean isEmpty() {
		for (Charm temp : charms) {
			if (!temp.isNull()) {
				return false;
			}
		}

		return true;
	}

	@Override
	public Iterator<Charm> iterator() {
		return charms.iterator();
	}


	public int add(Charm charm) {
		// Inserting at the front shifts every other charm, so all IDs are reset; the new charm is
		// always at index 0.
		charms.add(0, charm);
		renumber();
		return 0;
	}

	/**
	 * 抜いたもとの場所を返す
	 * @param charm
	 * @return
	 */
	public int remove(Charm charm) {
		// Returns the index to select after removal: the old position, or the new last index when
		// the removed charm was last. Example: removing index 4 of five charms returns 3; removing
		// the only charm returns -1, as does a charm not in the list. Lookup and removal both go
		// by equals.
		int select = charms.indexOf(charm);
		if (select < 0) {
			return -1;
		}
		charms.remove(charm);
		renumber();
		return select >= charms.size() ? charms.size() - 1 : select;
	}

	public int up(Charm charm) {
		// Swaps the charm with the one before it and returns its new index, or -1 when it is first
		// or absent. IDs are not reset here.
		int location = charms.indexOf(charm);
		if (location <= 0) {
			return -1;
		}

		Charm temp = charms.get(location - 1);
		charms.set(location - 1, charm);
		charms.set(location, temp);

		return location - 1;
	}

	public int down(Charm charm) {
		// Swaps the charm with the one after it and returns its new index, or -1 when it is last
		// or absent. IDs are not reset here.
		int location = charms.indexOf(charm);
		if (location < 0) {
			return -1;
		}
		if (location >= charms.size() - 1) {
			return -1;
		}
		Charm temp = charms.get(location + 1);
		charms.set(location + 1, charm);
		charms.set(location, temp);

		return location + 1;
	}

	// 保存用
	public void store() {

		// Paths are relative to the working directory. The save folder is made when missing, and
		// each charm that is neither isNull nor isAny becomes one MS932-encoded line, replacing
		// the file's old contents.
		File save = new File("save");
		if (!save.exists()) {
			save.mkdir();
		}

		List<Charm> allCharm = MHMaster.ALLCHARM.getCharms();
		// ALL護石データがない、または0ならすべての護石を保存するのは危険
		if (allCharm == null || allCharm.isEmpty()) {
			// When the full charm list is missing or empty, the old save file is deleted and
			// nothing is written.
			new File("save/" + "CHARM" + ".csv").delete();
			return;
		}

		List<String> buf = new ArrayList<String>();
		for (Charm temp : charms) {
			if (!temp.isNull() && !temp.isAny()) {
				buf.add(temp.getSaveString());
			}
		}

		// I/O errors are only printed, so a caller cannot tell that the save failed.
		try {
			File file = new File("save/" + "CHARM" + ".csv");
			if (!file.exists()) {
				file.createNewFile();
			}

			FileOutputStream out = new FileOutputStream(file);
			OutputStreamWriter fr = new OutputStreamWriter(out, "MS932");
			BufferedWriter bfw = new BufferedWriter(fr);

			try {
				for (String temp : buf) {
					bfw.write(temp);
					bfw.newLine();
				}
			} finally {
				// Closing the BufferedWriter flushes the buffered lines and closes the wrapped
				// stream, and finally does so even when a write throws.
				bfw.close();
			}
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public void renumber() {
		// Sets each charm's ID to its list index; CharmKeiComp uses ID as its last tie-break.
		for (int i = 0; i < charms.size(); i++) {
			charms.get(i).ID = i;
		}
	}

	// ソートを行う
	public void sort() {

		// Reorders this block in place by passing the charms through a TreeSet. Charms with keis
		// come before those without; then the first kei ID ascending, higher first-kei points, two
		// keis before one, the second kei ID ascending, higher second-kei points, and finally more
		// slots first. compare never returns 0, so every charm is kept. IDs are not reset
		// afterwards.
		Set<Charm> set = new TreeSet<Charm>(new Comparator<Charm>() {

			@Override
			public int compare(Charm s1, Charm s2) {

				if (s1.keis.length == 0 && s2.keis.length == 0) {
					return s1.slot > s2.slot ? -1 : 1;
				} else if (s1.keis.length > 0 && s2.keis.length == 0) {
					return -1;
				} else if (s1.keis.length == 0 && s2.keis.length > 0) {
					return 1;
				} else {
					int kei1 = s1.keis[0][0];
					int kei2 = s2.keis[0][0];
					if (kei1 == kei2) {
						int kei1point = s1.keis[0][1];
						int kei2point = s2.keis[0][1];
						if (kei1point == kei2point) {
							// スロ比較
							if (s1.keis.length == 1 && s2.keis.length == 1) {
								return s1.slot > s2.slot ? -1 : 1;
							} else if (s1.keis.length > 1 && s2.keis.length == 1) {
								return -1;
							} else if (s1.keis.length == 1 && s2.keis.length > 1) {
								return 1;
							}

							int kei2_1 = s1.keis[1][0];
							int kei2_2 = s2.keis[1][0];
							if (kei2_1 == kei2_2) {
								int kei2_1point = s1.keis[1][1];
								int kei2_2point = s2.keis[1][1];
								if (kei2_1point == kei2_2point) {
									// スロ比較
									return s1.slot > s2.slot ? -1 : 1;
								} else {
									return kei2_1point > kei2_2point ? -1 : 1;
								}
							} else {
								return kei2_1 > kei2_2 ? 1 : -1;
							}
						} else {
							return kei1point > kei2point ? -1 : 1;
						}
					} else {
						return kei1 > kei2 ? 1 : -1;
					}
				}
			}
		});

		set.addAll(charms);
		charms.clear();
		charms.addAll(set);
	}


	/**
	 * Ranks charms by their points in one kei, highest first, then by getOtherPoint for that kei,
	 * highest first, then by ID ascending. Equal IDs still give -1, so a TreeSet using this
	 * comparator keeps every charm.
	 */
	private class CharmKeiComp implements Comparator<Charm> {

		private int kei = -1;

		public CharmKeiComp(int kei) {
			this.kei = kei;
		}

		@Override
		public int compare(Charm charm1, Charm charm2) {

			// まず対象の系統ポイントで比較
			int point = charm1.getPoint(kei);
			int point2 = charm2.getPoint(kei);
			if (point > point2) {
				return -1;
			} else if (point < point2) {
				return 1;
			}

			// それが同じなら他の系統ポイントで比較
			point = charm1.getOtherPoint(kei);
			point2 = charm2.getOtherPoint(kei);
			if (point > point2) {
				return -1;
			} else if (point < point2) {
				return 1;
			}

			// それでも同じなら適当に順番で比較
			if (charm1.ID < charm2.ID) {
				return -1;
			} else if (charm1.ID > charm2.ID) {
				return 1;
			}

			return -1;
		}
	}

}
