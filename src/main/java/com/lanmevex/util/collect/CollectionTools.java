/*
 * Static helpers over collections, maps and arrays: splitting, truncating and filtering lists,
 * building sets and maps, value lookups, value-based sorting and reflective array growth. Most
 * methods return new containers, while tuncateList, deleteFromUnlessIn, overwrite, removeAll,
 * addAll and addSafely change their argument in place.
 */
package com.lanmevex.util.collect;

import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;

public class CollectionTools {

	/**
	 * Splits a list into {split} groups.
	 */
	public static <E> List<List<E>> splitList(List<E> in, int split) {
		// Group size is the floored quotient, at least 1, and the last group takes the remainder:
		// 10 items in 3 groups give 3, 3 and 4, and 2 items in 3 groups give 1, 1 and an empty
		// list; a split of 0 throws ArithmeticException.
		int size = in.size() / split;
		size = size < 1 ? 1 : size;

		List<List<E>> out = new ArrayList<List<E>>();
		for (int i=0;i<split;i++) {
			out.add(new ArrayList<E>());
		}

		int ptr = 0;
		for (int i=0;i < in.size();i++) {
			E val = in.get(i);
			out.get(ptr).add(val);
			if (out.get(ptr).size() == size && ptr < split-1) {
				ptr = ptr + 1;
			}
		}
		return out;
	}

	//PLEASE USE growArrayTo(E[] array, int size) INSTEAD
	@Deprecated
    public static String[] growStringArray(String[] oldParams, String... newParams) {		
		String[] p = new String[oldParams.length + newParams.length];
		System.arraycopy(oldParams, 0, p,0, oldParams.length);		
		System.arraycopy(newParams, 0, p, oldParams.length, newParams.length);		
		return p;
	}
	
	/**
	 * Creates the new array with the input's runtime component type, so a String[] stays a
	 * String[]; a null array or one already long enough is returned as is.
	 */
	public static <E> E[] growArrayTo(E[] array, int size) {
		if( array == null || array.length >= size ) {
			return array;
		}
		
		@SuppressWarnings("unchecked")
        E[] rv = (E[]) Array.newInstance(array.getClass().getComponentType(), size);
		System.arraycopy(array, 0, rv, 0, array.length);
		return rv;
	}


	public static <E> Set<E> asSet(E... elements) {
		Set<E> s = new HashSet();
		for (E ele : elements) {
			s.add(ele);
		}
		return s;
	}


	public static <E> Set<E> asSet(Collection<E> from) {
		Set<E> s = new HashSet();
		for (E ele : from) {
			s.add(ele);
		}
		return s;
	}
	
	/**
	 * Entries of right replace same-key entries in left; a null right leaves left untouched.
	 */
	public static <E, A> void overwrite( Map<E, A> left, Map<E, A> right ) {
		if( right == null ) {
			return;
		}
		
		for( E key : right.keySet() ) {
			left.put(key, right.get(key));
		}
	}

	/**
	 * Linear scan comparing with val.equals, so val must not be null.
	 */
	public static <K, V> Collection<K> getKeysForValue(Map<K, V> map, V val) {
		Set<K> keys = new HashSet<K>();
		for( K key : map.keySet() ) {
			if( val.equals(map.get(key))) {
				keys.add(key);
			}
		}
		return keys;
	}

	public static void tuncateList( List<?> data, int length) {
		// Clears the tail through a subList view, shrinking the list in place; a length at or
		// above the size does nothing.
		if( length < data.size() ) {
			data.subList( length , data.size()).clear();
		}
	}

	public static <K, V> void deleteFromUnlessIn(Map<K, V> data,
			Set<K> survivors) {
		Set<K> keys = data.keySet();
		// iterate over a copy so removals do not disturb the iteration
		for( K key : new ArrayList<>(keys) ) {
			// Keys in survivors that are absent from data are ignored.
			if( !survivors.contains(key) ) {
				data.remove(key);
			}
		}
		
	}

	public static <E> boolean containsAny(Set<E> t, E[] tokens) {
		if( t == null || tokens == null ) {
			return false;
		}
		for( E token : tokens ) {
			if( t.contains(token)) {
				return true;
			}
		}
		return false;
	}

	public static <E> void addAll(Collection<E> set, E[] props)	{
		if( set == null || props == null ) {
			return;
		}
		for( E e : props ) {
			set.add(e);
		}
	}

	/**
	 * Grows orig to fit, then copies items after its old last element, e.g. [a] plus b, c gives
	 * [a,b,c]; with no items orig itself is returned.
	 */
	public static <E> E[] addToArray( E[] orig, @SuppressWarnings("unchecked") E... items  ) {
		int ptr = orig.length;
		E[] rv = growArrayTo( orig, orig.length + items.length );
		for( int i=0; (ptr+i) < rv.length; i++ ) {
			rv[ptr+i] = items[i];
		}
		return rv;
	}

