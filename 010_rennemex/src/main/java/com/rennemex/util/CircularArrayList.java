/*
 * A fixed-capacity ring buffer collection. add writes at writeNext and, once the buffer is full,
 * overwrites the oldest element by also advancing readNext. removeNext and getNext take elements
 * from readNext in FIFO order. get maps a logical index onto the array by offsetting it from
 * readNext and wrapping once. Mutators synchronize on the list and bump modCount, which the
 * iterator compares to detect changes during iteration; arbitrary removal is unsupported.
 */
package com.rennemex.util;

import java.util.AbstractCollection;
import java.util.Collection;
import java.util.ConcurrentModificationException;
import java.util.Iterator;
import java.util.NoSuchElementException;

public class CircularArrayList extends AbstractCollection {
	
	private transient Object[]	elementData;
	private int 		size = 0;
	private int 		readNext = 0;
	private int		writeNext = 0;

	protected transient int modCount = 0;
	
	public CircularArrayList(int initialCapacity) {
		super();
		if (initialCapacity < 0) {
			throw new IllegalArgumentException("maximumCapacity=" + initialCapacity);
		}
		this.elementData = new Object[initialCapacity];
	}

	/**
	 * Starts full, with the array exactly the collection's size and both cursors at 0, so the next
	 * add overwrites the first element copied.
	 */
	public CircularArrayList(Collection c) {
		size = c.size();
		elementData = new Object[size];

		c.toArray(elementData);
	}

	/**
	 * Unrolls the ring into an array of exactly size slots, putting the oldest element at index 0.
	 * Resetting both cursors to 0 suits the now-full array, where the next write overwrites slot
	 * 0.
	 */
	public synchronized void trimToSize() {
		modCount++;
		int oldCapacity = elementData.length;
		if (size < oldCapacity) {
			Object oldData[] = elementData;
			elementData = new Object[size];
			// Copy the elements in order, starting at the oldest one
			for (int i = 0; i < size; i++) {
				int rawIndex = readNext + i;
				if (rawIndex >= oldCapacity) {
					rawIndex -= oldCapacity;
				}
				elementData[i] = oldData[rawIndex];
			}
			readNext = 0;
			writeNext = 0;
		}
	}
	
	public int size() {
		return size;
	}
	
	public synchronized boolean isFull() {
		return size == elementData.length;
	}
	
	/**
	 * Example with capacity 3 holding a, b, c (readNext 0, writeNext 0): adding d overwrites a at
	 * slot 0, writeNext becomes 1, size stays 3, and readNext moves to 1 so b is now oldest.
	 */
	public synchronized boolean add(Object o) {
		modCount++;
		elementData[writeNext++] = o;
		if (writeNext >= elementData.length) {
			writeNext = 0;
		}

		if (size < elementData.length) {
			size++;
		} else {
			readNext++;
			if (readNext >= elementData.length) {
				readNext = 0;
			}
		}

		return true;
	}

	public synchronized Object get(int index) {
		// Bounds check
		if (index < 0 || index >= size()) {
			throw new IndexOutOfBoundsException("size=" + size + ",index=" + index);
		}
		
		// Compute raw index
		int rawIndex = readNext + index;
		// One subtraction is enough because readNext and index are both below capacity. For
		// example, capacity 4, readNext 3 and index 2 give 5, which wraps to slot 1.
		if (rawIndex >= elementData.length) {
			rawIndex -= elementData.length;
		}
		
		return elementData[rawIndex];
	}

	/**
	 * get(0) throws IndexOutOfBoundsException on an empty list before anything is removed.
	 */
	public synchronized Object getNext() {
		Object next = get(0);
		removeNext();
		return next;
	}
	
	public synchronized boolean remove(Object o) {
		throw new UnsupportedOperationException();
	}
	
	/**
	 * Only readNext and size move; the vacated slot keeps its reference until add overwrites it.
	 */
	public synchronized Object removeNext() {
		if (size == 0) {
			throw new NoSuchElementException();
		}

		modCount++;

		size--;
		Object result = elementData[readNext++];
		if (readNext >= elementData.length) {
			readNext = 0;
		}
		return result;
	}

	public synchronized boolean removeAll(Collection c) {
		throw new UnsupportedOperationException();
	}

	public synchronized boolean retainAll(Collection c) {
		throw new UnsupportedOperationException();
	}

	/**
	 * Drains one element at a time, so modCount rises once per element.
	 */
	public synchronized void clear() {
		while (!isEmpty()) {
			removeNext();
		}
	}

	public Iterator iterator() {
		return new ElementIterator();
	}

	/**
	 * Walks logical indices from 0 through get, so elements come oldest first; hasNext reads the
	 * live size.
	 */
	private class ElementIterator implements Iterator {
		int cursor = 0;
		int lastRet = -1;
		int expectedModCount = modCount;

		public boolean hasNext() {
			return cursor != size();
		}

		/**
		 * An index past the end surfaces from get as IndexOutOfBoundsException and becomes
		 * NoSuchElementException, after first reporting any concurrent change.
		 */
		public Object next() {
			try {
				Object next = get(cursor);
				checkForComodification();
				lastRet = cursor;
				cursor++;
				return next;
			} catch (IndexOutOfBoundsException e) {
				checkForComodification();
				throw new NoSuchElementException("cursor=" + cursor);
			}
		}

		public void remove() {
			throw new UnsupportedOperationException();
		}

		final void checkForComodification() {
			if (modCount != expectedModCount) {
				throw new ConcurrentModificationException("modCount=" + modCount + ",expectedModCount=" + expectedModCount);
			}
		}
		
	}
}
