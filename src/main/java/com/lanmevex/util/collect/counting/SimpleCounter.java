/*
 * Common contract for per-key integer counters, implemented by CountingMap over a TreeMap and by
 * EfficientSimpleCounter over a HashMap of int arrays.
 */
package com.lanmevex.util.collect.counting;

import java.io.Serializable;
import java.util.Collection;
import java.util.Set;

public interface SimpleCounter<E> extends Serializable
{

  /**
   * increment the key's value
   * @param key
   * @return the new value
   */
  public int increment(E key);
  public int getLargestValue();
  public Set<E> getAllKeysWith(int value);
  public Set<E> keySet();
  public int getValue(E key);
  public int getSmallestValue();
  public int getCountOfValue(int value);
  public void putValue(E key, int value);
  public E getSmallestKey();

  /**
   * Adds byMuch and returns the new value; both implementations start an absent key at byMuch.
   */
  public int increment(E key, int byMuch);

  public E getLargestKey();

  public Collection<E> getKeySetDescending();

  public void clear();

  public int getLargestValueFor(Collection<E> keySet);

  public boolean hasKey(E id);

  public Collection<E> getKeySetAscending();

  public int getSize();
  
}
