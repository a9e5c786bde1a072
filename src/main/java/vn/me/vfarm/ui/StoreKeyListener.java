package vn.me.vfarm.ui;

import android.content.res.Resources;
import android.view.KeyEvent;
import android.view.View;

import vn.me.vfarm.R;
import vn.me.vfarm.model.Hen;
import vn.me.vfarm.util.MoneyFormatter;

final class StoreKeyListener implements View.OnKeyListener {
    private StoreActivity activity;

    StoreKeyListener(StoreActivity activity) {
        this.activity = activity;
    }
    
    /**
     * Every key event recomputes the preview as feedAmount times the typed amount, with blank, or
     * text that is no whole number, as 0; e.g. 15 × 4 = 60. Returning false leaves the key
     * unconsumed.
     */
    public boolean onKey(View view, int keyCode, KeyEvent event) {
        Resources res = activity.getResources();
        activity.seeingIncome.setText(res.getString(R.string.store_seeing_sum, MoneyFormatter.formatMoney(((Hen) activity.items.get(activity.selectedIndex)).feedAmount * Math.max(0, MoneyFormatter.parseAmount(activity.quantityInput.getText().toString())))));
        return false;
    }
}
