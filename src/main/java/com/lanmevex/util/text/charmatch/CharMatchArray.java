package com.lanmevex.util.text.charmatch;

import com.lanmevex.util.math.RandomUtils;
import com.lanmevex.util.text.StringyUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * <p>
 * Maintains information about whether characters are within a given character
 * array. CharMatch support many match subtypes and matching adapters.
 * </p>
 * 
 */
public final class CharMatchArray implements Serializable {
	/**
	 * System default marker for sentence ending
	 */
	public static char SYSTEM_DEFAULT_SENTENCE_MARKER;

	/**
	 * serialVersionUID
	 */
	private static final long serialVersionUID = 1L;
	
	private String keystr;

	private static Map<CharClass, CharMatchArray> validator = new HashMap<CharClass, CharMatchArray>();

	/**
	 * Returns a shared matcher
	 * 
	 * @param type
	 * @return
	 */
	public static CharMatchArray getSharedMatcher(CharClass type) {
		return validator.get(type);
	}
	
	
	  private Map<String, List<CharMatchArray>> chain = new HashMap<String, List<CharMatchArray>>();
	 
	private boolean[] array;

	private int effectiveCharNumber;

	private char[] original;

	/**
	 * Marker for not set, needed because of empty strings
	 */
	public static final char NULL_CHAR_MARKER = (char) 0;

	
	/**
	 * Marker for not set, needed because of empty strings
	 */
	public static final String NULL_CHAR_MARKERSTR = "" + NULL_CHAR_MARKER;

	/** Shared instance of TERMITEWHITESPACE(). */
	private static CharMatchArray termiteWhitespace;

	static {

		validator.put(CharClass.LETTER, CharMatchArray.basicLetters(null));
		validator.put(CharClass.NUMBER, CharMatchArray.basicNumbers(null));

		termiteWhitespace = TERMITEWHITESPACE();

	}
	
	public static CharMatchArray romanNumerals(String extra) {
		String rn = "XVILCDMxvilcdm" + ((extra == null) ? "" : extra.toLowerCase() + extra.toUpperCase());
		return new CharMatchArray(rn);
	}

	private static CharMatchArray basicNumbers(String extra) {
		String rn = "0123456789" + ((extra == null) ? "" : extra.toLowerCase() + extra.toUpperCase());
		return new CharMatchArray(rn);
	}
	
	@Deprecated
	public void addChain(String name,CharMatchArray x) {
		if (!chain.containsKey(name))
			chain.put(name, new ArrayList<CharMatchArray>());
		chain.get(name).add(x);
	}
	
	public static CharMatchArray basicLetters(String extra) {
		String rn = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ" + ((extra == null) ? "" : extra.toLowerCase() + extra.toUpperCase());
		return new CharMatchArray(rn);
	}

	@Override
	public String toString() {
		return "CharMatch [" + StringyUtils.substring(keystr, 20) + "]";
	}

	/**
	 * Creates a new match using the characters from the input string
	 * 
	 * @param chars the character set that belong to the match
	 */
	public CharMatchArray(String chars) {
		keystr=chars;
		int maxChar = 0;
		for (int i = 0; i < chars.length(); i++) {
			if (chars.charAt(i) > maxChar)
				maxChar = chars.charAt(i);
		}
		array = new boolean[maxChar + 1];
		for (int i = 0; i < chars.length(); i++) {
			array[chars.charAt(i)] = true;
		}
		Set<Integer> distinct = new HashSet<Integer>();
		for (int u = 0; u < chars.length(); u++) {
			distinct.add((int) chars.charAt(u));
		}
		effectiveCharNumber = distinct.size();

		original = chars.toCharArray();
	}

	/**
	 * Create a new match using the characters from the input character array
	 * 
	 * @param chars characters that belong to the match
	 */
	public CharMatchArray(char[] chars) {
		this(new String(chars));
	}

	/**
	 * Create a new match using the characters from the input set
	 * 
	 * @param keySet the character set that belong to the match
	 */
	public CharMatchArray(Set<Character> keySet) {
		this(keysToString(keySet));
	}

	private static String keysToString(Set<Character> keySet) {
         StringBuilder sp=new StringBuilder();
         for (char c:keySet){
        	 sp.append(c);
         }
         return sp.toString();
	}

