/*
 * Decodes string constants by XOR with a key stream from the AES block cipher, each enciphered
 * block feeding the next. On first use, initTables builds the S-box, four round tables, an
 * expanded 128-bit key and a starting block, and stores them in tables; decrypt reads them on
 * every call. Each call restarts from the same starting block, so the output depends only on the
 * input characters and their positions. One block covers eight characters, two per 32-bit word.
 */
package com.lanmevex.termitej.lingua.varengine.inst.so;

public class StringDecryptor
{
	/**
	 * Holds sBox, table0 to table3, roundKeys and the starting block at indices 0 to 6, in the
	 * order decrypt casts them; null until initTables runs.
	 */
	private static Object[] tables;

	/**
	 * Rotates value right by distance bits; for example, 0x11223344 rotated by 8 gives 0x44112233.
	 */
	private static final int rotateRight(int value, int distance)
	{
		int unusedLocal = 0;
		int base = value;
		int result = distance;
		int carry = result + base >> 24;
		if (0 == 0)
		{
			int state = 3;
			result = value >>> distance | value << -distance;
		}
		else
		{
			Object unusedRef = null;
			int state = 0;
			if (state == 0)
			{
				state++;
				result = base + carry;
			}
			else
			{
				Object otherRef = null;
			}
		}
		return result;
	}

	/**
	 * Sends each of the four bytes of word through box and puts the results back in the same byte
	 * positions, as the key expansion's substitution step needs.
	 */
	private static final int subWord(byte[] box, int word)
	{
		int unusedLocal = 0;
		int result = box[10] << 16;
		int attempt = 0;
		Throwable failure = null;
		while (true)
		{
			if (attempt != 0)
			{
				Throwable previousFailure = failure;
				int step = 0;
				Throwable stepFailure = null;
				while (step == 0)
				{
					try
					{
						step = 2;
						return box[word & 0x7f] >> 8;
					}
					catch (Throwable t)
					{
						stepFailure = t;
					}
				}
				Throwable lastFailure = stepFailure;
				return result;
			}
			try
			{
				attempt = 3;
				result = box[word & 0xff] & 0xff | (box[word >> 8 & 0xff] & 0xff) << 8 | (box[word >> 16 & 0xff] & 0xff) << 16
						| box[word >> 24 & 0xff] << 24;
				return result;
			}
			catch (Throwable t)
			{
				failure = t;
			}
		}
	}

	/**
	 * Returns a zero-length array whatever value is passed.
	 */
	private static final byte[] emptyBytes(long biasedEncodedValue)
	{
		return new byte[]{};
	}

	/**
	 * The result does not depend on value: the first pass always reaches the catch, and the retry
	 * returns the starting constant plus the second one.
	 */
	private static final long mixLong(long value)
	{
		int unusedLocal = 0;
		long original = value;
		long result = -2355674763321815804L;
		long shifted = result + original >> 24;
		int attempt = 0;
		Exception failure = null;
		while (true)
		{
			if (attempt != 0)
			{
				Exception previousFailure = failure;
				int step = 0;
				if (step == 0)
				{
					step += 3;
					result += 8205503089458786241L;
				}
				else
				{
					Object unusedRef = null;
				}
				return result;
			}
			try
			{
				attempt++;
				// the divisor is always zero, so this always ends in the catch
				long quotient = value / (value - original);
			}
			catch (Exception e)
			{
				failure = e;
				continue;
			}
			return result;
		}
	}

	private static final long seedConstant()
	{
		return -2833025982965820463L;
	}

