/*
 * Each method writes a fixed sequence of header bytes and any int argument into a new Packet's
 * output stream, sends the packet on the shared connection, then closes it. The order of the
 * writes sets the wire layout. For example, requestFarm(7) writes bytes 1 and 96 and then the int
 * 7 into a type-99 packet, while requestInbox writes bytes 3 and 85 into a type-98 packet.
 */
package vn.me.vfarm.net;

import vn.me.vfarm.net2.GameConnection;
import vn.me.vfarm.net2.Network;
import vn.me.vfarm.net2.Packet;

/**
 * Builds small request packets, sends each one over the shared connection and closes it after
 * sending.
 */
public final class FarmRequestSender {
    /**
     * Obtained once when the class loads, so every request goes through the same connection
     * instance.
     */
    private static Network connection = GameConnection.getInstance();

    public static void requestOwnFarm() {
        // Same packet type 99 as requestFarm; the two are told apart by the first byte, 0 here and
        // 1 there.
        Packet packet = new Packet(99);

        try {
            packet.getOutputStream().writeByte(0);
        } catch (Exception e) {
        }

        connection.send(packet);
        // Closed right after send on every path, so a Packet is never reused between requests.
        packet.close();
    }

    public static void requestFarm(int farmId) {
        Packet packet = new Packet(99);

        try {
            packet.getOutputStream().writeByte(1);
            packet.getOutputStream().writeByte(96);
            packet.getOutputStream().writeInt(farmId);
        } catch (Exception e) {
        }

        connection.send(packet);
        packet.close();
    }

    public static void requestPlantImage(int plantId, int stage) {
        Packet packet = new Packet(96);

        try {
            packet.getOutputStream().writeByte(10);
            packet.getOutputStream().writeByte(1);
            packet.getOutputStream().writeInt(plantId);
            // Only the low 8 bits of stage are written, so it has to stay within one byte. For
            // example, 300 goes out as 44.
            packet.getOutputStream().writeByte(stage);
        } catch (Exception e) {
        }

        connection.send(packet);
        packet.close();
    }

    public static void requestInbox() {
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
