/*
 * Holds one process-wide mutable byte, state, that starts at zero.
 */
package vn.me.vfarm.util;

public final class ClientInfo {
	
	public static byte state = 0;

}
