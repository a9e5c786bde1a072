/*
 * Listener with one callback each for avatar, money and level clicks.
 */
package vn.me.vfarm.policy;

public interface UserPanelListener {
	public void onAvatarClicked();
	public void onMoneyClicked();
	public void onLevelClicked();
}
