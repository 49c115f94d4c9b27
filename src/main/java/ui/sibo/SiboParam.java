/*
 * Holds one set of search criteria and tests Equip, Charm and Deco objects against them. The
 * constructor splits the "name@material" filter, turns the skill-system name into an index, and
 * resolves each material regex against MHMaster.SOZAI. Each isTarget then checks the set criteria
 * in turn and returns false at the first mismatch. A criterion is skipped when it is unset: an
 * empty text filter (as MHUtil.isNull judges), a negative number or a null rank. Text filters are
 * regexes tested with String.matches, so they must match the whole name.
 */
package ui.sibo;

import common.Rank;

import java.util.ArrayList;
import java.util.List;

import parser.Charm;
import parser.Deco;
import parser.Equip;
import parser.Item;
import parser.MHMaster;

import util.MHUtil;

public class SiboParam {
	private String textFilter = "";
	private String siboFilter = "";
	private String siboNameFilter = "";
	private String siboSozaiFilter = "";
	private String sozaiFilter = "";

	/** selected skill system index (-1: none, -98: torso up) */
	public int kei = -1;
	private int slot = -1;
	private int rare = -1;
	private Rank hunterRank = null;
	private Rank villegeRank = null;

	private List<Integer> sozaiIndexes;
	private List<Integer> siboSozaiIndexes;

	public SiboParam(String textFilter, String siboFilter, String sozaiFilter,
			String kei, int slot, int rare, Rank hunterRank, Rank villegeRank) {
		this.textFilter = textFilter;

		this.siboFilter = siboFilter;
		// "name@material" splits into a name filter and a material filter
		if (siboFilter != null && siboFilter.contains("@")) {
			// For "abc@def", the name filter is "abc" and the material filter is "def". "abc@"
			// splits to one part, so it filters by name only. "@def" gives an empty name part.
			// Anything after a second "@" is dropped.
			String[] sa = siboFilter.split("@");
			if (sa.length >= 1) {
				this.siboNameFilter = sa[0];
			}
			if (sa.length >= 2) {
				this.siboSozaiFilter = sa[1];
			}
		} else {
			this.siboNameFilter = siboFilter;
		}

		this.sozaiFilter = sozaiFilter;

		// One fixed name maps to Item.BAIKA_ITEM. Any other name becomes its index in KEI_NAME,
		// and a name not in the list gives -1, the same as null.
		if (kei == null) {
			this.kei = -1;
		} else if (kei.equals("\u80f4\u7cfb\u7d71\u500d\u5316")) {
			this.kei = Item.BAIKA_ITEM;
		} else {
			this.kei = MHMaster.KEI_NAME.indexOf(kei);
		}
		this.slot = slot;
		this.rare = rare;
		this.hunterRank = hunterRank;
		this.villegeRank = villegeRank;

		List masterSozai = MHMaster.SOZAI;

		this.sozaiIndexes = new ArrayList<Integer>();
		// Stores the index of every master material whose name fully matches the regex. If the
		// filter is set but matches nothing, the list stays empty and isTarget rejects every item.
		if (!MHUtil.isNull(sozaiFilter)) {
			for (int i = 0; i < masterSozai.size(); i++) {
				String sozai = (String) masterSozai.get(i);
				if (sozai.matches(sozaiFilter)) {
					sozaiIndexes.add(i);
				}
			}
		}

		this.siboSozaiIndexes = new ArrayList<Integer>();
		if (!MHUtil.isNull(siboSozaiFilter)) {
			for (int i = 0; i < masterSozai.size(); i++) {
				String sozai = (String) masterSozai.get(i);
				if (sozai.matches(siboSozaiFilter)) {
					siboSozaiIndexes.add(i);
				}
			}
		}
	}

