package com.rennemex.ui.topology;

import java.util.Collection;
import java.util.Collections;
import java.util.Vector;

import javax.swing.event.EventListenerList;

/**
 * The vector of items selected is maintained in the order selected, so
 * {@link #getSelection()} returns the most recently added one.
 * <p>
 * Subclasses may override {@link #fireEvent(int, Object)} to control
 * how events are propagated.
 */
public class DefaultTopologySelectionModel implements TopologySelectionModel {
  /**
   * Listeners are stored in pairs of listener class and listener instance.
   */
  protected EventListenerList listenerList = new EventListenerList();

  /**
   * The order is the order they were added,
   * allowing {@link #getSelection()} to return the last (added) element.
   */
  Vector selectionList = new Vector();

  public void addSelectionListener(TopologySelectionListener tsl) {
    listenerList.add(TopologySelectionListener.class, tsl);
  }

  public void removeSelectionListener(TopologySelectionListener tsl) {
    listenerList.remove(TopologySelectionListener.class, tsl);
  }

  /**
   * Return the current number of listeners.
   */
  public int getListenerCount() {
    // Counts listeners of every type in the list, not only selection listeners.
    return listenerList.getListenerCount();
  }

  /**
   * Return the number of selected elements.
   */
  public int getCount() {
    return selectionList.size();
  }

  /**
   * Uses equals, so an object equal to a selected one counts as selected.
   */
  public boolean isSelected(Object object) {
    return selectionList.contains(object);
  }

  /**
   * Returns the last element of {@link #getSelectionList()}.
   * 
   * @throws java.util.NoSuchElementException if {@link #getCount()} == 0.
   */
  public Object getSelection() {
    return selectionList.lastElement();
  }

  /**
   * A read-only view backed by the vector, so it reflects later selection changes rather than a
   * snapshot.
   */
  public Collection getSelectionList() {
    return Collections.unmodifiableCollection(selectionList);
  }

  public void getSelectionList(Collection collector) {
    collector.addAll(selectionList);
  }

  public void setSelection(Object object) {
    if (object == null)
      throw new IllegalArgumentException();
    // Clearing first leaves exactly one element, which getSelection then returns.
    selectionList.removeAllElements();
    selectionList.addElement(object);
    // Changes to the whole list fire type 1 with this model as the event object; single additions
    // and removals fire type 2 or 3 with the object itself.
    fireEvent(
        1,
        this);
  }

  public void setSelectionList(Collection objects) {
    selectionList.clear();
    selectionList.addAll(objects);
    fireEvent(1, this);
  }

  public void addSelection(Object object) {
    if (object == null)
      throw new IllegalArgumentException();
    // There is no duplicate check, so an already selected object is appended again and becomes the
    // getSelection result.
    selectionList.addElement(object);
    fireEvent(2, object);
  }

  public void addSelectionList(Collection objects) {
    selectionList.addAll(objects);
    fireEvent(1, this);
  }

  public void removeSelection(Object object) {
    selectionList.removeElement(object);
    // Fires even when the object was not selected; Vector removes only the first equal occurrence.
    fireEvent(3, object);
  }

  public void removeSelectionList(Collection objects) {
    selectionList.removeAll(objects);
    fireEvent(1, this);
  }

  public void clearSelection() {
    // Unlike the other mutators, this fires nothing when the selection is already empty.
    if (!selectionList.isEmpty()) {
      selectionList.removeAllElements();
      fireEvent(1, this);
    }
  }

  /**
   * call synchronously
   */
  protected void fireEvent(TopologySelectionEvent e) {
    Object[] listeners = listenerList.getListenerList();
    // The array alternates listener class and listener, so it steps by two from the last pair;
    // later-added listeners are notified first.
    for (int i = listeners.length - 2; i >= 0; i -= 2) {
      if (listeners[i] == TopologySelectionListener.class) {
        ((TopologySelectionListener) listeners[i + 1]).selectionChanged(e);
      }
    }
  }

  protected void fireEvent(int type, Object object) {
    fireEvent(new TopologySelectionEvent(type, object));
  }
}
