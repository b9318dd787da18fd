/*
 * Maps a string to another of the same length by XORing each char with keystream blocks from an
 * AES-128 cipher whose previous output block is fed back in, so decrypting its own result restores
 * the original. initTables computes the S-box, four T-tables, round constants and 44-word key
 * schedule from helper methods for key bytes, rotation and byte substitution. It keeps them in the
 * static tables array, which decrypt fills on its first call and afterwards indexes by fixed
 * positions.
 */
package com.lanmevex.termitej.lingua.varengine.inst.param;

public class SubstitutionStringDecoder
{
  /**
   * Slots hold the S-box, t0 to t3, the key schedule and the four-word initial block in that
   * order; decrypt depends on these positions.
   */
  private static Object[] tables;
  
  /**
   * Right rotation by d; Java keeps only the low five bits of a shift count, so n << -8 equals n
   * << 24.
   */
  private static final int rotateRight(int n, int d)
  {
    return n >>> d | n << -d;
  }
  
  /**
   * Substitutes each byte of t through the S-box in place; the top byte needs no mask since the
   * left shift by 24 drops its sign bits.
   */
  private static final int subWord(byte[] b, int t)
  {
    return b[(t & 0xFF)] & 0xFF | (b[(t >> 8 & 0xFF)] & 0xFF) << 8 | (b[(t >> 16 & 0xFF)] & 0xFF) << 16 | b[(t >> 24 & 0xFF)] << 24;
  }
  
  /**
   * Yields an empty array whatever d is.
   */
  private static final byte[] toBytes(long d)
  {
    return new byte[0];
  }
  
  /**
   * Only the two constants decide the result; d serves only to build the divisor.
   */
  private static final long mixLong(long d)
  {
    long n = -5130435117941073150L;
    long same = d;
    try
    {
      // always divides by zero
      long quotient = d / (d - same);
    }
    catch (Exception localException)
    {
      n += 6713858868578574549L;
    }
    return n;
  }
  
  private static final long seedValue()
  {
    return -8179896066929506766L;
  }
  
  private static final void initTables()
  {
    // pow receives powers of 3 in GF(2^8), used below to find multiplicative inverses.
    int[] pow = new int[256];
    byte[] s = new byte['Ā'];
    int[] t0 = new int['Ā'];
    int[] t1 = new int['Ā'];
    int[] t2 = new int['Ā'];
    int[] t3 = new int['Ā'];
    int[] rcon = new int[30];
    

    long seed = 9223372036854775807L;
    
    int pi5 = 1;
    for (int i = 0; i < 256; i++)
    {
      pow[i] = pi5;
      // Multiplication by 3: shift to double, XOR 283 (0x11B) when the top bit carries out, then
      // XOR the old value; 3 becomes 6 ^ 3 = 5.
      pi5 ^= (pi5 << 1) ^ (pi5 >>> 7) * 283;
    }
    // Zero lacks an inverse, so its S-box entry is fixed at 0x63.
    s[0] = 99;
    int tmp = 0;
    for (int z = 0; z < 255; z++)
    {
      // The exponents of pow[255 - z] and pow[z] sum to 255, making them inverses; copying the
      // byte into the next eight bits turns the right shifts into rotations.
      tmp = pow[(255 - z)];
      tmp |= tmp << 8;
      s[pow[z]] = ((byte)(tmp ^ (tmp >> 4 ^ tmp >> 5 ^ tmp >> 6 ^ tmp >> 7) ^ 0x63));
    }
    for (int z = 0; z < 256; z++)
    {
      tmp = s[z] & 0xFF;
      // GF(2^8) doubling of the S-box value; 0x80 yields 0x100 ^ 283 = 0x1B.
      int doubled = (tmp << 1) ^ (tmp >>> 7) * 283;
      // Builds one MixColumns column as bytes 2s, s, s, 3s from low to high, so one lookup
      // combines SubBytes and MixColumns.
      tmp = (tmp ^ doubled) << 24 ^ tmp << 16 ^ tmp << 8 ^ doubled;
      t0[z] = tmp;
      // The other tables are t0 rotated left by 8, 16 and 24 bits for the remaining byte
      // positions.
      t1[z] = (tmp << 8 | tmp >>> -8);
      t2[z] = (tmp << 16 | tmp >>> -16);
      t3[z] = (tmp << 24 | tmp >>> -24);
    }
    tmp = 1;
    // rcon holds repeated doublings of 1, from 1 through 0x80 and then 0x1B.
    for (int j = 0; j < 30; j++)
    {
      rcon[j] = tmp;
      tmp = (tmp << 1) ^ (tmp >>> 7) * 283;
    }
    byte[] rawKey = new byte[16];
    try
    {
      System.arraycopy(toBytes(mixLong(seedValue()) ^ seed - System.currentTimeMillis() >> 63 & 1L), 0, rawKey, 0, 8);
      rawKey[16] = 0;
    }
    catch (Exception localException)
    {
      rawKey[8] = 0;
      rawKey[9] = 0;
      rawKey[10] = 0;
      rawKey[11] = 0;
    }
    finally
    {
      rawKey[12] = 0;
      rawKey[13] = 0;
      rawKey[14] = 0;
      rawKey[15] = 0;
    }
    // Sixteen key bytes give keysize 4 and 10 rounds, so ws is 44 words long.
    int keysize = rawKey.length >> 2;
    int rounds = keysize + 6;
    int[] ws = new int[4 * (rounds + 1)];
    
    int b = 0;
    for (int b2 = 0; b2 < 16; b2 += 4)
    {
      // With & looser than +, the index reduces to ((b>>2)*4+b)&3, equal to b for b in 0 to 3;
      // bytes pack low byte first.
      ws[(b >> 2) * 4 + b & 0x3] = (rawKey[b2] & 0xFF) | (rawKey[(b2 + 1)] & 0xFF) << 8 | (rawKey[(b2 + 2)] & 0xFF) << 16 | rawKey[(b2 + 3)] << 24;
      b++;
    }
    int offset = rounds + 1 << 2;
    // Fills words 4 through 43, each from its predecessor XORed with the word keysize positions
    // earlier.
    for (int b2 = keysize; b2 < offset; b2++)
    {
      tmp = ws[(b2 - 1 >> 2) * 4 + (b2 - 1 & 0x3)];
      // Each fourth word first gets rotate, S-box and round constant; word 4 takes rcon[0] = 1.
      if (b2 % keysize == 0) {
        tmp = subWord(s, rotateRight(tmp, 8)) ^ rcon[(b2 / keysize - 1)];
      } else if ((keysize > 6) && (b2 % keysize == 4)) {
        tmp = subWord(s, tmp);
      }
      ws[(b2 >> 2) * 4 + (b2 & 0x3)] = (ws[(b2 - keysize >> 2) * 4 + (b2 - keysize & 0x3)] ^ tmp);
    }
    int[] additional_key = { 0, 0, 0, 0 };
    
    // tables is assigned only once all arrays are complete.
    tables = new Object[] { s, t0, t1, t2, t3, ws, additional_key };
  }
  
