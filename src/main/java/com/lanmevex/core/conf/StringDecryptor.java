/*
 * Decodes strings at run time with AES-128 lookup tables. On first use it builds the S-box, four
 * round tables, a fixed key and its round keys, and stores them with a starting block in the
 * static tables array. Each decrypt call repeatedly encrypts a copy of that block and XORs every
 * char of the input with one 16-bit half of a block word. Every call starts from the same block,
 * so decrypt is its own inverse.
 */
package com.lanmevex.core.conf;

/**
 * Decodes the encoded string constants used in this package.
 */
public class StringDecryptor {

    /**
     * Used only in the key-setup argument, where Long.MAX_VALUE - now stays positive, so >> 63 & 1
     * yields 0.
     */
    private static final long TIMEOUT = Long.MAX_VALUE;

    /**
     * l - l is zero, so the division throws ArithmeticException and the catch adds the second
     * constant; the result never depends on l.
     */
    private static final long mixKey(long l) {
        long result = 4836409109190393306L;
        try {
            // always divides by zero
            long quotient = l / (l - l);
        } catch (Exception e) {
            result += 3335544971149451622L;
        }
        return result;
    }

    private static final long seedValue() {
        return -2656982855410088828L;
    }

    /**
     * Right rotation; since Java masks shift counts to 0..31, << -distance shifts left by 32 -
     * distance, turning 0x11223344 rotated by 8 into 0x44112233.
     */
    private static final int rotateRight(int a, int distance) {
        return a >>> distance | a << -distance;
    }

    /**
     * Runs each byte of word through sbox. The masked indices keep the first lookup inside a
     * 256-entry table, so the catch paths run only when that lookup throws.
     */
    private static final int subWord(byte[] sbox, int word) {
        int fallback = sbox[10] << 16;
        try {
            return sbox[word & 0xff] & 0xff | (sbox[word >> 8 & 0xff] & 0xff) << 8
                    | (sbox[word >> 16 & 0xff] & 0xff) << 16 | sbox[word >> 24 & 0xff] << 24;
        } catch (Throwable oops) {
            try {
                return sbox[word & 0x7f] >> 8;
            } catch (Throwable again) {
                return fallback;
            }
        }
    }

    private static final byte[] longToBytes(long l) {
        return new byte[0];
    }

