/*
 * When the watched field gains focus, moves the cursor to the end of LoginActivity's txtRePass
 * text; losing focus does nothing.
 */
package vn.me.vfarm.ui;

import android.view.View;

final class InputFieldFocusListener
  implements View.OnFocusChangeListener
{
  private LoginActivity activity;

  InputFieldFocusListener(LoginActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public final void onFocusChange(View view, boolean hasFocus)
  {
    if (hasFocus)
      this.activity.txtRePass.setSelection(this.activity.txtRePass.getText().length());
  }
}
