/*
 * A plain stand-in for the game's server (the real one can't be had), written for running and
 * testing the client here.
 */
package vn.me.stubs;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.Socket;

import vn.me.vfarm.net2.XteaCipher;

/**
 * One client connection: the 9-byte header (byte 9, then the client's key as a big-endian long),
 * then frames both ways of int length + cipher bytes, as net2 does.
 */
final class Conn implements Runnable {

	final Socket socket;
	private DataOutputStream out;
	private XteaCipher cipher;

	/** Language from packet 108: 1 Vietnamese, 2 English. */
	byte lang = 1;
	/** Mode from packet 61: 10 farm, 11 barn. */
	int mode = 10;
	/** The logged-in account, and the account whose farm or barn is on the screen. */
	World.Account account, viewing;

	Conn(Socket socket) {
		this.socket = socket;
	}

	@Override
	public void run() {
		try {
			DataInputStream in = new DataInputStream(socket.getInputStream());
			out = new DataOutputStream(socket.getOutputStream());
			byte[] header = new byte[9];
			in.readFully(header);
			long key = 0;
			for (int i = 1; i < 9; i++)
				key = (key << 8) | (header[i] & 0xff);
			cipher = new XteaCipher(key);
			while (true) {
				int n = in.readInt();
				if (n <= 0)
					break;
				byte[] frame = new byte[n];
				in.readFully(frame);
				byte[] plain = cipher.decrypt(frame);
				if (plain == null || plain.length == 0)
					break;
				GameServer.dispatch(this, plain);
			}
		} catch (IOException e) {
			// the client went away
		} finally {
			close();
			GameServer.closed(this);
		}
	}

	/** The refusal or confirmation text in the client's language. */
	String t(String vi, String en) {
		return lang == 2 ? en : vi;
	}

	synchronized void send(Msg m) {
		byte[] payload = m.buf.toByteArray();
		byte[] plain = new byte[payload.length + 1];
		plain[0] = (byte) m.type;
		System.arraycopy(payload, 0, plain, 1, payload.length);
		byte[] frame = cipher.encrypt(plain);
		try {
			out.writeInt(frame.length);
			out.write(frame);
			out.flush();
		} catch (IOException e) {
			close();
		}
	}

	void close() {
		try {
			socket.close();
		} catch (IOException ignored) {
		}
	}
}
