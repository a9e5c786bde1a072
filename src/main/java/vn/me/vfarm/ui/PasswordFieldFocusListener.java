/*
 * When the watched field gains focus, moves the cursor to the end of LoginActivity's txtUser text;
 * losing focus does nothing.
 */
package vn.me.vfarm.ui;

import android.view.View;

final class PasswordFieldFocusListener
  implements View.OnFocusChangeListener
{
  private LoginActivity activity;

  PasswordFieldFocusListener(LoginActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public final void onFocusChange(View view, boolean hasFocus)
  {
    if (hasFocus)
      this.activity.txtUser.setSelection(this.activity.txtUser.getText().length());
  }
}
