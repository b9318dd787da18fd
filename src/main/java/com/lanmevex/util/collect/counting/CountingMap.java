/*
 * Counts per key in a TreeMap, so the map's own keySet walks keys in natural order, while the
 * SimpleCounter methods rank them by count. Counts are written through put and read back through
 * get. increment and add seed an absent key from baseCount, and getValue answers absent keys with
 * emptyValue. Ranking queries build a fresh list sorted by the inner CMSorter, and the largest,
 * smallest and position lookups build on those lists or on linear scans of the keys.
 */
package com.lanmevex.util.collect.counting;

import com.lanmevex.util.collect.IteratorUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

/**
 *
 * @param <E> NOT SYNCHRONIZED!
 */
public class CountingMap<E extends Comparable<? super E>> extends TreeMap<E, Integer> implements SimpleCounter<E>
{

  private static final long serialVersionUID = 1L;
  private static final CountingMap instance;

  static
  {
    instance = new CountingMap();
  }

  /**
   * Starting count for a key first seen by increment(E) or add; set by the int constructor or
   * setBaseCount.
   */
  private int baseCount = 1;
  /**
   * Returned by getValue for keys that were never counted, where get would give null.
   */
  private int emptyValue = 0;

  public CountingMap()
  {
  }

  public CountingMap(int basecount)
  {
    baseCount = basecount;
  }
 
  @Override
  public int increment(E key)
  {
    // A new key starts at baseCount rather than baseCount + 1, so with the default of 1 the first
    // increment yields 1.
    if (!this.containsKey(key))
    {
      put(key, baseCount);
    }
    else
    {
      put(key, get(key) + 1);
    }
    return get(key);
  }

  @Override
  public int increment(E key, int value)
  {
    // Unlike increment(E), a new key starts at the given amount and ignores baseCount:
    // increment(k, 3) on an absent key gives 3.
    if (!this.containsKey(key))
    {
      put(key, value);
    }
    else
    {
      put(key, get(key) + value);
    }
    return get(key);
  }

  public void add(E key, int s)
  {
    // An absent key is first seeded with baseCount and then the amount is added, so add(k, 3) with
    // baseCount 1 leaves 4.
    if (!containsKey(key))
    {
      put(key, baseCount);
    }
    put(key, get(key) + s);
  }

  @Override
  public int getValue(E key)
  {
    return super.containsKey(key) ? super.get(key) : emptyValue;
  }

  @Override
  public E getLargestKey()
  {
    int largestCount = -1;
    E largest = null;
    // The strict comparison keeps the first key in natural order among ties; an empty map gives
    // null, and so does one whose counts are all below 0.
    for (E k : keySet())
    {
      if (get(k) > largestCount)
      {
        largest = k;
        largestCount = get(k);
      }
    }
    return largest;
  }

  @Override
  public E getSmallestKey()
  {
    int smallestCount = Integer.MAX_VALUE;
    E smallest = null;
    for (E k : keySet())
    {
      if (get(k) < smallestCount)
      {
        smallest = k;
        smallestCount = get(k);
      }
    }
    return smallest;

  }

  @Override
  public Collection<E> getKeySetAscending()
  {
    Set<E> ks = keySet();
    List<E> e = new ArrayList<E>(ks);
    // Sorted by count, with ties broken by the keys' compareTo: counts a=2, b=1, c=2 give [b, a,
    // c].
    Collections.sort(e, new CMSorter(this));
    return e;
  }

  @Override
  public Collection<E> getKeySetDescending()
  {
    Set<E> ks = keySet();
    List<E> e = new ArrayList<E>(ks);
    Collections.sort(e, new CMSorter(this));
    // Reversing the ascending list also reverses the tie order, so the same counts give [c, a, b].
    Collections.reverse(e);
    return e;
  }

  public int getBaseCount()
  {
    return baseCount;
  }

