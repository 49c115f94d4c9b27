/*
 * Stores patterns that have an empty (null) part before their trailing run of empty parts, and
 * rejects later patterns that a stored one covers. A stored pattern covers another when each of
 * its non-empty positions holds the same SearchItem object, so its empty positions match anything.
 */
package rendavex.search;

import java.util.ArrayList;
import java.util.List;

public class NasiCheck {

	private List<SearchItem[]> nasi = new ArrayList<>(100);
	/**
	 * Skips the scan until a first pattern has been stored.
	 */
	private boolean noNashi = true;

	public NasiCheck() {
	}

	/**
	 * 過去に保存したパターンと重複するか
	 */
	public boolean isTyofuku(SearchItem[] a) {
		if (noNashi) {
			return false;
		}

		for (SearchItem[] nasi1 : nasi) {
			if (isTyofuku(nasi1, a)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * E.g. a stored [A, null, C] covers [A, B, C] but not [A, B, D].
	 */
	private boolean isTyofuku(SearchItem[] a, SearchItem[] b) {
		for (int i = 0; i < a.length; i++) {
			if (a[i]==null || a[i].isNull()) {
				//pass
			} else if (a[i] == b[i]) {
				//pass
			} else {
				return false;
			}
		}
		return true;
	}

	/**
	 * true=重複していない
	 */
	public boolean checkAndSave(SearchItem[] b) {
		boolean isTyofuku = isTyofuku(b);
		if (!isTyofuku && saveCheck(b)) {
			save(b);
		}
		return !isTyofuku;
	}

	private boolean saveCheck(SearchItem[] b) {
		//後ろに連続しているなしだけのものは保存しない
		int noneIndex = b.length;
		for(int i=b.length-1; i>=0; i--) {
			if(b[i]==null || b[i].isNull()) {
				if(i==noneIndex-1) {
					noneIndex = i;
				} else {
					return true;
				}
			}
		}
		return false;
	}

	private void save(SearchItem[] b) {

		SearchItem[] bb = new SearchItem[b.length];
		System.arraycopy(b, 0, bb, 0, b.length);
		nasi.add(bb);

		noNashi = false;
	}
}
