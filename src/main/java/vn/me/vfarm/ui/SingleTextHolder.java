/*
 * Holds one row's TextView so it is looked up only once.
 */
package vn.me.vfarm.ui;

import android.widget.TextView;

final class SingleTextHolder {
	TextView textView;
}
