package rendavex.search;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

import rendavex.SearchParam;

import parser.Charm;
import parser.CharmBlock;
import parser.Equip;
import parser.Equips;

/**
 * Groups charms or equipment into SearchItem entries, one per distinct search key, with later
 * items joining their key's entry; it also records whether any null or baika item was seen.
 * create計 and create法計 then derive two things for each point position: the highest value any entry
 * reaches, and the entries sorted by PointsTotalComp or PointsHouTotalComp. List order follows
 * HashMap iteration, not input order. On an empty list the derived arrays stay null.
 */
public class SearchItems extends ArrayList<SearchItem> {
	/**
	 * One array per point position, holding the entries in that position's comparator order.
	 */
	public SearchItem[][] pointsIndex計;
	public SearchItem[][] points法Index計;
	/**
	 * Per point position, the highest pointsMax計 among the entries.
	 */
	public int[] pointsMax計;
	public int[] points法Max計;

	public boolean existsNull;
	public boolean existsBaika;

	public SearchItems() {
	}

	public SearchItems(CharmBlock charmBlock, SearchParam param, List<SearchItems> items) {
		Map<String, SearchItem> map = new HashMap<String, SearchItem>();
		for (Charm charm : charmBlock.getCharms()) {
			String key = charm.getSearchKey(param);
			if (map.containsKey(key)) {
				map.get(key).add(charm);
			} else {
				map.put(key, new SearchItem(charm, param, items));
			}

			if (charm.isNull()) {
				existsNull = true;
			}
			if (charm.isBaika()) {
				existsBaika = true;
			}
		}
		for (SearchItem item : map.values()) {
			add(item);
		}
	}

	public SearchItems(Equips equips, SearchParam param, List<SearchItems> items) {
		Map<String, SearchItem> map = new HashMap<String, SearchItem>();
		for (Equip equip : equips) {
			String key = equip.getSearchKey(param);
			if (map.containsKey(key)) {
				map.get(key).add(equip);
			} else {
				map.put(key, new SearchItem(equip, param, items));
			}

			if (equip.isNull()) {
				existsNull = true;
			}
			if (equip.isBaika()) {
				existsBaika = true;
			}
		}
		for (SearchItem item : map.values()) {
			add(item);
		}
	}

	public void create計() {
		createPoints計max();
		createPoints計Index();

	}

	/**
	 * Each entry builds its own 法 totals first, because the max and index passes read them.
	 */
	public void create法計(int[] hou) {
		for (SearchItem item : this) {
			item.create法計(hou);
		}
		createPoints法計max();
		createPoints法計Index();
	}

	private void createPoints計max() {
		if (isEmpty())
			return;

		pointsMax計 = new int[get(0).points計.length];
		for (int i = 0; i < pointsMax計.length; i++) {
			// -999 is the starting floor, so any real maximum replaces it.
			pointsMax計[i] = -999;
		}
		for (SearchItem item : this) {
			for (int i = 0; i < item.pointsMax計.length; i++) {
				if (pointsMax計[i] < item.pointsMax計[i]) {
					pointsMax計[i] = item.pointsMax計[i];
				}
			}
		}
	}

	private void createPoints法計max() {
		if (isEmpty())
			return;

		points法Max計 = new int[get(0).points法計.length];
		for (int i = 0; i < points法Max計.length; i++) {
			points法Max計[i] = -999;
		}
		for (SearchItem item : this) {
			for (int i = 0; i < item.points法Max計.length; i++) {
				if (points法Max計[i] < item.points法Max計[i]) {
					points法Max計[i] = item.points法Max計[i];
				}
			}
		}
	}

	@SuppressWarnings("unchecked")
	private void createPoints計Index() {
		if (isEmpty())
			return;

		Set<SearchItem>[] targetSets = new Set[get(0).points計.length];

		for (int i = 0; i < targetSets.length; i++) {
			// Because this is a TreeSet, entries the comparator ranks equal are kept only once, so
			// an index array can be shorter than the list.
			targetSets[i] = new TreeSet<SearchItem>(new PointsTotalComp(i));
			for (SearchItem item : this) {
				targetSets[i].add(item);
			}
		}
		pointsIndex計 = new SearchItem[targetSets.length][0];
		for (int i = 0; i < targetSets.length; i++) {
			pointsIndex計[i] = targetSets[i].toArray(new SearchItem[] {});

		}
	}

	@SuppressWarnings("unchecked")
	private void createPoints法計Index() {
		if (isEmpty())
			return;

		Set<SearchItem>[] targetSets = new Set[get(0).points計.length];

		for (int i = 0; i < targetSets.length; i++) {
			targetSets[i] = new TreeSet<SearchItem>(new PointsHouTotalComp(i));
			for (SearchItem item : this) {
				targetSets[i].add(item);
			}
		}
		points法Index計 = new SearchItem[targetSets.length][0];
		for (int i = 0; i < targetSets.length; i++) {
			points法Index計[i] = targetSets[i].toArray(new SearchItem[] {});

		}
	}
}
