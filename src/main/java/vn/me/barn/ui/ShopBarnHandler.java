/*
 * Handles ShopBarnActivity's messages. It clears the loading indicator on purchase replies (97
 * with arg1 2 or 14, and 43) and shows server error text from message 10 in dialog 2. It also runs
 * the total-price loop that recomputes quantity times unitPrice. Unlike the tab handlers, it
 * checks no resumed flag.
 */
package vn.me.barn.ui;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import vn.me.vfarm.R;
import vn.me.vfarm.util.MoneyFormatter;

final class ShopBarnHandler extends Handler
{

    private ShopBarnActivity activity;

    @Override
    public final void handleMessage(Message msg)
    {
        switch(msg.what)
        {
        case 97:
            if(msg.arg1 == 2 || msg.arg1 == 14)
                activity.hideLoading();
            break;

        case 43:
            activity.hideLoading();
            break;

        case 10:
            activity.hideLoading();
            // The message must be set before showDialog(2), because dialog creation and
            // onPrepareDialog both read it. msg.obj must be non-null for toString.
            activity.message = msg.obj.toString();
            activity.showDialog(2);
            break;

        // periodic refresh of the total price, re-posted every 500 ms
        case 1000:
            String text = activity.quantityField.getText().toString();
            // An empty quantity shows crop_income formatted with an empty string.
            if(TextUtils.isEmpty(text))
            {
                activity.totalPriceView.setText(activity.getResources().getString(R.string.crop_income, new Object[] {
                    ""
                }));
                activity.handler.sendEmptyMessageDelayed(1000, 500L);
            } else
            {
                int quantity = MoneyFormatter.parseAmount(text);
                if(ShopBarnActivity.unlocked)
                {
                    // For example, quantity 3 with unitPrice 250 shows 750, with the product
                    // computed as a long. If the quantity is 0 or less, the earlier total text is
                    // left as it was.
                    boolean validAmount = text.trim().length() > 0 && quantity > 0;
                    if(validAmount)
                        activity.totalPriceView.setText(activity.getResources().getString(R.string.crop_income, new Object[] {
                            Long.valueOf((long)quantity * ShopBarnActivity.unitPrice)
                        }));
                } else
                {
                    activity.totalPriceView.setText(activity.getResources().getString(R.string.crop_income, new Object[] {
                        ""
                    }));
                }
                // Both branches re-post the message, so the loop keeps running until onDestroy
                // removes message 1000.
                activity.handler.sendEmptyMessageDelayed(1000, 500L);
            }
            break;
        }
    }

    ShopBarnHandler(ShopBarnActivity shopbarnactivity)
    {
        super();
        activity = shopbarnactivity;
    }
}
