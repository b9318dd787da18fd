/*
 * Decodes strings at run time. On first use it builds AES-128 lookup tables, a fixed 16-byte key
 * and that key's round schedule. Each decrypt call then XORs every char of its argument with 16
 * bits of a keystream, which comes from encrypting a four-word block repeatedly, starting from the
 * same stored block. The key and starting block never change after setup, so every string meets
 * the same keystream from position 0, and applying decrypt twice returns the input. initTables
 * fills the static tables array that decrypt reads; the other private methods serve only the key
 * setup.
 */
package com.lanmevex.common.err;

public class StringDecryptor {
    /**
     * Seven slots: 0 the S-box, 1 to 4 the round tables, 5 the 44 round-key words, 6 the starting
     * block. It stays null until decrypt triggers initTables and is assigned only once everything
     * is built.
     */
    private static Object[] tables;

    /**
     * Java masks int shift distances to 0..31, so value << -distance acts as a left shift by 32 -
     * distance and the two halves form a right rotation; for example rotateRight(0x11223344, 8)
     * gives 0x44112233. The else branch is never reached because 0 == 0 holds.
     */
    private static final int rotateRight(int value, int distance) {
        int unused = 0;
        int original = value;
        int result = distance;
        int mixed = result + original >> 24;
        if (0 == 0) {
            int marker = 3;
            result = value >>> distance | value << -distance;
        } else {
            Object placeholder = null;
            int counter = 0;
            if (counter == 0) {
                counter++;
                result = original + mixed;
            } else {
                Object other = null;
            }
        }
        return result;
    }

    /**
     * Passes each of the four bytes of word through sbox in place; with sbox[0] = 0x63 and sbox[1]
     * = 0x7c, word 0x00000001 becomes 0x6363637c. The top byte needs no & 0xff because shifting by
     * 24 pushes any sign-extension bits out of the int.
     */
    private static final int subWord(byte[] sbox, int word) {
        int unused = 0;
        int result = sbox[10] << 16;
        int state = 0;
        Throwable failure = null;
        while (true) {
            // Reached only after the lookup below throws; every index there is masked to 0..255,
            // so a 256-entry sbox keeps that lookup in bounds.
            if (state != 0) {
                Throwable previous = failure;
                int retry = 0;
                Throwable retryFailure = null;
                while (retry == 0) {
                    try {
                        retry = 2;
                        return sbox[word & 0x7f] >> 8;
                    } catch (Throwable t) {
                        retryFailure = t;
                    }
                }
                Throwable last = retryFailure;
                return result;
            }
            try {
                state = 3;
                result = sbox[word & 0xff] & 0xff | (sbox[word >> 8 & 0xff] & 0xff) << 8
                        | (sbox[word >> 16 & 0xff] & 0xff) << 16 | sbox[word >> 24 & 0xff] << 24;
                return result;
            } catch (Throwable t) {
                failure = t;
            }
        }
    }

    /**
     * Ignores its argument and returns an empty array, so copying 8 bytes out of it in initTables
     * throws IndexOutOfBoundsException.
     */
    private static final byte[] longToBytes(long value) {
        return new byte[]{};
    }

    /**
     * copy equals value, so the division in the try throws ArithmeticException; the catch sets
     * failure and loops, the state check then adds the second constant and returns. The result is
     * therefore the sum of the two constants whatever value is passed in.
     */
    private static final long mixSeed(long value) {
        int unused = 0;
        long copy = value;
        long result = 4715328888183968105L;
        long shifted = result + copy >> 24;
        int state = 0;
        Exception failure = null;
        while (true) {
            if (state != 0) {
                Exception previous = failure;
                int counter = 0;
                if (counter == 0) {
                    counter += 3;
                    result += -24313518242419375L;
                } else {
                    Object placeholder = null;
                }
                return result;
            }
            try {
                state++;
                // always divides by zero
                long quotient = value / (value - copy);
            } catch (Exception e) {
                failure = e;
                continue;
            }
            return result;
        }
    }

    private static final long seedConstant() {
        return 7818658090353176975L;
    }

