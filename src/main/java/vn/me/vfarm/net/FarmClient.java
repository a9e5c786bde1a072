/*
 * Builds and sends the client's outgoing game requests and opens the session. Each static sender
 * creates a Packet with a command id, writes a fixed sequence of bytes, shorts, ints or UTF
 * strings to its output stream, and hands it to one shared Network connection. Many commands are
 * split further by one or two leading sub-code bytes. Write failures are caught inside each
 * sender, and most senders close the packet after send returns. The instance side keeps the
 * application context used to reach the ServerPacketRouter, which login installs as the
 * connection's listener before connecting and sending the handshake.
 */
package vn.me.vfarm.net;

import android.content.Context;
import android.os.Build;

import java.io.IOException;

import vn.me.vfarm.util.ClientInfo;
import vn.me.vfarm.model.VersionInfo;
import vn.me.vfarm.net2.GameConnection;
import vn.me.vfarm.net2.Network;
import vn.me.vfarm.net2.Packet;

/**
 * The static senders work without an instance, while login and the listener methods need one from
 * getInstance.
 */
public final class FarmClient {

    /**
     * Set on the first getInstance call and never reset, so one instance lives for the rest of the
     * process.
     */
    private static FarmClient instance;

    /**
     * Public and written outside this class. Login reads it at call time and sends it as the only
     * byte of command 108, so it must hold its value before login runs.
     */
    public static byte sessionFlag;

    /**
     * First byte of the login handshake.
     */
    private static byte protocolVersion = 0x02;
    /**
     * Initialized once when the class loads. Every sender and isConnected use this same object.
     */
    private static Network connection = GameConnection.getInstance();

    /**
     * Stays null if the no-argument constructor is used. The listener methods and login pass it to
     * ServerPacketRouter.getInstance.
     */
    private Context context;

    // The host comes from the setting "vfarm.server.host" (a system property), with the game's address as default.
    private VersionInfo serverEntry = new VersionInfo(System.getProperty("vfarm.server.host", "203.0.113.15"), "Mặc định");

    private FarmClient() {
    }

    private FarmClient(Context context) {
        // Keeps the application context rather than the caller's, so an Activity passed in is not
        // held by the singleton.
        this.context = context.getApplicationContext();
    }

    /**
     * Only the context from the first call is used. Later calls return the existing instance and
     * ignore their argument.
     */
    public static FarmClient getInstance(Context context) {
        if (instance != null) {
            return instance;
        } else {
            instance = new FarmClient(context);
            return instance;
        }
    }

    // Packet 0x5d: 2, 1, mode
    public static void setFashionProfileShown(byte mode) {
        // Command 93 groups the fashion requests by its first two bytes: 1,1 for sale, 1,3
        // profile, 1,4 buy, 1,5 owned, and 2,1 here.
        Packet message = new Packet(93);
        try {
            // The writes sit in a try with an empty catch, so a failed write still sends whatever
            // was written before it.
            message.getOutputStream().writeByte(2);
            message.getOutputStream().writeByte(1);
            message.getOutputStream().writeByte(mode);
        } catch (Exception ex) {
        }
        connection.send(message);
        message.close();
    }

    /**
     * Command 61 carries one byte. writeByte keeps only the low eight bits of value, so 300 goes
     * out as 44.
     */
    public static void sendCode(int value) {
        Packet message = new Packet(61);
        try {
            message.getOutputStream().writeByte(value);
        } catch (Exception ex) {
        }
        connection.send(message);
        message.close();
    }

    /**
     * Used by the parameterless requests below, which pass a command id and two fixed sub-codes.
     * For example, requestStore gives command 98 with bytes 18 and 120.
     */
    private static void sendTwoBytes(final int cmdId, final byte first, final byte second) {
        final Packet message = new Packet(cmdId);
        try {
            message.getOutputStream().writeByte(first);
            message.getOutputStream().writeByte(second);
        } catch (Exception ex) {
        }
        connection.send(message);
        message.close();
    }

