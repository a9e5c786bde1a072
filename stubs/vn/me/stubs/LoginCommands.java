/*
 * A plain stand-in for the game's server (the real one can't be had), written for running and
 * testing the client here.
 */
package vn.me.stubs;

import java.io.DataInputStream;
import java.io.IOException;

/** Start and login: handshake -36, language 108, login 1, register 35, SMS report 57, forgot 73, mode 61. */
final class LoginCommands {

	private LoginCommands() {
	}

	static boolean handle(Conn c, int type, DataInputStream in) throws IOException {
		World w = GameServer.world;
		switch (type) {
		case -36: { // b version, b client type, U "1.1.9", U "9", U platform, i 800, i 480, U "", b 2
			in.readByte();
			in.readByte();
			String[] newest = w.text("version"); // version|message|address
			if (newest.length == 3 && !newest[0].equals(in.readUTF()))
				c.send(new Msg(45).b(2).u(newest[1]).u(newest[2]));
			return true;
		}
		case 108:
			c.lang = in.readByte();
			return true;
		case 1: {
			String name = in.readUTF(), pass = in.readUTF();
			World.Account a = w.account(name);
			if (a == null) {
				c.send(new Msg(4).u(c.t("Tài khoản không tồn tại.", "No such account.")));
			} else if (!a.pass.equals(pass)) {
				c.send(new Msg(4).u(c.t("Sai mật khẩu.", "Wrong password.")));
			} else {
				c.account = a;
				c.viewing = a;
				GameServer.online.put(a.id, c);
				c.send(new Msg(3).i(a.level).i(a.level).i(a.exp).i(a.expNext).l(a.money).i(a.avatar));
				c.send(new Msg(45).b(0).u(w.texts.getOrDefault("notice", "")));
				c.send(new Msg(10).u(w.texts.getOrDefault("text", "")));
				for (String[] m : a.mail)
					c.send(new Msg(20).i(Integer.parseInt(m[0])).u(m[1]).u(m[2]));
				a.mail.clear();
			}
			return true;
		}
		case 35: { // register: the account is made when the registration SMS is reported (57)
			String name = in.readUTF();
			String[] sms = w.text("register"); // command|number
			if (w.account(name) != null) // the refusal's text, which the client's dialog 6 shows
				c.send(new Msg(10).u(c.t("Tên này đã có người dùng.", "This name is already taken.")));
			c.send(new Msg(35).u(name).z(w.account(name) == null).u(sms[0]).u(sms[1]));
			return true;
		}
		case 57: { // U SMS text, U number: a sent SMS is reported
			String text = in.readUTF();
			String command = w.text("register")[0] + " ";
			if (text.startsWith(command)) {
				String[] np = text.substring(command.length()).trim().split(" +");
				if (np.length >= 2 && w.account(np[0]) == null) {
					w.newAccount(np[0], np[1]);
					System.err.println("stub server: registered " + np[0]);
				}
			} else {
				System.err.println("stub server: SMS report '" + text + "': unpaid, nothing credited");
			}
			return true;
		}
		case 73: { // forgot password: the client then sends the SMS that the reply describes
			String[] sms = w.text("forgot"); // detail ("command ?")|number
			c.send(new Msg(73).b(1).u(sms[0]).u(sms[1]));
			return true;
		}
		case 61:
			c.mode = in.readByte();
			c.send(new Msg(61).b(c.mode));
			return true;
		default:
			return false;
		}
	}
}
