package com.lanmevex.util.misc;

/**
 * I am a tiny thing that counts.
 * 
 */
public interface Ticker
	{

	public void tick();

	public int getTicker();

	}
