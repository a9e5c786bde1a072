/*
 * Holds a row's single TextView so a recycled row can skip findViewById.
 */
package vn.me.vfarm.ui;

import android.widget.TextView;

final class TextHolder {
    TextView text;
}
