/*
 * Queues outgoing packets and sends them in arrival order on its own thread, waiting on the
 * queue's monitor whenever the queue is empty.
 */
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
		// The look through the queue holds its lock, as the send thread takes packets off it
		// meanwhile.
		synchronized (queue) {
			add(p);
			queue.notifyAll();
		}

	}

	/**
	 * Only same-type packets that both lack a payload count as duplicates, because getPayload
	 * returns a new array on each call and arrays compare by identity. A duplicate is dropped
	 * rather than queued.
	 */
	private void add(final Packet p) {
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
	}

	@Override
	public final void run() {
		// Ends once connected turns false, but a thread waiting below needs clear or enqueue to
		// wake it first.
		while (connection.connected) {

			while (queue.size() > 0) {

				Packet p = (Packet) queue.elementAt(0);
				queue.removeElementAt(0);
				connection.sendPacket(p);

			}

			// A packet queued after the loop above emptied the queue is sent without waiting.
			synchronized (queue) {
				try {
					if (queue.size() == 0)
						queue.wait();
				} catch (InterruptedException e) {
				}
			}

		}

	}
}
