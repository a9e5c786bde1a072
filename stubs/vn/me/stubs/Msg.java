/*
 * A plain stand-in for the game's server (the real one can't be had), written for running and
 * testing the client here.
 */
package vn.me.stubs;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/** One packet to send: its type, and a payload written in the order the client's parser reads it. */
final class Msg {

	final int type;
	final ByteArrayOutputStream buf = new ByteArrayOutputStream();
	private final DataOutputStream out = new DataOutputStream(buf);

	Msg(int type) {
		this.type = type;
	}

	Msg b(int v) throws IOException {
		out.writeByte(v);
		return this;
	}

	Msg s(int v) throws IOException {
		out.writeShort(v);
		return this;
	}

	Msg i(int v) throws IOException {
		out.writeInt(v);
		return this;
	}

	Msg l(long v) throws IOException {
		out.writeLong(v);
		return this;
	}

	Msg u(String v) throws IOException {
		out.writeUTF(v);
		return this;
	}

	Msg z(boolean v) throws IOException {
		out.writeBoolean(v);
		return this;
	}

	Msg bytes(byte[] v) throws IOException {
		out.write(v);
		return this;
	}
}
