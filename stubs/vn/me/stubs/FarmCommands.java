/*
 * A plain stand-in for the game's server (the real one can't be had), written for running and
 * testing the client here.
 */
package vn.me.stubs;

import java.io.DataInputStream;
import java.io.IOException;
import java.util.List;

/** The farm, packet 99: own farm and visits, plot actions, buying land, the seed shops. */
final class FarmCommands {

	private FarmCommands() {
	}

	static boolean handle(Conn c, int type, DataInputStream in) throws IOException {
		if (type != 99)
			return false;
		World w = GameServer.world;
		World.Account me = c.account;
		int cat = in.readByte();
		if (cat == 0) { // own farm: 99/1/95 then 99/1/96
			c.viewing = me;
			sendOwn(c, w);
			sendFarm(c, me);
			return true;
		}
		int cmd = in.readByte();
		if (cat == 1 && cmd == 96) { // any farm, e.g. a friend's
			World.Account a = w.account(in.readInt());
			c.viewing = a != null ? a : me;
			sendFarm(c, c.viewing);
		} else if (cat == 2 && cmd == 86) {
			buyLand(c, w);
		} else if (cat == 2) {
			plotAction(c, w, cmd, in.readInt(), cmd == 84 || cmd == 85 ? in.readInt() : 0);
		} else if (cat == 3 && (cmd == 121 || cmd == 122 || cmd == 123)) {
			List<World.Item> list = w.catalogue(cmd == 121 ? "seed" : cmd == 122 ? "flower" : "fertilizer");
			Msg m = new Msg(99).b(3).b(cmd).i(list.size());
			for (World.Item it : list) {
				m.i(it.id).u(it.name).i(it.price).b(kind(it)).i(it.level);
				if (cmd == 123) // seconds saved shown as hours, description
					m.i(it.num(4) / 3600).u(it.f[5]);
				else // yield, harvests, sell price, 0, grow seconds, 0
					m.i(it.num(4)).b(1).i(it.num(5)).i(0).i(it.num(6)).i(0);
			}
			c.send(m);
		} else if (cat == 3 && cmd == 94) { // buy seeds, flowers, fertilizer: i id, i amount
			World.Item it = w.items.get(in.readInt());
			int n = in.readInt();
			String err = it == null || n <= 0 ? c.t("Không có hàng này.", "No such item.")
					: it.level > me.level ? c.t("Chưa đủ cấp.", "Your level is too low.")
					: (long) it.price * n > me.money ? c.t("Không đủ tiền.", "Not enough money.") : null;
			if (err != null) {
				c.send(new Msg(99).b(3).b(94).z(false).u(err));
			} else {
				GameServer.award(c, -(long) it.price * n, 0);
				me.hold.merge(it.id, n, Integer::sum);
				c.send(new Msg(99).b(3).b(94).z(true).i(it.id).u(it.name).i(kind(it)).i(n));
			}
		} else {
			return false;
		}
		return true;
	}

	/** 99/1/95: the player's own record; it also tells the client its own farm id. */
	static void sendOwn(Conn c, World w) throws IOException {
		World.Account me = c.account;
		int seeds = 0;
		for (int id : me.hold.keySet()) {
			World.Item it = w.items.get(id);
			if (it != null && it.kind.equals("seed"))
				seeds += me.hold.get(id);
		}
		String[] land = w.text("land"); // price|level
		String[] up = w.text("upgrade"); // the store upgrade's dialog: level, cost, neighbours needed
		c.send(new Msg(99).b(1).b(95).i(me.id).u(me.name).i(me.level).i(me.exp).i(me.expNext).l(me.money)
				.b(0).i(me.plots.size()).i(Integer.parseInt(land[1])).i(Integer.parseInt(land[0]))
				.i(me.avatar).i(seeds).i(me.storeCap).i(Integer.parseInt(up[2])).i(Integer.parseInt(up[0]))
				.i(Integer.parseInt(up[3])));
	}

	/** 1 seed, 2 flower, 3 fertilizer, 4 food: the kind the inventory hands to the farm. */
	static int kind(World.Item it) {
		return it.kind.equals("seed") ? 1 : it.kind.equals("flower") ? 2 : it.kind.equals("fertilizer") ? 3 : 4;
	}

	/** 99/1/96: the farm with all its plots. */
	static void sendFarm(Conn c, World.Account a) throws IOException {
		long now = GameServer.now();
		Msg m = new Msg(99).b(1).b(96).i(a.id).u(a.name).i(a.level).i(a.exp).i(a.expNext).l(a.money).i(a.avatar)
				.b(a.plots.size());
		for (int k = 0; k < a.plots.size(); k++) {
			World.Plot p = a.plots.get(k);
			update(p, now);
			writePlot(m.b(k).l(now).i(0), p);
		}
		c.send(m.i(0));
	}

	/** Brings grown and water seconds up to now (no timers: only what the reply needs). */
	private static void update(World.Plot p, long now) {
		int passed = (int) ((now - p.updated) / 1000);
		if (p.type > 0 && p.maturity > 0)
			p.grown = Math.min(p.maturity, p.grown + passed);
		p.water = Math.max(0, p.water - passed);
		p.updated = now;
	}

	private static boolean ripe(World.Plot p) {
		return p.type > 0 && p.grown >= p.maturity;
	}

