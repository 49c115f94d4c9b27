/*
 * Ordered list of decoration combinations that all share one MHResult. It turns the combinations
 * into JTable rows and prunes any combination that contains another one. getTableData calls
 * getHokaString, so every stored result must have run createSkills first.
 */
package rendavex;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * MHDecoResultの集合を持つクラスです
 */
public class MHDecoResults implements Iterable<MHDecoResult>{
	private List<MHDecoResult> results = new ArrayList<>();
	private MHResult sobi;
	
	public MHDecoResults(MHResult sobi) {
		this.sobi = sobi;
	}
	
	public void add(MHDecoResult result){
		this.results.add(result);
	}
	
	public void add(MHDecoResults results) {
		this.results.addAll(results.results);
	}

	@Override
	public Iterator<MHDecoResult> iterator() {
		return this.results.iterator();
	}
	
	/**
	 * JTableModelのデータ指定に適した 2次元Object配列に変換します
	 * @return 満たされたテーブルデータ
	 */
	public Object[][] getTableData() {
		Object[][] arr = new Object[this.results.size()][5];
		int slot = this.sobi.getTotalSlot();
		for (int i=0; i<arr.length; i++) {
			MHDecoResult res = this.results.get(i);
			arr[i][0] = res.getPlusSkill();
			arr[i][1] = res.getMinusSkill();
			arr[i][2] = res.getHokaString();
			// Remaining slots are the MHResult's total slots minus the slots this combination
			// uses.
			arr[i][3] = slot - res.getSlot();
			arr[i][4] = res.toString();
		}
		return arr;
	}
	
	/**
	 * 意味のないDecoResultを取り除いた結果を返します
	 * @return 不要部分を取り除いたMHDecoResults
	 */
	public MHDecoResults getCleanResults() {
		// Marks each result that holds another result's decos (isKai); mhd1 is dropped and its
		// scan stops, or else mhd2 is dropped. With equal counts the earlier one goes, and A×2 is
		// removed in favour of A.
		boolean[] isRemovables = new boolean[this.results.size()];
		for (int i1=0; i1<this.results.size(); i1++) {
			if(isRemovables[i1] == true) {
				continue;
			}
			MHDecoResult mhd1 = this.results.get(i1);
			for (int i2=i1+1; i2<isRemovables.length; i2++) {
				if(isRemovables[i2] == true) {
					continue;
				}
				MHDecoResult mhd2 = this.results.get(i2);
				if(mhd1.isKai(mhd2)) {
					isRemovables[i1] = true;
					break;
				} else if(mhd2.isKai(mhd1)) {
					isRemovables[i2] = true;
				}
			}
		}
		MHDecoResults newr = new MHDecoResults(this.sobi);
		for(int i=0; i<isRemovables.length; i++){
			if(isRemovables[i] == false){
				newr.add(this.results.get(i));
			}
		}
		return newr;
	}
	
	public MHDecoResult get(int i){
		return this.results.get(i);
	}	

	public int size() {
		return this.results.size();
	}

	/**
	 * 中身を空にします
	 */
	public void clear() {
		this.results.clear();
	}
}
