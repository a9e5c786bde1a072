/*
 * A plain stand-in for the game's server (the real one can't be had), written for running and
 * testing the client here.
 */
package vn.me.stubs;

import java.io.DataInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

/** Friends, messages, player records, holdings and store (98), chat (5), invite (72), comments (101). */
final class SocialCommands {

	private SocialCommands() {
	}

	static boolean handle(Conn c, int type, DataInputStream in) throws IOException {
		World w = GameServer.world;
		World.Account me = c.account;
		switch (type) {
		case 5: { // i friend, U text: to the friend's connection, else offline mail (20 at login)
			World.Account to = w.account(in.readInt());
			String text = in.readUTF();
			Conn there = to == null ? null : GameServer.online.get(to.id);
			if (there != null)
				there.send(new Msg(5).i(me.id).u(me.name).u(text));
			else if (to != null)
				to.mail.add(new String[] { "" + me.id, me.name, text });
			return true;
		}
		case 72: // b 4: how to send the game to a friend: 72 [b 4 (SMS), U text]
			in.readByte();
			c.send(new Msg(72).b(4).u(w.texts.getOrDefault("invite", "")));
			return true;
		case 101: // U text: a comment on a farm or a barn name; no reply
			System.err.println("stub server: comment from " + me.name + ": " + in.readUTF());
			return true;
		case 98:
			break;
		default:
			return false;
		}
		int r = in.readByte();
		if (r == 1) { // suggested friends
			List<World.Account> list = new ArrayList<>();
			for (World.Account a : w.accounts)
				if (a != me && !me.friends.contains(a.name))
					list.add(a);
			c.send(friends(new Msg(98).b(1), list));
		} else if (r == 5) { // i player: the player's record
			World.Account a = w.account(in.readInt());
			if (a == null)
				a = me;
			// thefts, helps and honour: two points a help, less one a theft, never below 0
			Msg m = new Msg(98).b(5).i(a.id).u(a.name).i(a.thefts).i(a.helps).i(Math.max(0, 2 * a.helps - a.thefts));
			for (int id : a.owned) // worn clothes, hair, eyes: image id, count, label, y, x, width
				if (!w.items.get(id).kind.equals("avatar"))
					m.i(id).i(1).u(w.items.get(id).name).i(0).i(0).i(0);
			c.send(m);
		} else if (r == 15) { // b 120, b 0, b 100: seeds, flowers, fertilizer held (foods in the barn)
			Msg m = new Msg(98).b(15).b(120);
			List<World.Item> list = new ArrayList<>();
			for (int id : me.hold.keySet())
				if (w.items.get(id).kind.equals("food") == (c.mode == 11))
					list.add(w.items.get(id));
			m.i(list.size());
			for (World.Item it : list)
				m.i(it.id).u(it.name).b(FarmCommands.kind(it)).i(me.hold.get(it.id));
			c.send(m);
		} else if (r == 17) { // i produce, i amount: make food from produce
			int id = in.readInt(), n = in.readInt();
			List<World.Item> foods = w.catalogue("food");
			boolean ok = me.store.getOrDefault(id, 0) >= n && n > 0 && !foods.isEmpty();
			if (ok) {
				take(me.store, id, n);
				me.hold.merge(foods.get(0).id, n, Integer::sum);
			}
			c.send(new Msg(98).b(17).i(ok ? 100 : 0).i(id).i(ok ? n : 0));
		} else if (r == 18) {
			store(c, w, in.readByte(), in);
		} else if (r == 3) {
			int s = in.readByte();
			if (s == 90) { // friend requests
				Msg m = new Msg(98).b(3).b(90).i(me.requests.size());
				for (int id : me.requests)
					m.i(id).u(w.account(id).name).i(w.account(id).level);
				c.send(m);
			} else if (s == 85) { // speaker lines, gifts, ...: b kind 1..4
				Msg m = new Msg(98).b(3).b(85).b(me.notes.size());
				for (String[] n : me.notes)
					m.u(n[1]).i(Integer.parseInt(n[2])).u(n[3]).b(Integer.parseInt(n[0]));
				c.send(m);
			} else if (s == 92 || s == 93) { // my friends / top players
				List<World.Account> list = new ArrayList<>();
				for (World.Account a : w.accounts)
					if (s == 93 || me.friends.contains(a.name))
						list.add(a);
				list.sort(Comparator.comparingInt((World.Account a) -> -a.level).thenComparingInt(a -> -a.exp));
				c.send(friends(new Msg(98).b(3).b(s), list));
			} else if (s == 86 || s == 87) { // ask for a friend by nickname / by id
				World.Account a = s == 86 ? w.account(in.readUTF()) : w.account(in.readInt());
				String err = a == null ? c.t("Không tìm thấy người chơi.", "No such player.")
						: a == me ? c.t("Không thể kết bạn với chính mình.", "That is you.")
						: me.friends.contains(a.name) ? c.t("Hai bạn đã là bạn bè.", "You are friends already.") : null;
				if (err == null && me.requests.remove((Integer) a.id)) { // accepting their request
					me.friends.add(a.name);
					a.friends.add(me.name);
				} else if (err == null && !a.requests.contains(me.id)) {
					a.requests.add(me.id);
				}
				Msg m = new Msg(98).b(3).b(s).z(err == null);
				if (s == 86 || err != null)
					m.u(err == null ? c.t("Đã gửi yêu cầu kết bạn.", "Friend request sent.") : err);
				c.send(m);
			} else if (s == 83) { // i friend: remove
				World.Account a = w.account(in.readInt());
				if (a != null) {
					me.friends.remove(a.name);
					a.friends.remove(me.name);
				}
			} else if (s == 84 || s == 88 || s == 89) { // i player: delete / block / accept (the request's Yes) a request
				World.Account a = w.account(in.readInt());
				if (a != null && me.requests.remove((Integer) a.id) && s == 89) {
					me.friends.add(a.name);
					a.friends.add(me.name);
				}
			} else {
				return false;
			}
		} else {
			return false;
		}
		return true;
	}

