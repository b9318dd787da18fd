/*
 * Extends HashSet with chainable adders, a typed array conversion and static helpers for
 * membership checks and array intersection that tolerate null input. addAll and addItem return the
 * set itself so calls can chain. The varargs constructor fills the set through the same addAll.
 */
package com.lanmevex.util.collect;

import com.lanmevex.util.text.StringyUtils;

import java.lang.reflect.Array;
import java.util.Collection;
import java.util.HashSet;
import java.util.Set;

public class HashSetPlus<E> extends HashSet<E> {
    
    /**
     * Used when the copy constructor gets null, so a null collection gives an empty set instead of
     * failing.
     */
    private static final Set emptySet = new HashSet(); 
    
	private static final long serialVersionUID = 1L;

    public HashSetPlus() {
        super();
    }

    @SuppressWarnings("unchecked")
    public HashSetPlus(Collection<? extends E> c) {
        super(c != null?c:emptySet);
    }

    public HashSetPlus(int initialCapacity) {
        super(initialCapacity);
    }

    public HashSetPlus(int initialCapacity, float loadFactor) {
        super(initialCapacity, loadFactor);
    }
    
    public HashSetPlus(E ... items) {
    	    addAll(items);
    }
    
    public HashSetPlus<E> addAll(E ... items)
    {
    	 // A null array leaves the set unchanged, and duplicates fold into one element as in any
    	 // HashSet.
    	 if(items == null)return this;
    	 for(E item : items) add(item);
    	  
    	 return this; 
    }
    
    public HashSetPlus<E> addItem(E item)
    {
    	  add(item);
    	  return this; 
    }
    
    public static boolean containsAny(Set<String> set, String[] values)
	{
		if(values == null || set == null)return false; 
		for(String value : values) {
			if(set.contains(value))return true; 
		}
		return false; 
	}
  
    
    public String toString(String separator) {
    	    return StringyUtils.join(this, separator);
    }
    
    /**
     * The array's type is the closest class that all the elements share; an empty set gives Object[].
     */
    @SuppressWarnings("unchecked")
    public E[] asArray() {
    	    Class<?> type = null;
    	    for (E item : this) {
    	    	    // Nulls are skipped, so a set holding only nulls also gets Object[].
    	    	    if (item == null) continue;
    	    	    if (type == null) type = item.getClass();
    	    	    while (!type.isInstance(item)) type = type.getSuperclass();
    	    }
    	    return (E[]) toArray((Object[]) Array.newInstance(type == null ? Object.class : type, size()));
    }
    
    public static <E> void addArrayToSet(Set<E> set, E[] items)
    {
    	    // A null array throws NullPointerException.
    	    for(E item : items) set.add(item);
    }
    
   
    public static <K> K[] intersection(K[]a, K[]b)
    {
    	    // The varargs constructor turns each array into a set, which drops duplicates. A null
    	    // array gives an empty set.
    	    Set<K> one = new HashSetPlus<K>(a);
    	    Set<K> two = new HashSetPlus<K>(b);
    	    
    	    one.retainAll(two); 
    	    // toArray(a) writes the result into a itself when a is long enough, and otherwise
    	    // allocates a new array of a's component type.
    	    return one.toArray(a); 
    }
}
