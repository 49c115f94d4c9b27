/*
 * Tracks started search threads so they can be cancelled or checked as a group. Every method that
 * reads or changes the list holds the pool's lock, and add drops finished threads first so only
 * live ones and the new one remain.
 */
package thread;

import java.util.ArrayList;
import java.util.List;

/**
 * 起動したスレッドを保持し、まとめて中断する
 */
public class MHThreadPool {

	private List<MHThread> threads = new ArrayList<MHThread>();

	/** スレッドを登録する（終了済みのものは外す） */
	public synchronized void add(MHThread thread) {
		// Walks backwards so that removing an index does not shift entries not yet checked.
		for (int i = threads.size() - 1; i >= 0; i--) {
			if (!threads.get(i).isAlive()) {
				threads.remove(i);
			}
		}
		threads.add(thread);
	}

	/** 登録された全スレッドを中断する */
	public synchronized void cancelAny() {
		for (MHThread thread : threads) {
			thread.cancel();
		}
	}

	/** 実行中のスレッドがあるか */
	public synchronized boolean isRunningAny() {
		for (MHThread thread : threads) {
			if (thread.isRunning()) {
				return true;
			}
		}
		return false;
	}

	/** 全スレッドを手放す */
	public synchronized void clean() {
		threads.clear();
	}

	/** 途中経過スレッドを中断し、終わるまで待つ（呼び出し元のスレッドは待たない） */
	public void cancelSimTotyuThreadAndWait() {
		// Cancels under the lock but joins after releasing it, so the pool stays usable while
		// waiting.
		List<MHThread> totyu = new ArrayList<MHThread>();
		synchronized (this) {
			for (MHThread thread : threads) {
				if (thread instanceof MHSimTotyuThread) {
					thread.cancel();
					totyu.add(thread);
				}
			}
		}
		for (MHThread thread : totyu) {
			// A thread joining itself would wait forever, so a calling totyu thread skips itself.
			if (thread != Thread.currentThread()) {
				try {
					thread.join();
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		}
	}
}
