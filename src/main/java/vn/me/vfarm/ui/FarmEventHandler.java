/*
 * Before acting, each callback checks the plot's plant fields, and some also check FarmManager's
 * needsSave flag. Sowing and fertilizing run only when the flag is set. focusItem branches on it.
 * enableItem and disableItem run only when it is clear. addItem, removeItem, expandItem and
 * collapseItem ignore it. Several checks use an empty string to mean "refuse silently" and null to
 * mean "allowed", so the two must be kept distinct.
 */
package vn.me.vfarm.ui;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import vn.me.vfarm.R;
import vn.me.vfarm.model.FarmManager;
import vn.me.vfarm.model.FieldPlot;
import vn.me.vfarm.net.FarmClient;
import vn.me.vfarm.policy.WindowItemCallback;
import vn.me.vfarm.util.SoundPlayer;

/**
 * Routes plot events from the field window to FarmActivity. Each accepted action updates the plot
 * locally through updateCropPlace, sends a request keyed by the plot's slot index, and plays a sound.
 * Rejected actions do nothing or show a message.
 */
final class FarmEventHandler implements WindowItemCallback {

	private FarmActivity activity;

	FarmEventHandler(FarmActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void show2() {
		activity.showDialog(9);
	}

	@Override
	public final void addItem(FieldPlot plot) {
		// Acts only on a plot that has a plant (type not 0). An empty plot is ignored without a
		// message.
		if (plot.plant.type != 0) {
			activity.updateCropPlace(plot.slotIndex, 1);
			FarmClient.sendCodedIntPair(plot.slotIndex, 93);

			SoundPlayer.getInstance(activity).play(R.raw.cuocdat);
		}
	}

	@Override
	public final void updateItem(FieldPlot plot, int max, int value) {
		activity.showSlotInfo(plot, max, value);
	}

	@Override
	public final void hide() {
		activity.hidePlantInfo();
	}

	@Override
	public final void removeItem(FieldPlot plot) {
		// Only an expired plot is acted on. Here the sound plays before code 94 is sent. Other
		// plots are ignored silently.
		if (plot.isExpired()) {
			activity.updateCropPlace(plot.slotIndex, 4);
			SoundPlayer.getInstance(activity).play(R.raw.tuoinuoc);

			FarmClient.sendCodedIntPair(plot.slotIndex, 94);
		}
	}

	@Override
	public final void selectItem(FieldPlot plot) {
		// Sowing and fertilizing proceed only while needsSave is set; otherwise the tap does
		// nothing.
		if (FarmManager.getInstance().needsSave == false) {
			return;
		}
		Context context;
		// Seed types 1 and 2 sow. A plot that already has a plant gets the farm_tree_ground
		// message. An empty plot is sown only while seedAmount is positive.
		if (activity.seedType == 1 || activity.seedType == 2) {
			context = activity.getBaseContext();
			String errorMessage = null;
			if (plot.plant.type != 0) {
				errorMessage = context.getResources().getString(
						R.string.farm_tree_ground);
			}
			if (errorMessage != null) {
				activity.showMessage(errorMessage);
			} else if (activity.seedAmount > 0) {
				FarmClient.sow(plot.slotIndex,
						activity.seedId);
				activity.updateCropPlace(plot.slotIndex, 2);
				SoundPlayer.getInstance(activity).play(R.raw.gieohat);
				activity.onSeedUsed();
			}

		} else if (activity.seedType == 3) {
			// Type 3 fertilizes a planted plot with fertilizerLevel 0 and growthStage below 5. For
			// example, stage 4 qualifies and stage 5 does not. No message is shown on refusal.
			if (plot.plant.type > 0 && plot.plant.fertilizerLevel == 0
					&& plot.plant.growthStage < 5) {
				FarmClient.fertilize(plot.slotIndex,
						activity.seedId);
				activity.updateCropPlace(plot.slotIndex, 3);

				activity.onSeedUsed();

				SoundPlayer.getInstance(activity).play(R.raw.gieohat);
			}
		}

	}

	@Override
	public final void focusItem(FieldPlot plot) {
		// With needsSave set, worms are handled before weeds and at most one request is sent per
		// tap, with no check on pestLevel or bugLevel.
		if (FarmManager.getInstance().needsSave) {
			if (plot.plant.type > 0 && plot.plant.wormLevel > 0) {
				FarmClient.sendCodedIntPair(plot.slotIndex, 91);

				activity.updateCropPlace(plot.slotIndex, 5);
				SoundPlayer.getInstance(activity).play(R.raw.duyetsauco);
			} else if (plot.plant.type > 0 && plot.plant.weedLevel > 0) {
				FarmClient.sendCodedIntPair(plot.slotIndex, 89);

				activity.updateCropPlace(plot.slotIndex, 5);
				SoundPlayer.getInstance(activity).play(R.raw.duyetsauco);
			}
		} else {

			if (plot.plant.type > 0) {
				Context context;
				boolean done = false;

				context = activity.getBaseContext();
				// An empty string means no worm action applies, so nothing is shown. Null means
				// allowed. Non-empty text means refused.
				String errorMessage = "";
				if (plot.plant.type > 0 && plot.plant.wormLevel > 0) {
					errorMessage = null;
					if (plot.plant.pestLevel != 0) {
						errorMessage = context.getResources().getString(
								R.string.farm_my_worm);
					}
				}
				if (errorMessage == null) {
					FarmClient.sendCodedIntPair(plot.slotIndex, 91);
					activity.updateCropPlace(plot.slotIndex, 5);
					SoundPlayer.getInstance(activity).play(R.raw.duyetsauco);
					done = true;
				} else {
					if (!errorMessage.equals("")) {
						activity.showMessage(errorMessage);
					}
				}

				// Weeds are tried whenever the worm step did not send, even after a worm refusal
				// was shown. For example, worms with pestLevel 1 and weeds with bugLevel 0 show
				// farm_my_worm and still send code 89.
				if (!done) {
					context = activity.getBaseContext();
					errorMessage = "";
					if (plot.plant.type > 0 && plot.plant.weedLevel > 0) {
						errorMessage = null;
						if (plot.plant.bugLevel > 0) {
							errorMessage = context.getResources().getString(
									R.string.farm_my_worm);
						}
					}
					if (errorMessage == null) {
						FarmClient.sendCodedIntPair(plot.slotIndex, 89);
						activity.updateCropPlace(plot.slotIndex, 5);
						SoundPlayer.getInstance(activity).play(R.raw.duyetsauco);
					} else {
						if (!TextUtils.isEmpty(errorMessage)) {
							activity.showMessage(errorMessage);
						}
					}
				}
			}
		}
	}

	@Override
	public final void enableItem(FieldPlot plot) {
		Context context;

		if (!FarmManager.getInstance().needsSave) {
			context = activity.getBaseContext();
			String errorMessage = "";
			if (plot.plant.type > 0) {
				// Worm removal needs growthStage 3 or 4. A stage outside that range, or an
				// in-range stage with pestLevel 3 or more, shows a message.
				if (plot.plant.growthStage >= 3 && plot.plant.growthStage <= 4) {
					if (plot.plant.pestLevel >= 3) {
						errorMessage = context.getResources().getString(
								R.string.farm_over_worm_limitation);
					} else if (plot.plant.wormLevel < 3) {
						errorMessage = null;
					}
				} else {
					errorMessage = context.getResources().getString(
							R.string.farm_no_crop_worm);
				}
			}

			if (errorMessage == null) {
				FarmClient.sendCodedIntPair(plot.slotIndex, 92);

				activity.updateCropPlace(plot.slotIndex, 7);
				SoundPlayer.getInstance(activity).play(R.raw.bosauco);

			}
			if (errorMessage != null && !errorMessage.trim().equals("")) {
				activity.showMessage(errorMessage);
			}
		}
	}

	@Override
	public final void disableItem(FieldPlot plot) {
		Context context;

		if (!FarmManager.getInstance().needsSave) {
			context = activity.getBaseContext();
			String errorMessage = "";
			if (plot.plant.type > 0) {
				// Weed removal is refused with a message at growthStage 5 or when bugLevel is 3 or
				// more. Otherwise it proceeds only while weedLevel is below 3 and is silently
				// skipped at 3 or more.
				if (plot.plant.growthStage == 5) {
					errorMessage = context.getResources().getString(
							R.string.farm_no_crop_weed);
				} else if (plot.plant.bugLevel >= 3) {
					errorMessage = context.getResources().getString(
							R.string.farm_over_weed_limitation);
				} else if (plot.plant.weedLevel < 3) {
					errorMessage = null;
				}
			}

			if (errorMessage == null) {
				FarmClient.sendCodedIntPair(plot.slotIndex, 90);
				activity.updateCropPlace(plot.slotIndex, 8);
				SoundPlayer.getInstance(activity).play(R.raw.bosauco);
			}
			if (errorMessage != null && !errorMessage.trim().equals("")) {
				activity.showMessage(errorMessage);
			}
		}
	}

	@Override
	public final void expandItem(FieldPlot plot) {
		// A harvest state of 1 updates the plot locally before sending code 88. A state of -1
		// shows do_not_harvest in a Toast. Any other value is ignored.
		int harvestState = plot.plant.getHarvestState();
		if (harvestState == 1) {
			activity.updateCropPlace(plot.slotIndex, 6);

			SoundPlayer.getInstance(activity).play(R.raw.thuhoach);
			FarmClient.sendCodedIntPair(plot.slotIndex, 88);
		} else if (harvestState == -1) {
			Toast.makeText(activity.getApplicationContext(),
					R.string.do_not_harvest, Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public final void collapseItem(FieldPlot plot) {
		Context context = activity.getBaseContext();

		String errorMessage = null;
		int harvestState = plot.plant.getHarvestState();
		
		// Unlike expandItem, every state except -1 may proceed here, including 0. A positive
		// sickness refuses with farm_over_steal_limitation.
		if (harvestState == -1) {
			errorMessage = context.getResources().getString(
					R.string.do_not_harvest);
		} else if (plot.plant.sickness > 0) {
			errorMessage = context.getResources().getString(
					R.string.farm_over_steal_limitation);
		}
		if (errorMessage != null) {
			activity.showMessage(errorMessage);
		} else {
			// Here the request is sent before the local update with state 9.
			FarmClient.sendCodedIntPair(plot.slotIndex, 87);
			activity.updateCropPlace(plot.slotIndex, 9);
			SoundPlayer.getInstance(activity).play(R.raw.thuhoach);
		}

	}
	
}
