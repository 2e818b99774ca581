package com.rennemex.perfmon;

import com.rennemex.ui.QMenuItem;
import com.rennemex.ui.QUIUtils;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.geom.Area;
import java.beans.PropertyVetoException;

import javax.swing.JDesktopPane;
import javax.swing.JInternalFrame;
import javax.swing.JPopupMenu;

//
// Maintains a virtual desktop pane
//

public class MDIDesktopPane extends JDesktopPane implements MouseListener, ActionListener
{
	/**
	 * Horizontal and vertical step, in pixels, between successive frames when cascading.
	 */
	private static int FRAME_OFFSET = 20;

	private MDIDesktopManager manager;

	protected JPopupMenu menu = new JPopupMenu();
	private QMenuItem cascadeItem = new QMenuItem(PerfFabricTreeControl.getResource("menu.window.cascade"));
	private QMenuItem tileItem = new QMenuItem(PerfFabricTreeControl.getResource("menu.window.tile"));
	private QMenuItem closeAllItem = new QMenuItem(PerfFabricTreeControl.getResource("menu.window.closeAll"));

	
	public MDIDesktopPane()
	{
		manager = new MDIDesktopManager(this);
		setDesktopManager(manager);
		setDragMode(JDesktopPane.OUTLINE_DRAG_MODE);
		
		cascadeItem.addActionListener(this);
		tileItem.addActionListener(this);
		closeAllItem.addActionListener(this);
		
 	    menu.add(cascadeItem);
	    menu.add(tileItem);
	    menu.add(closeAllItem);
	    
	    // Hook up the mouse listener
	    addMouseListener(this);
	}

	
	public void setBounds(int x, int y, int w, int h)
	{
		super.setBounds(x, y, w, h);
		checkDesktopSize();
	}

	public Component add(JInternalFrame frame, String title)
	{
		Component f = add(frame);
		frame.setTitle(title);
		return f;
	}

	/**
	 * Every frame added here must be a GraphInternalFrame, or the cast throws. Only frames saved
	 * as selected are brought to the front, shown and selected.
	 */
	public Component add(JInternalFrame frame)
	{
		Component retro = super.add(frame);
		if (((GraphInternalFrame)frame).getSavedSelectState())
		{
			moveToFront(frame);
			frame.setVisible(true);
			// If selection is vetoed, the frame is sent to the back instead of staying on top.
			try { frame.setSelected(true); } catch (PropertyVetoException pve) { frame.toBack(); }
		}
		return retro;
	}

	public void remove(Component c)
	{
		// Removing a frame can change the area the desktop needs, so the size is rechecked.
		super.remove(c);
		checkDesktopSize();
	}

	/**
	 * Cascade all internal frames
	 */
	public void cascadeFrames()
	{
		// The last frame in getAllFrames is placed first at (0,0). Each frame after it moves 20
		// pixels right and down, so the k-th one placed lands at (20k, 20k).
		int x = 0;
		int y = 0;
		JInternalFrame allFrames[] = getAllFrames();

		for (int i = allFrames.length; i > 0; i--)
		{
			GraphInternalFrame frame = (GraphInternalFrame) allFrames[i - 1];
			if (frame != null)
			{
				frame.setLocation(x, y);
				manager.endResizingFrame(frame);
				x += FRAME_OFFSET;
				y += FRAME_OFFSET;
			}
		}
	}

	/**
	 * Tile all internal frames
	 */
	public void tileFrames()
	{
		JInternalFrame allFrames[] = getAllFrames();

		// Determine layout.
		
		int frameCount = allFrames.length;
		// The grid grows from the square root until it holds every frame. For 5 frames, 2x2 holds
		// 4, so there are 3 rows of 2. For 3 frames, 1x1 becomes 1x2 and then 2x2. With no frames
		// the loops never run.
		int tilesAcross = (int)Math.sqrt(frameCount);
		int tilesDown = tilesAcross;
		
		if ((tilesAcross * tilesDown) < frameCount)
			++tilesDown;
			
		if ((tilesAcross * tilesDown) < frameCount)
			++tilesAcross;
			
		
		// Tiles always have a fixed 300x200 size, whatever the size of the desktop.
		int frameWidth = 300;
		int frameHeight = 200;
		
		int x1 = 0;
		int y1 = 0;
		int frameNumber = 0;

		for (int tileRow = 0; tileRow < tilesDown; tileRow++)
		{
			for (int tileColumn = 0; tileColumn < tilesAcross; tileColumn++)
			{
				allFrames[frameNumber].reshape(x1, y1, frameWidth, frameHeight);
				manager.endResizingFrame(allFrames[frameNumber]);
				x1 += frameWidth;
				
				// Stop after the last frame so a partly filled final row never indexes past the
				// array.
				if (++frameNumber == frameCount)
					break;
			}
			y1 += frameHeight;
			x1 = 0;
		}
	}

