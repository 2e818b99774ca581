package com.rennemex.ui.tools;

import java.util.Arrays;
import java.util.Comparator;

import javax.swing.AbstractListModel;
import javax.swing.MutableComboBoxModel;

/**
 * <code>SortableComboBoxModel</code> is a
 * <code>javax.swing.MutableComboBoxModel</code> implementation that
 * maintains a copy of the <code>Object</code> array contained by
 * the corresponding <code>javax.swing.JComboBox</code>.  The benefit
 * is that the combo model can be sorted without forcing the combo box
 * to auto sort whenever an object is added to the combo box.
 *
 * @see javax.swing.MutableComboBoxModel
 * @see javax.swing.JComboBox
 */
      
public class SortableComboBoxModel extends AbstractListModel implements MutableComboBoxModel {
   /**
    * Replaced by a new array on every add, insert and remove, and never null.
    */
   private Object values[] = null;
   private Object selectedObject = null;
   
   /**
    * Constructs an empty <code>SortableComboBoxModel</code> object.
    */
   public SortableComboBoxModel() {
      values = new Object[0];
   }
   
   /**
    * Set the value of the selected item.  The selected item may be
    * <code>null</code>.
    */
   public void setSelectedItem(Object anObject) {
      // Returns without notifying when the selection is unchanged, that is when both are null or
      // the current item equals the new one. Any change, including to null, fires contentsChanged
      // with -1, -1, which listeners treat as a selection change. The item does not have to be in
      // the list.
      if (!(selectedObject != null && !selectedObject.equals(anObject)) &&
            !(selectedObject == null && anObject != null)) {
         return;
      }
      selectedObject = anObject;
      fireContentsChanged(this, -1, -1);
   }
   
   /**
    * Returns the value of the selected item.
    */
   public Object getSelectedItem() {
      return selectedObject;
   }
   
   /**
    * Returns the length of the array of values.
    */
   public int getSize() {
      return values.length;
   }
   
   /**
    * Returns the value at the specified index.
    *
    * @param index            the requested index
    */
   public Object getElementAt(int index) {
      Object item = null;
      // An out-of-range index yields null instead of an exception.
      if (index >= 0 && index < values.length) {
         item = values[index];
      }
      return item;
   }
   
   /**
    * Returns the index-position of the specified object
    * in the list.
    *
    * @param anObject the object to be located
    */
   public int getIndexOf(Object anObject) {
      int index = -1;
      if (anObject != null) {
         // Stops at the first equal element; a null argument is never found.
         for (int i = 0; i < values.length && index < 0; i++) {
            if (anObject.equals(values[i])) {
               index = i;
            }
         }
      }
      return index;
   }
   
   /**
    * Adds an item at the end of the model.  The new item becomes
    * the selected item if there was no selected item.
    *
    * @param anObject The object to add to the model.
    */
   public void addElement(Object anObject) {
      if (anObject == null) {
         return;
      }
      Object temp[] = new Object[values.length + 1];
      System.arraycopy(values, 0, temp, 0, values.length);
      temp[values.length] = anObject;
      values = temp;
      // Only the first element added to an empty model with no selection becomes selected. Its
      // selection event fires before intervalAdded.
      if (values.length == 1 && selectedObject == null && anObject != null) {
         setSelectedItem(anObject);
      }
      fireIntervalAdded(this, values.length - 1, values.length - 1);
   }
   
   /**
    * Inserts an item into the model at a specific index.
    *
    * @param anObject The object to add to the model.
    * @param index The index where the object is to be
    * placed.
    */
   public void insertElementAt(Object anObject, int index) {
      // Inserts before an existing element, index 0 to size-1, or appends when index equals
      // size. Example: {a,b,c} with x at 1 gives {a,x,b,c}. Null is not rejected here.
      if (index >= 0 && index <= values.length) {
         Object temp[] = new Object[values.length + 1];
         System.arraycopy(values, 0, temp, 0, index);
         temp[index] = anObject;
         System.arraycopy(values, index, temp, index + 1, values.length - index);
         values = temp;
      }
      fireIntervalAdded(this, index, index);
   }
   
   /**
    * Removes an item element from the model at a specific
    * index.
    *
    * @param index The index used to determine which object
    * is to be removed from the model.
    */
   public void removeElementAt(int index) {
      if (index < 0 || index >= values.length || values.length < 1) {
         return;
      }
      Object removed = values[index];
      Object temp[] = new Object[values.length - 1];
      if (index > 0) {
         System.arraycopy(values, 0, temp, 0, index);
      }
      if (index + 1 < values.length) {
         // Example: {a,b,c,d} at index 1: a is copied first, then the 2 elements c and d go to
         // temp[1] and temp[2].
         System.arraycopy(values, index + 1, temp, index, temp.length - index);
      }
      values = temp;
      // Removing the selected item moves the selection to the first remaining element, or to null
      // when the list is empty. No separate selection event is fired.
      if (removed.equals(selectedObject)) {
         if (values.length > 0) {
            selectedObject = values[0];
         } else {
            selectedObject = null;
         }
      }
      fireIntervalRemoved(this, index, index);
   }
   
   /**
    * Removes the specified object from the model.
    *
    * @param anObject The object to remove from the model.
    */
   public void removeElement(Object anObject) {
      int index = getIndexOf(anObject);
      if (index >= 0) {
         removeElementAt(index);
      }
   }
   
   /**
    * Removes all objects from the model.
    */
   public void removeAllElements() {
      // An already empty model fires nothing.
      if (values.length > 0) {
         int firstIndex = 0;
         int lastIndex = values.length - 1;
         values = new Object[0];
         selectedObject = null;
         fireIntervalRemoved(this, firstIndex, lastIndex);
      }
   }
   
   /**
    * Sort the combo box model with the comparator (or the default natural)
    * method.  A <code>ContentsChanged</code> notification is issued
    * after <code>sort</code> has been invoked.
    *
    * @see ContentsChanged
    */
   public void sort() {
      // Natural ordering needs mutually Comparable elements, otherwise Arrays.sort throws
      // ClassCastException. The selection is held by object, not index, so it survives sorting.
      Arrays.sort(values);
      fireContentsChanged(this, 0, values.length);
   }
   
   /**
    * Method to sort  combo box model with a comparator method.  A
    * <code>ContentsChanged</code> notification is issued after
    * <code>sort</code> has been invoked.
    *
    * @param c a comparator object detailing how to sort the objects
    * contained by this <code>SortableComboBoxModel</code>.
    *
    * @see ContentsChanged
    */
   public void sort(Comparator c) {
      // A null comparator sorts by natural ordering.
      Arrays.sort(values, c);
      fireContentsChanged(this, 0, values.length);
   }
   
}  // end SortableComboBoxModel class
