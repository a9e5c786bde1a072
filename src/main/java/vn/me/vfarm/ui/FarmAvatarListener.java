/*
 * Answers taps on FarmActivity's user panel. An avatar tap starts ChangingAvatar for a result with
 * request code 5. A money tap starts ChargeMoneyActivity. A level tap asks the activity for
 * experience. Both screen launches mark the activity as no longer in the foreground.
 */
package vn.me.vfarm.ui;

import android.content.Intent;

import vn.me.vfarm.model.FarmManager;
import vn.me.vfarm.policy.UserPanelListener;

final class FarmAvatarListener
  implements UserPanelListener
{
  private FarmActivity activity;

  FarmAvatarListener(FarmActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public final void onAvatarClicked()
  {
    // Avatar and money clicks act only while needsSave is set; onHomeSelected requires it
    // clear.
    if (FarmManager.getInstance().needsSave)
    {
      Intent intent = new Intent(this.activity, ChangingAvatar.class);
      this.activity.startActivityForResult(intent, 5);
      this.activity.inForeground = false;
    }
  }

  @Override
  public final void onLevelClicked()
  {
    // Unlike the avatar and money taps, this one runs whatever needsSave holds.
    this.activity.requestExperience();
  }

  @Override
  public final void onMoneyClicked()
  {
    if (FarmManager.getInstance().needsSave)
    {
      Intent intent = new Intent(this.activity, ChargeMoneyActivity.class);
      this.activity.startActivity(intent);
      this.activity.inForeground = false;
    }
  }
}
