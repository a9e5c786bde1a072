/*
 * Twelve no-argument callbacks: one per tool, plus home, clearing the selection, the main menu and
 * friends. An implementer must define all of them, even for buttons it ignores.
 */
package vn.me.vfarm.policy;

/**
 * Receives the farm control bar's events: a tool checked, the tools cleared, the main menu and
 * the friends button.
 */
public interface FarmControlListener {
	public void onXenSelected();
	public void onSeedSelected();
	public void onWaterSelected();
	public void onWeedSelected();
	public void onHarvestSelected();
	public void onPlowSelected();
	public void onCultivateSelected();
	public void onFeedSelected();
	public void onHomeSelected();
	public void onSelectionCleared();
	public void onMainMenu();
	public void onFriends();
}
