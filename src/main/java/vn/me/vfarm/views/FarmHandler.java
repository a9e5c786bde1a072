/*
 * Drives FarmView's timed redraws by message code, reading and writing the view's fields directly
 * and rescheduling through farm.handler. Message 1 shifts the page arrows' offset, and 2 and 3
 * repeat every 170 ms while progress icons or floating texts remain. Messages 4 to 7 blink items
 * 7, 4, 3 and 5, message 8 counts item 13 down to a hint change, and message 9 toggles item 2
 * every 500 ms.
 */
package vn.me.vfarm.views;

import android.os.Handler;
import android.os.Message;

import vn.me.vfarm.model.Slot;

final class FarmHandler extends Handler {
    private FarmView farm;

    FarmHandler(FarmView farm) {
        this.farm = farm;
    }

    public final void handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                // Offset alternates between 0 and 10; this case posts no follow-up, so each flip
                // needs a new message 1.
                if (farm.offset == 0) {
                    farm.offset = 10;
                } else {
                    farm.offset = 0;
                }
                if (farm.page > 0)
                    farm.invalidate(farm.previousPageRect);
                // Integer division: with 40 active plots 40/16 is 2, so pages 0 and 1 redraw the
                // next arrow and page 2 does not.
                if (farm.page < farm.farmManager.activePlots / 16)
                    farm.invalidate(farm.nextPageRect);
                break;

            case 2:
                // Icons advance before the size check, so the tick that empties the list stops the
                // chain yet still invalidates once more.
                FarmView.advanceProgressIcons(farm);
                if (farm.progressIcons.size() > 0)
                    farm.handler.sendEmptyMessageDelayed(2, 170L);
                farm.invalidateProgressIcons();
                break;

            case 3:
                // Floating texts are not changed here; this case only reposts while any remain,
                // then redraws them.
                if (farm.floatingTexts.size() > 0)
                    farm.handler.sendEmptyMessageDelayed(3, 170L);
                farm.invalidateFloatingTexts();
                break;

            case 4:
                Slot slot1 = farm.findItem(7);
                // Enabled: rank flips each second. Disabled with rank 1: it is reset to 0 and one
                // more message is queued, which then finds rank 0, does nothing and ends the
                // blink.
                if (slot1.isEnabled()) {
                    if (slot1.getRank() == 1) {
                        slot1.setRank(0);
                    } else {
                        slot1.setRank(1);
                    }
                    if (!farm.handler.hasMessages(4))
                        farm.handler.sendEmptyMessageDelayed(4, 1000L);
                    farm.invalidate(slot1.getArea().getBounds());
                } else if (slot1.getRank() == 1) {
                    slot1.setRank(0);
                    if (!farm.handler.hasMessages(4))
                        farm.handler.sendEmptyMessageDelayed(4, 1000L);
                    farm.invalidate(slot1.getArea().getBounds());
                }
                break;
            case 5:
                Slot slot2 = farm.findItem(4);
                // Cases 5 and 6 blink at 500 ms. When disabled, the rank is forced to 0 and
                // nothing is queued, so the blink stops at once, unlike case 4.
                if (slot2.isEnabled()) {
                    if (slot2.getRank() == 1) {
                        slot2.setRank(0);
                    } else {
                        slot2.setRank(1);
                    }
                    if (!farm.handler.hasMessages(5))
                        farm.handler.sendEmptyMessageDelayed(5, 500L);
                } else {
                    slot2.setRank(0);
                }
                farm.invalidate(slot2.getArea().getBounds());
                break;

            case 6:
                Slot slot3 = farm.findItem(3);
                if (slot3.isEnabled()) {
                    if (slot3.getRank() == 1) {
                        slot3.setRank(0);
                    } else {
                        slot3.setRank(1);
                    }
                    if (!farm.handler.hasMessages(6))
                        farm.handler.sendEmptyMessageDelayed(6, 500L);
                } else {
                    slot3.setRank(0);
                }
                farm.invalidate(slot3.getArea().getBounds());
                break;

            // Same blink as message 4, on the message slot, under its own message code, so each is
            // scheduled separately.
            case 7:
                Slot slot4 = farm.findItem(5);
                if (slot4.isEnabled()) {
                    if (slot4.getRank() == 1) {
                        slot4.setRank(0);
                    } else {
                        slot4.setRank(1);
                    }
                    if (!farm.handler.hasMessages(7))
                        farm.handler.sendEmptyMessageDelayed(7, 1000L);
                    farm.invalidate(slot4.getArea().getBounds());
                } else if (slot4.getRank() == 1) {
                    slot4.setRank(0);
                    if (!farm.handler.hasMessages(7))
                        farm.handler.sendEmptyMessageDelayed(7, 1000L);
                    farm.invalidate(slot4.getArea().getBounds());
                }
                break;
            case 8:
                Slot slot5 = farm.findItem(13);
                // Rank -1 means idle and restarts at 5. A fresh run shows 4, 3, 2, 1, 0, then
                // reaches -1 on the sixth delivery, about 1.25 s after the first, and cycles the
                // hint without rescheduling.
                if (slot5.getRank() == -1) {
                    slot5.setRank(5);
                }
                slot5.setRank(slot5.getRank() - 1);
                if (slot5.getRank() == -1) {
                    farm.cycleHint();
                } else {
                    if (!farm.handler.hasMessages(8))
                        farm.handler.sendEmptyMessageDelayed(8, 250L);
                }
                farm.invalidate(slot5.getArea().getBounds());
                break;

            case 9:
                Slot slot6 = farm.findItem(2);
                // No enabled check and an unconditional repost when none is pending, so nothing in
                // this case ends the loop.
                if (slot6.getRank() == 0) {
                    slot6.setRank(1);
                } else {
                    slot6.setRank(0);
                }
                if (!farm.handler.hasMessages(9))
                    farm.handler.sendEmptyMessageDelayed(9, 500L);
                farm.invalidate(slot6.getArea().getBounds());
                break;
        }
    }
}
