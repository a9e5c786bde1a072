package vn.me.vfarm.ui;

import android.content.Intent;

import vn.me.vfarm.net.FarmClient;
import vn.me.vfarm.model.FarmManager;
import vn.me.vfarm.model.GameConstants;
import vn.me.vfarm.policy.ControlListener;

/**
 * Turns control-panel actions into tab switches and screen changes on the owning FarmActivity.
 */
final class FarmControlListener
  implements ControlListener
{
  private FarmActivity activity;

  FarmControlListener(FarmActivity activity)
  {
    this.activity = activity;
  }

  /**
   * Every tab opener first resets the control view to state 0, so a tab never opens over a
   * leftover state.
   */
  @Override
  public final void openClothesTab()
  {
    this.activity.controlView.setState(0);
    // Runs before showTab(4), so the tab opens with the synced state already in place.
    this.activity.syncTurnState();
    this.activity.controlView.showTab(4);
  }

  @Override
  public final void openDecorTab()
  {
    this.activity.controlView.setState(0);
    this.activity.controlView.showTab(2);
    // Runs after the tab switch, so the refresh applies to the decor tab.
    FarmActivity.refreshControls(this.activity);
  }

  @Override
  public final void openFarmTab()
  {
    this.activity.controlView.setState(0);
    this.activity.controlView.showTab(9);
  }

  @Override
  public final void openFoodTab()
  {
    this.activity.controlView.setState(0);
    this.activity.syncTurnState();
    this.activity.controlView.showTab(5);
  }

  @Override
  public final void openFriendsActivity()
  {
    this.activity.controlView.setState(0);
    this.activity.farmView.setMode(0);
    Intent intent = new Intent(this.activity, FriendsActivity.class);
    intent.setAction("action_from_control_view");
    // 67108864 is Intent.FLAG_ACTIVITY_CLEAR_TOP; an existing FriendsActivity is reused, not
    // stacked again.
    intent.setFlags(67108864);
    // The result comes back to FarmActivity under request code 3.
    this.activity.startActivityForResult(intent, 3);
    FarmActivity.leaveScreen(this.activity);
  }

  @Override
  public final void openFriendsTab()
  {
    this.activity.controlView.setState(0);
    this.activity.controlView.showTab(7);
  }

  @Override
  public final void openHomeTab()
  {
    this.activity.controlView.setState(0);
    this.activity.controlView.showTab(0);
  }

  @Override
  public final void openMailTab()
  {
    this.activity.controlView.setState(0);
    this.activity.controlView.showTab(8);
  }

  @Override
  public final void openSeedTab()
  {
    this.activity.controlView.setState(0);
    this.activity.syncTurnState();
    this.activity.controlView.showTab(6);
  }

  @Override
  public final void openShopIfNotBusy()
  {
    // Does nothing while needsSave is set; the shop opens only when the flag is false.
    if (!FarmManager.getInstance().needsSave)
    {
      FarmClient.sendActionTarget(GameConstants.current.target);
      this.activity.farmView.setMode(1);
      FarmActivity.refreshTurn(this.activity);
    }
  }

  @Override
  public final void openShopTab()
  {
    this.activity.controlView.setState(0);
    // Plant info is hidden before the shop tab shows.
    this.activity.hidePlantInfo();
    this.activity.controlView.showTab(1);
  }

  @Override
  public final void showConfirmDialog()
  {
    this.activity.showDialog(19);
  }
}
