/*
 * Turns each incoming server packet into a Reply by switching on the packet type and reading that
 * type's fields, in wire order, from the packet's DataInputStream. It then hands the same Reply to
 * every registered listener. Some types also change shared static state directly (GameState,
 * HistoryCache, Inventory, Holdings, the cache registry and the image cache) or send follow-up
 * requests, so those effects happen even with no listener. A read error is caught and printed, and
 * listeners still get the Reply with whatever fields were filled before the error. The router is a
 * lazily created singleton that keeps the application context in a static field for resource and
 * image-cache lookups.
 */
package vn.me.vfarm.net;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.DataInputStream;
import java.io.IOException;
import java.util.ArrayList;

import vn.me.barn.model.BarnStore;
import vn.me.barn.model.ItemRecord;
import vn.me.vfarm.R;
import vn.me.vfarm.cache.CacheRegistry;
import vn.me.vfarm.cache.ImageCache;
import vn.me.vfarm.cache.ItemListCache;
import vn.me.vfarm.cache.LocalCacheItem;
import vn.me.vfarm.cache.RemoteCacheItem;
import vn.me.vfarm.model.Account;
import vn.me.vfarm.model.Badge;
import vn.me.vfarm.model.Creature;
import vn.me.vfarm.model.Crop;
import vn.me.vfarm.model.PlayerInfo;
import vn.me.vfarm.model.FarmData;
import vn.me.vfarm.model.FarmManager;
import vn.me.vfarm.model.GameState;
import vn.me.vfarm.model.Hen;
import vn.me.vfarm.model.HistoryCache;
import vn.me.vfarm.model.Holdings;
import vn.me.vfarm.model.Inventory;
import vn.me.vfarm.model.ItemList;
import vn.me.vfarm.model.ChargePackage;
import vn.me.vfarm.model.Mail;
import vn.me.vfarm.model.Notice;
import vn.me.vfarm.model.Quest;
import vn.me.vfarm.model.Record;
import vn.me.vfarm.model.RewardInfo;
import vn.me.vfarm.model.ShopItem;
import vn.me.vfarm.model.Sprite;
import vn.me.vfarm.model.StoreEntry;
import vn.me.vfarm.model.TimeRecord;
import vn.me.vfarm.model.Triplet;
import vn.me.vfarm.net2.Packet;
import vn.me.vfarm.net2.PacketListener;

/**
 * Parses packets received from the game server into {@link Reply} objects and
 * passes them to the registered listeners.
 */
public final class ServerPacketRouter implements PacketListener {

	/**
	 * Static so the static parsing helpers can reach resources and the image cache; it is set when
	 * the instance is first built.
	 */
	private static Context appContext = null;
	/**
	 * Listeners are notified in list order, and addListener inserts at the front, so the listener
	 * added most recently hears each reply first.
	 */
	private ArrayList<ReplyListener> listeners = null;
	private static ServerPacketRouter sInstance = null;

	/**
	 * Keeps the application context rather than the caller's context, so a short-lived context
	 * passed in is not held by the singleton.
	 */
	private ServerPacketRouter(final Context c) {
		super();
		listeners = new ArrayList<ReplyListener>();
		appContext = c.getApplicationContext();
	}

	/**
	 * Builds the instance on the first call only; later calls return that same instance and ignore
	 * their context argument.
	 */
	public static ServerPacketRouter getInstance(Context c) {
		if (sInstance == null)
			sInstance = new ServerPacketRouter(c);
		return sInstance;
	}

