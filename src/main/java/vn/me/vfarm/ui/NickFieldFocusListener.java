/*
 * When the watched field gains focus, moves the cursor to the end of LoginActivity's txtPass text;
 * losing focus does nothing.
 */
package vn.me.vfarm.ui;

import android.view.View;

final class NickFieldFocusListener
  implements View.OnFocusChangeListener
{
  private LoginActivity activity;

  NickFieldFocusListener(LoginActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public final void onFocusChange(View view, boolean hasFocus)
  {
    if (hasFocus)
      this.activity.txtPass.setSelection(this.activity.txtPass.getText().length());
  }
}
