/*
 * Turns stored strings back into text by XORing their chars with a keystream from AES-128
 * encryption. initTables builds the AES S-box, four combined round tables and the 44-word expanded
 * key once, on the first decrypt call. It stores them, together with a starting block, in the
 * static tables array. decrypt enciphers that starting block, then keeps enciphering its own
 * output, and takes eight 16-bit keystream values from each 128-bit block. Because the chain
 * restarts on every call and XOR undoes itself, decrypting a result again returns the original
 * input.
 */
package com.lanmevex.termitej.util;

public class StringDecryptor {
    /**
     * Filled by initTables: slot 0 holds the S-box, slots 1 to 4 the round tables, slot 5 the
     * round keys and slot 6 the starting block; it stays null until the first decrypt call.
     */
    private static Object[] tables;

    /**
     * Rotates right by distance bits; Java takes shift counts mod 32, so value << -8 equals value
     * << 24. For example, 0x11223344 rotated by 8 gives 0x44112233. The constant condition always
     * selects the rotation.
     */
    private static final int rotateRight(int value, int distance) {
        int unusedFlag = 0;
        int original = value;
        int result = distance;
        int mixed = result + original >> 24;
        if (0 == 0) {
            int marker = 3;
            result = value >>> distance | value << -distance;
        } else {
            Object nothing = null;
            int marker = 0;
            if (marker == 0) {
                marker++;
                result = original + mixed;
            } else {
                Object other = null;
            }
        }
        return result;
    }

    /**
     * Passes each of the four bytes of word through the S-box, keeping each byte's position. The
     * top byte needs no mask because its sign-extended bits shift out past bit 31. The first pass
     * through the loop returns unless the lookup throws.
     */
    private static final int subWord(byte[] sbox, int word) {
        int unusedFlag = 0;
        int result = sbox[10] << 16;
        int attempt = 0;
        Throwable failure = null;
        while (true) {
            if (attempt != 0) {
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
                attempt = 3;
                result = sbox[word & 0xff] & 0xff | (sbox[word >> 8 & 0xff] & 0xff) << 8 | (sbox[word >> 16 & 0xff] & 0xff) << 16
                        | sbox[word >> 24 & 0xff] << 24;
                return result;
            } catch (Throwable t) {
                failure = t;
            }
        }
    }

    /**
     * Returns a zero-length array, whatever value is passed.
     */
    private static final byte[] newEmptyBytes(long value) {
        return new byte[]{};
    }

    /**
     * value - copy is always zero, so the division throws ArithmeticException and the retry branch
     * adds the second constant to the first; the result never depends on the argument.
     */
    private static final long mixLong(long value) {
        int unusedFlag = 0;
        long copy = value;
        long result = -5165144600389186753L;
        long unusedShift = result + copy >> 24;
        int attempt = 0;
        Exception failure = null;
        while (true) {
            if (attempt != 0) {
                Exception previous = failure;
                int step = 0;
                if (step == 0) {
                    step += 3;
                    result += -3921943143460941689L;
                } else {
                    Object nothing = null;
                }
                return result;
            }
            try {
                attempt++;
                long quotient = value / (value - copy);
            } catch (Exception e) {
                failure = e;
                continue;
            }
            return result;
        }
    }

    private static final long seed() {
        return -7252295370869949129L;
    }