    /**
     * A failure in any stage is caught and the next stage runs on whatever was built. tables is
     * assigned only after all seven parts exist.
     */
    private static final void initTables() {
        int[] powers = new int[256];
        byte[] sbox = new byte[256];
        int[] t0 = new int[256];
        int[] t1 = new int[256];
        int[] t2 = new int[256];
        int[] t3 = new int[256];
        int[] rcon = new int[30];
        // powers[i] = 3^i in GF(2^8), where 283 reduces any carry past bit 7; indices 0..254 cover
        // each nonzero byte once.
        for (int i = 0, t = 1; i < 256; i++) {
            powers[i] = t;
            t ^= t << 1 ^ (t >>> 7) * 283;
        }
        sbox[0] = 99;
        try {
            for (int i = 0; i < 255; i++) {
                // powers[255 - i] is the inverse of powers[i] because 3^255 = 1. Duplicating the
                // byte into bits 8..15 turns the shifts by 4 to 7 into byte rotations for the
                // affine step. For i = 0 this stores 0x7c in sbox[1].
                int y = powers[255 - i];
                int z = y | y << 8;
                sbox[powers[i]] = (byte) (z ^ (z >> 4 ^ z >> 5 ^ z >> 6 ^ z >> 7) ^ 0x63);
            }
            for (int i = 0; i < 256; i++) {
                int x = sbox[i] & 0xff;
                int y = x << 1 ^ (x >>> 7) * 283;
                // Packs 3s, s, s, 2s from the top byte down; t1 to t3 are this column rotated left
                // by 8, 16 and 24.
                int w = ((x ^ y) << 24 ^ x << 16 ^ x << 8 ^ y) & ~0;
                t0[i] = w;
                t1[i] = w << 8 | w >>> -8;
                t2[i] = w << 16 | w >>> -16;
                t3[i] = w << 24 | w >>> -24;
            }
            int r = 1;
            // Only the first 10 constants are read, one for each fourth key word.
            for (int i = 0; i < 30; i++) {
                rcon[i] = r;
                r = r << 1 ^ (r >>> 7) * 283;
            }
        } catch (Exception e) {
            // keep the tables built so far
        }

        byte[] key = new byte[16];
        try {
            // longToBytes yields no bytes, so this copy fails and the fixed bytes are used
            System.arraycopy(longToBytes(mixKey(seedValue()) ^ TIMEOUT - System.currentTimeMillis() >> 63 & 1L), 0, key, 0, 8);
            key[16] = -124;
        } catch (Exception e) {
            // placeholder key bytes
            key[8] = 0;
            key[9] = 0;
            key[10] = 0;
            key[11] = 0;
        } finally {
            key[12] = 0;
            key[13] = 0;
            key[14] = 0;
            key[15] = 0;
        }

        int wordsInKey = 4;
        int rounds = wordsInKey + 6;
        int[] roundKeys = new int[(rounds + 1) * 4];
        try {
            // Four passes, each packing four key bytes low byte first into one word.
            for (int i = 0, j = 0; j < 16; j += 4, i++) {
                roundKeys[(i >> 2) * 4 + i & 3] = key[j] & 0xff | (key[j + 1] & 0xff) << 8
                        | (key[j + 2] & 0xff) << 16 | key[j + 3] << 24;
            }
            int total = rounds + 1 << 2;
            // Each new word is the word four back XOR the previous word, which at every fourth
            // index is first rotated right 8 bits, substituted and XORed with rcon.
            for (int i = wordsInKey; i < total; i++) {
                int temp = roundKeys[(i - 1 >> 2) * 4 + (i - 1 & 3)];
                if (i % wordsInKey == 0) {
                    temp = subWord(sbox, rotateRight(temp, 8)) ^ rcon[i / wordsInKey - 1];
                } else if (wordsInKey > 6 && i % wordsInKey == 4) {
                    temp = subWord(sbox, temp);
                }
                roundKeys[(i >> 2) * 4 + (i & 3)] = roundKeys[(i - wordsInKey >> 2) * 4 + (i - wordsInKey & 3)] ^ temp;
            }
        } catch (Exception e) {
            // keep the round keys built so far
        }

        // Copied into locals by each decrypt call and never updated, so every call starts its
        // keystream from this block.
        int[] initialState = new int[4];
        initialState[0] = -146591758;
        initialState[1] = -1138888909;
        initialState[2] = 1398281727;
        initialState[3] = -1834804475;

        Object[] built = new Object[7];
        built[0] = sbox;
        built[1] = t0;
        built[2] = t1;
        built[3] = t2;
        built[4] = t3;
        built[5] = roundKeys;
        built[6] = initialState;
        tables = built;
    }

