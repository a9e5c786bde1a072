/*
 * Builds request packets for the game server and sends them over one shared connection. Each
 * public method creates a Packet with a type number (97 for farm and shop actions, 96 for image
 * requests), writes a leading command byte and then that request's arguments, sends it, and closes
 * it. sendCommand covers the requests that carry nothing but the command byte.
 */
package vn.me.vfarm.net;

import vn.me.vfarm.net2.GameConnection;
import vn.me.vfarm.net2.Network;
import vn.me.vfarm.net2.Packet;

public final class RequestSender {

	/**
	 * Taken from GameConnection once, when the class is initialised, and shared by every request
	 * method.
	 */
	private static Network connection = GameConnection.getInstance();

	public static void requestOwnBarn() {
		sendCommand((byte) 0);
	}

	public static void requestShopList(byte value) {
		Packet pk = new Packet(97);
		try {
			pk.getOutputStream().writeByte(5);
			// The caller's value is offset by one before it is written, so 0 goes out as 1.
			pk.getOutputStream().writeByte(value + 1);
		} catch (Exception e) {
		}
		connection.send(pk);
		pk.close();
	}

	public static void requestBarn(int farmId) {
		Packet pk = new Packet(97);
		try {
			pk.getOutputStream().writeByte(11);
			pk.getOutputStream().writeInt(farmId);
		} catch (Exception e) {
		}
		connection.send(pk);
		pk.close();
	}

	public static void buyFood(int foodId, int amount) {
		Packet pk = new Packet(97);
		try {
			pk.getOutputStream().writeByte(14);
			pk.getOutputStream().writeInt(foodId);
			pk.getOutputStream().writeInt(amount);
		} catch (Exception e) {
		}
		connection.send(pk);
		pk.close();
	}

	public static void requestFoodTable() {
		sendCommand((byte) 13);
	}

	private static void sendCommand(byte cmd) {
		Packet pk = new Packet(97);
		try {
			pk.getOutputStream().writeByte(cmd);
		} catch (Exception e) {
		}
		connection.send(pk);
		pk.close();
	}

	/**
	 * Sends command 11 with kind byte 1. The animal and product image requests below differ only
	 * in kind bytes 2 and 3, the same subCode values that ResponseParser reads under code 11.
	 */
	public static void requestIconImage(int id) {
		Packet pk = new Packet(96);
		try {
			pk.getOutputStream().writeByte(11);
			pk.getOutputStream().writeByte(1);
			pk.getOutputStream().writeInt(id);
		} catch (Exception e) {
		}
		connection.send(pk);
		pk.close();
	}

	public static void feedWithFood(int animalId, int foodId) {
		Packet pk = new Packet(97);
		try {
			pk.getOutputStream().writeByte(9);
			pk.getOutputStream().writeInt(animalId);
			// Only the low 8 bits of foodId are written, so 300 goes out as 44.
			pk.getOutputStream().writeByte((byte) foodId);
		} catch (Exception e) {
		}
		connection.send(pk);
		pk.close();
	}

	public static void harvestAll() {
		Packet pk = new Packet(97);
		try {
			pk.getOutputStream().writeByte(3);
		} catch (Exception e) {
		}
		connection.send(pk);
		pk.close();
	}

	public static void requestAnimalImage(int id) {
		Packet pk = new Packet(96);
		try {
			pk.getOutputStream().writeByte(11);
			pk.getOutputStream().writeByte(2);
			pk.getOutputStream().writeInt(id);
		} catch (Exception e) {
		}
		connection.send(pk);
		pk.close();
	}

	public static void requestProductImage(int id) {
		Packet pk = new Packet(96);
		try {
			pk.getOutputStream().writeByte(11);
			pk.getOutputStream().writeByte(3);
			pk.getOutputStream().writeInt(id);
		} catch (Exception e) {
		}
		connection.send(pk);
		pk.close();
	}

	public static void sellAnimal(int animalId) {
		Packet pk = new Packet(97);
		try {
			pk.getOutputStream().writeByte(10);
			pk.getOutputStream().writeInt(animalId);
		} catch (Exception e) {
		}
		connection.send(pk);
		pk.close();
	}
}
