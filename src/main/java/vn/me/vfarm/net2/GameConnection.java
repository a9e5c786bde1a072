/*
 * Holds one shared socket connection and frames each outgoing packet as a 4-byte length followed
 * by cipher output. connect builds a ConnectAttempt that fills in the streams, cipher and loops.
 * send hands packets to the SendLoop thread, which calls sendPacket, while ReceiveLoop passes
 * incoming packets to the listener. disconnect clears the flags that both loops poll, which ends
 * them.
 */
package vn.me.vfarm.net2;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.Socket;

public final class GameConnection implements Network {

	private static GameConnection instance;
	private static boolean trace = true;

	boolean alive = true;
	public long bytesReceived;

	private long bytesSent;
	public boolean connected;
	public boolean connecting;

	private ConnectAttempt connectAttempt;
	DataOutputStream output;
	DataInputStream input;
	XteaCipher cipher;
	SendLoop sendLoop;
	ReceiveLoop receiveLoop;
	Socket socket;
	public PacketListener listener;

	private GameConnection() {
	}

	/**
	 * Creates the single instance lazily and without locking.
	 */
	public static GameConnection getInstance() {
		if (instance == null) {
			instance = new GameConnection();
		}
		return instance;
	}

	/**
	 * Synchronized so that frames from different threads never interleave on the stream. The type
	 * is written as one byte, so only its low 8 bits go out. An IOException drops the packet
	 * without telling the caller.
	 */
	final synchronized void sendPacket(Packet pkt) {
		byte[] p = pkt.getPayload();
		try {
			byte[] b = null;
			if (p != null) {
				b = new byte[p.length + 1];
				b[0] = (byte) pkt.type;

				System.arraycopy(p, 0, b, 1, p.length);
				b = cipher.encrypt(b);

				output.writeInt(b.length);
				output.write(b);
				bytesSent += b.length;
			} else {
				b = cipher.encrypt(new byte[] { (byte) pkt.type });
				output.writeInt(b.length);
				output.write(b);
			}
			// bytesSent adds the cipher length only when there is a payload, plus 3 per frame in
			// both cases.
			bytesSent += 3L;
			if (alive == false && trace) {
				alive = true;
			}
			output.flush();
		} catch (IOException e) {
		}
	}

	private void closeStreams() {
		try {
			connected = false;
			connecting = false;
			alive = false;
			if (socket != null) {
				socket.shutdownInput();
				socket.shutdownOutput();
			}

			if (output != null) {
				output.close();
				output = null;
			}
			if (input != null) {
				input.close();
				input = null;
			}
			System.gc();
		} catch (Exception e) {
		} finally {
			// Closing in finally releases the socket even when a shutdown or stream close throws.
			if (socket != null) {
				try {
					socket.close();
					socket = null;
				} catch (IOException ignored) {
				}
			}
		}
	}

	@Override
	public final int connect(String host, int port) {
		int n;
		// Returns 1 when already connected or on success, 2 while an attempt is running, and 0
		// when the attempt fails; the attempt runs on the calling thread.
		if ((connected) || (connecting)) {
			n = connected ? 1 : 2;
		} else {
			closeStreams();

			connectAttempt = new ConnectAttempt(this, host, port);
			n = connectAttempt.execute() ? 1 : 0;
		}
		return n;
	}

	public final void initCipher(long seed) {
		cipher = new XteaCipher(seed);
	}

	@Override
	public final void send(Packet p) {
		// sendLoop is created only by a connect attempt, so send needs a prior connect.
		sendLoop.enqueue(p);
	}

	@Override
	public final void setListener(PacketListener l) {
		listener = l;
	}

	@Override
	public final boolean isConnected() {
		return (connected) && (socket != null) && (socket.isConnected());
	}

	public final void disconnect() {
		closeStreams();
		// clear also wakes a send thread waiting on its queue, which lets it see that connected is
		// false and exit.
		if (sendLoop != null) {
			sendLoop.clear();
		}
		bytesSent = 0L;
		bytesReceived = 0L;
	}
}
