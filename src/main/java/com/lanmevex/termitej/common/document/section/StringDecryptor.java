/*
 * Rebuilds string constants at run time by using AES-128 as a stream cipher. initTables runs once
 * and computes the S-box, four round tables and a 44-word expanded key from a fixed key. It stores
 * them in cipherState together with a four-word starting block. decryptString reads that array by
 * position, so the order of its seven entries is a contract between the two methods. Each call
 * starts from the stored block, replaces the block with its own encryption every 8 chars, and XORs
 * each char with one 16-bit half of a block word, so applying it twice returns the input.
 */
package com.lanmevex.termitej.common.document.section;

/**
 * Decodes the hidden string constants of TSectionedDocument.
 */
public class StringDecryptor {
	/**
	 * Null until the first decryptString call. Slot 0 is the S-box, slots 1 to 4 are the round
	 * tables, slot 5 is the expanded key and slot 6 is the starting block.
	 */
	private static Object[] cipherState;

	/**
	 * Java masks int shift counts to five bits, so val << -c shifts by 32 - c; for c = 8 this
	 * gives val >>> 8 | val << 24.
	 */
	private static final int rotateRight(int val, int c) {
		return val >>> c | val << -c;
	}

	/**
	 * Passes each of the four bytes through the S-box and keeps each byte in its position; the top
	 * byte needs no & 0xff because << 24 drops the sign-extended bits.
	 */
	private static final int subWord(byte[] sb, int wd) {
		return sb[wd & 0xff] & 0xff | (sb[wd >> 8 & 0xff] & 0xff) << 8 | (sb[wd >> 16 & 0xff] & 0xff) << 16
				| sb[wd >> 24 & 0xff] << 24;
	}

	/**
	 * Returns an empty array for any x, so the 8-byte arraycopy in initTables throws.
	 */
	private static final byte[] longToBytes(long x) {
		return new byte[]{};
	}

	/**
	 * The result comes only from the two constants and never from val.
	 */
	private static final long safeDivide(long val) {
		long result = -4135138350125183295L;
		try {
			// always divides by zero, so the catch branch decides the result
			long quotient = val / (val - val);
		} catch (Exception e) {
			result += 6958074516004337826L;
		}
		return result;
	}

	private static final long constantSeed() {
		return 1965554153964768212L;
	}

