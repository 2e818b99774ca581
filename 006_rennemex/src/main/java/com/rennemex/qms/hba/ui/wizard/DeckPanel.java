package com.rennemex.qms.hba.ui.wizard;

import java.awt.CardLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.event.ComponentEvent;
import java.util.Hashtable;
import java.util.Vector;
import javax.swing.JPanel;

/**
 * The stack of wizard panels, one shown at a time, with the order in which they follow each
 * other. Panels follow in the order they were added until setNext or setPrevious says otherwise.
 */
public class DeckPanel extends JPanel implements SequenceManager {
   private CardLayout m_Layout = new CardLayout();
   private Hashtable m_Panels = new Hashtable();
   private Vector m_Names = new Vector();
   private Hashtable m_Next = new Hashtable();
   private Hashtable m_Previous = new Hashtable();
   private String m_First;
   private String m_Current;

   public DeckPanel() {
      setLayout(m_Layout);
   }

   public void addPanel(String name, Component panel) {
      if (!m_Names.isEmpty()) {
         String last = (String)m_Names.lastElement();
         m_Next.put(last, name);
         m_Previous.put(name, last);
      }
      m_Names.addElement(name);
      m_Panels.put(name, panel);
      add(panel, name);
      if (m_First == null)
         m_First = name;
   }

   public Component getComponent(String name) {
      return (name == null) ? null : (Component)m_Panels.get(name);
   }

   public void setPanel(String name) {
      if (name == null || !m_Panels.containsKey(name))
         return;
      String previous = m_Current;
      m_Current = name;
      m_Layout.show(this, name);
      // Panels that store their fields when their content is hidden, and refresh them when it is
      // shown, listen on the content, which the card switch alone does not tell.
      if (previous != null && !previous.equals(name))
         tellContent(previous, ComponentEvent.COMPONENT_HIDDEN);
      tellContent(name, ComponentEvent.COMPONENT_SHOWN);
      // What the shown panel's tables and lists hold may have changed while it was hidden: it is
      // laid out again.
      invalidateAll((Component)m_Panels.get(name));
      validate();
   }

   private static void invalidateAll(Component c) {
      c.invalidate();
      if (c instanceof Container)
         for (Component child : ((Container)c).getComponents())
            invalidateAll(child);
   }

   private void tellContent(String name, int id) {
      Component[] content = ((Container)m_Panels.get(name)).getComponents();
      for (int i = 0; i < content.length; i++)
         content[i].dispatchEvent(new ComponentEvent(content[i], id));
   }

   /** The last panel is one whose successor is no panel of this deck. */
   public boolean isLast(String name) {
      String next = getNext(name);
      return (next == null) || !m_Panels.containsKey(next);
   }

   /** The panel after the current one; the current one itself when none follows. */
   public String getNext() {
      String next = getNext(m_Current);
      return (next == null) ? m_Current : next;
   }

   /** The panel before the current one; the current one itself when none comes before. */
   public String getPrevious() {
      String previous = getPrevious(m_Current);
      return (previous == null) ? m_Current : previous;
   }

   public String getFirst() {
      return m_First;
   }

   public void setFirst(String first) {
      m_First = first;
   }

   public String getCurrent() {
      return m_Current;
   }

   public void setCurrent(String current) {
      setPanel(current);
   }

   public String getNext(String current) {
      return (current == null) ? null : (String)m_Next.get(current);
   }

   public void setNext(String current, String next) {
      m_Next.put(current, next);
      if (m_Panels.containsKey(next))
         m_Previous.put(next, current);
   }

   public String getPrevious(String current) {
      return (current == null) ? null : (String)m_Previous.get(current);
   }

   public void setPrevious(String current, String previous) {
      m_Previous.put(current, previous);
   }
}
