package vn.me.vfarm.ui;

import android.content.Intent;

import vn.me.vfarm.net.FarmClient;
import vn.me.vfarm.model.FarmManager;
import vn.me.vfarm.model.GameState;

/**
 * Turns control-panel actions into farm view modes and screen changes on the owning FarmActivity.
 */
final class FarmControlListener
  implements vn.me.vfarm.policy.FarmControlListener
{
  private FarmActivity activity;

  FarmControlListener(FarmActivity activity)
  {
    this.activity = activity;
  }

  /**
   * Every tool opener first clears the seed overlay, so a tool never opens over a leftover
   * selection.
   */
  @Override
  public final void onWaterSelected()
  {
    this.activity.farmView.setOverlay(0);
    // Runs before setMode(4), so the mode starts with the synced state already in place.
    this.activity.syncTurnState();
    this.activity.farmView.setMode(4);
  }

  @Override
  public final void onSeedSelected()
  {
    this.activity.farmView.setOverlay(0);
    this.activity.farmView.setMode(2);
    // Runs after the mode switch, so the seed picked in the inventory applies to mode 2.
    this.activity.openInventory();
  }

  @Override
  public final void onFeedSelected()
  {
    this.activity.farmView.setOverlay(0);
    this.activity.farmView.setMode(9);
  }

  @Override
  public final void onWeedSelected()
  {
    this.activity.farmView.setOverlay(0);
    this.activity.syncTurnState();
    this.activity.farmView.setMode(5);
  }

  @Override
  public final void onFriends()
  {
    this.activity.farmView.setOverlay(0);
    this.activity.farmView.setMode(0);
    Intent intent = new Intent(this.activity, FriendsActivity.class);
    intent.setAction("action_from_control_view");
    // 67108864 is Intent.FLAG_ACTIVITY_CLEAR_TOP; an existing FriendsActivity is reused, not
    // stacked again.
    intent.setFlags(67108864);
    // The result comes back to FarmActivity under request code 3.
    this.activity.startActivityForResult(intent, 3);
    this.activity.inForeground = false;
  }

  @Override
  public final void onPlowSelected()
  {
    this.activity.farmView.setOverlay(0);
    this.activity.farmView.setMode(7);
  }

  @Override
  public final void onSelectionCleared()
  {
    this.activity.farmView.setOverlay(0);
    this.activity.farmView.setMode(0);
  }

  @Override
  public final void onCultivateSelected()
  {
    this.activity.farmView.setOverlay(0);
    this.activity.farmView.setMode(8);
  }

  @Override
  public final void onHarvestSelected()
  {
    this.activity.farmView.setOverlay(0);
    this.activity.syncTurnState();
    this.activity.farmView.setMode(6);
  }

  @Override
  public final void onHomeSelected()
  {
    // Does nothing on the own farm (needsSave set); when visiting, it asks for the own farm.
    if (!FarmManager.getInstance().needsSave)
    {
      FarmClient.requestFarm(GameState.currentFarm.id);
      this.activity.controlView.setMode(1);
      this.activity.friendId = 0;
      this.activity.refreshUserInfo();
    }
  }

  @Override
  public final void onXenSelected()
  {
    this.activity.farmView.setOverlay(0);
    // Plant info is hidden before the dig mode is set.
    this.activity.hidePlantInfo();
    this.activity.farmView.setMode(1);
  }

  @Override
  public final void onMainMenu()
  {
    this.activity.showDialog(19);
  }
}
