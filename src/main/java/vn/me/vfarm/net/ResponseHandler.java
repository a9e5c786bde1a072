/*
 * Decodes server reply packets into the shared static state in BarnStore and GameState, and into
 * the Reply object that the caller passes in. handleResponse reads a leading command byte and
 * picks a branch. That branch reads the reply's fields in a fixed order, stores item records in
 * BarnStore and farm stats in GameState, and sets reply.payload and reply.resultCode.
 * readInventory, readShopList and readCropTable do the decoding for commands 12, 5 and 13. Every
 * value comes from one sequential stream, so each branch must read fields exactly in the order the
 * server writes them; one skipped or extra read shifts every field after it. An IOException is
 * printed and ends the branch at the point of failure, and any fields already written stay
 * changed.
 */
package vn.me.vfarm.net;

import java.io.IOException;
import java.util.ArrayList;

import vn.me.barn.model.Animal;
import vn.me.barn.model.BarnItem;
import vn.me.barn.model.BarnStore;
import vn.me.barn.model.ItemRecord;
import vn.me.vfarm.model.FarmData;
import vn.me.vfarm.model.GameState;
import vn.me.vfarm.net2.Packet;
import vn.me.vfarm.util.MoneyFormatter;

/**
 * Has only static methods. All of its results go into BarnStore, GameState or the given Reply, so
 * callers read the outcome from those rather than from a return value.
 */
