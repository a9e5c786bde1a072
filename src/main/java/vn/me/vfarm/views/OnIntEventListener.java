/*
 * Listener interface receiving one int event code per notification.
 */
package vn.me.vfarm.views;

public interface OnIntEventListener {
    public void onValueChanged(int event);
}
