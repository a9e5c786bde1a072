package vn.me.vfarm.model;

import java.util.Hashtable;
import java.util.Vector;

public final class GameState {
	public static FarmData currentFarm;
	public static FarmData otherFarm;

	public static byte mode;

	private static Hashtable cache = new Hashtable();
	private static Vector pending = new Vector();

	public static boolean soundEnabled = true;

	public static int getFarmQuantity() {
		return currentFarm.quantity;
	}

	public static void setFarmQuantity(int q) {
		currentFarm.quantity = q;
	}

	public static void addElapsed(long data) {
		currentFarm.totalElapsed += data;
		currentFarm.lastElapsed = data;
	}

	public static String getFarmName() {
		return currentFarm.name;
	}

	public static int getFarmCount() {
		return currentFarm.count;
	}

	public static long getFarmTotalTime() {
		return currentFarm == null ? 0 : currentFarm.totalElapsed;
	}

	public static long getLastElapsed() {
		return currentFarm.lastElapsed;
	}

	public static void resetLastElapsed() {
		currentFarm.lastElapsed = 0;
	}

	public static float getFarmRatio() {
		return currentFarm.getRatio();
	}

	public static float getFarmBonus() {
		return currentFarm.bonus;
	}

	public static void resetFarmBonus() {
		currentFarm.bonus = 0;
	}

	public static int getVisitorQuantity() {
		return otherFarm.quantity;
	}

	public static String getVisitorName() {
		return otherFarm.name;
	}

	public static int getVisitorCount() {
		return otherFarm.count;
	}

	public static long getVisitorTotalTime() {
		return otherFarm.totalElapsed;
	}

	public static float getVisitorRatio() {
		return otherFarm.getRatio();
	}

}
