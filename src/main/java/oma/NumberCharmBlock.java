/*
 * Builds, on a background thread, every charm code each table kind can yield. For each kind in
 * OMAS and each seed in TABLE_INI, it steps OmaUtil.rnd from the seed until the sequence returns
 * to it, tallying each code in one map per seed. The odds, table and search methods read OMASTER,
 * so they depend on that build having finished, which isLoaded reports. Odds counting and search
 * skip kind 0.
 */
package oma;

import common.JidoCharm;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import rendavex.SearchParam;

import oma.omatable.Mh3gFuka;
import oma.omatable.Mh3gFuru;
import oma.omatable.Mh3gHika;
import oma.omatable.Mh3gNazo;

import parser.Charm;
import parser.CharmBlock;
import parser.MHMaster;

public class NumberCharmBlock {
	/**
	 * Indexed by kind, then by seed position (table number minus one), then by charm code. It
	 * stays null until the build thread assigns it.
	 */
	private List<List<Map<Integer, NumberCharm>>> OMASTER;
	private boolean loaded = false;

	private static final int[] TABLE_INI = { 1, 15, 5, 13, 4, 3, 9, 12, 26, 18,
		163, 401, 6, 2, 489, 802, 1203 };

	public static final Oma[] OMAS = { new Mh3gNazo(), new Mh3gHika(),
		new Mh3gFuru(), new Mh3gFuka() };

	private static NumberCharmBlock instance = new NumberCharmBlock();

	public static NumberCharmBlock getInstance() {
		return instance;
	}

	public boolean isLoaded() {
		return loaded;
	}

	private NumberCharmBlock() {
		init();
	}

	public void init() {
		new Thread(new Runnable() {
			public void run() {
				OMASTER = new ArrayList<List<Map<Integer, NumberCharm>>>();
				for (int i = 0; i < OMAS.length; i++) {
					List<Map<Integer, NumberCharm>> omaTable = new ArrayList<Map<Integer, NumberCharm>>();
					Omaget omaget = new Omaget(OMAS[i]);
					for (int j = 0; j < TABLE_INI.length; j++) {
						Map<Integer, NumberCharm> table = new HashMap<Integer, NumberCharm>();
						int ini = TABLE_INI[j];
						int rnd = ini;
						// A do-while draws the seed itself first. The loop ends only when rnd
						// comes back to the seed.
						do {
							int oma = omaget.omaget(rnd);
							if (table.containsKey(oma)) {
								table.put(oma, table.get(oma).plusCnt());
							} else {
								table.put(oma, new NumberCharm(oma));
							}
							rnd = OmaUtil.rnd(rnd);
						} while (rnd != ini);
						omaTable.add(table);
					}
					OMASTER.add(omaTable);
				}
				for (Charm charm : MHMaster.ALLCHARM) {
					charm.initComment();

				}
				loaded = true;
			}
		}).start();
	}

	public int[][] getOddsCount2(NumberCharm numberCharm) {
		int[][] counts = new int[OMASTER.size()][TABLE_INI.length];
		for (int i = 1; i < counts.length; i++) {
			for (int j = 0; j < counts[i].length; j++) {
				counts[i][j] += getOddsCount(numberCharm, i, j);
			}
		}
		return counts;
	}

	public int[] getOddsCount(NumberCharm numberCharm) {
		int[] counts = new int[OMASTER.size()];
		for (int i = 1; i < counts.length; i++) {
			counts[i] += getOddsCount(numberCharm, i);
		}
		return counts;
	}

	public int getOddsCount(NumberCharm numberCharm, int index) {
		if (index == 0)
			return 0;

		int count = 0;
		for (int i = 0; i < TABLE_INI.length; i++) {
			count += getOddsCount(numberCharm, index, i);
		}
		return count;
	}

	/**
	 * Sums the draw counts of charms in one table that are at least as good as numberCharm under
	 * isKaiRakkan, giving how many draws in that cycle would satisfy it.
	 */
	public int getOddsCount(NumberCharm numberCharm, int index, int focus) {
		if (index == 0)
			return 0;

		int cnt = 0;
		Map<Integer, NumberCharm> map = OMASTER.get(index).get(focus);
		for (NumberCharm nC : map.values()) {
			if (numberCharm.isKaiRakkan(nC)) {
				cnt += nC.getCnt();
			}
		}
		return cnt;
	}

	public List<Integer> getTable(int kbn, int omaCode) {
		List<Integer> temp = new ArrayList<Integer>();
		List<Map<Integer, NumberCharm>> omaTable = OMASTER.get(kbn);
		// Table numbers are 1-based: a code found in the maps for seed positions 0 and 2 gives [1,
		// 3].
		for (int i = 1; i <= omaTable.size(); i++) {
			if (!temp.contains(i)) {
				if (omaTable.get(i - 1).containsKey(omaCode)) {
					temp.add(i);
				}
			}
		}
		return temp;
	}

	public CharmBlock subsetForOmaSearch(SearchParam param) {
		CharmBlock block = new CharmBlock();
		if (param.table > TABLE_INI.length) {
			return block;
		}

		if (param.hasAutoGuard()) {
			block.getCharms().add(new JidoCharm());
			return block;
		}
		Set<String> set = new HashSet<String>();
		// param.table is 1-based. Zero or below makes hyoku negative and searches every table,
		// while a number above TABLE_INI.length has already returned an empty block.
		int hyoku = param.table - 1;
		for (int i = 1; i < OMASTER.size(); i++) {
			List<Map<Integer, NumberCharm>> rangeTableBlock = OMASTER.get(i);
			for (int j = 0; j < rangeTableBlock.size(); j++) {
				Map<Integer, NumberCharm> table = rangeTableBlock.get(j);
				if (hyoku < 0 || hyoku == j) {
					for (NumberCharm numberCharm : table.values()) {
						Charm charm = numberCharm
								.getOmaSearchTargetCharm(param);
						if (charm == null)
							continue;
						String code = charm.getCompareString();
						// Charms with equal compare strings are kept once, as first met.
						if (set.contains(code))
							continue;
						set.add(code);
						block.getCharms().add(charm);
					}
				}
			}
		}
		return block;
	}
}
