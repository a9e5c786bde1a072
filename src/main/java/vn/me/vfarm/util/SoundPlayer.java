/*
 * Plays short effects through one shared SoundPool of eight music-stream voices and stays silent
 * while the static enabled flag is false. The first Activity passed to getInstance builds the
 * instance, and later ones are ignored. A sound plays only after a preload method has loaded its
 * raw resource, and play first stops the previous stream of that same sound.
 */
package vn.me.vfarm.util;

import android.app.Activity;
import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;

import java.util.HashMap;

import vn.me.vfarm.R;

public final class SoundPlayer {
	
	public static boolean enabled;

	private Context context;
	private SoundPool soundPool;
	/**
	 * Maps a raw resource id to its SoundPool sound id; streamIds maps a sound id to its latest
	 * stream.
	 */
	private HashMap soundIds;
	private HashMap loadedIds;
	private HashMap streamIds;

	private static SoundPlayer instance = null;

	private SoundPlayer(Activity activity) {
		context = activity.getApplicationContext();
		soundPool = new SoundPool(8, AudioManager.STREAM_MUSIC, 0);
		soundIds = new HashMap();
		loadedIds = new HashMap();
		streamIds = new HashMap();

		activity.setVolumeControlStream(AudioManager.STREAM_MUSIC);
	}

	public static SoundPlayer getInstance(Activity activity) {
		if (instance == null)
			instance = new SoundPlayer(activity);
		return instance;
	}

	/**
	 * True only when a new load starts; money, listed in both preload sets, loads once.
	 */
	private boolean loadSound(int resource) {
		if (soundIds.get(resource) == null) {
			soundIds.put(resource, soundPool.load(context, resource, 1));
			return true;
		}
		return false;
	}

	/**
	 * Returns the new stream id, or 0 when sound is disabled, the resource is unloaded or
	 * SoundPool fails.
	 */
	private synchronized int playSound(int resource) {
		if (!enabled)
			return 0;
		Integer i = (Integer) soundIds.get(resource);
		if (i != null) {
			Integer j = (Integer) soundIds.get(resource);
			if (j != null) {
				Integer integer1 = (Integer) streamIds.get(j);
				if (integer1 != null) {
					soundPool.stop(integer1.intValue());
					streamIds.remove(j);
				}
			}
			int x = soundPool.play(i.intValue(), 1.0F, 1.0F, 0, 0, 1.0F);
			streamIds.put(i, x);
			return x;
		}
		return 0;
	}

	public final synchronized int play(int id) {
		return playSound(id);
	}
	
	public final void preloadFarmSounds() {
		if (enabled) {
			int[] ids = new int[] { R.raw.tuoinuoc, R.raw.bosauco, R.raw.gieohat, R.raw.duyetsauco,
					R.raw.thuhoach, R.raw.cuocdat, R.raw.money };
			for (int i = 0; i < ids.length; i++)
				loadSound(ids[i]);
		}
	}
	
	public final void preloadAnimalSounds() {
		if (enabled) {
			int[] ids = new int[] { R.raw.sheep, R.raw.cow, R.raw.pig, R.raw.duck, R.raw.bigchicken,
					R.raw.smallchicken, R.raw.ostrich, R.raw.money };
			for (int i = 0; i < ids.length; i++)
				loadSound(ids[i]);
		}
	}

}
