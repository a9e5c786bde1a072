package vn.me.vfarm.net;

/**
 * Defines a game server message.
 * 
 */

public final class Reply {
	/** Gets the packet type from which this reply is being built. */
	public int packetType;
	/**
	 * Gets a server defined code. A code may indicate which type, subtype of data being delivered.
	 */
	public int resultCode;
	/**
	 * Gets a server defined (or received) code. A code may indicate which type, subtype of data being delivered.
	 */
	public int subCode;

	/** Gets the payload. */
	public Object payload;
}
