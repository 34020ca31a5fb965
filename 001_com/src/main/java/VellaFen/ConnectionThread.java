/*
 * Runs IAConnectionManager's static a steps on its own thread: it passes 1 when flag is false and
 * 2 when it is true, then passes flag itself. On any exception it prints the trace and runs
 * a(manager). If a_6 returns an object, that object gets inneractiveOnFailedToReceiveAd, and then
 * IADView.a and a_2 run.
 */
package VellaFen;

final class ConnectionThread extends Thread {
	private final boolean flag;

	private final IAConnectionManager connectionManager;

	ConnectionThread(IAConnectionManager manager, boolean flg) {
		connectionManager = manager;
		flag = flg;
	}

	public final void run() {
		try {
			if (flag == false) {
				IAConnectionManager.a(connectionManager, 1);
			} else {
				IAConnectionManager.a(connectionManager, 2);
			}
			IAConnectionManager.a(connectionManager, flag);
			return;
		} catch (Exception e) {
			e.printStackTrace();
			IAConnectionManager.a(connectionManager);
			if (null != IAConnectionManager.a_6(connectionManager)) {
				IAConnectionManager.a_6(connectionManager).inneractiveOnFailedToReceiveAd();
			}
			IADView.a();
			IADView.a_2();
			return;
		}
	}
}
