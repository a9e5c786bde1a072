package vn.me.vfarm.net;

import vn.me.vfarm.net2.GameConnection;
import vn.me.vfarm.net2.Network;
import vn.me.vfarm.net2.Packet;

/**
 * Builds small request packets, sends each one over the shared connection and closes it after
 * sending.
 */
public final class RequestSender2 {
    private static Network connection = GameConnection.getInstance();

    public static void requestBarnInfo() {
        Packet packet = new Packet(99);

        try {
            packet.getOutputStream().writeByte(0);
        } catch (Exception e) {
        }

        connection.send(packet);
        packet.close();
    }

    public static void requestUseItem(int itemId) {
        Packet packet = new Packet(99);

        try {
            packet.getOutputStream().writeByte(1);
            packet.getOutputStream().writeByte(96);
            packet.getOutputStream().writeInt(itemId);
        } catch (Exception e) {
        }

        connection.send(packet);
        packet.close();
    }

    public static void requestBuy(int id, int amount) {
        Packet packet = new Packet(96);

        try {
            packet.getOutputStream().writeByte(10);
            packet.getOutputStream().writeByte(1);
            packet.getOutputStream().writeInt(id);
            // Only the low 8 bits of amount are written, so it has to stay within one byte. For
            // example, 300 goes out as 44.
            packet.getOutputStream().writeByte(amount);
        } catch (Exception e) {
        }

        connection.send(packet);
        packet.close();
    }

    public static void requestQuestStatus() {
        Packet packet = new Packet(98);

        try {
            packet.getOutputStream().writeByte(3);
            packet.getOutputStream().writeByte(85);
        } catch (Exception e) {
        }

        connection.send(packet);
        packet.close();
    }
}
