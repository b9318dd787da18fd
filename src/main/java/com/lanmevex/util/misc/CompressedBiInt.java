package com.lanmevex.util.misc;

/**
 * I give you two INTEGERS as a LONG.  (Positive and Negative numbers allowed!  Misnamed, I know :-))
 * 
 *
 */
public class CompressedBiInt
	{
	/**
	 * Maintains sign and lots of bits
	 * 
	 * @param row First number
	 * @param col Second number
	 * @return Combo
	 */
	public static long createComposite(int row, int col)
		{
		// The mask stops a negative col from sign-extending over the row bits. For example, row 1
		// and col -1 give 0x00000001FFFFFFFF.
		long composite = ((long) row << 32) | (col & 0xFFFFFFFFL);
		return composite;
		}

	/**
	 * This gets the first number in the pair that was used to createComposite.
	 * 
	 * @param composite The composite long
	 * @return The first number that was used.
	 */
	public static int getRowForComposite(long composite)
		{
		// The arithmetic shift keeps the row's sign, so a negative row comes back negative.
		int x = (int) (composite >> 32);
		return x;
		}

	/**
	 * This gets the second number in the pair that was used to createComposite.
	 * 
	 * @param composite The composite long
	 * @return The second number that was used.
	 */
	public static int getColumnForComposite(long composite)
		{
		// The cast keeps only the low 32 bits, which hold the column.
		int y = (int) composite;
		return y;
		}
	}
