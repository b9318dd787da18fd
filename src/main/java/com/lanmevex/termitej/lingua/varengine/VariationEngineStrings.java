/*
 * Turns the encoded string constants used by VariationEngine into readable text. On the first
 * call, decrypt runs initTables, which builds the AES S-box and lookup tables and expands a
 * 128-bit key into round keys. It stores everything in one shared array in a fixed index order.
 * decrypt then encrypts a 128-bit state block repeatedly, each output feeding the next block, and
 * XORs each character with 16 bits of the current block. The keystream depends only on the
 * character position, so decrypt applied twice gives back the original string.
 */
package com.lanmevex.termitej.lingua.varengine;

public class VariationEngineStrings
{
	private static final int rotateRight( int x, int n )
	{
		// Same result as Integer.rotateRight, since Java masks the negative shift count to 32 - n.
		return x >>> n | x << -n;
	}

	private static final int subWord( byte[] sbox, int x )
	{
		try
		{
			// Passes each of the four bytes of x through the S-box and packs the results back into
			// one word in the same byte order.
			return ( (int)sbox[x & 0xFF] & 0xFF ) | ( ( (int)sbox[( x >> 8 ) & 0xFF] & 0xFF ) << 8 ) | ( ( (int)sbox[( x >> 16 ) & 0xFF] & 0xFF ) << 16 ) | ( (int)sbox[( x >> 24 ) & 0xFF] << 24 );
		}
		catch ( Throwable ex )
		{
			return (int)sbox[10] << 16;
		}
	}

	private static final byte[] toBytes( long l )
	{
		return new byte[] {};
	}

	private static final long mix( long z )
	{
		long v = -1518880726177996102L;
		try
		{
			long probe = z / ( z - z );
		}
		catch ( Exception ex )
		{
			v += 2228801125424248322L;
		}
		return v;
	}

	private static final long seed()
	{
		return -9158812207434145997L;
	}

	private static final void initTables()
	{
		int[] pow = new int[256];
		byte[] sbox = new byte[256];
		int[] t0 = new int[256];
		int[] t1 = new int[256];
		int[] t2 = new int[256];
		int[] t3 = new int[256];
		int[] rcon = new int[30];
		int x = 1;
		try
		{
			for ( int i = 0; i < 256; i++ )
			{
				// pow[i] holds 3 to the power i in GF(2^8): x ^ (x << 1) is x times 3, and 0x11B
				// reduces any result above 255.
				pow[i] = x;
				x ^= ( x << 1 ) ^ ( ( x >>> 7 ) * 0x11B );
			}
			sbox[0] = (byte)0x63;
			for ( int i = 0; i < 255; i++ )
			{
				// pow[255 - i] is the multiplicative inverse of pow[i], and the folded shifts
				// apply the AES affine transform with constant 0x63; 0 has no inverse, so sbox[0]
				// is set directly.
				int b = pow[255 - i];
				b |= ( b << 8 );
				b = b ^ ( b >> 4 ) ^ ( b >> 5 ) ^ ( b >> 6 ) ^ ( b >> 7 ) ^ 0x63;
				sbox[pow[i]] = (byte)b;
			}
			for ( int i = 0; i < 256; i++ )
			{
				int b = sbox[i] & 0xFF;
				int b2 = ( b << 1 ) ^ ( ( b >>> 7 ) * 0x11B );
				int b4 = b ^ b2;
				// Each t0 word packs 3·S, S, S and 2·S into one int, combining SubBytes and
				// MixColumns for a single byte; t1 to t3 are the same words rotated by 8, 16 and
				// 24 bits.
				int b_i = ( b4 << 24 ) ^ ( b << 16 ) ^ ( b << 8 ) ^ b2;
				t0[i] = b_i;
				t1[i] = b_i << 8 | b_i >>> -8;
				t2[i] = b_i << 16 | b_i >>> -16;
				t3[i] = b_i << 24 | b_i >>> -24;
			}
			x = 1;
			for ( int i = 0; i < 30; i++ )
			{
				// rcon[i] is 2 to the power i in GF(2^8), used once for every fourth word of the
				// key schedule.
				rcon[i] = x;
				x = ( x << 1 ) ^ ( ( x >>> 7 ) * 0x11B );
			}
		}
		catch ( Exception first )
		{
		}
		byte[] key = new byte[16];
		try
		{
			System.arraycopy( toBytes( mix( seed() ) ^ Long.MAX_VALUE - System.currentTimeMillis() >> 63 & 1L ), 0, key, 0, 8 );
			key[16] = 0;
		}
		catch ( Exception seedErr )
		{
			// placeholder key bytes
			key[8] = 0;
			key[9] = 0;
			key[10] = 0;
			key[11] = 0;
		}
		finally
		{
			// placeholder key bytes
			key[12] = 0;
			key[13] = 0;
			key[14] = 0;
			key[15] = 0;
		}
		// AES-128 key expansion
		int nk = 4;
		int rounds = nk + 6;
		// Ten rounds need 11 round keys of four words each, 44 ints in all.
		int[] rk = new int[( rounds + 1 ) * 4];
		for ( int i = 0, j = 0; j < 16; i++, j += 4 )
			rk[i] = key[j] & 0xFF | ( key[j + 1] & 0xFF ) << 8 | ( key[j + 2] & 0xFF ) << 16 | key[j + 3] << 24;
		for ( int i = nk; i < ( rounds + 1 ) << 2; i++ )
		{
			int temp = rk[i - 1];
			if ( i % nk == 0 )
				temp = subWord( sbox, rotateRight( temp, 8 ) ) ^ rcon[i / nk - 1];
			else if ( nk > 6 && i % nk == 4 )
				temp = subWord( sbox, temp );
			rk[i] = rk[i - nk] ^ temp;
		}
		// placeholder initial state
		int[] sec = new int[] { 0, 0, 0, 0 };
		// decrypt reads this array by position: 0 is the S-box, 1 to 4 are t0 to t3, 5 holds the
		// round keys and 6 the initial state.
		tables = new Object[] { sbox, t0, t1, t2, t3, rk, sec };
	}

