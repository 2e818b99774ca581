/*
 * Shows a topology of user objects and the links between them as a Swing panel, and keeps it in
 * step with a TopologyModel that it listens to. Each model object gets a TopologyNode wrapper in
 * nodelist; the wrapper holds its position, and the selection model works with these wrappers. The
 * public methods take plain objects, look up their wrappers, and turn wrappers back into objects
 * when they report a selection or fire an action. Edits go through the model, and the panel
 * changes its own state only in topologyChanged, when the model sends an event back. Node
 * renderers and popup menu managers are found per object first, then by walking the object's
 * class, its interfaces and its superclasses.
 */
package com.rennemex.ui;

import com.rennemex.ui.topology.DefaultTopologyLinkRenderer;
import com.rennemex.ui.topology.DefaultTopologyModel;
import com.rennemex.ui.topology.DefaultTopologyNodeRenderer;
import com.rennemex.ui.topology.DefaultTopologySelectionModel;
import com.rennemex.ui.topology.TopologyEvent;
import com.rennemex.ui.topology.TopologyGridLayout;
import com.rennemex.ui.topology.TopologyLayout;
import com.rennemex.ui.topology.TopologyLink;
import com.rennemex.ui.topology.TopologyLinkRenderer;
import com.rennemex.ui.topology.TopologyListener;
import com.rennemex.ui.topology.TopologyMenuManager;
import com.rennemex.ui.topology.TopologyModel;
import com.rennemex.ui.topology.TopologyNode;
import com.rennemex.ui.topology.TopologyNodeRenderer;
import com.rennemex.ui.topology.TopologySelectionEvent;
import com.rennemex.ui.topology.TopologySelectionListener;
import com.rennemex.ui.topology.TopologySelectionModel;
import com.rennemex.ui.topology.TopologyUI;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Image;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.NoSuchElementException;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JViewport;
import javax.swing.Scrollable;
import javax.swing.SwingConstants;
import javax.swing.event.EventListenerList;
import javax.swing.plaf.PanelUI;