	/**
	 * checks whether a specified char is part of the match set
	 * 
	 * @param c character to test
	 * @return whether the specified char is part of the match set
	 */
	public boolean present(char c) {
		if (c >= array.length) {
			return false;
		} else {
			return array[c];
		}
	}

	/**
	 * Checks whether the supplied character is within the supplied character set
	 * 
	 * @param lookup character set to check
	 * @param c character to check for
	 * @return true if the character is within the character set, false otherwise
	 */
	public static boolean containsChar(String lookup, char c) {
		if ((lookup == null) || (lookup.length() == 0))
			return false;

		for (int i = 0; i < lookup.length(); i++) {
			if (lookup.charAt(i) == c) {
				return true;
			}
		}

		return false;
	}

	/**
	 * Counts the number of characters in a string that match within the character match set
	 * 
	 * @param lookup the string to check
	 * @return count of matching characters
	 */
	public int countOccurrences(String lookup) {

		if (lookup == null) {
			return 0;
		}

		int count = 0;
		for (int i = 0; i < lookup.length(); i++) {
			if (this.present(lookup.charAt(i))) {
				count++;
			}
		}
		return count;
	}

	/**
	 * Lookup a match set by id and uses it to identify a sequence of matches in
	 * the input string
	 * 
	 * @param chainName the id for the match-set to utilize
	 * @param lookup the string
	 * @return the first instance of the sequence within the string, otherwise
	 *         Position.EMPTY
	 */
	@Deprecated
	public Position getFirstMatchChain(String chainName, String lookup) {
		if (lookup == null)
			return Position.EMPTY;

		List<CharMatchArray> chainer = chain.get(chainName);

		if (chainer == null) {
			return Position.EMPTY;
		}

		List<Position> p = chainer.get(0).getPositions(lookup);

		if (p.size() == 0) {
			return Position.EMPTY;
		}

		for (Position px : p) {
			int c = px.getEnd() + 1;
			Position next = px;
			for (int i = 1; i < chainer.size(); i++) {
				CharMatchArray o = chainer.get(i);
				Position x = o.getFirstMatch(c, lookup);
				if ((x == null) || x.isEmpty() || (x.getStart() != c)) {
					next = null;
					break;
				}
				next = x;
				c = x.getEnd() + 1;
			}
			if (next != null) {
				Position v = new Position(px.getStart(), next.getEnd());
				return v;
			}
		}

		return Position.EMPTY;
	}

	/**
	 * get position of all occurrences.
	 * 
	 * @param wrd string getting searched
	 * 
	 * @return list of positions of the occurrence W.r.t string
	 */
	public List<Position> getPositions(CharSequence wrd) {
		return getPositions(wrd, 0);
	}

	/**
	 * get position of all occurrences, starting at position.
	 * 
	 * @param wrd string getting searched
	 * @param start starting point for search
	 * 
	 * @return list of positions of the occurrence W.r.t string
	 */
	public List<Position> getPositions(CharSequence wrd, int start) {
		List<Position> x = new ArrayList<Position>();
		Position p = null;
		while ((p = getFirstMatch(start, wrd)).isEmpty() == false) {
			x.add(p);
			start = p.getEnd() + 1;
		}
		return x;
	}

	/**
	 * get the index of the first occuring character from the given string
	 * 
	 * @param lookup the string to search
	 * @return index of the character present in the string.
	 */
	public int getFirstCharIndex(String lookup) {
		for (int i = 0; i < lookup.length(); i++) {
			if (this.present(lookup.charAt(i))) {
				return i;
			}
		}
		return -1;
	}

	/**
	 * Identifies the first matched sequence starting at the given position
	 * within the string
	 * 
	 * @param i the start index to begin searching within the string
	 * @param lookup the string
	 * @return the position corresponding to the matching sequences, otherwise
	 *         Position.EMPTY
	 */
	public Position getFirstMatch(int i, CharSequence lookup) {

		if (lookup == null) {
			return Position.EMPTY;
		}

		if (i > lookup.length() - 1)
			return Position.EMPTY;

		Position p = null;
		for (; i < lookup.length(); i++) {
			if (this.present(lookup.charAt(i))) {
				if (p == null) {
					p = new Position(i, i);
				}
			} else {
				if (p != null) {
					p.setEnd(i - 1);
					return p;
				}
			}
		}
		if (p != null)
			p.setEnd(lookup.length() - 1);
		return (p == null) ? Position.EMPTY : p;
	}
	