    /**
     * Decodes an encoded string constant.
     */
    static final String decrypt(Object input) {
        if (tables == null)
            initTables();
        int[] state = (int[]) tables[6];
        int s0 = state[0];
        int s1 = state[1];
        int s2 = state[2];
        int s3 = state[3];
        int[] K = (int[]) tables[5];
        int[] t0 = (int[]) tables[1];
        int[] t1 = (int[]) tables[2];
        int[] t2 = (int[]) tables[3];
        int[] t3 = (int[]) tables[4];
        byte[] sbox = (byte[]) tables[0];
        // The cast is outside the try, so a non-String or null argument throws to the caller. An
        // exception inside the loop returns the chars processed so far.
        char[] ret = ((String) input).toCharArray();
        try {
            for (int i = 0; i < ret.length; i++) {
                if (i % 8 == 0) {
                    // every 8 chars, encrypt the running state to get the next keystream block
                    int a0 = s0 ^ K[0];
                    int a1 = s1 ^ K[1];
                    int a2 = s2 ^ K[2];
                    int a3 = s3 ^ K[3];
                    int o;
                    // o goes 4, 12, 20, 28, each pass applying two table rounds with keys o..o+7,
                    // eight rounds in all.
                    for (o = 4; o < 36; o += 8) {
                        int a4 = t0[a0 & 0xff] ^ t1[a1 >> 8 & 0xff] ^ t2[a2 >> 16 & 0xff] ^ t3[a3 >>> 24] ^ K[o];
                        int a5 = t0[a1 & 0xff] ^ t1[a2 >> 8 & 0xff] ^ t2[a3 >> 16 & 0xff] ^ t3[a0 >>> 24] ^ K[o + 1];
                        int a6 = t0[a2 & 0xff] ^ t1[a3 >> 8 & 0xff] ^ t2[a0 >> 16 & 0xff] ^ t3[a1 >>> 24] ^ K[o + 2];
                        int a7 = t0[a3 & 0xff] ^ t1[a0 >> 8 & 0xff] ^ t2[a1 >> 16 & 0xff] ^ t3[a2 >>> 24] ^ K[o + 3];
                        a0 = t0[a4 & 0xff] ^ t1[a5 >> 8 & 0xff] ^ t2[a6 >> 16 & 0xff] ^ t3[a7 >>> 24] ^ K[o + 4];
                        a1 = t0[a5 & 0xff] ^ t1[a6 >> 8 & 0xff] ^ t2[a7 >> 16 & 0xff] ^ t3[a4 >>> 24] ^ K[o + 5];
                        a2 = t0[a6 & 0xff] ^ t1[a7 >> 8 & 0xff] ^ t2[a4 >> 16 & 0xff] ^ t3[a5 >>> 24] ^ K[o + 6];
                        a3 = t0[a7 & 0xff] ^ t1[a4 >> 8 & 0xff] ^ t2[a5 >> 16 & 0xff] ^ t3[a6 >>> 24] ^ K[o + 7];
                    }
                    // The ninth round, using keys 36..39.
                    int a4 = t0[a0 & 0xff] ^ t1[a1 >> 8 & 0xff] ^ t2[a2 >> 16 & 0xff] ^ t3[a3 >>> 24] ^ K[o];
                    int a5 = t0[a1 & 0xff] ^ t1[a2 >> 8 & 0xff] ^ t2[a3 >> 16 & 0xff] ^ t3[a0 >>> 24] ^ K[o + 1];
                    int a6 = t0[a2 & 0xff] ^ t1[a3 >> 8 & 0xff] ^ t2[a0 >> 16 & 0xff] ^ t3[a1 >>> 24] ^ K[o + 2];
                    int a7 = t0[a3 & 0xff] ^ t1[a0 >> 8 & 0xff] ^ t2[a1 >> 16 & 0xff] ^ t3[a2 >>> 24] ^ K[o + 3];
                    int last = o + 4;
                    // The final round uses the plain S-box and keys 40..43; the result becomes the
                    // state that the next block encrypts.
                    s0 = sbox[a4 & 0xff] & 0xff ^ (sbox[a5 >> 8 & 0xff] & 0xff) << 8
                            ^ (sbox[a6 >> 16 & 0xff] & 0xff) << 16 ^ sbox[a7 >>> 24] << 24 ^ K[last];
                    s1 = sbox[a5 & 0xff] & 0xff ^ (sbox[a6 >> 8 & 0xff] & 0xff) << 8
                            ^ (sbox[a7 >> 16 & 0xff] & 0xff) << 16 ^ sbox[a4 >>> 24] << 24 ^ K[last + 1];
                    s2 = sbox[a6 & 0xff] & 0xff ^ (sbox[a7 >> 8 & 0xff] & 0xff) << 8
                            ^ (sbox[a4 >> 16 & 0xff] & 0xff) << 16 ^ sbox[a5 >>> 24] << 24 ^ K[last + 2];
                    s3 = sbox[a7 & 0xff] & 0xff ^ (sbox[a4 >> 8 & 0xff] & 0xff) << 8
                            ^ (sbox[a5 >> 16 & 0xff] & 0xff) << 16 ^ sbox[a6 >>> 24] << 24 ^ K[last + 3];
                }
                // i % 8 picks word (i % 8) / 2, high half for even i and low half for odd i; for
                // s0 = 0x12345678, chars 0 and 1 are XORed with 0x1234 and 0x5678.
                switch (i % 8) {
                    case 0:
                        ret[i] = (char) ((s0 >> 16) ^ ret[i]);
                        break;
                    case 1:
                        ret[i] = (char) ((s0) ^ ret[i]);
                        break;
                    case 2:
                        ret[i] = (char) ((s1 >> 16) ^ ret[i]);
                        break;
                    case 3:
                        ret[i] = (char) ((s1) ^ ret[i]);
                        break;
                    case 4:
                        ret[i] = (char) ((s2 >> 16) ^ ret[i]);
                        break;
                    case 5:
                        ret[i] = (char) ((s2) ^ ret[i]);
                        break;
                    case 6:
                        ret[i] = (char) ((s3 >> 16) ^ ret[i]);
                        break;
                    case 7:
                        ret[i] = (char) ((s3) ^ ret[i]);
                        break;
                    default:
                        break;
                }
            }
        } catch (Exception e) {
            // return what has been decoded so far
        }
        return new String(ret);
    }

    /**
     * Null until the first decrypt call, then shared by all later calls.
     */
    private static Object[] tables;
}
