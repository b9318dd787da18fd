package com.lanmevex.util.collect.counting;

import java.util.Comparator;

/**
 * Sorts by count: low values, to high values and then uses the lookup value's compareTo
 * method to break a tie
 * NB: ties are broken so that this ordering is consistent with equality of the keys.
 * @param <E>
 */
public class CounterSorter<E extends Comparable<E>> implements Comparator<E>
{
  /** use this structure so we can get at values quickly */
  private SimpleCounter<E> counts;

  /**
   * create
   *
   * @param counts
   */
  public CounterSorter(SimpleCounter<E> counts)
  {
    this.counts = counts;
  }

  @Override
  public int compare(E o1, E o2)
  {
    Integer e1 = counts.getValue(o1);
    Integer e2 = counts.getValue(o2);
    // Keys with equal counts fall back to the keys' natural order, so two distinct keys tie only
    // when compareTo says they are equal.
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
