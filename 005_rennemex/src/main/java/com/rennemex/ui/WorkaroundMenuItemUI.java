package com.rennemex.ui;

import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;

import javax.swing.JComponent;
import javax.swing.JPopupMenu;
import javax.swing.MenuElement;
import javax.swing.MenuSelectionManager;
import javax.swing.event.MouseInputListener;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.basic.BasicMenuItemUI;

/** Menu item UI whose mouse listener handles the mouse exit event itself.
  * While a mouse button is down the event is passed to the
  * MenuSelectionManager; otherwise the current menu item is de-highlighted
  * here by removing it from the selection path.
  */

public class WorkaroundMenuItemUI extends BasicMenuItemUI
{
	/**
	 * Private, so instances only come from createUI.
	 */
	private WorkaroundMenuItemUI()
	{
	}
	
	/**
	 * Factory the look-and-feel machinery calls by reflection; each call returns a new instance.
	 */
	public static ComponentUI createUI( JComponent c )
	{
		return new WorkaroundMenuItemUI();
	}

	protected MouseInputListener createMouseInputListener( JComponent c )
	{
		return new ModifiedMouseInputHandler();
	}
	
	private class ModifiedMouseInputHandler extends MouseInputHandler
	{
		public void mouseExited( MouseEvent evt )
		{
			MenuSelectionManager m = MenuSelectionManager.defaultManager();

			// If a button of the mouse is down, the user is performing some kind
			// of drag operation.  Let the Java MenuSelectionManager handle it.
			if ( (evt.getModifiers() &
					 ( InputEvent.BUTTON1_MASK |
					   InputEvent.BUTTON2_MASK |
					   InputEvent.BUTTON3_MASK )
				  ) != 0 )
			{
				MenuSelectionManager.defaultManager().processMouseEvent(evt);
			}
			else
			{
				// Nothing was being dragged, so this is not a drag operation.
				// Instead of passing this on to the Java MenuSelectionManager,
				// the de-highlighting of the current menu item is done here.
				//
				// De-highlighting is done by getting the current menu
				// selection path, removing the last (i.e., current) menu
				// from this path, and then setting this new path in the
				// MenuSelectionManager.
				MenuElement[] path = m.getSelectedPath();
				// A path of one element is never shortened, so removeLastPathElement always gets
				// at least one element.
				if ( path.length > 1 )
				{
					// A popup at the end means the item is already gone from the path. The open
					// popup stays and repeated exits change nothing.
					if ( !( path[path.length-1] instanceof JPopupMenu ) )
						m.setSelectedPath(removeLastPathElement(path));
				}
			}
		}
		
		/**
		 * Precondition: elements.length >= 1. For example, [bar, menu, popup, item] gives [bar,
		 * menu, popup].
		 */
		private MenuElement[] removeLastPathElement( MenuElement[] elements )
		{
			// Create a new array to hold all but the last element of the passed
			// in array.  Return that array.
			MenuElement result[] = new MenuElement[elements.length-1];

			for ( int i = 0; i < (elements.length-1); i++ )
				result[i] = elements[i];

			return result;
		}
	}
}
