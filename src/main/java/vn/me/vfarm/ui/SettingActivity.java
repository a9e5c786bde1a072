/*
 * Loads both sound checkboxes from cachePrefs when created, checked by default, and writes both
 * flags back together whenever onSoundClicked runs.
 */
package vn.me.vfarm.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;

import vn.me.vfarm.R;
import vn.me.vfarm.policy.IWinActivity;

/**
 * Sound settings. FarmActivity and BarnActivity read "sound_music" and "sound_effect" from
 * cache_pref in onResume, both defaulting to true.
 */
public class SettingActivity extends IWinActivity {
	private CheckBox musicBox;
	private CheckBox effectBox;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.setting_activity);
		musicBox = (CheckBox) findViewById(R.id.setting_music);
		effectBox = (CheckBox) findViewById(R.id.setting_effect);
		musicBox.setChecked(cachePrefs.getBoolean("sound_music", true));
		effectBox.setChecked(cachePrefs.getBoolean("sound_effect", true));
	}

	public void onSoundClicked(View v) {
		// Both keys are saved on any click. commit writes synchronously, so the values are stored
		// before another screen next reads them.
		cachePrefs.edit().putBoolean("sound_music", musicBox.isChecked())
				.putBoolean("sound_effect", effectBox.isChecked()).commit();
	}
}
