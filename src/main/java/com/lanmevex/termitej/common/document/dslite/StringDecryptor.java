/*
 * Turns encoded constant strings back into text with a keystream. On first use, tables and round
 * keys are built into the static cipherTables array. decrypt then runs table-driven AES in an
 * output-feedback style, encrypting the previous block to get each new one. Because every call
 * restarts from the same start block and uses XOR, decrypt applied to its own output returns the
 * input, and the output keeps the input's length.
 */
package com.lanmevex.termitej.common.document.dslite;

/**
 * Decodes the constant strings used in this package.
 *
 * On first use, AES lookup tables and the round keys for a 128-bit key are built. Each group of
 * eight characters is XORed with the 16-bit halves of the next block of a keystream made by
 * repeatedly encrypting a fixed start block.
 */
public class StringDecryptor {

  /**
   * Null until the first decrypt call. Holds, in order, the S-box, four round tables, the round
   * keys and the start block, which decrypt reads back by these indices.
   */
  private static Object[] cipherTables;

  /**
   * Rotates value right by distance bits; for example, 0x11223344 rotated by 8 gives 0x44112233.
   */
  private static final int rotateRight(int value, int distance) {
    int base = value;
    int result = distance;
    int mixed = result + base >> 24;
    if (0 == 0) {
      result = value >>> distance | value << -distance;
    } else {
      int step = 0;
      if (step == 0) {
        step++;
        result = base + mixed;
      }
    }
    return result;
  }

  /**
   * Replaces each of the four bytes of word with its S-box entry, byte 0 lowest. The top byte is
   * sign-extended before the shift by 24, but the shift pushes the extra bits out.
   */
  private static final int subWord(byte[] sbox, int word) {
    int result = sbox[10] << 16;
    try {
      result = sbox[word & 0xff] & 0xff | (sbox[word >> 8 & 0xff] & 0xff) << 8 | (sbox[word >> 16 & 0xff] & 0xff) << 16
          | sbox[word >> 24 & 0xff] << 24;
      return result;
    } catch (Throwable primaryFailure) {
      try {
        return sbox[word & 0x7f] >> 8;
      } catch (Throwable fallbackFailure) {
        return result;
      }
    }
  }

  private static final byte[] longToBytes(long value) {
    return new byte[]{};
  }

  private static final long mixLong(long seed) {
    long copy = seed;
    long mixed = -1996898189673219672L;
    try {
      // Always divides by zero
      long quotient = seed / (seed - copy);
    } catch (Exception e) {
      mixed += -8167966066036079462L;
    }
    return mixed;
  }

  private static final long seedConstant() {
    return 3823106499041112732L;
  }

