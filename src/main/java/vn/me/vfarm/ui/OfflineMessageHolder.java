/*
 * Package-visible view holder with one TextView field, empty until an adapter assigns it.
 */
package vn.me.vfarm.ui;

import android.widget.TextView;

/**
 * Holds the title view of one row.
 */
final class OfflineMessageHolder {
	TextView title;
}
