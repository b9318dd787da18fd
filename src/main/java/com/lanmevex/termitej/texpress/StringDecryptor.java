/*
 * Rebuilds string constants at run time with AES-128 in a feedback stream mode. initTables fills
 * cipherTables once with the S-box, four round tables, a 44-word expanded key built from a fixed
 * key, and a four-word seed block. decryptString reads those seven slots by position. It encrypts
 * the seed block again every 8 chars and XORs each char with a 16-bit half of one block word. The
 * keystream depends only on position, so decoding an output again returns the input.
 */
package com.lanmevex.termitej.texpress;

public class StringDecryptor
{
    /**
     * Null until first use. Slot 0 is the S-box, slots 1 to 4 are the round tables, slot 5 is the
     * expanded key and slot 6 is the seed block.
     */
    private static Object[] cipherTables;

    /**
     * a << -b shifts by 32 - b because int shift counts are masked to five bits; b = 8 gives a >>>
     * 8 | a << 24.
     */
    private static final int rotateRight(int a, int b)
    {
        return a >>> b | a << -b;
    }


    /**
     * Passes each byte of word through the S-box in place; << 24 discards the sign bits of the top
     * byte, so it needs no mask.
     */
    private static final int subWord(byte[] sBox, int word)
    {
        return sBox[word & 255] & 255 | (sBox[word >> 8 & 255] & 255) << 8 | (sBox[word >> 16 & 255] & 255) << 16 | sBox[word >> 24 & 255] << 24;
    }



    /**
     * Always returns an empty array, so initTables' 8-byte arraycopy throws.
     */
    private static final byte[] longToBytes(long x)
    {
        return new byte[]{};
    }

    /**
     * The result comes only from the two constants and never from initialValue.
     */
    private static final long mixLong(long initialValue)
    {
        long x = -2064616034054096404L;
        try
        {
            // always divides by zero
            long quotient = initialValue / (initialValue - initialValue);
        }
        catch (Exception e)
        {
            x += 4113538204135299669L;
        }
        return x;
    }

    private static final long seedValue()
    {
        return 1145228007583167674L;
    }

    // Builds the AES S-box, round tables, expanded key and initial counter block.
    private static final void initTables() {
        // powTable[i] is 3 to the i in GF(2^8): each step multiplies by 3 and reduces by 283
        // (0x11B) on carry out of bit 7.
        int[] powTable = new int[256];
        byte[] sBox = new byte[256];
        int[] t0 = new int[256];
        int[] t1 = new int[256];
        int[] t2 = new int[256];
        int[] t3 = new int[256];
        int[] rcon = new int[30];
        long maxValue = Long.MAX_VALUE;
        int x = 1;
        for (int i = 0; i < 256; i++) {
            powTable[i] = x;
            x ^= x << 1 ^ (x >>> 7) * 283;
        }


        sBox[0] = 99;
        // powTable[255 - i] is the inverse of powTable[i]; doubling the byte into i6 turns the
        // shifts by 4 to 7 into rotations for the affine step, and index 0 has no inverse, so its
        // value is set beforehand.
        for (int i = 0; i < 255; i++) {
            int i5 = powTable[255 - i];

            int i6 = i5 | i5 << 8;
            sBox[powTable[i]] = (byte)(i6 ^ (i6 >> 4 ^ i6 >> 5 ^ i6 >> 6 ^ i6 >> 7) ^ 0x63);
        }
        // Each t0 entry packs 2s, s, s, 3s low byte first; column >>> -8 means >>> 24 after
        // masking, so t1 to t3 are left rotations by 8, 16 and 24.
        for (int i = 0; i < 256; i++) {
            int i5 = sBox[i] & 0xFF;

            int i6 = i5 << 1 ^ (i5 >>> 7) * 283;
            int column = ((i5 ^ i6) << 24 ^ i5 << 16 ^ i5 << 8 ^ i6) & ~0;
            t0[i] = column;
            t1[i] = (column << 8 | column >>> -8);
            t2[i] = (column << 16 | column >>> -16);
            t3[i] = (column << 24 | column >>> -24);
        }

        // Only rcon[0] to rcon[9] are read for a 4-word key.
        int roundConstant = 1;
        for (int i = 0; i < 30; i++) {
            rcon[i] = roundConstant;
            roundConstant = roundConstant << 1 ^ (roundConstant >>> 7) * 283;
        }

        byte[] keyBytes = new byte[16];
        try
        {
            // The empty array from longToBytes makes this copy throw, so the catch block always
            // sets bytes 8 to 11 and bytes 0 to 7 stay unwritten.
            System.arraycopy(longToBytes(mixLong(seedValue()) ^ maxValue - System.currentTimeMillis() >> 63 & 1L), 0, keyBytes, 0, 8);
            keyBytes[16] = -70;
        }
        catch (Exception e)
        {
            keyBytes[8] = 15;
            keyBytes[9] = -28;
            keyBytes[10] = -86;
            keyBytes[11] = -50;
        }
        finally
        {
            keyBytes[12] = 34;
            keyBytes[13] = -46;
            keyBytes[14] = -76;
            keyBytes[15] = -70;
        }

        // Four words give 10 rounds and 44 expanded words, matching decryptString's round loop.
        int keyLength = 4;


        int rounds = keyLength + 6;
        int[] w = new int[(rounds + 1) * 4];
        int j = 0;
        for (int i = 0; i < 16; i += 4) {
            // Because + binds tighter than &, the index is ((j >> 2) * 4 + j) & 3, which equals j
            // for j = 0 to 3; words are packed little-endian.
            w[(j >> 2) * 4 + j & 3] = ((keyBytes[i] & 0xFF) | (keyBytes[(i + 1)] & 0xFF) << 8 | (keyBytes[(i + 2)] & 0xFF) << 16 | keyBytes[(i + 3)] << 24);
            j++;
        }
        int totalWords = rounds + 1 << 2;
        for (int i = keyLength; i < totalWords; i++) {
            // (i - 1 >> 2) * 4 + (i - 1 & 3) equals i - 1; for example, i = 9 gives 8 + 0 = 8, and
            // the store below uses the same form for i and i - keyLength.
            int temp = w[((i - 1 >> 2) * 4 + (i - 1 & 0x3))];
            if (i % keyLength == 0)
            {
                // With little-endian words, rotateRight by 8 performs RotWord; the keyLength > 6
                // branch never runs here.
                temp = subWord(sBox, rotateRight(temp, 8)) ^ rcon[(i / keyLength - 1)];
            }
            else if ((keyLength > 6) && (i % keyLength == 4))
            {
                temp = subWord(sBox, temp);
            }
            w[((i >> 2) * 4 + (i & 0x3))] = (w[((i - keyLength >> 2) * 4 + (i - keyLength & 0x3))] ^ temp);
        }
        // Every call encrypts this block first.
        int[] seedWords = new int[4];
        seedWords[0] = 1740562659;
        seedWords[1] = -678304321;
        seedWords[2] = 107995856;
        seedWords[3] = -1710469872;
        cipherTables = new Object[] { sBox, t0, t1, t2, t3, w, seedWords };
    }

