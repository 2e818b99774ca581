package com.rennemex.ui;

import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;

import javax.swing.JComponent;
import javax.swing.JPopupMenu;
import javax.swing.MenuElement;
import javax.swing.MenuSelectionManager;
import javax.swing.event.MouseInputListener;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.basic.BasicCheckBoxMenuItemUI;

// Check box menu item UI whose mouse listener handles the mouse exit event
// itself, de-highlighting the current item instead of passing the event on.

public class WorkaroundCheckBoxMenuItemUI extends BasicCheckBoxMenuItemUI
{
	/**
	 * Factory the look-and-feel machinery calls by reflection; each call returns a new UI
	 * instance.
	 */
	public static ComponentUI createUI(JComponent c)
	{
		return new WorkaroundCheckBoxMenuItemUI();
	}
	
	/**
	 * Swaps in the handler below so that mouse exits are handled here instead of by the default
	 * handler.
	 */
	protected MouseInputListener createMouseInputListener(JComponent c)
	{
		return new ModifiedMouseInputHandler();
	}
	
	private class ModifiedMouseInputHandler extends MouseInputHandler
	{
		public void mouseExited( MouseEvent evt )
		{
			MenuSelectionManager m = MenuSelectionManager.defaultManager();

			// If the menu item is being dragged, pass this mouse event
			// along to the MouseInputHandler.  Otherwise, the drag
			// will not be handled properly.
			if ( (evt.getModifiers() & 
				(InputEvent.BUTTON1_MASK |
				 InputEvent.BUTTON2_MASK |
				 InputEvent.BUTTON3_MASK)) != 0 )
			{
				MenuSelectionManager.defaultManager().processMouseEvent(evt);
			}
			else
			{
				MenuElement path[] = m.getSelectedPath();
				// A path of one element is left alone, so removeLastPathElement never gets an
				// empty path.
				if ( path.length > 1 )
				{
					// When the last element is a popup, the item is already off the path and
					// nothing is removed. A second exit therefore leaves the open popup in place.
					if ( !(path[path.length-1] instanceof JPopupMenu) )
						m.setSelectedPath(removeLastPathElement(path));
				}
			}
		}
		
		private MenuElement[] removeLastPathElement( MenuElement[] elements )
		{
			// Precondition: elements.length >= 1. The result is a new array, so the passed-in path
			// is not changed.
			MenuElement result[] = new MenuElement[elements.length - 1];

			for ( int i = 0; i < (elements.length-1); i++ )
				result[i] = elements[i];

			return result;
		}
	}
}
