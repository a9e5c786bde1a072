/*
 * Orders FarmData friend records for sorting: a larger count comes first, and equal counts are
 * ordered by name compared in lower case, so case is ignored.
 */
package vn.me.vfarm.ui;

import java.util.Comparator;

import vn.me.vfarm.model.FarmData;

final class FriendSortComparator implements Comparator {
	private FriendsActivity activity;

	FriendSortComparator(FriendsActivity activity) {
		this.activity = activity;
	}

	// Sorts by count descending, then by name
	@Override
	public final int compare(Object o1, Object o2) {
		FarmData friend1 = (FarmData) o1;
		FarmData friend2 = (FarmData) o2;
		String name1 = friend1.name.toLowerCase();
		String name2 = friend2.name.toLowerCase();
		// With counts 5 and 3, ret is 2, so 3 - 5 = -2 is returned and the friend with 5 sorts
		// first.
		int ret = friend1.count - friend2.count;
		if (ret == 0) {
			return name1.compareTo(name2);
		}
		return friend2.count - friend1.count;
	}
}
