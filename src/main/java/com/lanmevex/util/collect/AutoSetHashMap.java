/*
 * Maps each key to a HashSet that putAuto creates on first use, so a value repeated under one key
 * is stored once.
 */
package com.lanmevex.util.collect;

import com.lanmevex.util.collect.counting.CountingMap;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class AutoSetHashMap<K extends Comparable<? super K>, T>  
	extends HashMap<K, Set<T>> {

    private static final long serialVersionUID = 1L;
    
    /**
     * Copies the entries of intialMap; the sets themselves are shared, not copied.
     */
    public AutoSetHashMap(Map<K, Set<T>> intialMap) {
    	super();
    	this.putAll(intialMap);
    }

    public AutoSetHashMap() {
    	super();
    }

	
    public Set<T> putAuto(K term, T id) {
    	if( !this.containsKey( term ) ) {
    		this.put(term, new HashSet<T>() );
    	}
    	this.get(term).add(id);
    	return this.get(term);
    }

	public CountingMap<K> getMapBySize() {
		CountingMap<K> out = new CountingMap<K>();
		for( K key : this.keySet() ) {
			out.put( key, this.get(key).size() );
		}
		return out;
	}

	/**
	 * Returns this same object, so changes through either reference affect both.
	 */
	public Map<K, Set<T>> toStandardMap() {
		return this;
	}

	public void putAuto(K key, T[] hitData) {
		for( T val : hitData ) {
			putAuto(key, val);
		}
	}

	/**
	 * Sums set sizes, so a value filed under two keys counts twice.
	 */
	public int getTotalSize() {
		int total = 0;
		for( Set<T> vals : this.values() ) {
			total = total + vals.size();
		}
		return total;
	}

}