    /**
     * The payload is five bytes: the flag, then value as a four-byte int. The animal requests use
     * command 97 with flags 2, 4, 7 and 11, and requestPlayerRecord uses 98 with flag 5.
     */
    private static void sendByteAndInt(final int cmdId, final byte flag, final int value) {
        final Packet message = new Packet(cmdId);
        try {
            message.getOutputStream().writeByte(flag);
            message.getOutputStream().writeInt(value);
        } catch (Exception ex) {
        }
        connection.send(message);
        message.close();
    }

    /**
     * Command 99 with sub-codes 3 and 94, then two ints, ten bytes in all.
     */
    public static void sendIntPair(int id, int val) {
        Packet message = new Packet(99);
        try {
            message.getOutputStream().writeByte(3);
            message.getOutputStream().writeByte(94);
            message.getOutputStream().writeInt(id);
            message.getOutputStream().writeInt(val);
        } catch (Exception ex) {
        }
        connection.send(message);
        message.close();
    }

    /**
     * Command 5 takes an int id followed by a UTF string. Only IOException is caught here, so any
     * other exception from the writes leaves the method before send.
     */
    public static void sendIntAndText(int id, String text) {
        Packet message = new Packet(5);
        try {
            message.getOutputStream().writeInt(id);
            message.getOutputStream().writeUTF(text);
        } catch (IOException ex) {
        }
        connection.send(message);
        message.close();
    }

    /**
     * Command 100 with an int, then two UTF strings in argument order.
     */
    public static void sendIntAndTwoTexts(final int id, final String first, final String second) {
        final Packet message = new Packet(100);
        try {
            message.getOutputStream().writeInt(id);
            message.getOutputStream().writeUTF(first);
            message.getOutputStream().writeUTF(second);
        } catch (Exception ex) {
        }
        connection.send(message);
        message.close();
    }

    /**
     * Command 101 carries a single UTF string.
     */
    public static void sendText(final String name) {
        Packet message = new Packet(101);
        try {
            message.getOutputStream().writeUTF(name);
        } catch (Exception ex) {
        }
        connection.send(message);
        message.close();
    }

    /**
     * Command 35 with two UTF strings, name first, then pass.
     */
    public static void sendTwoTexts(String name, String pass) {
        Packet message = new Packet(35);
        try {
            message.getOutputStream().writeUTF(name);
            message.getOutputStream().writeUTF(pass);
        } catch (IOException ex) {
        }
        connection.send(message);
        message.close();
    }

