/*
 * Callback interface receiving a single int value when it changes.
 */
package vn.me.vfarm.views;

public interface OnIntCallback {
    void onValueChanged(int value);
}
