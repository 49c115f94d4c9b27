/*
 * Hands interim results from one thread to another. Each method is synchronized, and getResult
 * swaps in a fresh collection so each result is returned only once.
 */
package thread;

import rendavex.MHResult;
import rendavex.MHResults;

/**
 * 結果キュー
 * 途中経過を格納しておくキュー
 */
public class MHResultQueue {

	private MHResults totyuResults = new MHResults();

	public synchronized void add(MHResult result){
		this.totyuResults.add(result);
	}

	public synchronized MHResults getResult(){
		MHResults res = totyuResults;
		totyuResults = new MHResults();
		return res;
	}

	public synchronized void clear(){
		totyuResults.clear();
	}

}