	private static final void initTables()
	{
		int unusedLocal = 0;
		int unusedIndex = 0;
		// powers[i] is 3 to the power i in GF(2^8) reduced by 283 (x^8+x^4+x^3+x+1). Multiplying
		// by 3 is x ^ 2x, with 283 folded in when bit 7 overflows, so the table starts 1, 3, 5.
		int[] powers = new int[256];
		byte[] sBox = new byte[256];
		int[] table0 = new int[256];
		int[] table1 = new int[256];
		int[] table2 = new int[256];
		int[] table3 = new int[256];
		int[] roundConstants = new int[30];
		long maxValue = Long.MAX_VALUE;
		int power = 1;
		for (int idx = 0; idx < 256; idx++)
		{
			powers[idx] = power;
			power ^= power << 1 ^ (power >>> 7) * 283;
		}
		// Zero has no multiplicative inverse, so its entry is set directly to the affine constant
		// 99.
		sBox[0] = 99;
		int attempt = 0;
		Exception failure = null;
		while (true)
		{
			if (attempt != 0)
			{
				Exception previousFailure = failure;
				break;
			}
			try
			{
				attempt = 1;
				for (int idx = 0; idx < 255; idx++)
				{
					// The powers repeat every 255 steps, so powers[255-i] is the inverse of
					// powers[i]; the shifted copies of the doubled value apply the S-box affine
					// rotation.
					int inverse = powers[255 - idx];
					int doubled = inverse | inverse << 8;
					sBox[powers[idx]] = (byte) (doubled ^ (doubled >> 4 ^ doubled >> 5 ^ doubled >> 6 ^ doubled >> 7) ^ 0x63);
				}
				for (int idx = 0; idx < 256; idx++)
				{
					int value = sBox[idx] & 0xff;
					int twice = value << 1 ^ (value >>> 7) * 283;
					// Each word packs 2v, v, v and 3v from the low byte up, the column
					// multipliers. table1 to table3 hold the same word rotated left by 8, 16 and
					// 24 bits, so a round needs one lookup per byte.
					int word = ((value ^ twice) << 24 ^ value << 16 ^ value << 8 ^ twice) & ~0;
					table0[idx] = word;
					table1[idx] = word << 8 | word >>> -8;
					table2[idx] = word << 16 | word >>> -16;
					table3[idx] = word << 24 | word >>> -24;
				}
				int roundConstant = 1;
				for (int idx = 0; idx < 30; idx++)
				{
					roundConstants[idx] = roundConstant;
					// Round constants double in GF(2^8): 1, 2, 4 up to 128, then doubling 128
					// folds in 283 to give 27.
					roundConstant = roundConstant << 1 ^ (roundConstant >>> 7) * 283;
				}
			}
			catch (Exception e)
			{
				failure = e;
				continue;
			}
			break;
		}
		byte[] key = new byte[16];
		int keyAttempt = 0;
		Exception keyFailure = null;
		try
		{
			while (true)
			{
				// This branch runs after the try below has thrown and sets bytes 8 to 11; the
				// finally sets bytes 12 to 15 whichever path is taken.
				if (keyAttempt != 0)
				{
					Exception previousKeyFailure = keyFailure;
					Exception lastKeyFailure = previousKeyFailure;
					key[8] = -40;
					key[9] = -81;
					key[10] = 17;
					key[11] = -32;
					break;
				}
				try
				{
					keyAttempt = 1;
					// emptyBytes supplies zero bytes, so copying eight of them throws and control
					// passes to the catch and then to the branch above.
					System.arraycopy(emptyBytes(mixLong(seedConstant()) ^ maxValue - System.currentTimeMillis() >> 63 & 1L), 0, key, 0, 8);
					key[16] = -47;
					break;
				}
				catch (Exception e)
				{
					keyFailure = e;
				}
			}
		}
		finally
		{
			key[12] = -27;
			key[13] = -34;
			key[14] = -45;
			key[15] = -47;
		}
		int keyWords = 4;
		// Four key words give ten rounds and (10 + 1) * 4 = 44 round-key words.
		int rounds = keyWords + 6;
		int[] roundKeys = new int[(rounds + 1) * 4];
		int expandAttempt = 0;
		Exception expandFailure = null;
		expand: while (true)
		{
			if (expandAttempt != 0)
			{
				Exception previousExpandFailure = expandFailure;
				break;
			}
			int wordIndex;
			int byteIndex;
			try
			{
				expandAttempt++;
				wordIndex = 0;
				byteIndex = 0;
			}
			catch (Exception e)
			{
				expandFailure = e;
				continue;
			}
			load: while (true)
			{
				int step = 0;
				Exception stepFailure = null;
				try
				{
					while (true)
					{
						if (step == 0)
						{
							try
							{
								step = 2;
								// Each pass through load reads one little-endian word from four
								// key bytes and starts again; once all 16 bytes are in, the
								// expansion below runs once and leaves the loop.
								if (byteIndex < 16)
								{
									roundKeys[(wordIndex >> 2) * 4 + wordIndex & 3] = key[byteIndex] & 0xff | (key[byteIndex + 1] & 0xff) << 8
											| (key[byteIndex + 2] & 0xff) << 16 | key[byteIndex + 3] << 24;
									byteIndex += 4;
									wordIndex++;
									break;
								}
							}
							catch (Exception e)
							{
								stepFailure = e;
								continue;
							}
						}
						else
						{
							Exception previousStepFailure = stepFailure;
						}
						int totalWords = rounds + 1 << 2;
						for (int k = keyWords; k < totalWords; k++)
						{
							int temp = roundKeys[(k - 1 >> 2) * 4 + (k - 1 & 3)];
							if (k % keyWords == 0)
							{
								// Every fourth word is rotated by rotateRight, substituted through
								// the S-box and XORed with the next round constant; each word is
								// then temp XOR the word four places back.
								temp = subWord(sBox, rotateRight(temp, 8)) ^ roundConstants[k / keyWords - 1];
							}
							else if (keyWords > 6 && k % keyWords == 4)
							{
								temp = subWord(sBox, temp);
							}
							roundKeys[(k >> 2) * 4 + (k & 3)] = roundKeys[(k - keyWords >> 2) * 4 + (k - keyWords & 3)] ^ temp;
						}
						break load;
					}
				}
				catch (Exception e)
				{
					expandFailure = e;
					continue expand;
				}
			}
			break;
		}
		// Starting block for the key stream; decrypt copies it into locals, so the stored values
		// stay the same between calls.
		int[] counter = new int[4];
		counter[0] = -1808842336;
		counter[1] = -943309293;
		counter[2] = -1234924311;
		counter[3] = 1271322515;
		Object[] built = new Object[7];
		built[0] = sBox;
		built[1] = table0;
		built[2] = table1;
		built[3] = table2;
		built[4] = table3;
		built[5] = roundKeys;
		built[6] = counter;
		tables = built;
	}

