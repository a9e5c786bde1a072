/*
 * Keeps the player's own farm and a visited farm in static fields and exposes their values through
 * static getters and setters. Every accessor except getFarmMoney reads the farm object directly.
 * That means currentFarm, or otherFarm for the visitor methods, must be set before any of them is
 * called.
 */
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

	public static int getFarmAvatarId() {
		return currentFarm.avatarId;
	}

	public static void setFarmAvatarId(int avatarId) {
		currentFarm.avatarId = avatarId;
	}

	/**
	 * moneyChange keeps only the latest amount, not a running total: calls of 50 then -20 move
	 * money by 30 but leave moneyChange at -20 until resetMoneyChange sets it to 0.
	 */
	public static void addMoney(long amount) {
		currentFarm.money += amount;
		currentFarm.moneyChange = amount;
	}

	public static String getFarmName() {
		return currentFarm.name;
	}

	public static int getFarmLevel() {
		return currentFarm.count;
	}

	public static long getFarmMoney() {
		return currentFarm == null ? 0 : currentFarm.money;
	}

	public static long getMoneyChange() {
		return currentFarm.moneyChange;
	}

	public static void resetMoneyChange() {
		currentFarm.moneyChange = 0;
	}

	public static float getFarmRatio() {
		return currentFarm.getRatio();
	}

	public static float getExpGained() {
		return currentFarm.expGained;
	}

	public static void resetExpGained() {
		currentFarm.expGained = 0;
	}

	public static int getVisitorAvatarId() {
		return otherFarm.avatarId;
	}

	public static String getVisitorName() {
		return otherFarm.name;
	}

	public static int getVisitorLevel() {
		return otherFarm.count;
	}

	public static long getVisitorMoney() {
		return otherFarm.money;
	}

	public static float getVisitorRatio() {
		return otherFarm.getRatio();
	}

}
