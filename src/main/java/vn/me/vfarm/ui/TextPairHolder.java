/*
 * Holds a row's two TextViews so recycled rows can skip findViewById.
 */
package vn.me.vfarm.ui;

import android.widget.TextView;

final class TextPairHolder {
    TextView firstText;
    TextView secondText;
}
