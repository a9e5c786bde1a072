/*
 * A plain stand-in for the game's server (the real one can't be had), written for running and
 * testing the client here.
 */
package vn.me.stubs;

import java.io.DataInputStream;
import java.io.IOException;
import java.util.List;

/** The barn, packet 97: own and friends' barns, animal and food shop, feeding, selling, harvest. */
final class BarnCommands {

	private BarnCommands() {
	}

	static boolean handle(Conn c, int type, DataInputStream in) throws IOException {
		if (type != 97)
			return false;
		World w = GameServer.world;
		World.Account me = c.account;
		int cmd = in.readByte();
		switch (cmd) {
		case 0: // own barn
		case 11: { // i farm id: any barn
			if (cmd == 0) // the own record first: on the way in from login only it sets the client's own id
				FarmCommands.sendOwn(c, w);
			World.Account a = cmd == 0 ? me : w.account(in.readInt());
			c.viewing = a != null ? a : me;
			a = c.viewing;
			Msg m = new Msg(97).b(0).i(a.id).u(a.name).i(a.avatar).i(a.level).i(a.exp).i(a.expNext).l(a.money)
					.b(a.animals.size());
			for (World.Animal an : a.animals)
				writeAnimal(c, m, w, an, -1);
			c.send(m);
			return true;
		}
		case 13: { // the food table: b n, n x {b kind, U name, i id, i price}
			List<World.Item> foods = w.catalogue("food");
			Msg m = new Msg(97).b(13).b(foods.size());
			for (World.Item f : foods)
				m.b(4).u(f.name).i(f.id).i(f.price);
			c.send(m);
			return true;
		}
		case 5: { // b list type: 1 animals, 2 foods
			int listType = in.readByte();
			List<World.Item> list = w.catalogue(listType == 1 ? "animal" : "food");
			Msg m = new Msg(97).b(5).b(listType).b(list.size());
			for (World.Item it : list) {
				m.i(it.id).u(it.name).i(it.price).b(listType).i(it.level);
				if (listType == 1) // product, grow, life and product seconds, sell price
					m.u(it.f[4]).l(it.num(5)).l(it.num(6)).l(it.num(7)).i(it.num(8));
			}
			c.send(m);
			return true;
		}
		case 2: { // i animal (catalogue id): buy
			World.Item it = w.items.get(in.readInt());
			String err = it == null ? c.t("Không có con vật này.", "No such animal.")
					: it.level > me.level ? c.t("Chưa đủ cấp.", "Your level is too low.")
					: it.price > me.money ? c.t("Không đủ tiền.", "Not enough money.") : null;
			if (err != null) {
				c.send(new Msg(97).b(2).i(0).u(err));
			} else {
				World.Animal an = new World.Animal();
				an.id = ++w.nextId;
				an.template = it.id;
				an.stage = an.progress = an.health = 100;
				an.born = GameServer.now();
				me.animals.add(an);
				me.money -= it.price; // the client takes the price itself
				c.send(writeAnimal(c, new Msg(97).b(2), w, an, it.price));
			}
			return true;
		}
		case 14: { // i food, i amount: buy food
			World.Item it = w.items.get(in.readInt());
			int n = in.readInt();
			boolean ok = it != null && n > 0 && (long) it.price * n <= me.money;
			int cost = ok ? it.price * n : 0;
			if (ok) {
				me.money -= cost; // the client takes the cost itself
				me.hold.merge(it.id, n, Integer::sum);
			}
			c.send(new Msg(97).b(14).i(it != null ? it.id : 0).b(0).i(ok ? n : 0).i(cost));
			return true;
		}
		case 4: // i animal: plain feed
		case 9: // i animal, b food: feed with a food held
		case 7: { // i animal: medicine
			World.Animal an = find(me, in.readInt());
			if (an == null)
				return true;
			if (cmd == 9) {
				int food = in.readByte();
				if (me.hold.getOrDefault(food, 0) > 0)
					FarmCommands.use(me, food);
			}
			if (cmd == 7) {
				an.stage = 100;
				c.send(new Msg(97).b(7).i(an.id).b(an.stage).b(an.progress).i(0).b(0).u("").b(0).i(1));
			} else {
				an.progress = Math.min(100, an.progress + (cmd == 9 ? 30 : 20));
				c.send(new Msg(97).b(4).i(an.id).b(an.stage).b(an.health).b(an.progress).i(1));
			}
			me.exp++;
			return true;
		}
		case 10: { // i animal: sell (the client adds the sell price itself)
			World.Animal an = find(me, in.readInt());
			if (an == null) {
				c.send(new Msg(97).b(10).i(0).u(c.t("Không có con vật này.", "No such animal.")));
			} else {
				int price = w.items.get(an.template).num(8);
				me.animals.remove(an);
				me.money += price;
				c.send(new Msg(97).b(10).i(an.id).i(price).i(0));
			}
			return true;
		}
		case 3: { // harvest every product into the store
			int total = 0;
			for (World.Animal an : me.animals) {
				if (an.amount > 0)
					me.store.merge(an.template, an.amount, Integer::sum);
				total += an.amount;
				an.amount = 0;
			}
			if (total == 0) {
				c.send(new Msg(97).b(3).z(false).u(c.t("Không có sản phẩm.", "Nothing to harvest.")));
				return true;
			}
			c.send(new Msg(97).b(3).z(true));
			pushStats(c, w, me);
			return true;
		}
		default:
			return false;
		}
	}

	/** 97/12: the animals' stats as they now stand; an animal whose health (progress) is 0 or less has died and goes. */
	static void pushStats(Conn c, World w, World.Account me) throws IOException {
		Msg m = new Msg(97).b(12).b(me.animals.size());
		for (World.Animal an : me.animals)
			writeAnimal(c, m, w, an, -1);
		c.send(m);
		me.animals.removeIf(an -> an.progress <= 0);
	}

	private static World.Animal find(World.Account a, int id) {
		for (World.Animal an : a.animals)
			if (an.id == id)
				return an;
		return null;
	}

	/**
	 * One barn item (97/0, 97/2 with its purchase price, 97/12). Age, life and the time to the next
	 * product go as spans of seconds: once grown, an animal gives a product every product seconds.
	 * Below 50 of its food (progress) it is hungry, below 50 of its resistance (stage) it needs
	 * medicine, and its status bubble says so.
	 */
	private static Msg writeAnimal(Conn c, Msg m, World w, World.Animal an, int purchasePrice) throws IOException {
		World.Item t = w.items.get(an.template);
		long now = GameServer.now(), age = (now - an.born) / 1000, grow = t.num(5), product = t.num(7);
		boolean hungry = an.progress < 50, sick = an.stage < 50;
		m.i(an.id).i(an.template).b(0).u(t.f[4]).u(t.name).i(t.num(8));
		if (purchasePrice >= 0)
			m.i(purchasePrice);
		return m.i(an.amount).b(an.stage).b(an.progress).b(an.health).b(hungry ? 1 : 0).u(hungry ? c.t("đói", "hungry") : "")
				.b(0).b(sick ? 1 : 0).u(sick ? c.t("Cần thuốc kháng bệnh.", "It needs medicine.") : "").b(0)
				.l(age).l(an.born).l(age < grow ? grow - age : product - (age - grow) % product).l(now).l(t.num(6));
	}
}
