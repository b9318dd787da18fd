/*
 * Decodes strings at run time with AES-128 lookup tables and a fixed 16-byte key. initTables
 * builds the S-box, four round tables, the expanded key and a starting block once, on the first
 * decrypt call. decrypt then encrypts a copy of that block over and over and XORs each 16-bit char
 * with half of one block word. The starting block never changes, so every string uses the same
 * keystream from index 0, and decoding twice restores the input. Most methods wrap their steps in
 * state variables and try/catch loops whose fallback branches run only after an exception.
 */
package com.lanmevex.termitej.common.document.raw;

/**
 * Decodes the encoded string constants used by {@link RawTableData}.
 */
public class StringDecryptor {
    // sbox, four round tables, key schedule and initial counter block
    private static Object[] tables;

    /**
     * Rotates value right by distance. Java masks shift counts to 0..31, so << -distance means <<
     * (32 - distance); rotating 0x11223344 by 8 gives 0x44112233. The condition 0 == 0 always
     * holds, so the else branch never runs.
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
            Object nothing = null;
            int counter = 0;
            if (counter == 0) {
                counter++;
                result = original + mixed;
            } else {
                Object empty = null;
            }
        }
        return result;
    }

    /**
     * Substitutes each of the four bytes of word through sbox. For example 0x00000001 becomes
     * 0x6363637c, since sbox[0] is 0x63 and sbox[1] is 0x7c. The top byte skips & 0xff because <<
     * 24 pushes sign-extension bits out.
     */
    private static final int subWord(byte[] sbox, int word) {
        int unused = 0;
        int result = sbox[10] << 16;
        int state = 0;
        Throwable failure = null;
        while (true) {
            // Reached only once the main lookup has thrown, and every index there is masked to
            // 0..255.
            if (state != 0) {
                Throwable previous = failure;
                int attempt = 0;
                Throwable lastError = null;
                while (attempt == 0) {
                    try {
                        attempt = 2;
                        return sbox[word & 0x7f] >> 8;
                    } catch (Throwable t) {
                        lastError = t;
                    }
                }
                Throwable ignored = lastError;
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
     * Returns an empty array whatever seed is, so the 8-byte arraycopy in initTables throws.
     */
    private static final byte[] keyPrefix(long seed) {
        return new byte[]{};
    }

    /**
     * copy holds seed, so seed - copy is zero and the division in the try throws
     * ArithmeticException. The catch sets failure and loops, and the state branch then adds the
     * second constant and returns. The result is fixed, whatever seed is passed.
     */
    private static final long scrambleSeed(long seed) {
        int unused = 0;
        long copy = seed;
        long result = 4412321448851006660L;
        long mixed = result + copy >> 24;
        int state = 0;
        Exception failure = null;
        while (true) {
            if (state != 0) {
                Exception previous = failure;
                int step = 0;
                if (step == 0) {
                    step += 3;
                    result += -2899868202959378436L;
                } else {
                    Object nothing = null;
                }
                return result;
            }
            try {
                state++;
                long quotient = seed / (seed - copy);
            } catch (Exception e) {
                failure = e;
                continue;
            }
            return result;
        }
    }

    /**
     * Its only use is as the argument to scrambleSeed.
     */
    private static final long baseSeed() {
        return 2327148138916597732L;
    }

    /**
     * Stages run in order: powers of 3, S-box, round tables and constants, key bytes, key
     * schedule, starting block. Each stage's try loop records an exception and exits on the next
     * pass, keeping what was built. tables is assigned only after all seven parts exist.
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
        // power ^ (power << 1) multiplies by 3 in GF(2^8), and XOR with 283 clears any bit 8. The
        // sequence runs 1, 3, 5, 15, ..., covering each nonzero byte once over indices 0..254
        // before powers[255] returns to 1.
        for (int i = 0; i < 256; i++) {
            powers[i] = power;
            power ^= power << 1 ^ (power >>> 7) * 283;
        }
        // Zero has no inverse and never appears in powers, so its entry is set directly to 0x63.
        sbox[0] = 99;
        int tableState = 0;
        Exception tableError = null;
        while (true) {
            if (tableState != 0) {
                Exception previous = tableError;
                break;
            }
            try {
                tableState = 1;
                for (int i = 0; i < 255; i++) {
                    // powers[255 - i] inverts powers[i] since 3^255 = 1. Copying the byte into
                    // bits 8..15 turns the >> 4 to >> 7 terms into byte rotations, and XOR with
                    // 0x63 completes the affine step. For i = 0: 0x101 ^ 0x1e ^ 0x63 keeps 0x7c in
                    // sbox[1] once cast to byte.
                    int inverse = powers[255 - i];
                    int doubled = inverse | inverse << 8;
                    sbox[powers[i]] = (byte) (doubled ^ (doubled >> 4 ^ doubled >> 5 ^ doubled >> 6 ^ doubled >> 7) ^ 0x63);
                }
                for (int i = 0; i < 256; i++) {
                    int entry = sbox[i] & 0xff;
                    // entryTimesTwo doubles the entry in GF(2^8), and the column packs 3s, s, s,
                    // 2s from the top byte down. The & ~0 changes nothing.
                    int entryTimesTwo = entry << 1 ^ (entry >>> 7) * 283;
                    int column = ((entry ^ entryTimesTwo) << 24 ^ entry << 16 ^ entry << 8 ^ entryTimesTwo) & ~0;
                    table0[i] = column;
                    // >>> -8 is >>> 24, so table1 to table3 hold the column rotated left by 8, 16
                    // and 24 bits.
                    table1[i] = column << 8 | column >>> -8;
                    table2[i] = column << 16 | column >>> -16;
                    table3[i] = column << 24 | column >>> -24;
                }
                int roundConstant = 1;
                // Doubling from 1 gives 1, 2, ..., 0x80, 0x1b, 0x36; only indices 0..9 are read,
                // by i / 4 - 1 for i = 4, 8, ..., 40.
                for (int i = 0; i < 30; i++) {
                    roundConstants[i] = roundConstant;
                    roundConstant = roundConstant << 1 ^ (roundConstant >>> 7) * 283;
                }
            } catch (Exception e) {
                tableError = e;
                continue;
            }
            break;
        }
        byte[] key = new byte[16];
        int keyState = 0;
        Exception keyError = null;
        // The first pass throws inside arraycopy because keyPrefix returns an empty array, so
        // key[16] is never reached. The catch records the error, and the second pass writes bytes
        // 8..11 and breaks. The finally writes bytes 12..15, while bytes 0..7 are left as
        // allocated.
        try {
            while (true) {
                if (keyState != 0) {
                    Exception previous = keyError;
                    Exception cause = previous;
                    key[8] = 32;
                    key[9] = 75;
                    key[10] = -80;
                    key[11] = -25;
                    break;
                }
                try {
                    keyState = 1;
                    // By Java precedence the argument is scrambleSeed(...) ^ (((limit - now) >>
                    // 63) & 1). Long.MAX_VALUE minus a non-negative time stays positive, so the
                    // second term is 0; keyPrefix ignores it regardless.
                    System.arraycopy(keyPrefix(scrambleSeed(baseSeed()) ^ limit - System.currentTimeMillis() >> 63 & 1L), 0, key, 0, 8);
                    key[16] = -28;
                    break;
                } catch (Exception e) {
                    keyError = e;
                }
            }
        } finally {
            key[12] = 15;
            key[13] = -43;
            key[14] = -49;
            key[15] = -28;
        }
        // A four-word key gives 10 rounds and 44 schedule words.
        int keyWords = 4;
        int rounds = keyWords + 6;
        int[] schedule = new int[(rounds + 1) * 4];
        int scheduleState = 0;
        Exception scheduleError = null;
        outer: while (true) {
            if (scheduleState != 0) {
                Exception previous = scheduleError;
                break;
            }
            int word;
            int offset;
            try {
                scheduleState++;
                word = 0;
                offset = 0;
            } catch (Exception e) {
                scheduleError = e;
                continue;
            }
            inner: while (true) {
                int step = 0;
                Exception stepError = null;
                try {
                    while (true) {
                        if (step == 0) {
                            try {
                                step = 2;
                                // Each pass packs four key bytes low byte first (k0 | k1 << 8 | k2
                                // << 16 | k3 << 24), then breaks back to the inner loop, which
                                // resets step to 0. When offset reaches 16 the if is skipped and
                                // control falls through to the expansion, which ends with break
                                // inner.
                                if (offset < 16) {
                                    schedule[(word >> 2) * 4 + word & 3] = key[offset] & 0xff | (key[offset + 1] & 0xff) << 8
                                            | (key[offset + 2] & 0xff) << 16 | key[offset + 3] << 24;
                                    offset += 4;
                                    word++;
                                    break;
                                }
                            } catch (Exception e) {
                                stepError = e;
                                continue;
                            }
                        } else {
                            Exception previous = stepError;
                        }
                        int total = rounds + 1 << 2;
                        // (i >> 2) * 4 + (i & 3) equals i, so word i is schedule[i - 4] XOR temp,
                        // built from schedule[i - 1].
                        for (int i = keyWords; i < total; i++) {
                            int temp = schedule[(i - 1 >> 2) * 4 + (i - 1 & 3)];
                            // At every fourth word, temp is rotated right 8 bits (the AES byte
                            // rotation for low-byte-first words), substituted and XORed with a
                            // round constant; i = 8 uses roundConstants[1] = 2. The keyWords > 6
                            // branch is dead while keyWords is 4.
                            if (i % keyWords == 0) {
                                temp = subWord(sbox, rotateRight(temp, 8)) ^ roundConstants[i / keyWords - 1];
                            } else if (keyWords > 6 && i % keyWords == 4) {
                                temp = subWord(sbox, temp);
                            }
                            schedule[(i >> 2) * 4 + (i & 3)] = schedule[(i - keyWords >> 2) * 4 + (i - keyWords & 3)] ^ temp;
                        }
                        break inner;
                    }
                } catch (Exception e) {
                    scheduleError = e;
                    continue outer;
                }
            }
            break;
        }
        // decrypt copies this block into locals on each call and never writes it back.
        int[] initialBlock = new int[4];
        initialBlock[0] = -463871303;
        initialBlock[1] = 255391786;
        initialBlock[2] = -1307525366;
        initialBlock[3] = -1022758005;
        Object[] built = new Object[7];
        built[0] = sbox;
        built[1] = table0;
        built[2] = table1;
        built[3] = table2;
        built[4] = table3;
        built[5] = schedule;
        built[6] = initialBlock;
        tables = built;
    }

    /**
     * The String cast happens before any try, so other types throw ClassCastException and null
     * throws NullPointerException. toCharArray gives a fresh array, so the caller's string is
     * untouched. If the main loop throws, the catch and state check return the chars processed so
     * far.
     */
    static final String decrypt(Object encoded) {
        int unused = 0;
        int unused2 = 0;
        if (tables == null) {
            initTables();
        }
        int[] initialBlock = (int[]) tables[6];
        int block0 = initialBlock[0];
        int block1 = initialBlock[1];
        int block2 = initialBlock[2];
        int block3 = initialBlock[3];
        int[] schedule = (int[]) tables[5];
        int[] table0 = (int[]) tables[1];
        int[] table1 = (int[]) tables[2];
        int[] table2 = (int[]) tables[3];
        int[] table3 = (int[]) tables[4];
        byte[] sbox = (byte[]) tables[0];
        char[] chars = ((String) encoded).toCharArray();
        int state = 0;
        Exception failure = null;
        while (true) {
            if (state == 0) {
                try {
                    state += 2;
                    int length = chars.length;
                    int index = 0;
                    while (index < length) {
                        // every eight chars the block is encrypted again to give a fresh key stream
                        if (index % 8 == 0) {
                            int unusedA = 0;
                            int unusedB = 0;
                            int unusedC = 0;
                            int unusedD = 0;
                            // Initial key addition with schedule words 0..3.
                            int s0 = block0 ^ schedule[0];
                            int s1 = block1 ^ schedule[1];
                            int s2 = block2 ^ schedule[2];
                            int s3 = block3 ^ schedule[3];
                            int round;
                            int next;
                            // round goes 4, 12, 20, 28, each pass doing two table rounds with
                            // schedule words round..round+7, eight rounds in all.
                            for (round = 4; round < 36; round = next + 4) {
                                int t0 = table0[s0 & 0xff] ^ table1[s1 >> 8 & 0xff] ^ table2[s2 >> 16 & 0xff]
                                        ^ table3[s3 >>> 24] ^ schedule[round];
                                int t1 = table0[s1 & 0xff] ^ table1[s2 >> 8 & 0xff] ^ table2[s3 >> 16 & 0xff]
                                        ^ table3[s0 >>> 24] ^ schedule[round + 1];
                                int t2 = table0[s2 & 0xff] ^ table1[s3 >> 8 & 0xff] ^ table2[s0 >> 16 & 0xff]
                                        ^ table3[s1 >>> 24] ^ schedule[round + 2];
                                int t3 = table0[s3 & 0xff] ^ table1[s0 >> 8 & 0xff] ^ table2[s1 >> 16 & 0xff]
                                        ^ table3[s2 >>> 24] ^ schedule[round + 3];
                                next = round + 4;
                                s0 = table0[t0 & 0xff] ^ table1[t1 >> 8 & 0xff] ^ table2[t2 >> 16 & 0xff] ^ table3[t3 >>> 24]
                                        ^ schedule[next];
                                s1 = table0[t1 & 0xff] ^ table1[t2 >> 8 & 0xff] ^ table2[t3 >> 16 & 0xff] ^ table3[t0 >>> 24]
                                        ^ schedule[next + 1];
                                s2 = table0[t2 & 0xff] ^ table1[t3 >> 8 & 0xff] ^ table2[t0 >> 16 & 0xff] ^ table3[t1 >>> 24]
                                        ^ schedule[next + 2];
                                s3 = table0[t3 & 0xff] ^ table1[t0 >> 8 & 0xff] ^ table2[t1 >> 16 & 0xff] ^ table3[t2 >>> 24]
                                        ^ schedule[next + 3];
                            }
                            // The ninth round, with schedule words 36..39.
                            int t0 = table0[s0 & 0xff] ^ table1[s1 >> 8 & 0xff] ^ table2[s2 >> 16 & 0xff] ^ table3[s3 >>> 24]
                                    ^ schedule[round];
                            int t1 = table0[s1 & 0xff] ^ table1[s2 >> 8 & 0xff] ^ table2[s3 >> 16 & 0xff] ^ table3[s0 >>> 24]
                                    ^ schedule[round + 1];
                            int t2 = table0[s2 & 0xff] ^ table1[s3 >> 8 & 0xff] ^ table2[s0 >> 16 & 0xff] ^ table3[s1 >>> 24]
                                    ^ schedule[round + 2];
                            int t3 = table0[s3 & 0xff] ^ table1[s0 >> 8 & 0xff] ^ table2[s1 >> 16 & 0xff] ^ table3[s2 >>> 24]
                                    ^ schedule[round + 3];
                            int last = round + 4;
                            // The tenth round uses the S-box alone with words 40..43. Its output
                            // becomes the block that the next eight chars' keystream is encrypted
                            // from.
                            block0 = sbox[t0 & 0xff] & 0xff ^ (sbox[t1 >> 8 & 0xff] & 0xff) << 8
                                    ^ (sbox[t2 >> 16 & 0xff] & 0xff) << 16 ^ sbox[t3 >>> 24] << 24 ^ schedule[last + 0];
                            block1 = sbox[t1 & 0xff] & 0xff ^ (sbox[t2 >> 8 & 0xff] & 0xff) << 8
                                    ^ (sbox[t3 >> 16 & 0xff] & 0xff) << 16 ^ sbox[t0 >>> 24] << 24 ^ schedule[last + 1];
                            block2 = sbox[t2 & 0xff] & 0xff ^ (sbox[t3 >> 8 & 0xff] & 0xff) << 8
                                    ^ (sbox[t0 >> 16 & 0xff] & 0xff) << 16 ^ sbox[t1 >>> 24] << 24 ^ schedule[last + 2];
                            block3 = sbox[t3 & 0xff] & 0xff ^ (sbox[t0 >> 8 & 0xff] & 0xff) << 8
                                    ^ (sbox[t1 >> 16 & 0xff] & 0xff) << 16 ^ sbox[t2 >>> 24] << 24 ^ schedule[last + 3];
                        }
                        int charState = 0;
                        Exception charError = null;
                        // Normally one pass; a throw in the switch sends the next pass through the
                        // else branch, which still advances index.
                        while (true) {
                            if (charState == 0) {
                                try {
                                    charState = 2;
                                    // index % 8 picks block (index % 8) / 2, high 16 bits for even
                                    // indices and low 16 for odd, and the char cast drops the
                                    // rest. With block0 = 0x12345678, chars 0 and 1 are XORed with
                                    // 0x1234 and 0x5678.
                                    switch (index % 8) {
                                        case 0:
                                            chars[index] = (char) (block0 >> 16 ^ chars[index]);
                                            break;
                                        case 1:
                                            chars[index] = (char) (block0 ^ chars[index]);
                                            break;
                                        case 2:
                                            chars[index] = (char) (block1 >> 16 ^ chars[index]);
                                            break;
                                        case 3:
                                            chars[index] = (char) (block1 ^ chars[index]);
                                            break;
                                        case 4:
                                            chars[index] = (char) (block2 >> 16 ^ chars[index]);
                                            break;
                                        case 5:
                                            chars[index] = (char) (block2 ^ chars[index]);
                                            break;
                                        case 6:
                                            chars[index] = (char) (block3 >> 16 ^ chars[index]);
                                            break;
                                        case 7:
                                            chars[index] = (char) (block3 ^ chars[index]);
                                            break;
                                        default:
                                            break;
                                    }
                                } catch (Exception e) {
                                    charError = e;
                                    continue;
                                }
                            } else {
                                Exception previous = charError;
                            }
                            index++;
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
