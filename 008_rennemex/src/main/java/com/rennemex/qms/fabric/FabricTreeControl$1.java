/*
 * Tiles an image across the tree's whole area for some vendor settings, then lets the normal tree
 * painting draw over it.
 */
package com.rennemex.qms.fabric;

import com.rennemex.util.ImageLoader;

import java.awt.Dimension;
import java.awt.Graphics;

import javax.swing.ImageIcon;
import javax.swing.JTree;
import javax.swing.tree.TreeModel;

/**
 * Paints a tiled texture behind the tree when the vendor is RenneMex or not set
 *
 **/
class SbTree extends JTree {

	private final FabricTreeControl owner;

	SbTree(FabricTreeControl owner, TreeModel tm) {
		super(tm);
		this.owner = owner;	
	}
	
	public void paint(Graphics g) {
		String vendor = VendorProperties.getResource("vendor");
		if (vendor == null || vendor.equals("rennemex")) {
			// Non-opaque so the tree's own painting skips its background fill and leaves the tiles
			// visible.
			setOpaque(false);
			ImageIcon getTexture = new ImageIcon(ImageLoader.getImage("tree_simplify.gif"));
			Dimension dim = getSize();
			// Steps by the icon size, so a 100-pixel width with a 32-pixel icon draws columns at
			// 0, 32, 64 and 96.
			for (int x = 0; x < dim.width; x += getTexture.getIconWidth()) {
				for (int y = 0; y < dim.height; y += getTexture.getIconHeight()) {
					g.drawImage(getTexture.getImage(), x, y, null, null);
				}
			}
		}
		super.paint(g);
	}
}
