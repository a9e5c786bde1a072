/*
 * Declares the connect, connection check, listener and send operations that GameConnection
 * implements.
 */
package vn.me.vfarm.net2;

public interface Network {

	public abstract int connect(String host, int port);

	public abstract boolean isConnected();

	public abstract void setListener(PacketListener listener);

	public abstract void send(Packet packet);
}
