/*
 * Processes ShopActivity's handler messages. Code 10 hides loading and toasts the text in obj.
 * Code 43 hides loading, and so does code 99 when arg1 is 3 and arg2 is 94. Code 1000 recomputes
 * the income label from amountField and reposts itself after 500 ms on each path, so once started
 * it keeps polling.
 */
package vn.me.vfarm.ui;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.Toast;

import vn.me.vfarm.R;
import vn.me.vfarm.util.MoneyFormatter;

final class ShopMessageHandler extends Handler
{
  private ShopActivity activity;

  ShopMessageHandler(ShopActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public final void handleMessage(Message message)
  {
    switch (message.what)
    {
    case 10:
      this.activity.hideLoading();
      Toast.makeText(this.activity.getApplicationContext(), (CharSequence)message.obj, Toast.LENGTH_SHORT).show();
      return;
    // 43, and 99 only with arg1 3 and arg2 94, fall through to hideLoading.
    case 43:
      break;
    case 99:
      if (message.arg1 == 3 && message.arg2 == 94)
        break;
      return;
    case 1000:
    {
      String text = this.activity.amountField.getText().toString();
      if (TextUtils.isEmpty(text))
      {
        // An empty field shows the income template with an empty value.
        this.activity.incomeText.setText(this.activity.getResources().getString(R.string.crop_income, new Object[] { "" }));
        // Reposts before returning, so an empty field keeps the polling going.
        this.activity.handler.sendEmptyMessageDelayed(1000, 500L);
        return;
      }
      // Text that is no whole number within int range gives -1, which leaves the income as it is.
      int amount = MoneyFormatter.parseAmount(text);
      // While the shop is locked, the label is blanked whatever the amount.
      if (ShopActivity.unlocked)
      {
        // Example: unitPrice 20 and amount 3 show 60; amount 0 or -1 leaves the previous label in
        // place.
        if (text.trim().length() > 0 && amount > 0)
          this.activity.incomeText.setText(this.activity.getResources().getString(R.string.crop_income, new Object[] { Long.valueOf(ShopActivity.unitPrice * amount) }));
      }
      else
      {
        this.activity.incomeText.setText(this.activity.getResources().getString(R.string.crop_income, new Object[] { "" }));
      }
      this.activity.handler.sendEmptyMessageDelayed(1000, 500L);
      return;
    }
    default:
      return;
    }
    this.activity.hideLoading();
  }
}
