/*
 * Turns messages into screen changes for the GameSelector, but only while its isActive flag is
 * set; messages that arrive otherwise are dropped. A message with what 97 and arg1 0 starts
 * BarnActivity. A message with what 99 and arg2 96 starts FarmActivity. In both cases the loading
 * indicator is hidden after the start.
 */
package vn.me.vfarm.ui;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import vn.me.barn.ui.BarnActivity;

final class GameSelectorHandler extends Handler {
    private GameSelector selector;

    GameSelectorHandler(GameSelector gameSelector) {
        this.selector = gameSelector;
    }

    @Override
    public final void handleMessage(Message msg) {
        if(this.selector.isActive) {
            switch(msg.what) {
                case 97: {
                    // Only arg1 0 opens the barn. Other values skip hideLoading as well.
                    if(msg.arg1 == 0) {
                        this.selector.startActivity(new Intent(this.selector, BarnActivity.class));
                        this.selector.hideLoading();
                    }

                    break;
                }
                case 99: {
                    // arg2 95, and any value other than 96, starts nothing and leaves loading
                    // shown.
                    if(msg.arg2 != 95) {
                        boolean openFarm = msg.arg2 == 96;
                        if(openFarm) {
                            this.selector.startActivity(new Intent(this.selector, FarmActivity.class));
                            this.selector.hideLoading();
                        }
                    }

                    break;
                }
            }
        }
    }
}
