/*
 * Maps each key to a list that putAuto creates on first use, so values accumulate per key in
 * insertion order and duplicates are kept.
 */
package com.lanmevex.util.collect;

import com.lanmevex.util.collect.counting.CountingMap;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class AutoListHashMap<K extends Comparable<? super K>, T>  
	extends HashMap<K, List<T>> {

    private static final long serialVersionUID = 1L;

    public AutoListHashMap() {
    	super();
    }
    
    public List<T> putAuto(K term, T id) {
    	if( !this.containsKey( term ) ) {
    		this.put(term, new ArrayList<T>() );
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
	 * Appends fromKey's values to toKey's list, or moves the list over whole when toKey has none;
	 * an absent fromKey changes nothing.
	 */
	public void moveData(K fromKey, K toKey) {
		
		List<T> moved = this.get(fromKey);
		List<T> primary = this.get(toKey);
		
		if( moved == null ) {
			return;
		}
		
		if( primary == null ) {
			this.put(toKey, moved);
			this.remove(fromKey);
			return;
		}
		
		primary.addAll(moved);
		
		this.remove(fromKey);
	}

	
}
