/*
 * A plain stand-in for the game's server (the real one can't be had), written for running and
 * testing the client here.
 */
package vn.me.stubs;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The stand-in game server: listens on a port of this machine, one thread per connection, and
 * hands each packet to the command classes by area. A packet nobody handles is logged to stderr.
 * Run by itself: java vn.me.stubs.GameServer [dataFile [port]]. Tests: start(), reset(), stop().
 */
public final class GameServer {

	public static final int PORT = 19123;
	public static final String DATA = "stubs/game-data.txt";

	static final Object LOCK = new Object();
	static volatile World world;
	/** Logged-in connections by account id. */
	static final Map<Integer, Conn> online = new HashMap<>();
	private static final List<Conn> conns = new ArrayList<>();
	/** Every packet received, as "type b1 b2 ..." (payload bytes in decimal), for tests. */
	private static final List<String> received = new ArrayList<>();
	private static ServerSocket server;
	private static String dataFile;

	private GameServer() {
	}

	public static void main(String[] args) throws InterruptedException {
		start(args.length > 1 ? Integer.parseInt(args[1]) : PORT, args.length > 0 ? args[0] : DATA);
		System.out.println("stub game server listening on 127.0.0.1:" + server.getLocalPort());
		Thread.currentThread().join(); // the server threads are daemons: keep running until killed
	}

	public static void start() {
		start(PORT, DATA);
	}

	/** Starts listening unless it already does; the state comes from the data file. */
	public static synchronized void start(int port, String file) {
		if (server != null)
			return;
		dataFile = file;
		synchronized (LOCK) {
			world = World.load(file);
		}
		try {
			server = new ServerSocket();
			server.setReuseAddress(true);
			server.bind(new InetSocketAddress(InetAddress.getLoopbackAddress(), port));
		} catch (IOException e) {
			server = null;
			throw new IllegalStateException("stub server: cannot listen on " + port, e);
		}
		final ServerSocket listening = server;
		Thread t = new Thread(new Runnable() {
			public void run() {
				while (!listening.isClosed()) {
					try {
						Socket s = listening.accept();
						Conn c = new Conn(s);
						synchronized (LOCK) {
							conns.add(c);
						}
						Thread ct = new Thread(c, "stub-conn");
						ct.setDaemon(true);
						ct.start();
					} catch (IOException e) {
						// closed by stop()
					}
				}
			}
		}, "stub-accept");
		t.setDaemon(true);
		t.start();
	}

	/** Stops listening and drops every connection (the client sees the server go away). */
	public static synchronized void stop() {
		if (server == null)
			return;
		try {
			server.close();
		} catch (IOException ignored) {
		}
		server = null;
		synchronized (LOCK) {
			for (Conn c : conns)
				c.close();
			conns.clear();
			online.clear();
		}
	}

	/** Reloads the state from the data file; open connections stay, bound to the fresh accounts. */
	public static void reset() {
		synchronized (LOCK) {
			world = World.load(dataFile != null ? dataFile : DATA);
			received.clear();
			online.clear();
			for (Conn c : conns) {
				c.account = c.account == null ? null : world.account(c.account.id);
				c.viewing = c.viewing == null ? null : world.account(c.viewing.id);
				if (c.account != null)
					online.put(c.account.id, c);
			}
		}
	}

	/**
	 * Pushes the barn's stat changes (97/12) to the account's connection, as the game's server does
	 * while time passes: tests first change the animals in world().
	 */
	public static void pushBarn(String name) throws IOException {
		synchronized (LOCK) {
			Conn c = online.get(world.account(name).id);
			if (c != null)
				BarnCommands.pushStats(c, world, c.account);
		}
	}

	/** Sends the account's connection a server text (10), as the game's server does for its notices. */
	public static void sendText(String name, String text) throws IOException {
		synchronized (LOCK) {
			Conn c = online.get(world.account(name).id);
			if (c != null)
				c.send(new Msg(10).u(text));
		}
	}

	public static World world() {
		return world;
	}

	public static List<String> received() {
		synchronized (LOCK) {
			return new ArrayList<>(received);
		}
	}

	static void dispatch(Conn c, byte[] plain) {
		int type = plain[0];
		StringBuilder sb = new StringBuilder().append(type);
		for (int i = 1; i < plain.length; i++)
			sb.append(' ').append(plain[i]);
		DataInputStream in = new DataInputStream(new ByteArrayInputStream(plain, 1, plain.length - 1));
		synchronized (LOCK) {
			received.add(sb.toString());
			try {
				if (!(LoginCommands.handle(c, type, in) || ImageCommands.handle(c, type, in)
						|| FarmCommands.handle(c, type, in) || BarnCommands.handle(c, type, in)
						|| SocialCommands.handle(c, type, in) || ShopCommands.handle(c, type, in)))
					System.err.println("stub server: not handled: " + sb);
			} catch (Exception e) {
				System.err.println("stub server: failed on " + sb + ": " + e);
			}
		}
	}

	static void closed(Conn c) {
		synchronized (LOCK) {
			conns.remove(c);
			if (c.account != null && online.get(c.account.id) == c)
				online.remove(c.account.id);
		}
	}

	/** Money and experience gained or spent, told to the client by packet 94 (action 5). */
	static void award(Conn c, long money, int exp) throws IOException {
		c.account.money += money;
		c.account.exp += exp;
		c.send(new Msg(94).b(5).b(0).b(0).i((int) money).i(exp).i(0).i(0).u(""));
	}

	private static long last;

	/** Milliseconds, never going back, so each plot update is newer than the last. */
	static long now() {
		last = Math.max(last + 1, System.currentTimeMillis());
		return last;
	}
}
