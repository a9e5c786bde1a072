/*
 * A plain stand-in for the game's server (the real one can't be had), written for running and
 * testing the client here.
 */
package vn.me.stubs;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The stand-in's whole state, in memory: texts, catalogues and accounts, loaded from the plain
 * data file (see stubs/game-data.txt for its format).
 */
public final class World {

	/** A catalogue entry: kind id|name|price|level|more fields... (ids are unique over all kinds). */
	public static final class Item {
		public String kind, name;
		public int id, price, level;
		public String[] f;

		public int num(int i) {
			return Integer.parseInt(f[i].trim());
		}
	}

	/** A plot of a farm: grown seconds and water seconds are as of the time `updated`. */
	public static final class Plot {
		public int slot, type, fert, weed, worm, water, sick, harvests, grown, maturity, pest, bug;
		public String label = "";
		public long updated;
	}

	/** An animal in a barn: id, its catalogue animal (template), three stats 0..100, products, birth time. */
	public static final class Animal {
		public int id, template, stage, progress, health, amount;
		public long born;
	}

	public static final class Account {
		public int id, level, exp, expNext, avatar, storeCap;
		/** The player's record (98/5): thefts and helps on others' farms. */
		public int thefts, helps;
		public long money;
		public String name, pass;
		public final List<Plot> plots = new ArrayList<>();
		/** Seeds, flowers, fertilizer and foods held: catalogue id -> count. */
		public final Map<Integer, Integer> hold = new LinkedHashMap<>();
		/** Produce in the store: catalogue (seed/animal) id -> count. */
		public final Map<Integer, Integer> store = new LinkedHashMap<>();
		public final List<String> friends = new ArrayList<>();
		/** Ids of the players who asked to become friends. */
		public final List<Integer> requests = new ArrayList<>();
		/** Offline mail waiting for the next login: {sender id, sender name, text}. */
		public final List<String[]> mail = new ArrayList<>();
		/** Messages for 98/3/85: {kind 1..4, sender, amount, text}. */
		public final List<String[]> notes = new ArrayList<>();
		public final List<Animal> animals = new ArrayList<>();
		/** Avatars, clothes, hair and eyes owned (catalogue ids). */
		public final Set<Integer> owned = new LinkedHashSet<>();
		/** Fashion record shown (93 [2,1]); null until chosen: shown when clothes, hair or eyes are owned. */
		public Boolean fashion;
	}

	/** One-line settings: notice, text, register, forgot, land, invite, upgrade. */
	public final Map<String, String> texts = new HashMap<>();
	public final Map<Integer, Item> items = new LinkedHashMap<>();
	public final List<Account> accounts = new ArrayList<>();
	int nextId = 1000;

	public Account account(String name) {
		for (Account a : accounts)
			if (a.name.equalsIgnoreCase(name))
				return a;
		return null;
	}

	public Account account(int id) {
		for (Account a : accounts)
			if (a.id == id)
				return a;
		return null;
	}

	List<Item> catalogue(String kind) {
		List<Item> list = new ArrayList<>();
		for (Item it : items.values())
			if (it.kind.equals(kind))
				list.add(it);
		return list;
	}

	String[] text(String key) {
		return texts.getOrDefault(key, "").split("\\|", -1);
	}

	Account newAccount(String name, String pass) {
		Account a = new Account();
		a.id = ++nextId;
		a.name = name;
		a.pass = pass;
		a.level = 1;
		a.expNext = 100;
		a.money = 1000;
		a.avatar = 1;
		a.storeCap = 100;
		for (int i = 1; i <= 6; i++) {
			Plot p = new Plot();
			p.slot = i;
			p.updated = System.currentTimeMillis();
			a.plots.add(p);
		}
		accounts.add(a);
		return a;
	}

	private static int n(String s) {
		return Integer.parseInt(s.trim());
	}

	static World load(String file) {
		World w = new World();
		List<String> lines;
		try {
			lines = Files.readAllLines(Paths.get(file), StandardCharsets.UTF_8);
		} catch (IOException e) {
			throw new IllegalStateException("stub server: cannot read " + file, e);
		}
		long now = System.currentTimeMillis();
		for (String line : lines) {
			line = line.trim();
			if (line.isEmpty() || line.startsWith("#"))
				continue;
			int sp = line.indexOf(' ');
			String kind = sp < 0 ? line : line.substring(0, sp);
			String rest = sp < 0 ? "" : line.substring(sp + 1).trim();
			String[] f = rest.split("\\|", -1);
			switch (kind) {
			case "seed": case "flower": case "fertilizer": case "animal": case "food":
			case "clothes": case "hair": case "eyes": case "avatar": case "package": {
				Item it = new Item();
				it.kind = kind;
				it.id = n(f[0]);
				it.name = f[1];
				it.price = n(f[2]);
				it.level = n(f[3]);
				it.f = f;
				if (w.items.put(it.id, it) != null)
					throw new IllegalStateException("stub server: id " + it.id + " used twice in " + file);
				break;
			}
			case "account": {
				Account a = new Account();
				a.id = n(f[0]);
				a.name = f[1];
				a.pass = f[2];
				a.level = n(f[3]);
				a.exp = n(f[4]);
				a.expNext = n(f[5]);
				a.money = Long.parseLong(f[6].trim());
				a.avatar = n(f[7]);
				a.storeCap = n(f[8]);
				a.owned.add(a.avatar);
				w.accounts.add(a);
				w.nextId = Math.max(w.nextId, a.id);
				break;
			}
			case "plot": case "hold": case "store": case "friend": case "request": case "mail":
			case "note": case "barn": case "own": {
				int s2 = rest.indexOf(' ');
				Account a = w.account(rest.substring(0, s2));
				f = rest.substring(s2 + 1).trim().split("\\|", -1);
				if (kind.equals("plot")) {
					Plot p = new Plot();
					p.slot = n(f[0]);
					p.type = n(f[1]);
					p.fert = n(f[2]);
					p.weed = n(f[3]);
					p.worm = n(f[4]);
					p.water = n(f[5]);
					p.grown = n(f[6]);
					p.maturity = n(f[7]);
					Item seed = w.items.get(p.type);
					p.label = seed != null ? seed.name : "";
					p.updated = now;
					a.plots.add(p);
				} else if (kind.equals("hold")) {
					a.hold.put(n(f[0]), n(f[1]));
				} else if (kind.equals("store")) {
					a.store.put(n(f[0]), n(f[1]));
				} else if (kind.equals("friend")) {
					a.friends.add(f[0]);
				} else if (kind.equals("request")) {
					a.requests.add(w.account(f[0]).id);
				} else if (kind.equals("mail")) {
					Account from = w.account(f[0]);
					a.mail.add(new String[] { "" + from.id, from.name, f[1] });
				} else if (kind.equals("note")) {
					a.notes.add(f);
				} else if (kind.equals("barn")) {
					Animal an = new Animal();
					an.id = n(f[0]);
					an.template = n(f[1]);
					an.stage = n(f[2]);
					an.progress = n(f[3]);
					an.health = n(f[4]);
					an.amount = n(f[5]);
					an.born = now - n(f[6]) * 1000L;
					a.animals.add(an);
					w.nextId = Math.max(w.nextId, an.id);
				} else {
					a.owned.add(n(f[0]));
				}
				break;
			}
			default:
				w.texts.put(kind, rest);
			}
		}
		// friendship goes both ways
		for (Account a : w.accounts)
			for (String name : new ArrayList<>(a.friends)) {
				Account b = w.account(name);
				if (b != null && !b.friends.contains(a.name))
					b.friends.add(a.name);
			}
		return w;
	}
}
