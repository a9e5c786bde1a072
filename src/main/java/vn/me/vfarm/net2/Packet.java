/*
 * Carries a packet type together with either an outgoing payload or an incoming one. An outgoing
 * payload is written through a lazily created output stream, and an incoming payload is read
 * through an input stream over the received bytes.
 */
package vn.me.vfarm.net2;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public final class Packet {

	private ByteArrayOutputStream outBuffer = null;
	private DataOutputStream outStream = null;
	private ByteArrayInputStream inBuffer = null;
	private DataInputStream inStream = null;

	public int type;

	public Packet() {
	}

	public Packet(int t) {
		type = t;
	}

	public Packet(int t, byte[] data) {
		type = t;
		inBuffer = new ByteArrayInputStream(data);
		inStream = new DataInputStream(inBuffer);
	}

	public final byte[] getPayload() {
		// Returns null when getOutputStream was never called, which sendPacket sends as a bare
		// type byte; otherwise each call builds a new array.
		return outBuffer != null ? outBuffer.toByteArray() : null;
	}

	public final DataInputStream getInputStream() {
		return inStream;
	}

	public final DataOutputStream getOutputStream() {
		if (outBuffer == null) {
			outBuffer = new ByteArrayOutputStream();
			outStream = new DataOutputStream(outBuffer);
		}
		return outStream;
	}

	public final void close() {
		try {
			if (inStream != null) {
				inStream.close();
			}
			if (outStream != null) {
				outStream.close();
			}

		} catch (IOException e) {
		}
	}

}