	/**
	 * Identifies the last end matched sequence ending at String end or length respectively
	 * @param lookup
	 * @return
	 */
	public Position getEndMatch(CharSequence lookup) {
		if ((lookup == null) || (lookup.length() == 0))
			return Position.EMPTY;

		int p = lookup.length() - 1;
		if (!this.present(lookup.charAt(lookup.length() - 1)))
			return Position.EMPTY;
		while (p > -1) {
			p--;
			if (p < 0) {
				p = 0;
				break;
			}
			if (!this.present(lookup.charAt(p))) {
				p++;
				break;
			}
		}
		return new Position(p, lookup.length() - 1);

	}

	/**
	 * Identifies the first contiguous sequence starting at position 0 within
	 * the given string
	 * 
	 * @param lookup the string
	 * @return the position corresponding to contiguous match at the beginning,
	 *         otherwise Position.EMPTY
	 */
	public Position getStartsWithMatch(CharSequence lookup) {

		if (lookup == null) {
			return Position.EMPTY;
		}

		int ctr = 0;
		for (int i = 0; i < lookup.length(); i++) {
			if (this.present(lookup.charAt(i))) {
				ctr++;
			} else {
				break;
			}
		}
		return (ctr > 0) ? new Position(0, ctr - 1) : Position.EMPTY;
	}

	/**
	 * Identifies the first contiguous sequence starting at position 0 within
	 * the given string, where all of the characters do not appear in this
	 * matched set
	 * 
	 * @param lookup the string
	 * @return the position corresponding to the contiguous sequence within the
	 *         string, otherwise Position.EMPTY
	 */
	public Position getStartsWithNotMatch(String lookup) {

		if (lookup == null) {
			return Position.EMPTY;
		}

		int ctr = 0;
		for (int i = 0; i < lookup.length(); i++) {
			if (!this.present(lookup.charAt(i))) {
				ctr++;
			} else {
				break;
			}
		}
		return (ctr > 0) ? new Position(0, ctr - 1) : Position.EMPTY;
	}

	/**
	 * Determines whether all the characters in the given string strictly belong
	 * within the match-set
	 * 
	 * @param lookup the string to test
	 * @return returns true if all the characters in the string match the
	 *         match-set
	 */
	public boolean isMatchesOnly(CharSequence lookup) {

		if ((lookup == null) || (lookup.length() == 0)) {
			return false;
		}

		for (int i = 0; i < lookup.length(); i++) {
			if (!this.present(lookup.charAt(i))) {
				return false;
			}
		}
		return true;
	}

	/**
	 * Given a charmatch and a charsequence, determines if the char sequence
	 * contains any characters within the charlist.
	 * 
	 * returns false if s is null.
	 * 
	 * @param c id for the match-set
	 * @param s the string to test
	 * @return true if any character from match-set is within the given text,
	 *         false otherwise
	 */
	public static boolean hasAnyOf(CharClass c, CharSequence s) {
		if (validator.containsKey(c)) {
			return validator.get(c).hasAnyOf(s);
		}
		return false;
	}

	

	/**
	 * Given a CharSequence, return true if there is
	 * any character matching.
	 * 
	 * @param s
	 * @return
	 */
	public boolean hasAnyOf(CharSequence s) {
		return this.hasAnyOf(s, 0);
	}

	/**
	 * returns true if any character from start in string matches the match set.
	 * 
	 * @param s
	 *            CharSequence to test
	 * @param pos
	 *            Index to start from.
	 * @return true or false
	 */
	public boolean hasAnyOf(CharSequence s, int pos) {
		return this.hasAnyOf(s, pos, -1);
	}

	/**
	 * returns true if any character from start in string matches the match set, to end
	 * @param s CharSequence to test
	 * @param from start
	 * @param to end
	 * @return
	 */
	 