	public void closeAllFrames()
	{
		JInternalFrame allFrames[] = getAllFrames();
		
		for (int i = allFrames.length; i > 0; i--)
		{
			GraphInternalFrame frame = (GraphInternalFrame) allFrames[i - 1];
			if (frame != null)
			{
				try
				{
					// An iconified frame is restored before it is closed. A vetoed close is
					// ignored, and the loop moves on to the next frame.
					if (frame.isIcon())
						frame.setIcon(false);
					
					frame.setClosed(true); // Removes it.
					frame.dispose();
				}
				catch (PropertyVetoException pve)
				{
				}
			}
		}
	}
	
	/**
	 * Sets all component size properties ( maximum, minimum, preferred)
	 * to the given dimension.
	 */
	public void setAllSize(Dimension d)
	{
		setMinimumSize(d);
		setMaximumSize(d);
		setPreferredSize(d);
	}

	/**
	 * Sets all component size properties ( maximum, minimum, preferred)
	 * to the given width and height.
	 */
	public void setAllSize(int width, int height)
	{
		setAllSize(new Dimension(width, height));
	}

	/**
	 * Informs the desktop manager that the children may need to be scrolled,
	 * since something has changed its status in some way.
	 */
	private void checkDesktopSize()
	{
		// Resizing is skipped until the pane has a parent and is visible.
		if (getParent() != null && isVisible())
			manager.resizeDesktop();
	}


    /**
     * Test if the indicated frame is obscured on the sides by the other
	 * frames that are above it.  The distance in pixels to exclude from
     * consideration is passed in the x and y inset arguments.
     */
    public boolean isObscured
	(
        JInternalFrame  frame,
        int             xInset,     // Exclude x pixels on the left
        int             yInset,     // Exclude y pixels at the bottom
		int				upperLimit	// Don't look any higher than this
    )
    {
        JInternalFrame[] frameList = getAllFrames();

		// Start looking with the frame following the one we are testing.
		
        int findFirst = frameList.length - 1;
        while ((findFirst >= 0) && (frameList[findFirst] != frame))
            findFirst -= 1;

        // Index 0 in getAllFrames is the topmost frame, so nothing lies above it.
        if (findFirst == 0)
            return (false);      // Nothing first.

		// Adjust bounds by the inset.
		
        findFirst -= 1;
        Rectangle testRec = frame.getBounds( );
        testRec.width -= xInset;
        testRec.x += xInset;
        testRec.height -= yInset;

		// Adjust above the upper limit
		if (upperLimit < Integer.MAX_VALUE && upperLimit > testRec.y)
		{
			testRec.height -= (upperLimit - testRec.y);
			testRec.y = upperLimit;
		}
		
		// Use an area to take into account overlapping frames.

        Area testArea = new Area(testRec);

        // Each frame above the tested one removes its bounds from the area. The result is true
        // only when none of the trimmed rectangle is left uncovered.
        for (int ii = findFirst; ii >= 0; --ii)
        {
            Rectangle vr = frameList[ii].getBounds( );
            if (testArea.intersects(vr))
                testArea.subtract(new Area(vr));
        }
        
        return (testArea.isEmpty( ));
    }

	public void mouseClicked(MouseEvent e) {}
	public void mouseEntered(MouseEvent e) {}
	public void mouseExited(MouseEvent e) {}
	public void mousePressed(MouseEvent e) {}


	public void mouseReleased(MouseEvent e)
	{
		int x = e.getX();
		int y = e.getY();

		// The menu opens on release. All three items are disabled when the desktop has no frames.
		if (QUIUtils.isContextMenuClick(e))
		{
			JInternalFrame frames[] = getAllFrames();
			
			cascadeItem.setEnabled(frames.length > 0);
			tileItem.setEnabled(frames.length > 0);
			closeAllItem.setEnabled(frames.length > 0);
	
			// Display the popup menu.
			
			menu.show(this, x, y);
		}
	}

	/**
	 * Perform the appropriate action.
	 * 
	 * @param e The event.
	 */
	public void actionPerformed(ActionEvent e)
	{
		if (e.getActionCommand().equals(PerfFabricTreeControl.getResource("popupmenu.window.cascade")))
			cascadeFrames();
		else
		if (e.getActionCommand().equals(PerfFabricTreeControl.getResource("popupmenu.window.tile")))
			tileFrames();
		else
		if (e.getActionCommand().equals(PerfFabricTreeControl.getResource("popupmenu.window.closeAll")))
			closeAllFrames();
	}
}
