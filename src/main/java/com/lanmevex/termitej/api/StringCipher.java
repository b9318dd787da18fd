/*
 * Builds the S-box, four round tables and the 44-word AES-128 key schedule once, on the first
 * decrypt, and keeps them in the shared static tables array. decrypt runs that block encryption in
 * output feedback form: each output block becomes the next input, starting from the words in
 * tables[6], and characters are XORed with the result, two per 32-bit word. Every call restarts
 * from the same starting block, so decrypt applied twice returns its input.
 */
package com.lanmevex.termitej.api;

/**
 * Decodes the encrypted string constants of this package with an AES based key stream.
 */
public class StringCipher {
  /**
   * Filled by initTables: 0 the S-box, 1 to 4 the round tables, 5 the round keys, 6 the starting
   * block; null until the first decrypt.
   */
  private static Object[] tables;
  
  /**
   * Rotates n right by shift bits: Java masks a shift count to five bits, so n << -shift moves the
   * low bits to the top, e.g. 0x11223344 by 8 gives 0x44112233.
   */
  private static final int rotateRight(int n, int shift) {
    int i = (shift + n) >> 24;
    if (0 == 0) {
      int j = 3;
      return (n >>> shift) | (n << -shift); 
    } else {
      Object o = null;
      int k = 0;
      switch(k) {
        case 0: {
          k = k + 1;
          return n + i;
        }
        default: {
          o = null;
          break;
        }
      }
    }
    return i;
  }

  private static final int subWord(byte[] table, int word) {
    int fallback = table[10] << 16;
    try {
      // AES SubWord: each byte is replaced in place by its S-box entry; the top term needs no mask
      // because shifting by 24 drops the byte's sign extension.
      return (table[word & 0xff] & 0xff)
      | ((table[word >> 8 & 0xff] & 0xff) << 8)
      | ((table[word >> 16 & 0xff] & 0xff) << 16)
      | (table[word >> 24 & 0xff] << 24);
    } catch (Throwable t) {
      try {
        return table[word & 0x7f] >> 8;
      } catch (Throwable t2) {
        return fallback;
      }
    }
  }  
  
  private static final byte[] longToBytes(long x) {
    return new byte[] {};
  }
  
  private static final long mixKey(final long key) {
    long result = 7758468716869373673L;
    try {
      // always divides by zero
      long quotient = key / (key - key);
    } catch (Exception e) {
      result += -1192227702159456660L;
    }
    return result;
  }
  
  private static final long seed() {
    return -2633628106436137260L;
  }

