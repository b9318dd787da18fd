/*
 * Turns a scrambled string back into text by XORing each 16-bit char with a key stream. On its
 * first call, decryptString builds the shared cipherTables array through initTables, then reads
 * the S-box, the four round tables, the expanded key and a fixed starting block from slots 0 to 6.
 * Each call starts again from that same block, so equal inputs always give equal outputs, and
 * running the result through again restores the input.
 */
package ffl.crypto;

/**
 * Decrypts strings with AES-128 used as a key stream (output feedback);
 * the lookup tables and round keys are built on first use.
 */
public class StringDecoder {

	/**
	 * Holds, in order, the S-box, tables t0 to t3, the 44 round key words and the four starting
	 * state words; decryptString casts each slot by position, so the order must not change.
	 */
	private static Object[] cipherTables;

	/**
	 * Java uses only the low five bits of a shift distance, so the left shift by -distance acts as
	 * a shift by 32 minus distance.
	 */
	private static final int rotateRight(int value, int distance) {
		return value >>> distance | value << -distance;
	}

	/**
	 * Replaces each byte of word with its S-box entry in the same position; the top byte needs no
	 * mask because shifting left by 24 drops its sign bits.
	 */
	private static final int subWord(byte[] sBox, int word)
	{
		return sBox[word & 0xff] & 0xff | (sBox[word >> 8 & 0xff] & 0xff) << 8
				| (sBox[word >> 16 & 0xff] & 0xff) << 16 | sBox[word >> 24 & 0xff] << 24;
	}

	/**
	 * Splits a long into eight bytes, most significant first.
	 */
	private static final byte[] longToBytes(long l) {
	    byte[] result = new byte[8];
	    result[0] = (byte)((l >> 56) & 0xFF);
	    result[1] = (byte)((l >> 48) & 0xFF);
	    result[2] = (byte)((l >> 40) & 0xFF);
	    result[3] = (byte)((l >> 32) & 0xFF);
	    result[4] = (byte)((l >> 24) & 0xFF);
	    result[5] = (byte)((l >> 16) & 0xFF);
	    result[6] = (byte)((l >> 8) & 0xFF);
	    result[7] = (byte)(l & 0xFF);
	    return result;
	}

	/**
	 * The offset only feeds the division that throws, so every argument gives the same sum of the
	 * two constants, wrapping on overflow like any long addition.
	 */
	private static final long computeLongOffset(long offset) {
	    long result = 6215052977556190436L;
	    try {
	      // always divides by zero, so the catch block adds the second part
	      long quotient = offset / (offset - offset);
	    } catch (Exception e) {
	      result += 7816493189824187336L;
	    }
	    return result;
	}

	private static final long getKeyConstant() {
	    return -7616542173417067091L;
	}

