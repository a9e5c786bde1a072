/*
 * Holds the message TextView of one SpeakerAdapter row, found once.
 */
package vn.me.vfarm.ui;

import android.widget.TextView;

final class MessageHolder {
	TextView messageView;
}
