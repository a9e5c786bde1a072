/*
 * Drives BarnView's timed redraws by message code. It reads and writes that view's fields directly
 * and reschedules through barn.messageHandler. Message 1 is a 300 ms tick that refreshes feed
 * bars, moves dropped items, steps button 13's highlight countdown, ages the yummy markers and
 * posts itself again. Messages 2, 3 and 7 blink buttons 11, 12 and 10 by flipping their rank
 * between 0 and 1, and message 6 sets invalidateEnabled from a bundle flag.
 */
package vn.me.vfarm.views;

import android.graphics.Rect;
import android.os.Handler;
import android.os.Message;

import vn.me.vfarm.model.Slot;

final class BarnHandler extends Handler {
    private BarnView barn;

    BarnHandler(BarnView barnView) {
        this.barn = barnView;
    }

    public final void handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                barn.refreshFeedBars();
                // Only the rectangle returned by updateBounds is redrawn, not the whole view.
                Rect rect = barn.itemDropper.updateBounds();
                barn.invalidate(rect);
                barn.itemDropper.pruneTexts();

                // Button 13's rank counts down each tick. Once it is below 0, the counter steps
                // until highlightCount reaches highlightDelayMs; then the highlight cycles and rank
                // restarts at 5.
                Slot slot = barn.findButton(13);
                slot.setRank(slot.getRank() - 1);
                if (slot.getRank() < 0) {
                    barn.highlightCount += 300;
                    // Rank keeps falling while the counter grows. With highlightDelayMs 900, ranks
                    // -1, -2 and -3 add 300, 600 and 900, and the third of these ticks cycles the
                    // highlight. Rank 5 then needs six more ticks (4 down to -1) before counting
                    // resumes.
                    if (barn.highlightCount >= barn.highlightDelayMs) {
                        barn.highlightCount = 0;
                        barn.cycleHighlight();
                        slot.setRank(5);
                    }
                }

                // The button area is redrawn on every tick, whether or not the highlight changed.
                barn.invalidate(slot.getArea().getBounds());

                // Each tick takes 300 from timeLeft; below -600 the entry is marked dead. E.g. 0 →
                // -300 → -600 → -900: marked on the third tick.
                for (int i = 0; i < barn.yummyMarkers.size(); i++) {
                    ((BarnPositionState)barn.yummyMarkers
                            .get(i)).timeLeft -= 300;
                    if (((BarnPositionState)barn.yummyMarkers
                            .get(i)).timeLeft < -600) {
                        ((BarnPositionState)barn.yummyMarkers
                                .get(i)).alive = false;
                    }
                }
                // Removal runs as a second pass so the ageing loop above visits every entry by
                // index.
                for (int i = 0; i < barn.yummyMarkers.size(); i++) {
                    if (!((BarnPositionState)barn.yummyMarkers
                            .get(i)).alive) {
                        barn.yummyMarkers
                                .remove(i);
                        // stay on this index, the next entry moved into it
                        i--;
                    }
                }

                // Posting again at the end keeps the tick going. Unlike the blink cases there is
                // no hasMessages check, so each delivered message 1 schedules exactly one more.
                barn.messageHandler.sendEmptyMessageDelayed(1, 300L);
                break;

            case 2:
                // While button 11 is enabled its rank flips each second. When it is disabled, a
                // rank of 1 is reset to 0 and one more message is queued; that delivery finds rank
                // 0 and disabled, does nothing, and the blink ends at rank 0.
                Slot slot1 = barn.findButton(11);
                if (slot1.isEnabled()) {
                    if (slot1.getRank() == 1) {
                        slot1.setRank(0);
                    } else {
                        slot1.setRank(1);
                    }
                    // Only one message 2 is kept pending, so extra sends from elsewhere do not
                    // speed up the blink.
                    if (!barn.messageHandler.hasMessages(2)) {
                        barn.messageHandler.sendEmptyMessageDelayed(2, 1000L);
                    }
                    barn.invalidate(slot1.getArea().getBounds());
                } else if (slot1.getRank() == 1) {
                    slot1.setRank(0);
                    if (!barn.messageHandler.hasMessages(2)) {
                        barn.messageHandler.sendEmptyMessageDelayed(2, 1000L);
                    }
                    barn.invalidate(slot1.getArea().getBounds());
                }
                break;

            case 3:
                // Same blink as message 2, for button 12 under message 3.
                Slot slot2 = barn.findButton(12);
                if (slot2.isEnabled()) {
                    if (slot2.getRank() == 1) {
                        slot2.setRank(0);
                    } else {
                        slot2.setRank(1);
                    }
                    if (!barn.messageHandler.hasMessages(3)) {
                        barn.messageHandler.sendEmptyMessageDelayed(3, 1000L);
                    }
                    barn.invalidate(slot2.getArea().getBounds());
                } else if (slot2.getRank() == 1) {
                    slot2.setRank(0);
                    if (!barn.messageHandler.hasMessages(3)) {
                        barn.messageHandler.sendEmptyMessageDelayed(3, 1000L);
                    }
                    barn.invalidate(slot2.getArea().getBounds());
                }
                break;

            case 6:
                // Bundle.getBoolean returns false when the key is absent.
                barn.invalidateEnabled = msg.getData().getBoolean("pause");
                break;

            case 7:
                // Button 10 flips every 500 ms with no enabled check, and this case always reposts
                // when none is pending, so nothing here stops the loop.
                Slot slot3 = barn.findButton(10);
                if (slot3.getRank() == 0) {
                    slot3.setRank(1);
                } else {
                    slot3.setRank(0);
                }
                if (!barn.messageHandler.hasMessages(7)) {
                    barn.messageHandler.sendEmptyMessageDelayed(7, 500L);
                }
                barn.invalidate(slot3.getArea().getBounds());
                break;
        }
    }
}