	/**
	 * Fills every table in locals and publishes them in one assignment at the end, so cipherTables
	 * stays null until all of them are ready.
	 */
	private static final void initTables()
	  {
	    int[] powTable = new int[256];
	    byte[] sBox = new byte[256];
	    int[] t0 = new int[256]; int[] t1 = new int[256]; int[] t2 = new int[256]; int[] t3 = new int[256];
	    int[] rcon = new int[30];
	    byte[] secretKey = new byte[16];

	    // k ^ (2·k) multiplies k by 3 in GF(2^8), and the 283 term reduces it when bit 7 shifts
	    // out, so powTable holds successive powers of 3 within a byte.
	    for (int i = 0, k = 1; i < 256; i++)
	    {
	      powTable[i] = k;
	      k ^= k << 1 ^ (k >>> 7) * 283;
	    }
	    // Zero has no inverse, so its entry is set directly; the loop maps each powTable[i]
	    // through its inverse powTable[255 - i].
	    sBox[0] = 99;
	    for (int i = 0; i < 255; i++)
	    {
	      byte b1 = (byte)powTable[(255 - i)];
	      // A copy of the byte in bits 8 to 15 makes each right shift act as a byte rotation once
	      // the result is cut to eight bits.
	      int j = b1 & 0xFF | b1 << 24 >> 16;
	      sBox[powTable[i]] = (byte)(j ^ j >> 4 ^ j >> 5 ^ j >> 6 ^ j >> 7 ^ 0x63);
	    }
	    // Each entry packs the S-box output times 3, 1, 1 and 2 into one word, so a round's column
	    // mixing becomes four lookups; t1 to t3 are that word rotated left by 8, 16 and 24 bits.
	    for (int i = 0; i < 256; i++)
	    {
	      int j = sBox[i] & 0xFF;
	      int k = j << 1 ^ (j >>> 7) * 283;
	      int column = (j ^ k) << 24 | j << 16 | j << 8 | k;
	      t0[i] = (column &= 0xFFFFFFFF);
	      t1[i] = (column << 8 | column >>> -8);
	      t2[i] = (column << 16 | column >>> -16);
	      t3[i] = (column << 24 | column >>> -24);
	    }
	    // rcon holds successive powers of 2 in the same field, which the key expansion mixes in at
	    // every fourth word.
	    for (int i = 0, k = 1; i < 30; i++)
	    {
	      rcon[i] = k;

	      k = k << 1 ^ (k >>> 7) * 283;
	    }
	    // This binds as ((MAX_VALUE - time) >> 63) & 1, then XOR. While the clock reads a
	    // non-negative time that term is 0, so the long equals the computeLongOffset result.
	    long key = computeLongOffset(getKeyConstant()) ^ Long.MAX_VALUE - System.currentTimeMillis() >> 63 & 1L;

	    // The first eight key bytes come from that long, high byte first, and the last eight are
	    // fixed.
	    System.arraycopy(longToBytes(key), 0, secretKey, 0, 8);
	    secretKey[8] = -106;
	    secretKey[9] = 76;
	    secretKey[10] = -101;
	    secretKey[11] = 63;
	    secretKey[12] = 88;
	    secretKey[13] = -79;
	    secretKey[14] = -83;
	    secretKey[15] = -83;
	    // Four key words give ten rounds and 44 round key words: the initial four-word key plus
	    // one per round.
	    int keyWords = 4;
	    int rounds = keyWords + 6;
	    int[] roundKeys = new int[4 * (rounds + 1)];
	    // The index expression reduces to k, so each group of four key bytes fills words 0 to 3 in
	    // order, with its first byte in the low byte.
	    for (int i = 0, k = 0; i < 16; k++) {
	      roundKeys[(k >> 2) * 4 + (k & 0x3)] = (secretKey[i] & 0xFF | (secretKey[(i + 1)] & 0xFF) << 8 | (secretKey[(i + 2)] & 0xFF) << 16 | 
	        secretKey[(i + 3)] << 24);
	      i += 4;
	    }
	    // Each new word is the word four back XORed with the previous word. At every fourth word
	    // the previous word is first rotated a byte, run through the S-box and XORed with rcon;
	    // for example word 4 uses rcon[0] and word 40 uses rcon[9].
	    for (int i = keyWords; i < 4 * (rounds + 1); i++)
	    {
	      int k = roundKeys[((i - 1) / 4 * 4 + ((i - 1) % 4))];
	      if (i % keyWords == 0) {
	        k = subWord(sBox, rotateRight(k, 8)) ^ rcon[(i / keyWords - 1)];
	      } else if ((keyWords > 6) && (i % keyWords == 4)) {
	        k = subWord(sBox, k);
	      }
	      roundKeys[(i / 4 * 4 + i % 4)] = (roundKeys[((i - keyWords) / 4 * 4 + ((i - keyWords) % 4))] ^ k);
	    }
	    // Fixed starting block for the key stream; every call begins from these four words.
	    int[] s = new int[4];
	    s[0] = -1031582356;
	    s[1] = -2111573720;
	    s[2] = 877298215;
	    s[3] = -349222429;

	    cipherTables = new Object[] { sBox, t0, t1, t2, t3, roundKeys, s };

	  }

