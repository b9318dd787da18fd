/*
 * Counts keys in a HashMap whose values are one-element int arrays, so an existing count is bumped
 * in place. Each write path (both increments and putValue) ends in valueCheck, which keeps
 * largestVal and largestValThing as a running maximum, so getLargestValue and getLargestKey answer
 * without a scan. Other queries scan the map. The ordered key lists are built by sorting with
 * CounterSorter, which compares counts through getValue and breaks ties with the keys' compareTo.
 */
package com.lanmevex.util.collect.counting;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Counter that keeps each count in a one-element array so increments don't re-box values.
 * Assumes that E has useful equals and hashCode methods.
 *
 * @param <E>
 */
public class EfficientSimpleCounter<E> implements SimpleCounter<E>, Serializable
{

  /** key -> single-element array holding its count */
  private Map<E, int[]> data = new HashMap<E, int[]>();
  /**
   * Running maximum over writes; it starts at 0, so getLargestKey stays null until some count
   * exceeds 0, and clear resets both fields.
   */
  private int largestVal;
  private E largestValThing;
  private static final long serialVersionUID = 1L;

  @Override
  public int getSize()
  {
    return data.size();
  }

  @Override
  public int increment(E thing)
  {
    int[] valueWrapper = data.get(thing);
    if (valueWrapper == null)
    {
      valueWrapper = new int[]
      {
        1
      };
      data.put(thing, valueWrapper);
      valueCheck(thing, valueWrapper);
      return 1;
    }
    valueWrapper[0]++;
    valueCheck(thing, valueWrapper);
    return valueWrapper[0];
  }

  private void valueCheck(E thing, int[] vw)
  {
    // The strict comparison leaves the first key to reach a value in place: if a reaches 3 and
    // then b reaches 3, a stays the largest key.
    if (vw[0] > largestVal)
    {
      largestVal = vw[0];
      largestValThing = thing;
    }
  }

  @Override
  public int getLargestValue()
  {
    return largestVal;
  }

  @Override
  public E getLargestKey()
  {
    return largestValThing;
  }

  @Override
  public Set<E> getAllKeysWith(int score)
  {
    Set<E> kk = new HashSet<E>();
    for (E k : data.keySet())
    {
      if (data.get(k)[0] == score)
      {
        kk.add(k);
      }
    }
    return kk;
  }

  @Override
  public Set<E> keySet()
  {
    // Returns the HashMap's live key view, which the ascending and descending methods copy into a
    // list before sorting.
    return data.keySet();
  }

  @Override
  public int getValue(E thing)
  {
    int[] valueWrapper = data.get(thing);
    if (valueWrapper == null)
    {
      return 0;
    }
    return valueWrapper[0];
  }

  @Override
  public int getSmallestValue()
  {
    // An empty counter reports 0 here but null from getSmallestKey.
    if (data.size() == 0)
    {
      return 0;
    }

    int sv = Integer.MAX_VALUE;
    for (int[] x : data.values())
    {
      if (x[0] < sv)
      {
        sv = x[0];
      }
      if (sv == Integer.MIN_VALUE)
      {
        return sv; // no count can be lower; putValue and negative increments go below 1
      }
    }
    return sv;
  }

  @Override
  public E getSmallestKey()
  {
    if (data.size() == 0)
    {
      return null;
    }
    int sv = Integer.MAX_VALUE;
    E svr = null;
    // Among equal smallest counts, the first in HashMap iteration order is kept.
    for (E a : data.keySet())
    {
      int[] x = data.get(a);
      if (x[0] < sv)
      {
        sv = x[0];
        svr = a;
      }
      if (sv == Integer.MIN_VALUE)
      {
        return a; // no count can be lower; putValue and negative increments go below 1
      }
    }
    return svr;
  }

  @Override
  public int getCountOfValue(int q)
  {
    int c = 0;
    for (int[] x : data.values())
    {
      if (x[0] == q)
      {
        c++;
      }
    }
    return c;
  }

  @Override
  public void putValue(E id, int v)
  {
    int[] valueWrapper =
    {
      v
    };
    // Replaces any existing wrapper array; valueCheck can only raise the running maximum.
    data.put(id, valueWrapper);
    valueCheck(id, valueWrapper);
  }

  @Override
  public int increment(E thing, int byHowMuch)
  {
    int[] valueWrapper = data.get(thing);
    if (valueWrapper == null)
    {
      valueWrapper = new int[]
      {
        byHowMuch
      };
      data.put(thing, valueWrapper);
      valueCheck(thing, valueWrapper);
      return byHowMuch;
    }
    valueWrapper[0] += byHowMuch;
    valueCheck(thing, valueWrapper);
    return valueWrapper[0];
  }

  /** a list from biggest->smallest value */
  @Override
  public List<E> getKeySetDescending()
  {
    Set<E> ks = keySet();
    List<E> e = new ArrayList<E>(ks);
    // CounterSorter calls compareTo on ties, so keys must implement Comparable even though E is
    // unbounded here.
    Collections.sort(e, new CounterSorter(this));
    // we have them from smallest->biggest, so flip it
    Collections.reverse(e);
    return e;
  }

  @Override
  public List<E> getKeySetAscending()
  {
    Set<E> ks = keySet();
    List<E> e = new ArrayList<E>(ks);
    Collections.sort(e, new CounterSorter(this));
    return e;
  }

  @Override
  public void clear()
  {
    data.clear();
    largestVal = 0;
    largestValThing = null;
  }

  @Override
  public int getLargestValueFor(Collection<E> keySet)
  {
    // Keys not in the counter are skipped and the result starts at 0, so it is 0 when no listed
    // key has a positive count.
    int lv = 0;
    for (E k : keySet)
    {
      int[] y = data.get(k);
      if (y != null)
      {
        if (y[0] > lv)
        {
          lv = y[0];
        }
      }
    }
    return lv;
  }

  @Override
  public boolean hasKey(E id)
  {
    return data.containsKey(id);
  }
}
