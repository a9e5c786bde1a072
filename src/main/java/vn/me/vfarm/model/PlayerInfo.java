/*
 * Player record with public fields. toString returns only name, which is null until assigned.
 */
package vn.me.vfarm.model;

public class PlayerInfo {
	public String name;
	public int cost;
	public int growthTime;
	public int reward;
	public int level;
	public long timestamp;
	public boolean online;
	public int avatarId;
	public int nextLevelExp;

	private Details details = new Details();

	@Override
	public String toString() {
		return name;
	}

}