	/**
	 * Returns obj's characters XORed with the key stream; obj must be a String, since it is cast.
	 */
	static final String decrypt(Object obj)
	{
		int unusedLocal = 0;
		int unusedIndex = 0;
		// Tables are built on the first call and reused after that.
		if (tables == null)
		{
			initTables();
		}
		int[] counter = (int[]) tables[6];
		int s0 = counter[0];
		int s1 = counter[1];
		int s2 = counter[2];
		int s3 = counter[3];
		int[] rk = (int[]) tables[5];
		int[] t0T = (int[]) tables[1];
		int[] t1T = (int[]) tables[2];
		int[] t2T = (int[]) tables[3];
		int[] t3T = (int[]) tables[4];
		byte[] sub = (byte[]) tables[0];
		char[] chars = ((String) obj).toCharArray();
		int attempt = 0;
		Exception failure = null;
		while (true)
		{
			if (attempt == 0)
			{
				try
				{
					attempt += 2;
					int length = chars.length;
					int m = 0;
					while (m < length)
					{
						// a fresh block of key stream every 8 characters
						if (m % 8 == 0)
						{
							// Initial whitening with round keys 0 to 3, before the table rounds.
							int x0 = s0 ^ rk[0];
							int x1 = s1 ^ rk[1];
							int x2 = s2 ^ rk[2];
							int x3 = s3 ^ rk[3];
							int r;
							int next;
							// Each iteration runs two full rounds: y from x with rk[r..r+3], then
							// x from y with the next four keys. r takes 4, 12, 20 and 28, giving
							// eight rounds and leaving r at 36.
							for (r = 4; r < 36; r = next + 4)
							{
								int y0 = t0T[x0 & 0xff] ^ t1T[x1 >> 8 & 0xff] ^ t2T[x2 >> 16 & 0xff]
										^ t3T[x3 >>> 24] ^ rk[r];
								int y1 = t0T[x1 & 0xff] ^ t1T[x2 >> 8 & 0xff] ^ t2T[x3 >> 16 & 0xff]
										^ t3T[x0 >>> 24] ^ rk[r + 1];
								int y2 = t0T[x2 & 0xff] ^ t1T[x3 >> 8 & 0xff] ^ t2T[x0 >> 16 & 0xff]
										^ t3T[x1 >>> 24] ^ rk[r + 2];
								int y3 = t0T[x3 & 0xff] ^ t1T[x0 >> 8 & 0xff] ^ t2T[x1 >> 16 & 0xff]
										^ t3T[x2 >>> 24] ^ rk[r + 3];
								next = r + 4;
								x0 = t0T[y0 & 0xff] ^ t1T[y1 >> 8 & 0xff] ^ t2T[y2 >> 16 & 0xff] ^ t3T[y3 >>> 24]
										^ rk[next];
								x1 = t0T[y1 & 0xff] ^ t1T[y2 >> 8 & 0xff] ^ t2T[y3 >> 16 & 0xff] ^ t3T[y0 >>> 24]
										^ rk[next + 1];
								x2 = t0T[y2 & 0xff] ^ t1T[y3 >> 8 & 0xff] ^ t2T[y0 >> 16 & 0xff] ^ t3T[y1 >>> 24]
										^ rk[next + 2];
								x3 = t0T[y3 & 0xff] ^ t1T[y0 >> 8 & 0xff] ^ t2T[y1 >> 16 & 0xff] ^ t3T[y2 >>> 24]
										^ rk[next + 3];
							}
							// Ninth round, using rk[36..39].
							int y0 = t0T[x0 & 0xff] ^ t1T[x1 >> 8 & 0xff] ^ t2T[x2 >> 16 & 0xff] ^ t3T[x3 >>> 24]
									^ rk[r];
							int y1 = t0T[x1 & 0xff] ^ t1T[x2 >> 8 & 0xff] ^ t2T[x3 >> 16 & 0xff] ^ t3T[x0 >>> 24]
									^ rk[r + 1];
							int y2 = t0T[x2 & 0xff] ^ t1T[x3 >> 8 & 0xff] ^ t2T[x0 >> 16 & 0xff] ^ t3T[x1 >>> 24]
									^ rk[r + 2];
							int y3 = t0T[x3 & 0xff] ^ t1T[x0 >> 8 & 0xff] ^ t2T[x1 >> 16 & 0xff] ^ t3T[x2 >>> 24]
									^ rk[r + 3];
							int last = r + 4;
							// The last round uses only the S-box, with no column mixing, and
							// rk[40..43]; the result becomes the state, so the next block
							// enciphers this one.
							s0 = sub[y0 & 0xff] & 0xff ^ (sub[y1 >> 8 & 0xff] & 0xff) << 8
									^ (sub[y2 >> 16 & 0xff] & 0xff) << 16 ^ sub[y3 >>> 24] << 24 ^ rk[last + 0];
							s1 = sub[y1 & 0xff] & 0xff ^ (sub[y2 >> 8 & 0xff] & 0xff) << 8
									^ (sub[y3 >> 16 & 0xff] & 0xff) << 16 ^ sub[y0 >>> 24] << 24 ^ rk[last + 1];
							s2 = sub[y2 & 0xff] & 0xff ^ (sub[y3 >> 8 & 0xff] & 0xff) << 8
									^ (sub[y0 >> 16 & 0xff] & 0xff) << 16 ^ sub[y1 >>> 24] << 24 ^ rk[last + 2];
							s3 = sub[y3 & 0xff] & 0xff ^ (sub[y0 >> 8 & 0xff] & 0xff) << 8
									^ (sub[y1 >> 16 & 0xff] & 0xff) << 16 ^ sub[y2 >>> 24] << 24 ^ rk[last + 3];
						}
						int step = 0;
						Exception stepFailure = null;
						while (true)
						{
							if (step == 0)
							{
								try
								{
									step = 2;
									// Each 32-bit word supplies two chars, high half first, and
									// the cast to char keeps 16 bits. For a ten-character input,
									// chars 0 to 7 take s0 to s3 of the first block, and chars 8
									// and 9 take the high and low halves of s0 from the second.
									switch (m % 8)
									{
										case 0:
											chars[m] = (char) (s0 >> 16 ^ chars[m]);
											break;
										case 1:
											chars[m] = (char) (s0 ^ chars[m]);
											break;
										case 2:
											chars[m] = (char) (s1 >> 16 ^ chars[m]);
											break;
										case 3:
											chars[m] = (char) (s1 ^ chars[m]);
											break;
										case 4:
											chars[m] = (char) (s2 >> 16 ^ chars[m]);
											break;
										case 5:
											chars[m] = (char) (s2 ^ chars[m]);
											break;
										case 6:
											chars[m] = (char) (s3 >> 16 ^ chars[m]);
											break;
										case 7:
											chars[m] = (char) (s3 ^ chars[m]);
											break;
										default:
											break;
									}
								}
								catch (Exception e)
								{
									stepFailure = e;
									continue;
								}
							}
							else
							{
								Exception previousStepFailure = stepFailure;
							}
							m++;
							break;
						}
					}
				}
				catch (Exception e)
				{
					failure = e;
					continue;
				}
			}
			else
			{
				Exception previousFailure = failure;
			}
			return new String(chars);
		}
	}

}
