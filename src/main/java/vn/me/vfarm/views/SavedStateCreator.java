/*
 * Rebuilds CustomProgressBar saved states from parcels and makes arrays of them, as a Parcelable
 * creator must.
 */
package vn.me.vfarm.views;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Creates CustomProgressBar saved states from parcels.
 */
final class SavedStateCreator implements Parcelable.Creator<CustomProgressBar.SavedState> {
	@Override
	public final CustomProgressBar.SavedState createFromParcel(Parcel in) {
		return new CustomProgressBar.SavedState(in);
	}

	@Override
	public final CustomProgressBar.SavedState[] newArray(int size) {
		// Every element starts null.
		return new CustomProgressBar.SavedState[size];
	}
}
