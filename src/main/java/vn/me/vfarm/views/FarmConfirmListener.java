package vn.me.vfarm.views;

import android.content.DialogInterface;

final class FarmConfirmListener implements DialogInterface.OnClickListener {
    private FarmView farm;

    FarmConfirmListener(FarmView farm) {
        this.farm = farm;
    }

    /**
     * Confirms the plot with slot index selectedCrop; does nothing when FarmView has no listener.
     */
    public final void onClick(DialogInterface dialog, int which) {
        if (farm.listener != null) {
            farm.listener.addItem(farm.farmManager.findPlotById(farm.selectedCrop));
        }
    }
}