    // Each block of 8 chars is XORed with a keystream block from encrypting the previous one.
    static final String decryptString(Object encrypted)
    {
        if (cipherTables == null) initTables();
        // The seed is copied into locals, so cipherTables never changes and each string starts
        // from the same block.
        int[] seedWords = (int[])cipherTables[6];
        int k0 = seedWords[0];
        int k1 = seedWords[1];
        int k2 = seedWords[2];
        int k3 = seedWords[3];

        int[] w = (int[])cipherTables[5];

        int[] t0 = (int[])cipherTables[1];
        int[] t1 = (int[])cipherTables[2];
        int[] t2 = (int[])cipherTables[3];
        int[] t3 = (int[])cipherTables[4];

        byte[] sBox = (byte[])cipherTables[0];

        // Throws NullPointerException for null and ClassCastException for a non-String; an empty
        // string returns empty.
        char[] encChars = ((String)encrypted).toCharArray();

        for (int i = 0; i < encChars.length; i++)
        {
            // One 128-bit block covers 8 chars, so the block is renewed at i = 0, 8, 16 and so on.
            if (i % 8 == 0) {
                int t0b = k0 ^ w[0];
                int t1b = k1 ^ w[1];
                int t2b = k2 ^ w[2];
                int t3b = k3 ^ w[3];
                int j;
                // After the first AddRoundKey with w[0..3], each pass does two rounds at j = 4,
                // 12, 20 and 28, which leaves j = 36 for round 9.
                for (j = 4; j < 36; j += 8)
                {
                    int s0 = t0[(t0b & 0xFF)] ^ t1[(t1b >> 8 & 0xFF)] ^ t2[(t2b >> 16 & 0xFF)] ^ t3[(t3b >>> 24)] ^ w[j];
                    int s1 = t0[(t1b & 0xFF)] ^ t1[(t2b >> 8 & 0xFF)] ^ t2[(t3b >> 16 & 0xFF)] ^ t3[(t0b >>> 24)] ^ w[j + 1];
                    int s2 = t0[(t2b & 0xFF)] ^ t1[(t3b >> 8 & 0xFF)] ^ t2[(t0b >> 16 & 0xFF)] ^ t3[(t1b >>> 24)] ^ w[j + 2];
                    int s3 = t0[(t3b & 0xFF)] ^ t1[(t0b >> 8 & 0xFF)] ^ t2[(t1b >> 16 & 0xFF)] ^ t3[(t2b >>> 24)] ^ w[j + 3];
                    t0b = t0[(s0 & 0xFF)] ^ t1[(s1 >> 8 & 0xFF)] ^ t2[(s2 >> 16 & 0xFF)] ^ t3[(s3 >>> 24)] ^ w[j + 4];
                    t1b = t0[(s1 & 0xFF)] ^ t1[(s2 >> 8 & 0xFF)] ^ t2[(s3 >> 16 & 0xFF)] ^ t3[(s0 >>> 24)] ^ w[j + 5];
                    t2b = t0[(s2 & 0xFF)] ^ t1[(s3 >> 8 & 0xFF)] ^ t2[(s0 >> 16 & 0xFF)] ^ t3[(s1 >>> 24)] ^ w[j + 6];
                    t3b = t0[(s3 & 0xFF)] ^ t1[(s0 >> 8 & 0xFF)] ^ t2[(s1 >> 16 & 0xFF)] ^ t3[(s2 >>> 24)] ^ w[j + 7];
                }

                int s0 = t0[(t0b & 0xFF)] ^ t1[(t1b >> 8 & 0xFF)] ^ t2[(t2b >> 16 & 0xFF)] ^ t3[(t3b >>> 24)] ^ w[j];
                int s1 = t0[(t1b & 0xFF)] ^ t1[(t2b >> 8 & 0xFF)] ^ t2[(t3b >> 16 & 0xFF)] ^ t3[(t0b >>> 24)] ^ w[j + 1];
                int s2 = t0[(t2b & 0xFF)] ^ t1[(t3b >> 8 & 0xFF)] ^ t2[(t0b >> 16 & 0xFF)] ^ t3[(t1b >>> 24)] ^ w[j + 2];
                int s3 = t0[(t3b & 0xFF)] ^ t1[(t0b >> 8 & 0xFF)] ^ t2[(t1b >> 16 & 0xFF)] ^ t3[(t2b >>> 24)] ^ w[j + 3];
                // The final round uses words 40 to 43 without MixColumns, so it uses the bare
                // S-box.
                int last = j + 4;

                k0 = sBox[(s0 & 0xFF)] & 0xFF ^ (sBox[(s1 >> 8 & 0xFF)] & 0xFF) << 8 ^ (sBox[(s2 >> 16 & 0xFF)] & 0xFF) << 16 ^ sBox[(s3 >>> 24)] << 24 ^ w[last];
                k1 = sBox[(s1 & 0xFF)] & 0xFF ^ (sBox[(s2 >> 8 & 0xFF)] & 0xFF) << 8 ^ (sBox[(s3 >> 16 & 0xFF)] & 0xFF) << 16 ^ sBox[(s0 >>> 24)] << 24 ^ w[last + 1];
                k2 = sBox[(s2 & 0xFF)] & 0xFF ^ (sBox[(s3 >> 8 & 0xFF)] & 0xFF) << 8 ^ (sBox[(s0 >> 16 & 0xFF)] & 0xFF) << 16 ^ sBox[(s1 >>> 24)] << 24 ^ w[last + 2];
                k3 = sBox[(s3 & 0xFF)] & 0xFF ^ (sBox[(s0 >> 8 & 0xFF)] & 0xFF) << 8 ^ (sBox[(s1 >> 16 & 0xFF)] & 0xFF) << 16 ^ sBox[(s2 >>> 24)] << 24 ^ w[last + 3];
            }
            // Each k word supplies two chars, the high half through >> 16 first; the char cast
            // keeps the low 16 bits, so i = 3 uses the low half of k1.
            switch (i % 8) {
                case 0:
                    encChars[i] = ((char)(k0 >> 16 ^ encChars[i]));

                    break;

                case 1:
                    encChars[i] = ((char)(k0 ^ encChars[i]));

                    break;

                case 2:
                    encChars[i] = ((char)(k1 >> 16 ^ encChars[i]));

                    break;

                case 3:
                    encChars[i] = ((char)(k1 ^ encChars[i]));

                    break;

                case 4:
                    encChars[i] = ((char)(k2 >> 16 ^ encChars[i]));

                    break;

                case 5:
                    encChars[i] = ((char)(k2 ^ encChars[i]));

                    break;

                case 6:
                    encChars[i] = ((char)(k3 >> 16 ^ encChars[i]));

                    break;

                case 7:
                    encChars[i] = ((char)(k3 ^ encChars[i]));

                    break;

                default:
                    break;
            }
        }

        return new String(encChars);
    }
}