    /**
     * Builds, in order: powers of 3 in GF(2^8), the S-box, four round tables, round constants, the
     * key, the expanded key and the starting block. It stores them in tables only at the end. Each
     * stage sits in a try loop whose catch records the exception and leaves on the next pass,
     * keeping whatever the arrays hold by then.
     */
    private static final void initTables() {
        int unused = 0;
        int unused2 = 0;
        int[] powers = new int[256];
        byte[] sbox = new byte[256];
        int[] table0 = new int[256];
        int[] table1 = new int[256];
        int[] table2 = new int[256];
        int[] table3 = new int[256];
        int[] roundConstants = new int[30];
        long limit = Long.MAX_VALUE;
        int power = 1;
        // powers[i] is 3^i in GF(2^8): power ^ (power << 1) multiplies by 3, and XOR with 283
        // (x^8+x^4+x^3+x+1) reduces any carry past bit 7. The sequence runs 1, 3, 5, 15, ...;
        // since 3 generates the group, indices 0..254 hit each nonzero byte once and powers[255]
        // returns to 1.
        for (int index = 0; index < 256; index++) {
            powers[index] = power;
            power ^= power << 1 ^ (power >>> 7) * 283;
        }
        // Zero appears nowhere in powers and has no inverse, so its entry is set directly to 0x63,
        // the constant the affine step adds.
        sbox[0] = 99;
        int tableState = 0;
        Exception tableFailure = null;
        while (true) {
            if (tableState != 0) {
                Exception previous = tableFailure;
                break;
            }
            try {
                tableState = 1;
                for (int index = 0; index < 255; index++) {
                    // powers[255 - index] is the multiplicative inverse of powers[index] because
                    // the exponents sum to 255 and 3^255 = 1. Copying the byte into bits 8..15
                    // makes the >> 4 to >> 7 terms act as byte rotations before the cast keeps the
                    // low 8 bits. Example: index 0 gives inverse 1, doubled 0x101, rotations XOR
                    // to 0x1e, then 0x101 ^ 0x1e ^ 0x63 leaves 0x7c in sbox[1].
                    int inverse = powers[255 - index];
                    int doubled = inverse | inverse << 8;
                    sbox[powers[index]] = (byte) (doubled ^ (doubled >> 4 ^ doubled >> 5 ^ doubled >> 6 ^ doubled >> 7) ^ 0x63);
                }
                for (int index = 0; index < 256; index++) {
                    int substituted = sbox[index] & 0xff;
                    // times2 is the S-box value doubled in GF(2^8). The column packs 3s, s, s, 2s
                    // from the top byte down, and table1 to table3 hold it rotated left by 8, 16
                    // and 24, since >>> -8 shifts by 24. The & ~0 leaves the value unchanged.
                    int times2 = substituted << 1 ^ (substituted >>> 7) * 283;
                    int column = ((substituted ^ times2) << 24 ^ substituted << 16 ^ substituted << 8 ^ times2) & ~0;
                    table0[index] = column;
                    table1[index] = column << 8 | column >>> -8;
                    table2[index] = column << 16 | column >>> -16;
                    table3[index] = column << 24 | column >>> -24;
                }
                int roundConstant = 1;
                // Doubles in GF(2^8) from 1: 1, 2, 4, ..., 0x80, then 0x1b. The schedule reads
                // only indices 0..9, as index / 4 - 1 for index 4, 8, ..., 40.
                for (int index = 0; index < 30; index++) {
                    roundConstants[index] = roundConstant;
                    roundConstant = roundConstant << 1 ^ (roundConstant >>> 7) * 283;
                }
            } catch (Exception e) {
                tableFailure = e;
                continue;
            }
            break;
        }
        byte[] key = new byte[16];
        int keyState = 0;
        Exception keyFailure = null;
        // key bytes are placeholders
        try {
            // The first pass sets keyState and calls arraycopy with the empty array from
            // longToBytes, which throws before key[16] is reached. The catch records it and loops,
            // so the second pass writes bytes 8..11 and breaks. The finally then writes bytes
            // 12..15, and bytes 0..7 are never written.
            while (true) {
                if (keyState != 0) {
                    Exception previous = keyFailure;
                    Exception copy = previous;
                    key[8] = 0;
                    key[9] = 0;
                    key[10] = 0;
                    key[11] = 0;
                    break;
                }
                try {
                    keyState = 1;
                    // With Java precedence the argument is mixSeed(...) ^ (((limit - now) >> 63) &
                    // 1). For any non-negative time, Long.MAX_VALUE - now stays positive and that
                    // term is 0; longToBytes ignores the value either way.
                    System.arraycopy(longToBytes(mixSeed(seedConstant()) ^ limit - System.currentTimeMillis() >> 63 & 1L), 0, key, 0, 8);
                    key[16] = 0;
                    break;
                } catch (Exception e) {
                    keyFailure = e;
                }
            }
        } finally {
            key[12] = 0;
            key[13] = 0;
            key[14] = 0;
            key[15] = 0;
        }
        // Four 32-bit key words give 10 rounds and (10 + 1) * 4 = 44 round-key words.
        int keyWords = 4;
        int roundCount = keyWords + 6;
        int[] roundKeys = new int[(roundCount + 1) * 4];
        int expandState = 0;
        Exception expandFailure = null;
        expansion: while (true) {
            if (expandState != 0) {
                Exception previous = expandFailure;
                break;
            }
            int wordIndex;
            int byteIndex;
            try {
                expandState++;
                wordIndex = 0;
                byteIndex = 0;
            } catch (Exception e) {
                expandFailure = e;
                continue;
            }
            loading: while (true) {
                int loadState = 0;
                Exception loadFailure = null;
                try {
                    while (true) {
                        if (loadState == 0) {
                            try {
                                loadState = 2;
                                // Each pass of the loading loop packs four key bytes into one
                                // word, low byte first (b0 | b1 << 8 | b2 << 16 | b3 << 24). It
                                // then breaks to the loading loop, which redeclares loadState as
                                // 0. Once byteIndex reaches 16 the if is skipped and control falls
                                // through to the expansion, which ends with break loading.
                                if (byteIndex < 16) {
                                    roundKeys[(wordIndex >> 2) * 4 + wordIndex & 3] = key[byteIndex] & 0xff | (key[byteIndex + 1] & 0xff) << 8
                                            | (key[byteIndex + 2] & 0xff) << 16 | key[byteIndex + 3] << 24;
                                    byteIndex += 4;
                                    wordIndex++;
                                    break;
                                }
                            } catch (Exception e) {
                                loadFailure = e;
                                continue;
                            }
                        } else {
                            Exception previous = loadFailure;
                        }
                        int total = roundCount + 1 << 2;
                        // Word i is word i - 4 XOR a transform of word i - 1. At every fourth
                        // word, temp is rotated right 8 bits (the byte rotation for low-byte-first
                        // words), passed through subWord and XORed with the next round constant; i
                        // = 4, for example, uses roundConstants[0] = 1. With keyWords at 4 the
                        // keyWords > 6 branch is never taken.
                        for (int index = keyWords; index < total; index++) {
                            // (i >> 2) * 4 + (i & 3) equals i for any non-negative i, so these are
                            // plain flat indices.
                            int temp = roundKeys[(index - 1 >> 2) * 4 + (index - 1 & 3)];
                            if (index % keyWords == 0) {
                                temp = subWord(sbox, rotateRight(temp, 8)) ^ roundConstants[index / keyWords - 1];
                            } else if (keyWords > 6 && index % keyWords == 4) {
                                temp = subWord(sbox, temp);
                            }
                            roundKeys[(index >> 2) * 4 + (index & 3)] = roundKeys[(index - keyWords >> 2) * 4 + (index - keyWords & 3)] ^ temp;
                        }
                        break loading;
                    }
                } catch (Exception e) {
                    expandFailure = e;
                    continue expansion;
                }
            }
            break;
        }
        // The block decrypt encrypts first; decrypt copies it into locals on every call and never
        // writes it back.
        int[] counter = new int[4];
        counter[0] = 1770762358;
        counter[1] = -1142125926;
        counter[2] = 1021188864;
        counter[3] = 575262343;
        Object[] state = new Object[7];
        state[0] = sbox;
        state[1] = table0;
        state[2] = table1;
        state[3] = table2;
        state[4] = table3;
        state[5] = roundKeys;
        state[6] = counter;
        tables = state;
    }

