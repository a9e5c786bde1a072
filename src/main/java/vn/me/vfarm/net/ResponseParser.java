/*
 * Turns server packets into Reply objects and also updates shared game state: FarmManager plots,
 * GameState farms, Inventory and Holdings counts. Decoded bitmaps are stored in ImageCache, keyed
 * by an image type and an id. readResponse dispatches on a leading result byte and then on a
 * command byte. readImageResponse handles image packets in the same way. Each branch reads fields
 * in a fixed wire order, so reading one field too many or too few shifts everything after it.
 * readLength and readByteArray check declared lengths against the bytes that remain.
 */
package vn.me.vfarm.net;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import vn.me.vfarm.cache.ImageCache;
import vn.me.vfarm.net2.Packet;
import vn.me.vfarm.util.ImageSaver;
import vn.me.vfarm.model.FieldPlot;
import vn.me.vfarm.model.FarmData;
import vn.me.vfarm.model.FarmManager;
import vn.me.vfarm.model.Crop;
import vn.me.vfarm.model.GameState;
import vn.me.vfarm.model.Fertilizer;
import vn.me.vfarm.model.Hen;
import vn.me.vfarm.model.Holdings;
import vn.me.vfarm.model.Inventory;
import vn.me.vfarm.model.Item;
import vn.me.vfarm.model.PlotMessage;
import vn.me.vfarm.model.Plant;

/**
 * Parses server replies into a Reply: sets its resultCode and subCode and puts the decoded
 * object in reply.payload. Read errors are printed and stop parsing, so reply.payload may stay unset.
 */
final class ResponseParser {

