package vn.me.vfarm.net2;

import java.util.Vector;

final class SendLoop implements Runnable {

	private GameConnection connection;
	private final Vector queue;

	SendLoop(final GameConnection conn) {
		connection = conn;

		queue = new Vector();
	}

	public final void clear() {

		synchronized (queue) {

			queue.removeAllElements();
			queue.notifyAll();
		}

	}

	public final void enqueue(final Packet p) {
		boolean contains = false;
		for (int i = 0; i < queue.size(); i++) {
			final Packet pkt = (Packet) queue.elementAt(i);
			if (pkt.type == p.type) {
				if ((pkt.getPayload() != null || p.getPayload() != null)
						&& (pkt.getPayload() == null || p.getPayload() == null || !pkt
								.getPayload().equals(p.getPayload())))
					continue;
				contains = true;
				break;
			}
		}
		if (!contains) {
			queue.addElement(p);
		}

		synchronized (queue) {
			queue.notifyAll();
		}

	}

	@Override
	public final void run() {
		while (connection.connected) {

			while (queue.size() > 0) {

				Packet p = (Packet) queue.elementAt(0);
				queue.removeElementAt(0);
				connection.sendPacket(p);

			}

			synchronized (queue) {
				try {
					queue.wait();
				} catch (InterruptedException e) {
				}
			}

		}

	}
}