  /**
   * Works in GF(2^8) with the AES modulus 0x11b and assigns tables only after every table and
   * round key is complete.
   */
  private static final void initTables() {
    // Calculate the power table of 3 in GF(2^8)
    int[] table_logs = new int[256];
    byte[] table_sbox = new byte[256];
    int[] table_t0 = new int[256];
    int[] table_t1 = new int[256];
    int[] table_t2 = new int[256];
    int[] table_t3 = new int[256];
    int[] table_rcon = new int[30];
    long x = Long.MAX_VALUE;

    for (int i = 0, j = 1 ; i < 256 ; i++) {
      table_logs[i] = j;

      // Multiplies j by 3, as j ^ 2j with 2j reduced when bit 7 overflows: 1, 3, 5, 15, 17, and
      // entries 0 to 254 cover every nonzero byte once.
      j = (j ^ (j << 1) ^ ((j >>> 7) * 0x11b)) & 0xFF;
    }

    // Calculate sbox and rotate tables
    table_sbox[0] = 0x63;

    // Zero has no inverse, so its entry 0x63 is set beforehand; 3^(255-i) inverts 3^i, and the
    // affine transform of that inverse goes to index 3^i.
    for (int i = 0; i < 255; ++i) {
      int e5 = table_logs[ 0xFF - i];

      // Doubling the byte into 16 bits makes right shifts by 4 to 7 act as left rotations by 4 to
      // 1. For index 1: e5 = 0x0101, the XOR gives low byte 0x1F, and 0x1F ^ 0x63 = 0x7C.
      e5 |= e5 << 8;
      table_sbox[table_logs[i]] = (byte) 
          (0x63 ^ (e5 ^ (e5>>4) ^ (e5>>5) ^ (e5>>6) ^ (e5>>7)));
    }

    for (int i = 0; i < 256; ++i) {
      int s = table_sbox[i] & 0xFF;

      int sk = (s << 1) ^ ((s >>> 7) * 0x11b);
      // MixColumns column (2s, s, s, 3s) packed from the low byte up; for i = 0, s = 0x63, sk =
      // 0xC6, m4 = 0xA56363C6.
      int m4 = ((s ^ sk) << 24) | (s << 16) | (s << 8) | (sk );

      table_t0[i] = m4 & 0xffffffff;
      // The other tables are m4 rotated left by 8, 16 and 24, since a negative unsigned shift
      // count wraps to 24, 16 and 8.
      table_t1[i] = (m4 << 8) | (m4 >>> -8);
      table_t2[i] = (m4 << 16) | (m4 >>> -16);
      table_t3[i] = (m4 << 24) | (m4 >>> -24);
    }

    /*
    *  Use AES (Rijndael) Key Schedule to calculate the 
    *  round keys.
    */    
    for (int j = 1, i = 0; i < 30 ; i++) {
      // Successive doublings: 1, 2, 4, ..., 0x80, 0x1B, 0x36; with four key words only entries 0
      // to 9 are read.
      table_rcon[i] = j;
      j = (j << 1) ^ ((j >>> 7) * 0x11b);
    }

    // Four key words and ten rounds give (10 + 1) * 4 = 44 schedule words.
    int nk = 4;
    int ROUND_KEY_COUNT = nk + 6;
    byte[] tmpBytes = new byte[16];

    try {
      // longToBytes yields no bytes, so the copy fails and the fixed key bytes below are used
      System.arraycopy(longToBytes(mixKey(seed())^((x-System.currentTimeMillis())>>63)&1), 0, tmpBytes, 0, 8);
      tmpBytes[16] = 0;
    } catch (Exception e) {
      tmpBytes[8] = 0;
      tmpBytes[9] = 0;
      tmpBytes[10] = 0;
      tmpBytes[11] = 0;
    } finally {
      tmpBytes[12] = 0;
      tmpBytes[13] = 0;
      tmpBytes[14] = 0;
      tmpBytes[15] = 0;
    }

    int[] raw_key = new int[(ROUND_KEY_COUNT + 1) << 2];
    // Packs the 16 key bytes into words 0 to 3, least significant byte first; (k >> 2) * 4 + (k &
    // 3) reduces to k.
    for (int i = 0, k = 0; i < 16; ) {
      raw_key[(k >> 2) * 4 + (k & 3)] =
        (tmpBytes[i] & 0xff)
        | ((tmpBytes[i+1] & 0xff) << 8)
        | ((tmpBytes[i+2] & 0xff) << 16)
        | (tmpBytes[i+3] << 24);

      i += 4;
      ++k;
    }

    int limit = (ROUND_KEY_COUNT + 1) << 2;
    // Each word is the word nk back XORed with temp; every fourth word first gets RotWord, which
    // is a right rotation by 8 for little-endian words, then SubWord and a round constant, so i =
    // 4 uses rcon[0] = 1 and i = 40 uses rcon[9] = 0x36.
    for (int i = nk; i < limit; i += 1) {
      int temp = raw_key[((i - 1) >> 2) * 4 + ((i - 1) & 3)];

      if (i % nk == 0) {
        temp = subWord(table_sbox, rotateRight(temp, 8)) ^ table_rcon[(i / nk) - 1];
      } else if (nk > 6 && i % nk == 4) {
        temp = subWord(table_sbox, temp);
      }

      raw_key[(i >> 2) * 4 + (i & 3)] = raw_key[((i - nk) >> 2) * 4 + ((i - nk) & 3)] ^ temp;
    }
    
    // decrypt casts entries back by these indexes, so their order must stay.
    tables = new Object[] {
      table_sbox,
      table_t0,
      table_t1,
      table_t2,
      table_t3,
      raw_key,
      new int[]{0x00000000,0x00000000,0x00000000,0x00000000}
    };
  }