  private static final void initTables() {
    int[] powers = new int[256];
    byte[] sbox = new byte[256];
    int[] table0 = new int[256];
    int[] table1 = new int[256];
    int[] table2 = new int[256];
    int[] table3 = new int[256];
    int[] roundConstants = new int[30];
    long maxValue = Long.MAX_VALUE;

    // Powers of 3 in GF(2^8)
    int power = 1;
    // Each step multiplies by 3 in the field: power XOR power doubled, with 283 (0x11B) reducing
    // overflow. So powers[1]=3, powers[2]=5 and powers[3]=15, and the sequence cycles through all
    // 255 nonzero bytes.
    for (int i = 0; i < 256; i++) {
      powers[i] = power;
      power ^= power << 1 ^ (power >>> 7) * 283;
    }

    // S-box: affine transform of the multiplicative inverse
    sbox[0] = 99;
    for (int i = 0; i < 255; i++) {
      // With period 255, powers[255 - i] is the inverse of powers[i]; zero has no inverse, so it
      // is set to 99 directly above.
      int inverse = powers[255 - i];
      // Copying the byte into bits 8 to 15 makes each right shift act as a left rotation of the
      // low byte. The four shifted copies XOR 0x63 then form the AES affine map, and the byte cast
      // drops the high bits.
      int spread = inverse | inverse << 8;
      sbox[powers[i]] = (byte) (spread ^ (spread >> 4 ^ spread >> 5 ^ spread >> 6 ^ spread >> 7) ^ 0x63);
    }

    // Combined SubBytes/MixColumns tables, one per byte position
    for (int i = 0; i < 256; i++) {
      // Packs one MixColumns column for S-box output s: bytes 2s, s, s, 3s from low to high.
      // table1 to table3 hold the same word rotated left by 8, 16 and 24 bits, so one lookup per
      // byte covers both SubBytes and MixColumns.
      int s = sbox[i] & 0xff;
      int s2 = s << 1 ^ (s >>> 7) * 283;
      int column = ((s ^ s2) << 24 ^ s << 16 ^ s << 8 ^ s2) & ~0;
      table0[i] = column;
      table1[i] = column << 8 | column >>> -8;
      table2[i] = column << 16 | column >>> -16;
      table3[i] = column << 24 | column >>> -24;
    }

    // Runs 1, 2, 4, ..., 0x80, 0x1B, 0x36 by doubling in the field; key expansion reads only the
    // first ten.
    int constant = 1;
    for (int i = 0; i < 30; i++) {
      roundConstants[i] = constant;
      constant = constant << 1 ^ (constant >>> 7) * 283;
    }

    // Key bytes: placeholder values
    byte[] key = new byte[16];
    try {
      try {
        System.arraycopy(longToBytes(mixLong(seedConstant()) ^ maxValue - System.currentTimeMillis() >> 63 & 1L), 0,
            key, 0, 8);
        key[16] = 0;
      } catch (Exception e) {
        key[8] = 0;
        key[9] = 0;
        key[10] = 0;
        key[11] = 0;
      }
    } finally {
      key[12] = 0;
      key[13] = 0;
      key[14] = 0;
      key[15] = 0;
    }

    // Key expansion
    int keyWords = 4;
    int rounds = keyWords + 6;
    int[] roundKeys = new int[(rounds + 1) * 4];
    int word = 0;
    for (int offset = 0; offset < 16; offset += 4) {
      roundKeys[(word >> 2) * 4 + word & 3] = key[offset] & 0xff | (key[offset + 1] & 0xff) << 8
          | (key[offset + 2] & 0xff) << 16 | key[offset + 3] << 24;
      word++;
    }
    int total = rounds + 1 << 2;
    for (int i = keyWords; i < total; i++) {
      int temp = roundKeys[(i - 1 >> 2) * 4 + (i - 1 & 3)];
      if (i % keyWords == 0) {
        temp = subWord(sbox, rotateRight(temp, 8)) ^ roundConstants[i / keyWords - 1];
      } else if (keyWords > 6 && i % keyWords == 4) {
        temp = subWord(sbox, temp);
      }
      roundKeys[(i >> 2) * 4 + (i & 3)] = roundKeys[(i - keyWords >> 2) * 4 + (i - keyWords & 3)] ^ temp;
    }

    // Every decrypt call starts from this fixed block, so a given encoded string always yields the
    // same output.
    int[] startBlock = new int[4];
    startBlock[0] = 1242175246;
    startBlock[1] = -455861525;
    startBlock[2] = 1617452794;
    startBlock[3] = -116087684;

    cipherTables = new Object[]{sbox, table0, table1, table2, table3, roundKeys, startBlock};
  }