	public static <E> boolean containsAny(Collection<E> biglist, Collection<E> items) {
		for( E item: items ) {
			if( biglist.contains(item) ){
				return true;
			}
		}
		return false;
	}

	/**
	 * Tries the input map class's no-argument constructor so the result keeps its type, falling
	 * back to HashMap; keys sharing a value leave the last one iterated.
	 */
	public static <E, A> Map<A, E> flipMap(Map<E, A> oldMap) {

		Map<A, E> newmap = null;
		if( oldMap != null ) {
			try {
				@SuppressWarnings("unchecked")
                Map<A, E> blindNew = oldMap.getClass().newInstance();
				newmap = blindNew;
			} catch (Throwable e ) {
				newmap = new HashMap<>();
			}

			for( E key : oldMap.keySet() ) {
				A val = oldMap.get(key);
				newmap.put(val, key);	
			}
		} else {
			newmap = new HashMap<>();
		}
		
		return newmap;
	}


	/**
	 * Consumes the iterator up to and including the zero-based position and returns that element,
	 * or null if it runs out first.
	 */
	public static <E> E skip(Iterator<E> it, int position) {
		if( it == null ) {
			return null;
		}
		
		int ptr = 0;
		while( it.hasNext() ) {
			E nextElement = it.next();
			if( position == ptr ) {
				return nextElement;
			}
			ptr++;
		}
		
		return null;
	}

	public static <E> int countOverlap(Set<E> haves,  Set<E> wants) {
		if( haves != null && haves.size() != 0 && wants != null && wants.size() != 0 ) {
			int total = 0;
			// iterate over the smaller set
			if( haves.size() > wants.size() ) {
				Set<E> tmp = wants;
				wants = haves;
				haves = tmp;
			}
			for( E t : haves ) {
				if( wants.contains(t)) {
					total++;
				}
			}
			return total;
		}
		
		return 0;
	}

	/**
	 * The outer map is a new copy, but each set is an unmodifiable view, so later changes to the
	 * source sets still show through.
	 */
	public static <E, A> Map<E, Set<A>> immutableMapOfSets(Map<E, Set<A>> data) {
		Map<E, Set<A>> rv = new HashMap<E, Set<A>>();
		for( E key : data.keySet() ) {
			Set<A> listin = data.get(key);
			rv.put(key, Collections.unmodifiableSet(listin));
		}
		return Collections.unmodifiableMap(rv);
	}

	public static double sum(Collection<Double> listIn) {
		double val = 0;
		for( double v : listIn) {
			val += v;
		}
		return val;
	}

	/**
	 * Shared instance returned by emptySet, whose add and addAll store nothing and return false.
	 */
	private static Set emptySet = new HashSet() {
		@Override
		public boolean add(Object s) {
			return false;
		}

		@Override
		public boolean addAll(Collection arg0) {
			return false;
		};
	};

	@SuppressWarnings("unchecked")
	public static Set<String> emptySet() {
		return emptySet;
	}

	/**
	 * Returns -1 for null so callers can tell a missing collection from an empty one.
	 */
	public static int sizeNullSafe( Collection<?> data ) {
		if( data == null ) {
			return -1;
		} else {
			return data.size();
		}
	}

	@SuppressWarnings("rawtypes")
    public static void pushPropertiesToMap(Properties props, Map<String, String> opts)	{
		//convert en-mass into a string
		for( Object rawKey : props.keySet() ) {
			String key = rawKey.toString();
			// getProperty yields null for entries whose value is not a String, so such keys map to
			// null.
			opts.put(key, props.getProperty(key));
		}
	}

	public static <T> List<T> filterList( List<T> list, boolean[] filter ) {
		// A null or empty list is returned as is; otherwise a new list keeps the elements whose
		// index has a true flag, dropping those past the end of filter.
		if( list == null || list.size() == 0 ) {
			return list;
		}
		
		List<T> out = new ArrayList<>();
		for( int i=0; i < list.size(); i++ ) {
			if( i < filter.length  && filter[i] ) {
				out.add( list.get(i) );	
			}
		}
		return out;
	}
	/**
	 * Copies the first dataNumber elements in the input's iteration order into a new
	 * LinkedHashSet; a dataNumber of 0 or less gives an empty set.
	 */
	public static <E> Set<E> truncateSet(Set<E> matches, int dataNumber) {
		
		Set<E> returnSet = new LinkedHashSet<E>();
		
		if (matches == null || matches.size() == 0) {
			return returnSet;
		}
		
		Iterator<E> setIter = matches.iterator();
		
		while (returnSet.size() < dataNumber && setIter.hasNext()) {			
			
			E data = setIter.next();
			returnSet.add(data);
			
		}
		
		return returnSet;
		
	}
		
	
	/**
	 * Same as truncateSet for map entries, kept in order in a LinkedHashMap.
	 */
	public static <K,V> Map<K,V> truncateMap(Map<K,V> matches, int dataNumber){
		
		Map<K,V> returnMap = new LinkedHashMap<K,V>();
		
		if (matches == null || matches.size() == 0) {
			return returnMap;
		}
				
		Iterator<K> setIter = matches.keySet().iterator();
		
		while (returnMap.size() < dataNumber && setIter.hasNext()) {
						
			K key = setIter.next();	
	    	
	    	returnMap.put(key, matches.get(key));
	    	
		}	
		
		return returnMap;
		
	}	
		
