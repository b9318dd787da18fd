/*
 * The first decryptString call runs initTables, which builds lookup tables and a 44-word key
 * schedule and stores them with a four-word start block in the shared tables array. Each later
 * call reads that array without rebuilding it. Every call starts from the same block, so the
 * keystream depends only on char position, and applying decryptString to its own output returns
 * the original input.
 */
package com.lanmevex.termitej.dict;

/** Decrypts string constants with a keystream made by repeatedly encrypting a block with AES-128. */
public class StringCipher
{
  private static Object[] tables;
  
  private static final int rotateRight(int x, int shift)
  {
    // A negative int shift counts modulo 32, so x << -shift is x << (32 - shift).
    return x >>> shift | x << -shift;
  }
  
  private static final int subWord(byte[] sbox, int x)
  {
    // The top byte needs no mask because shifting it left by 24 drops its sign bits.
    return sbox[(x & 0xFF)] & 0xFF | (sbox[(x >> 8 & 0xFF)] & 0xFF) << 8 | (sbox[(x >> 16 & 0xFF)] & 0xFF) << 16 | sbox[(x >> 24 & 0xFF)] << 24;
  }
  
  private static final byte[] emptyBytes(long x)
  {
    return new byte[0];
  }
  
  // the division always fails, so the adjusted constant is returned
  private static final long mixLong(long x)
  {
    long result = -5956564467040009932L;
    try
    {
      long quotient = x / (x - x);
    }
    catch (Exception e)
    {
      result += 4602230688693207251L;
    }
    return result;
  }
  
  private static final long constantLong()
  {
    return -3643051169125157880L;
  }
  
  private static final void initTables()
  {
    int[] pow = new int[256];
    byte[] sbox = new byte[256];
    int[] te0 = new int[256];
    int[] te1 = new int[256];
    int[] te2 = new int[256];
    int[] te3 = new int[256];
    int[] rcon = new int[30];
    
    int x = 1;
    for (int i = 0; i < 256; i++)
    {
      pow[i] = x;
      // Multiplies x by 3 in GF(2^8): x << 1 doubles it and 283 clears bit 8, so x stays below 256
      // and pow[i] is 3 to the power i.
      x ^= (x << 1 ^ (x >>> 7) * 283);
    }
    sbox[0] = 99;
    for (int i = 0; i < 255; i++)
    {
      // pow[255 - i] is the inverse of pow[i], since the exponents sum to 255 and pow[255] is 1;
      // zero has no inverse, so its entry is set directly.
      int b = pow[(255 - i)];
      // Copying the byte into bits 8 to 15 makes each right shift act as a byte rotation; the cast
      // keeps the low byte.
      b |= b << 8;
      b ^= (b >> 4 ^ b >> 5 ^ b >> 6 ^ b >> 7);
      sbox[pow[i]] = (byte)(b ^ 0x63);
    }
    for (int i = 0; i < 256; i++)
    {
      int s = sbox[i] & 0xFF;
      int xtime = s << 1 ^ (s >>> 7) * 283;
      // Packs the MixColumns column 2s, s, s, 3s from low byte to high; te1 to te3 are this word
      // rotated left by 8, 16 and 24 bits.
      int t1 = (s ^ xtime) << 24 ^ s << 16 ^ s << 8 ^ xtime;
      te0[i] = t1;
      te1[i] = (t1 << 8 | t1 >>> 24);
      te2[i] = (t1 << 16 | t1 >>> 16);
      te3[i] = (t1 << 24 | t1 >>> 8);
    }
    x = 1;
    for (int i = 0; i < 30; i++)
    {
      rcon[i] = x;
      // Key expansion reads rcon[i / 4 - 1] for i up to 43, so only the first ten entries are
      // used.
      x = x << 1 ^ (x >>> 7) * 283;
    }
    // the copy from the empty array always fails, so the first eight key bytes stay zero
    byte[] key = new byte[16];
    try
    {
      // emptyBytes ignores its argument and returns a zero-length array.
      System.arraycopy(emptyBytes(mixLong(constantLong()) ^ (Long.MAX_VALUE - System.currentTimeMillis()) >> 63 & 1L), 0, key, 0, 8);

      key[16] = 8;
    }
    catch (Exception e)
    {
      key[8] = 0;
      key[9] = 0;
      key[10] = 0;
      key[11] = 0;
    }
    finally
    {
      key[12] = 0;
      key[13] = 0;
      key[14] = 0;
      key[15] = 0;
    }
    int _Nk = 4;
    int _Nr = _Nk + 6;
    int[] exp = new int[4 * (_Nr + 1)];
    for (int i = 0; i < _Nk * 4; i += 4) {
      // Words are little-endian with key[i] in the low byte, so rotateRight by 8 below moves the
      // bytes the way AES RotWord does.
      exp[(i / 4)] = ((key[i] & 0xFF) << 0 | (key[(i + 1)] & 0xFF) << 8 | (key[(i + 2)] & 0xFF) << 16 | key[(i + 3)] << 24);
    }
    for (int i = _Nk; i < 4 * (_Nr + 1); i++)
    {
      int t1 = exp[(i - 1)];
      if (i % _Nk == 0) {
        t1 = subWord(sbox, rotateRight(t1, 8)) ^ rcon[(i / _Nk - 1)];
      } else if ((_Nk > 6) && (i % _Nk == 4)) {
        t1 = subWord(sbox, t1);
      }
      exp[i] = (exp[(i - _Nk)] ^ t1);
    }
    int[] payload = new int[4];
    payload[0] = -1573570352;
    payload[1] = -982869345;
    payload[2] = 615521480;
    payload[3] = -549066967;
    
    tables = new Object[] { sbox, te0, te1, te2, te3, exp, payload };
  }
  
