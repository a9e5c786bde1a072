/*
 * Declares the callback that ReceiveLoop invokes for each received packet.
 */
package vn.me.vfarm.net2;

public interface PacketListener {

	public abstract void onPacket(Packet packet);
}