	/** The plot fields shared by 99/1/96 and 99/2/80, from the slot to the bug level. */
	private static void writePlot(Msg m, World.Plot p) throws IOException {
		m.i(p.slot).i(p.type).u(p.label).b(p.fert).b(p.weed).b(p.worm).b(100).i(p.water).b(p.water > 0 ? 1 : 0)
				.b(p.sick).i(p.harvests).b(0).i(p.grown).i(p.maturity).b(p.pest).b(p.bug);
	}

	/** 99 [2,code,slot(,item)]: changes the plot and answers 99/2/80 with its new state. */
	private static void plotAction(Conn c, World w, int code, int slot, int itemId) throws IOException {
		World.Account me = c.account, farm = c.viewing;
		int idx = 0;
		while (idx < farm.plots.size() && farm.plots.get(idx).slot != slot)
			idx++;
		if (idx == farm.plots.size()) {
			System.err.println("stub server: no plot " + slot + " on farm " + farm.name);
			return;
		}
		World.Plot p = farm.plots.get(idx);
		long now = GameServer.now();
		update(p, now);
		boolean own = farm == me;
		String err = null;
		int exp = 1;
		World.Item it = w.items.get(itemId);
		switch (code) {
		case 93: // dig / clear
			if (!own || p.type == 0)
				err = c.t("Không cần cuốc đất.", "Nothing to dig.");
			else
				clear(p);
			break;
		case 94: // water
			if (p.water > 60)
				err = c.t("Đất còn ướt.", "The ground is still wet.");
			else
				p.water = 86400;
			break;
		case 91: // kill worms
		case 89: // pull weeds
			if ((code == 91 ? p.worm : p.weed) <= 0)
				err = c.t("Không có sâu cỏ.", "Nothing to clear.");
			else if (code == 91)
				p.worm = 0;
			else
				p.weed = 0;
			exp = 2;
			break;
		case 92: // put worms on a friend's farm
		case 90: // put weeds on a friend's farm
			if (own || p.type <= 0)
				err = c.t("Không thể làm vậy.", "You can't do that.");
			else if (code == 92) {
				p.worm++;
				p.pest++;
			} else {
				p.weed++;
				p.bug++;
			}
			exp = 0;
			break;
		case 88: // harvest
		case 87: // steal from a friend
			if (!ripe(p) || own != (code == 88) || p.sick > 0)
				err = c.t("Không thể thu hoạch.", "Nothing to harvest.");
			else if (code == 88) {
				World.Item seed = w.items.get(p.type);
				me.store.merge(p.type, seed != null ? seed.num(4) : 1, Integer::sum);
				p.harvests++;
				clear(p);
				p.type = -1; // withered: dig it to plant again
				exp = 5;
			} else {
				me.store.merge(p.type, 1, Integer::sum);
				p.sick = 1;
			}
			break;
		case 84: // sow a seed or flower
			if (!own || p.type != 0 || it == null || me.hold.getOrDefault(itemId, 0) <= 0)
				err = c.t("Không gieo được.", "You can't sow here.");
			else {
				use(me, itemId);
				clear(p);
				p.type = itemId;
				p.label = it.name;
				p.maturity = it.num(6);
				p.water = Math.max(p.water, 86400);
			}
			break;
		case 85: // fertilize
			if (p.type <= 0 || p.fert > 0 || it == null || me.hold.getOrDefault(itemId, 0) <= 0)
				err = c.t("Không bón phân được.", "You can't fertilize this.");
			else {
				use(me, itemId);
				p.fert = 1;
				p.grown = Math.min(p.maturity, p.grown + it.num(4));
			}
			break;
		default:
			System.err.println("stub server: unknown plot action " + code);
			return;
		}
		if (err == null && exp > 0)
			GameServer.award(c, 0, exp);
		if (err == null && !own) { // the player's record (98/5)
			if (code == 87)
				me.thefts++;
			else if (code == 94 || code == 91 || code == 89)
				me.helps++;
		}
		Msg m = new Msg(99).b(2).b(80).b(idx).l(now).i(farm.id);
		writePlot(m, p);
		c.send(m.u(err == null ? "" : err));
	}

	private static void clear(World.Plot p) {
		p.type = 0;
		p.label = "";
		p.fert = p.weed = p.worm = p.sick = p.pest = p.bug = p.grown = p.maturity = 0;
	}

	static void use(World.Account a, int itemId) {
		if (a.hold.merge(itemId, -1, Integer::sum) <= 0)
			a.hold.remove(itemId);
	}

	/** 99 [2,86]: a new plot for the land price, answered by 99/2/86 with its slot, or 0. */
	private static void buyLand(Conn c, World w) throws IOException {
		World.Account me = c.account;
		String[] land = w.text("land");
		int price = Integer.parseInt(land[0]);
		int slot = 0;
		if (me.money >= price && me.level >= Integer.parseInt(land[1]) && me.plots.size() < 16) {
			for (World.Plot p : me.plots)
				slot = Math.max(slot, p.slot);
			World.Plot p = new World.Plot();
			p.slot = ++slot;
			p.water = 86400;
			p.updated = GameServer.now();
			me.plots.add(p);
			GameServer.award(c, -price, 0);
		}
		c.send(new Msg(99).b(2).b(86).i(slot));
	}
}