	/**
	 * Casts the argument to String, so any other type throws ClassCastException and null throws
	 * NullPointerException. An empty string comes back empty without encrypting a block, and the
	 * output always has the input's length.
	 */
	public static final String decryptString(Object encrypted)
	  {
	    if (cipherTables == null) initTables();

	    // Copies the starting block into locals, so the shared array is never changed and each
	    // call rebuilds the same key stream.
	    int[] iv = (int[]) cipherTables[6];
	    int s0 = iv[0];
	    int s1 = iv[1];
	    int s2 = iv[2];
	    int s3 = iv[3];

	    int[] roundKeys = (int[]) cipherTables[5];
	    int[] t0 = (int[]) cipherTables[1];
	    int[] t1 = (int[]) cipherTables[2];
	    int[] t2 = (int[]) cipherTables[3];
	    int[] t3 = (int[]) cipherTables[4];
	    byte[] sBox = (byte[]) cipherTables[0];

	    char[] chars = ((String) encrypted).toCharArray();

	    for (int i = 0; i < chars.length; i++)
	    {
	      // Chars 0, 8, 16 and so on each start a new block; for example a ten-char input encrypts
	      // two blocks and uses only the first word of the second.
	      if (i % 8 == 0)
	      {
	        // encrypt the previous block to get the next eight key stream chars
	        int a0 = s0 ^ roundKeys[0];
	        int a1 = s1 ^ roundKeys[1];
	        int a2 = s2 ^ roundKeys[2];
	        int a3 = s3 ^ roundKeys[3];
	        int round;
	        // Each pass runs two full rounds, into b and back into a, with key words round to
	        // round+7; four passes cover rounds 1 to 8 and leave round at 36.
	        for (round = 4; round < 36; round += 8)
	        {
	          int b0 = t0[(a0 & 0xFF)] ^ t1[(a1 >> 8 & 0xFF)] ^ t2[(a2 >> 16 & 0xFF)] ^ t3[(a3 >>> 24)] ^ roundKeys[round];
	          int b1 = t0[(a1 & 0xFF)] ^ t1[(a2 >> 8 & 0xFF)] ^ t2[(a3 >> 16 & 0xFF)] ^ t3[(a0 >>> 24)] ^ roundKeys[round + 1];
	          int b2 = t0[(a2 & 0xFF)] ^ t1[(a3 >> 8 & 0xFF)] ^ t2[(a0 >> 16 & 0xFF)] ^ t3[(a1 >>> 24)] ^ roundKeys[round + 2];
	          int b3 = t0[(a3 & 0xFF)] ^ t1[(a0 >> 8 & 0xFF)] ^ t2[(a1 >> 16 & 0xFF)] ^ t3[(a2 >>> 24)] ^ roundKeys[round + 3];

	          a0 = t0[(b0 & 0xFF)] ^ t1[(b1 >> 8 & 0xFF)] ^ t2[(b2 >> 16 & 0xFF)] ^ t3[(b3 >>> 24)] ^ roundKeys[round + 4];
	          a1 = t0[(b1 & 0xFF)] ^ t1[(b2 >> 8 & 0xFF)] ^ t2[(b3 >> 16 & 0xFF)] ^ t3[(b0 >>> 24)] ^ roundKeys[round + 5];
	          a2 = t0[(b2 & 0xFF)] ^ t1[(b3 >> 8 & 0xFF)] ^ t2[(b0 >> 16 & 0xFF)] ^ t3[(b1 >>> 24)] ^ roundKeys[round + 6];
	          a3 = t0[(b3 & 0xFF)] ^ t1[(b0 >> 8 & 0xFF)] ^ t2[(b1 >> 16 & 0xFF)] ^ t3[(b2 >>> 24)] ^ roundKeys[round + 7];
	        }

	        // Round 9 uses key words 36 to 39. The last round uses words 40 to 43 with the plain
	        // S-box and no column mixing, and its output becomes the state that the next block
	        // encrypts.
	        int b0 = t0[(a0 & 0xFF)] ^ t1[(a1 >> 8 & 0xFF)] ^ t2[(a2 >> 16 & 0xFF)] ^ t3[(a3 >>> 24)] ^ roundKeys[round];
	        int b1 = t0[(a1 & 0xFF)] ^ t1[(a2 >> 8 & 0xFF)] ^ t2[(a3 >> 16 & 0xFF)] ^ t3[(a0 >>> 24)] ^ roundKeys[round + 1];
	        int b2 = t0[(a2 & 0xFF)] ^ t1[(a3 >> 8 & 0xFF)] ^ t2[(a0 >> 16 & 0xFF)] ^ t3[(a1 >>> 24)] ^ roundKeys[round + 2];
	        int b3 = t0[(a3 & 0xFF)] ^ t1[(a0 >> 8 & 0xFF)] ^ t2[(a1 >> 16 & 0xFF)] ^ t3[(a2 >>> 24)] ^ roundKeys[round + 3];
	        int last = round + 4;
	        s0 = ((sBox[(b0 & 0xFF)] & 0xFF | (sBox[(b1 >> 8 & 0xFF)] & 0xFF) << 8 | (sBox[(b2 >> 16 & 0xFF)] & 0xFF) << 16 | sBox[(b3 >>> 24)] << 24) ^ roundKeys[(last + 0)]);
	        s1 = ((sBox[(b1 & 0xFF)] & 0xFF | (sBox[(b2 >> 8 & 0xFF)] & 0xFF) << 8 | (sBox[(b3 >> 16 & 0xFF)] & 0xFF) << 16 | sBox[(b0 >>> 24)] << 24) ^ roundKeys[(last + 1)]);
	        s2 = ((sBox[(b2 & 0xFF)] & 0xFF | (sBox[(b3 >> 8 & 0xFF)] & 0xFF) << 8 | (sBox[(b0 >> 16 & 0xFF)] & 0xFF) << 16 | sBox[(b1 >>> 24)] << 24) ^ roundKeys[(last + 2)]);
	        s3 = ((sBox[(b3 & 0xFF)] & 0xFF | (sBox[(b0 >> 8 & 0xFF)] & 0xFF) << 8 | (sBox[(b1 >> 16 & 0xFF)] & 0xFF) << 16 | sBox[(b2 >>> 24)] << 24) ^ roundKeys[(last + 3)]);
	      }

	      // Each state word yields two chars: its high 16 bits for the even position and its low
	      // 16 bits for the odd one. The char cast keeps only the low 16 bits of each XOR.
	      switch (i % 8)
	      {
	      case 0:
	        chars[i] = ((char)(s0 >> 16 ^ chars[i]));
	        break;
	      case 1:
	        chars[i] = ((char)(s0 ^ chars[i]));
	        break;
	      case 2:
	        chars[i] = ((char)(s1 >> 16 ^ chars[i]));
	        break;
	      case 3:
	        chars[i] = ((char)(s1 ^ chars[i]));
	        break;
	      case 4:
	        chars[i] = ((char)(s2 >> 16 ^ chars[i]));
	        break;
	      case 5:
	        chars[i] = ((char)(s2 ^ chars[i]));
	        break;
	      case 6:
	        chars[i] = ((char)(s3 >> 16 ^ chars[i]));
	        break;
	      case 7:
	        chars[i] = ((char)(s3 ^ chars[i]));
	        break;
	      default:
	        break;
	      }
	    }

	    return new String(chars);
	  }
}