	/**
	 * Unlike readResponse, this reads both the result byte and the subCode byte itself before
	 * switching on them.
	 */
	public static void readImageResponse(Context context, Packet packet,
			Reply reply) {
		try {
			byte code = packet.getInputStream().readByte();
			byte subCode = packet.getInputStream().readByte();
			reply.resultCode = code;
			reply.subCode = subCode;
			switch (code) {
			case 10:
				switch (subCode) {
				// The image is cached under type 6, keyed by both fieldId and cropId. The Crop
				// payload reports success once a non-empty array has arrived.
				case 1: {
					int fieldId = packet.getInputStream().readInt();
					byte cropId = packet.getInputStream().readByte();
					byte[] img = readByteArray(packet);
					Bitmap bmp = null;
					boolean success = false;
					if (img != null && img.length > 0) {
						bmp = BitmapFactory.decodeByteArray(img, 0, img.length);
						ImageCache cache = ImageCache.getInstance(context);
						cache.saveBitmap(6, fieldId, cropId, bmp);
						success = true;
					}
					reply.payload = new Crop(fieldId, cropId, success);
					break;
				}
				// The length is checked with readLength and the bytes are read directly. The
				// result is cached under type 5 with a zero second key, and the payload is always
				// Crop(5, bugId, true).
				case 2: {
					int bugId = packet.getInputStream().readInt();
					int byteSize = readLength(packet);
					byte[] byteImage = new byte[byteSize];
					packet.getInputStream().read(byteImage);
					Bitmap bitmap = BitmapFactory.decodeByteArray(byteImage, 0,
							byteSize);
					if (bitmap != null) {
						ImageCache cache = ImageCache.getInstance(context);
						cache.saveBitmap(5, bugId, (byte) 0, bitmap);
					}
					reply.payload = new Crop(5, bugId, true);
					break;
				}
				}
				break;
			case 11: {
				Bitmap[] bmp;
				int imageType = 0;
				int id = 0;
				byte[] img = null;
				// Subcodes 1, 2 and 3 map to image types 7, 8 and 9. Any other subCode leaves img
				// null, so the payload becomes Crop(0, 0, false).
				switch (subCode) {
				case 1:
					id = packet.getInputStream().readInt();
					img = readByteArray(packet);
					imageType = 7;
					break;
				case 2:
					id = packet.getInputStream().readInt();
					img = readByteArray(packet);
					imageType = 8;
					break;
				case 3:
					id = packet.getInputStream().readInt();
					img = readByteArray(packet);
					imageType = 9;
					break;
				}
				boolean success = false;
				if (img != null) {
					Bitmap bitmap = BitmapFactory.decodeByteArray(img, 0,
							img.length);
					if (bitmap != null) {
						// Type 8 images are not stored in ImageCache. A strip of width 2w is
						// handed to ImageSaver.splitSpriteFrames instead, so a 40x30 image becomes
						// an 80x30 strip.
						if (subCode == 2) {
							// Save the image with a horizontally mirrored copy appended on its right
							bmp = new Bitmap[] { bitmap, null };
							Bitmap flippedBitmap = null;
							if (bitmap != null) {
								if (bitmap.getConfig() != null) {
									// Bitmap.createBitmap needs a non-null config, and getConfig
									// can return null for some decoded formats, so ARGB_8888 is
									// used as the fallback.
									flippedBitmap = Bitmap.createBitmap(
											bitmap.getWidth(),
											bitmap.getHeight(),
											bitmap.getConfig());
								} else {
									flippedBitmap = Bitmap.createBitmap(
											bitmap.getWidth(),
											bitmap.getHeight(),
											Bitmap.Config.ARGB_8888);
								}
								Canvas canvas = new Canvas(flippedBitmap);
								Matrix matrix = new Matrix();
								// Scaling by -1 and then translating by the width maps x onto
								// width - x, so the mirror lands inside the new bitmap rather than
								// at negative coordinates.
								matrix.setScale(-1, 1);
								matrix.postTranslate(bitmap.getWidth(), 0);
								canvas.drawBitmap(bitmap, matrix, new Paint());
							}
							bmp[1] = flippedBitmap;
							Bitmap flippedBitmap2 = null;
							if (bmp[0] != null && bmp[1] != null) {
								if (bitmap.getConfig() != null) {
									flippedBitmap2 = Bitmap.createBitmap(
											bitmap.getWidth()
													+ bmp[1].getWidth(),
											bitmap.getHeight(),
											bitmap.getConfig());
								} else {
									flippedBitmap2 = Bitmap.createBitmap(
											bitmap.getWidth()
													+ bmp[1].getWidth(),
											bitmap.getHeight(),
											Bitmap.Config.ARGB_8888);
								}
								Canvas canvas2 = new Canvas(flippedBitmap2);
								Matrix matrix2 = new Matrix();
								// The first draw uses the identity matrix. The translation is
								// added only afterwards, so only the mirrored copy is shifted
								// right by the original width.
								canvas2.drawBitmap(bmp[0], matrix2, new Paint());
								matrix2.postTranslate(bmp[0].getWidth(), 0);
								canvas2.drawBitmap(bmp[1], matrix2, new Paint());
							}
							if (flippedBitmap2 != null) {
								ImageSaver.splitSpriteFrames(context, flippedBitmap2,
										imageType, id);
							}
						} else {
							// Subcodes 1 and 3 store the decoded bitmap as is, with a zero second
							// key.
							ImageCache cache = ImageCache.getInstance(context);
							cache.saveBitmap(imageType, id, (byte) 0, bitmap);
						}
						success = true;
					}
				}
				reply.payload = new Crop(imageType, id, success);
				break;
			}
			case 12: {
				// The inner catch means a read failure here is printed without reaching the outer
				// handler. Either way, the payload stays as it was.
				try {
					int objectId = packet.getInputStream().readInt();
					byte[] imageBytes = readByteArray(packet);
					// A null array leaves reply.payload unchanged rather than reporting a failed
					// Crop.
					if (imageBytes != null) {
						Bitmap bitmap = BitmapFactory.decodeByteArray(
								imageBytes, 0, imageBytes.length);
						boolean success = false;
						if (bitmap != null) {
							ImageCache cache = ImageCache.getInstance(context);
							// Cached under type 1, keyed by objectId.
							cache.saveBitmap(1, objectId, (byte) 0, bitmap);
							success = true;
						}
						reply.payload = new Crop(1, objectId, success);
					}
				} catch (IOException e) {
					e.printStackTrace();
				}
				break;
			}
			}
		} catch (IOException e2) {
			e2.printStackTrace();
		}
	}