public final class ResponseHandler {
    /**
     * Merges a list of full item records into BarnStore by id. A known id is updated in place and
     * an unknown one is appended. Unlike command 0, the store is not cleared first, so items
     * missing from this packet stay in the list.
     */
    private static void readInventory(Packet packet) {
        try {
            // The count is a signed byte, so at most 127 records are read; a zero or negative
            // count reads nothing and leaves the store as it was.
            byte itemCount = packet.getInputStream().readByte();

            for (int index = 0; index < itemCount; ++index) {
                int itemId = packet.getInputStream().readInt();
                // findById decides between updating the stored object and creating one, so a
                // repeated id in one packet updates the same entry twice rather than adding it
                // twice.
                BarnItem item = BarnStore.findById(itemId);
                boolean isNew = false;
                if (item == null) {
                    isNew = true;
                    item = new BarnItem();
                }

                // Needed for new items only; for an existing item it rewrites the same id it was
                // found by.
                item.creatureId = itemId;
                item.imageId = packet.getInputStream().readInt();
                item.growStage = packet.getInputStream().readByte();
                item.name = packet.getInputStream().readUTF();
                item.description = packet.getInputStream().readUTF();
                item.price = packet.getInputStream().readInt();
                item.amount = packet.getInputStream().readInt();
                // Existing items keep their old state so the change can be shown
                if (!isNew) {
                    item.previousResistance = item.resistance;
                    item.previousHealth = item.health;
                    item.previousEnergy = item.energy;
                }

                item.resistance = packet.getInputStream().readByte();
                item.health = packet.getInputStream().readByte();
                item.energy = packet.getInputStream().readByte();
                // A new item gets previous values equal to its current ones, so it shows no change
                // on its first load. For example, health 60 gives previousHealth 60.
                if (isNew) {
                    item.previousResistance = item.resistance;
                    item.previousHealth = item.health;
                    item.previousEnergy = item.energy;
                }

                item.feedState = packet.getInputStream().readByte();
                item.statusMessage = packet.getInputStream().readUTF();
                item.condition = packet.getInputStream().readByte();
                item.healthState = packet.getInputStream().readByte();
                item.needMessage = packet.getInputStream().readUTF();
                item.needLevel = packet.getInputStream().readByte();
                // An item at health 100 has its need cleared even when the server sent one. The
                // need fields are still read first so the stream stays aligned.
                if (item.health == 100) {
                    item.healthState = 0;
                    item.needMessage = "";
                }

                item.duration = packet.getInputStream().readLong();
                item.startTime = packet.getInputStream().readLong();
                item.endTime = packet.getInputStream().readLong();
                item.updateTime = packet.getInputStream().readLong();
                item.expireTime = packet.getInputStream().readLong();
                // The list is created on first use, because add would otherwise fail on a null
                // list.
                if (BarnStore.items == null) {
                    BarnStore.items = new ArrayList<>();
                }

                // Existing items are already in the list and were edited in place, so adding them
                // again would duplicate them.
                if (isNew) {
                    BarnStore.items.add(item);
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

    }

    /**
     * Reads the command byte and fills reply for that command. reply.resultCode is set to the
     * command number even when reading fails partway, so callers cannot tell a failed decode from
     * resultCode alone.
     */
    public static void handleResponse(Packet packet, Reply reply) {
        byte command = 0;

        try {
            command = packet.getInputStream().readByte();
        } catch (IOException e) {
            e.printStackTrace();
        }

        // Commands with no case here, such as 1, 6, 9 or 11, read nothing more and leave reply
        // unchanged.
        switch (command) {
            case 0:
                try {
                    // The store is cleared first so the list holds only this farm's items. ownBarn
                    // is true only when the packet's farm id matches the player's own. Any other
                    // farm is read into the reused otherFarm object so the player's own stats are
                    // not overwritten.
                    BarnStore.clear();
                    int farmId = packet.getInputStream().readInt();
                    BarnStore.ownBarn = farmId == GameState.currentFarm.id;
                    FarmData farm;
                    if (BarnStore.ownBarn) {
                        farm = GameState.currentFarm;
                    } else {
                        if (GameState.otherFarm == null) {
                            GameState.otherFarm = new FarmData();
                        }

                        farm = GameState.otherFarm;
                        farm.id = farmId;
                    }

                    farm.name = packet.getInputStream().readUTF();
                    farm.avatarId = packet.getInputStream().readInt();
                    // The fields are read in the order name, avatarId, count, exp, nextLevelExp,
                    // money, and must stay in that order.
                    farm.count = packet.getInputStream().readInt();
                    farm.exp = packet.getInputStream().readInt();
                    farm.nextLevelExp = packet.getInputStream().readInt();
                    farm.money = packet.getInputStream().readLong();
                    // A full farm load resets moneyChange, so a change left over from an earlier
                    // purchase is not shown again.
                    farm.moneyChange = 0L;
                    byte itemCount = packet.getInputStream().readByte();

                    for (int index = 0; index < itemCount; ++index) {
                        BarnItem item;
                        (item = new BarnItem()).creatureId = packet.getInputStream().readInt();
                        item.imageId = packet.getInputStream().readInt();
                        item.growStage = packet.getInputStream().readByte();
                        item.name = packet.getInputStream().readUTF();
                        item.description = packet.getInputStream().readUTF();
                        item.price = packet.getInputStream().readInt();
                        item.amount = packet.getInputStream().readInt();
                        item.resistance = packet.getInputStream().readByte();
                        item.health = packet.getInputStream().readByte();
                        item.energy = packet.getInputStream().readByte();
                        // Previous values are set equal to the current ones so that freshly loaded
                        // items show no change.
                        item.previousResistance = item.resistance;
                        item.previousHealth = item.health;
                        item.previousEnergy = item.energy;
                        item.feedState = packet.getInputStream().readByte();
                        item.statusMessage = packet.getInputStream().readUTF();
                        item.condition = packet.getInputStream().readByte();
                        item.healthState = packet.getInputStream().readByte();
                        item.needMessage = packet.getInputStream().readUTF();
                        item.needLevel = packet.getInputStream().readByte();
                        item.duration = packet.getInputStream().readLong();
                        item.startTime = packet.getInputStream().readLong();
                        item.endTime = packet.getInputStream().readLong();
                        item.updateTime = packet.getInputStream().readLong();
                        item.expireTime = packet.getInputStream().readLong();
                        if (BarnStore.items == null) {
                            BarnStore.items = new ArrayList<>();
                        }

                        BarnStore.items.add(item);
                    }

                    // Ask for the crop table once if it has not been loaded yet
                    if (BarnStore.buffer == null) {
                        RequestSender.requestFoodTable();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }

                // The result code is set after the try block, so it is set even after an
                // IOException.
                reply.resultCode = 0;
                break;
            case 2:
                try {
                    int itemId;
                    // An item id of 0 means the purchase was refused, and only a message follows.
                    // Otherwise a full item record follows. Only this reply carries purchasePrice,
                    // between price and amount.
                    boolean failed = (itemId = packet.getInputStream().readInt()) == 0;
                    if (!failed) {
                        BarnItem item;
                        (item = new BarnItem()).creatureId = itemId;
                        item.imageId = packet.getInputStream().readInt();
                        item.growStage = packet.getInputStream().readByte();
                        item.name = packet.getInputStream().readUTF();
                        item.description = packet.getInputStream().readUTF();
                        item.price = packet.getInputStream().readInt();
                        item.purchasePrice = packet.getInputStream().readInt();
                        item.amount = packet.getInputStream().readInt();
                        item.resistance = packet.getInputStream().readByte();
                        item.health = packet.getInputStream().readByte();
                        item.energy = packet.getInputStream().readByte();
                        item.previousResistance = item.resistance;
                        item.previousHealth = item.health;
                        item.previousEnergy = item.energy;
                        item.feedState = packet.getInputStream().readByte();
                        item.statusMessage = packet.getInputStream().readUTF();
                        item.condition = packet.getInputStream().readByte();
                        item.healthState = packet.getInputStream().readByte();
                        item.needMessage = packet.getInputStream().readUTF();
                        item.needLevel = packet.getInputStream().readByte();
                        item.duration = packet.getInputStream().readLong();
                        item.startTime = packet.getInputStream().readLong();
                        item.endTime = packet.getInputStream().readLong();
                        item.updateTime = packet.getInputStream().readLong();
                        item.expireTime = packet.getInputStream().readLong();
                        if (BarnStore.items == null) {
                            BarnStore.items = new ArrayList<>();
                        }

                        BarnStore.items.add(item);
                        // For example, money 1000 and purchasePrice 250 give money 750 and
                        // moneyChange -250. The debit happens only on the success path.
                        GameState.currentFarm.money -= item.purchasePrice;
                        GameState.currentFarm.moneyChange = -item.purchasePrice;
                        ItemRecord record;
                        ItemRecord result = record = new ItemRecord();
                        // A fixed success label is used here; only the refusal path carries text
                        // from the server.
                        record.label = "Giao dịch thành công.";
                        result.success = true;
                        // For this command the payload is always an ItemRecord, whose success flag
                        // tells the caller which branch ran.
                        reply.payload = record;
                    } else {
                        String message = packet.getInputStream().readUTF();
                        ItemRecord record;
                        (record = new ItemRecord()).label = message;
                        record.success = false;
                        reply.payload = record;
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }

                reply.resultCode = 2;
                break;
            case 3:
                try {
                    // A true flag means success and the payload is a fixed label. A false flag
                    // means a message string follows. In both cases the payload is a String.
                    if (packet.getInputStream().readBoolean()) {
                        reply.payload = "Thu hoạch thành công";
                    } else {
                        reply.payload = packet.getInputStream().readUTF();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }

                reply.resultCode = 3;
                break;
            case 4:
                try {
                    BarnItem item;
                    // The field order here is resistance, energy, health, unlike the full item
                    // record, which sends resistance, health, energy. For an unknown id the rest of
                    // the packet is not read.
                    if ((item = BarnStore.findById(packet.getInputStream().readInt())) != null) {
                        // The current values are saved before they are overwritten, so the screen
                        // can compare old and new.
                        item.previousResistance = item.resistance;
                        item.previousHealth = item.health;
                        item.previousEnergy = item.energy;
                        item.resistance = packet.getInputStream().readByte();
                        item.energy = packet.getInputStream().readByte();
                        item.health = packet.getInputStream().readByte();
                        // Only rising health clears the status. For example, 40 to 55 clears it,
                        // while an unchanged or lower value keeps it.
                        if (item.health - item.previousHealth > 0) {
                            item.feedState = 0;
                            item.statusMessage = "";
                        }

                        // Experience is added to the total. expGained holds only this
                        // reply's amount.
                        int experienceGained = packet.getInputStream().readInt();
                        // For example, exp 120 and 15 gained give exp 135 and expGained 15.
                        GameState.currentFarm.exp += experienceGained;
                        GameState.currentFarm.expGained = experienceGained;
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }

                reply.resultCode = 4;
                break;
            case 5:
                readShopList(packet, reply);
                reply.resultCode = 5;
                break;
            case 7:
                try {
                    BarnItem item;
                    // cost sits between health and the need fields. It is debited from money and
                    // also kept as a negative moneyChange.
                    if ((item = BarnStore.findById(packet.getInputStream().readInt())) != null) {
                        // Energy is not sent in this reply. Because previousEnergy is copied from
                        // energy, energy shows no change.
                        item.previousResistance = item.resistance;
                        item.previousHealth = item.health;
                        item.previousEnergy = item.energy;
                        item.resistance = packet.getInputStream().readByte();
                        item.health = packet.getInputStream().readByte();
                        // cost is read into a local here but is applied to money only after the
                        // experience value has been read.
                        int cost = packet.getInputStream().readInt();
                        item.healthState = packet.getInputStream().readByte();
                        item.needMessage = packet.getInputStream().readUTF();
                        item.needLevel = packet.getInputStream().readByte();
                        int experienceGained = packet.getInputStream().readInt();
                        GameState.currentFarm.exp += experienceGained;
                        // For example, money 500 with cost 30 gives money 470 and moneyChange -30.
                        // With 10 experience gained, exp goes from 200 to 210.
                        GameState.currentFarm.money -= cost;
                        GameState.currentFarm.expGained = experienceGained;
                        GameState.currentFarm.moneyChange = -cost;
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }

                reply.resultCode = 7;
                break;
            case 8:
                try {
                    // Refreshes one known item in full and keeps its old resistance, health and
                    // energy as previous values. A null list or an unknown id skips the rest of
                    // the packet. Unlike readInventory, a need is kept here even at health 100.
                    if (BarnStore.items != null) {
                        BarnItem item;
                        if ((item = BarnStore.findById(packet.getInputStream().readInt())) != null) {
                            // Saved before the refresh, so previous values hold the state before
                            // this reply and current ones the state after it.
                            item.previousResistance = item.resistance;
                            item.previousHealth = item.health;
                            item.previousEnergy = item.energy;
                            item.imageId = packet.getInputStream().readInt();
                            item.growStage = packet.getInputStream().readByte();
                            item.name = packet.getInputStream().readUTF();
                            item.description = packet.getInputStream().readUTF();
                            item.price = packet.getInputStream().readInt();
                            item.amount = packet.getInputStream().readInt();
                            item.resistance = packet.getInputStream().readByte();
                            item.health = packet.getInputStream().readByte();
                            item.energy = packet.getInputStream().readByte();
                            // feedState and statusMessage are taken as sent, with no check on
                            // rising health as in command 4.
                            item.feedState = packet.getInputStream().readByte();
                            item.statusMessage = packet.getInputStream().readUTF();
                            item.condition = packet.getInputStream().readByte();
                            item.healthState = packet.getInputStream().readByte();
                            item.needMessage = packet.getInputStream().readUTF();
                            item.needLevel = packet.getInputStream().readByte();
                            item.duration = packet.getInputStream().readLong();
                            item.startTime = packet.getInputStream().readLong();
                            item.endTime = packet.getInputStream().readLong();
                            item.updateTime = packet.getInputStream().readLong();
                            item.expireTime = packet.getInputStream().readLong();
                        }
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }

                // The result code is set whether or not the item was found, so callers cannot use
                // it to tell whether a refresh happened.
                reply.resultCode = 8;
                break;
            case 10:
                try {
                    int itemId;
                    // An id of 0 marks a refused sale, followed only by a message. Any other id
                    // means success and names the item to remove.
                    if ((itemId = packet.getInputStream().readInt()) == 0) {
                        String message = packet.getInputStream().readUTF();
                        reply.payload = message;
                    } else {
                        // Two ints come after the id. They are read but not stored, and money is
                        // not changed here.
                        packet.getInputStream().readInt();
                        packet.getInputStream().readInt();
                        // The item is dropped from BarnStore, so later commands 4, 7 or 8 with
                        // this id find nothing and read no further.
                        BarnStore.removeById(itemId);
                        reply.payload = "Giao dịch thành công";
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }

                reply.resultCode = 10;
                break;
            case 12:
                // Merges records into the existing store; see readInventory.
                readInventory(packet);
                reply.resultCode = 12;
                break;
            case 13:
                // Fills the crop arrays in BarnStore that command 0 checks before asking for them.
                readCropTable(packet);
                reply.resultCode = 13;
                break;
            case 14:
                try {
                    // The layout is item id, a byte that is read and dropped, a result int, then a
                    // cost.
                    int itemId = packet.getInputStream().readInt();
                    packet.getInputStream().readByte();
                    int resultValue = packet.getInputStream().readInt();
                    int cost = packet.getInputStream().readInt();
                    ItemRecord record = new ItemRecord();
                    record.itemId = itemId;
                    // Only a positive result counts as success. For example, 1 succeeds, while 0
                    // or -1 fail.
                    if (resultValue > 0) {
                        record.success = true;
                    } else {
                        record.success = false;
                    }

                    reply.payload = record;
                    // The cost is debited whatever the result. For example, money 300 and cost 20
                    // give money 280 and moneyChange -20.
                    GameState.currentFarm.money -= cost;
                    GameState.currentFarm.moneyChange = -cost;
                } catch (IOException e) {
                    e.printStackTrace();
                }

                // This is the last case, so control leaves the switch here without a break.
                reply.resultCode = 14;
        }

    }

    /**
     * Loads the crop table into four parallel arrays in BarnStore. Entry i is made of buffer[i],
     * names[i], ids[i] and counts[i], so any code indexing one array relies on all four having the
     * same length.
     */
    private static void readCropTable(Packet packet) {
        try {
            byte count = packet.getInputStream().readByte();
            // A count of 0 keeps whatever arrays were loaded before. If none were, buffer stays
            // null.
            if (count != 0) {
                // The arrays are replaced rather than extended, so a new table fully replaces the
                // old one.
                BarnStore.buffer = new byte[count];
                BarnStore.names = new String[count];
                BarnStore.ids = new int[count];
                BarnStore.counts = new int[count];

                for (int index = 0; index < count; ++index) {
                    BarnStore.buffer[index] = packet.getInputStream().readByte();
                    BarnStore.names[index] = packet.getInputStream().readUTF();
                    BarnStore.ids[index] = packet.getInputStream().readInt();
                    BarnStore.counts[index] = packet.getInputStream().readInt();
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

    }

    /**
     * Builds a list of Animal shop entries and puts it in reply.payload. Nothing is stored in
     * BarnStore, so each reply gives a fresh, independent list.
     */
    private static void readShopList(Packet packet, Reply reply) {
        try {
            ArrayList list = new ArrayList<>();
            // listType chooses which extra fields follow the five base fields of each entry, so it
            // must be read before the count and the entries.
            byte listType = packet.getInputStream().readByte();
            byte count = packet.getInputStream().readByte();

            for (int index = 0; index < count; ++index) {
                Animal animal;
                (animal = new Animal()).creatureId = packet.getInputStream().readInt();
                animal.creatureName = packet.getInputStream().readUTF();
                animal.creaturePrice = packet.getInputStream().readInt();
                animal.category = packet.getInputStream().readByte();
                animal.requiredLevel = packet.getInputStream().readInt();
                // Type 1 adds a product name, three times and a sell price. Type 3 adds only a
                // product name and sets progress to 100. Any other type has only the base fields,
                // so reading extra fields for it would misalign the stream.
                if (listType == 1) {
                    animal.product = packet.getInputStream().readUTF();
                    animal.growTime = packet.getInputStream().readLong();
                    animal.lifeTime = packet.getInputStream().readLong();
                    animal.productTime = packet.getInputStream().readLong();
                    animal.sellPrice = packet.getInputStream().readInt();
                } else if (listType == 3) {
                    animal.product = packet.getInputStream().readUTF();
                    animal.progress = 100;
                }

                // formattedPrice is derived from creaturePrice once, when the entry is read, and
                // is not updated if the price changes later.
                animal.formattedPrice = MoneyFormatter.formatMoney(animal.creaturePrice);
                // Entries above the player's level are shown as locked
                if (animal.requiredLevel > GameState.currentFarm.count) {
                    animal.locked = true;
                }

                list.add(animal);
            }

            // The payload is set only after every entry has been read. On an IOException it keeps
            // its earlier value, yet the caller still sets resultCode to 5.
            reply.payload = list;
        } catch (IOException e) {
            e.printStackTrace();
        }

    }
}
