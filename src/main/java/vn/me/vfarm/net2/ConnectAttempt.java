/*
 * Opens the game socket, sends a header carrying a time-based key, and starts GameConnection's
 * receive and send threads. It writes straight into the connection's package-private fields, and
 * the order of steps matters. The cipher is built from the same key that the header sends, and
 * connected must be true before the loops start.
 */
package vn.me.vfarm.net2;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.net.Socket;

final class ConnectAttempt {

	private GameConnection connection;
	private final String host;
	private final int port;

	ConnectAttempt(GameConnection connection, final String host, final int port) {		
		this.connection = connection;
		this.host = host;
		this.port = port;
	}

	public final boolean execute() {
		connection.connecting = true;
		boolean success;
		try {

			final String address = host;

			connection.socket = new Socket(address, port);
			// A timeout of 0 makes reads block without limit.
			connection.socket.setSoTimeout(0);
			connection.output = new DataOutputStream(connection.socket.getOutputStream());
			connection.input = new DataInputStream(connection.socket.getInputStream());

			final long key = System.currentTimeMillis();
			connection.initCipher(key);

			// The header is a fixed first byte of 9 followed by the 8 key bytes, most significant
			// first.
			final byte[] header = new byte[9];
			header[0] = 9;
			header[1] = (byte) (key >>> 56);
			header[2] = (byte) (key >>> 48);
			header[3] = (byte) (key >>> 40);
			header[4] = (byte) (key >>> 32);
			header[5] = (byte) (key >>> 24);
			header[6] = (byte) (key >>> 16);
			header[7] = (byte) (key >>> 8);
			header[8] = (byte) (key >>> 0);
			connection.output.write(header);
			connection.output.flush();

			// Both loops run only while connected is true, so setting it after starting them would
			// end them at once.
			connection.connected = true;

			connection.sendLoop = new SendLoop(connection);
			connection.receiveLoop = new ReceiveLoop(connection);

			final Thread receiver = new Thread(connection.receiveLoop);
			receiver.setPriority(10);
			receiver.start();
			
			final Thread writer = new Thread(connection.sendLoop);			
			writer.start();

			connection.connecting = false;

			success = true;
		} catch (Exception e) {

			// Any exception makes the attempt return false; teardown runs only when a listener is
			// registered.
			if (connection.listener != null) {

				connection.disconnect();
			}
			success = false;
		}
		return success;
	}
}