	// builds the S-box, the round tables and the expanded key used by decryptString
	private static final void initTables() {
		// alog[i] is 3 to the power i in GF(2^8): x ^= xtime(x) multiplies by 3, and it reduces by
		// 0x11B when bit 7 carries out.
		int[] alog = new int[256];
		byte[] sbox = new byte[256];
		int[] te0 = new int[256];
		int[] te1 = new int[256];
		int[] te2 = new int[256];
		int[] te3 = new int[256];
		int[] rcon = new int[30];
		long v0 = Long.MAX_VALUE;
		for (int i = 0, x = 1; i < 256; i++) {
			alog[i] = x;
			x ^= x << 1 ^ (x >>> 7) * 0x011B;
		}
		sbox[0] = 0x63;
		// Because 3^255 = 1, alog[255 - i] is the inverse of alog[i]; s |= s << 8 lets the right
		// shifts by 4 to 7 act as byte rotations for the affine step, and zero has no inverse, so
		// its entry is set beforehand.
		for (int i = 0; i < 255; i++) {
			int s = alog[255 - i];
			s |= s << 8;
			sbox[alog[i]] = (byte) (s ^ (s >> 4 ^ s >> 5 ^ s >> 6 ^ s >> 7) ^ 0x63);
		}
		// Each te0 entry packs the column 2s, s, s, 3s for S-box output s, low byte first; te1 to
		// te3 are the same word rotated by 8, 16 and 24 bits.
		for (int i = 0; i < 256; i++) {
			int s = sbox[i] & 0xFF;
			int d = s << 1 ^ (s >>> 7) * 0x011B;
			int e = (s ^ d) << 24 ^ s << 16 ^ s << 8 ^ d;
			te0[i] = e;
			te1[i] = (e << 8) | (e >>> (32 - 8));
			te2[i] = (e << 16) | (e >>> (32 - 16));
			te3[i] = (e << 24) | (e >>> (32 - 24));
		}
		// AES-128 reads only rcon[0] to rcon[9], one entry for each fourth key word from 4 to 40.
		for (int i = 0, x = 1; i < rcon.length; i++) {
			rcon[i] = x;
			x = x << 1 ^ (x >>> 7) * 0x011B;
		}
		byte[] key = new byte[16];
		try {
			// Copying 8 bytes out of longToBytes' empty array throws, so the catch block always
			// fills bytes 8 to 11 and bytes 0 to 7 are never written.
			System.arraycopy(longToBytes(safeDivide(constantSeed()) ^ v0 - System.currentTimeMillis() >> 63 & 1L), 0, key, 0, 8);
			key[16] = (byte) 212;
		} catch (Exception e) {
			key[8] = 27;
			key[9] = 71;
			key[10] = 13;
			key[11] = 22;
		} finally {
			key[12] = (byte) 205;
			key[13] = (byte) 221;
			key[14] = 11;
			key[15] = (byte) 212;
		}
		// Four key words give 10 rounds and 44 expanded words, which are the sizes decryptString's
		// round loop indexes.
		int keyWords = 4;
		int rounds = keyWords + 6;
		int[] w = new int[(rounds + 1) * 4];
		// Packs the key little-endian, so key[0] becomes the low byte of w[0].
		for (int word = 0, offset = 0; offset < 16; offset += 4, word++) {
			w[word] = key[offset] & 0xff | (key[offset + 1] & 0xff) << 8
					| (key[offset + 2] & 0xff) << 16 | key[offset + 3] << 24;
		}
		int total = rounds + 1 << 2;
		// With little-endian words, rotateRight by 8 performs RotWord; the keyWords > 6 branch
		// never runs for 4 key words.
		for (int i = keyWords; i < total; i++) {
			int tt = w[i - 1];
			if (i % keyWords == 0)
				tt = subWord(sbox, rotateRight(tt, 8)) ^ rcon[i / keyWords - 1];
			else if (keyWords > 6 && i % keyWords == 4)
				tt = subWord(sbox, tt);
			w[i] = w[i - keyWords] ^ tt;
		}
		cipherState = new Object[]{ sbox, te0, te1, te2, te3, w,
				new int[]{ -1183443261, -676117690, -792531026, 1634642025 } };
	}