	@Override
	public final void onPacket(final Packet packet) {
		// A new Reply for each packet; resultCode and subCode stay 0 and payload stays null unless
		// a case sets them.
		final Reply reply = new Reply();
		reply.packetType = packet.type;
		try {
			// Each case must read its fields in the exact order the server writes them, because
			// one read out of order shifts every field after it.
			switch (packet.type) {

			case 3: {
				PlayerInfo info = new PlayerInfo();
				info.level = packet.getInputStream().readInt();
				info.cost = packet.getInputStream().readInt();
				info.growthTime = packet.getInputStream().readInt();
				info.nextLevelExp = packet.getInputStream().readInt();
				info.timestamp = packet.getInputStream().readLong();
				info.avatarId = packet.getInputStream().readInt();
				reply.payload = info;
				break;
			}

			case 4:
				reply.payload = packet.getInputStream().readUTF();
				break;

			case 5: {
				TimeRecord cid = new TimeRecord();
				cid.id = packet.getInputStream().readInt();
				cid.title = packet.getInputStream().readUTF();
				cid.description = packet.getInputStream().readUTF();
				// Stamped with the client's receive time, not a time sent by the server.
				cid.setTimestamp(System.currentTimeMillis());
				// Only when this flag is set is the record copied into a kind-5 Mail, stored in
				// the item list cache under its title, and added to history bucket 1.
				if (GameState.soundEnabled) {
					Mail mail = new Mail();
					mail.body = cid.description;
					mail.amount = cid.id;
					mail.sender = cid.title;
					mail.kind = 5;
					reply.payload = cid;
					ItemListCache.addItem(cid.title, cid);
					HistoryCache.addRecord(mail, 1);
					HistoryCache.hasNewMessages = true;
				} else {
					// Incoming chat is off: the line is dropped, and no screen gets it.
					return;
				}
				break;
			}

			case 10:
				reply.payload = packet.getInputStream().readUTF();
				break;

			// The message goes only to history bucket 1; payload stays null, so listeners see just
			// the packet type.
			case 20: {
				try {
					Mail mail = new Mail();
					mail.amount = packet.getInputStream().readInt();
					mail.sender = packet.getInputStream().readUTF();
					mail.body = packet.getInputStream().readUTF();
					HistoryCache.addRecord(mail, 1);
					HistoryCache.hasNewMessages = true;
				} catch (IOException e) {
					e.printStackTrace();
				}

				break;
			}

			case 35: {
				Account a = new Account();
				a.name = packet.getInputStream().readUTF();
				a.active = packet.getInputStream().readBoolean();
				a.token = packet.getInputStream().readUTF();
				a.email = packet.getInputStream().readUTF();
				reply.payload = a;
				break;
			}

			case 38: {
				ShopItem shopItem = new ShopItem();
				shopItem.kind = packet.getInputStream().readShort();
				// The length prefix is a signed short, so an image holds at most 32767 bytes; a
				// negative length throws and is caught by the outer handler.
				short size = packet.getInputStream().readShort();
				byte buffer[] = new byte[size];
				packet.getInputStream().read(buffer);
				// decodeByteArray returns null for bytes it cannot decode; that result, null or
				// not, is passed to the image cache, and the Crop's flag records whether decoding
				// worked.
				Bitmap bitmap = BitmapFactory.decodeByteArray(buffer, 0, size);
				ImageCache.getInstance(appContext).saveBitmap(4, shopItem.kind, (byte) 0, bitmap);
				reply.payload = new Crop(4, shopItem.kind, bitmap != null);
				break;
			}

			case 39: {
				ArrayList items = new ArrayList();
				// The list has no count prefix: entries are read until no bytes remain, so the
				// packet body must hold only whole entries.
				while (packet.getInputStream().available() > 0) {
					ShopItem shopItem = new ShopItem();
					shopItem.kind = packet.getInputStream().readShort();
					shopItem.name = packet.getInputStream().readUTF();
					shopItem.price = packet.getInputStream().readInt();
					items.add(shopItem);
				}
				reply.payload = items;
				break;
			}

			case 43:
				reply.payload = packet.getInputStream().readShort();
				break;

			case 44: {
				ArrayList notices = new ArrayList();
				while (packet.getInputStream().available() > 0) {
					byte noticeType = packet.getInputStream().readByte();
					ChargePackage notice = new ChargePackage(noticeType);
					// Only type-1 entries carry a state byte before their three strings.
					if (noticeType == 1) {
						notice.state = packet.getInputStream().readByte();
					}
					notice.title = packet.getInputStream().readUTF();
					notice.subtitle = packet.getInputStream().readUTF();
					notice.description = packet.getInputStream().readUTF();
					notices.add(notice);
				}
				reply.payload = notices;
				break;
			}

			case 45: {
				CacheRegistry registry = CacheRegistry.getInstance();
				// The action byte is also kept as resultCode so listeners can tell which registry
				// entry changed; actions other than 0 and 2 read nothing more.
				byte action = (byte) (reply.resultCode = packet.getInputStream().readByte());
				long currentTimeMillis = System.currentTimeMillis();
				switch (action) {
				case 0:
					registry.setLocalItem(new LocalCacheItem(registry, currentTimeMillis,
							packet.getInputStream().readUTF()));
					break;
				case 2:
					registry.setRemoteItem(new RemoteCacheItem(registry, currentTimeMillis,
							packet.getInputStream().readUTF(), packet.getInputStream().readUTF()));
					break;
				default:
					break;
				}
				break;
			}

			case 61: {
				// The mode byte is stored in GameState.mode before switching, so it persists; the
				// holdings parser later checks it for mode 11.
				switch (GameState.mode = packet.getInputStream().readByte()) {
				case 10: {
					// Mode 10 reloads the farm view: the player's own farm when FarmManager
					// reports a pending save, otherwise the farm being visited. Mode 11 does the
					// same for barns using BarnStore.ownBarn.
					if (FarmManager.getInstance().needsSave)
						FarmRequestSender.requestOwnFarm();
					else
						FarmRequestSender.requestFarm(GameState.otherFarm.id);
					break;
				}
				case 11: {
					if (BarnStore.ownBarn)
						RequestSender.requestOwnBarn();
					else
						RequestSender.requestBarn(GameState.otherFarm.id);
					break;
				}
				default:
					break;
				}

				break;
			}

			case 72: {
				Badge status = new Badge();
				status.level = packet.getInputStream().readByte();
				// A level byte of -1 is a marker: the real level is in the next byte and the label
				// is empty. Any other value is the level itself, followed by a label string.
				if (status.level == -1) {
					status.level = packet.getInputStream().readByte();
					status.label = "";
				} else {
					status.label = packet.getInputStream().readUTF();
				}
				reply.payload = status;
				break;
			}

			case 73: {
				Notice badge = new Notice();
				badge.type = packet.getInputStream().readByte();
				badge.detail = packet.getInputStream().readUTF();
				badge.text = packet.getInputStream().readUTF();
				reply.payload = badge;
				break;
			}

			case 93: {
				try {
					// Dispatches on file type, then on status. File type 1 has four result forms,
					// and file type 2 goes to parseWorldUpdate; any other combination leaves
					// payload null.
					byte filetype = packet.getInputStream().readByte();
					byte status = packet.getInputStream().readByte();
					switch (filetype) {
						case 1: {
							switch (status) {
							case 1: {
								byte dataType = packet.getInputStream().readByte();
								ArrayList data = readItemRecords(packet);
								// Data type 2 gives 505, 3 gives 506, and any other value gives
								// 507; for example, a data type of 9 yields 507.
								if (dataType == 2)
									reply.resultCode = 505;
								else if (dataType == 3)
									reply.resultCode = 506;
								else
									reply.resultCode = 507;
								reply.payload = data;
								break;
							}
							case 3: {
								parseOptionalRecords(packet, reply);
								break;
							}
							case 4: {
								// -1 means failure, and a message string follows (509). Any other
								// value is a cost taken from the current farm's money and kept as
								// moneyChange (508); for example, 30 with money 100 leaves 70 and
								// a moneyChange of -30.
								int timeReduced = packet.getInputStream().readInt();
								// The clothes, hair and eye screens read the result as an ItemRecord.
								ItemRecord result = new ItemRecord();
								reply.payload = result;
								if (timeReduced == -1) {
									reply.resultCode = 509;
									result.label = packet.getInputStream().readUTF();
								} else {
									reply.resultCode = 508;
									result.success = true;
									GameState.currentFarm.money -= timeReduced;
									GameState.currentFarm.moneyChange = -timeReduced;
								}
								break;
							}

							case 5: {
								// Error codes 1, 2 and 3 map to 512, 510 and 511. Any other code
								// leaves resultCode at 0, but the list is still delivered.
								byte errorCode = packet.getInputStream().readByte();
								ArrayList data = readItemRecordsTyped(packet);
								switch (errorCode) {

								case 1:
									reply.resultCode = 512;
									break;
								case 2:
									reply.resultCode = 510;
									break;
								case 3:
									reply.resultCode = 511;
									break;
								}

								reply.payload = data;
								break;
							}
							}
							break;
						}
						case 2:
							parseWorldUpdate(packet, status, reply);
							break;
					}
				} catch (IOException ioe) {
					ioe.printStackTrace();
				}
				break;
			}

			case 94: {
				if (packet.type != 91) {
					try {
						// Reads an action byte, a discarded byte and a detail byte. Action 0 only
						// consumes its optional string, so the stream stays aligned; action 5
						// credits money and experience.
						byte action = packet.getInputStream().readByte();
						packet.getInputStream().readByte();
						byte detail = packet.getInputStream().readByte();
						switch (action) {
						case 0:
							if (detail == 1) {
								packet.getInputStream().readUTF();
							}
							if (detail == 2) {
								packet.getInputStream().readUTF();
							}
							break;
						case 5: {
							// The first int is added to money and the second to exp, and both are
							// kept as the latest change; for example, 50 and 10 take money from
							// 100 to 150 and exp from 20 to 30.
							int elapsed = packet.getInputStream().readInt();
							int score = packet.getInputStream().readInt();
							packet.getInputStream().readInt();
							packet.getInputStream().readInt();
							packet.getInputStream().readUTF();
							GameState.currentFarm.money += elapsed;
							GameState.currentFarm.exp += score;
							GameState.currentFarm.moneyChange = elapsed;
							GameState.currentFarm.expGained = score;
							break;
						}
						default:
							break;
						}
					} catch (Exception e) {
						// malformed updates are ignored
					}
				}
				break;
			}

			case 96:
				ResponseParser.readImageResponse(appContext, packet, reply);
				break;

			case 97: {
				ResponseHandler.handleResponse(packet, reply);
				break;
			}

			case 98: {
				try {
					// The sub-type byte is kept as resultCode so listeners can tell which kind of
					// reply arrived: farm list, names, social, quest, reward or item.
					switch (reply.resultCode = packet.getInputStream().readByte()) {
					case 1: {
						parsePlotList(packet, reply);
						break;
					}
					case 2: {
						int nameCount = packet.getInputStream().readInt();
						ArrayList names = new ArrayList();
						for (int i = 0; i < nameCount; i++) {
							names.add(packet.getInputStream().readUTF());
						}
						reply.payload = names;
						break;
					}
					case 3: {
						// Sub-type 3 carries a second byte, stored in subCode; 82 and 93 share
						// parsePlotList's farm-list layout with sub-type 1.
						switch (reply.subCode = packet.getInputStream().readByte()) {
						case 82: {
							parsePlotList(packet, reply);
							break;
						}
						case 85: {
							// The count is a signed byte, so a batch holds at most 127 messages.
							// Each message ends with a channel byte: 1 or 2 go to the speaker
							// bucket 0, 3 to gifts in bucket 2, and 4 to friend messages in bucket
							// 3; any other value drops the message.
							byte count = packet.getInputStream().readByte();
							for (int i = 0; i < count; i++) {
								Mail msg = new Mail();
								msg.sender = packet.getInputStream().readUTF();
								msg.amount = packet.getInputStream().readInt();
								msg.body = packet.getInputStream().readUTF();
								switch (packet.getInputStream().readByte()) {
								case 1:
								case 2:
									msg.kind = 1;
									HistoryCache.addRecord(msg, 0);
									HistoryCache.hasNewSpeakerLines = true;
									break;
								case 3:
									msg.kind = 2;
									HistoryCache.addRecord(msg, 2);
									HistoryCache.hasNewGifts = true;
									break;
								case 4:
									msg.kind = 3;
									HistoryCache.addRecord(msg, 3);
									HistoryCache.hasNewFriendMessages = true;
									break;
								default:
									break;
								}
							}
							break;
						}
						case 86: {
							packet.getInputStream().readBoolean();
							reply.payload = packet.getInputStream().readUTF();
							break;
						}
						case 87: {
							reply.payload = packet.getInputStream().readBoolean()
									? "Đã gửi yêu cầu kết bạn thành công." : packet.getInputStream().readUTF();
							break;
						}
						case 90: {
							// Each invitation's body comes from the invite_message resource, not
							// the wire, and the trailing int of each entry is discarded.
							int msgs = packet.getInputStream().readInt();
							for (int i = 0; i < msgs; i++) {
								Mail msg = new Mail();
								msg.kind = 4;
								msg.amount = packet.getInputStream().readInt();
								msg.sender = packet.getInputStream().readUTF();
								msg.body = appContext.getResources().getString(
										R.string.invite_message);
								packet.getInputStream().readInt();
								HistoryCache.addRecord(msg, 3);
							}
							// A non-empty batch sets the friend-message flag and an empty one
							// calls HistoryCache.init(); either way, the inbox is requested next.
							if (msgs != 0)
								HistoryCache.hasNewFriendMessages = true;
							else
								HistoryCache.init();
							FarmRequestSender.requestInbox();
							break;
						}
						case 92: {
							// Same entry layout as parsePlotList: money is a long, and the avatar
							// id is an int narrowed to short.
							int fbCount = packet.getInputStream().readInt();
							ArrayList fbData = new ArrayList();
							for (int i = 0; i < fbCount; i++) {
								FarmData data = new FarmData();
								data.id = packet.getInputStream().readInt();
								data.name = packet.getInputStream().readUTF();
								data.money = packet.getInputStream().readLong();
								data.moneyChange = 0L;
								data.count = packet.getInputStream().readInt();
								data.avatarId = (short) packet.getInputStream().readInt();
								data.online = packet.getInputStream().readBoolean();
								fbData.add(data);
							}
							reply.payload = fbData;
							break;
						}
						case 93: {
							parsePlotList(packet, reply);
							break;
						}
						default:
							break;
						}
						break;
					}
					case 5: {
						Quest quest = new Quest();
						quest.questId = packet.getInputStream().readInt();
						quest.title = packet.getInputStream().readUTF();
						quest.goal = packet.getInputStream().readInt();
						quest.progress = packet.getInputStream().readInt();
						quest.reward = packet.getInputStream().readInt();
						// Steps use the six-field layout and are read to the end of the packet, so
						// they must be the last field.
						quest.steps = readItemRecordsBasic(packet);
						reply.payload = quest;
						break;
					}
					case 15: {
						parseItemDefList(packet, reply);
						break;
					}
					case 17: {
						RewardInfo reward = new RewardInfo();
						reward.chance = packet.getInputStream().readInt();
						reward.minValue = packet.getInputStream().readInt();
						reward.maxValue = packet.getInputStream().readInt();
						reply.payload = reward;
						break;
					}
					case 18: {
						parseServerReply(packet, reply);
						break;
					}
					default:
						break;
					}
				} catch (IOException e) {
					e.printStackTrace();
				}
				break;
			}

			case 99:
				ResponseParser.readResponse(packet, reply, appContext);
				break;

			case 100: {
				// Used when reading the message fails; the error is swallowed, so the reply still
				// goes out with this text.
				String message = "Không thể đổi password, xin kiểm tra thông tin và thử lại sau.";
				try {
					message = packet.getInputStream().readUTF();
				} catch (IOException e) {
					// keep the default message
				}
				reply.payload = message;
				break;
			}

			case 102: {
				parseStringOrIntList(packet, reply);
				break;
			}

			default:
				break;
			}
		} catch (final Exception e) {
			e.printStackTrace();
		}

		// Listeners run synchronously on this thread and must not add or remove listeners inside
		// onReply, because the for-each loop would then throw ConcurrentModificationException.
		for (ReplyListener listener : listeners) {
			listener.onReply(reply);
		}
	}

