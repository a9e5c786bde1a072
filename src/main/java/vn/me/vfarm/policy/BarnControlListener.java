/*
 * Callbacks take no arguments, so implementers read any state they need from their own fields.
 */
package vn.me.vfarm.policy;

/**
 * Receives the barn control bar's events: eat checked or cleared, main menu, home, friends and
 * harvest.
 */
public interface BarnControlListener {
	public void onEatSelected();
	public void onSelectionCleared();
	public void onMainMenu();
	public void onHome();
	public void onFriends();
	public void onHarvest();
}
