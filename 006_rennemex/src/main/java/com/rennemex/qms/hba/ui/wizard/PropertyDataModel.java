/*
 * Keeps the wizard's collected values in a hash table keyed by string. It notifies registered
 * listeners synchronously, on the calling thread, after every setValue or removeValue.
 */
package com.rennemex.qms.hba.ui.wizard;

import java.util.Hashtable;
import java.util.Vector;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * The wizard's DataCollectionModel: values kept by key. Every change, and every explicit
 * fireChangeEvent, is told to the change listeners (the wizard's navigator among them).
 */
public class PropertyDataModel implements DataCollectionModel {
   private Hashtable m_Values = new Hashtable();
   private Vector m_Listeners = new Vector();

   public boolean hasValue(String key) {
      return m_Values.containsKey(key);
   }

   public Object getValue(String key) {
      return m_Values.get(key);
   }

   public Object getValue(String key, Object defaultValue) {
      Object value = m_Values.get(key);
      return (value == null) ? defaultValue : value;
   }

   public void setValue(String key, Object value) {
      // Hashtable cannot hold null, so a null value removes the key; hasValue then reports false
      // and getValue(key, default) returns the default.
      if (value == null)
         m_Values.remove(key);
      else
         m_Values.put(key, value);
      // Listeners are told even when the value did not change or the key was absent.
      fireChangeEvent();
   }

   public void removeValue(String key) {
      m_Values.remove(key);
      fireChangeEvent();
   }

   public void addChangeListener(ChangeListener l) {
      if (!m_Listeners.contains(l))
         m_Listeners.addElement(l);
   }

   public void removeChangeListener(ChangeListener l) {
      m_Listeners.removeElement(l);
   }

   public void fireChangeEvent() {
      ChangeEvent event = new ChangeEvent(this);
      // The snapshot lets a listener add or remove listeners during its callback without
      // disturbing the current round.
      Object[] listeners = m_Listeners.toArray();
      for (int i = 0; i < listeners.length; i++)
         ((ChangeListener)listeners[i]).stateChanged(event);
   }

   public String toString() {
      return m_Values.toString();
   }
}
