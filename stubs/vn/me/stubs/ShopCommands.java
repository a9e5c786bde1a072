/*
 * A plain stand-in for the game's server (the real one can't be had), written for running and
 * testing the client here.
 */
package vn.me.stubs;

import java.io.DataInputStream;
import java.io.IOException;
import java.util.List;

/**
 * Fashion (93), avatar shop (39, 43), top-up packages (44), password (100), avatars (102).
 * The top-up SMS report (57) is in LoginCommands: it never credits money.
 */
final class ShopCommands {

	private static final String[] FASHION = { "", "eyes", "clothes", "hair" };

	private ShopCommands() {
	}

	static boolean handle(Conn c, int type, DataInputStream in) throws IOException {
		World w = GameServer.world;
		World.Account me = c.account;
		switch (type) {
		case 39: { // the avatar shop: to the end {s id, U name, i price}
			Msg m = new Msg(39);
			for (World.Item it : w.catalogue("avatar"))
				m.s(it.id).u(it.name).i(it.price);
			c.send(m);
			return true;
		}
		case 43: { // s avatar: buy it
			World.Item it = w.items.get((int) in.readShort());
			if (it == null || me.owned.contains(it.id) || it.price > me.money) {
				c.send(new Msg(10).u(it != null && me.owned.contains(it.id) ? c.t("Bạn đã có hình này.",
						"You have it already.") : c.t("Không đủ tiền.", "Not enough money.")));
			} else {
				me.owned.add(it.id);
				GameServer.award(c, -it.price, 0);
				c.send(new Msg(43).s(it.id));
			}
			return true;
		}
		case 44: { // top-up packages: to the end {b type 0, U title, U SMS text, U SMS number}
			Msg m = new Msg(44);
			for (World.Item it : w.catalogue("package"))
				m.b(0).u(it.name).u(it.f[4]).u(it.f[5]);
			c.send(m);
			return true;
		}
		case 100: { // i id, U old, U new
			in.readInt();
			boolean ok = me.pass.equals(in.readUTF());
			String pass = in.readUTF();
			if (ok)
				me.pass = pass;
			c.send(new Msg(100).u(ok ? c.t("Đổi mật khẩu thành công.", "The password is changed.")
					: c.t("Mật khẩu cũ không đúng.", "The old password is wrong.")));
			return true;
		}
		case 102: {
			int r = in.readByte();
			if (r == 1) { // avatars owned: s n, n x i
				int n = 0;
				for (int id : me.owned)
					n += w.items.get(id).kind.equals("avatar") ? 1 : 0;
				Msg m = new Msg(102).b(1).s(n);
				for (int id : me.owned)
					if (w.items.get(id).kind.equals("avatar"))
						m.i(id);
				c.send(m);
			} else { // i avatar: wear it
				int id = in.readInt();
				if (me.owned.contains(id))
					me.avatar = id;
				c.send(new Msg(102).b(2).u(me.owned.contains(id) ? c.t("Đã đổi hình đại diện.", "Avatar changed.")
						: c.t("Bạn chưa có hình này.", "You don't have it.")));
			}
			return true;
		}
		case 93:
			break;
		default:
			return false;
		}
		int file = in.readByte(), status = in.readByte();
		if (file == 1 && (status == 1 || status == 5)) { // b kind (1 eyes, 2 clothes, 3 hair): for sale / owned
			int kind = in.readByte();
			Msg m = new Msg(93).b(1).b(status).b(kind);
			for (World.Item it : w.catalogue(FASHION[kind]))
				if (status == 1 || me.owned.contains(it.id)) {
					m.i(it.id).i(1).u(it.name).i(0).i(0).i(0).b(kind);
					if (status == 1)
						m.i(it.price);
				}
			c.send(m);
		} else if (file == 1 && status == 4) { // b n, n x i: buy; the client takes the cost itself
			int n = in.readByte(), cost = 0;
			int[] ids = new int[n];
			for (int k = 0; k < n; k++) {
				ids[k] = in.readInt();
				World.Item it = w.items.get(ids[k]);
				cost += it == null || me.owned.contains(it.id) ? 0 : it.price;
			}
			if (cost > me.money || cost == 0) {
				c.send(new Msg(93).b(1).b(4).i(-1).u(cost == 0 ? c.t("Bạn đã có món này.", "You have it already.")
						: c.t("Không đủ tiền.", "Not enough money.")));
			} else {
				me.money -= cost;
				for (int id : ids)
					me.owned.add(id);
				c.send(new Msg(93).b(1).b(4).i(cost));
			}
		} else if (file == 1 && status == 3) { // i player: what the player wears (b 1), or b -1 and the record
			World.Account a = w.account(in.readInt());
			a = a != null ? a : me;
			Msg m = new Msg(93).b(1).b(3).i(a.id);
			if (shown(w, a))
				c.send(worn(m.b(1), w, a));
			else // i image, U title, i image, U text: the client offers to show (enable) or hide it
				c.send(m.b(-1).i(a.avatar).u(a.name).i(a.avatar).u(c.t("Trang phục của bạn đang ẩn.",
						"Your fashion record is hidden.")));
		} else if (file == 2 && status == 1) { // b mode: show (1) or hide (0) the fashion record
			int mode = in.readByte();
			me.fashion = mode == 1;
			c.send(worn(new Msg(93).b(2).b(1).i(me.id).b(mode), w, me));
		} else {
			return false;
		}
		return true;
	}

	/** Whether the player's fashion record is shown: as chosen, else when fashion is owned. */
	private static boolean shown(World w, World.Account a) {
		if (a.fashion != null)
			return a.fashion;
		for (int id : a.owned)
			if (!w.items.get(id).kind.equals("avatar"))
				return true;
		return false;
	}

	/** Records to the end: {i image id, i count, U label, i y, i x, i width} of the fashion owned. */
	private static Msg worn(Msg m, World w, World.Account a) throws IOException {
		for (int id : a.owned) {
			World.Item it = w.items.get(id);
			if (!it.kind.equals("avatar"))
				m.i(id).i(1).u(it.name).i(0).i(0).i(0);
		}
		return m;
	}
}
