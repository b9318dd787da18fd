/*
 * ArrayList with an optional size cap, whose fluent add helpers route through the capped add.
 */
package com.lanmevex.util.collect;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ArrayListPlus<E> extends ArrayList<E> implements List<E> {
	private static final long serialVersionUID = 1L;
	private int max = 0;
	private boolean locked;

	@SuppressWarnings("unchecked")
	public ArrayListPlus(E... initial) {
		this.addAll(Arrays.asList(initial));
	}

	public ArrayListPlus<E> addItem(E row) {
		this.add(row);
		return this;
	}

	@Override
	public boolean add(E e) {
		// A max of 0 or less means unlimited; with max 2, a third add returns false and sets the
		// lock flag, which nothing here clears.
		if (max >= 1 && (max > 0 && this.size() >= max)) {
			if (!locked) {
				locked = true;
			}
			return false;
		} else {
			return super.add(e);
		}
	}

	public int getMax() {
		return max;
	}

	public void setMax(int max) {
		this.max = max;
	}

	public boolean sizeLocked() {
		return this.locked;
	}

	public void addEverything(E... rows) {
		for (E row : rows) this.add(row);
	}

	public List<E> addAllFromList(List<E> listIn) {
		for (E row : listIn) this.add(row);
		return this;
	}

}
