/*
 * Declares which topology objects are selected and which TopologySelectionListeners are told of
 * changes. The selection can be replaced, extended or reduced by one object or a collection,
 * queried for count, membership and a single object, or copied into a caller's collection.
 */
package com.rennemex.ui.topology;

import java.util.Collection;

public interface TopologySelectionModel {
  public void addSelectionListener(TopologySelectionListener tsl);

  public void removeSelectionListener(TopologySelectionListener tsl);

  /**
   * Return the number of selected elements.
   */
  public int getCount();

  public boolean isSelected(Object object);

  public Object getSelection();

  public Collection getSelectionList();

  /**
   * pre: collector is not null
   */
  public void getSelectionList(Collection collector);

  public void setSelection(Object object);

  public void setSelectionList(Collection objects);

  public void addSelection(Object object);

  public void addSelectionList(Collection objects);

  public void removeSelection(Object object);

  public void removeSelectionList(Collection objects);

  public void clearSelection();
}
