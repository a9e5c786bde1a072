/*
 * Translates numeric animal type codes into raw resource IDs through one switch, returning -1 for
 * any code it does not list.
 */
package vn.me.vfarm.model;

import vn.me.vfarm.R;

/**
 * Maps animal type IDs to their raw resources.
 * 
 */
public final class AnimalResources {

	/**
	 * This is a help method that translates the given resource type ID to a
	 * corresponding R.raw value. If this resource type is unknown to this
	 * method, then the type is not valid at all and <code>-1</code> is
	 * returned. Otherwise the R.raw value is returned.
	 * 
	 * @param type
	 *            type of the resource whose R.raw value is requested
	 * @return R.raw representing the file of the given resource type or -1 in
	 *         case if the type is invalid
	 */
	public static int getRawResId(final int type) {

		// Starts at -1 so that every unlisted code, including 0 and negatives, passes through the
		// default branch and returns it; callers must test for -1 before using the result as a
		// resource ID.
		int id = -1;
		switch (type) {
		// Most animals accept three codes for one resource: 45, 450 and 451 all give R.raw.cow.
		// The exception is 460, which alone gives smallchicken, while 46 and 461 give bigchicken.
		case 460:
			id = R.raw.smallchicken;
			break;
		case 46:
			id = R.raw.bigchicken;
			break;
		case 461:
			id = R.raw.bigchicken;
			break;
		case 45:
			id = R.raw.cow;
			break;
		case 450:
			id = R.raw.cow;
			break;
		case 451:
			id = R.raw.cow;
			break;
		case 48:
			id = R.raw.pig;
			break;
		case 480:
			id = R.raw.pig;
			break;
		case 481:
			id = R.raw.pig;
			break;
		case 75:
			id = R.raw.ostrich;
			break;
		case 750:
			id = R.raw.ostrich;
			break;
		case 751:
			id = R.raw.ostrich;
			break;
		case 47:
			id = R.raw.duck;
			break;
		case 470:
			id = R.raw.duck;
			break;
		case 471:
			id = R.raw.duck;
			break;
		case 49:
			id = R.raw.sheep;
			break;
		case 490:
			id = R.raw.sheep;
			break;
		case 491:
			id = R.raw.sheep;
			break;
		default:
			break;
		}
		return id;
	}

}
