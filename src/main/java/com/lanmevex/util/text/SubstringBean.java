package com.lanmevex.util.text;

/**
 * SubstringBean is a very simple data class that holds a character array, start
 * index and end index
 * 
 */
public class SubstringBean {
	/**
	 * original character array
	 */
	public char[] characters;

	/**
	 * Start index
	 */
	public int start;

	/**
	 * End index
	 */
	public int end;

	/**
	 * Creates an empty SubstringBean.
	 */
	public SubstringBean() {

	}

	/**
	 * Creates a new SubstringBean
	 * 
	 * @param d
	 *            character array
	 * @param s
	 *            start index
	 * @param e
	 *            end index
	 */
	public SubstringBean(char[] d, int s, int e) {
		this.characters = d;
		this.start = s;
		this.end = e;

	}

	@Override
	public String toString() {
		return new String(characters, start, end - start);
	}

	/**
	 * Calculates length of the substring
	 * 
	 * @return length of substring
	 */
	public int length() {
		return end - start;
	}

}
