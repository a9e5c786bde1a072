package vn.me.vfarm.model;

public final class Message3 {
	public String title;
	public String subtitle;
	public String description;
	public byte level;
	public byte state = -1;

	public Message3(byte level) {
		this.level = level;
	}
}