    // Builds the S-box, the four round tables, the expanded key and the initial counter block.
    private static final void initTables() {
        int unusedFlag = 0;
        int unusedCount = 0;
        int[] powers = new int[256];
        byte[] sbox = new byte[256];
        int[] table0 = new int[256];
        int[] table1 = new int[256];
        int[] table2 = new int[256];
        int[] table3 = new int[256];
        int[] rcon = new int[30];
        long maxTime = Long.MAX_VALUE;
        int power = 1;
        // powers[i] ends up as 3 raised to i in GF(2^8): each step XORs power with its doubling,
        // and multiplying the top bit by 283 cancels bit 8 and reduces. The sequence runs 1, 3, 5,
        // 15, and 128 becomes 128 ^ 256 ^ 283 = 155.
        for (int index = 0; index < 256; index++) {
            powers[index] = power;
            power ^= power << 1 ^ (power >>> 7) * 283;
        }
        // Zero has no inverse and is never reached by the loop below, where indices 0 to 254 of
        // powers cover each of the 255 nonzero bytes once, so its entry is set directly.
        sbox[0] = 99;
        int attempt = 0;
        Exception failure = null;
        while (true) {
            if (attempt != 0) {
                Exception previous = failure;
                break;
            }
            try {
                attempt = 1;
                for (int index = 0; index < 255; index++) {
                    // powers[255 - i] is the inverse of powers[i], because their exponents sum to
                    // 255 and 3 raised to 255 is 1.
                    int inverse = powers[255 - index];
                    // Copying the byte into bits 8 to 15 makes right shifts by 4 to 7 act as left
                    // rotations by 4 to 1 on the low byte, which gives the AES affine step; the
                    // byte cast keeps only the low eight bits.
                    int doubled = inverse | inverse << 8;
                    sbox[powers[index]] = (byte) (doubled ^ (doubled >> 4 ^ doubled >> 5 ^ doubled >> 6 ^ doubled >> 7) ^ 0x63);
                }
                for (int index = 0; index < 256; index++) {
                    int value = sbox[index] & 0xff;
                    // twice is the S-box byte s times 2 in GF(2^8); the column packs 3·s, s, s and
                    // 2·s from the high byte down, one MixColumns column, and & ~0 leaves it
                    // unchanged.
                    int twice = value << 1 ^ (value >>> 7) * 283;
                    int column = ((value ^ twice) << 24 ^ value << 16 ^ value << 8 ^ twice) & ~0;
                    table0[index] = column;
                    // The other tables are the column rotated left by 8, 16 or 24 bits (>>> -8
                    // shifts by 24), so a round needs one lookup per byte position.
                    table1[index] = column << 8 | column >>> -8;
                    table2[index] = column << 16 | column >>> -16;
                    table3[index] = column << 24 | column >>> -24;
                }
                int roundConstant = 1;
                // The round constants run 1, 2, 4 up to 128, then 27 and 54 after reduction; the
                // 128-bit key schedule reads only the first ten.
                for (int index = 0; index < 30; index++) {
                    rcon[index] = roundConstant;
                    roundConstant = roundConstant << 1 ^ (roundConstant >>> 7) * 283;
                }
            } catch (Exception e) {
                failure = e;
                continue;
            }
            break;
        }
        // The key is 16 bytes read as four little-endian words; the finally block writes bytes 12
        // to 15 on every way out of the loop, and the retry branch writes bytes 8 to 11 once the
        // first attempt throws.
        byte[] key = new byte[16];
        int keyAttempt = 0;
        Exception keyFailure = null;
        try {
            while (true) {
                if (keyAttempt != 0) {
                    Exception previous = keyFailure;
                    Exception copy = previous;
                    key[8] = 0;
                    key[9] = 0;
                    key[10] = 0;
                    key[11] = 0;
                    break;
                }
                try {
                    keyAttempt = 1;
                    // newEmptyBytes ignores the value computed for it.
                    System.arraycopy(newEmptyBytes(mixLong(seed()) ^ maxTime - System.currentTimeMillis() >> 63 & 1L), 0, key, 0, 8);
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
        // Four key words give ten rounds and (10 + 1) × 4 = 44 round-key words, indices 0 to 43.
        int keyWords = 4;
        int rounds = keyWords + 6;
        int[] roundKeys = new int[(rounds + 1) * 4];
        int scheduleAttempt = 0;
        Exception scheduleFailure = null;
        schedule: while (true) {
            if (scheduleAttempt != 0) {
                Exception previous = scheduleFailure;
                break;
            }
            int word;
            int offset;
            try {
                scheduleAttempt++;
                word = 0;
                offset = 0;
            } catch (Exception e) {
                scheduleFailure = e;
                continue;
            }
            expand: while (true) {
                int step = 0;
                Exception stepFailure = null;
                try {
                    while (true) {
                        if (step == 0) {
                            try {
                                step = 2;
                                // Each of the first four passes stores one key word, byte 0
                                // lowest; after offset reaches 16, the expansion below runs once.
                                // The index expression parses as ((word >> 2) * 4 + word) & 3,
                                // which equals word for the words 0 to 3 written here.
                                if (offset < 16) {
                                    roundKeys[(word >> 2) * 4 + word & 3] = key[offset] & 0xff | (key[offset + 1] & 0xff) << 8
                                            | (key[offset + 2] & 0xff) << 16 | key[offset + 3] << 24;
                                    offset += 4;
                                    word++;
                                    break;
                                }
                            } catch (Exception e) {
                                stepFailure = e;
                                continue;
                            }
                        } else {
                            Exception previousStep = stepFailure;
                        }
                        int total = rounds + 1 << 2;
                        // Each new word is the word four back XOR the previous word; every fourth
                        // word is first rotated, substituted and XORed with a round constant.
                        // Rotating right by 8 in this little-endian layout moves the lowest byte
                        // to the top, as AES RotWord requires; for example, word 4 = word 0 ^
                        // subWord(rotateRight(word 3, 8)) ^ rcon[0].
                        for (int index = keyWords; index < total; index++) {
                            int temp = roundKeys[(index - 1 >> 2) * 4 + (index - 1 & 3)];
                            if (index % keyWords == 0) {
                                temp = subWord(sbox, rotateRight(temp, 8)) ^ rcon[index / keyWords - 1];
                            } else if (keyWords > 6 && index % keyWords == 4) {
                                temp = subWord(sbox, temp);
                            }
                            roundKeys[(index >> 2) * 4 + (index & 3)] = roundKeys[(index - keyWords >> 2) * 4 + (index - keyWords & 3)] ^ temp;
                        }
                        break expand;
                    }
                } catch (Exception e) {
                    scheduleFailure = e;
                    continue schedule;
                }
            }
            break;
        }
        // Starting block for every decrypt call; decrypt copies it into locals and never writes it
        // back, so each call restarts the chain from it.
        int[] counter = new int[4];
        counter[0] = 0;
        counter[1] = 0;
        counter[2] = 0;
        counter[3] = 0;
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

    // XORs the chars with a keystream; a new block is enciphered from the counter every eight chars.
    static final String decrypt(Object encoded) {
        int unusedFlag = 0;
        int unusedCount = 0;
        // The tables are built on the first call and reused afterwards.
        if (tables == null) {
            initTables();
        }
        int[] counter = (int[]) tables[6];
        int block0 = counter[0];
        int block1 = counter[1];
        int block2 = counter[2];
        int block3 = counter[3];
        int[] roundKeys = (int[]) tables[5];
        int[] table0 = (int[]) tables[1];
        int[] table1 = (int[]) tables[2];
        int[] table2 = (int[]) tables[3];
        int[] table3 = (int[]) tables[4];
        byte[] sbox = (byte[]) tables[0];
        // The cast requires a String; toCharArray returns a new array, so the caller's string is
        // never changed.
        char[] chars = ((String) encoded).toCharArray();
        int attempt = 0;
        Exception failure = null;
        while (true) {
            if (attempt == 0) {
                try {
                    attempt += 2;
                    int length = chars.length;
                    int position = 0;
                    while (position < length) {
                        // A fresh block is produced before positions 0, 8, 16 and so on, so a
                        // 10-char string uses two blocks.
                        if (position % 8 == 0) {
                            int unusedWord0 = 0;
                            int unusedWord1 = 0;
                            int unusedWord2 = 0;
                            int unusedWord3 = 0;
                            // Initial key addition with round-key words 0 to 3.
                            int state0 = block0 ^ roundKeys[0];
                            int state1 = block1 ^ roundKeys[1];
                            int state2 = block2 ^ roundKeys[2];
                            int state3 = block3 ^ roundKeys[3];
                            int round;
                            int next;
                            // Each pass runs two table rounds, with keys at round and at round +
                            // 4; round takes the values 4, 12, 20 and 28, giving eight rounds and
                            // leaving round at 36.
                            for (round = 4; round < 36; round = next + 4) {
                                // Taking the top byte with >>> 24 keeps the index within 0 to 255
                                // even when the state is negative, where >> 24 would give a
                                // negative index; the lower bytes are masked with 0xff.
                                int temp0 = table0[state0 & 0xff] ^ table1[state1 >> 8 & 0xff] ^ table2[state2 >> 16 & 0xff]
                                        ^ table3[state3 >>> 24] ^ roundKeys[round];
                                int temp1 = table0[state1 & 0xff] ^ table1[state2 >> 8 & 0xff] ^ table2[state3 >> 16 & 0xff]
                                        ^ table3[state0 >>> 24] ^ roundKeys[round + 1];
                                int temp2 = table0[state2 & 0xff] ^ table1[state3 >> 8 & 0xff] ^ table2[state0 >> 16 & 0xff]
                                        ^ table3[state1 >>> 24] ^ roundKeys[round + 2];
                                int temp3 = table0[state3 & 0xff] ^ table1[state0 >> 8 & 0xff] ^ table2[state1 >> 16 & 0xff]
                                        ^ table3[state2 >>> 24] ^ roundKeys[round + 3];
                                next = round + 4;
                                state0 = table0[temp0 & 0xff] ^ table1[temp1 >> 8 & 0xff] ^ table2[temp2 >> 16 & 0xff] ^ table3[temp3 >>> 24]
                                        ^ roundKeys[next];
                                state1 = table0[temp1 & 0xff] ^ table1[temp2 >> 8 & 0xff] ^ table2[temp3 >> 16 & 0xff] ^ table3[temp0 >>> 24]
                                        ^ roundKeys[next + 1];
                                state2 = table0[temp2 & 0xff] ^ table1[temp3 >> 8 & 0xff] ^ table2[temp0 >> 16 & 0xff] ^ table3[temp1 >>> 24]
                                        ^ roundKeys[next + 2];
                                state3 = table0[temp3 & 0xff] ^ table1[temp0 >> 8 & 0xff] ^ table2[temp1 >> 16 & 0xff] ^ table3[temp2 >>> 24]
                                        ^ roundKeys[next + 3];
                            }
                            // Ninth round, using keys 36 to 39.
                            int temp0 = table0[state0 & 0xff] ^ table1[state1 >> 8 & 0xff] ^ table2[state2 >> 16 & 0xff] ^ table3[state3 >>> 24]
                                    ^ roundKeys[round];
                            int temp1 = table0[state1 & 0xff] ^ table1[state2 >> 8 & 0xff] ^ table2[state3 >> 16 & 0xff] ^ table3[state0 >>> 24]
                                    ^ roundKeys[round + 1];
                            int temp2 = table0[state2 & 0xff] ^ table1[state3 >> 8 & 0xff] ^ table2[state0 >> 16 & 0xff] ^ table3[state1 >>> 24]
                                    ^ roundKeys[round + 2];
                            int temp3 = table0[state3 & 0xff] ^ table1[state0 >> 8 & 0xff] ^ table2[state1 >> 16 & 0xff] ^ table3[state2 >>> 24]
                                    ^ roundKeys[round + 3];
                            int last = round + 4;
                            // The last round uses plain S-box lookups without column mixing and
                            // keys 40 to 43; & 0xff stops a byte's sign extension from setting
                            // higher bits. The result replaces the block, so the next block
                            // enciphers this one.
                            block0 = sbox[temp0 & 0xff] & 0xff ^ (sbox[temp1 >> 8 & 0xff] & 0xff) << 8
                                    ^ (sbox[temp2 >> 16 & 0xff] & 0xff) << 16 ^ sbox[temp3 >>> 24] << 24 ^ roundKeys[last + 0];
                            block1 = sbox[temp1 & 0xff] & 0xff ^ (sbox[temp2 >> 8 & 0xff] & 0xff) << 8
                                    ^ (sbox[temp3 >> 16 & 0xff] & 0xff) << 16 ^ sbox[temp0 >>> 24] << 24 ^ roundKeys[last + 1];
                            block2 = sbox[temp2 & 0xff] & 0xff ^ (sbox[temp3 >> 8 & 0xff] & 0xff) << 8
                                    ^ (sbox[temp0 >> 16 & 0xff] & 0xff) << 16 ^ sbox[temp1 >>> 24] << 24 ^ roundKeys[last + 2];
                            block3 = sbox[temp3 & 0xff] & 0xff ^ (sbox[temp0 >> 8 & 0xff] & 0xff) << 8
                                    ^ (sbox[temp1 >> 16 & 0xff] & 0xff) << 16 ^ sbox[temp2 >>> 24] << 24 ^ roundKeys[last + 3];
                        }
                        int step = 0;
                        Exception stepFailure = null;
                        while (true) {
                            if (step == 0) {
                                try {
                                    step = 2;
                                    // Each char is XORed with one 16-bit half of the block, high
                                    // half first; position 2 takes the high half of block1, and
                                    // position 9 takes the low half of block0 of the second block.
                                    // The char cast keeps only the low 16 bits, so the sign from
                                    // >> 16 has no effect.
                                    switch (position % 8) {
                                        case 0:
                                            chars[position] = (char) (block0 >> 16 ^ chars[position]);
                                            break;
                                        case 1:
                                            chars[position] = (char) (block0 ^ chars[position]);
                                            break;
                                        case 2:
                                            chars[position] = (char) (block1 >> 16 ^ chars[position]);
                                            break;
                                        case 3:
                                            chars[position] = (char) (block1 ^ chars[position]);
                                            break;
                                        case 4:
                                            chars[position] = (char) (block2 >> 16 ^ chars[position]);
                                            break;
                                        case 5:
                                            chars[position] = (char) (block2 ^ chars[position]);
                                            break;
                                        case 6:
                                            chars[position] = (char) (block3 >> 16 ^ chars[position]);
                                            break;
                                        case 7:
                                            chars[position] = (char) (block3 ^ chars[position]);
                                            break;
                                        default:
                                            break;
                                    }
                                } catch (Exception e) {
                                    stepFailure = e;
                                    continue;
                                }
                            } else {
                                Exception previousStep = stepFailure;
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
            // Builds a new String from the modified copy.
            return new String(chars);
        }
    }
}
