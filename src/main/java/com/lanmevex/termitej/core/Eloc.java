/*
 * Eloc keeps a span as three ints in fls: sentence index, start and end, with length taken as end
 * minus start. An optional forceCharPos pair replaces start and end only in the two ByCharPos
 * getters. Every other getter, overlaps and isSubsumedIn read fls directly. toString renders
 * sentence#start-end, and the static list form joins spans with commas.
 */
package com.lanmevex.termitej.core;

import com.google.gson.annotations.Expose;
import com.lanmevex.termitej.common.hit.THitable;

import java.io.Serializable;
import java.util.List;

/** defines a text span */
public class Eloc implements Serializable
{
	/**
	 * Transient, so Java serialization does not carry it and a deserialized object holds false.
	 */
	private transient boolean subsume_gla_marker = false;
	private boolean subsumed;
	private static final long serialVersionUID = 1L;
	@Expose
	private int[] fls = new int[3];
	private int[] forceCharPos = null;

	public THitable parent;

	public Eloc()
	{

	}

	public Eloc(int sentence,
			    int position_TKN_W,
			    int position_TKN_WE)
	{
		fls[0] = sentence;
		fls[1] = position_TKN_W;
		fls[2] = position_TKN_WE;
	}

	public void setForceCharPos(int startCharPos, int endCharPos)
	{
		forceCharPos = new int[] { startCharPos, endCharPos };
	}

	public int getStartByCharPos()
	{
		return forceCharPos == null ? fls[1] : forceCharPos[0];
	}

	public int getEndByCharPos()
	{
		return forceCharPos == null ? fls[2] : forceCharPos[1];
	}

	public String toString()
	{
		StringBuilder sb = new StringBuilder();
		toString(sb);
		return sb.toString();
	}

	public void toString(StringBuilder sp)
	{
	    // For new Eloc(2, 5, 9) this appends 2#5-9.
	    sp.append(fls[0]).append('#').append(fls[1]).append('-').append(fls[2]).toString();
	}

	public int getStartByByteOrChar()
	{
		return fls[1];
	}

	public int getEndByByteOrChar()
	{
		return fls[2];
	}

	public int getSentence()
	{
		return fls[0];
	}

	public boolean isSubsumed()
	{
		return subsumed;
	}

	public void setSubsumed(boolean subsumed)
	{
		this.subsumed = subsumed;
	}

	public int getLength()
	{
		return fls[2] - fls[1];
	}

	@Deprecated
	public int getStart()
	{
		return fls[1];
	}

	@Deprecated
	public int getEnd()
	{
		return fls[2];
	}

	public boolean overlaps(Eloc eL)
	{
		// Shared endpoints count as overlap: (5,9) and (9,12) in one sentence pass both early
		// exits and return true at the next check.
		if(eL.getSentence() != getSentence()) return false;

		if(eL.getStart() > getEnd()) return false;

		if(eL.getEnd() < getStart()) return false;

		if(eL.getEnd() > getStart() ||
		   eL.getStart() < getEnd()) return true;

		return false;
	}

	public boolean isSubsumedIn(Eloc parent)
	{
		// The parent must be strictly longer, so a span is never subsumed in an equal span; (5,9)
		// in (3,9) gives length 6 over 4 and contained bounds, so true.
		if(parent.getLength() <= getLength())
		{
			return false;
		}
		if(parent.getStart() <= getStart() &&
			parent.getEnd() >= getEnd())
		{
			return true;
		}
		return false;
	}

	public static String toString(List<Eloc> eloclist)
	{
		StringBuilder sp = new StringBuilder();
		boolean needsComma = false;
		for(Eloc e : eloclist)
		{
			if (needsComma) sp.append(',');
			e.toString(sp);
			needsComma=true;
		}
		return sp.toString();
	}

	public int[] getArray()
	{
		// Returns the internal array itself, so writes to it change this span.
		return fls;
	}

	public boolean isSubsume_gla_marker() {
		return subsume_gla_marker;
	}

	public void setSubsume_gla_marker(boolean subsume_gla_marker) {
		this.subsume_gla_marker = subsume_gla_marker;
	}
}
