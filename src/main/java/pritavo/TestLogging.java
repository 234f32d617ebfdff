/*
 * Drives the status log display from a background thread: 100 rounds, about 150 ms apart, each
 * adding a numbered status line to every configured forum before asking the window to refresh.
 */
package pritavo;

import pritavo.conf.Configuration;
import pritavo.conf.Forum;

public class TestLogging extends Thread {
	
	MainWindow listener;

	public TestLogging(MainWindow listener) {
		super();
		this.listener = listener;
	}

	public void run() {
		int cnt = 0;
		while (cnt < 100) {
			// The size is re-read on every pass, so forums added or removed while the thread runs
			// are seen in the next round.
			for (int i = 0; i < Configuration.getForumsDefined().size(); i++) {

				Forum forum = Configuration.getForumsDefined()
						.elementAt(i);
				forum.updateStatus("Forum " + i + " at moment " + cnt);

			}
		
			try {
				listener.fireLogUpdate();
				Thread.sleep(150);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			cnt++;			
		}
	}
}
