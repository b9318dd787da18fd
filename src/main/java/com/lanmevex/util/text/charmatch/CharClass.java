package com.lanmevex.util.text.charmatch;

/**
 * <p>
 * CharClass encapsulates different types of character lists
 * </p>
 * 
 */
public enum CharClass {
	/**
	 * Set of Letters usually used for words
	 */
	LETTER,
	/**
	 * Set of Letters plus digits
	 */
	WORD,
	/**
	 * Set of Numerals
	 */
	NUMBER,
	/**
	 * Set of whitespace characters
	 */
	WHITESPACE,
	/**
	 * Set of symbols
	 */
	SYMBOL,
	/**
	 * Set of uppercase letters
	 */
	UPPERCASELETTER,
	/**
	 * Set of lowercase letters
	 */
	LOWERCASELETTER;

}
