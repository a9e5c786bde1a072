/*
 * Callback the packet router calls once for each reply it parses.
 */
package vn.me.vfarm.net;

/** Receives replies parsed from server packets. */
public interface ReplyListener {
	void onReply(Reply reply);
}