	public boolean hasAnyOf(CharSequence s, int from, int to) {
		if ((s == null) || (s.length() == 0))
			return false;
		if ((to < 0) || (to > s.length()))
			to = s.length();
		for (int i = from; i < to; i++) {
			if (this.present(s.charAt(i))) {
				return true;
			}
		}

		return false;
	}

	/**
	 * Starting from the end of the input string, trims all matching characters
	 * from the end of the string
	 * 
	 * @param wrd the string to test
	 * @return the remaining string (guaranteed to not have a match-set
	 *         character at the end)
	 */
	public String trimFromEnd(String wrd) {
		int p = wrd.length();

		do {
			if (p > 0) {
				if (this.present(wrd.charAt(p - 1))) {
					p--;
				} else {
					break;
				}

			} else {
				break;
			}
		} while (true);

		if (p < wrd.length()) {
			return wrd.subSequence(0, p).toString();
		}
		return wrd;
	}

	public String trimFromEnd(StringBuilder wrd) {
		int p = wrd.length();

		do {
			if (p > 0) {
				if (this.present(wrd.charAt(p - 1))) {
					p--;
				} else {
					break;
				}

			} else {
				break;
			}
		} while (true);

		if (p < wrd.length()) {
			return wrd.subSequence(0, p).toString();
		}
		return wrd.toString();
	}

	/**
	 * Starting from the end of the input string, trims all NOT matching
	 * characters from the end of the string
	 * 
	 * @param wrd the string to test
	 * @return the remaining string (guaranteed to not have a non-matching
	 *         character at the end), or an empty string if nothing was trimmed
	 */
	public String trimNOTFromEnd(String wrd) {
		int p = wrd.length();

		do {
			if (p > 0) {
				if (!this.present(wrd.charAt(p - 1))) {
					p--;
				} else {
					break;
				}

			} else {
				break;
			}
		} while (true);

		if (p < wrd.length()) {
			return wrd.subSequence(0, p).toString();
		}
		return "";
	}

	/**
	 * Evaluates whether the input string starts with a character from the match set
	 * 
	 * @param wrd the string to test
	 * @return true if the input string starts with a character from the match set
	 */
	public boolean startsWith(CharSequence wrd) {
		if ((wrd == null) || (wrd.length() == 0))
			return false;
		return this.present(wrd.charAt(0));
	}

	/**
	 * returns true if the string contains the same number of both chars
	 */
	public static boolean balanced(char a, char b, CharSequence wrd) {
		if ((wrd == null) || (wrd.length() == 0))
			return true;
		int act = 0;
		int bct = 0;
		for (int i = 0; i < wrd.length(); i++) {
			if (wrd.charAt(i) == a)
				act++;
			else if (wrd.charAt(i) == b)
				bct++;
		}
		return (act == bct);
	}

	/**
	 * Returns true if THIS character match occurs BEFORE other, or THIS is the
	 * only one OF THE TWO that occurs at all.
	 * 
	 * @param other
	 * @param wrd
	 * @return
	 */
	public boolean comesBefore(CharMatchArray other, CharSequence wrd) {
		Position m_this = this.getFirstMatch(0, wrd);
		Position m_other = other.getFirstMatch(0, wrd);
		return (!m_this.isEmpty() && (m_other.isEmpty() || (m_this.getStart() < m_other.getStart())));
	}

	/**
	 * Get percent occurrence of the char-set in the string
	 * 
	 * @param wrd
	 * @return
	 */
	public double getPercentOccurrence(String wrd) {
		double count = this.countOccurrences(wrd);
		return count / wrd.length();
	}

	/**
	 * Returns a CM Object containing all basic numbers
	 * 
	 * @return CM of 0-9
	 */
	public static CharMatchArray NUMBERS() {
		String rn = "0123456789";
		return new CharMatchArray(rn);
	}
	

	/**
	 * Returns a CM Object containing all basic numbers plus . and -
	 * 
	 * @return CM of 0-9.-
	 */
	public static CharMatchArray NUMBERSEXTENDED() {
		String rn = "0123456789.-";
		return new CharMatchArray(rn);
	}