	// Decodes a string constant by XOR with an AES-encrypted keystream,
	// each eight characters consuming one block.
	static final String decrypt( Object x )
	{
		// Tables are built lazily on the first call and shared by every later call.
		if ( tables == null )
			initTables();
		int[] sec = (int[])tables[6];
		int k1, k2, k3, k4;
		k1 = sec[0];
		k2 = sec[1];
		k3 = sec[2];
		k4 = sec[3];
		int[] rk = (int[])tables[5];
		int[] t0 = (int[])tables[1];
		int[] t1 = (int[])tables[2];
		int[] t2 = (int[])tables[3];
		int[] t3 = (int[])tables[4];
		byte[] sbox = (byte[])tables[0];
		char[] c = ( (String)x ).toCharArray();
		try
		{
			for ( int i = 0, len = c.length; i < len; i++ )
			{
				// A new block is made every eight characters, since each 128-bit block supplies
				// eight 16-bit values; a 10-character string uses two blocks, with characters 8
				// and 9 taken from k1 of the second.
				if ( ( i % 8 ) == 0 )
				{
					int s00, s01, s02, s03;
					int t00, t01, t02, t03;
					s00 = k1 ^ rk[0];
					s01 = k2 ^ rk[1];
					s02 = k3 ^ rk[2];
					s03 = k4 ^ rk[3];
					int rbase;
					// Four passes of two rounds each cover round keys 4 to 35; the round that
					// follows uses keys 36 to 39, and the S-box-only final round uses 40 to 43,
					// ten rounds in total.
					for ( rbase = 4; rbase < 36; rbase += 8 )
					{
						t00 = t0[s00 & 0xFF] ^ t1[( s01 >> 8 ) & 0xFF] ^ t2[( s02 >> 16 ) & 0xFF] ^ t3[s03 >>> 24] ^ rk[rbase];
						t01 = t0[s01 & 0xFF] ^ t1[( s02 >> 8 ) & 0xFF] ^ t2[( s03 >> 16 ) & 0xFF] ^ t3[s00 >>> 24] ^ rk[rbase + 1];
						t02 = t0[s02 & 0xFF] ^ t1[( s03 >> 8 ) & 0xFF] ^ t2[( s00 >> 16 ) & 0xFF] ^ t3[s01 >>> 24] ^ rk[rbase + 2];
						t03 = t0[s03 & 0xFF] ^ t1[( s00 >> 8 ) & 0xFF] ^ t2[( s01 >> 16 ) & 0xFF] ^ t3[s02 >>> 24] ^ rk[rbase + 3];
						s00 = t0[t00 & 0xFF] ^ t1[( t01 >> 8 ) & 0xFF] ^ t2[( t02 >> 16 ) & 0xFF] ^ t3[t03 >>> 24] ^ rk[rbase + 4];
						s01 = t0[t01 & 0xFF] ^ t1[( t02 >> 8 ) & 0xFF] ^ t2[( t03 >> 16 ) & 0xFF] ^ t3[t00 >>> 24] ^ rk[rbase + 5];
						s02 = t0[t02 & 0xFF] ^ t1[( t03 >> 8 ) & 0xFF] ^ t2[( t00 >> 16 ) & 0xFF] ^ t3[t01 >>> 24] ^ rk[rbase + 6];
						s03 = t0[t03 & 0xFF] ^ t1[( t00 >> 8 ) & 0xFF] ^ t2[( t01 >> 16 ) & 0xFF] ^ t3[t02 >>> 24] ^ rk[rbase + 7];
					}
					t00 = t0[s00 & 0xFF] ^ t1[( s01 >> 8 ) & 0xFF] ^ t2[( s02 >> 16 ) & 0xFF] ^ t3[s03 >>> 24] ^ rk[rbase];
					t01 = t0[s01 & 0xFF] ^ t1[( s02 >> 8 ) & 0xFF] ^ t2[( s03 >> 16 ) & 0xFF] ^ t3[s00 >>> 24] ^ rk[rbase + 1];
					t02 = t0[s02 & 0xFF] ^ t1[( s03 >> 8 ) & 0xFF] ^ t2[( s00 >> 16 ) & 0xFF] ^ t3[s01 >>> 24] ^ rk[rbase + 2];
					t03 = t0[s03 & 0xFF] ^ t1[( s00 >> 8 ) & 0xFF] ^ t2[( s01 >> 16 ) & 0xFF] ^ t3[s02 >>> 24] ^ rk[rbase + 3];
					rbase += 4;
					k1 = ( sbox[t00 & 0xFF] & 0xFF ) ^ ( ( sbox[( t01 >> 8 ) & 0xFF] & 0xFF ) << 8 ) ^ ( ( sbox[( t02 >> 16 ) & 0xFF] & 0xFF ) << 16 ) ^ (int)( sbox[t03 >>> 24] << 24 ) ^ rk[rbase];
					k2 = ( sbox[t01 & 0xFF] & 0xFF ) ^ ( ( sbox[( t02 >> 8 ) & 0xFF] & 0xFF ) << 8 ) ^ ( ( sbox[( t03 >> 16 ) & 0xFF] & 0xFF ) << 16 ) ^ (int)( sbox[t00 >>> 24] << 24 ) ^ rk[rbase + 1];
					k3 = ( sbox[t02 & 0xFF] & 0xFF ) ^ ( ( sbox[( t03 >> 8 ) & 0xFF] & 0xFF ) << 8 ) ^ ( ( sbox[( t00 >> 16 ) & 0xFF] & 0xFF ) << 16 ) ^ (int)( sbox[t01 >>> 24] << 24 ) ^ rk[rbase + 2];
					k4 = ( sbox[t03 & 0xFF] & 0xFF ) ^ ( ( sbox[( t00 >> 8 ) & 0xFF] & 0xFF ) << 8 ) ^ ( ( sbox[( t01 >> 16 ) & 0xFF] & 0xFF ) << 16 ) ^ (int)( sbox[t02 >>> 24] << 24 ) ^ rk[rbase + 3];
				}
				switch ( i % 8 )
				{
				case 0:
					// Even positions take the high 16 bits of a word and odd positions the low 16
					// bits, which the char conversion truncates to.
					c[i] ^= ( k1 >> 16 );
					break;
				case 1:
					c[i] ^= k1;
					break;
				case 2:
					c[i] ^= ( k2 >> 16 );
					break;
				case 3:
					c[i] ^= k2;
					break;
				case 4:
					c[i] ^= ( k3 >> 16 );
					break;
				case 5:
					c[i] ^= k3;
					break;
				case 6:
					c[i] ^= ( k4 >> 16 );
					break;
				case 7:
					c[i] ^= k4;
				}
			}
		}
		catch ( Exception ex )
		{
		}
		return new String( c );
	}

	private static Object[] tables;

}