  static final String decrypt(Object src)
  {
    // First use builds the tables, even when the input is empty.
    if (tables == null) {
      initTables();
    }
    int[] additional_key = (int[])tables[6];
    // The feedback block is copied into locals from the stored initial words, so every call
    // produces the same keystream.
    int c0 = additional_key[0];
    int c1 = additional_key[1];
    int c2 = additional_key[2];
    int c3 = additional_key[3];
    
    int[] ws = (int[])tables[5];
    int[] t0 = (int[])tables[1];
    int[] t1 = (int[])tables[2];
    int[] t2 = (int[])tables[3];
    int[] t3 = (int[])tables[4];
    
    byte[] s = (byte[])tables[0];
    
    // Inputs that are not Strings fail this cast.
    char[] chars = ((String)src).toCharArray();
    
    int slen = chars.length;
    for (int i = 0; i < slen; i++)
    {
      // At i = 0, 8, 16 and so on the block is encrypted again to give the next eight chars of
      // keystream.
      if (i % 8 == 0)
      {
        // Initial round-key XOR with ws[0..3].
        int a0 = c0 ^ ws[0];
        int a1 = c1 ^ ws[1];
        int a2 = c2 ^ ws[2];
        int a3 = c3 ^ ws[3];
        
        int b0 = 0; int b1 = 0; int b2 = 0;int b3 = 0;
        int rnd;
        // Four passes with rnd 4, 12, 20, 28, each doing two full rounds, cover rounds 1 to 8 and
        // ws[4..35].
        for (rnd = 4; rnd < 36; rnd += 8)
        {
          b0 = t0[(a0 & 0xFF)] ^ t1[(a1 >> 8 & 0xFF)] ^ t2[(a2 >> 16 & 0xFF)] ^ t3[(a3 >>> 24)] ^ ws[rnd];
          b1 = t0[(a1 & 0xFF)] ^ t1[(a2 >> 8 & 0xFF)] ^ t2[(a3 >> 16 & 0xFF)] ^ t3[(a0 >>> 24)] ^ ws[(rnd + 1)];
          b2 = t0[(a2 & 0xFF)] ^ t1[(a3 >> 8 & 0xFF)] ^ t2[(a0 >> 16 & 0xFF)] ^ t3[(a1 >>> 24)] ^ ws[(rnd + 2)];
          b3 = t0[(a3 & 0xFF)] ^ t1[(a0 >> 8 & 0xFF)] ^ t2[(a1 >> 16 & 0xFF)] ^ t3[(a2 >>> 24)] ^ ws[(rnd + 3)];
          


          a0 = t0[(b0 & 0xFF)] ^ t1[(b1 >> 8 & 0xFF)] ^ t2[(b2 >> 16 & 0xFF)] ^ t3[(b3 >>> 24)] ^ ws[(rnd + 4)];
          a1 = t0[(b1 & 0xFF)] ^ t1[(b2 >> 8 & 0xFF)] ^ t2[(b3 >> 16 & 0xFF)] ^ t3[(b0 >>> 24)] ^ ws[(rnd + 5)];
          a2 = t0[(b2 & 0xFF)] ^ t1[(b3 >> 8 & 0xFF)] ^ t2[(b0 >> 16 & 0xFF)] ^ t3[(b1 >>> 24)] ^ ws[(rnd + 6)];
          a3 = t0[(b3 & 0xFF)] ^ t1[(b0 >> 8 & 0xFF)] ^ t2[(b1 >> 16 & 0xFF)] ^ t3[(b2 >>> 24)] ^ ws[(rnd + 7)];
        }
        // Ninth round with ws[36..39], as rnd exits the loop at 36.
        b0 = t0[(a0 & 0xFF)] ^ t1[(a1 >> 8 & 0xFF)] ^ t2[(a2 >> 16 & 0xFF)] ^ t3[(a3 >>> 24)] ^ ws[rnd];
        b1 = t0[(a1 & 0xFF)] ^ t1[(a2 >> 8 & 0xFF)] ^ t2[(a3 >> 16 & 0xFF)] ^ t3[(a0 >>> 24)] ^ ws[(rnd + 1)];
        b2 = t0[(a2 & 0xFF)] ^ t1[(a3 >> 8 & 0xFF)] ^ t2[(a0 >> 16 & 0xFF)] ^ t3[(a1 >>> 24)] ^ ws[(rnd + 2)];
        b3 = t0[(a3 & 0xFF)] ^ t1[(a0 >> 8 & 0xFF)] ^ t2[(a1 >> 16 & 0xFF)] ^ t3[(a2 >>> 24)] ^ ws[(rnd + 3)];
        

        // Final round: S-box and ws[40..43] only, with no MixColumns, matching the last AES round.
        c0 = (s[(b0 & 0xFF)] & 0xFF ^ (s[(b1 >> 8 & 0xFF)] & 0xFF) << 8 ^ (s[(b2 >> 16 & 0xFF)] & 0xFF) << 16 ^ s[(b3 >>> 24)] << 24 ^ ws[(rnd + 4)]);
        c1 = (s[(b1 & 0xFF)] & 0xFF ^ (s[(b2 >> 8 & 0xFF)] & 0xFF) << 8 ^ (s[(b3 >> 16 & 0xFF)] & 0xFF) << 16 ^ s[(b0 >>> 24)] << 24 ^ ws[(rnd + 5)]);
        c2 = (s[(b2 & 0xFF)] & 0xFF ^ (s[(b3 >> 8 & 0xFF)] & 0xFF) << 8 ^ (s[(b0 >> 16 & 0xFF)] & 0xFF) << 16 ^ s[(b1 >>> 24)] << 24 ^ ws[(rnd + 6)]);
        c3 = (s[(b3 & 0xFF)] & 0xFF ^ (s[(b0 >> 8 & 0xFF)] & 0xFF) << 8 ^ (s[(b1 >> 16 & 0xFF)] & 0xFF) << 16 ^ s[(b2 >>> 24)] << 24 ^ ws[(rnd + 7)]);
      }
      // Two chars per state word, high 16 bits first; i = 9 gives case 1, using the low half of
      // the second block's c0.
      switch (i % 8)
      {
      case 0: 
        chars[i] = ((char)(c0 >> 16 ^ chars[i]));
        break;
      case 1: 
        chars[i] = ((char)(c0 ^ chars[i]));
        break;
      case 2: 
        chars[i] = ((char)(c1 >> 16 ^ chars[i]));
        break;
      case 3: 
        chars[i] = ((char)(c1 ^ chars[i]));
        break;
      case 4: 
        chars[i] = ((char)(c2 >> 16 ^ chars[i]));
        break;
      case 5: 
        chars[i] = ((char)(c2 ^ chars[i]));
        break;
      case 6: 
        chars[i] = ((char)(c3 >> 16 ^ chars[i]));
        break;
      case 7: 
        chars[i] = ((char)(c3 ^ chars[i]));
      }
    }
    return new String(chars);
  }
}
