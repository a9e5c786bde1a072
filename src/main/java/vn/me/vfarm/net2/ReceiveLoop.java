/*
 * Reads length-prefixed frames and decrypts each one into a type byte and a payload. Each
 * resulting Packet goes to the listener for as long as the connection stays connected.
 */
package vn.me.vfarm.net2;

import java.net.SocketTimeoutException;

final class ReceiveLoop implements Runnable {

	private GameConnection connection;

	ReceiveLoop(final GameConnection conn) {
		connection = conn;
	}

	@Override
	public final void run() {
		try {
			while (connection.connected) {
				try {

					int len = connection.input.readInt();
					byte[] bytes = new byte[len];

					int c = 0;
					int r = 0;
					// Keeps reading until len bytes have arrived or read returns -1 at the end of
					// the stream.
					while ((c != -1) && (r < len)) {
						c = connection.input.read(bytes, r, len - r);

						if (c > 0) {
							r += c;
						}
					}
					Packet packet = null;
					if (len > 0) {

						bytes = connection.cipher.decrypt(bytes);
						final byte packetType = bytes[0];
						final byte[] payload = new byte[bytes.length - 1];

						System.arraycopy(bytes, 1, payload, 0, payload.length);

						packet = new Packet(packetType, payload);
					}
					connection.bytesReceived += r + 3;

					if (packet != null) {
						try {

							// Listener exceptions are swallowed so that one failing handler does
							// not end the loop.
							connection.listener.onPacket(packet);
						} catch (Exception ignored) {
						}
					} else {
						break;
					}

				} catch (SocketTimeoutException timeout) {

				}

			}
		} catch (Exception e) {
			if (connection.connected) {
				// Any other failure while still connected delivers a local Packet of type 10001
				// with no input stream, then clears connected.
				Packet p = new Packet(10001);
				connection.listener.onPacket(p);
				connection.connected = false;
			}
		}
		connection.alive = false;

		if (connection.connected) {
			connection.disconnect();

		}
	}
}