public class Topology
    extends JPanel
    implements TopologyListener, TopologySelectionListener, Scrollable {
  /**
   * Size of the read buffer in createIcon, which is 65535 bytes. At most this many bytes of an
   * icon resource are read.
   */
  private final static int MAX_BUF = 64 * 1024 - 1;

  public static final int DEFAULT_GRID_SIZE = 16;
  public static final int MAXIMUM_GRID_SIZE = 128;

  /**
   * Source of all nodes and links. The panel is registered as its listener in setModel.
   */
  TopologyModel model;
  /**
   * Holds one TopologyNode wrapper for each model object, matched by equals. The wrappers keep
   * view state such as location, and moveToTop changes their order.
   */
  Vector nodelist = new Vector();

  TopologySelectionModel selectionModel;
  /**
   * The single focused node. hasFocus compares it by reference, so only this exact wrapper
   * instance counts as focused.
   */
  TopologyNode focusNode;

  /**
   * Created in a field initializer, so it exists before the constructor body runs. It gives each
   * new node a position in insertNode.
   */
  TopologyLayout layout = new TopologyGridLayout(this);
  boolean snapToPosition = false;
  int gridSize = DEFAULT_GRID_SIZE;

  boolean dragEnabled = true;
  boolean autoLayout = false;

  /**
   * Maps a Class to its renderer. The IdentityHashMap compares Class keys by reference, and the
   * synchronized wrapper guards single calls but not the multi-step lookup in getDefaultRenderer.
   */
  Map defaultRenderers = Collections.synchronizedMap(new
      IdentityHashMap());
  /**
   * Per-object renderer overrides. They are keyed by object identity, so an equal but distinct
   * object does not find another object's override.
   */
  Map nodeRenderers = Collections.synchronizedMap(new IdentityHashMap());
  TopologyNodeRenderer defaultNodeRenderer;
  TopologyLinkRenderer linkRenderer;

  /**
   * Per-class and per-object menu managers, resolved the same way as the renderers.
   */
  Map defaultMenuManagers = Collections.synchronizedMap(new IdentityHashMap());
  Map menuManagers = Collections.synchronizedMap(new IdentityHashMap());
  TopologyMenuManager backgroundMenuManager;

  protected EventListenerList actionListenerList = new EventListenerList();

  /**
   * Order matters: renderers and the UI come first, and the selection model is set before setModel
   * adds nodes, because prepareRenderer and deleteNode dereference selectionModel. On this first
   * call getModel() is still null, so setModel does not clear any old model.
   */
  public Topology(TopologyModel model) {
    setBackground(Color.white);
    createDefaultRenderers();
    setUI(new TopologyUI(this));
    setSelectionModel(new DefaultTopologySelectionModel());
    setModel(model);
  }

  public Topology() {
    this(new DefaultTopologyModel());
  }

  public Dimension getVisibleSize() {
    return getSize();
  }

  /**
   * Casts the inherited ui field. setUI here accepts only a TopologyUI, so the cast holds for UIs
   * installed through this class.
   */
  public PanelUI getUI() {
    return (PanelUI) ui;
  }

  public void setUI(TopologyUI ui) {
    super.setUI(ui);
  }

  /**
   * Swing calls this when the look and feel changes. It replaces the UI with a fresh TopologyUI
   * bound to this panel.
   */
  public void updateUI() {
    setUI(new TopologyUI(this));
  }

  public boolean isSnapToPositionEnabled() {
    return snapToPosition;
  }

  public void setSnapToPosition(boolean snapToPosition) {
    this.snapToPosition = snapToPosition;
  }

  public boolean isDragEnabled() {
    return dragEnabled;
  }

  public void setDragEnabled(boolean dragEnabled) {
    this.dragEnabled = dragEnabled;
  }

  public boolean isAutoLayoutEnabled() {
    return autoLayout;
  }

  public void setAutoLayout(boolean autoLayout) {
    this.autoLayout = autoLayout;
  }

  public boolean hasFocus(TopologyNode node) {
    return (focusNode == node);
  }

  public void setFocus(TopologyNode e) {
    focusNode = e;
  }

  public void addTopologyActionListener(ActionListener listener) {
    // Registers in JComponent's inherited listenerList under the ActionListener key. fireAction
    // reads from that same list.
    listenerList.add(ActionListener.class, listener);
  }

  public void removeTopologyActionListener(ActionListener listener) {
    listenerList.remove(ActionListener.class, listener);
  }

  protected void fireAction(ActionEvent event) {
    Object listeners[] = listenerList.getListenerList();

    // The listener array holds pairs of class and listener. Stepping back by two from the end
    // visits each pair, so the most recently added listener is notified first.
    for (int i = listeners.length - 2; i >= 0; i -= 2) {
      if (listeners[i] == ActionListener.class) {
        ( (ActionListener) listeners[i + 1]).actionPerformed(event);
      }
    }
  }

  /**
   * A TopologyNode is unwrapped so listeners receive the user object as the event source. If the
   * object is null, building the command string throws NullPointerException.
   */
  public void activateObject(Object o) {
    if (o instanceof TopologyNode) {
      o = ( (TopologyNode) o).getObject();
    }

    ActionEvent ae = new ActionEvent(o, ActionEvent.ACTION_PERFORMED,
                                     "Activate " + o.toString());
    this.fireAction(ae);
  }

  public TopologyLayout getTopologyLayout() {
    return layout;
  }

  /**
   * Replacing the layout moves every node right away. It does not wait for new nodes to arrive.
   */
  public void setTopologyLayout(TopologyLayout layout) {
    this.layout = layout;
    layoutAllNodes();
  }

  /**
   * Throws IllegalArgumentException for null or for an object that has no wrapper in this view.
   */
  public void layoutNode(Object node) {
    if (node == null) {
      throw new IllegalArgumentException();
    }

    TopologyNode tpnode = getTopologyNode(node);

    if (tpnode == null) {
      throw new IllegalArgumentException("object=" + node);
    }

    layoutNode(tpnode);
  }

  protected void layoutNode(TopologyNode node) {
    layout.layoutNode(node);
    repaint();
  }

  public void layoutNodeAt(Object node, int x, int y) {
    // Negative coordinates are rejected together with null. For example, x=-1 gives
    // IllegalArgumentException, and so does an object that is not in the view.
    if (node != null && x >= 0 && y >= 0) {
      TopologyNode tpnode = getTopologyNode(node);

      if (tpnode != null) {
        layoutNodeAt(tpnode, x, y);
      }
      else {
        throw new IllegalArgumentException("object=" + node);
      }
    }
    else {
      throw new IllegalArgumentException("object=" + node + ", x=" + x + ", y=" +
                                         y);
    }

  }

  protected void layoutNodeAt(TopologyNode node, int x, int y) {
    layout.layoutNodeAt(node, x, y);
    repaint();
  }

  public void layoutAllNodes() {
    layout.layoutAllNodes();
    repaint();
  }

  /**
   * The renderer is registered for Object.class, so getDefaultRenderer finds it for any class when
   * nothing more specific matches.
   */
  protected void createDefaultRenderers() {
    setDefaultRenderer(Object.class, new DefaultTopologyNodeRenderer());
    setTopologyLinkRenderer(new DefaultTopologyLinkRenderer(this));
  }

  /**
   * Checks the identity-keyed override for this object first. Without one, it falls back to the
   * class hierarchy of the object.
   */
  public TopologyNodeRenderer getNodeRenderer(Object node) {
    if (node == null) {
      throw new IllegalArgumentException();
    }

    Object renderer = nodeRenderers.get(node);

    if (renderer != null) {
      return (TopologyNodeRenderer) renderer;
    }

    return getDefaultRenderer(node.getClass());
  }

  public Component getNodeRenderer(TopologyNode node) {
    return getNodeRenderer(node, true);
  }

  /**
   * When bRawComponent is true, the renderer is configured for this node's selection and focus
   * state and that component is returned. When it is false, the renderer itself is cast to
   * Component, which fails unless the renderer is one.
   */
  public Component getNodeRenderer(TopologyNode node,boolean bRawComponent) {
    if (node == null) {
      throw new IllegalArgumentException("null");
    }

    Object obj = node.getObject();

    if (obj == null) {
      throw new IllegalArgumentException(node.getName());
    }

    // The renderer is chosen by the wrapped user object, not by the TopologyNode.
    TopologyNodeRenderer renderer = getNodeRenderer(obj);
    if( bRawComponent ) return prepareRenderer(renderer, node);
    return (Component)renderer;
  }

  /**
   * Passing a null renderer removes the override, so the object falls back to the default
   * renderer.
   */
  public void setNodeRenderer(Object node, TopologyNodeRenderer renderer) {
    if (renderer != null) {
      nodeRenderers.put(node, renderer);
    }
    else {
      nodeRenderers.remove(node);
    }
  }

  /**
   * Searches in this order: exact class, then each interface depth-first, then the superclass. For
   * a class Foo implementing Bar with only Object registered, Foo misses, then Bar misses and
   * returns null as an interface, then Foo's superclass Object finds the default renderer.
   */
  public TopologyNodeRenderer getDefaultRenderer(Class c) {
    if (c == null) {
      throw new IllegalArgumentException();
    }

    Object r = defaultRenderers.get(c);

    if (r != null) {
      return (TopologyNodeRenderer) r;
    }

    Class interfaces[] = c.getInterfaces();

    for (int i = 0; i < interfaces.length; i++) {
      r = getDefaultRenderer(interfaces[i]);

      if (r != null) {
        return (TopologyNodeRenderer) r;
      }
    }

    // Interfaces and Object have a null superclass. Stopping here avoids recursing with null,
    // which would throw IllegalArgumentException.
    no_renderer: {
      if (c != Object.class && !c.isInterface()) {
        break no_renderer;
      }
      return null;
    }

    return getDefaultRenderer(c.getSuperclass());
  }

  public void setDefaultRenderer(Class c, TopologyNodeRenderer renderer) {
    if (renderer != null) {
      defaultRenderers.put(c, renderer);
    }
    else {
      defaultRenderers.remove(c);
    }
  }

  protected Component prepareRenderer(TopologyNodeRenderer renderer,
                                      Object node) {
    if (node == null) {
      throw new IllegalArgumentException("object=null");
    }

    TopologyNode tpNode = getTopologyNode(node);

    if (tpNode == null) {
      throw new IllegalArgumentException("object=" + node);
    }

    return prepareRenderer(renderer, tpNode);
  }

  protected Component prepareRenderer(TopologyNodeRenderer renderer,
                                      TopologyNode node) {
    if (node == null) {
      throw new IllegalArgumentException();
    }

    // The selection model holds TopologyNode wrappers, so the node is passed as is, not its user
    // object.
    boolean isSelected = selectionModel.isSelected(node);
    boolean hasFocus = hasFocus(node);

    return renderer.getTopologyNodeRendererComponent(this, node, isSelected,
        hasFocus);
  }

  public TopologyLinkRenderer getTopologyLinkRenderer() {
    return linkRenderer;
  }

  public void setTopologyLinkRenderer(TopologyLinkRenderer renderer) {
    // A null renderer is replaced with a default one, so linkRenderer is never null after
    // construction.
    if (renderer == null) {
      renderer = new DefaultTopologyLinkRenderer(this);
    }

    linkRenderer = renderer;
  }

  public TopologyModel getModel() {
    return model;
  }

  public void setModel(TopologyModel model) {
    TopologyModel oldModel = getModel();

    // removeAllNodes works on the model field, which still points to the old model here, so it
    // must run before the assignment below. If the old model reports the removals, this listener
    // is still attached to handle them.
    if (oldModel != null) {
      removeAllNodes();
      oldModel.removeTopologyListener(this);
    }

    // Wrappers from the old model are dropped. Nodes of the new model then get fresh wrappers
    // through insertNode, which runs the layout for each one.
    nodelist.clear();
    this.model = model;

    if (model != null) {
      model.addTopologyListener(this);

      Iterator it = model.getNodes();
      Object o;
      while (it.hasNext()) {
        o = it.next();
        insertNode(o);
      }
    }
  }

  public boolean hasTopologyNode(Object node) {
    if (node == null) {
      throw new IllegalArgumentException();
    }

    return (getTopologyNode(node) != null);
  }

  /**
   * Linear scan using equals on the wrapped object, returning the first match or null. A wrapper
   * holding null would throw NullPointerException here.
   */
  public TopologyNode getTopologyNode(Object node) {
    if (node == null) {
      throw new IllegalArgumentException();
    }
    Iterator it = nodelist.iterator();
    TopologyNode tpnode;

    while (it.hasNext()) {
      tpnode = (TopologyNode) it.next();
      if (tpnode.getObject().equals(node)) {
        return tpnode;
      }
    }

    return null;
  }

  public Collection getTopologyNodes() {
    // Returns a copy of the wrappers, so the caller can change the result without changing the
    // view.
    return new Vector(nodelist);
  }

  public void getTopologyNodes(Collection nodes) {
    nodes.addAll(nodelist);
  }

  /**
   * Throws NullPointerException if the object is not in the view.
   */
  public Point getNodeLocation(Object node) {
    return this.getTopologyNode(node).getLocation();
  }

  /**
   * Returns null when the link's end point object has no wrapper in this view.
   */
  public TopologyNode getLinkEndPoint1(TopologyLink link) {
    return getTopologyNode(link.getEndPoint1());
  }

  public TopologyNode getLinkEndPoint2(TopologyLink link) {
    return getTopologyNode(link.getEndPoint2());
  }

  /**
   * After shifting the node, the viewport's view is resized to cover the topology bounds but never
   * below the visible area. For example, bounds of 300x900 in a 500x400 viewport give a view of
   * 500x900.
   */
  public void moveNode(TopologyNode tnode, int dx, int dy) {
    tnode.setLocationDelta(dx, dy);

    if (getParent() instanceof JViewport) {
      JViewport vp = (JViewport) getParent();
      Dimension visible = new Dimension(vp.getSize());

      Rectangle bounds = ( (TopologyUI) getUI()).getTopologyBounds();

      Dimension newsize = new Dimension(bounds.width, bounds.height);

      //if viewport is bigger than view, you must set size of new viewport
      if (newsize.width < visible.width) {
        newsize.width = visible.width;
      }

      if (newsize.height < visible.height) {
        newsize.height = visible.height;
      }

      // The view is left alone only when the new size exactly equals the viewport size.
      if (!newsize.equals(visible)) {
        vp.setViewSize(newsize);
      }
    }
    repaint();
  }

  /**
   * Moves the wrapper to the end of nodelist. If the wrapper is not in the list, nothing happens.
   */
  public void moveToTop(TopologyNode node) {
    if (nodelist.contains(node)) {
      nodelist.remove(node);
      nodelist.add(node);
    }
  }

  public void removeAllNodes() {
    // TODO reimplement without cast
    if (model instanceof DefaultTopologyModel) {
      ( (DefaultTopologyModel) model).removeAllNodes();
    }
    else {
      // Copies the nodes first, so removing them does not change the collection being iterated.
      ArrayList nodes = new ArrayList();
      model.getNodes(nodes);
      Iterator it = nodes.iterator();
      while( it.hasNext() ){
        model.removeNode(it.next());
      }
    }
  }

  public int getNodeCount() {
    return model.getNodeCount();
  }

  public int getLinkCount() {
    return model.getLinkCount();
  }

  public Iterator getTopologyLinks() {
    return model.getAllLinks();
  }

  public void getTopologyLinks(Collection links) {
    model.getAllLinks(links);
  }

  public boolean isEditable() {
    return true;
  }

  public void addNode(Object node) {
    model.addNode(node);
  }

  /**
   * The wrapper is added with its location before the model is told about the node. If the model
   * reports the insertion, insertNode finds this wrapper and returns, so the layout does not move
   * the node.
   */
  public void addNode(Object node, Point location) {
    if (node == null || location == null) {
      throw new IllegalArgumentException("object=" + node + ",location=" +
                                         location);
    }

    TopologyNode tpnode = new TopologyNode(node);
    tpnode.setLocation(location);
    nodelist.add(tpnode);
    model.addNode(node);
  }

  /**
   * Convenience overload that builds a Point from x and y.
   */
  public void addNode(Object node, int x, int y) {
    addNode(node, new Point(x, y));
  }

  public boolean removeNode(Object n) {
    return model.removeNode(n);
  }

  public void removeTopologyNode(TopologyNode n) {
    model.removeNode(n.getObject());
  }

  public void addLink(TopologyLink link) {
    model.addLink(link);
  }

  public void removeLink(TopologyLink link) {
    model.removeLink(link);
  }

  protected void insertNode(Object node) {
    // Duplicates by equals are ignored, so a node already placed keeps its location.
    if (hasTopologyNode(node)) {
      return;
    }

    TopologyNode tnode = new TopologyNode(node);
    nodelist.add(tnode);

    if (layout != null) {
      layout.layoutNode(tnode);
    }
  }

  /**
   * Clears everything the view holds for the object: its selection, its renderer override and its
   * wrapper. Unknown objects are ignored.
   */
  protected void deleteNode(Object node) {
    TopologyNode tnode = getTopologyNode(node);

    if (tnode == null) {
      return;
    }

    selectionModel.removeSelection(tnode);
    nodeRenderers.remove(node);
    nodelist.remove(tnode);
  }

  /**
   * Links get no wrapper in the view. Insertion only leads to the repaint in topologyChanged.
   */
  protected void insertLink(TopologyLink link) {}

  protected void deleteLink(TopologyLink link) {
    // The selection holds the link object itself, so it can be removed directly.
    selectionModel.removeSelection(link);
  }

  /**
   * Every event from the model passes through here. Insert and delete events update nodelist or
   * the selection, while change events and a null event only cause a repaint.
   */
  public void topologyChanged(TopologyEvent e) {
    if (e != null) {
      Object obj = e.getObject();
      int type = e.getType();

      // event types: 1 = changed, 2 = inserted, 3 = deleted
      if (obj instanceof TopologyLink) {
        // Unknown type codes fall through the switch without doing anything.
        switch (type) {
          case 1:
            break;

          case 2:
            insertLink( (TopologyLink) obj);
            break;

          case 3:
            deleteLink( (TopologyLink) obj);
            break;
        }
      }
      else {
        switch (type) {
          case 1:
            break;

          case 2:
            insertNode(obj);
            break;

          case 3:
            deleteNode(obj);
            break;
        }
      }
    }

    // The size of a node may have changed, so always repaint

    repaint();
  }

  public TopologySelectionModel getSelectionModel() {
    return selectionModel;
  }

  /**
   * Moves this panel's listener from the old model to the new one. A null model is allowed, but
   * then clearSelection, deleteSelection and prepareRenderer throw NullPointerException.
   */
  public void setSelectionModel(TopologySelectionModel m) {
    if (selectionModel != null) {
      selectionModel.removeSelectionListener(this);
    }

    if (m != null) {
      m.addSelectionListener(this);
    }

    selectionModel = m;
  }

  public void selectionChanged(TopologySelectionEvent e) {
    repaint();
  }

  public int getSelectionCount() {
    if (selectionModel == null) {
      return 0;
    }

    return selectionModel.getCount();
  }

  /**
   * Nodes are returned as their user objects, and links are returned as they are.
   */
  public Vector getSelectionList() {
    if (selectionModel == null) {
      return new Vector();
    }

    Vector topologylist = new Vector();

    selectionModel.getSelectionList(topologylist);

    Vector objlist = new Vector(topologylist.size());
    for (int i = 0; i < topologylist.size(); i++) {
      Object o = topologylist.elementAt(i);
      if (o instanceof TopologyNode) {
        o = ( (TopologyNode) o).getObject();
      }
      objlist.add(o);
    }
    return objlist;
  }

  public Iterator getSelectedNodes() {
    ArrayList sel = new ArrayList();
    getSelectedNodes(sel);
    return sel.iterator();
  }

  /**
   * Get a collection of the selected nodes. The result does not include
   * selected links.
   *
   * @param nodes
   *   the collection for the selected nodes.
   */
  public void getSelectedNodes(Collection nodes) {
    // Nodes are unwrapped to user objects before they are added to the caller's collection.
    if (selectionModel != null) {
      Collection sel = selectionModel.getSelectionList();
      Iterator it = sel.iterator();
      Object next;
      while (it.hasNext()) {
        next = it.next();
        if (next instanceof TopologyNode) {
          nodes.add( ( (TopologyNode) next).getObject());
        }
      }
    }
  }

  public Iterator getSelectedLinks() {
    ArrayList sel = new ArrayList();
    getSelectedLinks(sel);
    return sel.iterator();
  }

  /**
   * Get a collection of the selected links. The result does not include
   * selected nodes.
   *
   * @param links
   *   the collection for the selected links.
   */
  public void getSelectedLinks(Collection links) {
    if (selectionModel != null) {
      Collection sel = selectionModel.getSelectionList();
      Iterator it = sel.iterator();
      Object next;
      while (it.hasNext()) {
        next = it.next();
        if (next instanceof TopologyLink) {
          links.add(next);
        }
      }
    }
  }

  /**
   * Any object that is not a link is mapped to its wrapper. An object that is not in the view
   * reaches the selection model as null.
   */
  public boolean isSelected(Object obj) {
    if (selectionModel == null) {
      return false;
    }

    if (! (obj instanceof TopologyLink)) {
      obj = getTopologyNode(obj);
    }

    return selectionModel.isSelected(obj);
  }

  /**
   * Throws NoSuchElementException when there is no selection model, unlike the setters, which
   * throw IllegalArgumentException.
   */
  public Object getSelection() {
    if (selectionModel == null) {
      throw new NoSuchElementException("No selection model defined");
    }

    Object obj = selectionModel.getSelection();
    if (obj instanceof TopologyNode) {
      obj = ( (TopologyNode) obj).getObject();
    }
    return obj;
  }

  public void setSelection(Object obj) {
    if (selectionModel == null) {
      throw new IllegalArgumentException("No selection model defined");
    }

    if (! (obj instanceof TopologyLink)) {
      obj = getTopologyNode(obj);
    }

    selectionModel.setSelection(obj);
  }

  public void addSelection(Object obj) {
    if (selectionModel == null) {
      throw new IllegalArgumentException("No selection model defined");
    }

    if (! (obj instanceof TopologyLink)) {
      obj = getTopologyNode(obj);
    }

    selectionModel.addSelection(obj);
  }

  public void removeSelection(Object obj) {
    if (selectionModel == null) {
      return;
    }

    if (! (obj instanceof TopologyLink)) {
      obj = getTopologyNode(obj);
    }

    selectionModel.removeSelection(obj);
  }

  /**
   * Elements that are already wrappers or links are kept as they are. Any other element is
   * replaced by its wrapper, or by null if it has no wrapper.
   */
  public void addSelectionList(Vector v) {
    if (selectionModel == null) {
      throw new IllegalStateException("No selection model defined");
    }

    Vector objlist = new Vector(v.size());
    for (int i = 0; i < v.size(); i++) {
      Object o = v.elementAt(i);
      if (! (o instanceof TopologyNode || o instanceof TopologyLink)) {
        o = getTopologyNode(o);
      }
      objlist.add(o);
    }
    selectionModel.addSelectionList(objlist);
  }



  /**
   * Replaces the current selection with all node wrappers. Links selected before are dropped.
   */
  public void selectAllNodes() {
    if (selectionModel == null) {
      throw new IllegalStateException("No selection model defined");
    }

    Vector v = new Vector();
    getTopologyNodes(v);
    selectionModel.setSelectionList(v);
  }

  public void selectAllLinks() {
    if (selectionModel == null) {
      throw new IllegalStateException("No selection model defined");
    }

    // Replaces the current selection with all links from the model. Nodes selected before are
    // dropped.
    ArrayList links = new ArrayList();
    model.getAllLinks(links);
    selectionModel.setSelectionList(links);
  }

  public void clearSelection() {
    // An empty selection is left as it is, so clearSelection is not called.
    if (selectionModel.getCount() > 0) {
      selectionModel.clearSelection();
    }
  }

  /**
   * Adds the object if it is not selected and removes it if it is.
   */
  public void toggleSelection(Object obj) {
    if (isSelected(obj)) {
      removeSelection(obj);
    }
    else {
      addSelection(obj);
    }
  }

  /**
   * The loop ends only when each removal takes the item out of the selection. That happens when
   * the model reports the deletion and deleteNode or deleteLink removes the selection.
   */
  public void deleteSelection() {
    while (selectionModel.getCount() > 0) {
      Object sel = selectionModel.getSelection();

      if (sel instanceof TopologyNode) {
        removeNode( ( (TopologyNode) sel).getObject());
      }
      else if (sel instanceof TopologyLink) {
        removeLink( (TopologyLink) sel);
      }
    }
  }

  /**
   * A null object means the background was clicked and returns the background manager. Otherwise
   * the per-object manager is tried first, then the class hierarchy.
   */
  public TopologyMenuManager getMenuManager(Object obj) {
    if (obj == null) {
      return getBackgroundMenuManager();
    }

    Object mm = menuManagers.get(obj);

    if (mm != null) {
      return (TopologyMenuManager) mm;
    }

    return getDefaultMenuManager(obj.getClass());
  }

  /**
   * A null node gives null here, not the background manager.
   */
  public TopologyMenuManager getMenuManager(TopologyNode node) {
    if (node == null) {
      return null;
    }

    return getMenuManager(node.getObject());
  }

  public void setMenuManager(Object obj, TopologyMenuManager menuManager) {
    if (menuManager != null) {
      menuManagers.put(obj, menuManager);
    }
    else {
      menuManagers.remove(obj);
    }
  }

  /**
   * Uses the same search order as getDefaultRenderer. Here a null class returns null, which ends
   * the climb for interfaces, whose superclass is null.
   */
  public TopologyMenuManager getDefaultMenuManager(Class c) {
    if (c == null) {
      return null;
    }

    Object mm = defaultMenuManagers.get(c);
    if (mm != null) {
      return (TopologyMenuManager) mm;
    }

    Class interfaces[] = c.getInterfaces();

    for (int i = 0; i < interfaces.length; i++) {
      mm = getDefaultMenuManager(interfaces[i]);

      if (mm != null) {
        return (TopologyMenuManager) mm;
      }
    }

    if (c == Object.class) {
      return null;
    }

    return getDefaultMenuManager(c.getSuperclass());
  }

  public void setDefaultMenuManager(Class c, TopologyMenuManager menuManager) {
    if (menuManager != null) {
      defaultMenuManagers.put(c, menuManager);
    }
    else {
      defaultMenuManagers.remove(c);
    }
  }

  public TopologyMenuManager getBackgroundMenuManager() {
    return backgroundMenuManager;
  }

  public void setBackgroundMenuManager(TopologyMenuManager menuManager) {
    backgroundMenuManager = menuManager;
  }

  /**
   * A TopologyNode is unwrapped first. Null means no manager was found or there is no background
   * manager.
   */
  public JPopupMenu getMenuForObject(Object obj) {
    if (obj == null) {
      if (backgroundMenuManager != null) {
        return backgroundMenuManager.getMenu(null);
      }

      return null;
    }

    if (obj instanceof TopologyNode) {
      obj = ( (TopologyNode) obj).getObject();
    }

    TopologyMenuManager mm = getMenuManager(obj);

    if (mm == null) {
      return null;
    }

    return mm.getMenu(obj);
  }

  public Dimension getPreferredScrollableViewportSize() {
    return getMinimumSize();
  }

  public int getScrollableUnitIncrement(Rectangle visibleRect,
                                        int orientation,
                                        int direction) {
    // Each unit scroll moves 32 pixels in either direction.
    return 32;
  }

  public int getScrollableBlockIncrement(Rectangle visibleRect,
                                         int orientation,
                                         int direction) {
    // A block scroll moves half the visible extent. A visible width of 640 gives 320.
    if (orientation == SwingConstants.HORIZONTAL) {
      return (int) (0.5 * visibleRect.getWidth());
    }
    return (int) (0.5 * visibleRect.getHeight());
  }

  public boolean getScrollableTracksViewportWidth() {
    if (getParent() instanceof JViewport) {
      JViewport port = (JViewport) getParent();
      // The panel stretches to the viewport width only when the viewport is wider than the
      // preferred size. Otherwise scrollbars take over.
      return port.getWidth() > getPreferredSize().width;
    }

    return false;
  }

  public boolean getScrollableTracksViewportHeight() {
    if (getParent() instanceof JViewport) {
      JViewport port = (JViewport) getParent();
      return port.getHeight() > getPreferredSize().height;
    }

    return false;
  }

  public ImageIcon createIcon(String name) {
        Image image = null;
        Toolkit defaultToolkit = Toolkit.getDefaultToolkit();
        InputStream source = null;
        int n = 0;
        int read;

        byte b_array[] = new byte[MAX_BUF];

        // The resource name is resolved relative to this class's package unless it starts with a
        // slash.
        source = getClass().getResourceAsStream(name);

        if (source != null) {
            // Each read appends at offset n into the space still free. The loop stops at end of
            // stream or when n reaches MAX_BUF.
            try {
                // stop once the buffer is full, a zero-length read would never return -1
                for (n=0; n < MAX_BUF && (read = source.read(b_array, n, MAX_BUF-n)) != -1;n+=read);

                // An empty resource gives no image, so the method returns null.
                if (n > 0) {
                    // The buffer is trimmed to exactly n bytes, so createImage gets only the bytes
                    // that were read.
                    byte b_array2[] = new byte[n];
                    System.arraycopy(b_array, 0, b_array2, 0, n);

                    image = defaultToolkit.createImage(b_array2);
                }
            } catch (IOException ioe) {
                // A failed read is reported on standard output. The image stays null unless bytes
                // were already decoded, so the method returns null.
                System.out.print("Unable to load image file '" + name + "':" +
                ioe + "\n");
            } finally {
                try {
                    source.close();
                } catch (IOException ignored) {
                }
            }
        }
        else {
            // If the resource is not found on the classpath, the name is tried as a file path
            // relative to the working directory.
            image = defaultToolkit.getImage("./"+name);
        }

        return image == null ? null : new ImageIcon(image);
  }
}
