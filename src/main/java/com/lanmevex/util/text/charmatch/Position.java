package com.lanmevex.util.text.charmatch;

import java.io.Serializable;

/**
 * <p>
 * Encapsulates start and end positions for an arbitrary substring with a
 * sub-sequence
 * </p>
 * 
 */
public class Position implements Serializable {
    /**
     * serialVersionUID
     */
    private static final long serialVersionUID = 1L;

    /**
     * Empty Position Representation; getEnd() and getStart() report -1
     */
    public static final Position EMPTY = new Position(true);

    private int start = -1;

    private int end = -1;

    private boolean locked;

    private Position(boolean locked) {
        this.locked = locked;
    }

    Position() {
    }

    /**
     * Creates a new Position
     * 
     * @param start
     * @param end
     */
    public Position(int start, int end) {
        this.start = start;
        this.end = end;
    }

    /**
     * @return the start
     */
    public int getStart() {
        return start;
    }

    /**
     * @param start the start to set
     */
    public void setStart(int start) {
        if (!locked) {
            this.start = start;
        }
    }

    /**
     * @return the end
     */
    public int getEnd() {
        return end;
    }

    /**
     * @param end the end to set
     */
    public void setEnd(int end) {
        if (!locked) {
            this.end = end;
        }
    }

    /**
     * Indicates whether the Position is the EMPTY Position
     * 
     * @return
     */
    public boolean isEmpty() {
        return (start == -1);
    }

    /**
     * Calculates the length between start and end does not depend on text...
     * 
     * @return Length between start and end + 1
     */
    public int length() {
        return end - start + 1;
    }

    @Override
    public String toString() {
        return "Positon " + start + "-" + end;
    }

    public static String after(String text, Position p) {
        if ((text == null) || p.isEmpty() || (p.getEnd() >= text.length() - 1))
            return "";
        return text.subSequence(p.getEnd() + 1, text.length()).toString();
    }

    public static String before(String text, Position p) {
        if ((text == null) || p.isEmpty() || (p.getStart() >= text.length()) || (p.getStart() <= 0))
            return "";
        return text.subSequence(0, p.getStart()).toString();
    }

    /**
     * returns range of characters from text between start (inclusive) and end (inclusive)
     * @param text       text from which we have to extract string.
     * @param p     Position from where we have to extract string.
     * @return      just the characters inside the positional range.
     */
    public static String extract(String text, Position p) {
        if (p.isEmpty() || (text == null) || (p.start <= -1) || (p.end >= text.length()))
            return null;
        return text.subSequence(p.getStart(), p.getEnd() + 1).toString();
    }

    public boolean startsWith(String lookup, String prefix) {
        return lookup.substring(getStart()).startsWith(prefix);
    }

    /**
     * Very explicit test for occurrence, Position best used inside text
     * @return
     */
    public boolean isNotEmpty() {
        return start > -1;
    }

    public boolean contains(String text, char c) {
        return !this.isEmpty() && containsI(text, c);
    }

    private boolean containsI(String text, char c) {
        for (int i = start; i <= end; i++) {
            if (text.charAt(i) == c)
                return true;
        }
        return false;
    }

}
