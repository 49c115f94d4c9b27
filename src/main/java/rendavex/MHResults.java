/*
 * Collects search results in a TreeSet that keeps them ranked: higher nullCount first, then higher
 * getTotalDifence, then higher getTotalTaisei, then lower ids. Two results that are equal on all
 * four keys count as one, so the later add is dropped. Callers add results one at a time or merge
 * another MHResults, then read them by iteration, by position or as table rows. resetComparater
 * swaps in an empty set whose comparator never reports equality, so later adds keep insertion
 * order and none is dropped.
 */
package rendavex;

import java.util.Comparator;
import java.util.Iterator;
import java.util.Set;
import java.util.TreeSet;

public class MHResults implements Iterable<MHResult> {
	private Set<MHResult>	results;
	private boolean			isAuto	= false;
	private int				bslo	= -1;

	public MHResults() {
		results = new TreeSet<MHResult>(new Comparator<MHResult>() {
			@Override
			public int compare(MHResult o1, MHResult o2) {
				// Returning 1 when o2 has the larger count puts o1 after it, so this key and the
				// next two sort descending; only ids sorts ascending.
				if (o2.nullCount > o1.nullCount) {
					return 1;
				}
				if (o2.nullCount < o1.nullCount) {
					return -1;
				}

				int i1 = o1.getTotalDifence();
				int i2 = o2.getTotalDifence();
				if (i1 < i2) {
					return 1;
				} else if (i1 > i2) {
					return -1;
				}

				i1 = o1.getTotalTaisei();
				i2 = o2.getTotalTaisei();
				if (i1 < i2) {
					return 1;
				} else if (i1 > i2) {
					return -1;
				}

				if (o1.ids > o2.ids) {
					return 1;
				} else if (o1.ids < o2.ids) {
					return -1;
				}
				return 0;
			}
		});
	}

	public void add(MHResult r) {
		results.add(r);
	}

	public void add(MHResults rs) {
		results.addAll(rs.results);
	}

	public void resetComparater() {
		results = new TreeSet<MHResult>(new Comparator<MHResult>() {
			@Override
			public int compare(MHResult o1, MHResult o2) {
				return 1;
			}
		});
	}

	public int size() {
		return results.size();
	}

	/**
	 * Walks the set in order on every call, so the cost grows with index; a negative index or one
	 * past the end gives null.
	 */
	public MHResult get(int index) {
		int count = 0;
		for (MHResult r : results) {
			if (count == index) {
				return r;
			}
			count++;
		}
		return null;
	}

	@Override
	public Iterator<MHResult> iterator() {
		return results.iterator();
	}

	public boolean isAuto() {
		return isAuto;
	}

	public void setAuto(boolean isAuto) {
		this.isAuto = isAuto;
	}

	public String getDispBslo() {
		return bslo + "";
	}

	public void setBslo(int bslo) {
		this.bslo = bslo;
	}

	/**
	 * A setBslo of 0 or more marks a decoration search; the initial -1 means none.
	 */
	public boolean isDecoSearch() {
		return bslo > -1;
	}

	public void clear() {
		results.clear();
	}

	public Object[][] getTableData() {
		Object[][] vs = new Object[results.size()][0];
		int count = 0;
		for (MHResult r : results) {
			vs[count] = r.getTableData();
			count++;
		}
		return vs;
	}

}
