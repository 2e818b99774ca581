package com.rennemex.util;

import java.util.AbstractCollection;
import java.util.Collection;
import java.util.ConcurrentModificationException;
import java.util.Iterator;
import java.util.NoSuchElementException;

/**
 * Fixed-capacity ring buffer. readNext is the slot of the oldest element and writeNext is the slot
 * of the next write, so writeNext == (readNext + size) % capacity. Adding to a full list
 * overwrites the oldest element, and removal happens only at the front.
 */
public class CircularArrayList extends AbstractCollection {

    /**
     * The array buffer into which the elements of the ArrayList are stored.
     */
    private transient Object[] elementData;

    /**
     * The size of the ArrayList (the number of elements it contains).
     */
    private int size = 0;

    /* used to support circular queue.
     *
     */
    private int 
	readNext = 0, writeNext = 0;

    /**
     * The number of times this list has been structurally modified.
     * Structural modifications are those that change the size of the
     * list, or otherwise perturb it in such a fashion that iterations in
     * progress may yield incorrect results.
     */
    protected transient int modCount = 0;

    /**
     * Constructs an empty list with the specified maximum capacity.
     *
     * @param   maximumCapacity  the maximum capacity of the list.
     * @exception IllegalArgumentException if the specified maximum capacity is
     *		  negative
     */
    public CircularArrayList(int maximumCapacity) {
        super();
        if (maximumCapacity < 0) {
            throw new IllegalArgumentException("maximumCapacity=" + maximumCapacity);
	}
        // The capacity is fixed here and never grows.
        this.elementData = new Object[maximumCapacity];
    }
    
    // creates a full list holding the elements of the given collection
    public CircularArrayList(Collection c) {
        // The new list starts full, and with readNext and writeNext both 0 the next add overwrites
        // the first element of c. From [a,b,c], add(d) makes get(0) return b.
        size = c.size();
        elementData = new Object[size];
        c.toArray(elementData);
    }

    /**
     * Trims the capacity of this <tt>CircularArrayList</tt> instance to be the
     * list's current size.  An application can use this operation to minimize
     * the storage of an CircularArrayList instance.
     */
    synchronized public void trimToSize() {
        modCount++;
	int oldCapacity = elementData.length;
	if (size < oldCapacity) {
            Object oldData[] = elementData;
            elementData = new Object[size];
            // copy in queue order, starting at the oldest element
            for (int i = 0; i < size; i++) {
                // Example: with capacity 5, readNext 3 and size 3, old slots 3, 4 and 0 go into
                // new slots 0, 1 and 2.
                elementData[i] = oldData[(readNext + i) % oldCapacity];
            }
            readNext = 0;
            // The new capacity equals size, so the list is full and the next write belongs at slot
            // 0.
            writeNext = 0;
	}
    }
    
    /**
     * Returns the number of elements in this list.
     *
     * @return  the number of elements in this list.
     */
    public int size() {
        return size;
    }
    
    /** 
     * Determines if the container is full.
     */
    synchronized public boolean isFull() {
    	return size == elementData.length;
    }
    
    /**
     * "Appends" the specified element to the end of this list.
     *
     * @param o element to be appended to this list.
     *
     * @return <tt>true</tt> (as per the general contract of Collection.add).
     *
     * When size == maxSize, readNext is advanced so the oldest element
     * is overwritten.
     */
    synchronized public boolean add(Object o) {
        modCount++;
        
        elementData[writeNext++] = o;
        if (writeNext >= elementData.length) {
        	writeNext = 0;
        }

        if (size < elementData.length) {
    		size++;
    	}
        else {
        	// When full, the slot just written held the oldest element, so readNext moves past it
        	// and size stays at capacity. With capacity 2 holding a,b, add(c) puts c in slot 0 and
        	// sets readNext to 1, so get(0) is b and get(1) is c.
        	readNext++;
        	if (readNext >= elementData.length) {
        		readNext = 0;
        	}
        }
        
        return true;
    }

    /**
     * Returns the element at the specified position in this list.
     *
     * @param  index index of element to return.
     * @return the element at the specified position in this list.
     * @exception IndexOutOfBoundsException if the specified position is out of
     * 		  range (<tt>index &lt; 0 || index &gt;= size()</tt>).
     */
    synchronized public Object get(int index) {
    	if (index >= 0 && index < size()) {
    		// index < size <= capacity and readNext < capacity, so one subtraction is enough to
    		// wrap. With capacity 4 and readNext 3, get(2) reads slot 1.
    		index += readNext;
    		if (index >= elementData.length) {
    			index -= elementData.length;
    		}
    		return elementData[index];
    	}
        else {
            throw new IndexOutOfBoundsException("size=" + size + ",index=" + index);
        }
    }

    /**
     * Returns and removes the next element, like removeNext().
     */
    synchronized public Object getNext() {
    	// On an empty list get(0) throws IndexOutOfBoundsException before removeNext is reached.
    	Object next = get(0); 
    	removeNext();
    	return next;
    }
    
    /**
     * Not supported.
     *
     * @exception UnsupportedOperationException always.
     */
    synchronized public boolean remove(Object o) {
           throw new UnsupportedOperationException();

    }

    /**
     * Removes the <i>next</i> element from this list.
     * Similar to pop() on a stack; however, here removal is done from 
     * the front of the "list" and not the end.
     */
    synchronized public Object removeNext() {
    	if (size == 0) {
            throw new java.util.NoSuchElementException();
            
        }
    	
        modCount++;
        size--;
        
        Object oldValue = elementData[readNext++];
        if (readNext >= elementData.length) {
        	readNext = 0;
        }
 
        return oldValue;

    }

    /**
     * Not supported.
     *
     * @exception UnsupportedOperationException always.
     */
    synchronized public boolean removeAll(Collection c) {
           throw new UnsupportedOperationException();

    }

    /**
     * Not supported.
     *
     * @exception UnsupportedOperationException always.
     */
    synchronized public boolean retainAll(Collection c) {
           throw new UnsupportedOperationException();

    }

    /**
     * Removes all of the elements from this list.
     */
    synchronized public void clear() {
        // Each removeNext bumps modCount, so iterators opened before clearing a non-empty list
        // fail afterwards.
        while (!isEmpty()) {
            removeNext();
        }
    }
    
    /**	
     * @return an Iterator that returns the elements in the CircularArrayList
     */
    public Iterator iterator() {
        return new ElementIterator();
    }
    
    /**
     * A read-only, fail-fast iterator over the elements in queue order.
     */ 
    private class ElementIterator implements Iterator
    {
        int cursor = 0;
        int lastRet = -1;
        int expectedModCount = modCount;
        
        public boolean hasNext() {
            return cursor != size();
        }
        
        public Object next() {
            try {
                // After any change to modCount, next() throws ConcurrentModificationException,
                // also when the cursor has fallen out of range. hasNext() does not check modCount.
                Object next = get(cursor);
                checkForComodification();
                lastRet = cursor++;
                return next;
            }
            catch (IndexOutOfBoundsException e) {
                checkForComodification();
      
                throw new NoSuchElementException("cursor=" + cursor);
            }
        }
        
        public void remove() {
            throw new UnsupportedOperationException();
        }
        
        final void checkForComodification() {
            if (modCount != expectedModCount)
		{
			String msg = "modCount=" + modCount + ",expectedModCount=" + expectedModCount; 
        	    	throw new ConcurrentModificationException(msg);
		}
        }
    }
    
}