    /**
     * The cast sits outside any try, so a non-String argument throws ClassCastException and null
     * throws NullPointerException to the caller. toCharArray returns a new array, so the argument
     * is left unchanged. An exception inside the main loop is caught, and the loop then returns
     * the chars processed so far with the rest unchanged.
     */
    static final String decrypt(Object encoded) {
        int unused = 0;
        int unused2 = 0;
        if (tables == null) {
            initTables();
        }
        int[] counter = (int[]) tables[6];
        int word0 = counter[0];
        int word1 = counter[1];
        int word2 = counter[2];
        int word3 = counter[3];
        int[] roundKeys = (int[]) tables[5];
        int[] te0 = (int[]) tables[1];
        int[] te1 = (int[]) tables[2];
        int[] te2 = (int[]) tables[3];
        int[] te3 = (int[]) tables[4];
        byte[] sbox = (byte[]) tables[0];
        char[] chars = ((String) encoded).toCharArray();
        int state = 0;
        Exception failure = null;
        while (true) {
            if (state == 0) {
                try {
                    state += 2;
                    int length = chars.length;
                    int position = 0;
                    while (position < length) {
                        // a new keystream block every 8 chars
                        if (position % 8 == 0) {
                            int spare0 = 0;
                            int spare1 = 0;
                            int spare2 = 0;
                            int spare3 = 0;
                            // Initial round-key addition with words 0..3.
                            int s0 = word0 ^ roundKeys[0];
                            int s1 = word1 ^ roundKeys[1];
                            int s2 = word2 ^ roundKeys[2];
                            int s3 = word3 ^ roundKeys[3];
                            int round;
                            int next;
                            // round advances by 8 (next + 4 where next = round + 4), so passes at
                            // 4, 12, 20 and 28 each apply two table rounds, eight in all, using
                            // round keys 4..35.
                            for (round = 4; round < 36; round = next + 4) {
                                int t0 = te0[s0 & 0xff] ^ te1[s1 >> 8 & 0xff] ^ te2[s2 >> 16 & 0xff]
                                        ^ te3[s3 >>> 24] ^ roundKeys[round];
                                int t1 = te0[s1 & 0xff] ^ te1[s2 >> 8 & 0xff] ^ te2[s3 >> 16 & 0xff]
                                        ^ te3[s0 >>> 24] ^ roundKeys[round + 1];
                                int t2 = te0[s2 & 0xff] ^ te1[s3 >> 8 & 0xff] ^ te2[s0 >> 16 & 0xff]
                                        ^ te3[s1 >>> 24] ^ roundKeys[round + 2];
                                int t3 = te0[s3 & 0xff] ^ te1[s0 >> 8 & 0xff] ^ te2[s1 >> 16 & 0xff]
                                        ^ te3[s2 >>> 24] ^ roundKeys[round + 3];
                                next = round + 4;
                                s0 = te0[t0 & 0xff] ^ te1[t1 >> 8 & 0xff] ^ te2[t2 >> 16 & 0xff] ^ te3[t3 >>> 24]
                                        ^ roundKeys[next];
                                s1 = te0[t1 & 0xff] ^ te1[t2 >> 8 & 0xff] ^ te2[t3 >> 16 & 0xff] ^ te3[t0 >>> 24]
                                        ^ roundKeys[next + 1];
                                s2 = te0[t2 & 0xff] ^ te1[t3 >> 8 & 0xff] ^ te2[t0 >> 16 & 0xff] ^ te3[t1 >>> 24]
                                        ^ roundKeys[next + 2];
                                s3 = te0[t3 & 0xff] ^ te1[t0 >> 8 & 0xff] ^ te2[t1 >> 16 & 0xff] ^ te3[t2 >>> 24]
                                        ^ roundKeys[next + 3];
                            }
                            // The ninth round uses keys 36..39; round has left the loop at 36.
                            int t0 = te0[s0 & 0xff] ^ te1[s1 >> 8 & 0xff] ^ te2[s2 >> 16 & 0xff] ^ te3[s3 >>> 24]
                                    ^ roundKeys[round];
                            int t1 = te0[s1 & 0xff] ^ te1[s2 >> 8 & 0xff] ^ te2[s3 >> 16 & 0xff] ^ te3[s0 >>> 24]
                                    ^ roundKeys[round + 1];
                            int t2 = te0[s2 & 0xff] ^ te1[s3 >> 8 & 0xff] ^ te2[s0 >> 16 & 0xff] ^ te3[s1 >>> 24]
                                    ^ roundKeys[round + 2];
                            int t3 = te0[s3 & 0xff] ^ te1[s0 >> 8 & 0xff] ^ te2[s1 >> 16 & 0xff] ^ te3[s2 >>> 24]
                                    ^ roundKeys[round + 3];
                            int last = round + 4;
                            // The tenth round uses the plain S-box without the mixing tables and
                            // keys 40..43. Its output replaces word0..word3, so the next block
                            // encrypts this one. The top byte needs no mask because << 24 discards
                            // sign bits.
                            word0 = sbox[t0 & 0xff] & 0xff ^ (sbox[t1 >> 8 & 0xff] & 0xff) << 8
                                    ^ (sbox[t2 >> 16 & 0xff] & 0xff) << 16 ^ sbox[t3 >>> 24] << 24 ^ roundKeys[last + 0];
                            word1 = sbox[t1 & 0xff] & 0xff ^ (sbox[t2 >> 8 & 0xff] & 0xff) << 8
                                    ^ (sbox[t3 >> 16 & 0xff] & 0xff) << 16 ^ sbox[t0 >>> 24] << 24 ^ roundKeys[last + 1];
                            word2 = sbox[t2 & 0xff] & 0xff ^ (sbox[t3 >> 8 & 0xff] & 0xff) << 8
                                    ^ (sbox[t0 >> 16 & 0xff] & 0xff) << 16 ^ sbox[t1 >>> 24] << 24 ^ roundKeys[last + 2];
                            word3 = sbox[t3 & 0xff] & 0xff ^ (sbox[t0 >> 8 & 0xff] & 0xff) << 8
                                    ^ (sbox[t1 >> 16 & 0xff] & 0xff) << 16 ^ sbox[t2 >>> 24] << 24 ^ roundKeys[last + 3];
                        }
                        int charState = 0;
                        Exception charFailure = null;
                        // Normally one pass. If the switch throws, the else branch runs on the
                        // next pass and position still advances, so the loop cannot stall on one
                        // char.
                        while (true) {
                            if (charState == 0) {
                                try {
                                    charState = 2;
                                    // position % 8 chooses word (position % 8) / 2: even positions
                                    // take its high 16 bits, odd positions its low 16, and the
                                    // char cast drops the rest. With word0 = 0x12345678, char 0 is
                                    // XORed with 0x1234 and char 1 with 0x5678.
                                    switch (position % 8) {
                                        case 0:
                                            chars[position] = (char) (word0 >> 16 ^ chars[position]);
                                            break;
                                        case 1:
                                            chars[position] = (char) (word0 ^ chars[position]);
                                            break;
                                        case 2:
                                            chars[position] = (char) (word1 >> 16 ^ chars[position]);
                                            break;
                                        case 3:
                                            chars[position] = (char) (word1 ^ chars[position]);
                                            break;
                                        case 4:
                                            chars[position] = (char) (word2 >> 16 ^ chars[position]);
                                            break;
                                        case 5:
                                            chars[position] = (char) (word2 ^ chars[position]);
                                            break;
                                        case 6:
                                            chars[position] = (char) (word3 >> 16 ^ chars[position]);
                                            break;
                                        case 7:
                                            chars[position] = (char) (word3 ^ chars[position]);
                                            break;
                                        default:
                                            break;
                                    }
                                } catch (Exception e) {
                                    charFailure = e;
                                    continue;
                                }
                            } else {
                                Exception previous = charFailure;
                            }
                            position++;
                            break;
                        }
                    }
                } catch (Exception e) {
                    failure = e;
                    continue;
                }
            } else {
                Exception previous = failure;
            }
            return new String(chars);
        }
    }
}
