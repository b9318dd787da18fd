/*
 * Wraps one Iterator as an Iterable for for-each loops, and every iterator() call returns that
 * same iterator as it advances.
 */
package com.lanmevex.util.collect;

import java.util.Iterator;

public class IterableIteratorWrapper<T> implements Iterable<T>{
	
	private Iterator<T> iterator; 
	
	public IterableIteratorWrapper(Iterator<T> iterator)
	{
		this.iterator = iterator;  
	}

	@Override
	public Iterator<T> iterator() {
		return iterator; 
	}

}
