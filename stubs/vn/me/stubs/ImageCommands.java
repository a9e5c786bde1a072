/*
 * A plain stand-in for the game's server (the real one can't be had), written for running and
 * testing the client here.
 */
package vn.me.stubs;

import java.io.DataInputStream;
import java.io.IOException;

/** Images (96 all kinds, 38 avatars): solid-colour PNGs, one colour per kind. */
final class ImageCommands {

	private ImageCommands() {
	}

	static boolean handle(Conn c, int type, DataInputStream in) throws IOException {
		if (type == 38) {
			int id = in.readShort();
			byte[] png = Png.solid(50, 50, 0x3366cc); // avatar: blue
			c.send(new Msg(38).s(id).s(png.length).bytes(png));
			return true;
		}
		if (type != 96)
			return false;
		int code = in.readByte(), sub = in.readByte();
		int id = in.readInt();
		Msg m = new Msg(96).b(code).b(sub).i(id);
		byte[] png;
		if (code == 10 && sub == 1) { // plant by type and growth stage: green
			m.b(in.readByte());
			png = Png.solid(60, 60, 0x33aa33);
		} else if (code == 10) { // plant info icon: yellow
			png = Png.solid(40, 40, 0xddcc22);
		} else if (code == 11 && sub == 2) { // animal walking strip of 8 frames: brown
			png = Png.solid(8 * 48, 48, 0x996633);
		} else if (code == 11) { // animal product (1) or other barn image (3): orange / pink
			png = Png.solid(32, 32, sub == 1 ? 0xff9900 : 0xff88aa);
		} else { // 12: clothes, hair, eyes: purple
			png = Png.solid(60, 90, 0x9933cc);
		}
		c.send(m.i(png.length).bytes(png));
		return true;
	}
}
