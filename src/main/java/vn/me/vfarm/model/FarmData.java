/*
 * Holds one farm's counters on top of PlayerInfo and turns its experience into a clamped progress
 * ratio.
 */
package vn.me.vfarm.model;

public final class FarmData extends PlayerInfo {
	public int id;
	public int expGained;

	public int exp;
	public long money;
	public long moneyChange;

	public int capacity;
	public int count;

	public int stage;
	public int maxStage;

	/**
	 * Divides in float, so 30 exp of 200 gives 0.15, while 250 of 200 is held at 0.95.
	 */
	public float getRatio() {
		float v = (float) exp / nextLevelExp;
		// 0 exp of 0 gives NaN, which is held at the low end like any ratio below 0.05.
		if (v < 0.05 || Float.isNaN(v))
			v = 0.05f;
		if (v > 0.95)
			v = 0.95f;
		return v;
	}
}
