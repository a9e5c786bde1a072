/*
 * Applies server and UI messages to BarnActivity on the Looper of the thread that created this
 * Handler. It switches on message.what and then on arg1 and arg2, updating fields the activity
 * shares with its listeners, such as serverMessage, playerInfo, selectedAnimal and two counters.
 * For a batch of requests, loading ends only when pendingCount and unusedCounter have both reached
 * zero, whichever message arrives last.
 */
package vn.me.barn.ui;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import vn.me.barn.model.BarnItem;
import vn.me.barn.model.BarnStore;
import vn.me.vfarm.model.Badge;
import vn.me.vfarm.model.GameState;
import vn.me.vfarm.model.Quest;
import vn.me.vfarm.ui.FarmActivity;
import vn.me.vfarm.views.BarnView;

final class BarnMessageHandler extends Handler {
	private BarnActivity activity;

	BarnMessageHandler(BarnActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void handleMessage(Message message) {
		switch (message.what) {
			case 5:
				this.activity.barnView.setMessageOn(true);
				break;
			case 10:
				this.activity.serverMessage = (String) message.obj;
				break;
			case 98:
				if (message.arg1 == 5) {
					// Experience data is shown only if the player asked for it; the flag is
					// cleared after the dialog opens, so a later reply that nobody requested is
					// ignored.
					if (this.activity.experienceRequested) {
						this.activity.playerInfo = (Quest) message.obj;
						this.activity.hideLoading();
						this.activity.showDialog(8);
						BarnActivity.clearExperienceRequested(this.activity);
					}
				} else if (message.arg1 == 3 && message.arg2 == 85) {
					this.activity.barnView.setMessageOn(true);
				} else if (message.arg1 == 3 && message.arg2 == 86) {
					// The server's answer to a make-friend request.
					Toast.makeText(this.activity.getApplicationContext(), (String) message.obj,
							Toast.LENGTH_SHORT).show();
				}
				break;
			case 72:
				this.activity.contactUser(((Badge) message.obj).level, ((Badge) message.obj).label);
				break;
			case 38:
				// Both counters must be zero before loading is hidden. For example, with
				// pendingCount 1 and unusedCounter 1, the first of messages 38 and 96 leaves
				// loading shown and the second hides it.
				this.activity.unusedCounter--;
				if (this.activity.pendingCount == 0 && this.activity.unusedCounter == 0) {
					this.activity.hideLoading();
					this.activity.refreshUserInfo();
				}
				break;
			case 96:
				// Only the reply with arg1 11 and arg2 2 counts pendingCount down; every other 96
				// message does nothing.
				if (message.arg1 == 11 && message.arg2 == 2) {
					this.activity.pendingCount--;
					if (this.activity.pendingCount == 0 && this.activity.unusedCounter == 0) {
						this.activity.hideLoading();
						this.activity.refreshUserInfo();
					}
				}
				break;
			case 97:
				if (message.arg1 == 0) {
					this.activity.controlBarnView.clearChecked();
					this.activity.refreshUserInfo();
					this.activity.barnView.loadAnimals();
					BarnView.updateAllMoods();
					this.activity.hideAnimalMessage();
					this.activity.hideLoading();
				} else if (message.arg1 == 3) {
					this.activity.hideLoading();
					this.activity.serverMessage = (String) message.obj;
					Toast.makeText(this.activity.getApplicationContext(),
							this.activity.serverMessage, Toast.LENGTH_SHORT).show();
					this.activity.controlBarnView.clearChecked();
				} else if (message.arg1 == 10) {
					// The price is added only when the server made the sale (ResponseHandler then
					// gives this fixed text); a refusal brings the server's own text.
					if ("Giao dịch thành công".equals(message.obj))
						GameState.addMoney(this.activity.selectedSellPrice);
					// The kept sell price is dropped in both cases, whether the sale succeeded or
					// not.
					BarnActivity.resetSellPrice(this.activity);
					this.activity.hideLoading();
					this.activity.serverMessage = (String) message.obj;
					this.activity.refreshUserInfo();
					BarnActivity.showPendingGains(this.activity);
					Toast.makeText(this.activity.getApplicationContext(),
							this.activity.serverMessage, Toast.LENGTH_SHORT).show();
				} else if (message.arg1 == 4 ||
						message.arg1 == 7) {
					this.activity.refreshUserInfo();
					this.activity.barnView.showAnimalInfo(this.activity.selectedAnimal);
					BarnActivity.loadAnimalImages();
					BarnActivity.showPendingGains(this.activity);
				} else if (message.arg1 == 12) {
					BarnActivity.loadAnimalImages();
					for (int i = 0; i < BarnStore.size(); i++) {
						BarnItem item = BarnStore.getAt(i);

						// Each delta compares a current stat with its previous value. For example,
						// health 7 after 10 gives -3 on channel 0; resistance uses channel 2 and
						// energy uses channel 1.
						int healthDelta = item.health - item.previousHealth;
						int resistanceDelta = item.resistance - item.previousResistance;
						int energyDelta = item.energy - item.previousEnergy;

						if (healthDelta != 0)
							this.activity.barnView.addFloatingText(
									String.valueOf(healthDelta), item.creatureId, 0);

						if (resistanceDelta != 0)
							this.activity.barnView.addFloatingText(
									String.valueOf(resistanceDelta), item.creatureId, 2);

						if (energyDelta != 0)
							this.activity.barnView.addFloatingText(
									String.valueOf(energyDelta), item.creatureId, 1);

						// An animal at health zero or below has died: channel 3 takes it off the
						// screen, even if no delta changed, and it leaves the list as well.
						if (item.health <= 0) {
							this.activity.barnView.addFloatingText("", item.creatureId, 3);
							BarnStore.removeById(item.creatureId);
							// Stepping i back keeps the loop on this index after the removal, so
							// if the list closes the gap, the next item is not skipped.
							i--;
						}
					}
					// Runs after the loop, so the panel shows the selected animal's stats after
					// any removals.
					this.activity.barnView.showAnimalInfo(this.activity.selectedAnimal);
				}
				break;
			case 99:
				if (message.arg1 == 1 && message.arg2 == 96) {
					Intent intent = new Intent(this.activity, FarmActivity.class);
					// Only arg1 1 with arg2 96 leaves the barn for the friend's farm and passes
					// friendId under friend_id; the message flag is set for every 99 message.
					intent.putExtra("friend_id", this.activity.friendId);
					this.activity.finish();
					this.activity.startActivity(intent);
					this.activity.hideLoading();
				}
				this.activity.barnView.setMessageOn(true);
				break;
			default:
				break;
		}
	}
}