  public void setBaseCount(int baseCount)
  {
    this.baseCount = baseCount;
  }

  class CMSorter<E extends Comparable<E>> implements Comparator<E>
  {

    private Map<E, Integer> counts;

    public CMSorter(Map<E, Integer> counts)
    {
      this.counts = counts;
    }

    @Override
    public int compare(E o1, E o2)
    {
      Integer e1 = counts.get(o1);
      Integer e2 = counts.get(o2);
      int value1 = e1 == null ? 0 : e1.intValue();
      int value2 = e2 == null ? 0 : e2.intValue();
      int x = value1 - value2;

      if (x == 0)
      {
        return o1.compareTo(o2);
      }
      return x;
    }
  }

  public int getLargestValue(int pos_1_indexed)
  {
    E largest = getLargestKey(pos_1_indexed);
    // A null key from IteratorUtils.iterateTo at the requested position in the descending list
    // becomes -1.
    if (largest != null)
    {
      return get(largest);
    }
    return -1;
  }

  @Override
  public int getLargestValue()
  {
    E largest = getLargestKey();
    if (largest != null)
    {
      return get(largest);
    }
    return -1;
  }

  @Override
  public int getSmallestValue()
  {
    E smallest = getSmallestKey();
    if (smallest != null)
    {
      return get(smallest);
    }
    return -1;
  }

  public int getSum()
  {
    int sum = 0;
    for (E k : keySet())
    {
      sum += get(k);
    }
    return sum;
  }

  /**
   * get 2nd largest value
   *
   * @return
   */
  public double getSecondLargestValue()
  {
    E k2 = getLargestKey(2);
    if (k2 != null)
    {
      return get(k2);
    }
    return -1.0;
  }

  public E getLargestKey(int pos_one_indexed)
  {
    return IteratorUtils.iterateTo(getKeySetDescending(), pos_one_indexed);
  }

  public void incrementAll(Collection<E> tags)
  {
    for (E e : tags)
    {
      increment(e);
    }
  }

  public int getEmptyValue()
  {
    return emptyValue;
  }

  public void setEmptyValue(int emptyValue)
  {
    this.emptyValue = emptyValue;
  }

  @Override
  public int getCountOfValue(int value)
  {
    int count = 0;
    for (E k : keySet())
    {
      if (get(k) == value)
      {
        count++;
      }
    }
    return count;
  }

  /**
   * Collects all keys that have value val. Keys are walked in descending order, so it exits early once values drop below val.
   */
  @Override
  public Set<E> getAllKeysWith(int val)
  {
    Set<E> t = new HashSet<E>();
    for (E k : getKeySetDescending())
    {
      if (get(k) < val)
      {
        return t;
      }
      if (get(k) == val)
      {
        t.add(k);
      }
    }
    return t;
  }

  /**
   * @return how many of the ones in bestIds have the max value. Useful to check if max is consistent
   */
  public int howManyHaveMax(Set<E> bestIds)
  {
    int ctr = 0;
    // On an empty map lv is -1; ids missing from the map are read through getValue and so count as
    // emptyValue.
    int lv = getLargestValue();
    for (E s : bestIds)
    {
      if (getValue(s) == lv)
      {
        ctr++;
      }
    }
    return ctr;
  }

  @Override
  public int getLargestValueFor(Collection<E> ids)
  {
    // Starts at 0, so only positive counts raise it; ids with no count, or with counts of 0 or
    // less, yield 0.
    int v = 0;
    for (E s : ids)
    {
      if (getValue(s) > v)
      {
        v = (getValue(s));
      }
    }
    return v;
  }

  public int incrementAndGet(E n)
  {
    increment(n);
    return get(n);

  }

  @Override
  public boolean hasKey(E id)
  {
    return containsKey(id);
  }

  @Override
  public void putValue(E id, int v)
  {
    put(id, v);
  }

  @Override
  public int getSize()
  {
    return size();
  }
  
}
