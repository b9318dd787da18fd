/*
 * Iterates over an array in index order, treating a null array as empty; removal is rejected.
 */
package com.lanmevex.util.collect;

import java.util.Iterator;

public class ArrayIterator<T> implements Iterator<T>{

    public ArrayIterator(T[] array) {
	    super();
	    this.array = array;
    }
    
    private T[] array;
    private int ptr=0;
    
    @Override
    public boolean hasNext() {
    	if( array == null || ptr >= array.length ) {
    		return false;
    	} else {
    		return true;
    	}
    }

    @Override
    public T next() {
	    // Advances first, so ptr-1 is the index being returned.
	    ptr++;
	    return array[(ptr-1)];
    }

    @Override
    public void remove() {
	    throw new UnsupportedOperationException("Not supported");
    }

}