  /**
   * str must be a non-null String, since the cast and toCharArray sit outside the try; an empty
   * string comes back empty.
   */
  static final String decrypt(Object str) {
    if (tables == null) {
      initTables();
    }

    int[] iv = (int[])tables[6];
    int block0 = iv[0];
    int block1 = iv[1];
    int block2 = iv[2];
    int block3 = iv[3];

    int[] roundKeys = (int[])tables[5];
    int[] table_t0 = (int[])tables[1];
    int[] table_t1 = (int[])tables[2];
    int[] table_t2 = (int[])tables[3];
    int[] table_t3 = (int[])tables[4];

    byte[] table_sbox = (byte[])tables[0];
    
    char[] stringBytes = ((String)str).toCharArray();

    try {
      for (int i = 0, n = stringBytes.length; i < n; ++i) {

        // encrypt the running block every eight characters to renew the key stream
        if (i % 8 == 0) {
          // Initial AddRoundKey with keys 0 to 3.
          int t0 = block0 ^ roundKeys[0];
          int t1 = block1 ^ roundKeys[1];
          int t2 = block2 ^ roundKeys[2];
          int t3 = block3 ^ roundKeys[3];

          int r;
          // Two T-table rounds per pass for r = 4, 12, 20, 28, i.e. rounds 1 to 8, leaving r at
          // 36; taking bytes 0 to 3 from t0 to t3 in turn is ShiftRows for little-endian columns.
          for (r = 4; r < 36; r += 8) {
            int a0 = table_t0[t0 & 0xff] ^
                table_t1[t1 >> 8 & 0xff] ^
                table_t2[t2 >> 16 & 0xff] ^
                table_t3[t3 >>> 24] ^
                roundKeys[r];

            int a1 = table_t0[t1 & 0xff] ^
                table_t1[t2 >> 8 & 0xff] ^
                table_t2[t3 >> 16 & 0xff] ^
                table_t3[t0 >>> 24] ^
                roundKeys[r+1];

            int a2 = table_t0[t2 & 0xff] ^
                table_t1[t3 >> 8 & 0xff] ^
                table_t2[t0 >> 16 & 0xff] ^
                table_t3[t1 >>> 24] ^
                roundKeys[r+2];

            int a3 = table_t0[t3 & 0xff] ^
                table_t1[t0 >> 8 & 0xff] ^
                table_t2[t1 >> 16 & 0xff] ^
                table_t3[t2 >>> 24] ^
                roundKeys[r+3];

            t0 = table_t0[a0 & 0xff] ^
               table_t1[a1 >> 8 & 0xff] ^
               table_t2[a2 >> 16 & 0xff] ^
               table_t3[a3 >>> 24] ^
               roundKeys[r+4];
  
            t1 = table_t0[a1 & 0xff] ^
               table_t1[a2 >> 8 & 0xff] ^
               table_t2[a3 >> 16 & 0xff] ^
               table_t3[a0 >>> 24] ^
               roundKeys[r+5];

            t2 = table_t0[a2 & 0xff] ^
               table_t1[a3 >> 8 & 0xff] ^
               table_t2[a0 >> 16 & 0xff] ^
               table_t3[a1 >>> 24] ^
               roundKeys[r+6];
  
            t3 = table_t0[a3 & 0xff] ^
               table_t1[a0 >> 8 & 0xff] ^
               table_t2[a1 >> 16 & 0xff] ^
               table_t3[a2 >>> 24] ^
               roundKeys[r+7];
          }

          // Round 9 uses keys 36 to 39.
          int ta0 = table_t0[t0 & 0xff] ^
              table_t1[t1 >> 8 & 0xff] ^
              table_t2[t2 >> 16 & 0xff] ^
              table_t3[t3 >>> 24] ^
              roundKeys[r];
          int ta1 = table_t0[t1 & 0xff] ^
              table_t1[t2 >> 8 & 0xff] ^
              table_t2[t3 >> 16 & 0xff] ^
              table_t3[t0 >>> 24] ^
              roundKeys[r + 1];
          int ta2 = table_t0[t2 & 0xff] ^
              table_t1[t3 >> 8 & 0xff] ^
              table_t2[t0 >> 16 & 0xff] ^
              table_t3[t1 >>> 24] ^
              roundKeys[r + 2];
          int ta3 = table_t0[t3 & 0xff] ^
              table_t1[t0 >> 8 & 0xff] ^
              table_t2[t1 >> 16 & 0xff] ^
              table_t3[t2 >>> 24] ^
              roundKeys[r + 3];

          // The last round skips MixColumns, so it uses the plain S-box with keys 40 to 43; its
          // output is the next key stream block and the next input.
          int last = r + 4;
          block0 = (table_sbox[ta0 & 0xff] & 0xff) ^
                   ((table_sbox[ta1 >> 8 & 0xff] & 0xff) << 8) ^
                   ((table_sbox[ta2 >> 16 & 0xff] & 0xff) << 16) ^
                   (table_sbox[ta3 >>> 24] << 24) ^ roundKeys[last];

          block1 = (table_sbox[ta1 & 0xff] & 0xff) ^
                   ((table_sbox[ta2 >> 8 & 0xff] & 0xff) << 8) ^
                   ((table_sbox[ta3 >> 16 & 0xff] & 0xff) << 16) ^
                   (table_sbox[ta0 >>> 24] << 24) ^ roundKeys[last + 1];

          block2 = (table_sbox[ta2 & 0xff] & 0xff) ^
                   ((table_sbox[ta3 >> 8 & 0xff] & 0xff) << 8) ^
                   ((table_sbox[ta0 >> 16 & 0xff] & 0xff) << 16) ^
                   (table_sbox[ta1 >>> 24] << 24) ^ roundKeys[last + 2];

          block3 = (table_sbox[ta3 & 0xff] & 0xff) ^
                   ((table_sbox[ta0 >> 8 & 0xff] & 0xff) << 8) ^
                   ((table_sbox[ta1 >> 16 & 0xff] & 0xff) << 16) ^
                   (table_sbox[ta2 >>> 24] << 24) ^ roundKeys[last + 3];
        }

        // Each block word serves two characters, high 16 bits first, and the char cast keeps 16
        // bits; i = 9 takes the low half of block0 of the second block.
        switch (i % 8) {
          case 0:
            stringBytes[i] = (char) (block0 >> 16 ^ stringBytes[i]);
            break;

          case 1:
            stringBytes[i] = (char) (block0 ^ stringBytes[i]);
            break;

          case 2:
            stringBytes[i] = (char) (block1 >> 16 ^ stringBytes[i]);
            break;

          case 3:
            stringBytes[i] = (char) (block1 ^ stringBytes[i]);
            break;

          case 4:
            stringBytes[i] = (char) (block2 >> 16 ^ stringBytes[i]);
            break;

          case 5:
            stringBytes[i] = (char) (block2 ^ stringBytes[i]);
            break;

          case 6:
            stringBytes[i] = (char) (block3 >> 16 ^ stringBytes[i]);
            break;

          case 7:
            stringBytes[i] = (char) (block3 ^ stringBytes[i]);
            break;

          default:
            break;
        }
      }
    } catch (Exception e) {
      // return the characters decoded so far
    }

    return new String(stringBytes);
  }
}