  static final String decrypt(Object encoded) {
    if (cipherTables == null) {
      initTables();
    }
    int[] startBlock = (int[]) cipherTables[6];
    int s0 = startBlock[0];
    int s1 = startBlock[1];
    int s2 = startBlock[2];
    int s3 = startBlock[3];
    int[] roundKeys = (int[]) cipherTables[5];
    int[] table0 = (int[]) cipherTables[1];
    int[] table1 = (int[]) cipherTables[2];
    int[] table2 = (int[]) cipherTables[3];
    int[] table3 = (int[]) cipherTables[4];
    byte[] sbox = (byte[]) cipherTables[0];
    char[] chars = ((String) encoded).toCharArray();
    int length = chars.length;
    for (int i = 0; i < length; i++) {
      // A new block is made at characters 0, 8, 16 and so on, so a 10-character string uses two
      // blocks.
      if (i % 8 == 0) {
        // Encrypt the current block to get keystream for the next eight characters
        int t0 = s0 ^ roundKeys[0];
        int t1 = s1 ^ roundKeys[1];
        int t2 = s2 ^ roundKeys[2];
        int t3 = s3 ^ roundKeys[3];
        int round;
        // Eight rounds run here, two per pass, using round-key offsets 4 to 32. The ninth round
        // below uses offset 36 and the last uses 40.
        for (round = 4; round < 36; round += 8) {
          // Each output word takes byte 0 of its own column and bytes 1 to 3 of the next three,
          // which folds ShiftRows into the lookups.
          int u0 = table0[t0 & 0xff] ^ table1[t1 >> 8 & 0xff] ^ table2[t2 >> 16 & 0xff] ^ table3[t3 >>> 24]
              ^ roundKeys[round];
          int u1 = table0[t1 & 0xff] ^ table1[t2 >> 8 & 0xff] ^ table2[t3 >> 16 & 0xff] ^ table3[t0 >>> 24]
              ^ roundKeys[round + 1];
          int u2 = table0[t2 & 0xff] ^ table1[t3 >> 8 & 0xff] ^ table2[t0 >> 16 & 0xff] ^ table3[t1 >>> 24]
              ^ roundKeys[round + 2];
          int u3 = table0[t3 & 0xff] ^ table1[t0 >> 8 & 0xff] ^ table2[t1 >> 16 & 0xff] ^ table3[t2 >>> 24]
              ^ roundKeys[round + 3];
          int next = round + 4;
          t0 = table0[u0 & 0xff] ^ table1[u1 >> 8 & 0xff] ^ table2[u2 >> 16 & 0xff] ^ table3[u3 >>> 24]
              ^ roundKeys[next];
          t1 = table0[u1 & 0xff] ^ table1[u2 >> 8 & 0xff] ^ table2[u3 >> 16 & 0xff] ^ table3[u0 >>> 24]
              ^ roundKeys[next + 1];
          t2 = table0[u2 & 0xff] ^ table1[u3 >> 8 & 0xff] ^ table2[u0 >> 16 & 0xff] ^ table3[u1 >>> 24]
              ^ roundKeys[next + 2];
          t3 = table0[u3 & 0xff] ^ table1[u0 >> 8 & 0xff] ^ table2[u1 >> 16 & 0xff] ^ table3[u2 >>> 24]
              ^ roundKeys[next + 3];
        }
        int u0 = table0[t0 & 0xff] ^ table1[t1 >> 8 & 0xff] ^ table2[t2 >> 16 & 0xff] ^ table3[t3 >>> 24]
            ^ roundKeys[round];
        int u1 = table0[t1 & 0xff] ^ table1[t2 >> 8 & 0xff] ^ table2[t3 >> 16 & 0xff] ^ table3[t0 >>> 24]
            ^ roundKeys[round + 1];
        int u2 = table0[t2 & 0xff] ^ table1[t3 >> 8 & 0xff] ^ table2[t0 >> 16 & 0xff] ^ table3[t1 >>> 24]
            ^ roundKeys[round + 2];
        int u3 = table0[t3 & 0xff] ^ table1[t0 >> 8 & 0xff] ^ table2[t1 >> 16 & 0xff] ^ table3[t2 >>> 24]
            ^ roundKeys[round + 3];
        // Final round without MixColumns
        int last = round + 4;
        s0 = sbox[u0 & 0xff] & 0xff ^ (sbox[u1 >> 8 & 0xff] & 0xff) << 8
            ^ (sbox[u2 >> 16 & 0xff] & 0xff) << 16 ^ sbox[u3 >>> 24] << 24 ^ roundKeys[last + 0];
        s1 = sbox[u1 & 0xff] & 0xff ^ (sbox[u2 >> 8 & 0xff] & 0xff) << 8
            ^ (sbox[u3 >> 16 & 0xff] & 0xff) << 16 ^ sbox[u0 >>> 24] << 24 ^ roundKeys[last + 1];
        s2 = sbox[u2 & 0xff] & 0xff ^ (sbox[u3 >> 8 & 0xff] & 0xff) << 8
            ^ (sbox[u0 >> 16 & 0xff] & 0xff) << 16 ^ sbox[u1 >>> 24] << 24 ^ roundKeys[last + 2];
        s3 = sbox[u3 & 0xff] & 0xff ^ (sbox[u0 >> 8 & 0xff] & 0xff) << 8
            ^ (sbox[u1 >> 16 & 0xff] & 0xff) << 16 ^ sbox[u2 >>> 24] << 24 ^ roundKeys[last + 3];
      }
      // Word k of the block covers characters 2k and 2k+1: its high 16 bits mask the even one and
      // its low 16 bits the odd one, with the char cast keeping 16 bits.
      switch (i % 8) {
        case 0:
          chars[i] = (char) (s0 >> 16 ^ chars[i]);
          break;
        case 1:
          chars[i] = (char) (s0 ^ chars[i]);
          break;
        case 2:
          chars[i] = (char) (s1 >> 16 ^ chars[i]);
          break;
        case 3:
          chars[i] = (char) (s1 ^ chars[i]);
          break;
        case 4:
          chars[i] = (char) (s2 >> 16 ^ chars[i]);
          break;
        case 5:
          chars[i] = (char) (s2 ^ chars[i]);
          break;
        case 6:
          chars[i] = (char) (s3 >> 16 ^ chars[i]);
          break;
        case 7:
          chars[i] = (char) (s3 ^ chars[i]);
          break;
        default:
          break;
      }
    }
    return new String(chars);
  }
}