	/**
	 * The leading byte picks the form: 1 is a short count followed by that many ints (500), and 2
	 * is one string (501). Other values leave the reply unchanged.
	 */
	private static void parseStringOrIntList(Packet packet, Reply reply) {
		try {
			switch (packet.getInputStream().readByte()) {
			case 1: { //get list request
				short count = packet.getInputStream().readShort();
				ArrayList data = new ArrayList();
				for (int i = 0; i < count; i++) {
					data.add(packet.getInputStream().readInt());
				}
				reply.resultCode = 500;
				reply.payload = data;
				break;
			}
			case 2: { //get text request
				String text = packet.getInputStream().readUTF();
				reply.resultCode = 501;
				reply.payload = text;
				break;
			}
			default:
				break;
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Only status 1 is handled: a discarded int, a kind byte, then six-field records to the end of
	 * the packet. Each record's image is requested before the reply goes out with code 504.
	 */
	private static void parseWorldUpdate(Packet packet, byte status, Reply reply) throws IOException {
		switch (status) {
			case 1: {
				packet.getInputStream().readInt();
				ItemList result = new ItemList();
				result.kind = packet.getInputStream().readByte();
				result.items = readItemRecordsBasic(packet);

				for (int i = 0; i < result.items.size(); i++) {
					Sprite sprite = (Sprite) result.items.get(i);
					FarmClient.requestFashionImage(sprite.imageId);
				}

				reply.resultCode = 504;
				reply.payload = result;
				break;
			}
			default:
				break;
		}
	}

	/**
	 * A negative success byte means one Record (code, label, amount, note) follows, giving 503;
	 * zero or positive means a record list to the end of the packet, giving 502. Fashion images
	 * are requested for the code and the amount, or for every listed image id.
	 */
	private static void parseOptionalRecords(Packet packet, Reply reply) throws IOException {
		packet.getInputStream().readInt();
		byte success = packet.getInputStream().readByte();
		ArrayList data = null;
		Record criteria = new Record();

		if (success < 0) {
			criteria.code = packet.getInputStream().readInt();
			criteria.label = packet.getInputStream().readUTF();
			criteria.amount = packet.getInputStream().readInt();
			criteria.note = packet.getInputStream().readUTF();
		} else {
			data = readItemRecordsBasic(packet);
		}


		if (success < 0) {
			FarmClient.requestFashionImage(criteria.code);
			FarmClient.requestFashionImage(criteria.amount);
			reply.resultCode = 503;
			reply.payload = criteria;
		} else {
			for (int i = 0; i < data.size(); i++) {
				Sprite sprite = (Sprite) data.get(i);
				FarmClient.requestFashionImage(sprite.imageId);
			}
			reply.resultCode = 502;
			reply.payload = data;
		}
	}

	/**
	 * Seven fields per entry: the six basic fields plus a type byte. Reading stops when
	 * available() is zero, so this list must end the packet; a partial trailing entry throws
	 * EOFException to the caller.
	 */
	private static ArrayList readItemRecordsTyped(Packet packet) throws IOException {
		DataInputStream ins = packet.getInputStream();
		ArrayList result = new ArrayList();
		while (ins.available() > 0) {
			Sprite data = new Sprite();
			data.imageId = ins.readInt();
			data.count = ins.readInt();
			data.label = ins.readUTF();
			data.posY = ins.readInt();
			data.posX = ins.readInt();
			data.width = ins.readInt();
			data.type = ins.readByte();
			result.add(data);
		}
		return result;
	}

	/**
	 * Six fields per entry: image id, count, label, posY, posX and width, read until the stream is
	 * empty.
	 */
	private static ArrayList readItemRecordsBasic(Packet packet) throws IOException {
		DataInputStream ins = packet.getInputStream();
		ArrayList result = new ArrayList();
		while (packet.getInputStream().available() > 0) {
			Sprite data = new Sprite();
			data.imageId = ins.readInt();
			data.count = ins.readInt();
			data.label = ins.readUTF();
			data.posY = ins.readInt();
			data.posX = ins.readInt();
			data.width = ins.readInt();
			result.add(data);
		}
		return result;
	}

	/**
	 * Eight fields per entry: the typed layout followed by a height int.
	 */
	private static ArrayList readItemRecords(Packet packet) throws IOException {
		DataInputStream ins = packet.getInputStream();
		ArrayList result = new ArrayList();
		while (ins.available() > 0) {
			Sprite data = new Sprite();
			data.imageId = ins.readInt();
			data.count = ins.readInt();
			data.label = ins.readUTF();
			data.posY = ins.readInt();
			data.posX = ins.readInt();
			data.width = ins.readInt();
			data.type = ins.readByte();
			data.height = ins.readInt();
			result.add(data);
		}
		return result;
	}

	/**
	 * A nested sub-type byte is stored in subCode: 92 carries an int, 120 refills Inventory, 90
	 * builds a StoreEntry, and 93 carries three ints.
	 */
	private static void parseServerReply(final Packet packet, final Reply reply) {
		try {
			final byte sub = packet.getInputStream().readByte();
			reply.subCode = sub;
			switch (sub) {
				case 92: {
					reply.payload = packet.getInputStream().readInt();
					break;
				}
				case 120: {
						Inventory.animalCount = packet.getInputStream().readInt();
						packet.getInputStream().readInt();
						Inventory.waterCount = packet.getInputStream().readInt();
						Inventory.perishCount = packet.getInputStream().readInt();
						final int count = packet.getInputStream().readInt();
						// The shared list is created once and then cleared, so each reply replaces
						// every hen; creatureCount is set to 5, not read from the wire.
						if (Inventory.items == null)
							Inventory.items = new ArrayList<Hen>();
						Inventory.items.clear();
						for (int i = 0; i < count; i++) {
							final Hen hen = new Hen();
							hen.creatureId = packet.getInputStream().readInt();
							hen.creatureName = packet.getInputStream().readUTF();
							hen.yieldValue = packet.getInputStream().readInt();
							hen.feedAmount = packet.getInputStream().readInt();
							hen.creatureCount = 5;
							Inventory.items.add(hen);
						}
						break;
				}
				case 90: {
					final StoreEntry entry = new StoreEntry();
					entry.count = packet.getInputStream().readInt();
					// A zero count means no price field follows on the wire.
					if (entry.count != 0) {
						entry.price = packet.getInputStream().readInt();
					}
					entry.name = packet.getInputStream().readUTF();
					reply.payload = entry;
					break;
				}
				case 93: {
					final Triplet tri = new Triplet();
					tri.first = packet.getInputStream().readInt();
					tri.second = packet.getInputStream().readInt();
					tri.third = packet.getInputStream().readInt();
					reply.payload = tri;
					break;
				}
				default:
					break;
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * An int count, then for each farm: id, name, long money, count, an avatar id narrowed to
	 * short, and an online flag; moneyChange starts at 0. A count of zero or less yields an empty
	 * list.
	 */
	private static void parsePlotList(Packet packet, Reply reply) throws IOException {
		int farmCount = packet.getInputStream().readInt();
		ArrayList farms = new ArrayList();
		for (int i = 0; i < farmCount; i++) {
			FarmData farm = new FarmData();
			farm.id = packet.getInputStream().readInt();
			farm.name = packet.getInputStream().readUTF();
			farm.money = packet.getInputStream().readLong();
			farm.moneyChange = 0L;
			farm.count = packet.getInputStream().readInt();
			farm.avatarId = (short) packet.getInputStream().readInt();
			farm.online = packet.getInputStream().readBoolean();
			farms.add(farm);
		}
		reply.payload = farms;
	}

	/**
	 * Status 91 only consumes a string; status 120 rebuilds Holdings.
	 */
	private static void parseItemDefList(Packet packet, Reply reply) {
		try {
			byte status = packet.getInputStream().readByte();
			reply.subCode = status;
			switch (status) {
				case 91: {
					packet.getInputStream().readUTF();
					break;
				}
				case 120: {
						Holdings.clearHoldings();
						final int count = packet.getInputStream().readInt();
						// In barn mode (11, set by packet 61), two placeholder creatures with ids
						// -1 and -2 are added first, at position -1.
						if (GameState.mode == 11) {
							final Creature heart = new Creature();
							heart.creatureId = -1;
							heart.creatureName = "";
							heart.creatureCount = 0;
							Holdings.addHolding(heart, -1);
							final Creature egg = new Creature();
							egg.creatureId = -2;
							egg.creatureName = "";
							egg.creatureCount = 0;
							Holdings.addHolding(egg, -1);
						}
						for (int i = 0; i < count; i++) {
							final Creature creature = new Creature();
							creature.creatureId = packet.getInputStream().readInt();
							creature.creatureName = packet.getInputStream().readUTF();
							creature.creatureCount = packet.getInputStream().readByte();
							final int position = packet.getInputStream().readInt();
							// Creatures with a position of 0 or less are still read, which keeps
							// the stream aligned, but they are not kept.
							if (position > 0)
								Holdings.addHolding(creature, position);
						}
						// Set only after a full read; an IOException partway through leaves
						// Holdings cleared and this flag unchanged.
						Holdings.loaded = true;
						break;
					}
				default:
					break;
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * A listener already in the list is ignored; a new one goes in at index 0.
	 */
	protected final void addListener(final ReplyListener listener) {
		if (!listeners.contains(listener)) {
			listeners.add(0, listener);
		}
	}

	/**
	 * Both contains and remove compare with equals; removing a listener that was never added does
	 * nothing.
	 */
	protected final void removeListener(final ReplyListener listener) {
		if (listeners.contains(listener))
			listeners.remove(listener);
	}
}
