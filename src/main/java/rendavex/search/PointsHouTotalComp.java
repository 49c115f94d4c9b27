/*
 * Orders SearchItem candidates with null items first, then doubling items, then by points法Max計 at
 * patIndex from high to low, with ties going to the larger last element. It never returns 0; e.g.
 * 5 against 3 gives -1.
 */
package rendavex.search;

import java.util.Comparator;

class PointsHouTotalComp implements Comparator<SearchItem> {
	private int patIndex;
	
	public PointsHouTotalComp(int patIndex) {
		this.patIndex = patIndex;
	}
	
	@Override
	public int compare(SearchItem o1, SearchItem o2) {
		if(o1.isNull()) {
			return -1;
		}
		if(o2.isNull()) {
			return 1;
		}
		
		if(o1.isBaika()) {
			return -1;
		}
		
		if(o2.isBaika()) {
			return 1;
		}
		
		int[] p1 = o1.points法Max計;
		int[] p2 = o2.points法Max計;
		if(p1[patIndex]>p2[patIndex]) {
			return -1;
		} else if(p1[patIndex]<p2[patIndex]) {
			return 1;
		} else {
			if(p1[p1.length-1]<p2[p1.length-1]) {
				return 1;
			} else {
				return -1;
			}
		}
	}
}
