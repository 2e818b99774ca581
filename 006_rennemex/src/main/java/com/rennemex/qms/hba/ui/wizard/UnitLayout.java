/*
 * Sizes the container from its first child plus the insets and stretches that child to fill the
 * inside. Any further children are neither sized nor placed.
 */
package com.rennemex.qms.hba.ui.wizard;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager;

/**
 * Lays out the container's first component over the whole area inside the insets.
 */
public class UnitLayout implements LayoutManager {
   /**
    * Nothing is tracked per name: the child is read from the container at each call.
    */
   public void addLayoutComponent(String name, Component comp) {}

   public void removeLayoutComponent(Component comp) {}

   public Dimension preferredLayoutSize(Container parent) {
      return size(parent, true);
   }

   public Dimension minimumLayoutSize(Container parent) {
      return size(parent, false);
   }

   /**
    * With no children only the insets count; a 100x50 child with insets of 5 on every side gives
    * 110x60.
    */
   private Dimension size(Container parent, boolean preferred) {
      Insets in = parent.getInsets();
      Dimension d = new Dimension(0, 0);
      if (parent.getComponentCount() > 0) {
         Component c = parent.getComponent(0);
         d = preferred ? c.getPreferredSize() : c.getMinimumSize();
      }
      return new Dimension(d.width + in.left + in.right, d.height + in.top + in.bottom);
   }

   public void layoutContainer(Container parent) {
      if (parent.getComponentCount() == 0)
         return;
      Insets in = parent.getInsets();
      parent.getComponent(0).setBounds(in.left, in.top,
         parent.getWidth() - in.left - in.right, parent.getHeight() - in.top - in.bottom);
   }
}
