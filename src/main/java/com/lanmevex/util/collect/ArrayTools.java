/*
 * Static helpers for arrays: filtering, membership tests, bounded searches and printing,
 * bounds-tolerant reads, and copying growth of String arrays.
 */
package com.lanmevex.util.collect;

public class ArrayTools {

	/**
	 * Keeps elements greater than or equal to value in their original order, e.g. 3 on [1,5,3]
	 * gives [5,3]; NaN elements are dropped because the comparison fails.
	 */
	public static double[] removeValuesLessThan( double value, double[] array ) {
		double[] tf = new double[array.length];
		int ptr=0;
		for( int i=0; i < tf.length; i++ ) {
			if( array[i] >= value ) {
				tf[ptr] = array[i];
				ptr++;
			}
		}
		// nothing left
		if( ptr == 0 ) {
			return new double[0];
		}
		
		double[] rv = new double[ptr];
		System.arraycopy(tf, 0, rv, 0 , ptr);
		return rv;
	}

	public static <E> boolean has(E item, E[] array) {
		// A null item matches nothing; null array elements are simply unequal to it.
		if( item == null ) {
			return false;
		}
		
		for( E field : array ) {
			if( item.equals(field) ) {
				return true;
			}
		}
		return false;
	}
	
	public static <E> boolean hasAny(E[] array, E[] querys ) {
		if( array == null || querys == null || array.length == 0 || querys.length == 0 ) {
			return false;
		}
		
		for( E query : querys ) {
			for( E item : array ) {
				if( item.equals(query) ) {
					return true;
				}
			}
		}

		return false;
	}

	public static <E> E valueOrNull(E[] array, int i) {
		if( array == null || i < 0 || i >= array.length) {
			return null;
		}
		
		return array[i];
	}

	public static boolean startsWith( byte[] match, byte[] array)  {
		// Empty or null inputs never match, even an empty prefix.
		if( match == null || array == null || match.length == 0 || array.length == 0 ) {
			return false;
		}
		if( array.length < match.length ) {
			return false;
		}
		
		for( int i=0; i < match.length; i++ ) {
			if( array[i] != match[i] ) {
				return false;
			}
		}
		
		return true;
	}

	/**
	 * Searches only the first size positions, capped at the array length, and returns the first
	 * index of b, or -1.
	 */
	public static int indexOf(byte b, byte[] array, int size) {
		  if( array == null || array.length == 0 ) {
			  return -1;
		  }
		  
		  for( int i=0; i < array.length; i++ ) {
			  if( i >= size ) {
				  break;
			  }
			  if( array[i] == b ) {
				  return i;
			  }
		  }
			  
		  return -1;
	}

	/**
	 * Prints at most the first size elements, e.g. size 2 on [a,b,c] gives [a,b].
	 */
	public static String stringRep(Object[] array, int size) {
		if( array == null ) {
			return "[null]";
		}
		
		StringBuilder sb = new StringBuilder("[");
		for( int i =0; i < array.length; i++ ) {
			if( i >= size ) {
				break;
			}
			if( i != 0 ) {
				sb.append( ',' );
			}
			sb.append( array[i] );
		}
		sb.append( ']' );
		
		return sb.toString();
	}

	public static String stringRep(byte[] array, int size) {
		if( array == null ) {
			return "[null]";
		}
		
		StringBuilder sb = new StringBuilder("[");
		for( int i =0; i < array.length; i++ ) {
			if( i >= size ) {
				break;
			}
			if( i != 0 ) {
				sb.append( ',' );
			}
			sb.append( array[i] );
		}
		sb.append( ']' );
		
		return sb.toString();
	}

	public static <E> E getSafe( E[] input, int pos ) {
		return getSafe(input, pos, null);
	}
	
	/**
	 * Returns defaulter when the array is null or pos is past its end.
	 */
	public static <E> E getSafe( E[] input, int pos, E defaulter ) {
		if( input == null || input.length <= pos ) {
			return defaulter;
		}
		return input[pos];
	}
	
	/**
	 * Returns a new array holding a's elements followed by b's.
	 */
	public static String[] addAll(String[] a, String[] b) {
		String[] c = new String[a.length + b.length];
		System.arraycopy(a, 0, c, 0, a.length);
		System.arraycopy(b, 0, c, a.length, b.length);
		return c;
	}
	
	public static String[] add(String[] a, String b) {
		String[] c = new String[a.length + 1];
		System.arraycopy(a, 0, c, 0, a.length);
		c[c.length-1] = b;
		return c;
	}
	
	/**
	 * Returns the same array when it is null or already at least size long; otherwise the copy
	 * pads its new slots with null.
	 */
	public static String[] grow(String[] c, int size) {		
		
		if( c != null && c.length < size ) {
			String[] k = new String[size];
			System.arraycopy(c, 0, k, 0, c.length);
			return k;
		}
		
		return c;
	}

	/**
	 * Modifies the given array in place.
	 */
	public static void fillNulls(String[] val, String standin) {
		for( int i=0; i < val.length; i++ ) {
			if( val[i] == null ) {
				val[i] = standin;
			}
		}
	}

}