	/** FRIEND list: i n, n x {i id, U name, l money, i level, i avatar, z online}. */
	private static Msg friends(Msg m, List<World.Account> list) throws IOException {
		m.i(list.size());
		for (World.Account a : list)
			m.i(a.id).u(a.name).l(a.money).i(a.level).i(a.avatar).z(GameServer.online.containsKey(a.id));
		return m;
	}

	private static void take(Map<Integer, Integer> map, int id, int n) {
		if (map.merge(id, -n, Integer::sum) <= 0)
			map.remove(id);
	}

	/** Produce name and unit price: a crop's sell price, or an animal product's price. */
	private static int price(World.Item it) {
		return it.kind.equals("animal") ? it.num(9) : it.num(5);
	}

	/** 98 [18, ...]: the store: 120 list, 92 sell all, 93 sell some, 90 make it bigger. */
	private static void store(Conn c, World w, int s, DataInputStream in) throws IOException {
		World.Account me = c.account;
		Msg m = new Msg(98).b(18).b(s);
		String[] up = w.text("upgrade"); // cost|more room|level needed|friends needed
		if (s == 120) {
			m.i(me.storeCap).i(0).i(Integer.parseInt(up[2])).i(Integer.parseInt(up[1])).i(me.store.size()); // room, level needed, more room
			for (Map.Entry<Integer, Integer> e : me.store.entrySet()) {
				World.Item it = w.items.get(e.getKey());
				m.i(it.id).u(it.kind.equals("animal") ? it.f[4] : it.name).i(e.getValue()).i(price(it));
			}
		} else if (s == 92) { // the client adds the money itself
			long total = 0;
			for (Map.Entry<Integer, Integer> e : me.store.entrySet())
				total += (long) price(w.items.get(e.getKey())) * e.getValue();
			me.store.clear();
			me.money += total;
			m.i((int) total);
		} else if (s == 93) { // i produce, i amount
			int id = in.readInt(), n = in.readInt();
			if (n > 0 && me.store.getOrDefault(id, 0) >= n) {
				int money = price(w.items.get(id)) * n;
				take(me.store, id, n);
				me.money += money;
				m.i(money).i(id).i(n);
			} else {
				m.i(0).i(id).i(0);
			}
		} else if (s == 90) { // the client takes the cost itself
			int cost = Integer.parseInt(up[0]);
			String err = me.level < Integer.parseInt(up[2]) ? c.t("Chưa đủ cấp.", "Your level is too low.")
					: me.friends.size() < Integer.parseInt(up[3]) ? c.t("Chưa đủ hàng xóm.", "Too few neighbours.")
					: me.money < cost ? c.t("Không đủ tiền.", "Not enough money.") : null;
			if (err == null) {
				me.money -= cost;
				me.storeCap += Integer.parseInt(up[1]);
				m.i(cost).i(me.storeCap).u(c.t("Đã nâng cấp kho.", "The store is bigger now."));
			} else {
				m.i(0).u(err);
			}
		} else {
			System.err.println("stub server: store command " + s + " not handled");
			return;
		}
		c.send(m);
	}
}
