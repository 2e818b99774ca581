/*
 * Tree for a PerfFabricTreeControl that, when the vendor resource is absent or "rennemex", tiles
 * an image across its whole area before the normal tree painting draws over it.
 */
package com.rennemex.perfmon;

import java.awt.Dimension;
import java.awt.Graphics;

import javax.swing.ImageIcon;
import javax.swing.JTree;
import javax.swing.tree.TreeModel;

class PerfFabricTreeControl$1 extends JTree {
  
  private final PerfFabricTreeControl control;
  
  PerfFabricTreeControl$1(PerfFabricTreeControl control, TreeModel model)
  {
    super(model);
    
    this.control = control;
  }
  
  public void paint(Graphics gr) {
    
    // tile the background image behind the tree for the default vendor
    String vendor = VendorProperties.getResource("vendor");
    if (vendor == null || vendor.equals("rennemex"))
    {
      // Non-opaque so the tree's own painting does not fill over the tiles.
      setOpaque(false);
      ImageIcon icon = new ImageIcon(SbmUtilities.getImage("tree_simplify.gif"));
      Dimension d = getSize();
      for (int x = 0; x < d.width; x += icon.getIconWidth())
      {
        for (int y = 0; y < d.height; y += icon.getIconHeight())
        {
          gr.drawImage(icon.getImage(), x, y, null, null);
        }
      }
    }

    // Called after tiling so nodes are painted on top of the image.
    super.paint(gr);
  }
}