	public boolean isTarget(Equip e) {

		if (!MHUtil.isNull(textFilter)) {
			if (!e.name.matches(textFilter)) {
				return false;
			}
		}

		// Passes when the name matches the part before "@", or when the item's materials include
		// any index matched by the part after it. For "abc@def", an item named "xyz" still passes
		// if it uses a material matching "def".
		if (!MHUtil.isNull(siboFilter)) {
			boolean isSiboName = false;
			boolean isTargetSozai = false;

			if (!MHUtil.isNull(siboNameFilter)) {
				isSiboName = e.name.matches(siboNameFilter);
			}

			if (!MHUtil.isNull(siboSozaiFilter)) {
				search: {
					for (Integer sibo : siboSozaiIndexes) {
						if (e.allSozai.contains(sibo)) {
							isTargetSozai = true;
							break search;
						}
					}
				}
			}

			if (isSiboName || isTargetSozai) {
				// name or material matched; keep checking
			} else {
				return false;
			}
		}

		if (slot >= 0) {
			if (e.slot != slot) {
				return false;
			}
		}

		if (rare >= 0) {
			if (e.rare != rare) {
				return false;
			}
		}

		if (hunterRank != null) {
			if (!hunterRank.equals(e.hunterRank)) {
				return false;
			}
		}

		if (villegeRank != null) {
			if (!villegeRank.equals(e.villageRank)) {
				return false;
			}
		}

		// Passes when the first element of any entry in e.keis equals kei. A kei of
		// Item.BAIKA_ITEM is checked here too.
		if (kei >= 0 || kei == Item.BAIKA_ITEM) {
			boolean isTargetKei = false;

			for (int[] k : e.keis) {
				if (k[0] == kei) {
					isTargetKei = true;
					break;
				}
			}

			if (!isTargetKei) {
				return false;
			}
		}

		if (!MHUtil.isNull(sozaiFilter)) {
			boolean isTargetSozai = false;

			for (Integer sozai : this.sozaiIndexes) {
				if (e.allSozai.contains(sozai)) {
					isTargetSozai = true;
					break;
				}
			}

			if (!isTargetSozai) {
				return false;
			}
		}

		return true;
	}

	public boolean isTarget(Charm c) {

		if (!MHUtil.isNull(textFilter)) {
			if (!c.name.matches(textFilter)) {
				return false;
			}
		}

		if (!MHUtil.isNull(siboFilter)) {
			boolean isSiboName = false;

			if (!MHUtil.isNull(siboNameFilter)) {
				isSiboName = c.name.matches(siboNameFilter);
			}

			if (!isSiboName) {
				return false;
			}
		}

		if (slot >= 0) {
			if (c.slot != slot) {
				return false;
			}
		}

		if (kei >= 0 || kei == Item.BAIKA_ITEM) {
			boolean isTargetKei = false;

			for (int[] k : c.keis) {
				if (k[0] == kei) {
					isTargetKei = true;
					break;
				}
			}

			if (!isTargetKei) {
				return false;
			}
		}

		return true;
	}

	public boolean isTarget(Deco d) {

		if (!MHUtil.isNull(textFilter)) {
			if (!d.name.matches(textFilter)) {
				return false;
			}
		}

		if (!MHUtil.isNull(siboFilter)) {
			boolean isSiboName = false;
			boolean isTargetSozai = false;

			if (!MHUtil.isNull(siboNameFilter)) {
				isSiboName = d.name.matches(siboNameFilter);
			}

			if (!MHUtil.isNull(siboSozaiFilter)) {
				search: {
					for (Integer sibo : siboSozaiIndexes) {
						if (d.allSozai.contains(sibo)) {
							isTargetSozai = true;
							break search;
						}
					}
				}
			}

			if (isSiboName || isTargetSozai) {
				// name or material matched; keep checking
			} else {
				return false;
			}
		}

		if (slot >= 0) {
			if (d.slot != slot) {
				return false;
			}
		}

		if (rare >= 0) {
			if (d.rare != rare) {
				return false;
			}
		}

		if (hunterRank != null) {
			if (!hunterRank.equals(d.hunterRank)) {
				return false;
			}
		}

		if (villegeRank != null) {
			if (!villegeRank.equals(d.villageRank)) {
				return false;
			}
		}

		// For decorations, only a non-negative kei narrows the result.
		if (kei >= 0) {
			boolean isTargetKei = false;

			for (int[] k : d.keis) {
				if (k[0] == kei) {
					isTargetKei = true;
					break;
				}
			}

			if (!isTargetKei) {
				return false;
			}
		}

		if (!MHUtil.isNull(sozaiFilter)) {
			boolean isTargetSozai = false;

			for (Integer sozai : this.sozaiIndexes) {
				if (d.allSozai.contains(sozai)) {
					isTargetSozai = true;
					break;
				}
			}

			if (!isTargetSozai) {
				return false;
			}
		}

		return true;
	}

	/**
	 * True only when kei came from a KEI_NAME lookup that succeeded. The null and unknown value -1
	 * gives false.
	 */
	public boolean isSelectKei() {
		if (kei >= 0) {
			return true;
		}

		return false;
	}
}
