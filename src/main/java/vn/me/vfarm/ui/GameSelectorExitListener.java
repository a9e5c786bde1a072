/*
 * Exit-confirm button listener for GameSelector. It clears the cached history, marks holdings as
 * not loaded and clears them, finishes the selector, and then disconnects the shared game
 * connection.
 */
package vn.me.vfarm.ui;

import android.content.DialogInterface;

import vn.me.vfarm.model.HistoryCache;
import vn.me.vfarm.model.Holdings;
import vn.me.vfarm.net2.GameConnection;

final class GameSelectorExitListener implements DialogInterface.OnClickListener {
    private GameSelector selector;

    GameSelectorExitListener(GameSelector gameSelector) {
        this.selector = gameSelector;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        HistoryCache.clearHistory();
        Holdings.loaded = false;
        Holdings.clearHoldings();
        this.selector.finish();
        GameConnection.getInstance().disconnect();
    }
}
