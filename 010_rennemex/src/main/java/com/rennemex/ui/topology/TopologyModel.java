/*
 * Declares a graph of arbitrary node objects joined by TopologyLink edges, with listener
 * registration, counts, membership tests, editability flags and add and remove calls. Nodes and
 * links can each be read as an Iterator or copied into a collection the caller supplies.
 */
package com.rennemex.ui.topology;

import java.util.Collection;
import java.util.Iterator;

public interface TopologyModel {
  public void addTopologyListener(TopologyListener tl);

  public void removeTopologyListener(TopologyListener tl);

  public int getNodeCount();

  public boolean isNodeListEditable();

  public boolean containsNode(Object obj);

  /**
   * pre: collector is not null
   */
  public void getNodes(Collection collector);

  public Iterator getNodes();

  public boolean addNode(Object node);
  
  public boolean removeNode(Object node);

  public int getLinkCount();

  public boolean isLinkListEditable();

  public Iterator getAllLinks();
  
  /**
   * pre: collector is not null
   */
  public void getAllLinks(Collection collector);
  
  public boolean addLink(TopologyLink link);
  
  public boolean removeLink(TopologyLink link);
}
