/*
 * Encrypts and decrypts byte arrays as pairs of 32-bit words, with 32 rounds per pair, under a
 * 128-bit key built from a 64-bit seed. encrypt puts the data length in a leading word that stays
 * unencrypted and zero-pads the last pair. decrypt reverses the rounds and uses that length word
 * to cut the padding off.
 */
package vn.me.vfarm.net2;

/**
 * Block cipher used to encrypt and decrypt packets, keyed from a 64-bit seed.
 * 
 */
public final class XteaCipher {

	private int[] key = new int[4]; // 128 bit key = 16 bytes

	public XteaCipher(long seed) {

		int k;
		int offset = 0;
		byte seedBuf[] = new byte[16];		
		seedBuf[0] = (byte) ((seed >> 56) & 0xff);
		seedBuf[1] = (byte) ((seed >> 48) & 0xff);
		seedBuf[2] = (byte) ((seed >> 40) & 0xff);
		seedBuf[3] = (byte) ((seed >> 32) & 0xff);
		seedBuf[4] = (byte) ((seed >> 24) & 0xff);
		seedBuf[5] = (byte) ((seed >> 16) & 0xff);
		seedBuf[6] = (byte) ((seed >> 8) & 0xff);
		seedBuf[7] = (byte) ((seed >> 0) & 0xff);
		
		seedBuf[8] = (byte) ((seed >> 56) & 0xff);
		seedBuf[9] = (byte) ((seed >> 48) & 0xff);
		seedBuf[10] = (byte) ((seed >> 40) & 0xff);
		seedBuf[11] = (byte) ((seed >> 32) & 0xff);
		seedBuf[12] = (byte) ((seed >> 24) & 0xff);
		seedBuf[13] = (byte) ((seed >> 16) & 0xff);
		seedBuf[14] = (byte) ((seed >> 8) & 0xff);
		seedBuf[15] = (byte) ((seed >> 0) & 0xff);
		// get the key
		if (seedBuf.length < 16) {
			throw new RuntimeException("Invalid key: Length was less than " + 16
					+ " bytes");
		}
		// The seed bytes appear twice, so key[2] and key[3] equal key[0] and key[1]; each word is
		// assembled least significant byte first.
		for (k = 0; k < 4; k++) {
			key[k] = ((int) (seedBuf[offset++] & 0xff))
					| (((int) (seedBuf[offset++] & 0xff)) << 8)
					| (((int) (seedBuf[offset++] & 0xff)) << 16)
					| (((int) (seedBuf[offset++] & 0xff)) << 24);
		}
	}

	/**
	 * Translates byte array to integer array, big-endian, starting at the
	 * given array index.
	 */
	private static void bytesToInts(byte[] bytearr, int[] intarr, int idx) {
		// Returns without writing when the whole words in bytearr would run past intarr; trailing
		// bytes that do not fill a word leave its low bytes at 0.
		if ((bytearr.length / 4 + idx) > intarr.length) {
			return;
		}
		intarr[idx] = 0;
		int shift = 24;
		for (int i = 0; i < bytearr.length; i++) {
			intarr[idx] |= (bytearr[i] & 0xff) << shift;
			if (shift == 0) {
				shift = 24;
				idx++;
				if (idx < intarr.length) {
					intarr[idx] = 0;
				}
			} else {
				shift -= 8;
			}
		}
	}

	/**
	 * Translates integer array to byte array of the given length, starting at
	 * the given array index. Returns null if the integers are too few.
	 */
	private static byte[] intsToBytes(int[] intarr, int idx, int len) {
		byte bytearr[] = null;
		if (len > (intarr.length - idx) * 4) {
			return bytearr;
		}
		bytearr = new byte[len];
		int shift = 0;
		int m = 0;
		for (int i = 0; i < bytearr.length; i++) {
			// Writes each word most significant byte first, matching bytesToInts.
			bytearr[i] = (byte) ((intarr[idx] >> (24 - m * 8)) & 0xff);
			shift++;
			if (shift == 4) {
				shift = 0;
				m = 0;
				idx++;
			} else {
				m++;
			}
		}
		return bytearr;
	}

	public final byte[] encrypt(byte[] bytes) {
		// Allocates one length word plus two words per started 8-byte block: 5 bytes give 1 + 2 =
		// 3 words, so 12 bytes of output.
		final int ints[] = new int[1 + 2 * (bytes.length / 8 + (bytes.length % 8 == 0 ? 0
				: 1))];

		ints[0] = bytes.length; // store the length of the array in ints[0]

		bytesToInts(bytes, ints, 1); // translate bytes to integers

		if (ints.length % 2 == 1) {
			// basic cycle start
			for (int i = 1; i < ints.length; i += 2) {
				int z = ints[i], y = ints[i + 1], delta = 0x9e3779b9, sum = 0, n = 32;

				while (n-- > 0) {
					// On the last round sum reaches 32 times delta, which is 0xc6ef3720 modulo
					// 2^32, the value decrypt starts from.
					sum += delta;
					z += (((y << 4) + key[0]) ^ y) + ((y >>> 5) ^ sum) + key[1];
					y += (((z << 4) + key[2]) ^ z) + ((z >>> 5) ^ sum) + key[3];
				}
				ints[i] = z;
				ints[i + 1] = y;
			}
		}
		return intsToBytes(ints, 0, ints.length * 4);
	}

	public final byte[] decrypt(byte[] bytes) {
		// Accepts only an odd number of whole words, the shape encrypt produces; anything else
		// returns null.
		if (bytes.length % 4 == 0 && ((bytes.length / 4) % 2 == 1)) {
			final int ints[] = new int[bytes.length / 4];
			bytesToInts(bytes, ints, 0);
			if (ints.length % 2 == 1) {
				for (int i = 1; i < ints.length; i += 2) {
					int z = ints[i], y = ints[i + 1], delta = 0x9e3779b9, sum = 0xc6ef3720, n = 32;
					
					
					while (n-- > 0) {
						
						// Undoes the encrypt steps in reverse order: y first, then z, then sum.
						y -= (((z << 4) + key[2]) ^ z) + ((z >>> 5) ^ sum) + key[3];
						z -= (((y << 4) + key[0]) ^ y) + ((y >>> 5) ^ sum) + key[1];
						
						sum -= delta;						
					}
					ints[i] = z;
					ints[i + 1] = y;
				}
			}
			// ints[0] is the plain length word, so the output drops the zero padding; a length
			// beyond the available bytes returns null.
			return intsToBytes(ints, 1, ints[0]);
		} else {
			return null;
		}		
	}
}