    /**
     * Command 1 with three UTF strings. Send and close sit inside the try here, so an IOException
     * while writing skips sending and only prints the stack trace.
     */
    public static void sendThreeTexts(final String first, final String second, final String third) {
        Packet message = new Packet(1);
        try {
            message.getOutputStream().writeUTF(first);
            message.getOutputStream().writeUTF(second);
            message.getOutputStream().writeUTF(third);
            connection.send(message);
            message.close();
        } catch (IOException ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Command 43 with the avatar id written as a two-byte short.
     */
    public static void buyAvatar(final short avatarId) {
        Packet message = new Packet(43);
        try {
            message.getOutputStream().writeShort(avatarId);
        } catch (IOException ex) {
        }
        connection.send(message);
    }

    /**
     * Writes sub-codes 1 and 4, the number of ids as one byte, then each id as an int. For {7, 9}
     * the payload is 1, 4, 2, int 7, int 9. writeByte keeps only the low eight bits of the length,
     * so the count matches the ids that follow only up to 255 entries.
     */
    public static void buyFashion(int[] itemIds) {
        Packet message = new Packet(93);
        try {
            message.getOutputStream().writeByte(1);
            message.getOutputStream().writeByte(4);
            message.getOutputStream().writeByte(itemIds.length);
            for (int i = 0; i < itemIds.length; i++) {
                message.getOutputStream().writeInt(itemIds[i]);
            }
        } catch (Exception ex) {
        }
        connection.send(message);
        message.close();
    }

    /**
     * Delegates to the shared connection. Nothing here reconnects.
     */
    public static boolean isConnected() {
        return connection.isConnected();
    }

    /**
     * Sub-codes 1 and 1 of command 93, followed by the single value byte.
     */
    public static void requestFashionForSale(byte value) {
        Packet message = new Packet(93);
        try {
            message.getOutputStream().writeByte(1);
            message.getOutputStream().writeByte(1);
            message.getOutputStream().writeByte(value);
        } catch (Exception e) {
        }
        connection.send(message);

        message.close();
    }

    /**
     * Command 38 with the argument written as a short. writeShort keeps the low sixteen bits, so
     * 70000 would go out as 4464.
     */
    public static void sendShortValue(int idFriend) {
        Packet message = new Packet(38);
        try {
            message.getOutputStream().writeShort(idFriend);
        } catch (IOException ex) {
        }
        connection.send(message);
        message.close();
    }

    /**
     * Command 98 with sub-code 17, then two ints. A write failure prints its stack trace, but the
     * packet is still sent.
     */
    public static void sendIntPairWithCode98(int first, int second) {
        Packet message = new Packet(98);
        try {
            message.getOutputStream().writeByte(17);
            message.getOutputStream().writeInt(first);
            message.getOutputStream().writeInt(second);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        connection.send(message);
        message.close();
    }

    /**
     * Command 98 with sub-codes 3 and 86, then the UTF name. The other friend requests starting
     * with 3 carry an int id or nothing instead of text.
     */
    public static void sendCommandText(String name) {
        Packet message = new Packet(98);
        try {
            message.getOutputStream().writeByte(3);
            message.getOutputStream().writeByte(86);
            message.getOutputStream().writeUTF(name);
        } catch (Exception ex) {
        }
        connection.send(message);
        message.close();
    }

    /**
     * Command 57 with two UTF strings in argument order.
     */
    public static void sendTextPair(String first, String second) {
        Packet message = new Packet(57);
        try {
            message.getOutputStream().writeUTF(first);
            message.getOutputStream().writeUTF(second);
        } catch (Exception ex) {
        }
        connection.send(message);
    }

    public static void requestStore() {
        sendTwoBytes(98, (byte) 18, (byte) 120);
    }

    /**
     * Sub-codes 1 and 5 of command 93, followed by the type byte.
     */
    public static void requestOwnedFashion(final byte type) {
        final Packet message = new Packet(93);
        try {
            message.getOutputStream().writeByte(1);
            message.getOutputStream().writeByte(5);
            message.getOutputStream().writeByte(type);
        } catch (Exception ex) {
        }
        connection.send(message);
        message.close();
    }

    // Kinds 2 and 3 map to 122 and 123; anything else uses 121
    public static void requestCatalogue(final int kind) {
        // The switch only overrides this default. For kind 2 the payload is 3, 122, 0, 100, and
        // for kind 7 it is 3, 121, 0, 100.
        byte pos = (byte) (121);
        switch (kind) {
            case 2:
                pos = (byte) (122);
                break;
            case 3:
                pos = (byte) (123);
                break;
            default:
        }
        Packet message = new Packet(99);
        try {
            message.getOutputStream().writeByte(3);
            message.getOutputStream().writeByte(pos);
            // The last two bytes, 0 and 100, are constant, the same trailing pair requestHeldItems
            // writes.
            message.getOutputStream().writeByte(0);
            message.getOutputStream().writeByte(100);
        } catch (Exception ex) {
        }
        connection.send(message);
        message.close();
    }

    /**
     * Command 98 with sub-codes 18 and 93, then id and amount as ints. sellAllProduce uses the
     * same 18 prefix with 92 and no ints.
     */
    public static void sellProduce(int id, int amount) {
        Packet message = new Packet(98);
        try {
            message.getOutputStream().writeByte(18);
            message.getOutputStream().writeByte(93);
            message.getOutputStream().writeInt(id);
            message.getOutputStream().writeInt(amount);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        connection.send(message);
        message.close();
    }

    public static void requestFriendRequests() {
        sendTwoBytes(98, (byte) 3, (byte) 90);
    }

    /**
     * Command 96 carries image requests. Here it is sub-codes 10 and 2 with an int id, while
     * requestFashionImage uses 12 and 4.
     */
    public static void requestPlantIcon(int plantId) {
        Packet message = new Packet(96);
        try {
            message.getOutputStream().writeByte(10);
            message.getOutputStream().writeByte(2);
            message.getOutputStream().writeInt(plantId);
        } catch (Exception ex) {
        }
        connection.send(message);
        message.close();
    }

    // Writes 0x02, the type code byte, then the code
    public static void sendCodedIntPair(int code, int typecode) {
        // With typecode 85 and code 3 the payload is 2, 85, int 3, the same prefix fertilize
        // writes before its two ints.
        Packet message = new Packet(99);
        try {
            message.getOutputStream().writeByte(0x02);
            message.getOutputStream().writeByte(typecode);
            message.getOutputStream().writeInt(code);
        } catch (Exception ex) {
        }
        connection.send(message);
        message.close();
    }

    public static void requestTopPlayers() {
        sendTwoBytes(98, (byte) 3, (byte) 93);
    }

    /**
     * Sub-codes 1 and 3 of command 93, then the player id as an int.
     */
    public static void requestFashionProfile(int playerId) {
        Packet message = new Packet(93);
        try {
            message.getOutputStream().writeByte(1);
            message.getOutputStream().writeByte(3);
            message.getOutputStream().writeInt(playerId);
        } catch (Exception ex) {
        }
        connection.send(message);
        message.close();
    }

    /**
     * Command 99 with sub-codes 2 and 85, then plot index and fertilizer id. fertilize(4, 11)
     * writes 2, 85, int 4, int 11.
     */
    public static void fertilize(int plotIndex, int fertilizerId) {
        Packet message = new Packet(99);
        try {
            message.getOutputStream().writeByte(0x02);
            message.getOutputStream().writeByte(85);
            message.getOutputStream().writeInt(plotIndex);
            message.getOutputStream().writeInt(fertilizerId);
        } catch (Exception ex) {
        }
        connection.send(message);
        message.close();
    }

    /**
     * Command 39 with an empty payload.
     */
    public static void requestAvatarShop() {
        Packet message = new Packet(39);
        connection.send(message);

        message.close();
    }

    /**
     * Command 102 with 0x02 and the id. requestOwnedAvatars sends the same command with the single
     * byte 1, so the first byte selects the action.
     */
    public static void wearAvatar(int id) {
        Packet message = new Packet(102);
        try {
            message.getOutputStream().writeByte(0x02);
            message.getOutputStream().writeInt(id);
        } catch (Exception ex) {
        }
        connection.send(message);
        message.close();
    }

    /**
     * Differs from fertilize only in the second byte, 84 instead of 85. The slot is written before
     * the id.
     */
    public static void sow(int slot, int id) {
        Packet message = new Packet(99);
        try {
            message.getOutputStream().writeByte(0x02);
            message.getOutputStream().writeByte(84);
            message.getOutputStream().writeInt(slot);
            message.getOutputStream().writeInt(id);
        } catch (Exception ex) {
        }
        connection.send(message);

        message.close();
    }

    /**
     * Command 98 with sub-codes 15 and 120, followed by the constant bytes 0 and 100.
     */
    public static void requestHeldItems() {
        Packet message = new Packet(98);
        try {
            message.getOutputStream().writeByte(15);
            message.getOutputStream().writeByte(120);
            message.getOutputStream().writeByte(0);
            message.getOutputStream().writeByte(100);
        } catch (Exception ex) {
        }
        connection.send(message);
        message.close();
    }

    /**
     * Friend actions share command 98 with first byte 3. The second byte picks the action: 83
     * remove, 84 delete request, 87 add, 88 block and 89 accept, each followed by the player id as
     * an int. The list requests 90, 92 and 93 carry no id.
     */
    public static void addFriendById(int playerId) {
        Packet message = new Packet(98);
        try {
            message.getOutputStream().writeByte(3);
            message.getOutputStream().writeByte(87);
            message.getOutputStream().writeInt(playerId);
        } catch (Exception ex) {
        }
        connection.send(message);
        message.close();
    }

    public static void requestFriends() {
        sendTwoBytes(98, (byte) 3, (byte) 92);
    }

    /**
     * Command 98 with byte 5 and the player id, through sendByteAndInt.
     */
    public static void requestPlayerRecord(int playerId) {
        sendByteAndInt(98, (byte) 5, playerId);
    }

    public static void requestSuggestedFriends() {
        // Command 98 with only the byte 1, a first byte no other command-98 sender here uses.
        sendSimple(98);
    }

    public static void requestFashionImage(int imageId) {
        Packet message = new Packet(96);
        try {
            message.getOutputStream().writeByte(12);
            message.getOutputStream().writeByte(4);
            message.getOutputStream().writeInt(imageId);
        } catch (Exception ex) {
        }
        connection.send(message);
        message.close();
    }

    /**
     * Command 44 with an empty payload.
     */
    public static void requestChargePackages() {
        Packet message = new Packet(44);
        connection.send(message);
    }

    // Creates packet with ID 99 and writes <Byte = 0x01> + <Byte 96> + <int farmId>
    public static void requestFarm(int farmId) {
        Packet message = new Packet(99);
        try {
            // Uses first byte 1, while the farm actions on command 99 use 2, and the catalogue and
            // int-pair requests use 3.
            message.getOutputStream().writeByte(1);
            message.getOutputStream().writeByte(96);
            message.getOutputStream().writeInt(farmId);
        } catch (Exception ex) {
        }
        connection.send(message);
        message.close();
    }

    public static void requestOwnedAvatars() {
        sendSimple(102);
    }

    public static void removeFriend(int friendId) {
        Packet message = new Packet(98);
        try {
            message.getOutputStream().writeByte(3);
            message.getOutputStream().writeByte(83);
            message.getOutputStream().writeInt(friendId);
        } catch (Exception ex) {
        }
        connection.send(message);
        message.close();
    }

    public static void sellAllProduce() {
        sendTwoBytes(98, (byte) 18, (byte) 92);
    }

    public static void acceptFriendRequest(int playerId) {
        Packet message = new Packet(98);
        try {
            message.getOutputStream().writeByte(3);
            message.getOutputStream().writeByte(89);
            message.getOutputStream().writeInt(playerId);
        } catch (Exception ex) {
        }
        connection.send(message);
        message.close();
    }

    public static void upgradeStore() {
        sendTwoBytes(98, (byte) 18, (byte) 90);
    }

    public static void deleteFriendRequest(int playerId) {
        Packet message = new Packet(98);
        try {
            message.getOutputStream().writeByte(3);
            message.getOutputStream().writeByte(84);
            message.getOutputStream().writeInt(playerId);
        } catch (Exception ex) {
        }
        connection.send(message);
        message.close();
    }

    /**
     * Command 73 with the single byte 1. requestInviteSms uses command 72 with byte 4.
     */
    public static void requestPasswordReset() {
        Packet message = new Packet(73);
        try {
            message.getOutputStream().writeByte(1);
        } catch (Exception ex) {
        }
        connection.send(message);
    }

    public static void blockPlayer(int playerId) {
        Packet message = new Packet(98);
        try {
            message.getOutputStream().writeByte(3);
            message.getOutputStream().writeByte(88);
            message.getOutputStream().writeInt(playerId);
        } catch (Exception ex) {
        }
        connection.send(message);
        message.close();
    }

    public static void requestInviteSms() {
        Packet message = new Packet(72);
        try {
            message.getOutputStream().writeByte(4);
        } catch (Exception ex) {
        }
        connection.send(message);
    }

    /**
     * Animal actions use command 97 with a flag byte and an int: 2 buy, 4 feed, 7 medicine, and 11
     * for the barn of a farm id.
     */
    public static void buyAnimal(int animalId) {
        sendByteAndInt(97, (byte) 2, animalId);
    }

    public static void buyLand() {
        // Sub-codes 2 and 86 of command 99, with no further data.
        sendTwoBytes(99, (byte) 2, (byte) 86);
    }

    public static void giveMedicine(int animalId) {
        sendByteAndInt(97, (byte) 7, animalId);
    }

    public static void feedAnimal(int animalId) {
        sendByteAndInt(97, (byte) 4, animalId);
    }

    public static void requestBarn(int farmId) {
        sendByteAndInt(97, (byte) 11, farmId);
    }

    // Sends the given command with a single byte 1
    private static void sendSimple(int cmdId) {
        // Shared by requestSuggestedFriends on command 98 and requestOwnedAvatars on command 102.
        Packet message = new Packet(cmdId);
        try {
            message.getOutputStream().writeByte(1);
        } catch (Exception ex) {
        }
        connection.send(message);
        message.close();
    }

    public final void addListener(ReplyListener replyListener) {
        // Registers with the router from ServerPacketRouter.getInstance for the kept context, the
        // same call login uses to set the connection's listener.
        ServerPacketRouter.getInstance(context).addListener(replyListener);
    }

    public final void removeListener(ReplyListener replyListener) {
        ServerPacketRouter.getInstance(context).removeListener(replyListener);
    }

    // Connects, then sends the client handshake followed by the session flag
    public final boolean login() {
        // Set before connect, so the listener is already in place when the connection comes up.
        connection.setListener(ServerPacketRouter.getInstance(context));
        boolean flag;
        Packet message;

        flag = false;
        // Only a return value of 1 counts as connected. Any other result returns false without
        // sending anything.
        if (1 == connection.connect(serverEntry.title, serverEntry.version)) {
            message = new Packet(-36);
        } else {
            return flag;
        }
        try {
            // The handshake payload is, in order: protocol byte, ClientInfo.state, two fixed
            // strings, the platform string, two ints, an empty string and a final byte 2. The
            // fields must keep this order.
            message.getOutputStream().writeByte(protocolVersion);
            message.getOutputStream().writeByte(ClientInfo.state);
            message.getOutputStream().writeUTF("1.1.9");
            message.getOutputStream().writeUTF("9");
            // Joins the OS release, manufacturer and model with semicolons after the literal
            // Android, giving "Android;<release>;<manufacturer>;<model>".
            String platformData = "Android;" + Build.VERSION.RELEASE + ";" + Build.MANUFACTURER + ";" + Build.MODEL;
            message.getOutputStream().writeUTF(platformData);
            message.getOutputStream().writeInt(800);
            message.getOutputStream().writeInt(480);
            message.getOutputStream().writeUTF("");
            message.getOutputStream().writeByte(2);

        } catch (IOException e) {

        }
        connection.send(message);

        // Sent straight after the handshake without waiting for a reply. sessionFlag is read here,
        // so later changes to it are not sent.
        Packet msg2 = new Packet(108);
        try {
            msg2.getOutputStream().writeByte(sessionFlag);
        } catch (IOException e) {

        }
        connection.send(msg2);
        // True means both packets were handed to send, not that the server accepted them.
        flag = true;
        return flag;
    }
}