	public static <K, V extends Comparable<V>> List<Map.Entry<K,V>> sortMapByValue(Map<K, V> termResults, boolean sortReversed) {
		return sortMapByValue(termResults, sortReversed, 0);
	}
	
   	/**
   	 * A sortReversed of true sorts values ascending and false sorts them descending; a positive
   	 * dataNumber keeps only that many leading entries, while 0 or less keeps all.
   	 */
   	public static <K, V extends Comparable<V>> List<Map.Entry<K,V>> sortMapByValue(Map<K, V> termResults, boolean sortReversed, int dataNumber) {
		
    	List<Map.Entry<K,V>> data = new ArrayList<Map.Entry<K,V>>();
 
    	if(dataNumber > 0) {
    		
    		termResults.entrySet().stream()
    		.sorted(sortReversed 
    				? Map.Entry.<K,V>comparingByValue() 
    				: Map.Entry.<K,V>comparingByValue().reversed())
    		.limit(dataNumber)
    		.forEach((e) -> data.add(e));    		
    		
    	} else {
    		
    		termResults.entrySet().stream()
    		.sorted(sortReversed 
    				? Map.Entry.<K,V>comparingByValue() 
    				: Map.Entry.<K,V>comparingByValue().reversed())
    		.forEach((e) -> data.add(e));
    	}
    	
		return data;
		
	}
   	
    /**
     * Sorts a copy of the entries with comp and reinserts them into a LinkedHashMap, so the
     * returned map iterates in sorted order.
     */
    public static <K, V> Map<K, V> sortMapByComparator(Map<K, V> unsortedMap, final Comparator<Map.Entry<K,V>> comp  ) {
 
    	List<Map.Entry<K,V>> list  = new LinkedList<Map.Entry<K, V>>(unsortedMap.entrySet()); 
    	Collections.sort(list, comp);
 
    	HashMap<K, V> sortedHashMap = new LinkedHashMap<K, V>();
    	Iterator<Map.Entry<K, V>> iterator = list.iterator();
    	while (iterator.hasNext())
    	{
    		final Map.Entry<K, V> entry = iterator.next();
    		sortedHashMap.put(entry.getKey(), entry.getValue());
    	}
    	return sortedHashMap;
    	
    }
	/**
	 * Builds a map from alternating key and value arguments.
	 */
	public static Map<String, String> StringMap(String... pair) {
		Map<String, String> rv = new HashMap<String, String>();
		// Even indexes are keys and the next index holds the value, e.g. a, 1, b, 2 gives a=1 and
		// b=2; an odd count throws at the last key.
		for( int i=0; i < pair.length; i+=2 ) {
			rv.put(pair[i], pair[i+1]);
		}
		return rv;
	}
    
    public static String getSafeString(Map<Object, Object> map, String key ) {
    	if( map == null ) {
    		return null;
    	}
    	Object val = map.get(key);
    	if( val == null ) {
    		return null;
    	}
    	return val.toString();
    }

	public static <K> Comparator<Map.Entry<K, String>> EntryStringCaseInsensitiveOrderComparator(){
		
		
	   // Orders entries by their values with String.CASE_INSENSITIVE_ORDER, ignoring keys.
	   Comparator<Map.Entry<K,String>> co = new Comparator<Map.Entry<K,String>>() {
		    @Override
		    public int compare(Map.Entry<K, String> o1, Map.Entry<K, String> o2) {
		        return String.CASE_INSENSITIVE_ORDER.compare(o1.getValue(),o2.getValue() );
		    }
		};
		
		return co;
	}
	
	
	/**
	 * Single shared unmodifiable map returned by emptyMap, so any put on it throws
	 * UnsupportedOperationException.
	 */
	private static final Map emptyMap = Collections.unmodifiableMap(new HashMap<>());
	
	@SuppressWarnings("unchecked")
	public static Map emptyMap() {
		return emptyMap;
	}

	public static <E> void removeAll(Map<E, ? extends Object> options,	Set<E> skipForce) {
		for( E key : skipForce ) {
			options.remove(key);
		}
	}

	public static <E> void addSafely(Collection<E> dest, Collection<E> from) {
		if( from == null || dest == null ) {
			return;
		}
		dest.addAll(from);
	}

}
