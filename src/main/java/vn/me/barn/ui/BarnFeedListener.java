/*
 * Reacts to animal selection in the barn view: reset forgets the selected animal, while
 * setProgress records it, shows its info and status, and feeds it at once when the eat control is
 * checked.
 */
package vn.me.barn.ui;

import vn.me.vfarm.model.AnimalResources;
import vn.me.vfarm.policy.ProgressCallback;
import vn.me.vfarm.util.SoundPlayer;

final class BarnFeedListener implements ProgressCallback {
	private BarnActivity activity;

	BarnFeedListener(BarnActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void reset() {
		this.activity.selectedAnimal = -1;
		this.activity.hideAnimalMessage();
	}

	@Override
	public final void setProgress(int id, int animalType) {
		this.activity.selectedAnimal = id;
		this.activity.barnView.showAnimalInfo(id);
		this.activity.showAnimalStatus(id);
		if (this.activity.controlBarnView.isEatChecked()) {
			this.activity.feedSelectedAnimal();
			this.activity.hideAnimalMessage();
			this.activity.barnView.addFloatingText("+", id, 0);
		}
		int animalSound = AnimalResources.getRawResId(animalType);
		// A result of -1 means there is no sound for this animal type, so play is skipped.
		if (animalSound != -1) {
			SoundPlayer.getInstance(this.activity).play(animalSound);
		}
	}
}
