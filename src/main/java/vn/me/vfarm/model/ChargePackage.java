/*
 * Data holder of three texts and a level; state starts at -1 until assigned.
 */
package vn.me.vfarm.model;

public final class ChargePackage {
	public String title;
	public String subtitle;
	public String description;
	public byte level;
	public byte state = -1;

	public ChargePackage(byte level) {
		this.level = level;
	}
}