	/**
	 * Tests if the last character is a match.
	 * 
	 * @param wrd
	 * @return
	 */
	public boolean endsWith(CharSequence wrd) {

		if ((wrd == null) || (wrd.length() == 0))
			return false;
		return this.present(wrd.charAt(wrd.length() - 1));
	}


	public boolean hasChain(String code, String wrd) {
		return !this.getFirstMatchChain(code, wrd).isEmpty();
	}
	
	
	/**
	 * Creates a new CharMatch array with the supplied character appended at the end
	 * 
	 * @param c The char to append
	 * @return The new match array
	 */
	 
	public CharMatchArray addChar(char c) {
		String chars = keystr + c;
		
		return new CharMatchArray(chars);
	}

	/**
	 * Creates a new CharMatch array with the supplied character sequence appended at the end
	 * 
	 * @param c The char sequence to append
	 * @return The new match array
	 */
	public CharMatchArray addChars(CharSequence c)  {
		String chars = keystr + c;
		
		return new CharMatchArray(chars);
	}
	
	public CharMatchArray removeChar(char c) {
		String chars = keystr;
		chars = StringyUtils.fastReplace(chars, "" + c, "");
		
		return new CharMatchArray(chars);
	}


	/**
	 * 
	 * @param c character sequence containing characters to be removed.
	 * @return
	 */
	public CharMatchArray removeAllChars(String c) {

		char[] chars = keystr.toCharArray();

		CharMatchArray toRemove = new CharMatchArray(c);

		for (char cc : c.toCharArray()) {
			for (int i = 0; i < chars.length; i++) {
				if (toRemove.present(chars[i])) {
					chars[i] = NULL_CHAR_MARKER;
				}
			}
		}
		return fromIgnoringMarker(chars);
	}

	/**
	 * 
	 * @param g characters where removed entries are set to NULL_CHAR_MARKER.
	 * @return
	 */
	private static CharMatchArray fromIgnoringMarker(char[] g) {
		String c = new String(g);
		c = StringyUtils.fastReplace(c, NULL_CHAR_MARKERSTR, "");
		return new CharMatchArray(c);
	}

	/**
	 * Returns a CM Object containing upper and lowercase letters
	 * 
	 */
	public static CharMatchArray LETTERS() {
		String rn = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz";
		return new CharMatchArray(rn);
	}
	
	/**
	 * Returns a CM Object containing basic upper and lower case letters plus digits
	 * 
	 * @return CM with 0-9A-Za-z
	 */
	public static CharMatchArray NUMBERS_AND_LETTERS() {
		String rn = "0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz";
		return new CharMatchArray(rn);
	}

	/**
	 * Returns a CM Object containing greek characters
	 * 
	 * @return CM
	 */
	public static CharMatchArray UNICODEBLOCK_INGREEK() {
		StringBuilder sb = new StringBuilder();

		for (char t = 0x0370; t <= 0x03FF; t++) {
			sb.append(t);
		}
		return new CharMatchArray(sb.toString());
	}

	/**
	 * Returns a CM Object containing only upper case
	 * 
	 * @return CM with A-Z
	 */
	public static CharMatchArray UPPERCASE() {
		String rn = "ABCDEFGHIJKLMNOPQRSTUVWXYZ";
		return new CharMatchArray(rn);
	}

	/**
	 * Returns a CM Object containing only lower case
	 * 
	 * @return CM with a-z
	 */
	public static CharMatchArray LOWERCASE() {
		String rn = "abcdefghijklmnopqrstuvwxyz";
		return new CharMatchArray(rn);
	}

	/**
	 * Returns a CM Object containing /n and /r
	 * 
	 * @return CM with /n and /r
	 */
	public static CharMatchArray NEWLINE() {
		String rn = "\n\r";
		return new CharMatchArray(rn);
	}

	/**
	 * Returns a CM Object with an empty character set
	 * 
	 * @return CM
	 */
	public static CharMatchArray TERMITEWHITESPACE() {
		CharMatchArray termitewhitespace = new CharMatchArray(new char[] { });
		return termitewhitespace;
	}