	/**
	 * The caller has already read the result byte and stored it in resultCode. Only subCode 3 is
	 * decoded here, and any other subCode leaves reply.payload untouched.
	 */
	private static void readSimpleImage(Packet packet, Context context,
			Reply reply) {
		try {
			byte subCode = packet.getInputStream().readByte();
			reply.subCode = subCode;
			switch (subCode) {
			case 3: {
				int slotIndex = packet.getInputStream().readInt();
				int imageLength = readLength(packet);
				byte[] imageData = new byte[imageLength];
				// Reads byte by byte until the imageLength bytes checked by readLength have been
				// consumed. The bitmap is then cached under type 3, keyed by slotIndex.
				int i = 0;
				while (i < imageLength) {
					imageData[i] = packet.getInputStream().readByte();
					i++;
				}
				Bitmap bitmap = BitmapFactory.decodeByteArray(imageData, 0,
						imageLength);
				boolean success = false;
				if (bitmap != null) {
					ImageCache cache = ImageCache.getInstance(context);
					cache.saveBitmap(3, slotIndex, (byte) 0, bitmap);
					success = true;
				}
				reply.payload = new Crop(3, slotIndex, success);
				break;
			}
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public static void readResponse(Packet packet, Reply reply, Context context) {
		byte app;
		try {
			// If the first byte cannot be read, app falls back to 0. No case matches 0, so the
			// reply ends with resultCode 0 and no payload.
			app = packet.getInputStream().readByte();
		} catch (IOException e) {
			e.printStackTrace();
			app = 0;
		}
		reply.resultCode = app;
		switch (app) {
		case 7:
			readSimpleImage(packet, context, reply);
			break;
		case 1:
			try {
				int cmd = packet.getInputStream().readByte();
				switch (cmd) {
				// Loads a farm for viewing into GameState.otherFarm, reusing the existing object
				// when there is one. The plot list is rebuilt from scratch.
				case 96: {
					FarmManager manager = FarmManager.getInstance();
					manager.activePlots = 0;
					manager.plots.clear();
					if (GameState.otherFarm == null) {
						GameState.otherFarm = new FarmData();
					}
					FarmData farm = GameState.otherFarm;
					farm.id = packet.getInputStream().readInt();
					// This dereferences GameState.currentFarm, so a 95 reply must have set it
					// before any 96 reply arrives. needsSave records whether the viewed farm is
					// the player's own, and later 80 updates use it to pick which farm id to
					// match.
					if (farm.id == GameState.currentFarm.id) {
						FarmManager.getInstance().needsSave = true;
					} else {
						FarmManager.getInstance().needsSave = false;
					}
					farm.name = packet.getInputStream().readUTF();
					farm.count = packet.getInputStream().readInt();
					farm.exp = packet.getInputStream().readInt();
					farm.nextLevelExp = packet.getInputStream().readInt();
					farm.money = packet.getInputStream().readLong();
					// The avatar id arrives as an int and keeps only its low 16 bits.
					farm.avatarId = (short) packet.getInputStream().readInt();
					// The count is a signed byte, so the plot list can hold at most 127 entries. A
					// byte of 128 or above reads as negative and yields no plots.
					int plotCount = packet.getInputStream().readByte();
					long plantedAt = System.currentTimeMillis();
					FarmManager fieldMgr = FarmManager.getInstance();
					fieldMgr.activePlots = (byte) plotCount;
					// Every plot object is created before any record is read, because each record
					// names its target plot by index through getPlot rather than by arrival order.
					int j = 0;
					while (j < fieldMgr.activePlots) {
						FieldPlot fp2 = new FieldPlot();
						fieldMgr.plots.add(fp2);
						j++;
					}
					int k = 0;
					while (k < plotCount) {
						byte plotIdx = packet.getInputStream().readByte();
						FarmManager fm3 = FarmManager.getInstance();
						FieldPlot fp3 = fm3.getPlot(plotIdx);
						Plant p3 = new Plant();
						p3.lastUpdate = packet.getInputStream().readLong();
						// Reads an unused int so the fields after it stay aligned. The int at the
						// end of this branch is skipped for the same reason.
						packet.getInputStream().readInt();
						fp3.slotIndex = packet.getInputStream().readInt();
						p3.type = packet.getInputStream().readInt();
						p3.label = packet.getInputStream().readUTF();
						p3.fertilizerLevel = packet.getInputStream().readByte();
						p3.weedLevel = packet.getInputStream().readByte();
						p3.wormLevel = packet.getInputStream().readByte();
						p3.health = packet.getInputStream().readByte();
						fp3.wateringInterval = packet.getInputStream().readInt();
						p3.waterLevel = packet.getInputStream().readByte();
						p3.sickness = packet.getInputStream().readByte();
						p3.harvestCount = packet.getInputStream().readInt();
						p3.shade = packet.getInputStream().readByte();
						p3.accumulated = packet.getInputStream().readInt();
						p3.maturityTime = packet.getInputStream().readInt();
						p3.pestLevel = packet.getInputStream().readByte();
						p3.bugLevel = packet.getInputStream().readByte();
						p3.elapsed = 0;
						// Every plot loaded here shares the single local timestamp taken before
						// the loop. updateGrowth then recomputes growth from the freshly read
						// values.
						p3.plantedAt = plantedAt;
						p3.updateGrowth();
						fp3.plant = p3;
						k++;
					}
					packet.getInputStream().readInt();
					reply.subCode = 96;
					reply.payload = farm;
					break;
				}
				// Fills the player's own farm in GameState.currentFarm, creating it on first use.
				// It also overwrites the static Inventory counters.
				case 95: {
					FarmData farm;
					if (GameState.currentFarm == null) {
						farm = new FarmData();
						GameState.currentFarm = farm;
					} else {
						farm = GameState.currentFarm;
					}
					farm.id = packet.getInputStream().readInt();
					farm.name = packet.getInputStream().readUTF();
					farm.count = packet.getInputStream().readInt();
					farm.exp = packet.getInputStream().readInt();
					farm.nextLevelExp = packet.getInputStream().readInt();
					farm.money = packet.getInputStream().readLong();
					// A full refresh clears any pending money change. The byte read after it is
					// skipped to keep the stream aligned.
					farm.moneyChange = 0;
					packet.getInputStream().readByte();
					farm.stage = packet.getInputStream().readInt();
					farm.maxStage = packet.getInputStream().readInt();
					farm.capacity = packet.getInputStream().readInt();
					farm.avatarId = (short) packet.getInputStream().readInt();
					Inventory.cropCount = packet.getInputStream().readInt();
					Inventory.animalCount = packet.getInputStream().readInt();
					Inventory.waterCount = packet.getInputStream().readInt();
					Inventory.fertilizerCount = packet.getInputStream().readInt();
					Inventory.wormCount = packet.getInputStream().readInt();
					reply.subCode = 95;
					reply.payload = farm;
					break;
				}
				}
			} catch (IOException e2) {
				e2.printStackTrace();
			}
			break;
		case 2:
			// This branch catches every Exception, not just IOException, so a runtime failure such
			// as a missing plot is also printed and swallowed.
			try {
				int cmd2 = packet.getInputStream().readByte();
				switch (cmd2) {
				// Updates a single plot. This needs the plot to exist with a non-null plant, since
				// its lastUpdate is read first.
				case 80: {
					FieldPlot fp = null;
					FarmManager fm = FarmManager.getInstance();
					byte plotId = packet.getInputStream().readByte();
					long updateTime = packet.getInputStream().readLong();
					fp = fm.getPlot(plotId);
					// An update older than the stored plant's lastUpdate is ignored, and the rest
					// of its fields are left unread.
					if (updateTime >= fp.plant.lastUpdate) {
						int farmId = packet.getInputStream().readInt();
						boolean matchFarm = false;
						// When the viewed farm is the player's own (needsSave), the farm id is
						// compared against currentFarm. Otherwise it is compared against
						// otherFarm. A mismatch discards the update.
						if (FarmManager.getInstance().needsSave) {
							if (GameState.currentFarm.id == farmId) {
								matchFarm = true;
							}
						} else if (GameState.otherFarm.id == farmId) {
							matchFarm = true;
						}
						if (matchFarm) {
							reply.subCode = 0;
							int oldSlot = fp.slotIndex;
							fp.slotIndex = packet.getInputStream().readInt();
							if (oldSlot != fp.slotIndex) {
								reply.subCode = 1;
							}
							Plant p = new Plant();
							p.lastUpdate = updateTime;
							p.type = packet.getInputStream().readInt();
							p.label = packet.getInputStream().readUTF();
							p.fertilizerLevel = packet.getInputStream().readByte();
							p.weedLevel = packet.getInputStream().readByte();
							p.wormLevel = packet.getInputStream().readByte();
							p.health = packet.getInputStream().readByte();
							fp.wateringInterval = packet.getInputStream().readInt();
							p.waterLevel = packet.getInputStream().readByte();
							p.sickness = packet.getInputStream().readByte();
							p.harvestCount = packet.getInputStream().readInt();
							p.shade = packet.getInputStream().readByte();
							p.accumulated = packet.getInputStream().readInt();
							p.maturityTime = packet.getInputStream().readInt();
							p.pestLevel = packet.getInputStream().readByte();
							p.bugLevel = packet.getInputStream().readByte();
							String plantMsg = packet.getInputStream().readUTF();
							p.elapsed = 0;
							p.plantedAt = System.currentTimeMillis();
							// updateGrowth must run before the comparison below, because it
							// compares growthStage, which is derived rather than read.
							p.updateGrowth();
							Plant old = fp.plant;
							// The old plant counts as changed if any of type, label, fertilizer
							// level, growth stage, pest, bug, weed or worm level differs. The old
							// label must therefore be non-null.
							boolean unchanged = true;
							if (old.type != p.type) {
								unchanged = false;
							} else if (!old.label.equals(p.label)) {
								unchanged = false;
							} else if (old.fertilizerLevel != p.fertilizerLevel) {
								unchanged = false;
							} else if (old.growthStage != p.growthStage) {
								unchanged = false;
							} else if (old.pestLevel != p.pestLevel) {
								unchanged = false;
							} else if (old.bugLevel != p.bugLevel) {
								unchanged = false;
							} else if (old.weedLevel != p.weedLevel) {
								unchanged = false;
							} else if (old.wormLevel != p.wormLevel) {
								unchanged = false;
							}
							if (!unchanged) {
								reply.subCode = 1;
							}
							// The new plant replaces the old one only after the comparison. The
							// payload pairs the plot index with the message text read last.
							fp.plant = p;
							PlotMessage msg = new PlotMessage();
							msg.code = plotId;
							msg.body = plantMsg;
							reply.payload = msg;
						}
					}
					reply.subCode = 80;
					break;
				}
				case 86: {
					// A non-zero slot appends a freshly reset plot and raises activePlots by one.
					// Zero is reported as the boxed value -2.
					int newSlot = packet.getInputStream().readInt();
					if (newSlot != 0) {
						FieldPlot fp2 = new FieldPlot();
						FarmManager fm2 = FarmManager.getInstance();
						fm2.activePlots += 1;
						fm2.plots.add(fp2);
						FarmManager.getInstance();
						fp2.reset();
						fp2.slotIndex = newSlot;
						reply.payload = newSlot;
					} else {
						reply.payload = -2;
					}
					reply.subCode = 86;
					break;
				}
				}
			} catch (Exception e3) {
				e3.printStackTrace();
			}
			break;
		case 5:
			try {
				byte cmd3 = packet.getInputStream().readByte();
				reply.subCode = cmd3;
				switch (cmd3) {
				// The leading int and the trailing byte are read only to consume them. The two
				// strings are joined with a single space, so "A" and "B" give "A B".
				case 0:
					packet.getInputStream().readInt();
					String code = packet.getInputStream().readUTF();
					String msgText = packet.getInputStream().readUTF();
					packet.getInputStream().readByte();
					reply.payload = code + " " + msgText;
					break;
				}
			} catch (IOException e4) {
				e4.printStackTrace();
			}
			break;
		case 3:
			try {
				byte cmd4 = packet.getInputStream().readByte();
				switch (cmd4) {
				// Subcodes 122 and 121 read the same Hen layout. updateTimers runs once each
				// record's timing fields have been filled.
				case 122: {
					int count = packet.getInputStream().readInt();
					reply.subCode = 122;
					List<Hen> members = new ArrayList<Hen>();
					int i = 0;
					while (i < count) {
						Hen be = new Hen();
						be.creatureId = packet.getInputStream().readInt();
						be.creatureName = packet.getInputStream().readUTF();
						be.creaturePrice = packet.getInputStream().readInt();
						be.creatureCount = packet.getInputStream().readByte();
						be.requiredLevel = packet.getInputStream().readInt();
						be.priceTier = packet.getInputStream().readInt();
						be.quality = packet.getInputStream().readByte();
						be.feedAmount = packet.getInputStream().readInt();
						be.maxFeed = packet.getInputStream().readInt();
						be.growSeconds = packet.getInputStream().readInt();
						be.produceSeconds = packet.getInputStream().readInt();
						be.updateTimers();
						members.add(be);
						i++;
					}
					reply.payload = members;
					break;
				}
				// Fertilizer records share the id, name, price, count and level prefix of Hen
				// records, followed by hoursSaved and a label.
				case 123: {
					int count2 = packet.getInputStream().readInt();
					reply.subCode = 123;
					List<Fertilizer> fertilizers = new ArrayList<Fertilizer>();
					int j = 0;
					while (j < count2) {
						Fertilizer g = new Fertilizer();
						g.creatureId = packet.getInputStream().readInt();
						g.creatureName = packet.getInputStream().readUTF();
						g.creaturePrice = packet.getInputStream().readInt();
						g.creatureCount = packet.getInputStream().readByte();
						g.requiredLevel = packet.getInputStream().readInt();
						g.hoursSaved = packet.getInputStream().readInt();
						g.label = packet.getInputStream().readUTF();
						fertilizers.add(g);
						j++;
					}
					reply.payload = fertilizers;
					break;
				}
				case 121: {
					reply.subCode = 121;
					int count3 = packet.getInputStream().readInt();
					List<Hen> hens = new ArrayList<Hen>();
					int m = 0;
					while (m < count3) {
						Hen h = new Hen();
						h.creatureId = packet.getInputStream().readInt();
						h.creatureName = packet.getInputStream().readUTF();
						h.creaturePrice = packet.getInputStream().readInt();
						h.creatureCount = packet.getInputStream().readByte();
						h.requiredLevel = packet.getInputStream().readInt();
						h.priceTier = packet.getInputStream().readInt();
						h.quality = packet.getInputStream().readByte();
						h.feedAmount = packet.getInputStream().readInt();
						h.maxFeed = packet.getInputStream().readInt();
						h.growSeconds = packet.getInputStream().readInt();
						h.produceSeconds = packet.getInputStream().readInt();
						h.updateTimers();
						hens.add(h);
						m++;
					}
					reply.payload = hens;
					break;
				}
				// With details present, the item is also added to Holdings. Without them, count -1
				// marks a name-only item.
				case 94: {
					reply.subCode = 94;
					boolean hasDetail = packet.getInputStream().readBoolean();
					Item item = new Item();
					if (hasDetail) {
						item.creatureId = packet.getInputStream().readInt();
						item.creatureName = packet.getInputStream().readUTF();
						item.creatureCount = packet.getInputStream().readInt();
						item.count = packet.getInputStream().readInt();
						Holdings.addFromItem(item);
					} else {
						item.count = -1;
						item.name = packet.getInputStream().readUTF();
					}
					reply.payload = item;
					break;
				}
				}
			} catch (IOException e5) {
				e5.printStackTrace();
			}
			break;
		}
	}

	/**
	 * Rejects a negative length or one larger than the bytes still available, before any array is
	 * allocated. For example, 5000 with 1200 bytes left throws an IOException.
	 */
	private static int readLength(Packet packet) throws IOException {
		int length = packet.getInputStream().readInt();
		if (length < 0 || length > packet.getInputStream().available()) {
			throw new IOException("Invalid length: " + length);
		}
		return length;
	}

	/**
	 * A length of 0 produces an empty array rather than null.
	 */
	private static byte[] readByteArray(Packet packet) throws IOException {
		int length = readLength(packet);
		byte[] data = new byte[length];
		packet.getInputStream().read(data);
		return data;
	}
}