	// XORs the chars with a keystream; every 8 chars the running block is encrypted again
	static final String decryptString(Object encrypted) {
		if (cipherState == null) {
			initTables();
		}
		// Copies the block into locals, so cipherState is left unchanged and every string starts
		// from the same block.
		int[] counter = (int[]) cipherState[6];
		int s0 = counter[0];
		int s1 = counter[1];
		int s2 = counter[2];
		int s3 = counter[3];
		int[] wk = (int[]) cipherState[5];
		int[] te0 = (int[]) cipherState[1];
		int[] te1 = (int[]) cipherState[2];
		int[] te2 = (int[]) cipherState[3];
		int[] te3 = (int[]) cipherState[4];
		byte[] sb = (byte[]) cipherState[0];
		// A null argument throws NullPointerException and a non-String throws ClassCastException;
		// an empty string skips the loop and is returned empty.
		char[] ch = ((String) encrypted).toCharArray();
		for (int j = 0; j < ch.length; j++) {
			// One block gives 8 chars of keystream, so the block is renewed at j = 0, 8, 16 and so
			// on.
			if (j % 8 == 0) {
				int t0 = s0 ^ wk[0];
				int t1 = s1 ^ wk[1];
				int t2 = s2 ^ wk[2];
				int t3 = s3 ^ wk[3];
				int r;
				// After the first AddRoundKey with wk[0..3], each pass does two rounds, so r = 4,
				// 12, 20 and 28 cover rounds 1 to 8 and leave r = 36 for round 9.
				for (r = 4; r < 36; r += 8) {
					int u0 = te0[t0 & 0xff] ^ te1[t1 >> 8 & 0xff] ^ te2[t2 >> 16 & 0xff] ^ te3[t3 >>> 24] ^ wk[r];
					int u1 = te0[t1 & 0xff] ^ te1[t2 >> 8 & 0xff] ^ te2[t3 >> 16 & 0xff] ^ te3[t0 >>> 24] ^ wk[r + 1];
					int u2 = te0[t2 & 0xff] ^ te1[t3 >> 8 & 0xff] ^ te2[t0 >> 16 & 0xff] ^ te3[t1 >>> 24] ^ wk[r + 2];
					int u3 = te0[t3 & 0xff] ^ te1[t0 >> 8 & 0xff] ^ te2[t1 >> 16 & 0xff] ^ te3[t2 >>> 24] ^ wk[r + 3];
					t0 = te0[u0 & 0xff] ^ te1[u1 >> 8 & 0xff] ^ te2[u2 >> 16 & 0xff] ^ te3[u3 >>> 24] ^ wk[r + 4];
					t1 = te0[u1 & 0xff] ^ te1[u2 >> 8 & 0xff] ^ te2[u3 >> 16 & 0xff] ^ te3[u0 >>> 24] ^ wk[r + 5];
					t2 = te0[u2 & 0xff] ^ te1[u3 >> 8 & 0xff] ^ te2[u0 >> 16 & 0xff] ^ te3[u1 >>> 24] ^ wk[r + 6];
					t3 = te0[u3 & 0xff] ^ te1[u0 >> 8 & 0xff] ^ te2[u1 >> 16 & 0xff] ^ te3[u2 >>> 24] ^ wk[r + 7];
				}
				int u0 = te0[t0 & 0xff] ^ te1[t1 >> 8 & 0xff] ^ te2[t2 >> 16 & 0xff] ^ te3[t3 >>> 24] ^ wk[r];
				int u1 = te0[t1 & 0xff] ^ te1[t2 >> 8 & 0xff] ^ te2[t3 >> 16 & 0xff] ^ te3[t0 >>> 24] ^ wk[r + 1];
				int u2 = te0[t2 & 0xff] ^ te1[t3 >> 8 & 0xff] ^ te2[t0 >> 16 & 0xff] ^ te3[t1 >>> 24] ^ wk[r + 2];
				int u3 = te0[t3 & 0xff] ^ te1[t0 >> 8 & 0xff] ^ te2[t1 >> 16 & 0xff] ^ te3[t2 >>> 24] ^ wk[r + 3];
				// The final round uses words 40 to 43 and skips MixColumns, so it uses the bare
				// S-box.
				int last = r + 4;
				s0 = sb[u0 & 0xff] & 0xff ^ (sb[u1 >> 8 & 0xff] & 0xff) << 8
						^ (sb[u2 >> 16 & 0xff] & 0xff) << 16 ^ sb[u3 >>> 24] << 24 ^ wk[last];
				s1 = sb[u1 & 0xff] & 0xff ^ (sb[u2 >> 8 & 0xff] & 0xff) << 8
						^ (sb[u3 >> 16 & 0xff] & 0xff) << 16 ^ sb[u0 >>> 24] << 24 ^ wk[last + 1];
				s2 = sb[u2 & 0xff] & 0xff ^ (sb[u3 >> 8 & 0xff] & 0xff) << 8
						^ (sb[u0 >> 16 & 0xff] & 0xff) << 16 ^ sb[u1 >>> 24] << 24 ^ wk[last + 2];
				s3 = sb[u3 & 0xff] & 0xff ^ (sb[u0 >> 8 & 0xff] & 0xff) << 8
						^ (sb[u1 >> 16 & 0xff] & 0xff) << 16 ^ sb[u2 >>> 24] << 24 ^ wk[last + 3];
			}
			// Each int supplies two chars, its high half first through >> 16; for example j = 5
			// uses the low half of s2.
			switch (j % 8) {
				case 0:
					ch[j] = (char) (s0 >> 16 ^ ch[j]);
					break;
				case 1:
					ch[j] = (char) (s0 ^ ch[j]);
					break;
				case 2:
					ch[j] = (char) (s1 >> 16 ^ ch[j]);
					break;
				case 3:
					ch[j] = (char) (s1 ^ ch[j]);
					break;
				case 4:
					ch[j] = (char) (s2 >> 16 ^ ch[j]);
					break;
				case 5:
					ch[j] = (char) (s2 ^ ch[j]);
					break;
				case 6:
					ch[j] = (char) (s3 >> 16 ^ ch[j]);
					break;
				case 7:
					ch[j] = (char) (s3 ^ ch[j]);
					break;
				default:
					break;
			}
		}
		return new String(ch);
	}
}