	/**
	 * replace all characters that match with the replacement char in the input text.
	 * 
	 * @param input
	 * @param replacement
	 */
	public String replaceAll(String input, char replacement) {
		if (input == null)
			return null;
		char[] chars = input.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			if (this.present(chars[i])) {
				chars[i] = replacement;
			}
		}
		return new String(chars);
	}


	/**
	 * replace all characters that match with replacement in a stringbuilder
	 * 
	 * @param v
	 * @param replacement Character with which we have to replace
	 */
	public void replaceAll(StringBuilder v, char replacement) {
		for (int i = 0; i < v.length(); i++) {
			if (this.present(v.charAt(i))) {
				v.setCharAt(i, replacement);
			}
		}
	}
	
	/**
	 * Check if all strings passed in the collection match the character pattern
	 * @param x Collection of strings
	 * @return
	 */
	public boolean isAllMatchesOnly(Collection<String> x) {
		if ((x == null) || (x.size() == 0)) {
			return false;
		}
		for (String s : x) {
			if (!this.isMatchesOnly(s)) {
				return false;
			}
		}
		return true;
	}

	public static void main(String[] args) {
		CharMatchArray i = CharMatchArray.basicNumbers(".");

		CharMatchArray x = new CharMatchArray(" ");

		i.addChain("", i);
		i.addChain("", x);
		i.addChain("", i);

		i.getFirstMatchChain("", "2.5 and 6 or 8 and 7 6");

	}

	public Position findBackwards(String string, int start) {
		if ((string == null) || (string.length() == 0) || (start > string.length() - 1))
			return Position.EMPTY;
		int capR = -1;
		int capL = -1;
		for (int i = start; i > -1; i--) {
			boolean matches = this.present(string.charAt(i));
			if (matches && (capR == -1)) {
				capR = i;
			} else {
				if (!matches && (capR > -1)) {
					capL = i + 1;
					break;
				}
			}

		}
		if ((capR > -1) && (capL < 0))
			capL = 0;

		if (capR > -1)
			return new Position(capL, capR);

		return Position.EMPTY;
	}

	public int findNextChar(String tag, int u) {

		if ((tag == null) || (tag.length() == 0) || (u > tag.length()))
			return -1;

		while (u < tag.length()) {
			if (this.present(tag.charAt(u))) {
				return u;
			} else {
				u++;
				continue;
			}
		}
		return -1;
	}

	public Position getEndMatchWithAllChars(String lookup) {
		Position v = this.getEndMatch(lookup);
		if (v.isEmpty())
			return v;
		Set<Character> distinct = new HashSet<Character>();
		for (int i = v.getStart(); i <= v.getEnd(); i++) {
			distinct.add(lookup.charAt(i));
		}
		if (distinct.size() == this.effectiveCharNumber) {
			return v;
		} else {
			return Position.EMPTY;
		}

	}

	public int getLastCharIndex(String lookup) {
		if (lookup == null)
			return -1;

		for (int i = lookup.length() - 1; i > -1; i--) {
			if (this.present(lookup.charAt(i))) {
				return i;
			}
		}
		return -1;
	}

	public int walkBackTo(String string, int p) {

		while (p > -1) {
			if (this.present(string.charAt(p))) {
				return p;
			}
			p--;
		}

		return -1;
	}

	public String getStringFromFirstUnmatch(String line) {
		for (int pos = 0; pos < line.length(); pos++) {
			if (!this.present(line.charAt(pos))) {
				return line.substring(pos);
			}
		}
		return "";

	}

	public String getAllCharactersAsString() {
         StringBuilder sp=new StringBuilder();
         for (int i=0;i<array.length;i++){
        	 if (array[i])
        		 sp.append((char)i);
         }
         
		return sp.toString();
	}

	public char randomChar() {
		int i = RandomUtils.nextInt(1, original.length + 1) - 1;
		if (i < 0)
			i = 0;
		if (i >= this.original.length)
			i = this.original.length - 1;
		return this.original[i];
	}

	public boolean startsWithIgnoreWhitespace(String i) {
		if (i == null)
			return false;
		return this.startsWith(i.trim());
	}

	public String removeAll(String sorig) {
		StringBuilder sp=new StringBuilder();
        for (char c:sorig.toCharArray()){
        	if (!this.present(c))
        		sp.append(c);
        }
		return sp.toString();
	}
}