  static final String decryptString(Object obj)
  {
    if (tables == null) {
      initTables();
    }
    // Copies the start block so tables[6] stays unchanged for the next call.
    int[] res = { ((int[])(int[])tables[6])[0], ((int[])(int[])tables[6])[1], ((int[])(int[])tables[6])[2], ((int[])(int[])tables[6])[3] };
    int[] exp = (int[])tables[5];
    int[] te0 = (int[])tables[1];
    int[] te1 = (int[])tables[2];
    int[] te2 = (int[])tables[3];
    int[] te3 = (int[])tables[4];
    byte[] sbox = (byte[])tables[0];
    char[] cb = ((String) obj).toCharArray();
    int i = 0;
    for (int len = cb.length; i < len; i++)
    {
      // every eight chars the block is encrypted again to give the next keystream
      if (i % 8 == 0)
      {
        // Adds round-key words 0 to 3; the loop then runs with r = 4, 12, 20 and 28, two rounds
        // per pass over words 4 to 35, and leaves r at 36.
        int a = res[0] ^ exp[0];
        int b = res[1] ^ exp[1];
        int c = res[2] ^ exp[2];
        int d = res[3] ^ exp[3];
        
        int r;
        for (r = 4; r < 36; r += 8)
        {
          int aa = te0[(a & 0xFF)] ^ te1[(b >> 8 & 0xFF)] ^ te2[(c >> 16 & 0xFF)] ^ te3[(d >>> 24)] ^ exp[r];
          int bb = te0[(b & 0xFF)] ^ te1[(c >> 8 & 0xFF)] ^ te2[(d >> 16 & 0xFF)] ^ te3[(a >>> 24)] ^ exp[(r + 1)];
          int cc = te0[(c & 0xFF)] ^ te1[(d >> 8 & 0xFF)] ^ te2[(a >> 16 & 0xFF)] ^ te3[(b >>> 24)] ^ exp[(r + 2)];
          int dd = te0[(d & 0xFF)] ^ te1[(a >> 8 & 0xFF)] ^ te2[(b >> 16 & 0xFF)] ^ te3[(c >>> 24)] ^ exp[(r + 3)];
          a = te0[(aa & 0xFF)] ^ te1[(bb >> 8 & 0xFF)] ^ te2[(cc >> 16 & 0xFF)] ^ te3[(dd >>> 24)] ^ exp[(r + 4)];
          
          b = te0[(bb & 0xFF)] ^ te1[(cc >> 8 & 0xFF)] ^ te2[(dd >> 16 & 0xFF)] ^ te3[(aa >>> 24)] ^ exp[(r + 5)];
          
          c = te0[(cc & 0xFF)] ^ te1[(dd >> 8 & 0xFF)] ^ te2[(aa >> 16 & 0xFF)] ^ te3[(bb >>> 24)] ^ exp[(r + 6)];
          
          d = te0[(dd & 0xFF)] ^ te1[(aa >> 8 & 0xFF)] ^ te2[(bb >> 16 & 0xFF)] ^ te3[(cc >>> 24)] ^ exp[(r + 7)];
        }
        // The ninth round uses words 36 to 39; the last round below applies only the S-box,
        // without T-table mixing, and uses words 40 to 43.
        int aa = te0[(a & 0xFF)] ^ te1[(b >> 8 & 0xFF)] ^ te2[(c >> 16 & 0xFF)] ^ te3[(d >>> 24)] ^ exp[r];
        
        int bb = te0[(b & 0xFF)] ^ te1[(c >> 8 & 0xFF)] ^ te2[(d >> 16 & 0xFF)] ^ te3[(a >>> 24)] ^ exp[(r + 1)];
        
        int cc = te0[(c & 0xFF)] ^ te1[(d >> 8 & 0xFF)] ^ te2[(a >> 16 & 0xFF)] ^ te3[(b >>> 24)] ^ exp[(r + 2)];
        
        int dd = te0[(d & 0xFF)] ^ te1[(a >> 8 & 0xFF)] ^ te2[(b >> 16 & 0xFF)] ^ te3[(c >>> 24)] ^ exp[(r + 3)];
        
        res[0] = ((sbox[(aa & 0xFF)] & 0xFF) << 0 ^ (sbox[(bb >> 8 & 0xFF)] & 0xFF) << 8 ^ (sbox[(cc >> 16 & 0xFF)] & 0xFF) << 16 ^ sbox[(dd >>> 24)] << 24 ^ exp[(r + 4)]);
        

        res[1] = ((sbox[(bb & 0xFF)] & 0xFF) << 0 ^ (sbox[(cc >> 8 & 0xFF)] & 0xFF) << 8 ^ (sbox[(dd >> 16 & 0xFF)] & 0xFF) << 16 ^ sbox[(aa >>> 24)] << 24 ^ exp[(r + 5)]);
        

        res[2] = ((sbox[(cc & 0xFF)] & 0xFF) << 0 ^ (sbox[(dd >> 8 & 0xFF)] & 0xFF) << 8 ^ (sbox[(aa >> 16 & 0xFF)] & 0xFF) << 16 ^ sbox[(bb >>> 24)] << 24 ^ exp[(r + 6)]);
        

        res[3] = ((sbox[(dd & 0xFF)] & 0xFF) << 0 ^ (sbox[(aa >> 8 & 0xFF)] & 0xFF) << 8 ^ (sbox[(bb >> 16 & 0xFF)] & 0xFF) << 16 ^ sbox[(cc >>> 24)] << 24 ^ exp[(r + 7)]);
      }
      // Each block word covers two chars: even positions take its high 16 bits, odd ones its low
      // 16. For i = 5 that is the low half of res[2], and i = 8 triggers a new block.
      switch (i % 8)
      {
      case 0: 
        cb[i] = ((char)(cb[i] ^ res[0] >> 16));
        break;
      case 1: 
        cb[i] = ((char)(cb[i] ^ res[0]));
        break;
      case 2: 
        cb[i] = ((char)(cb[i] ^ res[1] >> 16));
        break;
      case 3: 
        cb[i] = ((char)(cb[i] ^ res[1]));
        break;
      case 4: 
        cb[i] = ((char)(cb[i] ^ res[2] >> 16));
        break;
      case 5: 
        cb[i] = ((char)(cb[i] ^ res[2]));
        break;
      case 6: 
        cb[i] = ((char)(cb[i] ^ res[3] >> 16));
        break;
      case 7: 
        cb[i] = ((char)(cb[i] ^ res[3]));
        break;
      }
    }
    return new String(cb);
  }
}
